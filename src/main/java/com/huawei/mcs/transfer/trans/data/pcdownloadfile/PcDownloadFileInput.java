/*
 * Input for a download from a URL into a local file, with an optional range and an offset. pack()
 * builds no body. It only validates, throwing McsException with IllegalInputParam on bad input,
 * and returns null.
 */
package com.huawei.mcs.transfer.trans.data.pcdownloadfile;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class PcDownloadFileInput extends McsInput implements BaseDownloadInput {

	public String url;

	public String range;

	public String localFilePath;

	public Long localFileOffset; // 临时下载地址到写入本地文件的长度

	@Override
	public String pack() throws McsException {
		checkInput();
		return null;
	}

	private void checkInput() throws McsException {
		// url must be non-empty and at most 20 * 1024 = 20480 characters. localFilePath must be
		// non-empty and at most 4 * 1024 = 4096 characters. range and localFileOffset are not
		// checked, so either may be null.
		if (StringUtil.isNullOrEmpty(url) || url.length() > 20 * 1024) {
			throw new McsException(McsError.IllegalInputParam, "url is error", 0);
		}
		if (StringUtil.isNullOrEmpty(localFilePath) || localFilePath.length() > 4 * 1024) {
			throw new McsException(McsError.IllegalInputParam, "localFilePath is error", 0);
		}
	}

	@Override
	public String toString() {
		return "PcDownloadFileInput [url=" + url + ", range=" + range + ", localFilePath=" + localFilePath
				+ ", localFileOffset=" + localFileOffset + "]";
	}

	@Override
	public String getLocalFilePath() {
		return localFilePath;
	}

	@Override
	public Long getLocalFileOffset() {
		// Returns null when localFileOffset was never set, unlike NormalDownLoadInput, which
		// returns 0.
		return localFileOffset;
	}
}
