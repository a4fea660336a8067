/*
 * Packs and parses a 25-byte report body under command 28679: a 12-byte deviceId, one mode byte,
 * and a 4-byte version after the 8-byte header.
 */
package cn.evledex.pns.protocol;

import cn.evledex.pns.util.ByteUtils;

public class ReportPacket  extends Packet{
	
	private String deviceId;
	
	private byte mode;
	
	public ReportPacket() {
	}

	
	@Override
	public boolean packBody() {
		
		setCmd(28679);
		
		length = 8 + 12 + 1 + 4;
		data = new byte[length];
		// device id
		System.arraycopy(ByteUtils.hexToBytes(deviceId), 0, data, 8, 12);
		// mode
		System.arraycopy(new byte[]{mode}, 0, data, 8 + 12, 1);
		// version
		System.arraycopy(ByteUtils.intToBytes(version), 0, data, 8 + 12 + 1, 4);
		
		return true;
	}

	@Override
	public boolean parseBody() {
		byte[] temp = new byte[12];
		System.arraycopy(data, 8, temp, 0, 12);
		deviceId = ByteUtils.toHexString(temp);
		
		temp = new byte[1];
		System.arraycopy(data, 8 + 12, temp, 0, 1);
		mode = temp[0];
		
		temp = new byte[4];
		// Version is read at the fixed offset 21, not from length, so any bytes past 25 are
		// ignored.
		System.arraycopy(data, 8 + 12 + 1, temp, 0, 4);
		setVersion(ByteUtils.readInt(temp));
		
		return true;
	}

	public ReportPacket(int aCmd, byte[] aData) {
		super(aCmd, aData);
	}
}
