/*
 * Reads SMS and MMS rows from the Android telephony content providers and turns each into a
 * MsgNode, in pages chosen by offset and count. getLimitMsg picks the sms or mms provider by type,
 * and each row goes through wrapSms or wrapMms, which fill id, time, read flag, box, lock,
 * optional SIM id and the sender/receiver pair. The box type must be set before the address step,
 * because the side the peer address lands on depends on it; the account from McsConfig fills the
 * other side. Addresses and MMS subjects that look like UTF-8 stored as Latin-1 are decoded again,
 * and thread participants are resolved through the canonical-addresses table.
 */
package com.chinamobile.mcloud.client.localbackup.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.base.mms.MmsAddr;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.tep.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LocalDBHandler {
    private static final String MIMENAME_ISO_8859_1 = "iso8859-1";
    /**
     * Values of type accepted by getLimitMsg: 2 reads MMS, 1 reads SMS.
     */
    public static final int MSG_MMS = 2;
    public static final int MSG_SMS = 1;
    private static final String TAG = "DBHandler";
    private static final Uri URI_CANONICAL_ADDRESSES = Uri.parse("content://mms-sms/canonical-addresses");
    private static final Uri URI_THREAD = Uri.parse("content://mms-sms/conversations?simple=true");
    private Context context;
    /**
     * Formats SMS dates as year/month/day with 24-hour time; one instance is reused by every
     * wrapSms call on this handler.
     */
    private SimpleDateFormat smsDateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    public LocalDBHandler(Context context) {
        this.context = context;
    }

    /**
     * Resolves a thread's participants: recipient_ids holds space-separated canonical-address ids,
     * which become a comma list for an IN clause, and the matching addresses are joined with ';'.
     * For example ids "3 7" give "_id in(3,7)" and a result like "a;b". Returns "" when there are
     * no ids or they end with "null".
     */
    private String getAddress(long threadId) {
        StringBuilder sb = new StringBuilder();
        String recipientId = getRecipientId(threadId);
        if (TextUtils.isEmpty(recipientId) || recipientId.endsWith("null")) {
            return sb.toString();
        }
        String[] split = recipientId.split(" ");
        StringBuilder idList = new StringBuilder();
        int i = 0;
        while (true) {
            int length = split.length;
            String separator = "";
            if (i >= length) {
                break;
            }
            if (i != 0) {
                separator = ",";
            }
            idList.append(separator);
            idList.append(split[i]);
            i++;
        }
        Cursor query = this.context.getContentResolver().query(URI_CANONICAL_ADDRESSES, null, "_id in(" + idList + ")", null, null);
        while (query.moveToNext()) {
            String string = query.getString(query.getColumnIndex("address"));
            // A separator is added only once sb already holds text, so the first address has no
            // leading ';'.
            sb.append(sb.toString().equalsIgnoreCase("") ? "" : ";");
            sb.append(string);
        }
        query.close();
        return sb.toString();
    }

    /**
     * Returns the thread's recipient_ids column, or "0" when no conversation row matches, which
     * getAddress then looks up as id 0.
     */
    private String getRecipientId(long threadId) {
        Cursor query = this.context.getContentResolver().query(URI_THREAD, null, "_id = " + threadId, null, null);
        String recipientIds;
        if (query.moveToFirst()) {
            int columnIndex = query.getColumnIndex("recipient_ids");
            recipientIds = query.getString(columnIndex);
        } else {
            recipientIds = "0";
        }
        query.close();
        return recipientIds;
    }

    // Heuristic: share of valid three-byte UTF-8 sequences among the non-ASCII bytes.
    private boolean isUTF8(byte[] bytes) {
        int length = bytes.length;
        int asciiCount = 0;
        int utf8Count = 0;
        for (int i = 0; i < length; i++) {
            if ((bytes[i] & 128) == 0) {
                asciiCount++;
            } else if (-32 <= bytes[i] && bytes[i] <= -17 && i + 2 < length && -128 <= bytes[i + 1] && bytes[i + 1] <= -65 && -128 <= bytes[i + 2] && bytes[i + 2] <= -65) {
                utf8Count += 3;
                i += 2;
            }
        }
        // Pure ASCII, including an empty array, is reported as not UTF-8, which also keeps the
        // divisor below above zero.
        if (asciiCount == length) {
            return false;
        }
        // For example 6 non-ASCII bytes forming two valid sequences give 600 / 6 = 100 percent, so
        // true; 96 to 98 percent passes only with more than 30 matched bytes.
        int percent = (utf8Count * 100) / (length - asciiCount);
        return percent > 98 || (percent > 95 && utf8Count > 30);
    }

    // Checks for a UTF-8 byte order mark.
    private boolean hasUtf8Bom(byte[] bytes) {
        byte[] bom = {-17, -69, -65};
        // The length must exceed 3, so an array holding only the three BOM bytes is not matched.
        return bytes != null && bytes.length > 3 && bytes[0] == bom[0] && bytes[1] == bom[1] && bytes[2] == bom[2];
    }

    /**
     * Relies on boxType already being set: for inbox the peer is the sender and the account the
     * receiver; for outbox and draft it is the reverse.
     */
    private void setMsgNodeAddress(MsgNode msgNode, String address) {
        if (msgNode.boxType == MsgNode.BoxType.inbox) {
            msgNode.sender = address;
            msgNode.receiver = McsConfig.get("user_account");
            return;
        }
        msgNode.sender = McsConfig.get("user_account");
        msgNode.receiver = address;
    }

    private void setMsgNodeType(MsgNode msgNode, int type) {
        // Any type other than 1 (inbox) and 2 (outbox) stays a draft.
        msgNode.boxType = MsgNode.BoxType.draft;
        if (type == 1) {
            msgNode.boxType = MsgNode.BoxType.inbox;
        } else if (type == 2) {
            msgNode.boxType = MsgNode.BoxType.outbox;
        }
    }

    /**
     * Removes every space character; null is returned unchanged.
     */
    private String strReplace(String str) {
        return str != null ? str.replaceAll(" ", "") : str;
    }

    /**
     * Always returns 0, so getLimitMsg keeps every MMS row. time holds the raw date column as a
     * number string, unlike the formatted SMS time.
     */
    private int wrapMms(MsgNode msgNode, Cursor cursor) {
        Long msgId = Long.valueOf(cursor.getLong(cursor.getColumnIndex("_id")));
        msgNode.id = Long.toString(msgId.longValue());
        Long threadId = Long.valueOf(cursor.getLong(cursor.getColumnIndex("thread_id")));
        msgNode.time = String.valueOf(cursor.getLong(cursor.getColumnIndex("date")));
        // Must run before the address lookup on the next line, which reads boxType to choose
        // sender or receiver.
        setMsgNodeType(msgNode, cursor.getInt(cursor.getColumnIndex("msg_box")));
        msgNode.msgType = MsgNode.MsgType.mms;
        setMsgNodeAddress(msgNode, msgId.longValue(), threadId.longValue());
        if (cursor.getInt(cursor.getColumnIndex("read")) == 1) {
            msgNode.isRead = true;
        } else {
            msgNode.isRead = false;
        }
        String subject = cursor.getString(cursor.getColumnIndex("sub"));
        try {
            // A null or empty subject leaves content unset.
            if (!StringUtil.isNullOrEmpty(subject)) {
                boolean isUTF8 = isUTF8(subject.getBytes());
                boolean hasBOM = hasUtf8Bom(subject.getBytes());
                // Text not judged UTF-8, or carrying a BOM, is treated as Latin-1 bytes and
                // decoded again as UTF-8 when those bytes are valid UTF-8.
                if ((!isUTF8 || hasBOM) && DBHandler.isLatin1OfUtf8(subject)) {
                    subject = new String(subject.getBytes("iso8859-1"), "utf-8");
                }
                msgNode.content = subject;
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "DBHandler wrapMms read mms title failed.");
            // On decode failure the subject is kept as read.
            msgNode.content = subject;
        }
        msgNode.locked = cursor.getInt(cursor.getColumnIndex("locked"));
        msgNode.size = cursor.getInt(cursor.getColumnIndex("m_size"));
        try {
            int columnIndex = cursor.getColumnIndex("sim_id");
            if (columnIndex >= 0) {
                int simId = cursor.getInt(columnIndex);
                // 0 and -1 count as no SIM id; only other values create the fields map, which
                // replaces any map already on the node.
                if (simId != 0 && simId != -1) {
                    msgNode.fields = new HashMap();
                    msgNode.fields.put("sim_id", String.valueOf(simId));
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "Get sim id failed " + Log.getStackTraceString(e));
        }
        return 0;
    }

    /**
     * Returns -1 without finishing the node when no address is found in the row or through its
     * thread; getLimitMsg then drops the row.
     */
    private int wrapSms(MsgNode msgNode, Cursor cursor) {
        String address = cursor.getString(cursor.getColumnIndex("address"));
        if (TextUtils.isEmpty(address)) {
            // When the row has no address, the thread's participants are used instead, joined with
            // ';'.
            address = getAddress(cursor.getInt(cursor.getColumnIndex("thread_id")));
        }
        if (TextUtils.isEmpty(address)) {
            LogUtil.e(TAG, "DBHandler wrapSms error by address is null");
            return -1;
        }
        try {
            boolean isUTF8 = isUTF8(address.getBytes());
            boolean hasBOM = hasUtf8Bom(address.getBytes());
            if ((!isUTF8 || hasBOM) && DBHandler.isLatin1OfUtf8(address)) {
                address = new String(address.getBytes("iso8859-1"), "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            // On failure the undecoded address is kept and the message is still built.
            LogUtil.e(TAG, "DBHandler wrapSms read sms address failed." + e);
        }
        msgNode.id = Long.toString(cursor.getLong(cursor.getColumnIndex("_id")));
        msgNode.time = this.smsDateformat.format(new Date(cursor.getLong(cursor.getColumnIndex("date"))));
        if (cursor.getInt(cursor.getColumnIndex("read")) == 1) {
            msgNode.isRead = true;
        } else {
            msgNode.isRead = false;
        }
        // Set before setMsgNodeAddress, which picks sender or receiver from boxType.
        setMsgNodeType(msgNode, cursor.getInt(cursor.getColumnIndex("type")));
        setMsgNodeAddress(msgNode, address);
        msgNode.content = cursor.getString(cursor.getColumnIndex("body"));
        msgNode.msgType = MsgNode.MsgType.sms;
        msgNode.locked = cursor.getInt(cursor.getColumnIndex("locked"));
        try {
            int columnIndex = cursor.getColumnIndex("sim_id");
            if (columnIndex >= 0) {
                int simId = cursor.getInt(columnIndex);
                if (simId != 0 && simId != -1) {
                    msgNode.fields = new HashMap();
                    msgNode.fields.put("sim_id", String.valueOf(simId));
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "Get sim id failed " + Log.getStackTraceString(e));
        }
        return 0;
    }

    /**
     * Returns one page of messages: type 1 reads SMS, type 2 reads MMS, any other type gives an
     * empty array, as does a null cursor. The limit is appended to the sort order, so offset 20
     * and count 10 yield rows 21 to 30 ordered by thread_id; rows that fail wrapping are skipped,
     * so the array can be shorter than count.
     */
    public MsgNode[] getLimitMsg(int type, int offset, int count) {
        Cursor mmsCursor;
        ArrayList arrayList = new ArrayList();
        if (type == 1) {
            Cursor smsCursor = this.context.getContentResolver().query(Uri.parse("content://sms/"), null, getSMSQuery(), null, "thread_id ASC limit " + offset + "," + count);
            if (smsCursor != null) {
                if (smsCursor.moveToFirst()) {
                    do {
                        MsgNode msgNode = new MsgNode();
                        if (wrapSms(msgNode, smsCursor) == 0) {
                            arrayList.add(msgNode);
                        }
                    } while (smsCursor.moveToNext());
                }
                smsCursor.close();
            }
        } else if (type == 2 && (mmsCursor = this.context.getContentResolver().query(Uri.parse("content://mms/"), null, getMMSQuery(), null, "thread_id ASC limit " + offset + "," + count)) != null) {
            if (mmsCursor.moveToFirst()) {
                do {
                    MsgNode msgNode = new MsgNode();
                    if (wrapMms(msgNode, mmsCursor) == 0) {
                        arrayList.add(msgNode);
                    }
                } while (mmsCursor.moveToNext());
            }
            mmsCursor.close();
        }
        return (MsgNode[]) arrayList.toArray(new MsgNode[arrayList.size()]);
    }

    /**
     * Sets sender and receiver for an MMS from its addr rows. With more than two rows the receiver
     * becomes the thread's ';'-joined participants. Otherwise rows are walked in order: a FROM row
     * decides and stops the loop, while TO, CC or BCC rows set the pair from all addresses joined
     * so far, later rows overwriting earlier ones.
     */
    private void setMsgNodeAddress(MsgNode msgNode, long msgId, long threadId) {
        ArrayList arrayList = new ArrayList();
        Cursor query = this.context.getContentResolver().query(Uri.parse("content://mms/" + msgId + "/addr"), null, null, null, null);
        if (query != null) {
            query.moveToFirst();
            while (!query.isAfterLast()) {
                MmsAddr mmsAddr = new MmsAddr();
                // A null address leaves the MmsAddr address unset; type and charset likewise stay
                // null when their columns are null.
                if (!query.isNull(query.getColumnIndex("address"))) {
                    mmsAddr.address = query.getString(query.getColumnIndex("address")).trim();
                    try {
                        boolean isUTF8 = isUTF8(mmsAddr.address.getBytes());
                        boolean hasBOM = hasUtf8Bom(mmsAddr.address.getBytes());
                        if ((!isUTF8 || hasBOM) && DBHandler.isLatin1OfUtf8(mmsAddr.address)) {
                            mmsAddr.address = new String(mmsAddr.address.getBytes("iso8859-1"), "utf-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.e(TAG, "DBHandler wrapMms read sms address failed." + e);
                    }
                }
                if (!query.isNull(query.getColumnIndex("type"))) {
                    mmsAddr.type = Integer.valueOf(query.getInt(query.getColumnIndex("type")));
                }
                if (!query.isNull(query.getColumnIndex("charset"))) {
                    mmsAddr.charset = Integer.valueOf(query.getInt(query.getColumnIndex("charset")));
                }
                arrayList.add(mmsAddr);
                query.moveToNext();
            }
            query.close();
        }
        if (arrayList.size() > 2) {
            msgNode.receiver = getAddress(threadId);
            msgNode.sender = McsConfig.get("user_account");
            return;
        }
        MmsAddr[] mmsAddrArr = (MmsAddr[]) arrayList.toArray(new MmsAddr[arrayList.size()]);
        String joined = "";
        // Address types are MMS PDU header codes: 137 FROM, 151 TO, 130 CC, 129 BCC.
        for (int i = 0; i < mmsAddrArr.length; i++) {
            String address = mmsAddrArr[i].address;
            // The placeholder token adds an empty entry to joined.
            if ("insert-address-token".equals(address)) {
                address = "";
            }
            if (i == 0) {
                joined = address;
            } else {
                joined = joined + "\n" + address;
            }
            // Rows without a type only add to joined.
            if (mmsAddrArr[i].type == null) {
                continue;
            }
            if (mmsAddrArr[i].type.intValue() == 137) {
                int next = i + 1;
                // By default the peer is the next row's address. Example in outbox: rows [FROM
                // "insert-address-token", TO "12 345"] take the peer "12345" from the next row, so
                // receiver is "12345" and sender the account. A real FROM address replaces the
                // default.
                String peerAddress = next < mmsAddrArr.length ? strReplace(mmsAddrArr[next].address) : null;
                if (msgNode.boxType == MsgNode.BoxType.outbox || msgNode.boxType == MsgNode.BoxType.draft) {
                    if (!"insert-address-token".equals(mmsAddrArr[i].address)) {
                        peerAddress = strReplace(mmsAddrArr[i].address);
                    }
                    msgNode.receiver = peerAddress;
                    msgNode.sender = McsConfig.get("user_account");
                } else {
                    if (!"insert-address-token".equals(mmsAddrArr[i].address)) {
                        peerAddress = strReplace(mmsAddrArr[i].address);
                    }
                    msgNode.sender = peerAddress;
                    msgNode.receiver = McsConfig.get("user_account");
                }
                break;
            } else if (mmsAddrArr[i].type.intValue() == 151) {
                // When joined starts with 106580 or 106588 those addresses become the sender;
                // otherwise they are the receiver.
                if (joined.startsWith("106580") || joined.startsWith("106588")) {
                    msgNode.sender = strReplace(joined);
                    msgNode.receiver = McsConfig.get("user_account");
                } else {
                    msgNode.receiver = strReplace(joined);
                    msgNode.sender = McsConfig.get("user_account");
                }
            } else if (mmsAddrArr[i].type.intValue() == 129 || mmsAddrArr[i].type.intValue() == 130) {
                if (joined.startsWith("106580") || joined.startsWith("106588")) {
                    msgNode.sender = strReplace(joined);
                    msgNode.receiver = McsConfig.get("user_account");
                } else {
                    msgNode.receiver = strReplace(joined);
                    msgNode.sender = McsConfig.get("user_account");
                }
            }
        }
    }

    /**
     * Only type 1 and 2 rows, the values setMsgNodeType maps to inbox and outbox.
     */
    private String getSMSQuery() {
        return "(type = 1 or type = 2)";
    }

    /**
     * Limits MMS to msg_box 1 or 2 and to the listed m_type codes.
     */
    private String getMMSQuery() {
        return "((msg_box = 1 or msg_box = 2) and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 137 or m_type = 138))";
    }
}
