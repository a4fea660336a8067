/*
 * Parses the reply to a schedule create or update call into a ScheduleCreateOrUpdateResponse.
 * Besides code and summary, it reads only gid and modifyTime from the nested var object. Other
 * keys in var are ignored, and a missing or non-object var leaves both fields unset.
 */
package cn.evledex.calendar.parsers.defaultCalendar;

import cn.evledex.calendar.net.model.response.defaultCalendar.ScheduleCreateOrUpdateResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：创建/更新日历
 */
public class ScheduleCreateOrUpdateParser extends AbstractJsonParser<ScheduleCreateOrUpdateResponse> {
    @Override
    public ScheduleCreateOrUpdateResponse parse(Object object) throws JSONException {
        JSONObject json = (JSONObject) object;
        ScheduleCreateOrUpdateResponse response = new ScheduleCreateOrUpdateResponse();
        // 判断code
        if (json.has("code")) {
            response.code = json.getString("code");
        }
        // 设置message
        if (json.has("summary")) {
            response.summary = json.getString("summary");
        }
        // 返回的具体数据
        if (json.has("var") && json.optJSONObject("var") != null) {
            // The has and optJSONObject checks together ensure getJSONObject cannot fail here on a
            // missing or non-object var.
            JSONObject jsonObject = json.getJSONObject("var");
            if (jsonObject.has("gid")) {
                response.gid = jsonObject.getString("gid");
            }
            if (jsonObject.has("modifyTime")) {
                response.modifyTime = jsonObject.getString("modifyTime");
            }
        }
        return response;
    }
}
