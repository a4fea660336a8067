/*
 * Holds the settings for one upload: file name, upload input, start offset and a source header
 * value. The request is set to POST when it is created, and its type code is 1.
 */
package com.huawei.mcs.transfer.api.patch.request;

import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.trans.data.pcuploadfile.BaseUploadInput;

public class UploadRequest extends Request {

	private String fileName;
	private String header_key_x_huawei_uploadsrc;
	private BaseUploadInput input;
	private long startPosition;
	
	public UploadRequest() {
		super();
		// The request method is set here through the inherited setter, so every upload starts as
		// POST.
		setRequestMethod("POST");
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public String getHeader_key_x_huawei_uploadsrc() {
		return header_key_x_huawei_uploadsrc;
	}
	
	public BaseUploadInput getInput() {
		return input;
	}
	
	public long getStartPosition() {
		return startPosition;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public void setHeader_key_x_huawei_uploadsrc(
			String header_key_x_huawei_uploadsrc) {
		this.header_key_x_huawei_uploadsrc = header_key_x_huawei_uploadsrc;
	}

	public void setInput(BaseUploadInput input) {
		this.input = input;
	}
	
	public void setStartPosition(long startPosition) {
		// Unlike DownloadRequest, there is no clamping: any value, negative included, is stored,
		// and the default is 0.
		this.startPosition = startPosition;
	}

	@Override
	public int getType() {
		// Fixed type code for uploads; DownloadRequest returns 2.
		return 1;
	}
}
