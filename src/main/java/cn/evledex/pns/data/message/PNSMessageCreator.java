package cn.evledex.pns.data.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * push message Creator
 *
  */
final class PNSMessageCreator implements Parcelable.Creator {
    public PNSMessage[] newPNSMessageArray(int size) {
        return new PNSMessage[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this.createPNSMessage(in);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newPNSMessageArray(size);
    }

    /**
     * Reads uid, topic, content, msgId, remindMode in this order. The PNSMessage writer must emit
     * the same five fields in the same order, or values land in the wrong fields.
     */
    public PNSMessage createPNSMessage(Parcel source) {
        PNSMessage am = new PNSMessage();
        am.uid = source.readString();
        am.topic = source.readString();
        am.content = source.readString();
        am.msgId = source.readString();
        am.remindMode = source.readByte();
        return am;
    }
}
