/*
 * Builds the XML object string that pack returns for an email-file preview request to the MCS
 * request layer. The caller sets the public fields before pack is called.
 */
package com.chinamobile.mcloud.client.logic.eml.bean;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.net.URLEncoder;

public class GetEmlPreviewUrlInput extends McsInput {

    public String token;
    public String fileid;
    public String filedownurl;
    public String filename;
    public String filesize;
    public String comefrom;

    @Override
    public String pack() throws McsException {
        StringBuffer sb = new StringBuffer();

        // Values sit inside XML text, so the download URL is URL-encoded, the file name is
        // HTML-escaped and the extend value writes its ampersands as &amp;. A null file name is
        // appended as the text null, and a null download URL makes URLEncoder throw. The comefrom
        // field is never read: mcloud is always sent.
        sb.append("<object>")
                .append("<string name=\"token\">").append(token).append("</string >")
                .append("<string name=\"fileid\">").append(fileid).append("</string>")
                .append("<string name=\"filedownurl\">").append(URLEncoder.encode(filedownurl)).append("</string>")
                .append("<string name=\"filename\">").append(filename == null ? null : TextUtils.htmlEncode(filename)).append("</string>")
                .append("<string name=\"comefrom\">").append("mcloud").append("</string>")
                .append("<string name=\"longHTTP\">").append("1").append("</string>")
                .append("<string name=\"extend\">")
                .append("type=3&amp;filesize=" +filesize+ "&amp;fileoffset=0&amp;encoding=6")
                .append("</string>")
                .append("<string name=\"version\">").append("1").append("</string>")
                .append("<string name=\"OS\">").append("android").append("</string>")
                .append("</object>");
        return sb.toString();
    }
}
