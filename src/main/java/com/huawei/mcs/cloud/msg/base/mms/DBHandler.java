/*
 * Reads SMS and MMS rows from the Android telephony content providers into MsgNode objects,
 * converts them to and from UniMsg records, and writes restored messages back. Readers such as
 * getLimitMsg and getMsgBySession build a selection from getSMSQuery or getMMSQuery. wrapSms or
 * wrapMms then turns each cursor row into a MsgNode, resolving sender and receiver against the
 * configured user account. msgNode2UniMsg and uniMsg2MsgNode map between the two models, and
 * getUniMsgMD5 hashes a UniMsg so local messages can be matched by digest. saveSms2DB and
 * saveMms2DB insert rows after making this app the default SMS app through SmsDefaultReset, then
 * restore the original app.
 */
package com.huawei.mcs.cloud.msg.base.mms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduComposer;
import com.huawei.mcs.cloud.msg.base.mms.pdu.PduParser;
import com.huawei.mcs.cloud.msg.base.mms.pdu.PduPersister;
import com.huawei.mcs.cloud.msg.data.Attach;
import com.huawei.mcs.cloud.msg.data.MsgCtn;
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.SmsDefaultReset;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 对短信数据库的操作
 * 
 */
public class DBHandler {
    private static final String TAG = "DBHandler";

    /**
     * Single shared instance, created lazily by getInstance; the public constructor can still
     * build separate instances.
     */
    private static DBHandler dbHandler = null;

    /**
     * 邮件作为数据库的ttl的起始限制
     */
    public static final int MAX_TTL_LENGTH = 4 * 1000;

    /**
     * ttl需要Base64编码时的长度限制
     */
    public static final int MAX_TTL_LENGTH_BASE64 = 3 * 1000;

    /**
     * 全部类型
     */
    public static final int MSG_ALL = 0;

    /**
     * 短信类型
     */
    public static final int MSG_SMS = 1;

    /**
     * 彩信类型
     */
    public static final int MSG_MMS = 2;

    /**
     * 已发送
     */
    public static final String MSG_CATALOGID_SEND = "00019700101000000014";

    /**
     * 收件箱
     */
    public static final String MSG_CATALOGID_INBOX = "00019700101000000009";

    /**
     * 草稿箱
     */
    public static final String MSG_CATALOGID_DRAFT = "00019700101000000033";

    /**
     * 未知发件人或收件人
     */
    private static final String MSG_CONTACT_UNKNOWN = "unknown";

    /**
     * Simple conversations view; getRecipientId reads the space-separated recipient_ids of one
     * thread from it.
     */
    private static final Uri URI_THREAD = Uri.parse("content://mms-sms/conversations?simple=true");
    /**
     * Canonical address table; getAddress turns a thread's recipient ids into address strings
     * through it.
     */
    private static final Uri URI_CANONICAL_ADDRESSES = Uri.parse("content://mms-sms/canonical-addresses");

    /**
     * Formatter for the 14-digit yyyyMMddHHmmss time strings held in MsgNode.time and UniMsg.t. It
     * is shared by the wrap, save and update methods, so a string it formats parses back to the
     * same instant.
     */
    private SimpleDateFormat format;

    private Context context;

