/*
 * Builds the XML body of a safe-box upload request from public fields, in either a slice
 * (multipart) form or a whole-file form chosen by isSlice. pack calls checkInput first, so an
 * over-long ownerMSISDN or parentCatalogID throws an IllegalInputParam McsException before
 * anything is written. Both forms nest a request element inside an outer element, and isSlice is
 * also pushed into every UploadContentInfo before it packs itself.
 */
package com.huawei.mcs.transfer.trans.data.pcuploadfilerequest;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.transfer.trans.data.UploadContentInfo;
import com.huawei.mcs.util.CommonUtil;

import java.util.Arrays;

public class SafeBoxPcUploadFileRequestInput extends McsInput {

    public String ownerMSISDN;
    public int fileCount;
    public long totalSize;
    public UploadContentInfo[] uploadContentList;
    public String parentCatalogID;
    public int operation;
    public int manualRename;

    public String partSize;
    public String contentLength;
    public String partNumber;
    public String contentSize;
    public boolean isSlice; // 是否支持分页上传

    public String seqNo;

    public SafeBoxPcUploadFileRequestInput() {

    }

    /**
     * Only non-null values are checked: ownerMSISDN may be up to 128 characters and
     * parentCatalogID up to 32.
     */
    private void checkInput() throws McsException {

        if (ownerMSISDN != null && ownerMSISDN.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "ownerMSISDN is error", 0);
        }

        if (parentCatalogID != null && parentCatalogID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "parentCatalogID is error", 0);
        }

    }

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer sb = new StringBuffer();

        // isSlice true gives <safeBoxObjectMultipartUpload><safeBoxObjectMultipartUploadReq>, and
        // false gives <safeBoxPcUploadFileRequest><safeBoxPcUploadFileRequestReq>; the closing
        // pair below is chosen by the same flag.
        if (isSlice) { // 是否支持分页上传
            sb.append("<safeBoxObjectMultipartUpload>");
            sb.append("<safeBoxObjectMultipartUploadReq>");
        } else {
            sb.append("<safeBoxPcUploadFileRequest>");
            sb.append("<safeBoxPcUploadFileRequestReq>");
        }

        sb.append("<ownerMSISDN>").append(ownerMSISDN == null ? "" : ownerMSISDN).append("</ownerMSISDN>");
        sb.append("<fileCount>").append(fileCount).append("</fileCount>");
        sb.append("<totalSize>").append(totalSize).append("</totalSize>");
        if (!CommonUtil.isObjArrayNullOrEmpty(uploadContentList)) {
            sb.append("<uploadContentList ").append("length=\"").append(uploadContentList.length).append("\">");
            for (UploadContentInfo info : uploadContentList) {
                // Sets isDiff on the caller's own UploadContentInfo objects, so they keep this
                // value after pack returns; it is set before info.pack so that call sees it.
                info.isDiff = isSlice;
                sb.append(info.pack());
            }
            sb.append("</uploadContentList>");
        }
        sb.append("<parentCatalogID>").append(parentCatalogID == null ? "" : parentCatalogID).append("</parentCatalogID>");
        sb.append("<operation>").append(operation).append("</operation>");
        sb.append("<manualRename>").append(manualRename).append("</manualRename>");

        // The isSlice element is written only in the slice form, and the inner element closes
        // before the outer one to keep the nesting valid.
        if (isSlice) { // 是否支持分页上传
            sb.append("<isSlice>").append(isSlice).append("</isSlice>");
            sb.append("</safeBoxObjectMultipartUploadReq>");
            sb.append("</safeBoxObjectMultipartUpload>");
        } else {
            sb.append("</safeBoxPcUploadFileRequestReq>");
            sb.append("</safeBoxPcUploadFileRequest>");
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return "SafeBoxPcUploadFileRequestInput [ownerMSISDN=" + ownerMSISDN + ", fileCount=" + fileCount
                + ", totalSize=" + totalSize + ", uploadContentList=" + Arrays.toString(uploadContentList)
                + ", parentCatalogID=" + parentCatalogID + ", operation=" + operation + ", path=" + ", manualRename="
                + manualRename + "]";
    }
}
