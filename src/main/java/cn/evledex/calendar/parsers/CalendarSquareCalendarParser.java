/*
 * Reads the calendar-square calendar list reply into a CalendarSquareCalendarResponse. It copies
 * code and summary, then the count and table rows found under var, and the inner
 * CalendarSquareParser maps each row with Gson. Reading errors are caught and logged, so callers
 * get back whatever was filled before the failure.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.CalendarSquareCalendarResponse;
import cn.evledex.calendar.net.model.response.CalendarSquareCalendarResponse.CalendarSquare;
import cn.evledex.library.parsers.json.AbstractJsonParser;
import cn.evledex.library.parsers.json.GroupJsonParser;
import cn.evledex.library.util.EvtLog;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历广场  日历  解析
 */
public class CalendarSquareCalendarParser extends AbstractJsonParser<CalendarSquareCalendarResponse> {


    private static final String TAG = CalendarSquareCalendarParser.class.getSimpleName();

    /**
     * 日历广场  日历  解析
     *
     * @throws org.json.JSONException
     */
    @Override
    public CalendarSquareCalendarResponse parse(Object response) throws JSONException {
        // The cast runs before the try block, so an argument that is not a JSONObject still throws
        // ClassCastException to the caller.
        final JSONObject root = (JSONObject) response;
        final CalendarSquareCalendarResponse obj = new CalendarSquareCalendarResponse();
        List<CalendarSquare> calendarSquares = new ArrayList<CalendarSquare>();


        // A null argument passes the cast and returns null here instead of a response object.
        if (root == null) {

            return null;
        }


        // Any Exception in this block, including a JSONException from a wrongly typed code, count
        // or table, is logged and swallowed, and fields set before the failure keep their values.
        // For example, if count is text, code and summary are filled, count stays at its default
        // and the list is empty.
        try {
            if (root.has("code")) {

                obj.code = root.getString("code");
            }
            if (root.has("summary")) {

                obj.summary = root.getString("summary");
            }

            // No has check is needed, because optJSONObject gives null both when var is absent and
            // when it is not an object.
            if (root.optJSONObject("var") != null) {
                final JSONObject var = root.getJSONObject("var");

                if (var.has("count")) {

                    obj.count = var.getInt("count");
                }
                if (var.has("table")) {

                    calendarSquares.addAll(new GroupJsonParser<CalendarSquare>(new CalendarSquareParser())
                            .parse(var.getJSONArray("table")));
                }
            }
        } catch (Exception e) {
            EvtLog.e(TAG, e.getMessage());
        }
        // calendarSquares is always a list, possibly empty, since addAll only runs after the whole
        // table has parsed without error.
        obj.calendarSquares = calendarSquares;
        return obj;
    }

    /**
     * Rebuilds each table entry as a CalendarSquare through Gson's field-name mapping, using a new
     * Gson for every entry.
     */
    @NBSInstrumented
    private final class CalendarSquareParser extends AbstractJsonParser<CalendarSquare> {

        @Override
        public CalendarSquare parse(Object response) throws JSONException {
            JSONObject json = (JSONObject) response;
            CalendarSquare obj = new CalendarSquare();
            obj = NBSGsonInstrumentation.fromJson(new Gson(),
                    !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json),
                    CalendarSquare.class);
            return obj;
        }
    }

}
