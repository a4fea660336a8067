/*
 * Holds the three header fields that TMessage.getData writes. The two-argument constructor leaves
 * totalLength at 0 until setTotalLength is called, as TRespond does after building the body.
 */
package com.chinamobile.mcloud.client.migrate.transfer;

public class TMsgHead {
	private int totalLength;
	private int cmd;
	private int seq;

	public TMsgHead(int cmd, int seq) {
		super();
		this.cmd = cmd;
		this.seq = seq;
	}
	

	public int getCmd() {
		return cmd;
	}

	public int getSeq() {
		return seq;
	}

	public int getTotalLength() {
		return totalLength;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setTotalLength(int totalLength) {
		this.totalLength = totalLength;
	}


	public TMsgHead(int totalLength, int cmd, int seq) {
		this(cmd, seq);
		this.totalLength = totalLength;
	}
	
	
}
