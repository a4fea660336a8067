/*
 * Packs and parses a push body under command 28675: a 12-byte userId, the payload bytes in the
 * platform default charset, and a trailing 4-byte version.
 */
package cn.evledex.pns.protocol;

import cn.evledex.pns.util.ByteUtils;

public class PushPacket  extends Packet{

	/** 设备id（用户id） */
	public String userId;
	
	/** 推送内容的ctx值 */
	public String payload;
	
	@Override
	public boolean packBody() {
		byte[] content = payload.getBytes();
		int contentLen = content.length;
		setCmd(28675);
		
		// The cast keeps length within 16 bits for the header field; a 10-byte payload gives 8 +
		// 12 + 10 + 4 = 34.
		length = (short)(8+12+contentLen+4);
		
		data = new byte[length];
		
		// 打包设备id
		if (userId == null) {
			return false;
		}
		System.arraycopy(ByteUtils.hexToBytes(userId), 0, data, 8, 12);
		System.arraycopy(content, 0, data, 8+12, content.length);
		System.arraycopy(ByteUtils.intToBytes(getVersion()), 0, data, 8 + 12+ content.length , 4);
		return true;
	}

	@Override
	public boolean parseBody() {
		byte[] deviceIdBytes = new byte[12];
		System.arraycopy(data, 8, deviceIdBytes, 0, 12);
		userId = ByteUtils.toHexString(deviceIdBytes);
		
		// The payload is everything between userId and version, so length must come from
		// parseHeader first.
		int payloadLen = length - 12 - 8-4;
		byte[] payloadBytes = new byte[payloadLen];
		System.arraycopy(data, 8 + 12, payloadBytes, 0, payloadLen);
		payload = new String(payloadBytes);
		
		byte[] temp = new byte[4];
		System.arraycopy(data, 8 + 12 + payloadLen, temp, 0, 4);
		setVersion(ByteUtils.readInt(temp));
		
		return true;
	}

}
