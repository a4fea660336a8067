/*
 * Packs and parses a pushed message whose layout depends on the version field: above 1 adds uid
 * and reserved, 3 and up adds a 4-byte content flag word, package name and module number, and 4
 * and up adds url and remind mode. packBody first sums each field's size into length, allocates
 * data, then writes fields in a fixed order after the 8-byte header. parseBody reads the trailing
 * version first, walks the same order with a running index, and takes whatever lies between the
 * topic and the version as content.
 */
package cn.evledex.pns.protocol;

import android.text.TextUtils;

import cn.evledex.pns.util.ByteUtils;
import cn.evledex.pns.util.CommonUtils;

/**
 * 协议<br>
 * <hr>
 **/
public class MessageCtxPacket extends Packet {

	private static final long serialVersionUID = 8828129479038973398L;

	/** APPID */
	private String appId;

	/** 订阅主题 */
	private String topic;

	/** 推送内容 */
	private byte[] ctx;

	/** 推送模式 */
	private byte pushMode;

	/** 消息的唯一标示 */
	private String msgId;

	/** 推送目标uid */
	private String uid;
	
	/** 保留参数 */
	private String reserved;

	/** 内容加密标志 */
	private boolean contentEncrypted;

	/**
	 * 接收消息的包名
	 */
	private String pkgName;
	
	/**
	 * 推送消息的模块号
	 */
	private byte moduleNumber;
	
	/**
	 * 推送消息的url
	 */
	private String url;
	
	/**
	 * 客户端提醒模式
	 */
	private byte remindMode;

	/**
	 * uid and reserved share the same gate, so both appear or neither does.
	 */
	private boolean hasUid() {
		return version > 1;
	}

	private boolean hasReserved() {
		return version > 1;
	}

	public MessageCtxPacket() {
	}

	/**
	 * Only bit 0 is read; any other bits of the flag word are ignored.
	 */
	private void applyFlags(int flags) {
		if ((flags & 1) > 0) {
			setContentEncrypted(true);
		} else {
			setContentEncrypted(false);
		}
	}

	/**
	 * Writes 1 or 0 as a 4-byte int, which packBody places right after the header when hasCtx is
	 * true.
	 */
	private byte[] contentFlagBytes() {
		int flags = (isContentEncrypted() ? 1
				: 0);
		return ByteUtils.intToBytes(flags);
	}
	
	public void setContentEncrypted(boolean contentEncrypted) {
		this.contentEncrypted = contentEncrypted;
	}

