/*
 * Builds and reads the client authentication body after the 8-byte header: a one-byte kind, a
 * 12-byte appId, a 12-byte extraId only when kind is 1, then a 4-byte version, all under command
 * 28676.
 */
package cn.evledex.pns.protocol;

import cn.evledex.pns.util.ByteUtils;

/**
 * 协议
 * 
 */
public class ClientAuthPacket extends Packet {

	public byte kind;

	public String appId;

	public String extraId;

	public ClientAuthPacket() {
	}

	@Override
	public boolean packBody() {
		setCmd(28676);

		byte[] kindIndex = {kind};

		// Header 8 + kind 1 + appId 12 + version 4 = 25 bytes; kind 1 adds the 12-byte extraId for
		// 37.
		if (kind != 1) {
			length = 25;
		} else {
			length = 37;
		}

		data = new byte[length];

		// kind
		System.arraycopy(kindIndex, 0, data, 8, 1);
		// appid
		System.arraycopy(ByteUtils.hexToBytes(appId), 0, data, 8 + 1, 12);

		int index = 21;
		if (kind == 1) {
			System.arraycopy(ByteUtils.hexToBytes(extraId), 0, data, index, 12);
			index += 12;
		}

		// version
		System.arraycopy(ByteUtils.intToBytes(version), 0, data, index, 4);

		return true;
	}

	@Override
	public boolean parseBody() {
		byte[] temp = new byte[1];
		System.arraycopy(data, 8, temp, 0, 1);
		kind = temp[0];

		temp = new byte[12];
		System.arraycopy(data, 8 + 1, temp, 0, 12);
		appId = ByteUtils.toHexString(temp);

		if (kind == 1) {
			temp = new byte[12];
			System.arraycopy(data, 8 + 13, temp, 0, 12);
			extraId = ByteUtils.toHexString(temp);
		}

		temp = new byte[4];
		// Version is read from the last four bytes, so length must already hold the value
		// parseHeader took from the data.
		System.arraycopy(data, length - 4, temp, 0, 4);
		setVersion(ByteUtils.readInt(temp));

		return true;
	}

	public ClientAuthPacket(int aCmd, byte[] aData) {
		cmd = aCmd;
		data = aData;
	}
}
