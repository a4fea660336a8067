/*
 * Builds the XML body of a user task query from an account and an optional type. pack checks the
 * input first, then writes an XML declaration and nested getUsrTask and getUsrTaskReq elements
 * around the values.
 */
package com.huawei.mcs.cloud.setting.data.getUsrTask;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class GetUsrTaskReq extends McsInput {
    public String account;
    public String type;

    /**
     * Only account is required. A null or empty account throws IllegalInputParam, so pack stops
     * before any XML is built.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(this.account)) {
            throw new McsException(McsError.IllegalInputParam, "account is null or empty", 0);
        }
    }

    public String pack() throws McsException {
        checkInput();
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<getUsrTask>");
        buffer.append("<getUsrTaskReq>");
        buffer.append("<account>");
        buffer.append(this.account);
        buffer.append("</account>");
        // The type element is left out entirely when type is null or empty. For example, account
        // "a" with no type gives ...<account>a</account></getUsrTaskReq></getUsrTask>.
        if (!TextUtils.isEmpty(this.type)) {
            buffer.append("<type>");
            buffer.append(this.type);
            buffer.append("</type>");
        }
        buffer.append("</getUsrTaskReq>");
        buffer.append("</getUsrTask>");
        return buffer.toString();
    }
}
