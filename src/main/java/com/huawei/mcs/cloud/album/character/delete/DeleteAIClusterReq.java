/*
 * Builds the deleteAICluster XML body from a classID, account and optional content IDs, validating
 * them in pack before getPack assembles the escaped elements.
 */
package com.huawei.mcs.cloud.album.character.delete;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class DeleteAIClusterReq extends McsInput {

    public String classID;
    public String account;
    public String[] contentIDs;

    /**
     * Checks run in the order classID, account, contentIDs and stop at the first failure: both
     * strings need 1 to 128 characters, and contentIDs may be null or empty but hold no more than
     * 50 entries.
     */
    private void checkInput() throws McsException{
        if (StringUtil.isNullOrEmpty(this.classID) || this.classID.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "classID is error", 0);
        } else if (StringUtil.isNullOrEmpty(this.account) || this.account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        } else if (contentIDs != null && contentIDs.length > 50) {
            throw new McsException(McsError.IllegalInputParam, "contentIDs length over 50", 0);
        }
    }

    // Escapes XML special characters in a value placed into the request body.
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // Escaping the ampersand first keeps the later entities intact; for example Tom's & Co
        // becomes Tom&apos;s &amp; Co.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private String getPack() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<deleteAICluster>");
        buffer.append("<deleteAIClusterReq>");
        buffer.append("<classID>").append(escapeXml(classID)).append("</classID>");
        buffer.append("<account>").append(escapeXml(account)).append("</account>");
        // The contentIDs element appears only for a non-empty array, with a length attribute
        // matching its ID children; two IDs give length="2" and two ID entries.
        if (null != contentIDs && contentIDs.length > 0) {
            buffer.append("<contentIDs length=\"").append(contentIDs.length).append("\">");
            for (String contentID : contentIDs) {
                buffer.append("<ID>").append(escapeXml(contentID)).append("</ID>");
            }
            buffer.append("</contentIDs>");
        }
        buffer.append("</deleteAIClusterReq>");
        buffer.append("</deleteAICluster>");
        return buffer.toString();
    }

    @Override
    public String pack() throws McsException {
        // checkInput throws before any XML is built, so callers never get a body for invalid
        // fields.
        this.checkInput();
        return this.getPack();
    }
}