    public DBHandler(Context mcontext) {
        context = mcontext;
        format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Pinning the zone makes formatting in wrapSms and wrapMms agree with parsing in
        // saveSms2DB, updateMms and updatesms, whatever zone the device uses.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    /**
     * Lazily builds the shared instance from the runtime context; synchronized so that concurrent
     * first calls create only one instance.
     */
    public static synchronized DBHandler getInstance() {
        if (dbHandler == null) {
            dbHandler = new DBHandler(McsRuntime.getContext());
        }

        return dbHandler;
    }

    /**
     * True when Build.BRAND equals SAMSUNG ignoring case, or when Build.MODEL begins with
     * SangXing.
     */
    public static boolean isSpecialBrand() {
        if (Build.BRAND.toUpperCase() == "SAMSUNG" || "SAMSUNG".equals(Build.BRAND.toUpperCase())
                || Build.MODEL.startsWith("SangXing")) {
            return true;
        }
        return false;
    }

    /**
     * Builds the SMS selection on the type column. The config key defaults to true when unset.
     * Boolean.valueOf gives true only for "true", ignoring case, so any other value adds type 3,
     * which setMsgNodeType maps to draft.
     */
    private String getSMSQuery() {
        String ignoreDraft = McsConfig.get("HiCloud_Msg_IgnorDraft");
        if (ignoreDraft == null) {
            ignoreDraft = "true";
        }
        Boolean ignorDraft = Boolean.valueOf(ignoreDraft);
        if (ignorDraft) {
            return "(type = 1 or type = 2)";
        }
        else {
            return "(type = 1 or type = 2 or type = 3)";
        }
    }

    /**
     * Brand test that makes getMsgBySessionSms match the session value against _id instead of
     * thread_id when no locked filter is given.
     */
    private boolean isHuaWei() {
        return Build.BRAND.toLowerCase().contains("huawei")
                || Build.BRAND.toLowerCase().contains("honor");
    }

    /**
     * Same draft switch as getSMSQuery, applied to msg_box, where 3 also maps to draft; the m_type
     * list is identical in both branches.
     */
    private String getMMSQuery() {
        String ignoreDraft = McsConfig.get("HiCloud_Msg_IgnorDraft");
        if (ignoreDraft == null) {
            ignoreDraft = "true";
        }
        Boolean ignorDraft = Boolean.valueOf(ignoreDraft);
        if (ignorDraft) {
            return "((msg_box = 1 or msg_box = 2) and (m_type = 128 or m_type = 129 or m_type = 132"
                + " or m_type = 137 or m_type = 138))";
        }
        else {
            return "((msg_box = 1 or msg_box = 2 or msg_box = 3) and (m_type = 128 or m_type = 129"
                + " or m_type = 132 or m_type = 137 or m_type = 138))";
        }
    }

    /**
     * Counts rows with a count(*) projection, whose single value sits in column 0. MSG_ALL adds
     * the SMS and MMS counts. A null or empty cursor leaves that part at 0, and any other msgType
     * returns 0.
     */
    public int getTotalCount(int msgType) {
        int result = 0;
        switch (msgType) {
            case MSG_SMS:
                Cursor cursor = context.getContentResolver()
                    .query(Uri.parse("content://sms/"), new String[] { "count(*) as count" },
                        getSMSQuery(), null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                    cursor.close();
                }
                break;
            case MSG_MMS:
                Cursor cursor1 = context.getContentResolver()
                    .query(Uri.parse("content://mms/"), new String[] { "count(*) as count" },
                        getMMSQuery(), null, null);
                if (cursor1 != null && cursor1.moveToFirst()) {
                    result = cursor1.getInt(0);
                    cursor1.close();
                }
                break;
            case MSG_ALL:
                Cursor cursor3 = context.getContentResolver()
                    .query(Uri.parse("content://sms/"), new String[] { "count(*) as count" },
                        getSMSQuery(), null, null);
                if (cursor3 != null && cursor3.moveToFirst()) {
                    result = cursor3.getInt(0);
                    cursor3.close();
                }
                // Second query of MSG_ALL; its count is added to the SMS count rather than
                // replacing it.
                Cursor cursor4 = context.getContentResolver()
                    .query(Uri.parse("content://mms/"), new String[] { "count(*) as count" },
                        getMMSQuery(), null, null);
                if (cursor4 != null && cursor4.moveToFirst()) {
                    result += cursor4.getInt(0);
                    cursor4.close();
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 分次取出短信
     * 
     * @param msgType
     * @param startIndex
     * @param pageSize
     * @return
     */
    public MsgNode[] getLimitMsg(int msgType, int startIndex, int pageSize) {
        List<MsgNode> msgList = new ArrayList<MsgNode>();
        Cursor cursor = null;
        // Only MSG_SMS and MSG_MMS are handled; MSG_ALL or any other value leaves the list empty.
        switch (msgType) {
            case MSG_SMS:
                // The limit clause rides on the sort-order argument, which the provider appends to
                // its query. For startIndex 500 and pageSize 500 it reads thread_id ASC limit
                // 500,500, which is the second page.
                String limitSms = "thread_id ASC limit " + startIndex + "," + pageSize;
                cursor = context.getContentResolver()
                    .query(Uri.parse("content://sms/"), null, getSMSQuery(), null, limitSms);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        MsgNode sms = new MsgNode();
                        // In a do-while, continue jumps to the moveToNext condition, so a row that
                        // wrapSms rejects for having no address is skipped and the loop still
                        // advances.
                        if (wrapSms(sms, cursor) == -1) {
                            continue;
                        }
                        msgList.add(sms);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                break;
            case MSG_MMS:
                String limitMms = "thread_id ASC limit " + startIndex + "," + pageSize;
                cursor = context.getContentResolver()
                    .query(Uri.parse("content://mms/"), null, getMMSQuery(), null, limitMms);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        MsgNode mms = new MsgNode();
                        // wrapMms returns 0 for every row it finishes, so each MMS row on the page
                        // becomes a node.
                        if (wrapMms(mms, cursor) == -1) {
                            continue;
                        }
                        msgList.add(mms);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                break;
        }
        return msgList.toArray(new MsgNode[msgList.size()]);
    }

    /**
     * 取出分次取完短信需要的次数
     * 
     * @return
     */
    public int getLoopNum(int totleMsgNum, int pageSize) {
        // Ceiling division: 1001 messages with pageSize 500 give 2 full pages plus 1, so 3. 1000
        // give exactly 2, and 0 gives 0. pageSize must not be zero, or the modulo throws
        // ArithmeticException.
        int loopNum = 0;
        if (totleMsgNum % pageSize == 0) {
            loopNum = totleMsgNum / pageSize;
        }
        else {
            loopNum = totleMsgNum / pageSize + 1;
        }
        return loopNum;
    }

    /**
     * 取一个会话下的短信
     * 
     * @param session 会话
     * @param isAll 是否是所有（sms+mms）
     * @param locked 锁定状态过滤条件，为空时不过滤
     * @return
     */
    public MsgNode[] getMsgBySession(String[] session, boolean isAll, String locked) {
        // Each thread id in session is queried in order, SMS before MMS, and every result goes
        // into one list. A null array yields an empty result.
        List<MsgNode> msgList = new ArrayList<MsgNode>();
        if (session == null) {
            return new MsgNode[0];
        }

        for (String thread : session) {

            getMsgBySessionSms(msgList, thread, locked);

            if (isAll) {
                getMsgBySessionMms(msgList, thread, locked);
            }
        }
        return msgList.toArray(new MsgNode[msgList.size()]);

    }

    /**
     * 取指定type所有短信
     * 
     * @param msgType 指定的type
     * @param startIndex 起始
     * @param pageSize 每页条数
     * @param locked 锁定状态过滤条件，为空时不过滤
     * @return 短信列表
     */
    public MsgNode[] getLimitMsg(int msgType, int startIndex, int pageSize, String locked) {
        // Same paging as the three-argument getLimitMsg, plus an optional locked=? filter bound as
        // a selection argument. A null or empty locked drops the filter.
        List<MsgNode> msgList = new ArrayList<MsgNode>();
        Cursor cursor = null;
        switch (msgType) {
            case MSG_SMS:
                String limitSms = "thread_id ASC limit " + startIndex + "," + pageSize;
                if (StringUtil.isNullOrEmpty(locked)) {
                    cursor = context.getContentResolver().query(Uri.parse("content://sms/"), null,
                        getSMSQuery(), null, limitSms);
                }
                else {
                    cursor = context.getContentResolver().query(Uri.parse("content://sms/"), null,
                        getSMSQuery() + " and locked=?", new String[] { locked }, limitSms);
                }
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        MsgNode sms = new MsgNode();
                        if (wrapSms(sms, cursor) == -1) {
                            continue;
                        }
                        msgList.add(sms);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                break;
            case MSG_MMS:
                String limitMms = "thread_id ASC limit " + startIndex + "," + pageSize;
                if (StringUtil.isNullOrEmpty(locked)) {
                    cursor = context.getContentResolver().query(Uri.parse("content://mms/"), null,
                        getMMSQuery(), null, limitMms);
                }
                else {
                    cursor = context.getContentResolver().query(Uri.parse("content://mms/"), null,
                        getMMSQuery() + " and locked=?",
                        new String[] { locked }, limitMms);
                }
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        MsgNode mms = new MsgNode();
                        if (wrapMms(mms, cursor) == -1) {
                            continue;
                        }
                        msgList.add(mms);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                break;
        }
        return msgList.toArray(new MsgNode[msgList.size()]);
    }

    /**
     * 取指定类型的信息总数
     * 
     * @param msgType 消息类型
     * @param locked 锁定状态过滤条件，为空时不过滤
     * @return 总数
     */
    public int getTotalCount(int msgType, String locked) {
        // locked is bound the same way as in getLimitMsg, so with the same filter the count
        // matches the rows that paging will return.
        int result = 0;
        switch (msgType) {
            case MSG_SMS:
                Cursor cursor;
                if (StringUtil.isNullOrEmpty(locked)) {
                    cursor = context.getContentResolver()
                        .query(Uri.parse("content://sms/"), new String[] { "count(*) as count" },
                            getSMSQuery(), null, null);
                }
                else {
                    cursor = context.getContentResolver()
                        .query(Uri.parse("content://sms/"), new String[] { "count(*) as count" },
                            getSMSQuery() + " and locked=?", new String[] { locked }, null);
                }
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                    cursor.close();
                }
                break;
            case MSG_MMS:
                Cursor cursor1;
                if (StringUtil.isNullOrEmpty(locked)) {
                    cursor1 = context.getContentResolver()
                        .query(Uri.parse("content://mms/"), new String[] { "count(*) as count" },
                            getMMSQuery(), null, null);
                }
                else {
                    cursor1 = context.getContentResolver()
                        .query(Uri.parse("content://mms/"), new String[] { "count(*) as count" },
                            getMMSQuery() + " and locked=?", new String[] { locked }, null);
                }
                if (cursor1 != null && cursor1.moveToFirst()) {
                    result = cursor1.getInt(0);
                    cursor1.close();
                }
                break;
            case MSG_ALL:
                Cursor cursor3;
                if (StringUtil.isNullOrEmpty(locked)) {
                    cursor3 = context.getContentResolver()
                        .query(Uri.parse("content://sms/"), new String[] { "count(*) as count" },
                            getSMSQuery(), null, null);
                }
                else {
                    cursor3 = context.getContentResolver()
                        .query(Uri.parse("content://sms/"), new String[] { "count(*) as count" },
                            getSMSQuery() + " and locked=?", new String[] { locked }, null);
                }
                if (cursor3 != null && cursor3.moveToFirst()) {
                    result = cursor3.getInt(0);
                    cursor3.close();
                }
                Cursor cursor4;
                if (StringUtil.isNullOrEmpty(locked)) {
                    cursor4 = context.getContentResolver()
                        .query(Uri.parse("content://mms/"), new String[] { "count(*) as count" },
                            getMMSQuery(), null, null);
                }
                else {
                    cursor4 = context.getContentResolver()
                        .query(Uri.parse("content://mms/"), new String[] { "count(*) as count" },
                            getMMSQuery() + " and locked=?", new String[] { locked }, null);
                }
                if (cursor4 != null && cursor4.moveToFirst()) {
                    result += cursor4.getInt(0);
                    cursor4.close();
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Builds a set of digests of every local SMS, and of every MMS when querymms is true. Messages
     * are read in pages of 500, and each is converted with loadAttach false so no PDU is loaded.
     * Map values are always 0 and only the keys matter, so identical messages collapse into one
     * key.
     */
    public HashMap<String, Integer> getMsgMD5(boolean querymms) {
        HashMap<String, Integer> md5s = new HashMap<String, Integer>();
        int pageSize = 500;
        int loopTime;

        int count = getTotalCount(MSG_SMS, null);

        loopTime = getLoopNum(count, pageSize);
        for (int i = 0; i < loopTime; i++) {
            // Page offset: iteration 2 reads rows 1000 to 1499.
            int pageIndex = i * pageSize;
            // A null locked reads every row, the same set getTotalCount counted for the loop
            // bound.
            MsgNode[] msgs = getLimitMsg(MSG_SMS, pageIndex, pageSize, null);
            for (MsgNode msg : msgs) {
                UniMsg unmsg = new UniMsg();
                msgNode2UniMsg(msg, unmsg, false);
                Logger.d(TAG, "DBHandler getMsgMD5 local msg : " + msg.toString());
                String md5 = getUniMsgMD5(unmsg);
                if (md5 != null) {
                    md5s.put(md5, 0);
                }
            }
        }

        // 不需要彩信时直接返回
        if (!querymms) {
            return md5s;
        }

        // 获取彩信总数
        count = getTotalCount(MSG_MMS, null);
        loopTime = getLoopNum(count, pageSize);
        for (int i = 0; i < loopTime; i++) {
            int pageIndex = i * pageSize;
            // MMS nodes carry only their subject as content, and getUniMsgMD5 appends no address
            // for them. Their digest therefore rests on time, subject, direction and type.
            MsgNode[] msgs = getLimitMsg(MSG_MMS, pageIndex, pageSize, null);
            for (MsgNode msg : msgs) {
                UniMsg unmsg = new UniMsg();
                msgNode2UniMsg(msg, unmsg, false);
                Logger.d(TAG, "DBHandler getMsgMD5 local msg : " + msg.toString());
                String md5 = getUniMsgMD5(unmsg);
                if (md5 != null) {
                    md5s.put(md5, 0);
                }
            }
        }
        return md5s;
    }

    /**
     * Hashes time, trimmed content, direction and message type. For an SMS (mType 0) it also
     * appends the other party: rcv when drct is 1 and snd when drct is 2. For an inbox SMS from
     * msgNode2UniMsg, the input is t, then the trimmed text, then "2", "0" and snd. A null content
     * is appended as the letters null, so it still yields a digest.
     */
    public String getUniMsgMD5(UniMsg mms) {
        StringBuffer strbuf = new StringBuffer();
        strbuf.append(mms.t);
        String content = getContentByUniMsg(mms);
        if (null != content) {
            strbuf.append(content.trim());
        }
        else {
            strbuf.append(content);
        }

        strbuf.append(mms.drct);
        strbuf.append(mms.mType);
        if (0 == mms.mType) {
            if (1 == mms.drct) {
                strbuf.append(mms.rcv);
            }
            else if (2 == mms.drct) {
                strbuf.append(mms.snd);
            }
        }
        Logger.d(TAG, "DBHandler getUniMsgMD5 string:" + strbuf.toString());
        return CommonUtil.getMD5(strbuf.toString());
    }

    /**
     * Prefers a non-empty txt. Otherwise it returns ttl, Base64-decoded when ttlType is 4, which
     * is the marker addUniMsgTTL sets for text holding characters outside its allowed ranges.
     */
    private String getContentByUniMsg(UniMsg mms) {
        if (mms.txt != null && !mms.txt.equals("")) {
            return mms.txt;
        }

        if (mms.ttlType == 4) {
            return decodeBase64(mms.ttl);
        }
        return mms.ttl;
    }

    /**
     * Fills the UniMsg from the node after first setting defaults, so no field keeps an earlier
     * value. Direction is 2 for inbox and 1 otherwise. Message type is 0 for SMS and 2 for MMS,
     * and the box becomes a catalog code through getUniMsgType. With loadAttach true, an MMS is
     * rebuilt from its PDU as one Base64 attachment. Those bytes are also stored in
     * smsNode.attachment, so this call changes the node as well.
     */
    public void msgNode2UniMsg(MsgNode smsNode, UniMsg mms, boolean loadAttach) {
        mms.attachInfo = "";
        mms.bcc = "";
        mms.cc = "";
        mms.cmnt = "";
        mms.dFlg = 1;
        mms.drct = 1;
        mms.flt = 0;
        mms.fwdFlg = 0;
        mms.impt = 0;
        mms.lType = 20;
        mms.mdType = "11111";
        mms.oID = "";
        mms.sz = 0;
        mms.osz = 0;
        mms.pID = "";
        mms.rpFlg = 0;
        mms.mCls = "";
        mms.ctnLst = new MsgCtn[0];
        mms.txt = "";
        mms.usr = McsConfig.get("user_account");
        // Spaces are stripped from both addresses, and getUniMsgMD5 later hashes the stripped
        // values.
        mms.snd = replaceSpace(smsNode.sender);
        mms.rcv = replaceSpace(smsNode.receiver);
        mms.t = smsNode.time;
        mms.oID = smsNode.id;
        mms.rdFlg = getMsgUniMsgRead(smsNode.isRead);
        mms.ctlg = getUniMsgType(smsNode.boxType);
        // Content goes into ttl, not txt, because txt was just set empty; getContentByUniMsg
        // therefore reads it back from ttl.
        addUniMsgTTL(mms, smsNode.content);
        if (smsNode.boxType == MsgNode.BoxType.inbox) {
            mms.drct = 2;
        }
        else {
            mms.drct = 1;
        }
        if (smsNode.msgType == MsgNode.MsgType.sms) {
            mms.mType = 0;
        }
        else {
            mms.cNum = 1;
            mms.mType = 2;
            if (loadAttach) {
                Logger.d(TAG, "DBHandler msgNode2UniMsg load mms attahc begin ,if success, will show length. _id:"
                    + smsNode.id);
                // 整条彩信编码后作为一个附件
                Attach[] attachs = { new Attach() };
                // The single attachment gets type 4 and a name built from the current time. Its
                // data is the whole composed PDU, not the separate parts.
                attachs[0].type = 4;
                attachs[0].name = "mms_" + System.currentTimeMillis();
                // Long.parseLong throws NumberFormatException for a non-numeric id; wrapMms sets
                // ids from the numeric _id column.
                attachs[0].datas = getAttachment(Long.parseLong(smsNode.id));
                MsgCtn[] ctns = new MsgCtn[attachs.length];
                for (int i = 0; i < ctns.length; i++) {
                    ctns[i] = new MsgCtn();
                    ctns[i].name = attachs[i].name;
                    ctns[i].type = attachs[i].type;
                    // When getAttachment returns null, the size keeps whatever a new MsgCtn starts
                    // with, and mms.sz copies that value.
                    if (attachs[i].datas != null) {
                        ctns[i].size = attachs[i].datas.length;
                    }
                    smsNode.attachment = attachs[0].datas;
                    mms.sz = ctns[i].size;
                    Logger.d(TAG, "DBHandler msgNode2UniMsg load mms attahc success! length = " + mms.sz);
                }
                mms.ctnLst = ctns;
            }
        }
        // The locked flag travels as impt; uniMsg2MsgNode reads it back the same way.
        mms.impt = smsNode.locked;
    }

    /**
     * Loads the stored PDU for one MMS row, composes it back into bytes and Base64-encodes them
     * with flag 2. Returns null when loading throws MmsException, when no PDU comes back, or when
     * composing yields null.
     */
    public byte[] getAttachment(Long id) {
        GenericPdu pdu = null;
        byte[] result = null;
        try {
            PduPersister pper = PduPersister.getPduPersister(context);
            Uri msgUri = Uri.parse("content://mms/" + id);
            pdu = pper.load(msgUri);
        }
        catch (MmsException e) {
            Logger.e(TAG, "DBHandler getAttachment load attach failed, id = " + id, e);
        }

        if (pdu == null) {
            Logger.w(TAG, "DBHandler getAttachment pdu is null, id = " + id);
            return null;
        }

        PduComposer composer = new PduComposer(context, pdu);
        byte[] smilData = composer.make();
        if (smilData != null) {
            result = Base64.encode(smilData, 2);
        }
        else {
            result = smilData;
        }

        return result;
    }

    /**
     * Maps the provider box code to BoxType: 1 is inbox, 2 outbox and 3 draft. Any other code,
     * including 4 from getMMSType, stays draft through the first assignment.
     */
    private void setMsgNodeType(MsgNode res, int type) {
        res.boxType = MsgNode.BoxType.draft;
        switch (type) {
            case 1:
                res.boxType = MsgNode.BoxType.inbox;
                break;
            case 2:
                res.boxType = MsgNode.BoxType.outbox;
                break;
            case 3:
                res.boxType = MsgNode.BoxType.draft;
                break;
            default:
                break;
        }
    }

    /**
     * Resolves sender and receiver of one MMS from its addr rows. With more than two rows, the
     * thread's canonical addresses joined by semicolons become the receiver and the user account
     * becomes the sender. Otherwise rows are walked in order, and a row typed 137, 151, 129 or 130
     * sets both parties. boxType must already be set, since it decides which side the account
     * takes.
     */
    private void setMsgNodeAddress(MsgNode smsNode, long msgid, long threadId) {
        Cursor cursor = null;
        List<MmsAddr> addrs = new ArrayList<MmsAddr>();
        cursor = context.getContentResolver().query(Uri.parse("content://mms/" + msgid + "/addr"),
            null, null, null, null);
        if (cursor != null) {
            // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MmsAddr ma = new MmsAddr();

                if (!cursor.isNull(cursor.getColumnIndex("address"))) {
                    ma.address = cursor.getString(cursor.getColumnIndex("address")).trim();
                    try {
                        // When the text is not judged UTF-8, or starts with a byte order mark, and
                        // its chars are ISO-8859-1 bytes that form valid UTF-8, they are decoded
                        // again as UTF-8. ASCII-only text comes through unchanged, since both
                        // encodings give it the same bytes.
                        boolean isutf8 = isUTF8(ma.address.getBytes());
                        boolean hasBOM = hasUtf8Bom(ma.address.getBytes());
                        if ((isutf8 == false || hasBOM == true) && isLatin1OfUtf8(ma.address)) {
                            byte latin1Bytes[] = ma.address.getBytes("iso8859-1");
                            ma.address = new String(latin1Bytes, "utf-8");
                        }

                    }
                    catch (UnsupportedEncodingException e) {
                        Logger.e(TAG, "DBHandler wrapMms read sms address failed." + e);
                    }
                }
                if (!cursor.isNull(cursor.getColumnIndex("type"))) {
                    ma.type = cursor.getInt(cursor.getColumnIndex("type"));
                }

                if (!cursor.isNull(cursor.getColumnIndex("charset"))) {
                    ma.charset = cursor.getInt(cursor.getColumnIndex("charset"));
                }

                addrs.add(ma);
                cursor.moveToNext();
            }

            cursor.close();
        }
        // With three or more address rows the per-row types are not used; the thread lookup alone
        // decides the receiver.
        if (addrs.size() > 2) {
            String receiver = getAddress(threadId);
            if (StringUtil.isNullOrEmpty(receiver)) {
                receiver = MSG_CONTACT_UNKNOWN;
                Logger.e(TAG, "DBHandler setMsgNodeAddress error by receiver is null");
            }
            smsNode.receiver = receiver;
            smsNode.sender = McsConfig.get("user_account");

        }
        else {
            String receiver = "";
            // Rows are joined with a newline between them. The placeholder token counts as empty
            // here.
            for (int i = 0; i < addrs.size(); i++) {

                // Example in outbox: rows are the placeholder token typed 137 and "555 01" typed
                // 151. At i 0 the receiver text becomes empty. The 137 branch takes nextAddress
                // 55501 as receiver and the account as sender, and the loop stops.
                String adr = addrs.get(i).address;
                if ("insert-address-token".equals(adr)) {
                    adr = "";
                }
                if (i == 0) {
                    receiver = adr;

                }
                else {
                    receiver = receiver + "\n" + adr;
                }
                // A row with no type still adds to the joined receiver text but sets no party.
                if (addrs.get(i).type == null) {
                    continue;
                }

                if (addrs.get(i).type.intValue() == 137) {
                    // 发件人地址：按信箱方向决定作为发送方还是接收方，占位地址时取下一个地址
                    String nextAddress = null;
                    // nextAddress stays null when the placeholder is the last row; the empty-party
                    // check after the loop then fills that side.
                    if (i + 1 < addrs.size()) {
                        nextAddress = strReplace(addrs.get(i + 1).address);
                    }
                    // setMsgNodeType only produces inbox, outbox or draft, so this branch handles
                    // inbox messages as incoming.
                    if (smsNode.boxType != MsgNode.BoxType.outbox
                        && smsNode.boxType != MsgNode.BoxType.draft) {
                        smsNode.sender = !"insert-address-token".equals(addrs.get(i).address)
                            ? strReplace(addrs.get(i).address) : nextAddress;
                        smsNode.receiver = McsConfig.get("user_account");
                    }
                    else {
                        smsNode.receiver = !"insert-address-token".equals(addrs.get(i).address)
                            ? strReplace(addrs.get(i).address) : nextAddress;
                        smsNode.sender = McsConfig.get("user_account");
                    }
                    // Stops the walk so later rows cannot override the parties set from this row.
                    break;
                }
                else if (addrs.get(i).type.intValue() == 151) {
                    // Tests the joined text of all rows so far, not just this row's address, so
                    // with two rows it can hold a newline. Text starting with 106580 or 106588 is
                    // put on the sender side.
                    if (receiver.startsWith("106580") || receiver.startsWith("106588")) {
                        smsNode.sender = strReplace(receiver);
                        smsNode.receiver = McsConfig.get("user_account");
                    }
                    else {
                        smsNode.receiver = strReplace(receiver);
                        smsNode.sender = McsConfig.get("user_account");
                    }
                }
                else if (addrs.get(i).type.intValue() == 129
                    || addrs.get(i).type.intValue() == 130) {
                    // Same prefix rule as the 151 branch. These branches do not break, so a later
                    // typed row overrides what an earlier one set.
                    if (receiver.startsWith("106580") || receiver.startsWith("106588")){
                        smsNode.sender = strReplace(receiver);
                        smsNode.receiver = McsConfig.get("user_account");
                    }
                    else {
                        smsNode.receiver = strReplace(receiver);
                        smsNode.sender = McsConfig.get("user_account");
                    }
                }
            }
            // Fallback after the walk: the account fills the local side by box, and unknown fills
            // an empty remote side. For an inbox message the receiver is reset to the account even
            // if a row had already set it.
            if (StringUtil.isNullOrEmpty(smsNode.sender)
                || StringUtil.isNullOrEmpty(smsNode.receiver)) {
                Logger.e(TAG, "DBHandler setMsgNodeAddress error by receiver or sender is null");
                if (smsNode.boxType == MsgNode.BoxType.inbox) {
                    smsNode.receiver = McsConfig.get("user_account");
                    if (StringUtil.isNullOrEmpty(smsNode.sender)) {
                        smsNode.sender = MSG_CONTACT_UNKNOWN;
                    }
                }
                else {
                    if (StringUtil.isNullOrEmpty(smsNode.receiver)) {
                        smsNode.receiver = MSG_CONTACT_UNKNOWN;
                    }
                    smsNode.sender = McsConfig.get("user_account");
                }
            }
        }

    }

    /**
     * SMS form: inbox rows put the address on the sender side, and every other box puts it on the
     * receiver side. The user account fills the other side.
     */
    private void setMsgNodeAddress(MsgNode res, String address) {
        if (res.boxType == MsgNode.BoxType.inbox) {
            res.sender = address;
            res.receiver = McsConfig.get("user_account");
        }
        else {
            res.sender = McsConfig.get("user_account");
            res.receiver = address;
        }
    }

    /**
     * Compares the first three bytes with the fixed marker. It needs more than three bytes, so a
     * text of exactly three bytes gives false.
     */
    private  boolean hasUtf8Bom(byte[] rawtext) {
        if (rawtext != null && rawtext.length > 3) {
            byte head[] = { (byte) 0xef, (byte) 0xbb, (byte) 0xbf };
            if (rawtext[0] == head[0] && rawtext[1] == head[1] && rawtext[2] == head[2]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scores how much of the non-ASCII input forms three-byte sequences: a lead byte E0..EF
     * followed by two bytes 80..BF, compared here as signed values. Two- and four-byte sequences
     * are not counted. All-ASCII or empty input returns false before the division, so the divisor
     * is never zero. Example: two CJK characters give 6 good bytes of 6, score 100, true; a lone é
     * (C3 A9) gives 0 of 2, score 0, false.
     */
    private  boolean isUTF8(byte[] rawtext) {
        int score = 0;
        int i, rawtextlen = 0;
        int goodbytes = 0, asciibytes = 0;

        // Check to see if characters fit into acceptable ranges
        rawtextlen = rawtext.length;
        for (i = 0; i < rawtextlen; i++) {
            // Masking with 0x7F leaves a byte unchanged only for 0..127, so bytes with the high
            // bit set, negative in Java, fail this test.
            if ((rawtext[i] & (byte) 0x7F) == rawtext[i]) { // One byte 7F
                asciibytes++;
                // Ignore ASCII, can throw off count
            }
            else
                if ((-32 <= rawtext[i] && rawtext[i] <= -17) // Three bytes E0-EF
                    && i + 2 < rawtextlen && -128 <= rawtext[i + 1] &&
                    rawtext[i + 1] <= -65 && -128 <= rawtext[i + 2] &&
                    rawtext[i + 2] <= -65) {
                    goodbytes += 3;
                    // Skips the two continuation bytes just counted; the loop's own i++ then moves
                    // past them.
                    i += 2;
                }
        }

        if (asciibytes == rawtextlen) {
            return false;
        }

        // Integer percentage: 33 good bytes out of 34 non-ASCII bytes gives 97. That passes only
        // through the second rule, because goodbytes is over 30.
        score = 100 * goodbytes / (rawtextlen - asciibytes);

        // If not above 98, require enough multi-byte characters to prevent coincidental matches
        if (score > 98) {
            return true;
        }
        else
            if (score > 95 && goodbytes > 30) {
                return true;
            }
            else {
                return false;
            }

    }

    /**
     * True only when every char fits in one ISO-8859-1 byte and those bytes are valid UTF-8, so
     * decoding them again gives back the text that was read wrongly. Text already read right, such
     * as "é" or an emoji, gives false and is kept as it is.
     */
    public static boolean isLatin1OfUtf8(String text) {
        try {
            return StandardCharsets.ISO_8859_1.newEncoder().canEncode(text) && StandardCharsets.UTF_8.newDecoder()
                .decode(ByteBuffer.wrap(text.getBytes(StandardCharsets.ISO_8859_1))) != null;
        }
        catch (CharacterCodingException e) {
            return false;
        }
    }

    private int wrapMms(MsgNode smsNode, Cursor cursor) {
        Long id = cursor.getLong(cursor.getColumnIndex("_id"));
        smsNode.id = Long.toString(id);
        Long thread_id = cursor.getLong(cursor.getColumnIndex("thread_id"));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("date")) * 1000);
        smsNode.time = format.format(cal.getTime());
        setMsgNodeType(smsNode, cursor.getInt(cursor.getColumnIndex("msg_box")));
        smsNode.msgType = MsgNode.MsgType.mms;
        setMsgNodeAddress(smsNode, id.longValue(), thread_id.longValue());
        if (cursor.getInt(cursor.getColumnIndex("read")) == 1) {
            smsNode.isRead = true;
        }
        else {
            smsNode.isRead = false;
        }
        //彩信的主题
        String title = cursor.getString(cursor.getColumnIndex("sub"));
        try {
            if (!StringUtil.isNullOrEmpty(title)) {
                boolean isutf8 = isUTF8(title.getBytes());
                boolean hasBOM = hasUtf8Bom(title.getBytes());
                if ((isutf8 == false || hasBOM == true) && isLatin1OfUtf8(title)) {
                    byte latin1Bytes[] = title.getBytes("iso8859-1");
                    title = new String(latin1Bytes, "utf-8");
                }
                smsNode.content = title;
            }

        }
        catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "DBHandler wrapMms read mms title failed.");
            // On the encoding exception the subject is kept as read, so content is still set.
            smsNode.content = title;

        }
        smsNode.locked = cursor.getInt(cursor.getColumnIndex("locked"));
        return 0;
    }

    private int wrapSms(MsgNode smsNode, Cursor cursor) {
        String receiver = cursor.getString(cursor.getColumnIndex("address"));
        if (TextUtils.isEmpty(receiver)) {
            //防止从数据库读取receiver报错
            receiver = getAddress(cursor.getInt(cursor.getColumnIndex("thread_id")));
        }
        if (TextUtils.isEmpty(receiver)) {
            Logger.e(TAG, "DBHandler wrapSms error by address is null");
            return -1;
        }
        try {
            boolean isutf8 = isUTF8(receiver.getBytes());
            boolean hasBOM = hasUtf8Bom(receiver.getBytes());
            if ((isutf8 == false || hasBOM == true) && isLatin1OfUtf8(receiver)) {
                byte latin1Bytes[] = receiver.getBytes("iso8859-1");
                receiver = new String(latin1Bytes, "utf-8");
            }

        }
        catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "DBHandler wrapSms read sms address failed." + e);
        }
        smsNode.id = Long.toString(cursor.getLong(cursor.getColumnIndex("_id")));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("date")));
        smsNode.time = format.format(cal.getTime());
        if (cursor.getInt(cursor.getColumnIndex("read")) == 1) {
            smsNode.isRead = true;
        }
        else {
            smsNode.isRead = false;
        }
        setMsgNodeType(smsNode, cursor.getInt(cursor.getColumnIndex("type")));
        setMsgNodeAddress(smsNode, receiver);
        smsNode.content = cursor.getString(cursor.getColumnIndex("body"));
        smsNode.msgType = MsgNode.MsgType.sms;
        smsNode.locked = cursor.getInt(cursor.getColumnIndex("locked"));
        return 0;
    }

