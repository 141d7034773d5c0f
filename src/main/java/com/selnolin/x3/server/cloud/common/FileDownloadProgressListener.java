/*
 * Logs the state of a Google API client media download whenever its progress changes. While the
 * download is in progress it logs the fraction done, at the end it logs completion, and before the
 * start it logs nothing.
 */
package com.selnolin.x3.server.cloud.common;

import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;
import com.selnolin.x3.server.utils.SelnolinUtils;

public class FileDownloadProgressListener implements MediaHttpDownloaderProgressListener {

	public void progressChanged(MediaHttpDownloader downloader) {
		switch (downloader.getDownloadState()) {
		case MEDIA_IN_PROGRESS:
			SelnolinUtils.error("Download is in progress: " + downloader.getProgress());
			break;
		case MEDIA_COMPLETE:
			SelnolinUtils.error("Download is Complete!");
			break;
		case NOT_STARTED:
			break;
		}
	}

}
