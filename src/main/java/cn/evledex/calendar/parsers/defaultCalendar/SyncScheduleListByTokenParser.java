/*
 * Parses one page of token-based schedule sync. The var object supplies the server time, the next
 * sync token, a has-next-page flag, and two lists of updated and deleted schedules. Each list
 * entry is reduced by SyncScheduleSnapshootParser to a gid and an updateTime. Unlike
 * SyncScheduleListParser, errors raised while reading the reply do not propagate to the caller.
 */
package cn.evledex.calendar.parsers.defaultCalendar;

import cn.evledex.calendar.net.model.response.defaultCalendar.SyncVEventListReponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.SyncVEventListReponse.SyncScheduleByTokenResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;
import cn.evledex.library.parsers.json.GroupJsonParser;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncScheduleListByTokenParser extends AbstractJsonParser<SyncVEventListReponse> {

    private static final String TAG = "SyncScheduleListByTokenParser";

    @Override
    public SyncVEventListReponse parse(Object object) throws JSONException {
        JSONObject json = (JSONObject) object;
        SyncVEventListReponse response = new SyncVEventListReponse();
        // Declared before the try and attached after it, so both list setters run for every
        // non-null input, on success or failure. With no var, both lists stay empty.
        List<SyncScheduleByTokenResponse> updateCalendars = new ArrayList<>();
        List<SyncScheduleByTokenResponse> delCalendars = new ArrayList<>();

        // Checked before any key is read: a null input gives a null result with a warning, not an
        // empty response.
        if (json == null) {
            EvtLog.w(TAG, "parse jsonObject is null? ");
            return null;
        }
        // Any failure inside is logged and the partly filled response is still returned. code and
        // the lists may then hold only what was read before the error; the token is cleared.
        try {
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
                JSONObject jsonObject = json.getJSONObject("var");
                if (jsonObject.has("serverTime")) {
                    response.setServerTime(jsonObject.getString("serverTime"));
                }
                if (jsonObject.has("syncToken")) {
                    response.setSyncToken(jsonObject.getString("syncToken"));
                }
                if (jsonObject.has("isHasNextPage")) {
                    response.setIsHasNextPage(jsonObject.getInt("isHasNextPage"));
                }
                // If updateCalendars throws, its addAll never happens and delCalendars is never
                // read. Both lists then come back empty even when the reply held entries.
                if (jsonObject.has("updateCalendars")) {
                    GroupJsonParser<SyncScheduleByTokenResponse> updateCalendarsParser = new GroupJsonParser<>(new SyncScheduleSnapshootParser());
                    updateCalendars.addAll(updateCalendarsParser.parse(jsonObject.getJSONArray("updateCalendars")));
                }
                if (jsonObject.has("delCalendars")) {
                    GroupJsonParser<SyncScheduleByTokenResponse> delCalendarsParser = new GroupJsonParser<>(new SyncScheduleSnapshootParser());
                    delCalendars.addAll(delCalendarsParser.parse(jsonObject.getJSONArray("delCalendars")));
                }

            }

        } catch (Exception e) {
            EvtLog.e(TAG, e);
            // With the token nulled, a caller reading getSyncToken after a failed page does not
            // get a token for data that was only partly read.
            response.setSyncToken(null);
        }
        response.setUpdateCalendars(updateCalendars);
        response.setDelCalendars(delCalendars);
        return response;
    }

    /**
     * Reduces each update or delete entry to its gid and updateTime via JsonUtils.getString, with
     * no has checks; any other keys in the entry are ignored.
     */
    private static class SyncScheduleSnapshootParser extends AbstractJsonParser<SyncScheduleByTokenResponse> {

        @Override
        public SyncScheduleByTokenResponse parse(Object object) throws JSONException {
            JSONObject json = (JSONObject) object;
            SyncScheduleByTokenResponse response = new SyncScheduleByTokenResponse();

            response.setGid(JsonUtils.getString(json, "gid"));
            response.setUpdateTime(JsonUtils.getString(json, "updateTime"));

            return response;
        }

    }
}
