/*
 * Base for the wire packets: pack calls packBody, which sets length and allocates data, then
 * packHeader, which writes length and command as shorts at 0 and 2 and, except for command 2, the
 * sequence id as an int at 4. parse runs header then body, so subclasses can read the length and
 * seqId set by parseHeader. Sequence ids come from a static counter shared by all instances.
 */
package cn.evledex.pns.protocol;

import cn.evledex.pns.helper.PNSLoger;
import cn.evledex.pns.util.ByteUtils;

import java.io.Serializable;

public abstract class Packet implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	public boolean encrypted = false;
	public int length;
	public int version = 4;
	/**
	 * cmd
	 */
	public int cmd;

	/**
	 * 数据
	 */
	public byte[] data;

	public int seqId;

	private static int sequenceCounter = 0;

	private static Integer lock = 0;

	public Packet(int aCmd, byte[] aData) {
		cmd = aCmd;
		data = aData;
	}

	public void clearData() {
		data = null;
	}

	public int getCmd() {
		return cmd;
	}

	public int getVersion() {
		return version;
	}

	@Override
	public Object clone() {
		Packet obj = null;
		try {
			obj = (Packet) super.clone();
			// 数组的clone是深拷贝
			obj.data = (byte[]) data.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}

		return obj;
	}

	/**
	 * 解析协议，起始位置默认为0
	 * 
	 * @return
	 */
	public boolean parseHeader() {

		// 如果长度小于头部长度，直接返回false
		if (data.length < 4) {
			return false;
		}

		// The sequence id is skipped only for command 28674, which needs just 4 bytes; other
		// commands need at least 8.
		length = ByteUtils.readShortAt(data, 0);

		cmd = ByteUtils.readShortAt(data, 2);

		if (cmd != 28674) {
			if (data.length < 8) {
				return false;
			}
			// 序列值
			seqId = ByteUtils.readIntAt(data, 4);
		}
		return true;
	}

	/**
	 * 打包头部信息，起始位置默认为0
	 * 
	 * @return
	 */
	public boolean packHeader() {
		// Command 2 gets a 4-byte header with no sequence id.
		if (cmd == 2) {

			// 如果长度小于头部长度
			if (data.length < 4) {
				return false;
			}

		} else {

			if (cmd != 2) {
				if (data.length < 8) {
					return false;
				}
			}

			// 序列值
			ByteUtils.writeInt(seqId, data, 4);
		}

		// 打包长度
		ByteUtils.writeShort(length, data, 0);

		// 打包头部
		ByteUtils.writeShort(cmd, data, 2);

		return true;
	}

	/**
	 * 打包protocol的body
	 * 
	 * @return
	 */
	public boolean packBody() {
		return true;
	}

	/**
	 * 解析protocol的body
	 * 
	 * @return
	 */
	public boolean parseBody() {
		return true;
	}

	public Packet() {
		// Each no-argument construction takes the next id under a shared lock; ids run from 1, and
		// on reaching Integer.MAX_VALUE the counter resets and that packet gets 0.
		synchronized (lock) {
			sequenceCounter++;
			if (sequenceCounter >= Integer.MAX_VALUE)
				sequenceCounter = 0;
			seqId = sequenceCounter;
		}
	}

	/**
	 * 构造方法，复制传入的数据
	 * 
	 * @param indata
	 */
	public Packet(byte[] indata) {
		// Stores a copy, so later changes to the caller's array do not reach this packet.
		encrypted = false;
		if (indata == null) {
			throw new IllegalArgumentException(" the data can't be null.");
		}
		try {
			data = (byte[]) indata.clone();
		} catch (Exception e) {
			throw new IllegalArgumentException(" call indata.clone() fail.");
		}
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * 打包协议
	 */
	public boolean pack() {
		// The body must run first: it sets length and allocates the data the header is written
		// into.
		try {
			if (!packBody())
				return false;

			if (!packHeader())
				return false;

		} catch (Exception e) {
			PNSLoger.e("PNS_SDK", "Protocol packing error", e);
			return false;
		}
		return true;
	}

	/**
	 * 解析协议
	 */
	public boolean parse() {
		try {
			if (!parseHeader())
				return false;

			if (!parseBody())
				return false;

		} catch (Exception e) {
			PNSLoger.e("PNS_SDK", "Protocol parsing error", e);
			return false;
		}
		return true;
	}
}
