/*
 * Models the activation request, which carries only the type and version line plus MSEQ. validate
 * accepts any state, so toBytes never throws, and MSEQ comes from the int constructor or a later
 * setMSEQ.
 */
package com.synolor.gegw.aoi.protocol;

/**
 * 推送激活请求<br>
 */
public class ACT extends AbstractAoiMessage {
	// 类型
	private AoiMethod messageType = AoiMethod.ACT;
	
	@Override
	public AoiMethod getType() {
		return this.messageType;
	}
	
	@Override
	public byte[] toBytes() {
		StringBuilder header = headerString();
		appendKeyValue(header, "MSEQ", getHexMseq());
		header.append("\r\n");
		return header.toString().getBytes();
	}
	
	@Override
	public void validate() {}

	/**
	 * 自定义构造
	 * @param mseq 流水号
	 */
	public ACT(int mseq) {
		super();
		this.setMSEQ(mseq);
	}

	public ACT() {
		super();
	}
}
