/*
 * Converts the JSON reply of a calendar list request into a CalendarListResponse. code and summary
 * come from the top level, and serverTime, count and the table array come from var. Each table row
 * goes through the inner CalendarVarParser, which lets Gson map the row onto CalendarVar, and
 * GroupJsonParser gathers the results.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.CalendarListResponse;
import cn.evledex.calendar.net.model.response.CalendarListResponse.CalendarVar;
import cn.evledex.library.parsers.json.AbstractJsonParser;
import cn.evledex.library.parsers.json.GroupJsonParser;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarListParser extends AbstractJsonParser<CalendarListResponse> {

    private static final String TAG = CalendarListParser.class.getSimpleName();

    @Override
    public CalendarListResponse parse(Object response) throws JSONException {
        // The argument must be a JSONObject; the cast throws ClassCastException otherwise.
        final JSONObject root = (JSONObject) response;
        CalendarListResponse obj = new CalendarListResponse();
        // The list is created up front and stored even when var or table is missing, so calendars
        // is an empty list rather than null.
        List<CalendarVar> calendars = new ArrayList<CalendarVar>();
        if (root.has("code")) {
            obj.code = root.getString("code");
        }
        if (root.has("summary")) {
            obj.summary = root.getString("summary");
        }
        if (root.has("var") && root.optJSONObject("var") != null) {
            // api返回数据中var字段下的内容
            JSONObject varRoot = root.getJSONObject("var");
            if (varRoot.has("serverTime")) {
                obj.serverTime = varRoot.getString("serverTime");
            }
            if (varRoot.has("count")) {
                // count is taken as the server sends it and is not checked against the number of
                // rows in table.
                obj.count = varRoot.getInt("count");
            }
            if (varRoot.has("table")) {
                JSONArray table = varRoot.getJSONArray("table");
                // table must be a JSON array; any other type makes getJSONArray throw, and that
                // JSONException is not caught here.
                calendars.addAll(new GroupJsonParser<CalendarVar>(new CalendarVarParser()).parse(table));
            }
        }
        obj.calendars = calendars;
        return obj;
    }

    /**
     * Serializes each row back to text and has a new Gson instance build a CalendarVar from it,
     * matching keys by field name.
     */
    @NBSInstrumented
    private class CalendarVarParser extends AbstractJsonParser<CalendarVar> {
        @Override
        public CalendarVar parse(Object response) throws JSONException {
            JSONObject root = (JSONObject) response;
            CalendarVar calendar = new CalendarVar();

            calendar = NBSGsonInstrumentation.fromJson(new Gson(),
                    !(root instanceof JSONObject) ? root.toString() : NBSJSONObjectInstrumentation.toString(root),
                    CalendarVar.class);
            return calendar;
        }
    }
}
