package com.synolor.gegw.aoi.protocol;

/**
 * 断开连接请求<br>
 */
public class BYE extends AbstractAoiMessage {
	// 类型
	private AoiMethod messageType = AoiMethod.BYE;

	@Override
	public AoiMethod getType() {
		return this.messageType;
	}

	/**
	 * Like ACT, a BYE carries only MSEQ.
	 */
	@Override
	public byte[] toBytes() {
		StringBuilder header = headerString();
		appendKeyValue(header, "MSEQ", getHexMseq());
		header.append("\r\n");
		return header.toString().getBytes();
	}

	@Override
	public void validate() {}

	public BYE(int mseq) {
		super();
		this.setMSEQ(mseq);
	}

	public BYE() {
		super();
	}
}
