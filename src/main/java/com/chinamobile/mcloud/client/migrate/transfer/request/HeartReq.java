/*
 * Heartbeat message, type 102, made of a head alone. parse ignores any content and reports
 * success.
 */
package com.chinamobile.mcloud.client.migrate.transfer.request;

import com.chinamobile.mcloud.client.migrate.transfer.TMsgHead;
import com.chinamobile.mcloud.client.migrate.transfer.TRequest;

/**
 * 功能简述: 心跳请求 
 */
public class HeartReq extends TRequest {

	private static final long serialVersionUID = -1278237020533653409L;

	public HeartReq() {
		tMsgHead = new TMsgHead(getMessageType(), getMessageID());
		tMsgHead.setTotalLength(getMsgLength());
	}

	@Override
	public int getMessageType() {
		return 102;
	}

	@Override
	public boolean parse(String reqContent) {
		return true;
	}

}
