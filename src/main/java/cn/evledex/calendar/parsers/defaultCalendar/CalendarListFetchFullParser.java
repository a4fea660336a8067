/*
 * Parses a full download of the calendar label list: code and summary from the top level, then
 * each element of the var array mapped to a CalendarFetchDetailResponse. The element work goes to
 * a GroupJsonParser built with the inner CalendarListsParser. That parser lets Gson bind each
 * element's JSON text onto the response class, instead of the key-by-key setter calls in
 * CalendarFetchDetailParser.
 */
package cn.evledex.calendar.parsers.defaultCalendar;

import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarFetchDetailResponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarListFetchFullResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;
import cn.evledex.library.parsers.json.GroupJsonParser;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：全量同步日历label列表
 */
public class CalendarListFetchFullParser extends AbstractJsonParser<CalendarListFetchFullResponse> {
    @Override
    public CalendarListFetchFullResponse parse(Object object) throws JSONException {
        JSONObject json = (JSONObject) object;
        CalendarListFetchFullResponse response = new CalendarListFetchFullResponse();
        // Created before any key is read, so a returned response always has a non-null labels
        // list, even when the reply holds only code.
        response.labels = new ArrayList<CalendarFetchDetailResponse>();

        if (json.has("code")) {
            response.code = json.getString("code");
        }
        if (json.has("summary")) {
            response.summary = json.getString("summary");
        }

        // optJSONArray returns null when var is absent or not an array, so such a reply
        // keeps its code and summary and gives an empty list.
        JSONArray varJSONArray = json.optJSONArray("var");
        if (varJSONArray != null) {
            response.labels.addAll(new GroupJsonParser<CalendarFetchDetailResponse>(new CalendarListsParser()).parse(varJSONArray));
        }
        return response;
    }

    @NBSInstrumented
    private class CalendarListsParser extends AbstractJsonParser<CalendarFetchDetailResponse> {
        @Override
        public CalendarFetchDetailResponse parse(Object object) throws JSONException {
            JSONObject json = (JSONObject) object;
            CalendarFetchDetailResponse response = new CalendarFetchDetailResponse();
            return NBSGsonInstrumentation.fromJson(new Gson(), (!(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) json)), CalendarFetchDetailResponse.class);
        }
    }

}
