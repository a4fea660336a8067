/*
 * Builds the XML body that asks for one message by ID for an account. pack runs checkInput first.
 * A null, empty or over-long account (over 128 characters) or msgID (over 32) throws an
 * McsException with IllegalInputParam before any text is built. Otherwise both values go under a
 * getUniMsgByID root element.
 */
package com.huawei.mcs.cloud.msg.data.getunimsgbyid;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class GetUniMsgByIDInput extends McsInput {

    public String account;

    public String msgID;

    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(this.account) || this.account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }

        // msgID is required here, not optional: an empty value fails, 32 characters pass, and 33
        // are rejected.
        if (StringUtil.isNullOrEmpty(this.msgID) || this.msgID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "msgID is error", 0);
        }

    }

    @Override
    public String pack() throws McsException {
        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<getUniMsgByID>");
        sb.append("<account>").append(this.account).append("</account>");
        sb.append("<msgID>").append(this.msgID).append("</msgID>");
        sb.append("</getUniMsgByID>");
        return sb.toString();
    }

    @Override
    public String toString() {
        return "GetUniMsgByIDInput [account=" + account + ", msgID=" + msgID + "]";
    }

}
