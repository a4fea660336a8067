/*
 * Gateway response of type NRSP, which the base toResponse maps back to NOTI. It has no message ID
 * and can copy MSEQ and the status code from an RSP.
 */
package com.synolor.gegw.aoi.protocol;

/**
 * 推送通知应答实现<br>
 * 
 */
public class AoigwNotiRSP extends AbstractAoigwRSP implements
		IAoiRSPMessage {
	private AoiMethod messageType = AoiMethod.NRSP;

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
	public AoigwNotiRSP(RSP rsp) {
		super(rsp);
	}
	
	public AoigwNotiRSP() {
		super();
	}
	
	@Override
	public String getMsgId() {
		return null; 
	}

}
