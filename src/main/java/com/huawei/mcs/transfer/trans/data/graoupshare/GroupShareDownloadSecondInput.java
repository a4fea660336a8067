/*
 * Describes a group-share download from a URL into a local file, and exposes the file path and
 * offset through BaseDownloadInput. pack only validates and returns null, so callers receive no
 * request body.
 */
package com.huawei.mcs.transfer.trans.data.graoupshare;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.transfer.trans.data.pcdownloadfile.BaseDownloadInput;
import com.huawei.tep.utils.StringUtil;

public class GroupShareDownloadSecondInput extends McsInput implements BaseDownloadInput
{
    public String url;
    public String range = "";
    public String localFilePath;
    public Long localFileOffset;

    /**
     * url must be non-empty and at most 20480 characters, and localFilePath must be non-empty and
     * at most 4096. range, which starts as an empty string, is not checked, and neither is
     * localFileOffset, which may stay null.
     */
    private void checkInput() throws McsException {
		if (StringUtil.isNullOrEmpty(url) || url.length() > 20480) {
			throw new McsException(McsError.IllegalInputParam, "GroupShareDownloadSecondInput url is error", 0);
		}
		
		if (StringUtil.isNullOrEmpty(localFilePath) || localFilePath.length() > 4096) {
			throw new McsException(McsError.IllegalInputParam, "GroupShareDownloadSecondInput localFilePath is error", 0);
		}
	}
	
    @Override
    public Long getLocalFileOffset() {
        return this.localFileOffset;
    }
    
    @Override
    public String getLocalFilePath() {
        return this.localFilePath;
    }
    
	@Override
	public String pack() throws McsException {
		checkInput();
		
		// no request body is packed for this download
		return null;
	}
	
    public String toString()
    {
        return "GroupShareDownloadSecondInput [url=" + this.url + ", range=" + this.range
               + ", localFilePath=" + this.localFilePath + ", localFileOffset=" + this.localFileOffset
               + "]";
    }
}
