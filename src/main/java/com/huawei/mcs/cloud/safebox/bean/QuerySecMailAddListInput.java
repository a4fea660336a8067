/*
 * Builds the XML body for a querySecMailAddList call. The only field, ownerMSISDN, is validated
 * and then placed inside querySecMailAddListReq.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.cloud.safebox.databean.QuerySecMailAddListReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class QuerySecMailAddListInput extends McsInput {
    public QuerySecMailAddListReq querySecMailAddListReq;

    public QuerySecMailAddListInput(QuerySecMailAddListReq querySecMailAddListReq){
        this.querySecMailAddListReq = querySecMailAddListReq;
    }
    /**
     * ownerMSISDN must be non-empty and no longer than 128 characters, or IllegalInputParam is
     * thrown. A null wrapped bean throws NullPointerException on the field access.
     */
    private void checkInput() throws McsException {
        if (TextUtils.isEmpty(querySecMailAddListReq.ownerMSISDN) || querySecMailAddListReq.ownerMSISDN.length() > 128){
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }else{
            return;
        }
    }
    @Override public String pack() throws McsException {
        // Validation comes before any building, so a failed check leaves nothing half-built.
        checkInput();
        StringBuffer input = new StringBuffer();
        input.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        input.append("<querySecMailAddList>");
        input.append("<querySecMailAddListReq>");
        input.append("<ownerMSISDN>");
        input.append(querySecMailAddListReq.ownerMSISDN);
        input.append("</ownerMSISDN>");
        input.append("</querySecMailAddListReq>");
        input.append("</querySecMailAddList>");

        return input.toString();
    }
}
