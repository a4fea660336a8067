/*
 * Parses a batch of schedule details from the var array into a VEventDetailReponse, with one
 * ScheduleDetailResponse per readable element. Each element is copied key by key through setters.
 * Its alarms are then reduced to the first Valarm via ValarmsParser, and its invitees are bound by
 * Gson via InviteInfoParser, both through GroupJsonParser. Every element is parsed in its own try
 * block, so a malformed element is logged and dropped while the rest continue.
 */
package cn.evledex.calendar.parsers.defaultCalendar;

import cn.evledex.calendar.net.model.response.defaultCalendar.VEventDetailReponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.VEventDetailReponse.ScheduleDetailResponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.VEventDetailReponse.ScheduleDetailResponse.InviteInfo;
import cn.evledex.calendar.net.model.response.defaultCalendar.VEventDetailReponse.ScheduleDetailResponse.Valarm;
import cn.evledex.library.parsers.json.AbstractJsonParser;
import cn.evledex.library.parsers.json.GroupJsonParser;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.JsonUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncScheduleDetailParser extends AbstractJsonParser<VEventDetailReponse> {

    private static final String TAG = "SyncScheduleDetailParser";

    @Override
    public VEventDetailReponse parse(Object object) throws JSONException {
        JSONObject json = (JSONObject) object;
        VEventDetailReponse response = new VEventDetailReponse();
        // Filled across the loop and handed to the response after it. If var is absent or not an
        // array, setScheduleDetailLists is never called.
        List<ScheduleDetailResponse> scheduleDetailLists = new ArrayList<ScheduleDetailResponse>();

        // 判断code
        if (json.has("code")) {
            response.setCode(json.getString("code"));
        }
        // 设置message
        if (json.has("summary")) {
            response.setSummary(json.getString("summary"));
        }

        // 返回的具体数据
        if (json.has("var") && json.optJSONArray("var") != null) {
            // The preceding checks guarantee getJSONArray succeeds. A var that is an object rather
            // than an array is treated the same as a missing one.
            JSONArray jsonArray = json.getJSONArray("var");
            for (int i=0; i<jsonArray.length(); i++) {
                // Any exception for this element is caught below, and only this element is lost.
                // That includes a ClassCastException from the cast of a non-object entry and a
                // JSONException from a non-numeric int field. For example, with three elements
                // where the second has "count":"abc", the list ends up holding the first and
                // third.
                try {
                    JSONObject jsonObject= (JSONObject) jsonArray.get(i);
                    ScheduleDetailResponse scheduleDetailItem = new ScheduleDetailResponse();
                    // Starts as an empty Valarm, so items with no valarms key, or with an empty
                    // valarms array, still get a non-null alarm.
                    Valarm valarm = new Valarm();
                    // Likewise, an empty invitee list is set when inviteInfos is absent.
                    List<InviteInfo> inviteInfos = new ArrayList<InviteInfo>();

                    // Each optional key is copied only when present; an absent key leaves the
                    // item's field at its initial value.
                    if (jsonObject.has("labelGid")) {
                        scheduleDetailItem.setLabelGid(jsonObject.getString("labelGid"));
                    }
                    if (jsonObject.has("gid")) {
                        scheduleDetailItem.setGid(jsonObject.getString("gid"));
                    }
                    if (jsonObject.has("labelSeqNo")) {
                        scheduleDetailItem.setLabelSeqNo(jsonObject.getString("labelSeqNo"));
                    }
                    if (jsonObject.has("seqNo")) {
                        scheduleDetailItem.setSeqNo(jsonObject.getString("seqNo"));
                    }
                    if (jsonObject.has("title")) {
                        scheduleDetailItem.setTitle(jsonObject.getString("title"));
                    }
                    if (jsonObject.has("content")) {
                        scheduleDetailItem.setContent(jsonObject.getString("content"));
                    }
                    if (jsonObject.has("location")) {
                        scheduleDetailItem.setLocation(jsonObject.getString("location"));
                    }

                    if (jsonObject.has("dtStart")) {
                        scheduleDetailItem.setDtStart(jsonObject.getString("dtStart"));
                    }
                    if (jsonObject.has("dtEnd")) {
                        scheduleDetailItem.setDtEnd(jsonObject.getString("dtEnd"));
                    }
                    if (jsonObject.has("freq")) {
                        scheduleDetailItem.setFreq(jsonObject.getString("freq"));
                    }
                    if (jsonObject.has("until")) {
                        scheduleDetailItem.setUntil(jsonObject.getString("until"));
                    }
                    // count, interval and sequence are read with getInt, and so are calendarType,
                    // the three is...Calendar flags, allDay and specialType further down. A value
                    // that is not a number in any of them fails the whole element.
                    if (jsonObject.has("count")) {
                        scheduleDetailItem.setCount(jsonObject.getInt("count"));
                    }
                    if (jsonObject.has("interval")) {
                        scheduleDetailItem.setInterval(jsonObject.getInt("interval"));
                    }
                    if (jsonObject.has("dateFlag")) {
                        scheduleDetailItem.setDateFlag(jsonObject.getString("dateFlag"));
                    }
                    if (jsonObject.has("byday")) {
                        scheduleDetailItem.setByday(jsonObject.getString("byday"));
                    }
                    if (jsonObject.has("sequence")) {
                        scheduleDetailItem.setSequence(jsonObject.getInt("sequence"));
                    }
                    if (jsonObject.has("byMonthDay")) {
                        scheduleDetailItem.setByMonthDay(jsonObject.getString("byMonthDay"));
                    }
                    if (jsonObject.has("byYearDay")) {
                        scheduleDetailItem.setByYearDay(jsonObject.getString("byYearDay"));
                    }
                    if (jsonObject.has("byWeekNo")) {
                        scheduleDetailItem.setByWeekNo(jsonObject.getString("byWeekNo"));
                    }
                    if (jsonObject.has("byMonth")) {
                        scheduleDetailItem.setByMonth(jsonObject.getString("byMonth"));
                    }
                    if (jsonObject.has("calendarType")) {
                        scheduleDetailItem.setCalendarType(jsonObject.getInt("calendarType"));
                    }
                    if (jsonObject.has("isInvitedCalendar")) {
                        scheduleDetailItem.setIsInvitedCalendar(jsonObject.getInt("isInvitedCalendar"));
                    }
                    if (jsonObject.has("isSharedCalendar")) {
                        scheduleDetailItem.setIsSharedCalendar(jsonObject.getInt("isSharedCalendar"));
                    }
                    if (jsonObject.has("isSubCalendar")) {
                        scheduleDetailItem.setIsSubCalendar(jsonObject.getInt("isSubCalendar"));
                    }
                    if (jsonObject.has("allDay")) {
                        scheduleDetailItem.setAllDay(jsonObject.getInt("allDay"));
                    }
                    if (jsonObject.has("color")) {
                        scheduleDetailItem.setColor(jsonObject.getString("color"));
                    }
                    if (jsonObject.has("rrule")) {
                        scheduleDetailItem.setRrule(jsonObject.getString("rrule"));
                    }
                    if (jsonObject.has("specialType")) {
                        scheduleDetailItem.setSpecialType(jsonObject.getInt("specialType"));
                    }

                    // Only the first parsed alarm is kept, and any later entries in valarms are
                    // discarded. getJSONArray throws when valarms is present but not an array,
                    // which drops the whole element.
                    if (jsonObject.has("valarms")) {
                        GroupJsonParser<Valarm> valarmArrayParser = new GroupJsonParser<>(new ValarmsParser());
                        List<Valarm> valarmsList = valarmArrayParser.parse(jsonObject.getJSONArray("valarms"));
                        // Guards against a null or empty result so the blank default Valarm
                        // survives; for example, "valarms":[] keeps the empty alarm.
                        if (valarmsList!=null && valarmsList.size()>0) {
                            valarm = valarmsList.get(0);
                        }

                    }
                    if (jsonObject.has("inviteInfos")) {
                        GroupJsonParser<InviteInfo> inviteArrayParser = new GroupJsonParser<>(new InviteInfoParser());
                        inviteInfos.addAll(inviteArrayParser.parse(jsonObject.getJSONArray("inviteInfos")));
                    }

                    // Because these steps run last, an exception anywhere above keeps the item out
                    // of the list entirely rather than adding it half filled.
                    scheduleDetailItem.setValarm(valarm);
                    scheduleDetailItem.setInviteInfos(inviteInfos);
                    scheduleDetailLists.add(scheduleDetailItem);

                } catch (Exception ex) {
                    // Logged under the class tag and otherwise swallowed; the loop continues with
                    // the next index.
                    EvtLog.e(TAG, ex);
                }
            }
            response.setScheduleDetailLists(scheduleDetailLists);
        }

        return response;
    }

    @NBSInstrumented
    public static class InviteInfoParser extends AbstractJsonParser<InviteInfo> {
        @Override
        public InviteInfo parse(Object object) throws JSONException {
            JSONObject json = (JSONObject) object;
            return NBSGsonInstrumentation.fromJson(new Gson(), (!(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) json)), InviteInfo.class);
        }
    }

    /**
     * No has checks are made here: every alarm key goes to JsonUtils.getInt, so that helper alone
     * decides the value given for a missing or non-numeric key.
     */
    private static class ValarmsParser extends AbstractJsonParser<Valarm> {

        @Override
        public Valarm parse(Object object) throws JSONException {
            JSONObject json = (JSONObject) object;
            Valarm valarm = new Valarm();

            valarm.setAction(JsonUtils.getInt(json, "action"));
            valarm.setBeforeType(JsonUtils.getInt(json, "beforeType"));
            valarm.setBeforeTime(JsonUtils.getInt(json, "beforeTime"));
            valarm.setEnable(JsonUtils.getInt(json, "enable"));
            return valarm;
        }

    }

}
