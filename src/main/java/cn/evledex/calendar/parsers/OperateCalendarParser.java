/*
 * Reads only the top-level code and summary strings of a calendar-operation JSON reply into an
 * OperateCalendarResponse, ignoring all other keys.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.OperateCalendarResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作日程结果解析器
 * 
 */
public class OperateCalendarParser extends AbstractJsonParser<OperateCalendarResponse> {

	private static final String TAG = OperateCalendarParser.class.getSimpleName();
	
	/**
	 * 初始化解析器
	 */
	public OperateCalendarParser(){
		
	}

	@Override
	public OperateCalendarResponse parse(Object object) throws JSONException {
		JSONObject jsonObject = (JSONObject) object;
		OperateCalendarResponse response = new OperateCalendarResponse();
		// Each field is copied only when its key exists, so an empty object yields a response with
		// both fields unset.
		if (jsonObject.has("code")) {
			response.code = jsonObject.getString("code");
		}
		if (jsonObject.has("summary")) {
			response.summary = jsonObject.getString("summary");
		}
		return response;
	}

}
