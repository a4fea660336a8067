/*
 * Builds the XML request body for a mail preview call from public fields that the caller sets
 * first. pack writes one string element per parameter inside an object element. Free-text values
 * pass through escapeXml so that special characters cannot break the markup, while the download
 * URL is URL-encoded instead. The remaining elements carry fixed values written into the code.
 */
package com.chinamobile.fakit.business.file.view.eml;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.net.URLEncoder;

public class GetEmlPreviewUrlInput extends McsInput {
    public String token;
    public String fileid;
    public String filedownurl;
    public String filename;
    public String comefrom;
    public String filesize;

    @Override
    public String pack() throws McsException {
        // escapeXml passes null through, and StringBuffer.append writes a null String as the four
        // letters null, so an unset token, fileid, filename or filesize appears as that text.
        // URLEncoder output holds only letters, digits, a few marks, plus signs and percent signs,
        // none of them special in XML, so it needs no escaping.
        String data = new StringBuffer()
                .append("<object>")
                .append("<string name=\"token\">")
                .append(escapeXml(token))
                .append("</string >")
                .append("<string name=\"fileid\">")
                .append(escapeXml(fileid))
                .append("</string>")
                .append("<string name=\"filedownurl\">")
                .append(URLEncoder.encode(filedownurl))
                .append("</string>")
                .append("<string name=\"filename\">")
                .append(escapeXml(filename))
                .append("</string>")
                .append("<string name=\"comefrom\">")
                .append("mcloud")
                .append("</string>")
                .append("<string name=\"longHTTP\">")
                .append("1")
                .append("</string>")
                .append("<string name=\"extend\">")
                .append("type=3&amp;filesize=" + escapeXml(filesize) + "&amp;fileoffset=0&amp;encoding=6")
                .append("</string>")
                .append("<string name=\"version\">")
                .append("1")
                .append("</string>")
                .append("<string name=\"OS\">")
                .append("android")
                .append("</string>")
                .append("</object>")
                .toString();
        return data;
    }

    /**
     * Replaces the five XML special characters with entities, e.g. a&"b becomes a&amp;&quot;b.
     * Null in gives null out.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
