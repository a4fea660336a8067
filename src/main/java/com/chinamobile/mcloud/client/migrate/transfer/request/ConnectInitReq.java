/*
 * Connection setup message, type 100. The four-argument constructor packs the client version,
 * protocol version, origin and machine info into a JSON body, then builds the head and records the
 * total length. On the receiving side, the no-argument constructor plus parse fills the fields
 * from JSON text.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能简述: 连接初始化请求 
 */
public class ConnectInitReq extends TRequest {

	private static final long serialVersionUID = -1303242895491745653L;
	private static final String TAG = ConnectInitReq.class.getSimpleName(); 

	private String clientVersion;
	private String version;
	// 标识请求的业务
	private String from;
	// 机器信息
	private String machineInfo;

	public ConnectInitReq() {
	}

	/**
	 * The values go only into the body map, not into the fields, so the getters return null on an
	 * instance built this way. The head is created after the body, and setTotalLength runs last,
	 * once both exist.
	 */
	public ConnectInitReq(String clientVersion, String version, String from, String machineInfo) {
		Map<String, Object> reqDataMap = new HashMap<String, Object>();
		reqDataMap.put("clientver", clientVersion);
		reqDataMap.put("version", version);
		reqDataMap.put("from", from);
		reqDataMap.put("machineInfo", machineInfo);

		tMsgBody = new TMsgBody(MessageUtils.getStringToBytes(JsonUtils.toJson(reqDataMap)));
		tMsgHead = new TMsgHead(getMessageType(), getMessageID());
		LogUtil.d("ConnectInitReq", "cmd:::::::::" + getMessageType() + "::::seq:::" + getMessageID());
		tMsgHead.setTotalLength(getMsgLength());
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public String getFrom() {
		return from;
	}

	public String getMachineInfo() {
		return machineInfo;
	}

	@Override
	public int getMessageType() {
		return 100;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * clientver, version and from are required; a missing one throws JSONException and the method
	 * returns false. Fields assigned before the failure keep their new values. A machineInfo that
	 * is absent or JSON null becomes "".
	 */
	@Override
	public boolean parse(String reqContent) {
		try {
			JSONObject obj = new JSONObject(reqContent);

			clientVersion = obj.getString("clientver");
			version = obj.getString("version");
			from = obj.getString("from");

			if (!obj.isNull("machineInfo")) {
				machineInfo = obj.getString("machineInfo");
			} else {
				machineInfo = "";
			}
			return true;
		} catch (JSONException e) {
			LogUtil.e(TAG, "ConnectInitReq parse occurs exception:" + e.getMessage());
			return false;
		}
	}

}
