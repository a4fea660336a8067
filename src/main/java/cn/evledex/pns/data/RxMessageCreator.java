/*
 * Restores an RxMessage from a Parcel, reading each field in exactly the order
 * RxMessage.writeToParcel writes them, and allocates typed arrays.
 */
package cn.evledex.pns.data;

import android.os.Parcel;
import android.os.Parcelable;

final class RxMessageCreator implements Parcelable.Creator {
	@Override
	public RxMessage createFromParcel(final Parcel parcel) {
		return readRxMessage(parcel);
	}

	@Override
	public RxMessage[] newArray(final int size) {
		return newRxMessageArray(size);
	}

	public RxMessage[] newRxMessageArray(final int size) {
		return new RxMessage[size];
	}

	public RxMessage readRxMessage(final Parcel in) {
		final RxMessage pnsMessage = new RxMessage();

		pnsMessage.msgId = in.readString();
		pnsMessage.uid = in.readString();
		pnsMessage.topic = in.readString();
		// The int written before the bytes sizes the buffer; Parcel.readByteArray expects the
		// array length to match the stored one, so the two reads stay paired.
		pnsMessage.preContent = new byte[in.readInt()];
		in.readByteArray(pnsMessage.preContent);
		pnsMessage.content = in.readString();
		pnsMessage.reserve = in.readString();
		pnsMessage.encrypt = in.readInt();
		pnsMessage.pushMode = in.readByte();
		pnsMessage.pkgName = in.readString();
		pnsMessage.moduleSerial = in.readByte();
		pnsMessage.isBind = in.readByte();
		pnsMessage.remindMode = in.readByte();

		return pnsMessage;
	}
}
