/*
 * Builds the XML request body for a message-management call and checks its fields before building
 * it. A caller fills the public fields and then calls pack, which runs checkInput and throws
 * McsException before any XML is built if the owner number is missing or too long, or if the
 * number of selectors set is not exactly one. Array selectors become a length attribute plus one
 * ID element per entry, and unset optional fields become self-closing tags.
 */
package com.huawei.mcs.cloud.msg.data.mgtmessageinfo;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class MgtMessageInfoReq extends McsInput {
    private static final String TAG = "MgtMessageInfoReq";

    public String ownerMSISDN;

    /**
     * One of the three selectors together with messageID and contact; checkInput allows exactly
     * one of them to be non-empty per request.
     */
    public String[] catalogID;

    public String[] messageID;

    public int operate;

    public int logType;

    public int msgIdType;

    public String msgType;

    public String contact;

    public int numCtrlFlag;

    private void checkInput() throws McsException {
        // The owner number must be non-empty and at most 128 characters.
        if (StringUtil.isNullOrEmpty(this.ownerMSISDN) || this.ownerMSISDN.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "msisdn is null or empty or too long", 0);
        }
        // exactly one of catalogID, messageID and contact must be set
        int number = !CommonUtil.isStrArrayNullOrEmpty(this.catalogID) ? 0 + 1 : 0;
        if (!CommonUtil.isStrArrayNullOrEmpty(this.messageID)) {
            number++;
        }
        if (!StringUtil.isNullOrEmpty(this.contact)) {
            number++;
        }
        // For example, a request with both messageID and contact set gives number = 2 and is
        // rejected.
        if (1 != number) {
            throw new McsException(McsError.IllegalInputParam, "catalogID/messageID/contact not the only one exist.", 0);
        }
    }

    public String pack() throws McsException {
        // Validation runs first, so an invalid request throws before any XML is produced.
        checkInput();
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<mgtMessageInfo>");
        xml.append("<ownerMSISDN>");
        xml.append(this.ownerMSISDN);
        xml.append("</ownerMSISDN>");
        // For example, catalogID {"a","b"} gives <catalogID
        // length="2"><ID>a</ID><ID>b</ID></catalogID>, while null or empty gives <catalogID
        // length="0" />.
        if (CommonUtil.isStrArrayNullOrEmpty(this.catalogID)) {
            xml.append("<catalogID length=\"0\" />");
        } else {
            xml.append("<catalogID length=\"" + this.catalogID.length + "\">");
            for (String element : this.catalogID) {
                xml.append("<ID>");
                xml.append(element);
                xml.append("</ID>");
            }
            xml.append("</catalogID>");
        }
        if (CommonUtil.isStrArrayNullOrEmpty(this.messageID)) {
            xml.append("<messageID length=\"0\" />");
        } else {
            xml.append("<messageID length=\"" + this.messageID.length + "\">");
            for (String element : this.messageID) {
                xml.append("<ID>");
                xml.append(element);
                xml.append("</ID>");
            }
            xml.append("</messageID>");
        }
        xml.append("<operate>");
        xml.append(this.operate);
        xml.append("</operate>");
        xml.append("<logType>");
        xml.append(this.logType);
        xml.append("</logType>");
        xml.append("<msgIdType>");
        xml.append(this.msgIdType);
        xml.append("</msgIdType>");
        // A null or empty msgType or contact is written as an empty element rather than being left
        // out, so every tag is always present.
        if (StringUtil.isNullOrEmpty(this.msgType)) {
            xml.append("<msgType />");
        } else {
            xml.append("<msgType>");
            xml.append(this.msgType);
            xml.append("</msgType>");
        }
        if (StringUtil.isNullOrEmpty(this.contact)) {
            xml.append("<contact />");
        } else {
            xml.append("<contact>");
            xml.append(this.contact);
            xml.append("</contact>");
        }
        xml.append("</mgtMessageInfo>");
        // The whole body, including the owner number, goes to the debug log.
        Logger.d(TAG, xml.toString());
        return xml.toString();
    }

    public String toString() {
        return "MgtMessageInfoReq [ownerMSISDN=" + this.ownerMSISDN + ", catalogID=" + Arrays.toString(this.catalogID) + ", messageID=" + Arrays.toString(this.messageID) + ", operate=" + this.operate + ", logType=" + this.logType + ", msgIdType=" + this.msgIdType + ", msgType=" + this.msgType + ", contact=" + this.contact + "]";
    }
}
