/*
 * Holds the parameters of a download request and packs them into a downloadRequest element with no
 * XML declaration. pack runs checkInput first. Every string field may be null, and a check fails
 * only when a value is present and too long, which throws McsException with IllegalInputParam.
 * Null strings are written as empty elements, so each packed body has all eight child elements in
 * a fixed order.
 */
package com.huawei.mcs.transfer.trans.data.downloadrequest;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class DownloadRequestInput extends McsInput {

	public String appName;
	public String msisdn;
	public String contentID;
    public String ownerMsisdn;
    public String entryShareCatalogID;
	public int operation;
	public long fileVersion;
	public String path;
	
	/**
	 * Length limits are 64 for appName, 128 for msisdn and ownerMsisdn, 1650 for contentID and 32
	 * for entryShareCatalogID; path is not checked. For example, a 65-character appName throws,
	 * while a null appName passes.
	 */
	private void checkInput() throws McsException {
		if (appName != null && appName.length() > 64) {
			throw new McsException(McsError.IllegalInputParam, "appname is error", 0);
		}
		if (msisdn != null && msisdn.length() > 128) {
			throw new McsException(McsError.IllegalInputParam, "msisdn is error", 0);
		}
		if (contentID != null && contentID.length() > 1650) {
			throw new McsException(McsError.IllegalInputParam, "contentID is error", 0);
		}
		if (ownerMsisdn != null && ownerMsisdn.length() > 128) {
			throw new McsException(McsError.IllegalInputParam, "owner msisdn is error", 0);
		}
		if (entryShareCatalogID != null && entryShareCatalogID.length() > 32) {
			throw new McsException(McsError.IllegalInputParam, "entryShareCatalogID is error", 0);
		}
	}
	
	@Override
	public String pack() throws McsException {
		checkInput();
		
		StringBuffer buffer = new StringBuffer();

		buffer.append("<downloadRequest>")
			.append("<appName>").append(appName == null ? "" : appName).append("</appName>")
			.append("<MSISDN>").append(msisdn == null ? "" : msisdn).append("</MSISDN>")
			.append("<contentID>").append(contentID == null ? "" : contentID).append("</contentID>")
			.append("<OwnerMSISDN>").append(ownerMsisdn == null ? "" : ownerMsisdn).append("</OwnerMSISDN>")
			.append("<entryShareCatalogID>").append(entryShareCatalogID == null ? "" : entryShareCatalogID).append("</entryShareCatalogID>")
			.append("<operation>").append(operation).append("</operation>")
			.append("<fileVersion>").append(fileVersion).append("</fileVersion>")
			.append("<path>").append(path == null ? "" : path).append("</path>")
			.append("</downloadRequest>");

		return buffer.toString();
	}

	@Override
	public String toString() {
		return "DownloadRequestInput [appName=" + appName + ", msisdn=" + msisdn
				+ ", contentID=" + contentID + ", ownerMsisdn=" + ownerMsisdn
				+ ", entryShareCatalogID=" + entryShareCatalogID + ", operation="+operation 
                + ", fileVersion="+ fileVersion +", path=" + path + "]";
	}
	
}
