/*
 * Builds a multipart/form-data body in memory and posts it over one HttpURLConnection.
 * addFormField appends parts to a buffer through the writer. finishSimple adds the closing
 * boundary, sends the whole buffer at once and throws ServerErrorException on a status outside
 * 2xx. finish runs it, then reads and trims the reply. Header fields must be added before the
 * first finish call, because the connection is opened when the body is written.
 */
package com.selnolin.x3.server.cloud.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a multipart/form-data POST and reads the answer. finishSimple() ends the form and checks
 * the status; finish() then gives the body. finishNormal() does both.
 */
public class MultipartUtility {

	private static final String LINE_FEED = "\r\n";

	/**
	 * Made from the current time in milliseconds; the same value goes in the Content-Type header
	 * and in every part delimiter.
	 */
	private final String boundary = "----Selnolin" + System.currentTimeMillis();
	private final String charset;
	private final HttpURLConnection connection;
	private final ByteArrayOutputStream form = new ByteArrayOutputStream();
	private final PrintWriter writer;
	/**
	 * Set on the first finishSimple call, so a second call neither sends the form again nor checks
	 * the status again.
	 */
	private boolean sent = false;

	public MultipartUtility(String requestURL, String charset) throws IOException {
		this.charset = charset;
		connection = (HttpURLConnection) new URL(requestURL).openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		writer = new PrintWriter(new OutputStreamWriter(form, charset), true);
	}

	public void addHeaderField(String name, String value) {
		connection.setRequestProperty(name, value);
	}

	/**
	 * Each part is the delimiter line, the disposition and type headers, a blank line, then the
	 * value; a null value is sent as empty text.
	 */
	public void addFormField(String name, String value) {
		writer.append("--" + boundary).append(LINE_FEED);
		writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append(LINE_FEED);
		writer.append("Content-Type: text/plain; charset=" + charset).append(LINE_FEED);
		writer.append(LINE_FEED);
		writer.append(value == null ? "" : value).append(LINE_FEED);
		writer.flush();
	}

	public void finishSimple() throws IOException, ServerErrorException {
		if (sent)
			return;
		sent = true;
		writer.append("--" + boundary + "--").append(LINE_FEED);
		writer.close();
		try (OutputStream out = connection.getOutputStream()) {
			form.writeTo(out);
		}
		int status = connection.getResponseCode();
		if (status < 200 || status >= 300) {
			connection.disconnect();
			throw new ServerErrorException("Server returned status " + status + " for " + connection.getURL());
		}
	}

	public String finish() throws IOException, ServerErrorException {
		finishSimple();
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1)
				body.write(buffer, 0, read);
			return body.toString(charset).trim();
		} finally {
			connection.disconnect();
		}
	}

	public String finishNormal() throws IOException, ServerErrorException {
		return finish();
	}
}
