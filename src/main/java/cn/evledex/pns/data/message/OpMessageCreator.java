package cn.evledex.pns.data.message;

import android.os.Parcel;
import android.os.Parcelable;

final class OpMessageCreator implements Parcelable.Creator {
    public OpMessage[] newOpMessageArray(int size) {
        return new OpMessage[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this.createOpMessage(in);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newOpMessageArray(size);
    }

    /**
     * Reads in the order OpMessage.writeToParcel writes: uid, msgType, content. A null string
     * written on that side reads back as null here.
     */
    public OpMessage createOpMessage(Parcel source) {
        OpMessage am = new OpMessage();
        am.uid = source.readString();
        am.msgType = source.readInt();
        am.content = source.readString();
        return am;
    }
}
