/*
 * Disconnect message, type 101, optionally carrying a numeric disconnect type in a JSON body under
 * "type". Senders use one of the constructors. The receiver uses the no-argument form and parse,
 * then reads the type through getDisConnectType.
 */
package com.chinamobile.mcloud.client.migrate.transfer.request;

import com.chinamobile.mcloud.client.migrate.transfer.TMsgBody;
import com.chinamobile.mcloud.client.migrate.transfer.TMsgHead;
import com.chinamobile.mcloud.client.migrate.transfer.TRequest;
import com.chinamobile.mcloud.client.migrate.transfer.utils.MessageUtils;
import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能简述: 连接中断请求 
 */
public class DisConnectReq extends TRequest {

	private static final long serialVersionUID = 2961145593494160594L;
	private static final String CONTENT_KEY_TYPE = "type";

	protected int disConnectType;

	/**
	 * Builds a head with no body, giving a message with no JSON content.
	 */
	public DisConnectReq() {
		tMsgHead = new TMsgHead(getMessageType(), getMessageID());
		tMsgHead.setTotalLength(getMsgLength());
	}

	/**
	 * The type goes into the body only, so the disConnectType field stays 0 on this instance.
	 */
	public DisConnectReq(int disConnectType) {
		Map<String, Object> reqDataMap = new HashMap<String, Object>();
		reqDataMap.put(CONTENT_KEY_TYPE, disConnectType);
		tMsgBody = new TMsgBody(MessageUtils.getStringToBytes(JsonUtils.toJson(reqDataMap)));
		tMsgHead = new TMsgHead(getMessageType(), getMessageID());
		tMsgHead.setTotalLength(getMsgLength());
	}

	/**
	 * @return the disConnectType
	 */
	public int getDisConnectType() {
		return disConnectType;
	}

	@Override
	public int getMessageType() {
		return 101;
	}

	/**
	 * Null or empty content counts as success and leaves disConnectType unchanged, and so does a
	 * body without "type". Any exception, including malformed JSON, returns false.
	 */
	@Override
	public boolean parse(String reqContent) {
		try {
			if (reqContent != null && !reqContent.equals("")) {
				JSONObject obj = new JSONObject(reqContent);
				if (obj.has(CONTENT_KEY_TYPE)) {
					disConnectType = obj.getInt(CONTENT_KEY_TYPE);
				}
			}
			return true;
		} catch (Exception e) {
			LogUtil.e(DisConnectReq.class.getSimpleName(), "DisConnectReq parse occurs exception:" + e.getMessage());
			return false;
		}
	}

	/**
	 * @param disConnectType
	 *            the disConnectType to set
	 */
	public void setDisConnectType(int disConnectType) {
		this.disConnectType = disConnectType;
	}

}
