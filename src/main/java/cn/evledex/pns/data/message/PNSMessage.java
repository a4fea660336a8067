package cn.evledex.pns.data.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送消息
 */
public class PNSMessage implements Parcelable, MessageConstants {

    /** 消息ID */
    public String msgId;
    /** UID */
    public String uid;
    /** 标题 */
    public String topic;
    /** 内容 */
    public String content;
    /** 提醒方式 */
    public byte remindMode;

    public static final Parcelable.Creator<PNSMessage> CREATOR = new PNSMessageCreator();

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public byte getRemindMode() {
        return remindMode;
    }

    /** Same order as PNSMessageCreator.createPNSMessage reads. */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uid);
        out.writeString(topic);
        out.writeString(content);
        out.writeString(msgId);
        out.writeByte(remindMode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PNSMessage [msgId=" + msgId + ", uid=" + uid + ", topic=" + topic + ", content=" + content + "]";
    }
}
