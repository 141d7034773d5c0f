/*
 * Talks to the user's backup server. Multipart POSTs carrying the stored login and password fetch
 * the backup list and presigned upload and download URLs. The backup file then goes by PUT to the
 * upload URL, or comes back through the application's download service. Failures in the list and
 * URL calls are printed and become an empty list or null, while a failed upload is logged and
 * rethrown. Loading the class starts a security check on a background thread.
 */
package com.selnolin.x3.server.cloud;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.application.common.Cancelable;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.cloud.common.MultipartUtility;
import com.selnolin.x3.server.cloud.common.ServerErrorException;
import com.selnolin.x3.server.cloud.common.SelnolinBackup;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class CloudService implements GlobalVariables {

	/**
	 * Starts true and is overwritten when the background check below returns, so anything read
	 * before then sees true.
	 */
	public static boolean SECURIY_UPDATED = true;

	static {
		// Runs the check on its own thread, so loading the class does not wait for it.
		new Thread("CloudService") {
			public void run() {
				SECURIY_UPDATED = SelnolinApplication.getGuiService().checkSecurity();
			}
		}.start();
	}

	/**
	 * Posts the stored credentials to /api/list, reads the JSON array reply into SelnolinBackup
	 * objects and returns them newest first. Any exception is printed, and the list comes back
	 * empty if the request or the parse failed.
	 */
	public TotalList<SelnolinBackup> getBackups() {
		TotalList<SelnolinBackup> backups = new TotalList<SelnolinBackup>();
		String login = getLogin();
		String password = getPassword();
		try {
			String requestURL = getUserBackupServer() + "/api/list";
			SelnolinUtils.info("requestUrl:" + requestURL);
			MultipartUtility multipart = new MultipartUtility(requestURL, "UTF-8");
			multipart.addHeaderField("User-Agent", "Selnolin");
			multipart.addFormField("login", login);
			multipart.addFormField("password", password);
			String response = multipart.finishNormal();
			ObjectMapper mapper = new ObjectMapper();
			List<SelnolinBackup> myObjects = mapper.readValue(response, new TypeReference<List<SelnolinBackup>>() {
			});
			for (SelnolinBackup file : myObjects) {
				backups.add(file);
			}
			// Sorts by date, descending: dates 100, 300, 200 come out as 300, 200, 100.
			Collections.sort(backups, new Comparator<SelnolinBackup>() {
				public int compare(SelnolinBackup o1, SelnolinBackup o2) {
					return new Long(o2.getDate()).compareTo(new Long(o1.getDate()));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return backups;
	}

	/**
	 * Starts at epoch millisecond 0 and keeps the latest backup date seen. With no backups, or
	 * when the list call fails, the result is the epoch itself.
	 */
	public Calendar getLastBackupDate() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		TotalList<SelnolinBackup> backups = getBackups();
		for (SelnolinBackup file : backups) {
			Calendar cal2 = Calendar.getInstance();
			cal2.setTimeInMillis(file.getDate());
			if (cal2.after(cal)) {
				cal.setTimeInMillis(cal2.getTimeInMillis());
			}
		}
		return cal;
	}

	/**
	 * Asks /api/presigned/backup for an upload URL tied to this machine's trimmed host name. Every
	 * step is inside the try, so any failure is printed and null is returned instead of an
	 * exception.
	 */
	public String getPresignedBackupUrl() throws Exception {
		String url = null;
		try {
			String login = getLogin();
			String password = getPassword();
			String requestURL = getUserBackupServer() + "/api/presigned/backup";
			MultipartUtility multipart = new MultipartUtility(requestURL, "UTF-8");
			multipart.addHeaderField("User-Agent", "Selnolin");
			multipart.addFormField("login", login);
			multipart.addFormField("password", password);
			multipart.addFormField("hostName", SelnolinUtils.getHostName().trim());
			multipart.finishSimple();
			url = multipart.finish();
			System.err.println("presigned backup url : " + url);
		} catch (ServerErrorException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Makes the same request against /api/presigned/download with the given host name, and a
	 * failure also yields null.
	 */
	public String getPresignedDownloadUrl(String hostName) throws Exception {
		String url = null;
		try {
			String login = getLogin();
			String password = getPassword();
			String requestURL = getUserBackupServer() + "/api/presigned/download";
			MultipartUtility multipart = new MultipartUtility(requestURL, "UTF-8");
			multipart.addHeaderField("User-Agent", "Selnolin");
			multipart.addFormField("login", login);
			multipart.addFormField("password", password);
			multipart.addFormField("hostName", hostName);
			multipart.finishSimple();
			url = multipart.finish();
			System.err.println("presigned download url : " + url);
		} catch (ServerErrorException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Streams the file with PUT to the URL from getPresignedBackupUrl. Errors are logged, then
	 * thrown, and the progress bar moves from 40 to 90.
	 */
	public void uploadBackup(final File file, final JProgressBar progressBar, Cancelable dialog) throws Exception {
		try {
			// upload with presigned url
			String requestURL = getPresignedBackupUrl();
			SelnolinUtils.info("Url:" + requestURL);
			// A null from getPresignedBackupUrl makes this constructor throw, and the catch below
			// logs and rethrows that.
			URL url = new URL(requestURL);
			HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("PUT");
			connection.setConnectTimeout(99999999);
			connection.setReadTimeout(99999999);
			connection.setReadTimeout(99999999);
			// Declares the exact body length up front, so the connection streams the bytes instead
			// of buffering the whole file.
			connection.setFixedLengthStreamingMode(file.length());
			SelnolinUtils.info("Uploading file : " + file.getAbsolutePath());
			OutputStream out = connection.getOutputStream();
			FileInputStream inputStream = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int bytesRead = -1;
			long size = file.length();
			long total = 0;
			int lastPercentage = 0;
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
				out.flush();
				total += bytesRead;
				// total is a long, so total * 100 stays in range for large files before the
				// division.
				int percentage = (int) (total * 100 / size);
				if (lastPercentage != percentage) {
					SelnolinUtils.info("Upload : " + percentage + "% [" + bytesRead + " bytes read]");
					lastPercentage = percentage;
				}
				// Maps the percentage onto 40 to 90 of the bar: at 25% it gives 40 + (int) 12.5 =
				// 52, and at 100% it gives 90.
				progressBar.setValue(40 + (int) (50F * percentage / 100));
				// Cancelling closes both streams and returns normally, without reading a status or
				// throwing.
				if (dialog.isCancelled()) {
					SelnolinUtils.info("Dialog cancelled");
					inputStream.close();
					out.close();
					return;
				}

			}
			SelnolinUtils.info("Upload : 100%");
			inputStream.close();
			out.close();
			SelnolinUtils.info("Sending file " + file.getAbsolutePath());
			// Reads the server's answer. A failing status is logged and raised.
			int status = connection.getResponseCode();
			SelnolinUtils.info("Uploading file status:" + status);
			if (status < 200 || status >= 300) {
				throw new IOException("Uploading file failed with status " + status);
			}
		} catch (Exception e) {
			SelnolinUtils.error("Error uploading file " + file.getAbsolutePath(), e);
			throw e;
		}
	}

	/**
	 * Gets a presigned download URL keyed by the backup's name, then downloads it through the
	 * application service, which is handed progressLabel. A failure in the download itself is
	 * printed and gives null.
	 */
	public File downloadBackup(String DIR_FOR_DOWNLOADS, SelnolinBackup uploadedFile, JLabel progressLabel, Cancelable dialog) throws Exception {
		SelnolinUtils.info("downloading backup " + uploadedFile.getName());
		String requestURL = getPresignedDownloadUrl(uploadedFile.getName());
		try {
			return SelnolinApplication.getApplicationService().downloadFile(requestURL, progressLabel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private String getLogin() {
		return SelnolinApplication.getParametersService().getPropertyString("login_pseudo");
	}

	private String getPassword() {
		return SelnolinApplication.getParametersService().getPropertyString("login_password");
	}

	public static void main(String[] args) {
	}

	/**
	 * Base address for all three API paths, read from the application service on every call.
	 */
	private static String getUserBackupServer() {
		return SelnolinApplication.getApplicationService().getUserBackupServer();
	}

}