    public int saveSms2DB(List<MsgNode> smses) {
        Logger.i(TAG, "RestoreMsg, DBHandler saveSms2DB start");
        List<ContentValues> values = new ArrayList<ContentValues>();
        SmsDefaultReset smsDefaultReset = new SmsDefaultReset(context);
        //判断是否需要临时设置为默认短信应用
        if (smsDefaultReset.checkNeedSetDefaultSmsApp()) {
            smsDefaultReset.setDefaultSmsApp(context.getApplicationContext().getPackageName());
        }

        Logger.i(TAG, "RestoreMsg, saveSms2DB convert MsgNode to ContentValues");
        for (MsgNode smsNode : smses) {
            ContentValues value = new ContentValues();
            if (smsNode.msgType == MsgNode.MsgType.sms) {

                try {
                    if (smsNode.isSend) {
                        value.put("address", smsNode.receiver);
                        // If getOrCreateThreadId throws, address is already in the values, and the
                        // row is still inserted without thread_id.
                        value.put("thread_id", Telephony.Threads.
                            getOrCreateThreadId(context, smsNode.receiver));
                    }
                    else {
                        value.put("address", smsNode.sender);
                        value.put("thread_id", Telephony.Threads.
                            getOrCreateThreadId(context, smsNode.sender));
                    }

                }
                catch (Exception e) {
                    Logger.e(TAG, "DBHandler saveSms2DB set THREAD_ID error! " + e.toString());
                }
                // getMsgDBType maps inbox, outbox and draft back to 1, 2 and 3, the reverse of
                // setMsgNodeType.
                value.put("type", getMsgDBType(smsNode.boxType));
                value.put("body", smsNode.content);
                value.put("read", getMsgDBRead(smsNode.isRead));
                value.put("locked", smsNode.locked);
                try {
                    // The time string is read in GMT+8, matching wrapSms; on a parse failure the
                    // row is inserted without a date column.
                    Date date = format.parse(smsNode.time);
                    long time = date.getTime();
                    value.put("date", time);
                }
                catch (ParseException e) {
                    Logger.e(TAG, "DBHandler saveSms2DB date parse failed!");
                }
                values.add(value);
            }
            else {
                Logger.e(TAG, "DBHandler saveSms2DB MsgType is not MsgType.sms.");
            }
        }
        Logger.i(TAG, "RestoreMsg, saveSms2DB convert MsgNode to ContentValues end");

        int totle = 0;
        int success = 0;
        if (values.size() > 0) {
            Uri insertSms = Uri.parse("content://sms/");
            totle = values.size();
            //这些机型在6.0及以上逐条插入，不使用bulkInsert
            String target = "SM-G9200|SM-G9208|SM-G9209|SM-G9300|SM-G9308|SM-G9350|SM-N9200|SM-N9100|SM-N9108V|OPPO R9s";
            boolean checkShowInfo = false;
            try {
                // Model names are compared in lower case and must equal a list entry exactly, so a
                // model name with an extra suffix does not match.
                String phoneCode = Build.MODEL.toLowerCase(Locale.US);
                List<String> targetlist = Arrays.asList(target.toLowerCase(Locale.US).split("\\|"));
                checkShowInfo = targetlist.contains(phoneCode);
            }
            catch (Exception e) {

                Logger.e(TAG, "saveSms2DB judge target device exception:", e);
            }
            // On API 23 and up, for the listed models, rows are inserted one by one, and success
            // counts the non-null result Uris. Otherwise bulkInsert returns its own count.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkShowInfo) {
                Logger.i(TAG, "saveSms2DB doesn't use bulkInsert");
                //使用insert
                for (ContentValues cv : values) {
                    if (context.getContentResolver().insert(insertSms, cv) != null) {
                        success++;
                    }
                }
            }
            else {
                ContentValues[] valueARRAY = values.toArray(new ContentValues[values.size()]);
                success = context.getContentResolver().bulkInsert(insertSms, valueARRAY);
            }
            Logger.d(TAG, "DBHandler saveSms2DB insert " + totle + " , success: " + success);
            smsDefaultReset.setOriginalSmsApp();
            return success;
        }
        smsDefaultReset.setOriginalSmsApp();
        Logger.i(TAG, "RestoreMsg, DBHandler saveSms2DB end");
        return success;
    }

    /**
     * Reverse of msgNode2UniMsg: content comes from txt or the decoded ttl, and isSend is true
     * only for drct 1. The catalog goes through getMMSType to a box code. Example: ctlg "1", or an
     * id ending in MSG_CATALOGID_SEND, gives 2, which is outbox; an unrecognised ctlg gives 4,
     * which setMsgNodeType turns into draft. Time and both addresses are copied unchanged.
     */
    public void uniMsg2MsgNode(UniMsg mms, MsgNode smsNode) {
        smsNode.msgType = mms.mType == 0 ? MsgNode.MsgType.sms : MsgNode.MsgType.mms;
        String content = getContentByUniMsg(mms);
        smsNode.content = content;
        smsNode.id = mms.msgID;
        // Any rdFlg other than 0 counts as read.
        smsNode.isRead = mms.rdFlg == 0 ? false : true;
        smsNode.isSend = (mms.drct == 1);
        setMsgNodeType(smsNode, getMMSType(mms.ctlg));
        smsNode.receiver = mms.rcv;
        smsNode.sender = mms.snd;
        smsNode.time = mms.t;
        smsNode.locked = mms.impt;
    }

    /**
     * Stores text in ttl with a length cap. Each char is checked against the allowed ranges. Any
     * other char, such as a control character or either half of a surrogate pair (so any emoji),
     * switches to Base64 with ttlType 4 and a 3000-byte cap. Otherwise the text is kept as it is,
     * with ttlType 0 and a 4000-byte cap. A null text leaves ttl and ttlType untouched.
     */
    private void addUniMsgTTL(UniMsg mms, String ttl) {
        if (null == ttl) {
            Logger.d(TAG, "addUniMsgTTL data is null");
            return;
        }
        boolean isError = false;
        char[] atoms = ttl.toCharArray();
        char atom;
        for (int i = 0, size = atoms.length; i < size; i++) {
            atom = atoms[i];
            boolean atomLegal = (atom >= 0x20 && atom <= 0xd7ff)
                            || atom == 0x9
                            || atom == 0xa
                            || atom == 0xd
                            || (atom >= 0xe000 && atom <= 0xfffd);
            if (!atomLegal) {
                isError = true;
                break;
            }
        }
        byte[] ttlData = null;
        try {
            ttlData = ttl.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            ttlData = ttl.getBytes();
            Logger.d(TAG, "addUniMsgTTL ,get data UTF-8 error");
        }
        if (isError) {
            int maxLen = MAX_TTL_LENGTH_BASE64;
            // The cap is tested on UTF-8 bytes, while substring counts bytes in the default
            // encoding. Cutting happens before encoding, so the stored Base64 text is about a
            // third longer than the cut text.
            if (ttlData != null && ttlData.length > maxLen) {
                ttl = substring(ttl, maxLen);
            }
            mms.ttlType = 4;
            try {
                Logger.d(TAG, "addUniMsgTTL ,ttl has error char: " + ttl);
                mms.ttl = Base64.encodeToString(ttl.getBytes("UTF-8"), 2);
            }
            catch (UnsupportedEncodingException e) {
                Logger.d(TAG, "addUniMsgTTL ,Base64.encodeToString use UTF-8 error, by default.");
                mms.ttl = Base64.encodeToString(ttl.getBytes(), 2);
            }
        }
        else {
            int maxLen = MAX_TTL_LENGTH;
            mms.ttlType = 0;
            // Example: 1500 CJK characters are 4500 UTF-8 bytes, over 4000. With a UTF-8 default,
            // substring keeps 1333 characters (3999 bytes), because a 1334th would reach 4002.
            if (ttlData != null && ttlData.length > maxLen) {
                mms.ttl = substring(ttl, maxLen);
            }
            else {
                mms.ttl = ttl;
            }
        }

    }

    /**
     * Decodes with flag 2, the flag addUniMsgTTL encodes with, and builds the string in the
     * platform default charset.
     */
    public String decodeBase64(String content) {
        byte[] valueDecode = Base64.decode(content, 2);
        String decodeValue = new String(valueDecode);
        return decodeValue;
    }

    private int getMsgUniMsgRead(boolean isRead) {
        int read = 0;
        if (isRead) {
            read = 1;
        }
        return read;
    }

    /**
     * Takes the UniMsg rdFlg; only exactly 1 counts as read, and every other value gives 0.
     */
    private int getMsgDBRead(int isRead) {
        int read = 0;
        if (1 == isRead) {
            read = 1;
        }
        return read;
    }

    private int getMsgDBRead(boolean isRead) {
        int read = 0;
        if (isRead) {
            read = 1;
        }
        return read;
    }

    /**
     * Inverse of setMsgNodeType for the three boxes; a value outside them is logged and gives 0.
     */
    private int getMsgDBType(MsgNode.BoxType boxType) {
        int type = 3;
        switch (boxType) {
            case inbox:
                type = 1;
                break;
            case outbox:
                type = 2;
                break;
            case draft:
                type = 3;
                break;
            default:
                Logger.e(TAG, "DBHandler getMsgDBType is error.");
                type = 0;
                break;
        }
        return type;
    }

    /**
     * Short catalog codes for UniMsg.ctlg: 2 for inbox, 1 for outbox, 3 for draft and 4 otherwise.
     * getMMSType accepts these codes as well as the full catalog ids.
     */
    private String getUniMsgType(MsgNode.BoxType type) {
        String msgType = "4";
        switch (type) {
            case inbox:
                msgType = "2";
                break;
            case outbox:
                msgType = "1";
                break;
            case draft:
                msgType = "3";
                break;
            default:
                msgType = "4";
                break;
        }
        return msgType;
    }

    // 1:inbox 2:sent 3:draft 4:other
    private int getMMSType(String ctlg) {
        int type = 4;
        if (TextUtils.isEmpty(ctlg)) {
            return type;
        }
        // Full catalog ids are matched by suffix, so a prefixed id still matches. An empty ctlg
        // has already returned 4.
        if (ctlg.endsWith(DBHandler.MSG_CATALOGID_SEND) || "1".equals(ctlg)) {
            type = 2;
        }
        else
            if (ctlg.endsWith(DBHandler.MSG_CATALOGID_INBOX) || "2".equals(ctlg)) {
                type = 1;
            }
            else
                if (ctlg.endsWith(DBHandler.MSG_CATALOGID_DRAFT) || "3".equals(ctlg)) {
                    type = 3;
                }
        return type;
    }

    /*
     * 按信箱类型取彩信写入的Uri
     */
    private Uri getMessageUri(int type) {
        // Any box code other than 1, 2 or 3, including 4, writes to the outbox.
        Uri rst = Telephony.Mms.Outbox.CONTENT_URI;
        switch (type) {
            case 1:
                rst = Telephony.Mms.Inbox.CONTENT_URI;
                break;
            case 2:
                rst = Telephony.Mms.Sent.CONTENT_URI;
                break;
            case 3:
                rst = Telephony.Mms.Draft.CONTENT_URI;
                break;
            default:
                break;
        }

        return rst;
    }

    /**
     * Looks up the thread's recipient ids and returns their canonical addresses joined by
     * semicolons. It returns an empty string when the id text is empty or ends with null. Example:
     * ids "3 7" become the selection _id in(3,7), and two rows give addrA;addrB.
     */
    private String getAddress(long thread_id) {
        String recipientId = getRecipientId(thread_id);
        String result = null;
        StringBuilder sb = new StringBuilder("");
        if (!TextUtils.isEmpty(recipientId) && !recipientId.endsWith("null")) {
            String[] recipientIds = recipientId.split(" ");
            StringBuilder recipientIdsSb = new StringBuilder();
            for (int i = 0; i < recipientIds.length; i++) {
                recipientIdsSb.append((i == 0) ? "" : ",");
                recipientIdsSb.append(recipientIds[i]);
            }
            Cursor c = context.getContentResolver().query(URI_CANONICAL_ADDRESSES, null,
                "_id in(" + recipientIdsSb + ")", null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    int index = c.getColumnIndex("address");
                    // A separator is added only once sb already holds text.
                    sb.append(sb.toString().equalsIgnoreCase("") ? "" : ";");
                    sb.append(c.getString(index));
                }
                c.close();
            }
            result = sb.toString();
        }
        else {
            result = sb.toString();
        }
        return result;
    }

    /**
     * Returns the thread row's recipient_ids, or "0" when the query yields no cursor or no row; a
     * null column value is returned as null.
     */
    private String getRecipientId(long thread_id) {
        String recipientId = "0";
        Cursor c = context.getContentResolver().query(URI_THREAD, null, "_id = " + thread_id, null,
            null);
        if (c != null) {
            if (c.moveToFirst()) {
                recipientId = c.getString(c.getColumnIndex("recipient_ids"));
            }
            c.close();
        }
        return recipientId;
    }

    /**
     * Adds the SMS rows of one session to msgList. Without a locked filter, the session value is
     * matched against _id on Huawei or Honor brands and against thread_id elsewhere; with a filter
     * it is matched against thread_id. The cursor is closed in finally, even if wrapSms throws.
     */
    private void getMsgBySessionSms(List<MsgNode> msgList, String session, String locked) {
        Cursor cursor = null;
        try {
            if (StringUtil.isNullOrEmpty(locked)) {
                cursor = context.getContentResolver().query(
                    Uri.parse("content://sms/"),
                    null,
                    getSMSQuery() + " and " + (isHuaWei() ? "_id" : "thread_id") + "=?",
                    new String[] { session }, null);
            }
            else {
                cursor = context.getContentResolver().query(
                    Uri.parse("content://sms/"),
                    null,
                    getSMSQuery() + " and thread_id=? and locked=?",
                    new String[] { session, locked }, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MsgNode smsNode = new MsgNode();
                    if (wrapSms(smsNode, cursor) == -1) {
                        continue;
                    }
                    msgList.add(smsNode);

                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * MMS counterpart, always matching on thread_id. A row is kept when wrapMms returns 0, and the
     * cursor is closed in finally.
     */
    private void getMsgBySessionMms(List<MsgNode> msgList, String session, String locked) {
        Cursor cursor = null;
        try {
            if (StringUtil.isNullOrEmpty(locked)) {
                cursor = context.getContentResolver().query(Uri.parse("content://mms/"), null,
                    getMMSQuery() + " and thread_id=?",
                    new String[] { session }, null);
            }
            else {
                cursor = context.getContentResolver().query(
                    Uri.parse("content://mms/"),
                    null,
                    getMMSQuery() + " and thread_id=? and locked=?", new String[] { session, locked },
                    null);
            }
            if (cursor != null && cursor.moveToFirst()) {

                do {
                    MsgNode mms = new MsgNode();
                    if (wrapMms(mms, cursor) == 0) {
                        msgList.add(mms);
                    }

                } while (cursor.moveToNext());

            }

        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }



    /**
     * Copies impt into locked on every MMS row whose date, in seconds, equals t parsed in GMT+8.
     * Rows are chosen by date alone, so any other MMS row with the same second changes too. A
     * parse failure is logged and nothing is updated.
     */
    public void updateMms(UniMsg mms) {
        Logger.d(TAG, "updateMms");
        Uri smsUri = Uri.parse("content://mms/");
        int updates = 0;
        try {
            ContentValues values = new ContentValues(1);
            values.put("locked", mms.impt);
            Date date = format.parse(mms.t);
            long time = date.getTime();
            ContentResolver cr = context.getContentResolver();

            updates = cr.update(smsUri, values,
                "date = ?", new String[] { Long.toString(time / 1000) });
            Logger.d(TAG, "updateMms END, updatedRows=" + updates);

        }
        catch (ParseException e) {
            Logger.e(TAG, "DBHandler updateMms date parse failed!" + "e:" + e);
        }

    }

    /**
     * Sets locked on SMS rows that match both body and time. The stored date is in milliseconds,
     * so the seconds value is matched as a prefix. A t worth 123456789000 ms gives 123456789%,
     * which matches stored values starting with those digits, such as 123456789000 to
     * 123456789999. The body must equal the decoded content exactly.
     */
    public void updatesms(UniMsg mms) {
        Uri smsUri = Uri.parse("content://sms/");
        ContentValues values = new ContentValues(1);
        values.put("locked", mms.impt);
        try {
            Date date = format.parse(mms.t);
            long time = date.getTime();
            ContentResolver cr = context.getContentResolver();
            int updatedRows = cr.update(smsUri, values, "date like ? and body = ?",
                new String[] { time / 1000 + "%", getContentByUniMsg(mms) });

            Logger.d(TAG, "updateSms END, updatedRows=" + updatedRows);
        }
        catch (ParseException e) {
            Logger.e(TAG, "DBHandler updateSms date parse failed!");
        }
    }

    /**
     * Issues deletes with id -1 on the SMS conversations Uri and on the MMS Uri. Only the MMS call
     * is wrapped, so an exception from the first delete propagates.
     */
    public void refreshThread() {
        Uri uri = Uri.parse("content://sms/conversations/-1");
        context.getContentResolver().delete(uri, null, null);
        try {
            Uri uri_mms = Uri.parse("content://mms/-1");
            context.getContentResolver().delete(uri_mms, null, null);
        }
        catch (Exception e) {
            Logger.d(TAG, "delete mms by mmsUri exception:", e);
        }
    }

    /**
     * Restores one MMS from raw PDU bytes. It needs mType 2 and a non-null ctnLst, or it returns 0
     * without touching the default SMS app. PduParser parses the bytes, and ctlg picks the target
     * box through getMMSType and getMessageUri. The body text is ttl, Base64-decoded when ttlType
     * is 4. Returns 1 when persist completes and 0 when it throws MmsException; both paths call
     * setOriginalSmsApp.
     */
    public int saveMms2DB(UniMsg uniMsg, byte[] pduData) {
        if (uniMsg.mType == 2) {

            if (uniMsg.ctnLst == null) {
                Logger.e(TAG, "saveMms2DB attach is null.");
                return 0;
            }

            SmsDefaultReset smsDefaultReset = new SmsDefaultReset(context);
            //判断是否需要临时设置为默认短信应用
            if (smsDefaultReset.checkNeedSetDefaultSmsApp()) {
                smsDefaultReset.setDefaultSmsApp(context.getApplicationContext().getPackageName());
            }

            PduParser pduParser = new PduParser(pduData);
            GenericPdu pdu = pduParser.parse();
            Uri msgUri = getMessageUri(getMMSType(uniMsg.ctlg));
            String txt = null;
            if (uniMsg.ttlType == 4) {
                txt = decodeBase64(uniMsg.ttl);
            }
            else {
                txt = uniMsg.ttl;
            }
            try {
                PduPersister pper = PduPersister.getPduPersister(context);
                // rdFlg is narrowed to 0 or 1 by getMsgDBRead before persist, and impt is passed
                // along with it.
                pper.persist(pdu, msgUri, txt, getMsgDBRead(uniMsg.rdFlg), uniMsg.impt);
                Logger.d(TAG, "DBHandler saveMms2DB insert mms to db success.");
                smsDefaultReset.setOriginalSmsApp();
                return 1;
            }
            catch (MmsException e) {
                Logger.e(TAG, "DBHandler saveMms2DB insert mms to db error. "
                    + "uniMsg: " + uniMsg.toString());
                e.printStackTrace();
            }
            smsDefaultReset.setOriginalSmsApp();
        }
        else {
            Logger.e(TAG, "DBHandler saveMms2DB MsgType is not MsgType.mms.");
        }
        return 0;
    }

    //按默认编码的字节数截取字符串，不截断单个字符
    private String substring(String src, int len) {
        // Stops before the char whose bytes would push the total past len. Example with len 4 and
        // a UTF-8 default: "ab中" counts 1, 2, then 5, so the result is "ab". Each char is sized on
        // its own, including each half of a surrogate pair.
        StringBuffer stringBuffer = new StringBuffer();
        char[] s = src.toCharArray();
        int i = 0;
        for (int charLen = 0; charLen <= len && i < s.length; i++) {
            charLen += String.valueOf(s[i]).getBytes().length;
            if (len < charLen) {
                break;
            }
            stringBuffer.append(s[i]);
        }
        return stringBuffer.toString();

    }

    /**
     * Removes only the space character; tabs and newlines, such as the newline joins made in
     * setMsgNodeAddress, stay. A null input is returned as null.
     */
    private String replaceSpace(String nodeAccount) {
        /*去掉字符串中的空格*/
        return nodeAccount != null ? nodeAccount.replaceAll(" ", "") : nodeAccount;
    }

    /**
     * Same as replaceSpace; setMsgNodeAddress applies it to each address it assigns from addr
     * rows.
     */
    private String strReplace(String nodeAccount) {
        /*去掉字符串中的空格*/
        return nodeAccount != null ? nodeAccount.replaceAll(" ", "") : nodeAccount;
    }
}
