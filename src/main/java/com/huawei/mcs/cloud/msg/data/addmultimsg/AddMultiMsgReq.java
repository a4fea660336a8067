/*
 * Builds the XML request body for adding a batch of messages from the public fields usrType and
 * uniMsgs, which callers fill in before calling pack. pack first runs checkUniMsgParam on each
 * message in turn and stops with an IllegalInputParam McsException at the first field that is too
 * long, so invalid input never reaches serialisation. convertStr then writes an addMultiMsg root
 * holding a msgList, with one uniMsg fragment per message from convertUniMsgToStr in array order,
 * followed by usrType.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

import com.huawei.mcs.cloud.msg.data.MsgCtn;
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

public class AddMultiMsgReq extends McsInput {
	private static final String TAG = "AddMultiMsgReq";

	/**
	 * Written as its decimal value inside the usrType element after the message list.
	 */
	public int usrType;
	/**
	 * May be null, which yields an empty msgList with length 0; each element must be non-null,
	 * because checkUniMsgParam reads its fields and would throw NullPointerException.
	 */
	public UniMsg[] uniMsgs;

	@Override
	public String pack() throws McsException {
		// Validation runs before conversion, so an invalid batch is rejected before any XML is
		// built or logged.
		checkParam();
		return convertStr();
	}

	private void checkParam() throws McsException {
		if (uniMsgs != null) {
			for (UniMsg msg : uniMsgs) {
				checkUniMsgParam(msg);
			}
		}
	}

	private void checkUniMsgParam(UniMsg msg) throws McsException {
		// Each limit is an inclusive maximum of String.length(), which counts UTF-16 units. A
		// 32-character msgID passes and a 33-character one throws. A null field skips its check,
		// and the checks run in this fixed order, so only the first failing field is reported.
		if (msg.msgID != null && msg.msgID.length() > 32) {
			throw new McsException(McsError.IllegalInputParam, "MsgID is error", 0);
		}
		if (msg.oID != null && msg.oID.length() > 128) {
			throw new McsException(McsError.IllegalInputParam, "oID is error", 0);
		}
		if (msg.usr != null && msg.usr.length() > 128) {
			throw new McsException(McsError.IllegalInputParam, "user is error", 0);
		}
		if (msg.rcv != null && msg.rcv.length() > 1024) {
			throw new McsException(McsError.IllegalInputParam, "Rcv is error", 0);
		}
		if (msg.snd != null && msg.snd.length() > 128) {
			throw new McsException(McsError.IllegalInputParam, "sed is error", 0);
		}
		if (msg.ttl != null && msg.ttl.length() > 4000) {
			// Unlike the other checks, this message carries the actual length and the whole ttl
			// value.
			throw new McsException(McsError.IllegalInputParam, "ttl is error, size:" + msg.ttl.length() + ", ttl:" + msg.ttl, 0);
		}
		if (msg.t != null && msg.t.length() > 14) {
			throw new McsException(McsError.IllegalInputParam, "t is error", 0);
		}
		if (msg.cc != null && msg.cc.length() > 1024) {
			throw new McsException(McsError.IllegalInputParam, "cc is error", 0);
		}
		if (msg.bcc != null && msg.bcc.length() > 1024) {
			throw new McsException(McsError.IllegalInputParam, "bcc is error", 0);
		}
		if (msg.ctlg != null && msg.ctlg.length() > 32) {
			throw new McsException(McsError.IllegalInputParam, "ctlg is error", 0);
		}
		if (msg.txt != null && msg.txt.length() > 4000) {
			throw new McsException(McsError.IllegalInputParam, "txt is error", 0);
		}
		if (msg.mCls != null && msg.mCls.length() > 32) {
			throw new McsException(McsError.IllegalInputParam, "MCls is error", 0);
		}
		if (msg.mdType != null && msg.mdType.length() > 7) {
			throw new McsException(McsError.IllegalInputParam, "MdType is error", 0);
		}
		if (msg.pID != null && msg.pID.length() > 40) {
			throw new McsException(McsError.IllegalInputParam, "pID is error", 0);
		}
		if (msg.cmnt != null && msg.cmnt.length() > 210) {
			throw new McsException(McsError.IllegalInputParam, "Cmnt is error", 0);
		}
		if (msg.attachInfo != null && msg.attachInfo.length() > 1024) {
			throw new McsException(McsError.IllegalInputParam, "AttachInfo is error", 0);
		}
		// This limit counts attachment entries rather than characters: up to 30 MsgCtn objects are
		// accepted.
		if (msg.ctnLst != null && msg.ctnLst.length > 30) {
			throw new McsException(McsError.IllegalInputParam, "CtnLst is error", 0);
		}
		if (msg.channel != null && msg.channel.length() > 10) {
			throw new McsException(McsError.IllegalInputParam, "Channel is error", 0);
		}
		if (msg.extInfo != null && msg.extInfo.length() > 1024) {
			throw new McsException(McsError.IllegalInputParam, "ExtInfo is error", 0);
		}
	}

	private String convertStr() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		buffer.append("<addMultiMsg>");
		if (uniMsgs != null) {
			// The length attribute is the full array length and matches the number of uniMsg
			// children that follow.
			buffer.append("<msgList length=\"" + uniMsgs.length + "\">");
			for (UniMsg msg : uniMsgs) {
				buffer.append(convertUniMsgToStr(msg));
			}
			buffer.append("</msgList>");
		} else {
			// A null array still emits the msgList element with length 0, so the body always has
			// the same shape.
			buffer.append("<msgList length=\"0\">");
			buffer.append("</msgList>");
		}
		buffer.append("<usrType>");
		buffer.append(usrType);
		buffer.append("</usrType>");
		buffer.append("</addMultiMsg>");
		// Logs the whole packed body at debug level, including every message's contents.
		Logger.d(TAG, "input.pack, packedData = " + buffer.toString());
		return buffer.toString();
	}

	/**
	 * Null strings become empty elements. Only rcv, snd, ttl, txt, cc, bcc, cmnt and attachment
	 * names and urls go through CommonUtil.addCDATA; the other strings are appended as they are,
	 * without escaping.
	 */
	private String convertUniMsgToStr(UniMsg msg) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<uniMsg>");
		buffer.append("<msgID>");
		buffer.append(msg.msgID == null ? "" : msg.msgID);
		buffer.append("</msgID>");
		buffer.append("<oID>");
		buffer.append(msg.oID == null ? "" : msg.oID);
		buffer.append("</oID>");
		buffer.append("<usr>");
		buffer.append(msg.usr == null ? "" : msg.usr);
		buffer.append("</usr>");
		buffer.append("<rcv>");
		buffer.append(msg.rcv == null ? "" : CommonUtil.addCDATA(msg.rcv));
		buffer.append("</rcv>");
		buffer.append("<snd>");
		buffer.append(msg.snd == null ? "" : CommonUtil.addCDATA(msg.snd));
		buffer.append("</snd>");
		buffer.append("<ttl>");
		buffer.append(msg.ttl == null ? "" : CommonUtil.addCDATA(msg.ttl));
		buffer.append("</ttl>");
		// Fields with no null check are appended as StringBuffer renders them, placed between the
		// CDATA-wrapped text fields in a fixed element order.
		buffer.append("<ttlType>");
		buffer.append(msg.ttlType);
		buffer.append("</ttlType>");
		buffer.append("<mType>");
		buffer.append(msg.mType);
		buffer.append("</mType>");
		buffer.append("<drct>");
		buffer.append(msg.drct);
		buffer.append("</drct>");
		buffer.append("<lType>");
		buffer.append(msg.lType);
		buffer.append("</lType>");
		buffer.append("<t>");
		buffer.append(msg.t == null ? "" : msg.t);
		buffer.append("</t>");
		buffer.append("<sz>");
		buffer.append(msg.sz);
		buffer.append("</sz>");
		buffer.append("<osz>");
		buffer.append(msg.osz);
		buffer.append("</osz>");
		buffer.append("<flt>");
		buffer.append(msg.flt);
		buffer.append("</flt>");
		buffer.append("<cc>");
		buffer.append(msg.cc == null ? "" : CommonUtil.addCDATA(msg.cc));
		buffer.append("</cc>");
		buffer.append("<bcc>");
		buffer.append(msg.bcc == null ? "" : CommonUtil.addCDATA(msg.bcc));
		buffer.append("</bcc>");
		buffer.append("<ctlg>");
		buffer.append(msg.ctlg == null ? "" : msg.ctlg);
		buffer.append("</ctlg>");
		buffer.append("<txt>");
		buffer.append(msg.txt == null ? "" : CommonUtil.addCDATA(msg.txt));
		buffer.append("</txt>");
		buffer.append("<txtType>");
		buffer.append(msg.txtType);
		buffer.append("</txtType>");
		buffer.append("<mCls>");
		buffer.append(msg.mCls == null ? "" : msg.mCls);
		buffer.append("</mCls>");
		buffer.append("<mdType>");
		buffer.append(msg.mdType == null ? "" : msg.mdType);
		buffer.append("</mdType>");
		buffer.append("<pID>");
		buffer.append(msg.pID == null ? "" : msg.pID);
		buffer.append("</pID>");
		buffer.append("<impt>");
		buffer.append(msg.impt);
		buffer.append("</impt>");
		buffer.append("<dFlg>");
		buffer.append(msg.dFlg);
		buffer.append("</dFlg>");
		buffer.append("<rdFlg>");
		buffer.append(msg.rdFlg);
		buffer.append("</rdFlg>");
		buffer.append("<rpFlg>");
		buffer.append(msg.rpFlg);
		buffer.append("</rpFlg>");
		buffer.append("<state>");
		buffer.append(msg.state);
		buffer.append("</state>");
		buffer.append("<fwdFlg>");
		buffer.append(msg.fwdFlg);
		buffer.append("</fwdFlg>");
		buffer.append("<cmnt>");
		buffer.append(msg.cmnt == null ? "" : CommonUtil.addCDATA(msg.cmnt));
		buffer.append("</cmnt>");
		buffer.append("<cNum>");
		buffer.append(msg.cNum);
		buffer.append("</cNum>");
		buffer.append("<attachInfo>");
		buffer.append(msg.attachInfo == null ? "" : msg.attachInfo);
		buffer.append("</attachInfo>");
		// A null list and an empty list give the same output: an opening ctnLst tag with length 0
		// and no msgCtn children.
		if (msg.ctnLst != null && msg.ctnLst.length > 0) {
			buffer.append("<ctnLst length=\"");
			buffer.append(msg.ctnLst.length);
			buffer.append("\">");
			// Each attachment keeps its array order. Only name and url are CDATA-wrapped, and a
			// null cid becomes an empty element.
			for (MsgCtn obj : msg.ctnLst) {
				buffer.append("<msgCtn>");
				buffer.append("<sn>");
				buffer.append(obj.sn);
				buffer.append("</sn>");
				buffer.append("<name>");
				buffer.append(obj.name == null ? "" : CommonUtil.addCDATA(obj.name));
				buffer.append("</name>");
				buffer.append("<size>");
				buffer.append(obj.size);
				buffer.append("</size>");
				buffer.append("<type>");
				buffer.append(obj.type);
				buffer.append("</type>");
				buffer.append("<url>");
				buffer.append(obj.url == null ? "" : CommonUtil.addCDATA(obj.url));
				buffer.append("</url>");
				buffer.append("<cid>");
				buffer.append(obj.cid == null ? "" : obj.cid);
				buffer.append("</cid>");
				buffer.append("<ctn>");
				buffer.append(obj.ctn);
				buffer.append("</ctn>");
				buffer.append("</msgCtn>");
			}
		} else {
			buffer.append("<ctnLst length=\"0\">");
		}
		// Closes the opening tag written by either branch above, so both paths end with one
		// balanced ctnLst element.
		buffer.append("</ctnLst>");
		buffer.append("<channel>");
		buffer.append(msg.channel == null ? "" : msg.channel);
		buffer.append("</channel>");
		buffer.append("<extInfo>");
		buffer.append(msg.extInfo == null ? "" : msg.extInfo);
		buffer.append("</extInfo>");
		buffer.append("</uniMsg>");
		// Logs this single message's fragment. convertStr then logs the full body too, so each
		// message's XML appears twice in the debug log.
		Logger.d(TAG, "input.pack, packedData = " + buffer.toString());
		return buffer.toString();
	}
}
