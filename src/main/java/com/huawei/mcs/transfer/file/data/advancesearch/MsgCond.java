/*
 * Packs the nine optional string fields of a message search condition into a msgCond XML fragment.
 * checkInput caps the length of each non-null field and throws on the first violation. pack then
 * writes all nine child elements in a fixed order. Null fields become empty elements rather than
 * being left out, so every fragment has the same nine children.
 */
package com.huawei.mcs.transfer.file.data.advancesearch;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class MsgCond extends McsInput {

    /**
     * Per-field length caps: snd allows 128 characters, type 30, cmnt 210, and every other field
     * 512.
     */
    private static final int MAX_LENGTH_SND = 128;
    private static final int MAX_LENGTH_RCV = 512;
    private static final int MAX_LENGTH_CC = 512;
    private static final int MAX_LENGTH_BCC = 512;
    private static final int MAX_LENGTH_TYPE = 30;
    private static final int MAX_LENGTH_TTL = 512;
    private static final int MAX_LENGTH_TXT = 512;
    private static final int MAX_LENGTH_CMNT = 210;
    private static final int MAX_LENGTH_ATTINFO = 512;
    public String snd;
    public String rcv;
    public String cc;
    public String bcc;
    public String type;
    public String ttl;
    public String txt;
    public String cmnt;
    public String attInfo;

    /**
     * Fields are checked in declaration order, snd first and attInfo last. A null field is never
     * rejected, while a cmnt of 211 characters throws even though txt would accept up to 512.
     */
    private void checkInput() throws McsException {
        if (null != snd && snd.length() > MAX_LENGTH_SND) {
            throw new McsException(McsError.IllegalInputParam, "MsgCond pack() snd length over " + MAX_LENGTH_SND
                    + ".", 0);
        }

        if (null != rcv && rcv.length() > MAX_LENGTH_RCV) {
            throw new McsException(McsError.IllegalInputParam, "MsgCond pack() rcv length over " + MAX_LENGTH_RCV
                    + ".", 0);
        }

        if (null != cc && cc.length() > MAX_LENGTH_CC) {
            throw new McsException(McsError.IllegalInputParam, "MsgCond pack() cc length over " + MAX_LENGTH_CC + ".",
                    0);
        }

        if (null != bcc && bcc.length() > MAX_LENGTH_BCC) {
            throw new McsException(McsError.IllegalInputParam, "MsgCond pack() bcc length over " + MAX_LENGTH_BCC + ".",
                    0);
        }

        if (null != type && type.length() > MAX_LENGTH_TYPE) {
            throw new McsException(McsError.IllegalInputParam, "MsgCond pack() type length over " + MAX_LENGTH_TYPE
                    + ".", 0);
        }

        if (null != ttl && ttl.length() > MAX_LENGTH_TTL) {
            throw new McsException(McsError.IllegalInputParam, "MsgCond pack() ttl length over " + MAX_LENGTH_TTL + ".",
                    0);
        }

        if (null != txt && txt.length() > MAX_LENGTH_TXT) {
            throw new McsException(McsError.IllegalInputParam, "MsgCond pack() txt length over " + MAX_LENGTH_TXT + ".",
                    0);
        }

        if (null != cmnt && cmnt.length() > MAX_LENGTH_CMNT) {
            throw new McsException(McsError.IllegalInputParam, "MsgCond pack() cmnt length over " + MAX_LENGTH_CMNT
                    + ".", 0);
        }

        if (null != attInfo && attInfo.length() > MAX_LENGTH_ATTINFO) {
            throw new McsException(McsError.IllegalInputParam, "MsgCond pack() attInfo length over "
                    + MAX_LENGTH_ATTINFO + ".", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        // Every element is written whatever the field values, so a condition with only snd set
        // still carries eight empty elements besides the encoded snd.
        return new StringBuffer().append("<msgCond>").append("<snd>").append(escape(snd)).append("</snd>")
                .append("<rcv>").append(escape(rcv)).append("</rcv>").append("<cc>").append(escape(cc))
                .append("</cc>").append("<bcc>").append(escape(bcc)).append("</bcc>").append("<type>")
                .append(escape(type)).append("</type>").append("<ttl>").append(escape(ttl)).append("</ttl>")
                .append("<txt>").append(escape(txt)).append("</txt>").append("<cmnt>").append(escape(cmnt))
                .append("</cmnt>").append("<attInfo>").append(escape(attInfo)).append("</attInfo>")
                .append("</msgCond>").toString();
    }

    /**
     * Turns null into an empty string so the chained appends never write the text null. Every
     * other value is HTML-encoded so it cannot break the surrounding XML.
     */
    private static String escape(String value) {
        return value == null ? "" : TextUtils.htmlEncode(value);
    }

    @Override
    public String toString() {
        // Prints raw field values, without the encoding that pack applies.
        return "MsgCond [snd=" + snd + ", rcv=" + rcv + ", cc=" + cc + ", bcc=" + bcc + ", type=" + type + ", ttl="
                + ttl + ", txt=" + txt + ", cmnt=" + cmnt + ", attInfo=" + attInfo + "]";
    }

}
