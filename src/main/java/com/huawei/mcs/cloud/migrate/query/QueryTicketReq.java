/*
 * Holds five values for a ticket query and serializes them into an XML body after validation. pack
 * validates first, then writes the escaped values in a fixed element order. The ticket element is
 * the only addition over the generation request.
 */
package com.huawei.mcs.cloud.migrate.query;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class QueryTicketReq extends McsInput {
    private String account;
    private String deviceID;
    private String taskID;
    private String ticket;
    private String token;

    /**
     * Parameters run account, token, deviceID, taskID, ticket; all are strings, so swapping two
     * still compiles.
     */
    public QueryTicketReq(String account, String token, String deviceID, String taskID, String ticket) {
        this.account = account;
        this.token = token;
        this.deviceID = deviceID;
        this.taskID = taskID;
        this.ticket = ticket;
    }

    /**
     * Checks account, token, taskID, deviceID and ticket in that order and throws on the first
     * failure. Null or empty fails, as do lengths over 128, 256, 40, 128 and 36 characters. For
     * example, a 37-character ticket fails only after the other four have passed.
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
        } else if (StringUtil.isNullOrEmpty(this.ticket) || this.ticket.length() > 36) {
            throw new McsException(McsError.IllegalInputParam, "VerfyCode pack() ticket is null or error.", 0);
        }
    }

    // Escapes XML special characters so field values cannot alter the request document.
    private static String escapeXml(String value) {
        // "&" must be replaced first. Otherwise the ampersand inside entities from later
        // replacements would be escaped again, turning "<" into "&amp;lt;".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    public String pack() throws McsException {
        // Must run before escaping, since escapeXml would throw NullPointerException on a null
        // field.
        checkInput();
        StringBuilder xmlBuilder = new StringBuilder();
        xmlBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xmlBuilder.append("<root>");
        // Lengths were checked before escaping. A 36-character ticket made only of single quotes
        // becomes 216 characters, because each turns into the six-character "&apos;".
        xmlBuilder.append("<account>").append(escapeXml(this.account)).append("</account>");
        xmlBuilder.append("<token>").append(escapeXml(this.token)).append("</token>");
        xmlBuilder.append("<deviceID>").append(escapeXml(this.deviceID)).append("</deviceID>");
        xmlBuilder.append("<taskID>").append(escapeXml(this.taskID)).append("</taskID>");
        // The ticket element is written last, after taskID.
        xmlBuilder.append("<ticket>").append(escapeXml(this.ticket)).append("</ticket>");
        xmlBuilder.append("</root>");
        return xmlBuilder.toString();
    }
}
