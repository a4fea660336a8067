/*
 * A received push message: copyFrom takes the headers and raw payload from a MessageCtxPacket,
 * then decryptContent turns the raw bytes into text content, so the calls go in that order. It
 * passes between components as a Parcelable, with writeToParcel and RxMessageCreator agreeing on
 * field order.
 */
package cn.evledex.pns.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evledex.pns.crypto.AesDecryptor;
import cn.evledex.pns.data.message.PNSMessage;
import cn.evledex.pns.protocol.MessageCtxPacket;
import cn.evledex.pns.protocol.Packet;
import cn.evledex.pns.util.ByteUtils;

import java.util.Arrays;

/**
 * Rx = receive
 * Rx消息对象
 *
 */
public final class RxMessage extends PNSMessage {

	/**
	 * 1 when the packet marked the content as encrypted, else 0; decryptContent checks for exactly
	 * 1.
	 */
	protected int encrypt;
	/**
	 * Raw payload bytes from the packet; content is derived from these by decryptContent.
	 */
	protected byte[] preContent;
	protected byte pushMode;
	protected byte moduleSerial;
	protected byte isBind;
	protected String reserve;
	protected String pkgName;
	public static final Parcelable.Creator<RxMessage> CREATOR = new RxMessageCreator();

	@Override
	public String toString() {
		return "RxMessage [msgId=" + msgId + ", preContent="
				+ Arrays.toString(preContent) + ", reserve=" + reserve
				+ ", encrpty=" + encrypt + ", pushMode=" + pushMode
				+ ", pkgName=" + pkgName + ", moduleSerial=" + moduleSerial
				+ ", isBind=" + isBind + ", uid=" + uid + ", topic=" + topic
				+ ", content=" + content + ", remindMode=" + remindMode + "]";
	}

	@Override
	public void writeToParcel(final Parcel out, final int flags) {
		out.writeString(msgId);
		out.writeString(uid);
		out.writeString(topic);
		// The length goes first so the reader can size its array; preContent must be non-null
		// here, which holds after copyFrom with a MessageCtxPacket or after unparcelling.
		out.writeInt(preContent.length);
		out.writeByteArray(preContent);
		out.writeString(content);
		out.writeString(reserve);
		out.writeInt(encrypt);
		out.writeByte(pushMode);
		out.writeString(pkgName);
		out.writeByte(moduleSerial);
		out.writeByte(isBind);
		out.writeByte(remindMode);

	}

	public byte getPushMode() {
		return pushMode;
	}

	public byte getModuleSerial() {
		return moduleSerial;
	}

	public String getPkgName() {
		return pkgName;
	}

	public byte getIsBind() {
		return isBind;
	}

	public void setPushMode(byte pushMode) {
		this.pushMode = pushMode;
	}

	public void setIsBind(byte isBind) {
		this.isBind = isBind;
	}

	/**
	 * Any other Packet type leaves the object unchanged. Returning this allows chaining, e.g.
	 * copyFrom(packet).decryptContent(key).
	 */
	public RxMessage copyFrom(final Packet packet) {
		if (packet instanceof MessageCtxPacket) {
			final MessageCtxPacket ctxPkt = (MessageCtxPacket) packet;
			this.encrypt = ((ctxPkt.isContentEncrypted()) ? 1 : 0);
			this.msgId = ctxPkt.getMsgId();
			this.uid = ctxPkt.getUid();
			this.topic = ctxPkt.getTopic();
			this.reserve = ctxPkt.getReserved();
			this.preContent = ctxPkt.getCtx();
			this.pushMode = ctxPkt.getPushMode();
			this.moduleSerial = ctxPkt.getModuleNumber();
			this.pkgName = ctxPkt.getPkgName();
			this.remindMode = ctxPkt.getRemindMode();
		}

		return this;
	}

	public RxMessage decryptContent(final String symmetricKey) {

		final AesDecryptor decryptor = new AesDecryptor(symmetricKey);

		// Encrypted payloads are AES-decrypted with the given key before UTF-8 decoding; plain
		// ones are decoded directly and the key goes unused.
		if (encrypt == 1) {
			content = ByteUtils.toUtf8String(decryptor.decrypt(preContent));
		} else {
			content = ByteUtils.toUtf8String(preContent);
		}

		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
