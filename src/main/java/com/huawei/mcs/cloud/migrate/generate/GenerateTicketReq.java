/*
 * Holds the four values for a ticket-generation request and serializes them into an XML document.
 * pack runs checkInput first, so a null, empty or too-long field stops serialization with an
 * McsException before any XML is built. Otherwise each value is escaped and written in a fixed
 * element order under a root element.
 */
package com.huawei.mcs.cloud.migrate.generate;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class GenerateTicketReq extends McsInput {
    private String account;
    private String deviceID;
    private String taskID;
    private String token;

    public GenerateTicketReq(String account, String token, String deviceID, String taskID) {
        this.account = account;
        this.token = token;
        this.deviceID = deviceID;
        this.taskID = taskID;
    }

    /**
     * Checks account, token, taskID and deviceID in that order and throws on the first failure, so
     * one call reports one problem. Null or empty fails, as do lengths over 128, 256, 40 and 128
     * characters. For example, a 41-character taskID throws before deviceID is looked at.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(this.account) || this.account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "VerfyCode pack() account is null or error.", 0);
        } else if (StringUtil.isNullOrEmpty(this.token) || this.token.length() > 256) {
            throw new McsException(McsError.IllegalInputParam, "VerfyCode pack() token is null or error.", 0);
        } else if (StringUtil.isNullOrEmpty(this.taskID) || this.taskID.length() > 40) {
            throw new McsException(McsError.IllegalInputParam, "VerfyCode pack() taskID is null or error.", 0);
        } else if (StringUtil.isNullOrEmpty(this.deviceID) || this.deviceID.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "VerfyCode pack() deviceID is null or error.", 0);
        }
    }

    // Escapes XML special characters so field values cannot alter the request document.
    private static String escapeXml(String value) {
        // Order matters: ampersands go first, so "a&<" becomes "a&amp;&lt;" and the ampersands
        // added by later replacements are left alone.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    public String pack() throws McsException {
        // Validation comes first so escapeXml is never handed a null value, which it would
        // dereference.
        checkInput();
        StringBuilder xmlBuilder = new StringBuilder();
        xmlBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xmlBuilder.append("<root>");
        // Limits apply to the raw values, and escaping can lengthen them. For example, a
        // 128-character account made only of "&" grows to 640 characters in the body.
        xmlBuilder.append("<account>").append(escapeXml(this.account)).append("</account>");
        xmlBuilder.append("<token>").append(escapeXml(this.token)).append("</token>");
        xmlBuilder.append("<deviceID>").append(escapeXml(this.deviceID)).append("</deviceID>");
        xmlBuilder.append("<taskID>").append(escapeXml(this.taskID)).append("</taskID>");
        xmlBuilder.append("</root>");
        return xmlBuilder.toString();
    }
}
