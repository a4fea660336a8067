/*
 * Holds one SMS or MMS message as plain public fields, with enums for its box, type, sort order
 * and per-message delete result. Two nodes are equal when their toString texts match, so only the
 * fields that toString prints take part in equality.
 */
package com.huawei.mcs.cloud.msg.node;

import java.util.Map;

public class MsgNode {

    public enum BoxType {
        inbox,
        outbox,
        draft
    }

    public enum MsgType {
        sms,
        mms
    }

    public enum Order {
        date,
        date_Reverse,
        sender,
        sender_Reverse,
        receiver,
        receiver_Reverse,
        thread,
        thread_Reverse
    }

    public enum Result {
        success,
        duplication,
        fail,
        ignor
    }

    public byte[] attachment;
    public BoxType boxType;

    public String content;

    public Map<String, String> fields;

    public String id;

    public boolean isRead;

    public boolean isSend;
    public int locked;
    public MsgType msgType;

    public int number;

    public String receiver;
    public Result result;

    public String sender;
    public int size;

    public String time;

    public String toString() {
        return "MsgNode [ id=" + this.id + ", msgType=" + this.msgType + ", boxType=" + this.boxType + ", time=" + this.time + ", sender=" + this.sender + ", receiver=" + this.receiver + ", content=" + this.content + ", isSend=" + this.isSend + ", isRead=" + this.isRead + " ]";
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof MsgNode)) {
            return false;
        }
        // Equality ignores attachment, fields, locked, number, size and result, because toString
        // does not print them.
        if (toString().equals(((MsgNode) obj).toString())) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A constant hash keeps nodes that are equal under equals in the same hash bucket.
        return 42;
    }
}
