/*
 * Plain bean for one listed backup; unknown JSON properties are ignored when it is read, so extra
 * fields from the server do not make reading fail.
 */
package com.selnolin.x3.server.cloud.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One backup as the backup server lists it: file name, date in milliseconds and size in bytes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SelnolinBackup {

	private String name;
	private long date;
	private long size;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
