/*
 * Turns a UniMsg plus a user-type number into the XML text of an addMsg request. pack() is the
 * entry point: it validates through checkParam and checkUniMsgParam, then serializes through
 * convertUniMsgToStr, which writes each field in a fixed element order and logs the result.
 * Validation stops at the first field that is too long or that CommonUtil.containSpecialStrs
 * flags, and throws McsException with IllegalInputParam, so nothing is built or logged for a
 * rejected message. Callers must assign uniMsg before pack(), because both steps read it with no
 * null test.
 */
package com.huawei.mcs.cloud.msg.data.addmsg;

import com.huawei.mcs.cloud.msg.data.MsgCtn;
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

/**
 * Input object whose pack() returns the serialized addMsg XML; its state is the two public fields,
 * which pack() reads but never changes.
 */
public class AddMsgReq extends McsInput {
    /**
     * Log tag for the packed-data line written by convertUniMsgToStr.
     */
    private static final String TAG = "AddMsgReq";

    /**
     * Message to add; it must be non-null when pack() runs, because checkUniMsgParam reads
     * uniMsg.msgID on its first line and would throw NullPointerException.
     */
    public UniMsg uniMsg;
    /**
     * Written unvalidated as the usrType element, a sibling of uniMsg under addMsg; it stays 0
     * unless the caller sets it.
     */
    public int usrType = 0;

    /**
     * Single validation hook called by pack(); it covers uniMsg only, so usrType and every
     * non-string UniMsg field pass through unchecked.
     */
    private void checkParam() throws McsException {
        checkUniMsgParam();
    }

