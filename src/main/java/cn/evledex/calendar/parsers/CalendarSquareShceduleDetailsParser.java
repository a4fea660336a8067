/*
 * Reads the calendar-square schedule detail reply into a CalendarSquareShceduleDetailsResponse. It
 * has the same shape as the other square parsers. It casts the input and checks it for null, then
 * copies code, summary and count inside a guarded block and hands var's table to GroupJsonParser
 * with the inner per-item parser. The list is stored even after a logged failure.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.CalendarSquareShceduleDetailsResponse;
import cn.evledex.calendar.net.model.response.CalendarSquareShceduleDetailsResponse.CalendarSquareShceduleDetailResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;
import cn.evledex.library.parsers.json.GroupJsonParser;
import cn.evledex.library.util.EvtLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历广场  日程详情  解析
 */
public class CalendarSquareShceduleDetailsParser extends AbstractJsonParser<CalendarSquareShceduleDetailsResponse> {
    private static final String TAG = CalendarSquareShceduleDetailsParser.class.getSimpleName();


    /**
     * 日历广场  日程详情  解析
     *
     * @throws org.json.JSONException
     */
    @Override
    public CalendarSquareShceduleDetailsResponse parse(Object response) throws JSONException {
        // The cast is outside the try, so a wrong argument type throws to the caller.
        final JSONObject root = (JSONObject) response;
        final CalendarSquareShceduleDetailsResponse obj = new CalendarSquareShceduleDetailsResponse();
        List<CalendarSquareShceduleDetailResponse> calendarSquareShceduleDetailResponses
                = new ArrayList<CalendarSquareShceduleDetailResponse>();


        // A null input gives a null result instead of an empty response.
        if (root == null) {

            return null;
        }


        // Exceptions are logged and swallowed here, leaving fields set before the failure in
        // place.
        try {
            if (root.has("code")) {

                obj.code = root.getString("code");
            }
            if (root.has("summary")) {

                obj.summary = root.getString("summary");
            }
            // Unlike the other square parsers, count is read from the top level of the reply, not
            // from inside var.
            if (root.has("count")) {

                obj.count = root.getInt("count");
            }
            if (root.optJSONObject("var") != null) {
                final JSONObject var = root.getJSONObject("var");


                if (var.has("table")) {

                    // Results are appended only after GroupJsonParser returns, so a thrown
                    // exception leaves the list empty.
                    calendarSquareShceduleDetailResponses.addAll(new
                            GroupJsonParser<CalendarSquareShceduleDetailResponse>(new CalendarSquareShceduleDetailParser())
                            .parse(var.getJSONArray("table")));
                }
            }
        } catch (Exception e) {
            EvtLog.e(TAG, e.getMessage());
        }
        // The list is assigned after the try, so the response never holds null for it.
        obj.calendarSquareShceduleDetailResponses = calendarSquareShceduleDetailResponses;
        return obj;
    }


    private class CalendarSquareShceduleDetailParser extends AbstractJsonParser<CalendarSquareShceduleDetailResponse> {


        @Override
        public CalendarSquareShceduleDetailResponse parse(Object response) throws JSONException {

            return null;
        }
    }
}
