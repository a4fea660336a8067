/*
 * Parses a calendar-update JSON reply into an UpdateCalendarResponse. It copies code and summary
 * and, when "var" is an object, converts its modifyTime string to milliseconds through DateUtil.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.UpdateCalendarResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;
import cn.evledex.library.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改日程结果解析器
 * 
 */
public class UpdateCalendarParser extends AbstractJsonParser<UpdateCalendarResponse> {

	private static final String TAG = UpdateCalendarParser.class.getSimpleName();

	@Override
	public UpdateCalendarResponse parse(Object object) throws JSONException {
		JSONObject jsonObject = (JSONObject) object;
		UpdateCalendarResponse response = new UpdateCalendarResponse();
		if (jsonObject.has("code")) {
			response.code = jsonObject.getString("code");
		}
		if (jsonObject.has("summary")) {
			response.summary = jsonObject.getString("summary");
		}
		if(jsonObject.has("var") && (jsonObject.optJSONObject("var")!=null)){
			JSONObject varJsonObject = jsonObject.getJSONObject("var");
			if (varJsonObject.has("modifyTime")) {
				String modifyTime = varJsonObject.getString("modifyTime");
				// modifyTime must match the pattern yyyy-MM-dd HH:mm:ss. What happens on a
				// mismatch is decided by DateUtil.fmtStringToTimeMills.
				response.modifyTime = DateUtil.fmtStringToTimeMills(modifyTime, DateUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
			}
		}
		return response;
	}

}
