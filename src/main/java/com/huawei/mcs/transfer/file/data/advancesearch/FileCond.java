/*
 * Packs a file search condition into a fileCond XML fragment for the advance search request.
 * checkInput runs first and throws on the first field that breaks its length rule. pack then
 * writes each child element in a fixed order, encoding any text. Every element except type is
 * written even when its field is null; type is left out when absent.
 */
package com.huawei.mcs.transfer.file.data.advancesearch;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class FileCond extends McsInput {

    /**
     * Length limits for each condition field. They are public, so callers can check values against
     * them before packing.
     */
    public static final int MAX_LENGTH_PRTCTLGID = 32;
    public static final int MAX_LENGTH_NAME = 512;
    public static final int MAX_LENGTH_TEXT = 512;
    public static final int MAX_LENGTH_TYPE = 16;
    public static final int MAX_LENGTH_DESC = 512;
    public static final int MAX_LENGTH_ETAG = 512;
    public static final int MAX_LENGTH_CMNT = 512;

    public String prtCtlgID;
    public String name;
    public String text;
    public String type;
    public String desc;
    public String etag;
    public String cmnt;

    /**
     * Null fields are skipped. Fields are checked in the order prtCtlgID, cmnt, desc, etag, name,
     * text, type, so only the first violation is reported.
     */
    private void checkInput() throws McsException {
        if (null != prtCtlgID && prtCtlgID.length() > MAX_LENGTH_PRTCTLGID) {
            throw new McsException(McsError.IllegalInputParam, "FileCond pack() prtCtlgID length over "
                    + MAX_LENGTH_PRTCTLGID + ".", 0);
        }

        if (null != cmnt && cmnt.length() > MAX_LENGTH_CMNT) {
            throw new McsException(McsError.IllegalInputParam, "FileCond pack() cmnt length over " + MAX_LENGTH_CMNT
                    + ".", 0);
        }

        if (null != desc && desc.length() > MAX_LENGTH_DESC) {
            throw new McsException(McsError.IllegalInputParam, "FileCond pack() desc length over " + MAX_LENGTH_DESC
                    + ".", 0);
        }

        if (null != etag && etag.length() > MAX_LENGTH_ETAG) {
            throw new McsException(McsError.IllegalInputParam, "FileCond pack() etag length over " + MAX_LENGTH_ETAG
                    + ".", 0);
        }

        if (null != name && name.length() > MAX_LENGTH_NAME) {
            throw new McsException(McsError.IllegalInputParam, "FileCond pack() name length over " + MAX_LENGTH_NAME
                    + ".", 0);
        }

        if (null != text && text.length() > MAX_LENGTH_TEXT) {
            throw new McsException(McsError.IllegalInputParam, "FileCond pack() text length over " + MAX_LENGTH_TEXT
                    + ".", 0);
        }

        // type is the one field held to an exact length: a non-null type must be exactly 16
        // characters, so both a 15-character value and an empty string throw.
        if (null != type && type.length() != MAX_LENGTH_TYPE) {
            throw new McsException(McsError.IllegalInputParam, "FileCond pack() type length shoud be "
                    + MAX_LENGTH_TYPE + ".", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<fileCond>");
        // A null field gives an empty element. This guard is needed because escape returns null
        // for null, and StringBuffer would append that as the text null.
        sb.append("<prtCtlgID>").append(null == prtCtlgID ? "" : escape(prtCtlgID)).append("</prtCtlgID>");
        sb.append("<name>");
        if (null != name) {
            sb.append(escape(name));
        }
        sb.append("</name>");

        sb.append("<text>");
        if (null != text) {
            sb.append(escape(text));
        }
        sb.append("</text>");

        // type is the only element that may be left out; any non-null type reaching this point has
        // already been checked to be 16 characters long.
        if (!StringUtil.isNullOrEmpty(type)) {
            sb.append("<type>").append(escape(type)).append("</type>");
        }

        sb.append("<desc>");
        if (null != desc) {
            sb.append(escape(desc));
        }
        sb.append("</desc>");

        sb.append("<etag>");
        if (null != etag) {
            sb.append(escape(etag));
        }
        sb.append("</etag>");

        sb.append("<cmnt>");
        if (null != cmnt) {
            sb.append(escape(cmnt));
        }
        sb.append("</cmnt>");

        sb.append("</fileCond>");

        return sb.toString();
    }

    /**
     * HTML-encodes XML-special characters; null passes through unchanged, which is why each call
     * above is guarded.
     */
    private static String escape(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    @Override
    public String toString() {
        return "FileCond [prtCtlgID=" + prtCtlgID + ", name=" + name + ", text=" + text + ", type=" + type + ", desc="
                + desc + ", etag=" + etag + ", cmnt=" + cmnt + "]";
    }

}
