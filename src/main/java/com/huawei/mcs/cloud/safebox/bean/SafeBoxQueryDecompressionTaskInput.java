/*
 * Reuses the inherited decompression-task query fields and validation but writes its own request
 * body: a queryDecompressionTask root wrapping one request element that holds taskID and then
 * ownerMSISDN.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.file.data.querydecompressiontask.QueryDecompressionTaskInput;

public class SafeBoxQueryDecompressionTaskInput extends QueryDecompressionTaskInput{

    @Override
    public String pack() throws McsException {
        // Inherited validation runs first; if it throws McsException, no XML is built.
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<queryDecompressionTask>");
        sb.append("<queryDecompressionTaskReq>");
        sb.append("<taskID>");
        sb.append(taskID);
        sb.append("</taskID>");
        sb.append("<ownerMSISDN>");
        sb.append(ownerMSISDN);
        sb.append("</ownerMSISDN>");
        sb.append("</queryDecompressionTaskReq>");
        sb.append("</queryDecompressionTask>");
        return sb.toString();
    }


}
