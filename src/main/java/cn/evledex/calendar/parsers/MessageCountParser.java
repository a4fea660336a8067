/*
 * Maps a message-count JSON reply to a MessageCountResponse, copying the top-level code and
 * summary and, when "var" is a JSON object, its integer count.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.MessageCountResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息数量结果解析器
 * 
 */
public class MessageCountParser extends AbstractJsonParser<MessageCountResponse> {

	private static final String TAG = MessageCountParser.class.getSimpleName();

	@Override
	public MessageCountResponse parse(Object object) throws JSONException {
		JSONObject jsonObject = (JSONObject) object;
		MessageCountResponse response = new MessageCountResponse();
		if (jsonObject.has("code")) {
			response.code = jsonObject.getString("code");
		}
		if (jsonObject.has("summary")) {
			response.summary = jsonObject.getString("summary");
		}
		if(jsonObject.has("var") && (jsonObject.optJSONObject("var")!=null)){
			JSONObject varJsonObject = jsonObject.getJSONObject("var");
			if (varJsonObject.has("count")) {
				// getInt also accepts numeric strings such as "5". A non-numeric value throws
				// JSONException, which aborts the whole parse.
				response.count = varJsonObject.getInt("count");
			}
		}
		return response;
	}

}
