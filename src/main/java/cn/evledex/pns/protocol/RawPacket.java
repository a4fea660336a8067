/*
 * Wraps a copy of received bytes; parse reads only the header.
 */
package cn.evledex.pns.protocol;

public class RawPacket extends Packet {
	public RawPacket(byte[] indata) {
		super(indata);
	}
}
