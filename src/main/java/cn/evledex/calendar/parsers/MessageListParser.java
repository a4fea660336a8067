/*
 * Parses a message-list JSON reply into a MessageListResponse. It takes code and summary from the
 * top level. From a "var" object it reads the integer count and a "table" array, whose elements
 * GroupJsonParser passes to the inner Gson-based MessageVarParser.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.MessageListResponse;
import cn.evledex.calendar.net.model.response.MessageListResponse.MessageVar;
import cn.evledex.library.parsers.json.AbstractJsonParser;
import cn.evledex.library.parsers.json.GroupJsonParser;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListParser extends AbstractJsonParser<MessageListResponse> {

	private static final String TAG = MessageListParser.class.getSimpleName();

	@Override
	public MessageListResponse parse(Object object) throws JSONException {
		JSONObject jsonObject = (JSONObject) object;
		MessageListResponse response = new MessageListResponse();
		List<MessageVar> vars = new ArrayList<MessageVar>();
		if (jsonObject.has("code")) {
			response.code = jsonObject.getString("code");
		}
		if (jsonObject.has("summary")) {
			response.summary = jsonObject.getString("summary");
		}
		if(jsonObject.has("var") && (jsonObject.optJSONObject("var")!=null)){
			JSONObject varJsonObject = jsonObject.getJSONObject("var");
			if (varJsonObject.has("count")) {
				response.count = varJsonObject.getInt("count");
			}
			if (varJsonObject.has("table")) {
				// getJSONArray throws JSONException if "table" is present but not an array, which
				// aborts the whole parse.
				vars.addAll(new GroupJsonParser<MessageVar>(new MessageVarParser()).parse(varJsonObject.getJSONArray("table")));
			}
		}
		// vars is assigned on every path, so callers get an empty list when "var" or "table" is
		// missing.
		response.vars = vars;
		return response;
	}
	
	private class MessageVarParser extends AbstractJsonParser<MessageVar> {

		@Override
		public MessageVar parse(Object object) throws JSONException {
			JSONObject jsonObject = (JSONObject) object;
			MessageVar messageVar = new MessageVar();
			// Gson builds MessageVar from the element's JSON text by matching keys to field names.
			// The object created above is discarded.
			messageVar = new Gson().fromJson(jsonObject.toString(), MessageVar.class);
			return messageVar;
		}
		
	}

}
