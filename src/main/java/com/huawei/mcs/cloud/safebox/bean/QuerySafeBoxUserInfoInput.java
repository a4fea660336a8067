/*
 * Builds the XML body for a querySafeBoxUserInfo call. pack() checks ownerMSISDN and then writes
 * it as the only field inside querySafeBoxUserInfoReq.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.cloud.safebox.databean.QuerySafeBoxUserInfoReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class QuerySafeBoxUserInfoInput extends McsInput {
    public QuerySafeBoxUserInfoReq querySafeBoxUserInfoReq;

    public QuerySafeBoxUserInfoInput(QuerySafeBoxUserInfoReq querySafeBoxUserInfoReq){
        this.querySafeBoxUserInfoReq = querySafeBoxUserInfoReq;
    }
    /**
     * Accepts only a non-empty ownerMSISDN of at most 128 characters. A null wrapped bean surfaces
     * as NullPointerException rather than McsException.
     */
    private void checkInput() throws McsException {
        if (TextUtils.isEmpty(querySafeBoxUserInfoReq.ownerMSISDN) || querySafeBoxUserInfoReq.ownerMSISDN.length() > 128){
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }else{
            return;
        }
    }
    @Override public String pack() throws McsException {
        // The check runs first, so an invalid account never yields a body.
        checkInput();
        StringBuffer input = new StringBuffer();
        input.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        input.append("<querySafeBoxUserInfo>");
        input.append("<querySafeBoxUserInfoReq>");
        input.append("<ownerMSISDN>");
        input.append(querySafeBoxUserInfoReq.ownerMSISDN);
        input.append("</ownerMSISDN>");
        input.append("</querySafeBoxUserInfoReq>");
        input.append("</querySafeBoxUserInfo>");

        return input.toString();
    }
}
