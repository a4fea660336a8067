/*
 * Turns a JSON response object into a CalendarSquareShceduleResponse. The top-level code and
 * summary strings are copied. Each element of the var.table array is mapped by Gson into a
 * CalendarSquareShcedule, through GroupJsonParser and the inner SquareShceduleParser. Exceptions
 * raised while reading fields are logged and swallowed. The caller then still gets a response,
 * with an empty list if the table step failed.
 */
package cn.evledex.calendar.parsers;

import android.util.Log;

import cn.evledex.calendar.net.model.response.CalendarSquareShceduleResponse;
import cn.evledex.calendar.net.model.response.CalendarSquareShceduleResponse.CalendarSquareShcedule;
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

public class CalendarSquareShceduleParser extends AbstractJsonParser<CalendarSquareShceduleResponse> {

    private static final String TAG = "CalendarSquareShceduleParser";

    @Override
    public CalendarSquareShceduleResponse parse(Object object) throws JSONException {
        // The cast sits outside the try block, so a non-JSONObject argument throws
        // ClassCastException to the caller instead of being logged.
        JSONObject data = (JSONObject) object;
        CalendarSquareShceduleResponse response = new CalendarSquareShceduleResponse();
        List<CalendarSquareShcedule> list = new ArrayList<CalendarSquareShcedule>();
        // A null argument yields null rather than an empty response, so callers must check for it.
        if (data == null) {
            return null;
        }
        try {
            if (data.has("code")) {
                response.code = data.getString("code");
            }
            if (data.has("summary")) {
                response.summary = data.getString("summary");
            }
            // optJSONObject returns null when var is missing, JSON null or not an object, so the
            // table is read only when var is a real object.
            if (data.optJSONObject("var") != null) {
                JSONObject var = data.getJSONObject("var");
                if (var.has("table")) {
                    JSONArray labels = var.getJSONArray("table");
                    GroupJsonParser<CalendarSquareShcedule> contactsParser = new GroupJsonParser<CalendarSquareShcedule>(
                            new SquareShceduleParser());
                    // GroupJsonParser applies SquareShceduleParser to the array elements. If that
                    // call throws, addAll never runs and the list stays empty.
                    list.addAll(contactsParser.parse(labels));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // Assigned after the try, so the field is non-null on every returned response, even when
        // parsing failed.
        response.calendarSquareShcedules = list;
        return response;
    }

    /**
     * Maps one table element to CalendarSquareShcedule by serializing the JSONObject back to text
     * and letting Gson fill the fields by name.
     */
    @NBSInstrumented
    private class SquareShceduleParser extends AbstractJsonParser<CalendarSquareShceduleResponse.CalendarSquareShcedule> {

        @Override
        public CalendarSquareShceduleResponse.CalendarSquareShcedule parse(Object object) throws JSONException {
            JSONObject data = (JSONObject) object;
            CalendarSquareShceduleResponse.CalendarSquareShcedule var = new CalendarSquareShceduleResponse.CalendarSquareShcedule();
            return NBSGsonInstrumentation.fromJson(new Gson(), NBSJSONObjectInstrumentation.toString(data), CalendarSquareShceduleResponse.CalendarSquareShcedule.class);
        }

    }
}
