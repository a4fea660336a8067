/*
 * Serializes a contact query for one msisdn into a getMsgContacts XML body. pack calls checkInput
 * first, so a null, empty or longer-than-128 msisdn, or a negative startNum, throws an
 * McsException before any text is built. The remaining fields follow in a fixed element order. The
 * two optional strings become self-closing empty elements when null or empty. The numeric fields
 * are always written. The finished body is sent to the debug log before it is returned.
 */
package com.huawei.mcs.cloud.msg.data.getmsgcontacts;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class GetMsgContactsReq extends McsInput {

    private static final String TAG = "AddMultiMsgReq";

    public String msisdn;

    public String catalogID;

    /**
     * The int fields from here down are not checked, except startNum, and are written as plain
     * numbers, so any that is never set is sent as 0.
     */
    public int logType;

    public int operation;

    public int startNum;

    public int endNum;

    public int reFreshFlag;

    public String msgType;

    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(this.msisdn) || this.msisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "msisdn is null or empty or too long", 0);
        }

        // A startNum of 0 is accepted, and only negative values stop the pack.
        if (this.startNum < 0) {
            throw new McsException(McsError.IllegalInputParam, "startNum is less than 0", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<getMsgContacts>");

        sb.append("<MSISDN>").append(this.msisdn).append("</MSISDN>");

        // Both null and "" produce <catalogID />, so the element is always present even when no
        // catalog is given.
        if (StringUtil.isNullOrEmpty(catalogID)) {
            sb.append("<catalogID />");
        } else {
            sb.append("<catalogID>").append(this.catalogID).append("</catalogID>");
        }

        sb.append("<logType>").append(this.logType).append("</logType>");
        sb.append("<operation>").append(this.operation).append("</operation>");
        sb.append("<startNum>").append(this.startNum).append("</startNum>");
        sb.append("<endNum>").append(this.endNum).append("</endNum>");

        sb.append("<reFreshFlag>").append(this.reFreshFlag).append("</reFreshFlag>");

        // The same rule applies as for catalogID: an absent msgType gives <msgType /> rather than
        // dropping the element.
        if (StringUtil.isNullOrEmpty(msgType)) {
            sb.append("<msgType />");
        } else {
            sb.append("<msgType>").append(this.msgType).append("</msgType>");
        }

        sb.append("</getMsgContacts>");

        // The logged text is the same body that is returned, including the msisdn, and it is filed
        // under the TAG string.
        Logger.d(TAG, "GetMsgContactsReq pack() requestBody: " + sb.toString());

        return sb.toString();
    }


    @Override
    public String toString() {
        return "GetMsgContactsReq [" +
                " msisdn=" + msisdn +
                ", catalogID=" + catalogID +
                ", logType=" + logType +
                ", operation=" + operation +
                ", startNum=" + startNum +
                ", endNum=" + endNum +
                ", reFreshFlag=" + reFreshFlag +
                ", msgType=" + msgType + "]";
    }

}
