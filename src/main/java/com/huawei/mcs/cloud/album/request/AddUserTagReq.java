/*
 * Builds the XML body for creating a user tag. pack validates first, then writes account as plain
 * text and tagName and descInfo inside CDATA sections.
 */
package com.huawei.mcs.cloud.album.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class AddUserTagReq extends McsInput {

    public String account;
    public String tagName;
    public String descInfo;

    /**
     * account and tagName must each hold 1 to 128 chars; descInfo is optional.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        if (StringUtil.isNullOrEmpty(tagName) || tagName.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "tagName is error", 0);
        }
    }

    // Splits any "]]>" so user text cannot close the CDATA section early
    private static String escapeCdata(String value) {
        return value == null ? "" : value.replace("]]>", "]]]]><![CDATA[>");
    }

    public String pack() throws McsException {
        checkInput();
        StringBuffer buffer = new StringBuffer();
        buffer.append("<addUserTag>");
        buffer.append("<addUserTagReq>");
        buffer.append("<account>");
        buffer.append(account);
        buffer.append("</account>");
        // Example: the tagName a]]>b is written as <![CDATA[a]]]]><![CDATA[>b]]>, which an XML
        // parser reads back as a]]>b.
        buffer.append("<tagName><![CDATA[");
        buffer.append(escapeCdata(tagName));
        buffer.append("]]></tagName>");
        // A null descInfo still yields an empty descInfo element, because escapeCdata maps null to
        // empty text.
        buffer.append("<descInfo><![CDATA[");
        buffer.append(escapeCdata(descInfo));
        buffer.append("]]></descInfo>");
        buffer.append("</addUserTagReq>");
        buffer.append("</addUserTag>");
        return buffer.toString();
    }
}
