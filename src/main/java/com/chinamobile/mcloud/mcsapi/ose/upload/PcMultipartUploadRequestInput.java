/*
 * Multipart upload request: the shared PcUploadFileBaseInput fields plus a slice flag and a
 * sequence number, written under an objectMultipartUpload root.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "objectMultipartUpload", strict = false)
public class PcMultipartUploadRequestInput extends PcUploadFileBaseInput {

    @Element(name = "isSlice", required = false)
    public boolean isSlice;

    /**
     * Starts as an empty string, so the element is written even when no sequence number is set.
     */
    @Element(name = "seqNo", required = false)
    public String seqNo = "";

    /**
     * Calls uploadContentList.toString() directly, so that list must be set first;
     * UploadContentList has no toString of its own and prints in the default Object form.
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
                ", isSlice='" + isSlice + '\'' +
                ", seqNo='" + seqNo + '\'' +
                '}';
    }
}
