/*
 * Per-file end message, type 12, carrying the task id, content id and a numeric result under the
 * JSON keys taskid, contentid and result. The three-argument constructor encodes them for sending.
 * The no-argument constructor with parse decodes them on receipt.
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
 * 功能简述: 文件传输结束请求
 */
public class FileTransferEndReq extends TRequest {

    private static final long serialVersionUID = 128587073769356624L;
    private static final String TAG = FileTransferEndReq.class.getSimpleName();

    // 任务id
    private String taskId;
    // 内容id
    private int contentId;
    // 传输结果
    private int result;

    public FileTransferEndReq() {
    }

    /**
     * Values are written into the body map only, so the getters on this instance return null or 0.
     * The body is built first, then the head, then the total length.
     */
    public FileTransferEndReq(String taskId, int contentId, int result) {
        Map<String, Object> reqDataMap = new HashMap<String, Object>();
        reqDataMap.put("taskid", taskId);
        reqDataMap.put("contentid", contentId);
        reqDataMap.put("result", result);

        tMsgBody = new TMsgBody(MessageUtils.getStringToBytes(JsonUtils.toJson(reqDataMap)));
        tMsgHead = new TMsgHead(getMessageType(), getMessageID());
        tMsgHead.setTotalLength(getMsgLength());
    }

    public int getContentId() {
        return contentId;
    }

    @Override
    public int getMessageType() {
        return 12;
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
     * All three keys are required, and getInt also fails when a value cannot be read as a number.
     * On failure, fields read before the error keep their new values and the method returns false.
     */
    @Override
    public boolean parse(String reqContent) {
        try {
            JSONObject obj = new JSONObject(reqContent);

            taskId = obj.getString("taskid");
            contentId = obj.getInt("contentid");
            result = obj.getInt("result");

            return true;
        } catch (JSONException e) {
            LogUtil.e(TAG, "FileTransferEndReq parse occurs exception:" + e.getMessage());
            return false;
        }
    }

}