	@Override
	public boolean packBody() {

		byte[] topicByte = new byte[0];
		byte[] ctxByte = new byte[0];
		byte[] uidByte = new byte[0];
		byte[] reservedByte = new byte[0];

		// msgId is encoded without an emptiness check, unlike the optional fields below.
		byte[] msgIdByte = ByteUtils.toUtf8Bytes(msgId);
		byte[] pkgNameByte = new byte[0];
		byte[] urlByte = new byte[0];

		int userDataLen = msgIdByte.length;

		if (!TextUtils.isEmpty(topic)) {
			topicByte = CommonUtils.stringToBytes(topic);
			userDataLen = userDataLen + topicByte.length;
		}
		if (ctx != null) {
			if (contentEncrypted && hasCtx()) {
				ctxByte = ctx;

			} else {
				ctxByte = ctx;
			}
			userDataLen = userDataLen + ctxByte.length;
		}

		// Optional strings are counted only when their version gate is open and the value is
		// non-empty; their length prefixes are counted further down whatever the content.
		if (hasUid() && !TextUtils.isEmpty(uid)) {
			uidByte = ByteUtils.toUtf8Bytes(uid);
			userDataLen = userDataLen + uidByte.length;
		}

		if (hasReserved() && !TextUtils.isEmpty(reserved)) {
			reservedByte = ByteUtils.toUtf8Bytes(reserved);
			userDataLen = userDataLen + reservedByte.length;
		}
		
		if (hasPkgName() && !TextUtils.isEmpty(pkgName)) {
			pkgNameByte = ByteUtils.toUtf8Bytes(pkgName);
			userDataLen = userDataLen + pkgNameByte.length;
		}
		
		if (hasUrl() && !TextUtils.isEmpty(url)) {
			urlByte = ByteUtils.toUtf8Bytes(url);
			userDataLen = userDataLen + urlByte.length;
		}
		
		// Fixed sizes: header 8, pushMode 1, appId 12, then msgId length byte 1, topic length 2
		// and version 4.
		userDataLen += 8 + 1 + 12;
		userDataLen = userDataLen + 1 + 2 + 4;
		
		// Example at version 4 with a 2-byte msgId and everything else empty: 2 + 21 + 7 = 30,
		// plus module 1, flag word 4, uid prefix 1, reserved prefix 2, pkgName prefix 1, url
		// prefix 2 and remind 1 gives 42.
		if (hasModuleNumber()) {
			userDataLen++;
		}
		
		if (hasCtx()) {
			userDataLen += 4;
		}
		if (hasUid()) {
			userDataLen += 1;
		}
		if (hasReserved()) {
			userDataLen += 2;
		}
		
		if (hasPkgName()) {
			userDataLen += 1;
		}
		
		if (hasUrl()) {
			userDataLen += 2;
		}
		
		if (hasRemindMode()) {
			userDataLen += 1;
		}

		length = userDataLen;

		data = new byte[length];
		
		// Body writes start at 8 because the first 8 bytes are filled later by packHeader.
		int index = 8;

		// 打包appID前先校验
		if (TextUtils.isEmpty(appId)) {
			return false;
		}

		// 内容加密标志
		if (hasCtx()) {
			System.arraycopy(contentFlagBytes(), 0, data,
					index, 4);
			index += 4;
		}

		// 推送模式
		System.arraycopy(new byte[] { pushMode }, 0, data,
				index, 1);
		index += 1;

		// 打包appID
		System.arraycopy(ByteUtils.hexToBytes(appId), 0, data,
				index, 12);
		index += 12;

		// 打包消息id
		System.arraycopy(new byte[] { (byte) msgIdByte.length }, 0, data,
				index, 1);
		index += 1;
		System.arraycopy(msgIdByte, 0, data, index, msgIdByte.length);
		index += msgIdByte.length;

		// 打包uid
		if (hasUid()) {
			// The uid prefix is written even when uid is empty, so a zero length marks an absent
			// uid.
			System.arraycopy(new byte[] { (byte) uidByte.length }, 0, data,
					index, 1);
			index += 1;
			if(uidByte.length>0){
				System.arraycopy(uidByte, 0, data, index, uidByte.length);
				index += uidByte.length;
			}
		}

		// 打包预留字段
		if (hasReserved()) {
			// Reserved and url use 2-byte prefixes written as shorts; parseBody skips the value
			// when the length it reads is zero or less.
			System.arraycopy(ByteUtils.shortToBytes((short) reservedByte.length), 0, data,
					index, 2);
			index += 2;
			if(reservedByte.length>0){
				System.arraycopy(reservedByte, 0, data, index, reservedByte.length);
				index += reservedByte.length;
			}
		}
		
		// 应用包名
		if (hasPkgName()) {
			System.arraycopy(new byte[]{(byte) pkgNameByte.length}, 0, data, index, 1);
			index += 1;
			if (pkgNameByte.length > 0) {
                System.arraycopy(pkgNameByte, 0, data, index, pkgNameByte.length);
				index += pkgNameByte.length;
			}
		}
		
		// 模块号
		if (hasModuleNumber()) {
			System.arraycopy(new byte[]{moduleNumber}, 0, data, index, 1);
			index += 1;
		}
		
		// url
		if (hasUrl()) {
			System.arraycopy(ByteUtils.shortToBytes((short) urlByte.length), 0, data,
					index, 2);
			index += 2;
			if(urlByte.length>0){
				System.arraycopy(urlByte, 0, data, index, urlByte.length);
				index += urlByte.length;
			}
		}

		//客户端提醒模式
		if (hasRemindMode()){
			System.arraycopy(new byte[]{remindMode}, 0, data, index, 1);
			index += 1;
		}

		// 拷贝topic长度
		System.arraycopy(ByteUtils.shortToBytes((short) (topicByte.length)), 0,
				data, index, 2);
		index += 2;
		// 拷贝topic
		System.arraycopy(topicByte, 0, data, index, topicByte.length);
		index += topicByte.length;

		// 拷贝消息内容
		System.arraycopy(ctxByte, 0, data, index, ctxByte.length);
		index += ctxByte.length;

		// 版本号
		System.arraycopy(ByteUtils.intToBytes(getVersion()), 0, data, index,
				4);

		return true;
	}

