/*
 * Turns the reply to a calendar label create or update call into a CalendarCreateOrUpdateResponse.
 * code and summary come from the top level, and labelId and gid come from the nested var object. A
 * missing key leaves the matching field unset.
 */
package cn.evledex.calendar.parsers.defaultCalendar;

import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarCreateOrUpdateResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：创建/更新日历label
 */
public class CalendarCreateOrUpdateParser extends AbstractJsonParser<CalendarCreateOrUpdateResponse> {
    @Override
    public CalendarCreateOrUpdateResponse parse(Object object) throws JSONException {
        JSONObject json = (JSONObject) object;
        CalendarCreateOrUpdateResponse response = new CalendarCreateOrUpdateResponse();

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
            // Reached only when var is a JSON object, so a missing or non-object var skips both
            // fields instead of throwing. getInt still throws JSONException when labelId is
            // present but not numeric, which aborts the whole parse.
            JSONObject jsonObject = json.getJSONObject("var");

            if (jsonObject.has("labelId")) {
                response.labelId = jsonObject.getInt("labelId");
            }
            if (jsonObject.has("gid")) {
                response.gid = jsonObject.getString("gid");
            }

        }

        return response;
    }
}
