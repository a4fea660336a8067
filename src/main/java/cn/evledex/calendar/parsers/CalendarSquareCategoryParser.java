/*
 * Turns the calendar-square category reply into a CalendarSquareCategoryResponse holding code,
 * summary, the count under var, and one CalendarCategory per entry of var's table. The inner
 * CalendarCategoryParser maps the entries with Gson, and GroupJsonParser collects them. Failures
 * while reading are logged under TAG and do not reach the caller.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.CalendarSquareCategoryResponse;
import cn.evledex.calendar.net.model.response.CalendarSquareCategoryResponse.CalendarCategory;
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
 * 日历广场  分类  解析
 */
public class CalendarSquareCategoryParser extends AbstractJsonParser<CalendarSquareCategoryResponse> {

    private static final String TAG = CalendarSquareCategoryParser.class.getSimpleName();


    /**
     * 日历广场  分类  解析
     *
     * @throws org.json.JSONException
     */
    @Override
    public CalendarSquareCategoryResponse parse(Object response) throws JSONException {
        // The cast is outside the try, so a wrong argument type is thrown rather than logged.
        final JSONObject root = (JSONObject) response;
        final CalendarSquareCategoryResponse obj = new CalendarSquareCategoryResponse();
        List<CalendarCategory> calendarCategoryList = new ArrayList<CalendarCategory>();


        // A null input gives a null result, not an empty response, so callers must check for it.
        if (root == null) {

            return null;
        }


        // An exception stops reading at the first bad field. Earlier assignments stay, later ones
        // keep their defaults, and the category list stays empty unless the whole table parsed.
        try {
            if (root.has("code")) {

                obj.code = root.getString("code");
            }
            if (root.has("summary")) {

                obj.summary = root.getString("summary");
            }

            // var is optional; when it is missing or not an object, count and the list keep their
            // defaults.
            if (root.optJSONObject("var") != null) {
                final JSONObject var = root.getJSONObject("var");

                if (var.has("count")) {

                    obj.count = var.getInt("count");
                }
                if (var.has("table")) {

                    calendarCategoryList.addAll(new GroupJsonParser<CalendarCategory>(new CalendarCategoryParser())
                            .parse(var.getJSONArray("table")));
                }
            }
        } catch (Exception e) {
            EvtLog.e(TAG, e.getMessage());
        }
        // The list is assigned outside the try, so the field is set even after a caught failure.
        obj.calendarCategories = calendarCategoryList;
        return obj;
    }

    /**
     * Writes each category object back to JSON text, and a new Gson reads it into a
     * CalendarCategory, matching keys to field names.
     */
    @NBSInstrumented
    private class CalendarCategoryParser extends AbstractJsonParser<CalendarCategory> {
        @Override
        public CalendarCategory parse(Object response) throws JSONException {
            JSONObject json = (JSONObject) response;
            CalendarCategory obj = new CalendarCategory();
            obj = NBSGsonInstrumentation.fromJson(new Gson(),
                    !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json),
                    CalendarCategory.class);
            return obj;
        }
    }


}
