/*
 * Packs a safe-box download request into a safeBoxDownloadRequest element that wraps a
 * safeBoxDownloadRequestReq element. pack validates first: msisdn, contentID and ownerMsisdn may
 * be null, but they throw McsException with IllegalInputParam when longer than 128, 1650 and 128
 * characters. The body carries MSISDN, contentID, operation and fileVersion. Null strings become
 * empty elements, and the two numeric fields default to 0.
 */
package com.huawei.mcs.transfer.trans.data.downloadrequest;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class SafeBoxDownloadRequestInput extends McsInput {

	public String msisdn;
	public String contentID;
    public String ownerMsisdn;
	public int operation;
	public long fileVersion;
	
	private void checkInput() throws McsException {
		if (msisdn != null && msisdn.length() > 128) {
			throw new McsException(McsError.IllegalInputParam, "msisdn is error", 0);
		}
		if (contentID != null && contentID.length() > 1650) {
			throw new McsException(McsError.IllegalInputParam, "contentID is error", 0);
		}
		if (ownerMsisdn != null && ownerMsisdn.length() > 128) {
			throw new McsException(McsError.IllegalInputParam, "owner msisdn is error", 0);
		}
	}
	
	@Override
	public String pack() throws McsException {
		checkInput();
		
		StringBuffer buffer = new StringBuffer();

		// Unlike DownloadRequestInput, no appName, entryShareCatalogID or path element is written,
		// and the fields sit one level deeper inside the Req wrapper.
		buffer.append("<safeBoxDownloadRequest>")
			.append("<safeBoxDownloadRequestReq>")
			.append("<MSISDN>").append(msisdn == null ? "" : msisdn).append("</MSISDN>")
			.append("<contentID>").append(contentID == null ? "" : contentID).append("</contentID>")
			.append("<operation>").append(operation).append("</operation>")
			.append("<fileVersion>").append(fileVersion).append("</fileVersion>")
			.append("</safeBoxDownloadRequestReq>").append("</safeBoxDownloadRequest>");

		return buffer.toString();
	}

	@Override
	public String toString() {
		return "SafeBoxDownloadRequestInput [" +
				"  msisdn=" + msisdn
				+ ", contentID=" + contentID + ", ownerMsisdn=" + ownerMsisdn
				+ ", operation="+operation 
                + ", fileVersion="+ fileVersion +"]";
	}

}
