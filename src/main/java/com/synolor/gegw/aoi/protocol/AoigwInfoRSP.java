/*
 * Gateway response of type IRSP, which the base toResponse maps back to INFO. It has no message
 * ID, and its RSP constructor takes MSEQ and the status code from a received RSP.
 */
package com.synolor.gegw.aoi.protocol;

/**
 * OMP回AOIGW的响应<br>
 * OMP回AOIGW的响应类型为IRSP，AoigwInfoRSP是AOIGW回给客户端的响应<br>
 * 
 */
public class AoigwInfoRSP extends AbstractAoigwRSP implements IAoiRSPMessage {
	private AoiMethod messageType = AoiMethod.IRSP;

	/**
	 * 获取消息类型
	 * 
	 * @return 消息类型
	 */
	@Override
	public AoiMethod getType() {
		return messageType;
	}
	
	/**
	 * AOIGW回复OMP的AOIRSP回复客户端时，根据OMP回复的IRSP中带多少字段出相应即可
	 * @param rsp
	 */
	public AoigwInfoRSP(RSP rsp) {
		super(rsp);
	}

	public AoigwInfoRSP() {
		super();
	}
	
	@Override
	public String getMsgId() {
		return null; 
	}

}
