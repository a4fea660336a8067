/*
 * Encodes and decodes a device authentication body: a 12-byte appId, a 20-byte sign, a one-byte
 * deviceId length, the deviceId bytes and a trailing 4-byte version. The command is set to 8 in
 * the no-argument constructor, and packBody only sizes and fills the body, leaving
 * Packet.packHeader to write length, command and sequence id into the first 8 bytes.
 */
package cn.evledex.pns.protocol;

import cn.evledex.pns.util.ByteUtils;

public class DeviceAuthPacket  extends Packet{

	private static final long serialVersionUID = -2289693177176141441L;
	
	private String sign ;
	
	private String deviceId;
	
	private String appId;
	
	public DeviceAuthPacket() {
		cmd = 8;
	}
	
	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public boolean packBody() {
		// The fixed part is 45 bytes; a 10-byte deviceId makes length 55.
		length = 8 + 12 + 20 + 1 + 4;
		
		byte[] deviceBuf = ByteUtils.toUtf8Bytes(deviceId);
		// The length travels as one signed byte, so deviceId must encode to at most 127 bytes for
		// parseBody to read it back.
		byte deviceLength = (byte) deviceBuf.length;
        
		length = length + deviceLength;
		
		data = new byte[length];
		
		// appid
		System.arraycopy(ByteUtils.hexToBytes(appId), 0, data, 8, 12);
		// sign
		System.arraycopy(ByteUtils.hexToBytes(sign), 0, data, 8 + 12, 20);
		// deviceIdLength
		System.arraycopy(new byte[]{deviceLength}, 0, data, 8 + 12 + 20, 1);
		// deviceId
		System.arraycopy(deviceId.getBytes(), 0, data, 8 + 12 + 20 + 1, deviceLength);
		// version
		System.arraycopy(ByteUtils.intToBytes(getVersion()), 0, data, 8 + 12 + 20 + 1 + deviceLength, 4);
		return true;
	}

	@Override
	public boolean parseBody() {
		
		// Version sits at length - 4, the only offset here that depends on the deviceId size.
		byte[] temp = new byte[4];
		System.arraycopy(data, this.length - 4, temp, 0, 4);
		setVersion(ByteUtils.readInt(temp));
		
		// appId
		temp = new byte[12];
		System.arraycopy(data, 8, temp, 0, 12);
		appId =  ByteUtils.toHexString(temp);
		
		// sign
		temp = new byte[20];
		System.arraycopy(data, 8 + 12, temp, 0, 20);
		this.sign = ByteUtils.toHexString(temp);
		
		// deviceId
		temp = new byte[1];
		System.arraycopy(data, 8 + 12 + 20, temp, 0, 1);

		byte len = temp[0];
		temp = new byte[len];
		System.arraycopy(data, 8 + 12 + 20 + 1, temp, 0, len);

		deviceId =  ByteUtils.toUtf8String(temp);
		
		return true;
	}
	
	@Override
	public String toString() {
		return "PNSDeviceAuthProtocol [appId="+appId+", sign="+sign+", deviceId="+deviceId+", ver="+version+"]";
	}
}