	@Override
	public boolean parseBody() {

		byte[] userDataLenByte = new byte[4];
		// Version is read from the last four bytes before anything else, since every has* check
		// below depends on it; this needs length set by parseHeader.
		System.arraycopy(data, this.length - 4,
				userDataLenByte, 0, 4);
		setVersion(ByteUtils.readInt(userDataLenByte));
		int index = 8;

		// 内容加密标志
		if (hasCtx()) {
			byte[] value = new byte[4];
			System.arraycopy(data, index, value, 0, 4);
			applyFlags(ByteUtils.readInt(value));
			index += 4;
		}

		// 推送模式
		byte[] pushModeByte = new byte[1];
		System.arraycopy(data, index, pushModeByte, 0, 1);
		pushMode = pushModeByte[0];
		index += 1;

		// 应用ID
		byte[] appIdByte = new byte[12];
		System.arraycopy(data, index, appIdByte, 0, 12);
		appId = ByteUtils.toHexString(appIdByte);
		index += 12;

		// 拷贝消息Id长度
		byte[] msgIdLenByte = new byte[1];
		System.arraycopy(data, index, msgIdLenByte, 0, 1);
		index += 1;
		byte msgIdLenByteLen = msgIdLenByte[0];

		// 拷贝消息Id
		byte[] msgIdByte = new byte[msgIdLenByteLen];
		System.arraycopy(data, index, msgIdByte, 0, msgIdLenByteLen);
		index += msgIdLenByteLen;
		msgId = CommonUtils.bytesToString(msgIdByte);

		// 拷贝uid

		if (hasUid()) {
			byte[] uidLenByte = new byte[1];
			System.arraycopy(data, index, uidLenByte, 0, 1);
			index += 1;
			byte uidLenByteLen = uidLenByte[0];

			byte[] uidByte = new byte[uidLenByteLen];
			System.arraycopy(data, index, uidByte, 0, uidLenByteLen);
			index += uidLenByteLen;
			uid = CommonUtils.bytesToString(uidByte);
		}

		// 拷贝预留字段
		if (hasReserved()) {
			byte[] reservedLenByte = new byte[2];
			System.arraycopy(data, index, reservedLenByte, 0, 2);
			index += 2;
			short reservedLen = ByteUtils.readShort(reservedLenByte);
			// A zero or negative length leaves reserved at whatever value it held before.
			if (reservedLen > 0) {
				byte[] reserveByte = new byte[reservedLen];
				System.arraycopy(data, index, reserveByte, 0, reservedLen);
				index += reservedLen;
				this.reserved = CommonUtils.bytesToString(reserveByte);
			}
		}
		
		// 应用包名
		if (hasPkgName()) {
			byte[] pkgNameLenByte = new byte[1];
			System.arraycopy(data, index, pkgNameLenByte, 0, 1);
			index += 1;
			byte pkgNameLen = pkgNameLenByte[0];
			
			byte[] pkgNameBuf = new byte[pkgNameLen];
			System.arraycopy(data, index, pkgNameBuf, 0, pkgNameLen);
			pkgName = ByteUtils.toUtf8String(pkgNameBuf);
			index += pkgNameLen;
		}
		
		if (hasModuleNumber()) {
			byte[] moduleNumberByte = new byte[1];
			System.arraycopy(data, index, moduleNumberByte, 0, 1);
			moduleNumber = moduleNumberByte[0];
			index += 1;
		}
		
		// url
		if (hasUrl()) {
			byte[] urlLenByte = new byte[2];
			System.arraycopy(data, index, urlLenByte, 0, 2);
			index += 2;
			short urlLen = ByteUtils.readShort(urlLenByte);
			if (urlLen > 0) {
				byte[] urlByte = new byte[urlLen];
				System.arraycopy(data, index, urlByte, 0, urlLen);
				index += urlLen;
				this.url = ByteUtils.toUtf8String(urlByte);
			}
		}
		//客户端提醒模式
		if (hasRemindMode()){
			byte[] remindModeLenByte = new byte[1];
			System.arraycopy(data, index, remindModeLenByte, 0, 1);
			remindMode = remindModeLenByte[0];
			index += 1;
		}

		// 拷贝topic长度
		byte[] topicLenByte = new byte[2];
		System.arraycopy(data, index, topicLenByte, 0, 2);
		index += 2;
		short topicLen = ByteUtils.readShort(topicLenByte);
		// 拷贝topic
		byte[] topicByte = new byte[topicLen];
		System.arraycopy(data, index, topicByte, 0, topicLen);
		index += topicLen;
		topic = CommonUtils.bytesToString(topicByte);

		// 拷贝消息内容
		byte[] ctxByte = new byte[length - index - 4];
		System.arraycopy(data, index, ctxByte, 0, ctxByte.length);
		if (hasCtx() && contentEncrypted) {
			ctx = ctxByte;
		} else {
			ctx = ctxByte;
		}

		return true;
	}

