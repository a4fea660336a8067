/*
 * Gateway response of type PRSP, which the base toResponse maps back to POST. It has no message ID
 * and can copy MSEQ and the status code from an RSP.
 */
package com.synolor.gegw.aoi.protocol;

/**
 * 透过指令请求响应<br>
 * 
 */
public class AoigwPostRSP extends AbstractAoigwRSP implements IAoiRSPMessage {
	private AoiMethod messageType = AoiMethod.PRSP;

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
	public AoigwPostRSP(RSP rsp) {
		super(rsp);
	}
	
	public AoigwPostRSP() {
		super();
	}

	@Override
	public String getMsgId() {
		return null; 
	}
}
