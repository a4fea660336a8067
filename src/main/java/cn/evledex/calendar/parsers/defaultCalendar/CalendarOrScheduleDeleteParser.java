/*
 * Reads the reply to a label or schedule delete call, which carries only a status. code and
 * summary are copied from the top level when present, and any var payload is not read at all.
 */
package cn.evledex.calendar.parsers.defaultCalendar;

import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarOrScheduleDeleteResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：删除日历label
 */
public class CalendarOrScheduleDeleteParser extends AbstractJsonParser<CalendarOrScheduleDeleteResponse> {
    @Override
    public CalendarOrScheduleDeleteResponse parse(Object object) throws JSONException {
        JSONObject json = (JSONObject) object;
        CalendarOrScheduleDeleteResponse response = new CalendarOrScheduleDeleteResponse();
        // 判断code
        if (json.has("code")) {
            response.code = json.getString("code");
        }
        // 设置message
        if (json.has("summary")) {
            response.summary = json.getString("summary");
        }

        return response;
    }
}
