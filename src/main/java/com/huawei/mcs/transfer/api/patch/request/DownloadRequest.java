/*
 * Holds the settings for one download on top of the shared Request fields: the input descriptor,
 * buffer size, target file name, start offset and two flags. A new request has breakpoint support
 * and the temp directory switched on and a start position of -1. getType returns 2, which sets it
 * apart from UploadRequest's 1.
 */
package com.huawei.mcs.transfer.api.patch.request;

import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.trans.data.pcdownloadfile.BaseDownloadInput;

public class DownloadRequest extends Request {
	
	private BaseDownloadInput baseDownloadInput;
	private int bufferSize;
	private String fileName;
	private long startPosition;
	private boolean supportBreakpoint;
	private boolean usingTempDir;
	
	public DownloadRequest() {
		super();
		this.supportBreakpoint = true;
		this.usingTempDir = true;
		// -1 is also the floor that setStartPosition enforces.
		this.startPosition = -1L;
	}

	public BaseDownloadInput getBaseDownloadInput() {
		return baseDownloadInput;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public String getFileName() {
		return fileName;
	}

	public long getStartPosition() {
		return startPosition;
	}

	@Override
	public int getType() {
		// Fixed type code for downloads; UploadRequest returns 1.
		return 2;
	}

	public boolean isSupportBreakpoint() {
		return supportBreakpoint;
	}

	public boolean isUsingTempDir() {
		return usingTempDir;
	}

	public void setBaseDownloadInput(BaseDownloadInput baseDownloadInput) {
		this.baseDownloadInput = baseDownloadInput;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setStartPosition(long startPosition) {
		// Values below -1 are raised to -1, so setStartPosition(-7) stores -1, while 0 or 1024 are
		// kept as given.
		this.startPosition = Math.max(-1L, startPosition);
	}

	public void setSupportBreakpoint(boolean supportBreakpoint) {
		this.supportBreakpoint = supportBreakpoint;
	}

	public void setUsingTempDir(boolean usingTempDir) {
		this.usingTempDir = usingTempDir;
	}
}
