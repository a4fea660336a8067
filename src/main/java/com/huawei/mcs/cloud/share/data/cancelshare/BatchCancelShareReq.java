/*
 * Builds the XML body for cancelling several shares in one call. pack first checks that at least
 * one DirFileID is given, then writes the sharer followed by one dirFileID element per entry.
 */
package com.huawei.mcs.cloud.share.data.cancelshare;

import com.huawei.mcs.cloud.share.data.DirFileID;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.util.Arrays;

public class BatchCancelShareReq extends McsInput {

    /**
     * sharer
     */
    public String sharer;

    /**
     * sharingRscID
     */
    public DirFileID[] sharingRscID;


    /**
     * 检查传入的参数是否合法
     *
     * @throws McsException
     */
    private void checkInput() throws McsException {
        // Rejects a null or empty array; null entries inside the array are not checked and would
        // fail later in pack.
        if (sharingRscID == null || sharingRscID.length == 0) {
            throw new McsException(McsError.IllegalInputParam, "BatchCancelShareReq pack() sharingRscIDFailResultList is null.", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        // 检查传入的参数是否合法
        checkInput();

        StringBuffer xmlStringBuffer = new StringBuffer();
        xmlStringBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xmlStringBuffer.append("<batchCancelShare>");
        xmlStringBuffer.append("<batchCancelShareReq>");

        xmlStringBuffer.append("<sharer>");
        // sharer is appended unchecked and unwrapped, so a null sharer becomes the text "null".
        xmlStringBuffer.append(sharer);
        xmlStringBuffer.append("</sharer>");

        // The length attribute equals the entry count, e.g. three IDs give length='3'.
        xmlStringBuffer.append("<sharingRscIDList length='");
        xmlStringBuffer.append(sharingRscID.length);
        xmlStringBuffer.append("'>");
        // Each entry contributes its objID and objType in array order, appended as-is without
        // escaping.
        for (DirFileID item : sharingRscID) {
            xmlStringBuffer.append("<dirFileID>");
            xmlStringBuffer.append("<objID>");
            xmlStringBuffer.append(item.objID);
            xmlStringBuffer.append("</objID>");
            xmlStringBuffer.append("<objType>");
            xmlStringBuffer.append(item.objType);
            xmlStringBuffer.append("</objType>");
            xmlStringBuffer.append("</dirFileID>");
        }
        xmlStringBuffer.append("</sharingRscIDList>");

        xmlStringBuffer.append("</batchCancelShareReq>");
        xmlStringBuffer.append("</batchCancelShare>");
        return xmlStringBuffer.toString();
    }

    @Override
    public String toString() {
        // Lists only the resource IDs; sharer is left out.
        return "BatchCancelShareReq{" + "sharingRscIDFailResultList=" + Arrays.toString(sharingRscID) + '}';
    }
}
