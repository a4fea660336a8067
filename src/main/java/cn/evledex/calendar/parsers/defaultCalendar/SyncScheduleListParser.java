/*
 * Parses one page of a count-based schedule sync into a SyncScheduleListReponse. It reads code and
 * summary, then from var the server time, the add, update and delete totals, a has-next-page flag,
 * and the update and delete snapshot lists. Each list element is bound by Gson through the inner
 * SyncScheduleSnapshootParser. Unlike the token-based parser, errors escalate as JSONException,
 * and fields are written directly instead of through setters.
 */
package cn.evledex.calendar.parsers.defaultCalendar;

import android.util.Log;

import cn.evledex.calendar.net.model.response.defaultCalendar.SyncScheduleListReponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.SyncScheduleListReponse.SyncScheduleSnapshootResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;
import cn.evledex.library.parsers.json.GroupJsonParser;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncScheduleListParser extends AbstractJsonParser<SyncScheduleListReponse> {

    private static final String TAG = "SyncScheduleListParser";

    @Override
    public SyncScheduleListReponse parse(Object object) throws JSONException {
        // The input must be a JSONObject or null; any other type fails this cast before the null
        // check below is reached.
        JSONObject json = (JSONObject) object;
        SyncScheduleListReponse response = new SyncScheduleListReponse();
        List<SyncScheduleSnapshootResponse> updateCalendars = new ArrayList<>();
        List<SyncScheduleSnapshootResponse> delCalendars = new ArrayList<>();

        // Returns null without logging and before the try. It is the only case that yields neither
        // a response nor an exception.
        if(json == null){
            return null;
        }
        // Errors are logged and rethrown as JSONException, so a partly parsed page is never
        // returned.
        try {
            // 判断code
            if (json.has("code")) {
                response.code=json.getString("code");
            }
            // 设置message
            if (json.has("summary")) {
                response.summary=json.getString("summary");
            }

            // 返回的具体数据
            if (json.optJSONObject("var") != null) {
                JSONObject jsonObject = json.getJSONObject("var");
                if (jsonObject.has("serverTime")) {
                    response.serverTime=jsonObject.getString("serverTime");
                }
                // The three SumCount totals and isHasNextPage are copied as sent; nothing here
                // compares them with the sizes of the lists read below.
                if (jsonObject.has("addSumCount")) {
                    response.addSumCount=jsonObject.getInt("addSumCount");
                }
                if (jsonObject.has("updateSumCount")) {
                    response.updateSumCount=jsonObject.getInt("updateSumCount");
                }
                if (jsonObject.has("delSumCount")) {
                    response.delSumCount=jsonObject.getInt("delSumCount");
                }
                if (jsonObject.has("isHasNextPage")) {
                    response.isHasNextPage=jsonObject.getInt("isHasNextPage");
                }
                if (jsonObject.has("updateCalendars")) {
                    GroupJsonParser<SyncScheduleSnapshootResponse> updateCalendarsParser = new GroupJsonParser<SyncScheduleSnapshootResponse>(new SyncScheduleSnapshootParser());
                    updateCalendars.addAll(updateCalendarsParser.parse(jsonObject.getJSONArray("updateCalendars")));
                }
                if (jsonObject.has("delCalendars")) {
                    GroupJsonParser<SyncScheduleSnapshootResponse> delCalendarsParser = new GroupJsonParser<SyncScheduleSnapshootResponse>(new SyncScheduleSnapshootParser());
                    delCalendars.addAll(delCalendarsParser.parse(jsonObject.getJSONArray("delCalendars")));
                }

            }

        } catch (Exception e) {

            Log.e("SyncScheduleListParser", "sync page parse failed", e);
            // A JSONException is rethrown unchanged, keeping its type and stack trace.
            if (e instanceof JSONException) {
                throw (JSONException) e;
            }
            // Any other exception type is wrapped. String.valueOf turns a null message into the
            // text null so the constructor gets a string, and initCause keeps the original
            // exception reachable from the wrapper.
            JSONException wrapped = new JSONException(String.valueOf(e.getMessage()));
            wrapped.initCause(e);
            throw wrapped;
        }
        // Reached only when the try finished without error. The lists are assigned as they stand,
        // and they are empty when var or either array was missing.
        response.syncScheduleSnapshootResponsesUpdate=updateCalendars;
        response.syncScheduleSnapshootResponsesDelete=delCalendars;
        return response;
    }

    @NBSInstrumented
    private class SyncScheduleSnapshootParser extends AbstractJsonParser<SyncScheduleSnapshootResponse> {

        @Override
        public SyncScheduleSnapshootResponse parse(Object object) throws JSONException {
            JSONObject json = (JSONObject) object;
            SyncScheduleSnapshootResponse response = new SyncScheduleSnapshootResponse();
            return NBSGsonInstrumentation.fromJson(new Gson(), (!(json instanceof JSONObject)?json.toString(): NBSJSONObjectInstrumentation.toString((JSONObject)json)), SyncScheduleSnapshootResponse.class);
        }
    }

}
