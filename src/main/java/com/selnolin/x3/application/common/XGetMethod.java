/*
 * Builds a GET URI by appending URL-encoded query parameters to a starting URI.
 */
package com.selnolin.x3.application.common;

import com.selnolin.x3.server.utils.SelnolinUtils;

import java.net.URLEncoder;

public class XGetMethod {
	String uri;

	public XGetMethod(String uri) {
		this.uri = uri;
	}

	/**
	 * The separator '?' is added only if the URI lacks one, and each pair ends with '&'. For
	 * example, "a" plus ("x", 1) gives "a?x=1&". A null value throws inside the try, so the error
	 * is logged and nothing is appended.
	 */
	public void addParameter(String name, Object value) {
		if (!uri.contains("?")) {
			uri+="?";
		}
		try {
			uri += name + "=" + URLEncoder.encode(value.toString(), "UTF-8") + "&";
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	public String getUri() {
		return uri;
	}
}
