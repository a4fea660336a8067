/*
 * Builds a sendNotifyEmail XML request. pack() runs checkInput() first, and its rules depend on
 * type: for type 1 both linkID and recvEmail are mandatory, while for any other type only account
 * is. The XML then always carries account, type, a linkID element (self-closed when blank) and a
 * recvEmail list whose length attribute matches its item count.
 */
package com.huawei.mcs.cloud.setting.data.sendNotifyEmail;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class SendNotifyEmailReq extends McsInput {
    public String account;
    public int type;
    public String linkID;
    public String[] recvEmail;
    
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "account is null or empty", 0);
        }
        // Only type 1 demands a link and recipients; other values pass with them blank.
        if (1 == type) {
            if (StringUtil.isNullOrEmpty(linkID)) {
                throw new McsException(McsError.IllegalInputParam,
                        "It's forbidden that linkID is null or empty when type = 1", 0);
            }
            if (CommonUtil.isStrArrayNullOrEmpty(recvEmail)) {
                throw new McsException(McsError.IllegalInputParam,
                        "It's forbidden that recvEmail is null or empty when type = 1", 0);
            }
        }
    }
    
    @Override
    public String pack() throws McsException {
        checkInput();
        
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<sendNotifyEmail>");
        sb.append("<sendNotifyEmailReq>");
        sb.append("<account>").append(account).append("</account>");
        sb.append("<type>").append(type).append("</type>");
        // A null or empty linkID is still sent, as an empty <linkID/> element.
        if (StringUtil.isNullOrEmpty(linkID)) {
            sb.append("<linkID/>");
        }
        else {
            sb.append("<linkID>").append(linkID).append("</linkID>");
        }
        // With no recipients the list is still written, as length="0" and no items, and the shared
        // end tag below closes it.
        if (CommonUtil.isStrArrayNullOrEmpty(recvEmail)) {
            sb.append("<recvEmail length=\"0\">");
        }
        else {
            sb.append("<recvEmail length=\"").append(recvEmail.length).append("\">");
            // Two addresses give length="2" followed by two item elements in array order.
            for (String email : recvEmail) {
                sb.append("<item>");
                sb.append(email);
                sb.append("</item>");
            }
        }
        sb.append("</recvEmail>");
        sb.append("</sendNotifyEmailReq>");
        sb.append("</sendNotifyEmail>");
        return sb.toString();
    }
}
