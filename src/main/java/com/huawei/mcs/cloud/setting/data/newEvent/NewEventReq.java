/*
 * Builds the XML body that reports a new event for an account. pack checks the account, then
 * writes every field in a fixed order. Empty text fields become self-closing elements rather than
 * being left out. eventType and objectNum are always written, so 0 is sent when they are unset.
 */
package com.huawei.mcs.cloud.setting.data.newEvent;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class NewEventReq extends McsInput {
    public String account;
    public int eventType;
    public String space;
    public String subObjects;
    public int objectNum;
    public String clientType;
    public String extInfo;

    /**
     * account is the only checked field. A null or empty account throws IllegalInputParam before
     * any output is built.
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
        buffer.append("<newEvent>");
        buffer.append("<newEventReq>");
        buffer.append("<account>");
        buffer.append(this.account);
        buffer.append("</account>");
        buffer.append("<eventType>");
        buffer.append(this.eventType);
        buffer.append("</eventType>");
        // space is written as plain text. subObjects, clientType and extInfo are passed through
        // CommonUtil.addCDATA before being appended.
        if (StringUtil.isNullOrEmpty(this.space)) {
            buffer.append("<space/>");
        } else {
            buffer.append("<space>");
            buffer.append(this.space);
            buffer.append("</space>");
        }
        // A null or empty value gives <subObjects/>, so the element is present in every body. The
        // same rule applies to clientType and extInfo.
        if (StringUtil.isNullOrEmpty(this.subObjects)) {
            buffer.append("<subObjects/>");
        } else {
            buffer.append("<subObjects>");
            buffer.append(CommonUtil.addCDATA(this.subObjects));
            buffer.append("</subObjects>");
        }
        buffer.append("<objectNum>");
        buffer.append(this.objectNum);
        buffer.append("</objectNum>");
        if (StringUtil.isNullOrEmpty(this.clientType)) {
            buffer.append("<clientType/>");
        } else {
            buffer.append("<clientType>");
            buffer.append(CommonUtil.addCDATA(this.clientType));
            buffer.append("</clientType>");
        }
        if (StringUtil.isNullOrEmpty(this.extInfo)) {
            buffer.append("<extInfo/>");
        } else {
            buffer.append("<extInfo>");
            buffer.append(CommonUtil.addCDATA(this.extInfo));
            buffer.append("</extInfo>");
        }
        buffer.append("</newEventReq>");
        buffer.append("</newEvent>");
        return buffer.toString();
    }
}
