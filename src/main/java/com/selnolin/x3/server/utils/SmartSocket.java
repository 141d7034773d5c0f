/*
 * Splits the byte stream of one accepted socket into messages that end with a line feed, and does
 * the reading on a background daemon thread. The callback is called once when the stream opens,
 * then once for each message that is not empty, and once if a read fails. The reader thread closes
 * the socket when the stream ends or fails.
 */
package com.selnolin.x3.server.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;

/**
 * Reads an accepted socket on its own thread and hands each whole message to the callback. A
 * message ends with a line feed (a carriage return before it is dropped); what is left when the
 * peer closes counts as a last message.
 */
public class SmartSocket {

	public interface SmartSocketCallback {
		void onFail(SmartSocket socket, Exception e);

		void onInitSuccess(SmartSocket socket);

		void onNewData(SmartSocket socket, byte[] data);
	}

	private final Socket socket;
	private final SmartSocketCallback callback;

	public SmartSocket(Socket socket, SmartSocketCallback callback) {
		this.socket = socket;
		this.callback = callback;
		Thread reader = new Thread(getClass().getName()) {
			@Override
			public void run() {
				read();
			}
		};
		reader.setDaemon(true);
		// Every callback runs on this thread, so onInitSuccess can fire before the caller has
		// stored the new object.
		reader.start();
	}

	private void read() {
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			callback.onInitSuccess(this);
			ByteArrayOutputStream message = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				if (b == '\n') {
					deliver(message);
				} else {
					message.write(b);
				}
			}
			deliver(message);
		} catch (Exception e) {
			callback.onFail(this, e);
		}
	}

	private void deliver(ByteArrayOutputStream message) {
		byte[] data = message.toByteArray();
		message.reset();
		int length = data.length;
		// For example "ab\r" is delivered as "ab", while a lone "\r" or an empty line delivers
		// nothing.
		if (length > 0 && data[length - 1] == '\r')
			length--;
		if (length > 0) {
			byte[] whole = new byte[length];
			System.arraycopy(data, 0, whole, 0, length);
			callback.onNewData(this, whole);
		}
	}
}
