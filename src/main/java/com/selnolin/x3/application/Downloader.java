/*
 * Collects the result of one fetch, either a document string or a File. Setting either one marks
 * it loaded, and downloadFile polls that flag to know when to stop waiting.
 */
package com.selnolin.x3.application;

import java.io.File;

public class Downloader {

	private final String url;

	private String	document;
	private File	file;
	private boolean loaded = false;

	public Downloader(String url) {
		super();
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public String getDocument() {
		return this.document;
	}

	public void setDocument(String document) {
		this.document = document;
		this.setLoaded(true);
	}

	public File getFile() {
		return this.file;
	}

	public void setFile(File file) {
		this.file = file;
		this.setLoaded(true);
	}

	public boolean isLoaded() {
		return this.loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

}
