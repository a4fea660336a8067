/*
 * Builds the XML body for a template SMS. pack writes a fixed sequence: tmplId, an empty sender
 * element, then args and recvMSISDN as item lists tagged with their length. Every text value goes
 * through escapeXml first.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.send3rdSms;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;

public class Send3rdSmsReq extends McsInput {
    public String tmplId;
    public String sender;
    public String[] args;
    public String[] recvMSISDN;

    public Send3rdSmsReq() {

    }

    @Override
    public String pack() throws McsException {
        checkInput();

        StringBuffer packedData = new StringBuffer();
        packedData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        packedData.append("<send3rdSms>");
        packedData.append("<send3rdSmsReq>");
        packedData.append("<tmplId>");
        packedData.append(escapeXml(tmplId));
        packedData.append("</tmplId>");
        // The sender element is always written with no content.
        packedData.append("<sender>");
        packedData.append("</sender>");
        //args
        if(CommonUtil.isStrArrayNullOrEmpty(args)) {
            packedData.append("<args length=\"0\">");
        } else {
            // The length attribute holds the array size, e.g. args {"A","B"} gives <args
            // length="2"><item>A</item><item>B</item></args>.
            packedData.append("<args length=\"");
            packedData.append(args.length);
            packedData.append("\">");
            for(String arg : args) {
                packedData.append("<item>");
                packedData.append(escapeXml(arg));
                packedData.append("</item>");
            }
        }
        packedData.append("</args>");

        //recvMSISDN
        if(CommonUtil.isStrArrayNullOrEmpty(recvMSISDN)) {
            packedData.append("<recvMSISDN length=\"0\">");
        } else {
            packedData.append("<recvMSISDN length=\"");
            packedData.append(recvMSISDN.length);
            packedData.append("\">");
            for(String recver : recvMSISDN) {
                packedData.append("<item>");
                packedData.append(escapeXml(recver));
                packedData.append("</item>");
            }
        }
        packedData.append("</recvMSISDN>");
        packedData.append("</send3rdSmsReq>");
        packedData.append("</send3rdSms>");

        return packedData.toString();
    }

    // Escapes XML markup characters so values cannot alter the request structure
    private static String escapeXml(String value) {
        // Null is returned as null and is not escaped.
        if (value == null) {
            return null;
        }
        // The buffer is sized to the input, and it grows when escaping adds characters.
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                // For example, "a<b & c" becomes "a&lt;b &amp; c".
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                case '\'':
                    escaped.append("&apos;");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }

    private void checkInput() throws McsException {
    }
}