	public String getTopic() {
		return topic;
	}

	public byte getModuleNumber() {
		return moduleNumber;
	}

	public byte[] getCtx() {
		return ctx;
	}

	public String getMsgId() {
		return msgId;
	}

	public byte getPushMode() {
		return pushMode;
	}

	public String getAppId() {
		return appId;
	}

	public String getUid() {
		return uid;
	}

	public String getReserved() {
		return reserved;
	}
	
	public boolean isContentEncrypted() {
		return contentEncrypted;
	}

	public String getPkgName() {
		return pkgName;
	}
	
	public byte getRemindMode() {
		return remindMode;
	}

	@Override
	public String toString() {
		return "PNSMessageCtxProtocol [appId=" + appId + ",uid=" + uid
				+ ", topic=" + topic + ", ctx=" + ctx + ", pushMode="
				+ pushMode + ", msgId=" + msgId + ", reserved=" + reserved + ", contentEncrypted=" + contentEncrypted
				+ ", pkgName=" + pkgName + ", moduleNumber=" + moduleNumber
				+ ", url=" + url  + ", remindMode=" + remindMode+"]";
	}

	/** int类型的二进制数据为内容加密标志 */
	public boolean hasCtx() {
		// Version 3 and up carries the 4-byte content flag word at offset 8, shifting all later
		// fields by four.
		return getVersion() > 2;
	}

	/** 包含pkgName字段和后续字段 */
	public boolean hasPkgName() {
		return version >= 3;
	}

	/** 包含模块号字段和后续字段 */
	public boolean hasModuleNumber() {
		return version >= 3;
	}

	/** 包含url字段和后续字段 */
	public boolean hasUrl() {
		return version >= 4;
	}

	public boolean hasRemindMode() {
		return version >= 4;
	}

	/**
	 * The base two-argument constructor does not draw a new sequence id; parseHeader reads seqId
	 * from the data.
	 */
	public MessageCtxPacket(int aCmd, byte[] aData) {
		super(aCmd, aData);
	}
}