    /**
     * Each string rule has two parts: a null value is skipped, and otherwise the value must not
     * exceed its cap in String.length() units and must not be flagged by containSpecialStrs.
     * Checks run in the order below and the first failure throws, so the exception names only that
     * field; e.g. a 33-character msgID fails here even if later fields are also bad, while a
     * 32-character one moves on to the next check.
     */
    private void checkUniMsgParam() throws McsException {
        if (uniMsg.msgID != null && uniMsg.msgID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "MsgID is error", 0);
        }
        if (uniMsg.msgID != null && CommonUtil.containSpecialStrs(uniMsg.msgID)) {
            throw new McsException(McsError.IllegalInputParam, "MsgID is error", 0);
        }
        // oID, usr and snd share a cap of 128, while rcv, cc, bcc, attachInfo and extInfo allow up
        // to 1024.
        if (uniMsg.oID != null && uniMsg.oID.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "oID is error", 0);
        }
        if (uniMsg.oID != null && CommonUtil.containSpecialStrs(uniMsg.oID)) {
            throw new McsException(McsError.IllegalInputParam, "oID is error", 0);
        }
        if (uniMsg.usr != null && uniMsg.usr.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "user is error", 0);
        }
        if (uniMsg.usr != null && CommonUtil.containSpecialStrs(uniMsg.usr)) {
            throw new McsException(McsError.IllegalInputParam, "user is error", 0);
        }
        if (uniMsg.rcv != null && uniMsg.rcv.length() > 1024) {
            throw new McsException(McsError.IllegalInputParam, "Rcv is error", 0);
        }
        if (uniMsg.rcv != null && CommonUtil.containSpecialStrs(uniMsg.rcv)) {
            throw new McsException(McsError.IllegalInputParam, "Rcv is error", 0);
        }
        if (uniMsg.snd != null && uniMsg.snd.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "sed is error", 0);
        }
        if (uniMsg.snd != null && CommonUtil.containSpecialStrs(uniMsg.snd)) {
            throw new McsException(McsError.IllegalInputParam, "sed is error", 0);
        }
        // ttl gets only the 4000 length cap and no containSpecialStrs check; its failure message
        // carries the actual length and the full ttl text.
        if (uniMsg.ttl != null && uniMsg.ttl.length() > 4000) {
            throw new McsException(McsError.IllegalInputParam, "ttl is error" + uniMsg.ttl.length() + ", ttl:" + uniMsg.ttl, 0);
        }
        // t allows at most 14 characters, so a 15-character value fails.
        if (uniMsg.t != null && uniMsg.t.length() > 14) {
            throw new McsException(McsError.IllegalInputParam, "t is error", 0);
        }
        if (uniMsg.t != null && CommonUtil.containSpecialStrs(uniMsg.t)) {
            throw new McsException(McsError.IllegalInputParam, "t is error", 0);
        }
        if (uniMsg.cc != null && uniMsg.cc.length() > 1024) {
            throw new McsException(McsError.IllegalInputParam, "cc is error", 0);
        }
        if (uniMsg.cc != null && CommonUtil.containSpecialStrs(uniMsg.cc)) {
            throw new McsException(McsError.IllegalInputParam, "cc is error", 0);
        }
        if (uniMsg.bcc != null && uniMsg.bcc.length() > 1024) {
            throw new McsException(McsError.IllegalInputParam, "bcc is error", 0);
        }
        if (uniMsg.bcc != null && CommonUtil.containSpecialStrs(uniMsg.bcc)) {
            throw new McsException(McsError.IllegalInputParam, "bcc is error", 0);
        }
        if (uniMsg.ctlg != null && uniMsg.ctlg.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "ctlg is error", 0);
        }
        if (uniMsg.ctlg != null && CommonUtil.containSpecialStrs(uniMsg.ctlg)) {
            throw new McsException(McsError.IllegalInputParam, "ctlg is error", 0);
        }
        // txt shares the 4000 cap with ttl but, unlike ttl, must also pass containSpecialStrs.
        if (uniMsg.txt != null && uniMsg.txt.length() > 4000) {
            throw new McsException(McsError.IllegalInputParam, "txt is error", 0);
        }
        if (uniMsg.txt != null && CommonUtil.containSpecialStrs(uniMsg.txt)) {
            throw new McsException(McsError.IllegalInputParam, "txt is error", 0);
        }
        if (uniMsg.mCls != null && uniMsg.mCls.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "MCls is error", 0);
        }
        if (uniMsg.mCls != null && CommonUtil.containSpecialStrs(uniMsg.mCls)) {
            throw new McsException(McsError.IllegalInputParam, "MCls is error", 0);
        }
        // mdType has the smallest string cap in this method, 7 characters.
        if (uniMsg.mdType != null && uniMsg.mdType.length() > 7) {
            throw new McsException(McsError.IllegalInputParam, "MdType is error", 0);
        }
        if (uniMsg.mdType != null && CommonUtil.containSpecialStrs(uniMsg.mdType)) {
            throw new McsException(McsError.IllegalInputParam, "MdType is error", 0);
        }
        if (uniMsg.pID != null && uniMsg.pID.length() > 40) {
            throw new McsException(McsError.IllegalInputParam, "pID is error", 0);
        }
        if (uniMsg.pID != null && CommonUtil.containSpecialStrs(uniMsg.pID)) {
            throw new McsException(McsError.IllegalInputParam, "pID is error", 0);
        }
        if (uniMsg.cmnt != null && uniMsg.cmnt.length() > 210) {
            throw new McsException(McsError.IllegalInputParam, "Cmnt is error", 0);
        }
        if (uniMsg.cmnt != null && CommonUtil.containSpecialStrs(uniMsg.cmnt)) {
            throw new McsException(McsError.IllegalInputParam, "Cmnt is error", 0);
        }
        if (uniMsg.attachInfo != null && uniMsg.attachInfo.length() > 1024) {
            throw new McsException(McsError.IllegalInputParam, "AttachInfo is error", 0);
        }
        if (uniMsg.attachInfo != null && CommonUtil.containSpecialStrs(uniMsg.attachInfo)) {
            throw new McsException(McsError.IllegalInputParam, "AttachInfo is error", 0);
        }
        // The content array may hold at most 30 entries; 31 entries fail before any entry is
        // looked at, and an empty array passes.
        if (uniMsg.ctnLst != null && uniMsg.ctnLst.length > 30) {
            throw new McsException(McsError.IllegalInputParam, "CtnLst is error", 0);
        }
        if (uniMsg.ctnLst != null) {
            for (MsgCtn ctn : uniMsg.ctnLst) {
                // A null entry is rejected here; convertUniMsgToStr later reads ctn.sn on every
                // entry without a null test, so this check must stay ahead of serialization.
                if (ctn == null) {
                    throw new McsException(McsError.IllegalInputParam, "MsgCtn is error", 0);
                }
                // Entry names allow up to 255 characters, the only 255 cap in this method.
                if (ctn.name != null && ctn.name.length() > 255) {
                    throw new McsException(McsError.IllegalInputParam, "MsgCtn name is error", 0);
                }
                if (ctn.name != null && CommonUtil.containSpecialStrs(ctn.name)) {
                    throw new McsException(McsError.IllegalInputParam, "MsgCtn name is error", 0);
                }
                // url only gets a length cap of 1024, with no containSpecialStrs check; it is
                // written inside CDATA.
                if (ctn.url != null && ctn.url.length() > 1024) {
                    throw new McsException(McsError.IllegalInputParam, "MsgCtn url is error", 0);
                }
                // cid shares the 32 cap with msgID, ctlg and mCls.
                if (ctn.cid != null && ctn.cid.length() > 32) {
                    throw new McsException(McsError.IllegalInputParam, "MsgCtn cid is error", 0);
                }
                if (ctn.cid != null && CommonUtil.containSpecialStrs(ctn.cid)) {
                    throw new McsException(McsError.IllegalInputParam, "MsgCtn cid is error", 0);
                }
            }
        }
        if (uniMsg.channel != null && uniMsg.channel.length() > 10) {
            throw new McsException(McsError.IllegalInputParam, "Channel is error", 0);
        }
        if (uniMsg.channel != null && CommonUtil.containSpecialStrs(uniMsg.channel)) {
            throw new McsException(McsError.IllegalInputParam, "Channel is error", 0);
        }
        // extInfo is the last field checked, so returning normally means every rule above held.
        if (uniMsg.extInfo != null && uniMsg.extInfo.length() > 1024) {
            throw new McsException(McsError.IllegalInputParam, "ExtInfo is error", 0);
        }
        if (uniMsg.extInfo != null && CommonUtil.containSpecialStrs(uniMsg.extInfo)) {
            throw new McsException(McsError.IllegalInputParam, "ExtInfo is error", 0);
        }
    }

    /**
     * Element order is fixed by this sequence. A null string field becomes an empty element. Only
     * rcv, snd, ttl and each content url go through CommonUtil.addCDATA; every other value is
     * appended unchanged.
     */
    private String convertUniMsgToStr() {
        // Fields go into a StringBuffer in one pass; nothing here re-checks lengths, so this
        // method relies on pack() having run checkParam first.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<addMsg>");
        buffer.append("<uniMsg>");
        buffer.append("<msgID>");
        buffer.append(uniMsg.msgID == null ? "" : uniMsg.msgID);
        buffer.append("</msgID>");
        buffer.append("<oID>");
        buffer.append(uniMsg.oID == null ? "" : uniMsg.oID);
        buffer.append("</oID>");
        buffer.append("<usr>");
        buffer.append(uniMsg.usr == null ? "" : uniMsg.usr);
        buffer.append("</usr>");
        buffer.append("<rcv>");
        buffer.append(uniMsg.rcv == null ? "" : CommonUtil.addCDATA(uniMsg.rcv));
        buffer.append("</rcv>");
        buffer.append("<snd>");
        buffer.append(uniMsg.snd == null ? "" : CommonUtil.addCDATA(uniMsg.snd));
        buffer.append("</snd>");
        buffer.append("<ttl>");
        buffer.append(uniMsg.ttl == null ? "" : CommonUtil.addCDATA(uniMsg.ttl));
        buffer.append("</ttl>");
        buffer.append("<ttlType>");
        // ttlType, mType, drct, lType, sz, osz, flt, txtType, impt, dFlg, rdFlg, rpFlg, state,
        // fwdFlg and cNum are appended directly, with no null substitution or CDATA.
        buffer.append(uniMsg.ttlType);
        buffer.append("</ttlType>");
        buffer.append("<mType>");
        buffer.append(uniMsg.mType);
        buffer.append("</mType>");
        buffer.append("<drct>");
        buffer.append(uniMsg.drct);
        buffer.append("</drct>");
        buffer.append("<lType>");
        buffer.append(uniMsg.lType);
        buffer.append("</lType>");
        buffer.append("<t>");
        buffer.append(uniMsg.t == null ? "" : uniMsg.t);
        buffer.append("</t>");
        buffer.append("<sz>");
        buffer.append(uniMsg.sz);
        buffer.append("</sz>");
        buffer.append("<osz>");
        buffer.append(uniMsg.osz);
        buffer.append("</osz>");
        buffer.append("<flt>");
        buffer.append(uniMsg.flt);
        buffer.append("</flt>");
        buffer.append("<cc>");
        buffer.append(uniMsg.cc == null ? "" : uniMsg.cc);
        buffer.append("</cc>");
        buffer.append("<bcc>");
        buffer.append(uniMsg.bcc == null ? "" : uniMsg.bcc);
        buffer.append("</bcc>");
        buffer.append("<ctlg>");
        buffer.append(uniMsg.ctlg == null ? "" : uniMsg.ctlg);
        buffer.append("</ctlg>");
        buffer.append("<txt>");
        buffer.append(uniMsg.txt == null ? "" : uniMsg.txt);
        buffer.append("</txt>");
        buffer.append("<txtType>");
        buffer.append(uniMsg.txtType);
        buffer.append("</txtType>");
        buffer.append("<mCls>");
        buffer.append(uniMsg.mCls == null ? "" : uniMsg.mCls);
        buffer.append("</mCls>");
        buffer.append("<mdType>");
        buffer.append(uniMsg.mdType == null ? "" : uniMsg.mdType);
        buffer.append("</mdType>");
        buffer.append("<pID>");
        buffer.append(uniMsg.pID == null ? "" : uniMsg.pID);
        buffer.append("</pID>");
        buffer.append("<impt>");
        buffer.append(uniMsg.impt);
        buffer.append("</impt>");
        buffer.append("<dFlg>");
        buffer.append(uniMsg.dFlg);
        buffer.append("</dFlg>");
        buffer.append("<rdFlg>");
        buffer.append(uniMsg.rdFlg);
        buffer.append("</rdFlg>");
        buffer.append("<rpFlg>");
        buffer.append(uniMsg.rpFlg);
        buffer.append("</rpFlg>");
        buffer.append("<state>");
        buffer.append(uniMsg.state);
        buffer.append("</state>");
        buffer.append("<fwdFlg>");
        buffer.append(uniMsg.fwdFlg);
        buffer.append("</fwdFlg>");
        buffer.append("<cmnt>");
        buffer.append(uniMsg.cmnt == null ? "" : uniMsg.cmnt);
        buffer.append("</cmnt>");
        buffer.append("<cNum>");
        buffer.append(uniMsg.cNum);
        buffer.append("</cNum>");
        buffer.append("<attachInfo>");
        buffer.append(uniMsg.attachInfo == null ? "" : uniMsg.attachInfo);
        buffer.append("</attachInfo>");
        // A non-empty list writes its size as the length attribute, then one msgCtn block per
        // entry in array order; e.g. two entries give <ctnLst length="2"> followed by two msgCtn
        // elements.
        if (uniMsg.ctnLst != null && uniMsg.ctnLst.length > 0) {
            buffer.append("<ctnLst length=\"");
            buffer.append(uniMsg.ctnLst.length);
            buffer.append("\">");
            for (MsgCtn ctn : uniMsg.ctnLst) {
                buffer.append("<msgCtn>");
                buffer.append("<sn>");
                // Element order within msgCtn is sn, name, size, type, url, cid, ctn; a null name
                // or cid becomes an empty element.
                buffer.append(ctn.sn);
                buffer.append("</sn>");
                buffer.append("<name>");
                buffer.append(ctn.name == null ? "" : ctn.name);
                buffer.append("</name>");
                buffer.append("<size>");
                buffer.append(ctn.size);
                buffer.append("</size>");
                buffer.append("<type>");
                buffer.append(ctn.type);
                buffer.append("</type>");
                buffer.append("<url>");
                buffer.append(ctn.url == null ? "" : CommonUtil.addCDATA(ctn.url));
                buffer.append("</url>");
                buffer.append("<cid>");
                buffer.append(ctn.cid == null ? "" : ctn.cid);
                buffer.append("</cid>");
                buffer.append("<ctn>");
                buffer.append(ctn.ctn);
                buffer.append("</ctn>");
                buffer.append("</msgCtn>");
            }
        } else {
            // A null or empty list still emits the wrapper, giving <ctnLst length="0"></ctnLst>,
            // because the closing tag after this branch is shared by both cases.
            buffer.append("<ctnLst length=\"0\">");
        }
        buffer.append("</ctnLst>");
        buffer.append("<channel>");
        buffer.append(uniMsg.channel == null ? "" : uniMsg.channel);
        buffer.append("</channel>");
        buffer.append("<extInfo>");
        buffer.append(uniMsg.extInfo == null ? "" : uniMsg.extInfo);
        buffer.append("</extInfo>");
        buffer.append("</uniMsg>");
        // uniMsg is already closed here, so usrType sits directly under addMsg rather than inside
        // the message.
        buffer.append("<usrType>");
        buffer.append(usrType);
        buffer.append("</usrType>");
        buffer.append("</addMsg>");
        // The complete packed XML, including all field values, is logged under TAG before it is
        // returned.
        Logger.d(TAG, "input.pack, packedData = " + buffer.toString());
        return buffer.toString();
    }

    @Override
    public String pack() throws McsException {
        // Validation comes first: any failing field throws McsException here, and
        // convertUniMsgToStr is never reached.
        checkParam();
        return convertUniMsgToStr();
    }
    
    @Override
    public String toString() {
        // String concatenation calls uniMsg.toString(), or prints null when uniMsg is unset.
        return "AddMsgReq [uniMsg=" + uniMsg
                + ", usrType=" + usrType + "]";
    }
}
