package com.synolor.gegw.aoi.protocol;

/**
 * 网关转发的消息：带源、目的地址与消息ID
 */
public interface IAoigwMessage extends IAoiMessage {

	ClientNumber getDst();

	ClientNumber getSrc();

	String getMsgId();
}
