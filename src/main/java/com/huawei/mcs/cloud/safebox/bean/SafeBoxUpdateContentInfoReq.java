/*
 * Builds a safeBoxUpdateContentInfo request carrying an owner, a content ID, a name, a description
 * and a tag list. pack validates the first three fields, then writes all five. desc and tagList
 * are written even when unset, as empty elements, so every request carries all five.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class SafeBoxUpdateContentInfoReq extends McsInput {

    public String   MSISDN;
    public String   contentID;
    public String   contentName;
    public String   desc;
    public String[] tagList;

    private void checkInput() throws McsException {
        // MSISDN allows 1 to 128 characters and contentID 1 to 32; either failure throws
        // IllegalInputParam.
        if (StringUtil.isNullOrEmpty(MSISDN) || MSISDN.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "MSISDN is error", 0);
        }

        if (StringUtil.isNullOrEmpty(contentID) || contentID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "contentID is error", 0);
        }
        
        // contentName allows 1 to 255 characters and is also rejected when
        // CommonUtil.containSpecialStrs returns true.
        if (StringUtil.isNullOrEmpty(contentName) || contentName.length() > 255
                || CommonUtil.containSpecialStrs(contentName)) {
            throw new McsException(McsError.IllegalInputParam, "contentName is error", 0);
        }

    }

    @Override
    public String pack() throws McsException {
        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<safeBoxUpdateContentInfo>");

        sb.append("<safeBoxUpdateContentInfoReq>");
        sb.append("<MSISDN>");
        sb.append(MSISDN);
        sb.append("</MSISDN>");

        sb.append("<contentID>");
        sb.append(contentID);
        sb.append("</contentID>");

        sb.append("<contentName>");
        // contentName is passed through CommonUtil.addCDATA, while desc and the tags below go
        // through escapeXml.
        sb.append(CommonUtil.addCDATA(contentName));
        sb.append("</contentName>");

        // A null desc is written as an empty <desc></desc> element rather than left out.
        if (desc == null) {
            sb.append("<desc>");
            sb.append("");
            sb.append("</desc>");
        } else {
            sb.append("<desc>");
            sb.append(escapeXml(desc));
            sb.append("</desc>");
        }

        // A non-empty array writes its size as the length attribute: {"a","b&c"} gives length="2"
        // with tags a and b&amp;c.
        if (tagList != null && tagList.length > 0) {
            sb.append("<tagList length=\"");
            sb.append(tagList.length);
            sb.append("\">");

            for (int i = 0; i < tagList.length; i++) {
                sb.append("<tag>");
                sb.append(escapeXml(tagList[i]));
                sb.append("</tag>");
            }
            sb.append("</tagList>");

        } else {
            // A null array and an empty array both produce <tagList length="0"></tagList>.
            sb.append("<tagList length=\"");
            sb.append(0);
            sb.append("\">");
            sb.append("</tagList>");
        }

        sb.append("</safeBoxUpdateContentInfoReq>");
        sb.append("</safeBoxUpdateContentInfo>");

        return sb.toString();
    }

    /**
     * Uses the same five-character entity escaping as the other requests. Null passes through as
     * null, although desc is null-checked before the call.
     */
    private static String escapeXml(Object value) {
        if (value == null) {
            return null;
        }
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

}
