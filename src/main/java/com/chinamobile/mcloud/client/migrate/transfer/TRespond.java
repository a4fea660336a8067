/*
 * Base for response messages. One is built empty and filled by parse from the peer's JSON reply,
 * or built from a result code for sending. In the sending case, the body is the JSON of a map
 * holding only "result", and the head takes the subclass's type code and the request's seq.
 */
package com.chinamobile.mcloud.client.migrate.transfer;

import com.chinamobile.mcloud.client.migrate.transfer.utils.MessageUtils;
import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应类
 */
public abstract class TRespond extends TMessage {
	private static final long serialVersionUID = 731213297175530699L;	
	private static final String TAG = TRespond.class.getSimpleName();

	protected int reqMsgId;

    protected int respondCode;

	public int getRespondCode() {
		return respondCode;
	}

    /**
     * 解析返回的消息
     */
	@Override
    public boolean parse(String respond) {
        try {
            JSONObject object = new JSONObject(respond);
            // A missing "result" key or non-JSON text returns false and leaves respondCode
            // unchanged.
            respondCode = object.getInt("result");
            return true;
        } catch (JSONException e) {
            LogUtil.e(TAG, "FileTransferBeginRsp parse occurs exception:" + e.getMessage());
        }

        return false;
    }
    
	public TRespond(){};
    public TRespond(int result, int seq){
    	Map<String,Integer> messageMap = new HashMap<String, Integer>();
		messageMap.put("result", result);
		
		tMsgBody = new TMsgBody(MessageUtils.getStringBytes(JsonUtils.toJson(messageMap)));
		tMsgHead = new TMsgHead(getMessageType(), seq);
		// This runs after the head and body exist because getMsgLength counts both; a 10-byte body
		// gives a total of 22.
		tMsgHead.setTotalLength(getMsgLength());
    };
}
