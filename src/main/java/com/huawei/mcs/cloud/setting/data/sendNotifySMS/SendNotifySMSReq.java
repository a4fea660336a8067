/*
 * Builds a sendNotifySMS XML request, with phone numbers carried in recvMSISDN. checkInput()
 * always requires account and, when type is 1, also a linkID and at least one number. pack() then
 * writes account, type, linkID and the recvMSISDN list in that order.
 */
package com.huawei.mcs.cloud.setting.data.sendNotifySMS;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class SendNotifySMSReq extends McsInput {
    public String account;
    public int type;
    public String linkID;
    public String[] recvMSISDN;
    
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "account is null or empty", 0);
        }
        // Any type other than 1 skips the linkID and recipient checks, so those may be blank.
        if (1 == type) {
            if (StringUtil.isNullOrEmpty(linkID)) {
                throw new McsException(McsError.IllegalInputParam,
                        "It's forbidden that linkID is null or empty when type = 1", 0);
            }
            if (CommonUtil.isStrArrayNullOrEmpty(recvMSISDN)) {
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
        sb.append("<sendNotifySMS>");
        sb.append("<sendNotifySMSReq>");
        sb.append("<account>").append(account).append("</account>");
        sb.append("<type>").append(type).append("</type>");
        // A blank linkID becomes an empty open and close pair rather than a self-closing tag.
        if (StringUtil.isNullOrEmpty(linkID)) {
            sb.append("<linkID></linkID>");
        }
        else {
            sb.append("<linkID>").append(linkID).append("</linkID>");
        }
        // An absent or empty list is sent as length="0" with no items.
        if (CommonUtil.isStrArrayNullOrEmpty(recvMSISDN)) {
            sb.append("<recvMSISDN length=\"0\">");
        }
        else {
            // The length attribute is taken from the array, so it always equals the number of item
            // elements; numbers are written in array order.
            sb.append("<recvMSISDN length=\"").append(recvMSISDN.length).append("\">");
            for (String msisdn : recvMSISDN) {
                sb.append("<item>");
                sb.append(msisdn);
                sb.append("</item>");
            }
        }
        // This closing tag serves both branches above, so each opening form is closed exactly
        // once.
        sb.append("</recvMSISDN>");
        sb.append("</sendNotifySMSReq>");
        sb.append("</sendNotifySMS>");
        return sb.toString();
    }
}
