/*
 * Task end message, type 2, sending the task id, a numeric result and a files-info string under
 * the keys taskid, result and filesInfo. The sender uses the three-argument constructor. The
 * receiver uses the no-argument one with parse.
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
 * 功能简述: 传输任务结束请求 
 */
public class TransferTaskEndReq extends TRequest {

	private static final long serialVersionUID = -8522140393708260836L;
	private static final String TAG = TransferTaskEndReq.class.getSimpleName();

	// 任务id
	private String taskId;
	// 传输结果
	private int result;

	private String filesInfo;

	public TransferTaskEndReq() {
	}

	/**
	 * The fields are left unset here, and a null filesInfo goes into the map as given.
	 */
	public TransferTaskEndReq(String taskId, int result, String filesInfo) {
		Map<String, Object> reqDataMap = new HashMap<String, Object>();
		reqDataMap.put("taskid", taskId);
		reqDataMap.put("result", result);
		reqDataMap.put("filesInfo", filesInfo);

		tMsgBody = new TMsgBody(MessageUtils.getStringToBytes(JsonUtils.toJson(reqDataMap)));
		tMsgHead = new TMsgHead(getMessageType(), getMessageID());
		tMsgHead.setTotalLength(getMsgLength());
	}

	/**
	 * @return the filesInfo
	 */
	public String getFilesInfo() {
		return filesInfo;
	}

	/**
	 * @return the result
	 */
	public int getResult() {
		return result;
	}

	// task ID
	public String getTaskId() {
		return taskId;
	}

	/**
	 * taskid and result are required; a missing one throws JSONException and the method returns
	 * false. A filesInfo that is missing or JSON null becomes "", so after a successful parse
	 * getFilesInfo does not return null.
	 */
	@Override
	public boolean parse(String reqContent) {
		try {
			JSONObject obj = new JSONObject(reqContent);

			taskId = obj.getString("taskid");
			result = obj.getInt("result");

			if (!obj.isNull("filesInfo")) {
				filesInfo = obj.getString("filesInfo");
			} else {
				filesInfo = "";
			}

			return true;
		} catch (JSONException e) {
			LogUtil.e(TAG, "TransferTaskEndReq parse occurs exception:" + e.getMessage());
			return false;
		}
	}

	@Override
	public int getMessageType() {
		return 2;
	}

}
