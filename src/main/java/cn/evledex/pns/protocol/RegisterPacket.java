/*
 * Command 28680 with no body; the byte-array constructor uses the given buffer directly, without
 * copying.
 */
package cn.evledex.pns.protocol;

public class RegisterPacket  extends Packet{
	
	private static final long serialVersionUID = -2289693177176141441L;
	
	public RegisterPacket() {
		cmd = 28680;
	}

	public RegisterPacket(byte[] buf) {
		cmd = 28680;
		data = buf;
	}

}
