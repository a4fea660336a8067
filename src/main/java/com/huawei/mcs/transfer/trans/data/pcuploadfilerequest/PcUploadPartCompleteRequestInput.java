/*
 * Builds the XML body that completes a multipart upload, naming the owner, the upload task and the
 * eTag of each uploaded part. pack validates through checkInput before writing anything, so an
 * over-long value throws an IllegalInputParam McsException and no body is produced.
 */
package com.huawei.mcs.transfer.trans.data.pcuploadfilerequest;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.util.List;

public class PcUploadPartCompleteRequestInput extends McsInput {
    public String ownerMSISDN;
    public String uploadTaskID;
    public List<PartETag> partETagList;

    public PcUploadPartCompleteRequestInput() {

    }

    /**
     * Null values are accepted; set values are capped at 128 characters for ownerMSISDN and 40 for
     * uploadTaskID.
     */
    private void checkInput() throws McsException {
        if (ownerMSISDN != null && ownerMSISDN.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "ownerMSISDN is error", 0);
        }
        if (uploadTaskID != null && uploadTaskID.length() > 40) {
            throw new McsException(McsError.IllegalInputParam, "uploadTaskID is error", 0);
        }
    }

    @Override
    public String pack() throws McsException {

        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<completeMulitpartUpload>");
        sb.append("<ownerMSISDN>").append(ownerMSISDN == null ? "" : ownerMSISDN).append("</ownerMSISDN>");
        sb.append("<uploadTaskID>").append(uploadTaskID).append("</uploadTaskID>");
        // The list is written only when it holds parts; for two parts the opening tag reads
        // <partETagList length="2">, followed by one partETag element per entry in list order.
        if (partETagList != null && partETagList.size() > 0) {
            sb.append("<partETagList").append(" length=\"").append(String.valueOf(partETagList.size()))
                    .append("\">");
            for (PartETag partETag : partETagList) {
                sb.append("<partETag>");
                sb.append("<partNumber>").append(partETag.partNumber).append("</partNumber>");
                sb.append("<eTag>").append(partETag.eTag).append("</eTag>");
                sb.append("</partETag>");
            }
            sb.append("</partETagList>");
        }
        sb.append("</completeMulitpartUpload>");
        return sb.toString();
    }

    @Override
    public String toString() {
        return "PcUploadPartCompleteRequestInput{" + "ownerMSISDN='" + ownerMSISDN + '\'' + ", uploadTaskID='"
                + uploadTaskID + '\'' + ", partETagList=" + partETagList + '}';
    }
}
