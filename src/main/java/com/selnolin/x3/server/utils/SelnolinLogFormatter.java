/*
 * Formats java.util.logging records as text for a handler: a line with the time, the level and the
 * message, followed by the full stack trace of any exception the record carries.
 */
package com.selnolin.x3.server.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * One line per record: date, level and message, followed by the stack trace when there is one.
 */
public class SelnolinLogFormatter extends Formatter {

	/**
	 * SimpleDateFormat keeps mutable state, so this single shared instance is only used inside the
	 * synchronized format method.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	@Override
	public synchronized String format(LogRecord record) {
		StringBuilder line = new StringBuilder();
		line.append(dateFormat.format(new Date(record.getMillis())));
		line.append(" ").append(record.getLevel().getName());
		// formatMessage puts the record's parameters into its message.
		line.append(" ").append(formatMessage(record));
		line.append(System.lineSeparator());
		if (record.getThrown() != null) {
			StringWriter trace = new StringWriter();
			record.getThrown().printStackTrace(new PrintWriter(trace));
			line.append(trace);
		}
		return line.toString();
	}
}
