/*
 * Holds an upload's state and fractional progress as two mutable fields. The only constructor sets
 * both, so the NOT_STARTED and 0 initializers are always overwritten.
 */
package com.selnolin.x3.server.cloud.common;

public class FileUpload {

	public static enum UploadState {
		INITIATION_STARTED, INITIATION_COMPLETE, MEDIA_IN_PROGRESS, MEDIA_COMPLETE, NOT_STARTED
	}

	private UploadState uploadState = UploadState.NOT_STARTED;

	private float progress = 0f;

	public FileUpload(UploadState uploadState, float progress) {
		super();
		this.uploadState = uploadState;
		this.progress = progress;
	}

	public UploadState getUploadState() {
		return uploadState;
	}

	public void setUploadState(UploadState uploadState) {
		this.uploadState = uploadState;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

}
