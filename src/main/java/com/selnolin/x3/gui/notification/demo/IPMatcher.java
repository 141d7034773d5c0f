package com.selnolin.x3.gui.notification.demo;

import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public class IPMatcher {

	/**
	 * Credentials used by getConnection.
	 */
	private final static Properties connectionProps;

	static {
		// If the driver fails to load, this is only logged; getConnection then fails and returns
		// null.
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (Exception e) {
			SelnolinUtils.error("ERROR: failed to load the database JDBC driver.");
			SelnolinUtils.error(e.getMessage(), e);
		} 

		connectionProps = new Properties();
		connectionProps.put("user", "selnolin");
		connectionProps.put("password", "<DB_PASSWORD>");
	}

	/**
	 * Returns null on any failure, so callers must check the result.
	 */
	public static Connection getConnection() {
		try {
			Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/selnolin" + "?" + "autoReconnect=false" + "&useSSL=false",
					connectionProps);
			return connection;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each line of the file becomes one INSERT statement on stdout. Progress messages go to
	 * stderr, so stdout carries only the SQL.
	 */
	public static void match() {
		System.err.println("connecting");
		File file = new File("c:/dev/hack/ips.txt");
		FileReader reader = null;
		BufferedReader buffer = null;
		try {
			reader = new FileReader(file);
			buffer = new BufferedReader(reader);
			String line = null;
			while ((line = buffer.readLine()) != null) {
				System.out.println("INSERT INTO hacked_ips VALUES ('" + line + "');");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				buffer.close();
			} catch (Exception e) {
			}
			try {
				reader.close();
			} catch (Exception e) {
			}
		}
		System.err.println("done");
	}

	public static void adminer() {
		File file = new File("c:/dev/hack/adminer.txt");
		FileReader reader = null;
		BufferedReader buffer = null;
		try {
			reader = new FileReader(file);
			buffer = new BufferedReader(reader);
			String line = null;
			String DELIMITER = "&db=aws_selnolin_db&";
			DELIMITER = "&select=";
			// Lines without "&select=" are skipped. For a line ending in &select="t1" 200, this
			// prints t1.
			while ((line = buffer.readLine()) != null) {
				int index = line.indexOf(DELIMITER);
				if (index != -1) {
					// print the first token after the delimiter, without quotes
					line = line.substring(index + DELIMITER.length());
					System.out.println(line.split(" ")[0].replace("\"", ""));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				buffer.close();
			} catch (Exception e) {
			}
			try {
				reader.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Runs only adminer.
	 */
	public static void main(String[] args) {
		adminer();
	}
}
