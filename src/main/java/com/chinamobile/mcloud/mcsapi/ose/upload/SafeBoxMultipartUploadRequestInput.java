/*
 * Safe-box multipart upload request: the shared PcUploadFileBaseInput fields plus a slice flag and
 * a sequence number, under a safeBoxObjectMultipartUpload root.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxObjectMultipartUpload", strict = false)
public class SafeBoxMultipartUploadRequestInput extends PcUploadFileBaseInput {

    /**
     * Primitive, so it is always written, as false unless set.
     */
    @Element(name = "isSlice", required = false)
    public boolean isSlice;

    @Element(name = "seqNo", required = false)
    public String seqNo = "";

    /**
     * Needs uploadContentList to be non-null; the nested list prints in the default Object form,
     * since UploadContentList does not override toString.
     */
    @Override
    public String toString() {
        return "SafeBoxMultipartUploadRequestInput{" +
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
