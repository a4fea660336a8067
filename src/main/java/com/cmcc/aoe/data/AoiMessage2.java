package com.cmcc.aoe.data;

/**
 * 等待交给应用的消息，对应 aoi_msg 表
 */
public class AoiMessage2 {
	public String id;
	public String appId;
	/** 类别：reg、notiResp、post 结果... */
	public String type;
	public byte[] content;
	public String msgId;
	public String taskId;
	public String msgSeq;
	public String pushType;
	public String pushProperty;
}
