/*
 * Input for the request that fetches third-party error policies. pack runs checkInput and then
 * writes the single trdptytype value inside the fixed request and wrapper elements.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data;

import cn.evledex.library.util.StringUtil;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class TrdptyerrpolicyInput extends McsInput {

    public int trdptytype;

    @Override
    public String toString() {
        return "ContactReq{" +
                "trdptytype='" + trdptytype + '\'' +
                '}';
    }

    /**
     * The check converts trdptytype to text before testing it with StringUtil.isNullOrEmpty.
     */
    private void checkInput() throws McsException {

        if (StringUtil.isNullOrEmpty(trdptytype+"")) {
            throw new McsException(McsError.IllegalInputParam, "ContactReq pack() is null ", 0);
        }

    }

    @Override
    public String pack() throws McsException {
        checkInput();

        StringBuffer body = new StringBuffer();
        body.append("<?xml version='1.0' encoding='utf-8'?>");
        body.append("<getTrdPtyErrPolicy><getTrdPtyErrPolicyReq>");


        // The int is written in decimal. An unset field defaults to 0, giving
        // <trdptytype>0</trdptytype>, and 3 gives <trdptytype>3</trdptytype>.
        body.append("<trdptytype>").append(trdptytype).append("</trdptytype>");


        body.append("</getTrdPtyErrPolicyReq></getTrdPtyErrPolicy>");
        return body.toString();
    }
}
