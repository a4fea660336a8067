/*
 * Reads the detail reply for one calendar label into a CalendarFetchDetailResponse through its
 * setters. code and summary are copied first. The label's id, name, description, color, gid and
 * create and modify times then come from the var object. Keys that are absent are skipped, so
 * their setters are never called and those fields keep their initial values.
 */
package cn.evledex.calendar.parsers.defaultCalendar;

import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarFetchDetailResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：日历label 详情
 */
public class CalendarFetchDetailParser extends AbstractJsonParser<CalendarFetchDetailResponse> {
    @Override
    public CalendarFetchDetailResponse parse(Object object) throws JSONException {
        JSONObject json = (JSONObject) object;
        CalendarFetchDetailResponse response = new CalendarFetchDetailResponse();

        // 判断code
        if (json.has("code")) {
            response.setCode(json.getString("code"));
        }
        // 设置message
        if (json.has("summary")) {
            response.setSummary(json.getString("summary"));
        }
        // 返回的具体数据
        if (json.optJSONObject("var") != null) {
            // optJSONObject returns null both when var is absent and when it is not an object.
            // That covers the case the create/update parser checks with an extra has, so
            // getJSONObject here cannot fail.
            JSONObject jsonObject = json.getJSONObject("var");
            if (jsonObject.has("labelId")) {
                response.setLabelId(jsonObject.getInt("labelId"));
            }
            if (jsonObject.has("labelName")) {
                response.setLabelName(jsonObject.getString("labelName"));
            }
            if (jsonObject.has("description")) {
                response.setDescription(jsonObject.getString("description"));
            }
            if (jsonObject.has("color")) {
                response.setColor(jsonObject.getString("color"));
            }
            if (jsonObject.has("gid")) {
                response.setGid(jsonObject.getString("gid"));
            }
            if (jsonObject.has("createTime")) {
                response.setCreateTime(jsonObject.getString("createTime"));
            }
            if (jsonObject.has("modifyTime")) {
                response.setModifyTime(jsonObject.getString("modifyTime"));
            }

        }

        return response;
    }
}
