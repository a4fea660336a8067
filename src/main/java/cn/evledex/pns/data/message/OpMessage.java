package cn.evledex.pns.data.message;

import android.os.Parcel;
import android.os.Parcelable;

public class OpMessage  implements Parcelable, MessageConstants {

    /** UID */
    public String  uid;
    /** 消息类型{@link MessageConstants.MessageType}<br/> */
    public int     msgType;

    public OpMessage(String uid, int msgType) {
        this.uid = uid;
        this.msgType = msgType;
    }

    public OpMessage(String uid, int msgType, String content) {
        this.uid = uid;
        this.msgType = msgType;
        this.content = content;
    }

    /** 拓展字段 */
    public String  content;

    /** 用于从Parcel还原 */
    public OpMessage(){};

    /**
     * Write order must match OpMessageCreator.createOpMessage, which reads uid, msgType, content
     * in this order. Reordering either side shifts values between fields.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uid);
        out.writeInt(msgType);
        out.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Parcelable requires this public static CREATOR. It rebuilds instances through the no-arg
     * constructor.
     */
    public static final Parcelable.Creator<OpMessage> CREATOR = new OpMessageCreator();
}
