/*
 * Standard upload request: the shared PcUploadFileBaseInput fields under a pcUploadFileRequest
 * root.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import org.simpleframework.xml.Root;

@Root(name = "pcUploadFileRequest", strict = false)
public class PcUploadFileRequestInput extends PcUploadFileBaseInput {

	/**
	 * Needs uploadContentList to be non-null; tagID and tagType are left out of the text.
	 */
	@Override
	public String toString() {
		return "PcUploadFileRequestInput{" +
				"ownerMSISDN='" + ownerMSISDN + '\'' +
				", fileCount=" + fileCount +
				", totalSize=" + totalSize +
				", uploadContentList=" + uploadContentList.toString() +
				", newCatalogName='" + newCatalogName + '\'' +
				", parentCatalogID='" + parentCatalogID + '\'' +
				", operation=" + operation +
				", path='" + path + '\'' +
				", manualRename=" + manualRename +
				", autoCreatePath='" + autoCreatePath + '\'' +
				'}';
	}
}
