/*
 * A header-only packet: command 2, length 4, and no sequence id written.
 */
package cn.evledex.pns.protocol;

public class HeaderPacket  extends Packet{
	
	private static final long serialVersionUID = -650157532926801466L;

	public HeaderPacket() {
		data = new byte[4];
		cmd = 2;
		length = 4;
	}
}
