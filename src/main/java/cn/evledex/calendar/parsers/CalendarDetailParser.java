/*
 * Builds a CalendarDetailResponse from the JSON reply for one calendar entry. parse copies code
 * and summary, hands the var object to the inner CalendarDetailVarParser for the entry's own
 * fields, and passes var's inviteInfo array to a GroupJsonParser wrapped around
 * InviteInfoVarParser to get the invitees. The two inner parsers work differently: the first
 * copies keys one by one, and the second lets Gson map a whole object onto InviteInfoVar. No
 * exception is caught in this file, so a JSONException from a wrongly typed field leaves parse
 * without a result.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.CalendarDetailResponse;
import cn.evledex.calendar.net.model.response.CalendarDetailResponse.CalendarDetailVar;
import cn.evledex.calendar.net.model.response.CalendarDetailResponse.InviteInfoVar;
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

/**
 * 日程详细
 *
 */
public class CalendarDetailParser extends AbstractJsonParser<CalendarDetailResponse> {
    private static final String TAG = CalendarDetailParser.class.getSimpleName();

    /**
     * @throws JSONException
     */
    @Override
    public CalendarDetailResponse parse(Object response) throws JSONException {
        // response must already be a parsed JSONObject; any other type throws ClassCastException.
        final JSONObject root = (JSONObject) response;
        CalendarDetailResponse obj = new CalendarDetailResponse();
        // These are the defaults kept when var is absent: an empty CalendarDetailVar and an empty
        // invitee list. As a result, the response never carries null for either.
        CalendarDetailVar calendarDetailVar = new CalendarDetailVar();
        List<InviteInfoVar> vars = new ArrayList<InviteInfoVar>();
        if (root.has("code")) {
            obj.code = root.getString("code");
        }
        if (root.has("summary")) {
            obj.summary = root.getString("summary");
        }
        if (root.has("var") && root.optJSONObject("var") != null) {
            // api返回数据中var字段下的内容
            JSONObject varRoot = root.getJSONObject("var");
            // The same var object feeds both the detail parser here and the inviteInfo lookup
            // below.
            calendarDetailVar = new CalendarDetailVarParser().parse(varRoot);
            if (varRoot.has("inviteInfo")) {
                JSONArray inviteInfo = varRoot.getJSONArray("inviteInfo");
                // inviteInfo must be a JSON array, or getJSONArray throws JSONException. The
                // parsed items are appended to vars.
                vars.addAll(new GroupJsonParser<InviteInfoVar>(new InviteInfoVarParser()).parse(inviteInfo));
            }
        }
        if (calendarDetailVar != null) {
            obj.calendarDetailVar = calendarDetailVar;
        }
        // vars is always a list, empty when var or inviteInfo was missing.
        obj.vars = vars;
        return obj;
    }

    /**
     * Copies each known key of var into a new CalendarDetailVar and leaves fields whose key is
     * missing at their defaults. Flag-like and count-like keys (isInvitedCalendar,
     * isSharedCalendar, isSubCalendar, recMySms, recMyEmail, enable, beforeType, sendInterval) are
     * read with getInt, and everything else with getString. A non-numeric value in one of the int
     * keys therefore throws JSONException out of the whole parse. Dates and times stay as the
     * server's strings; nothing is converted here.
     */
    private class CalendarDetailVarParser extends AbstractJsonParser<CalendarDetailVar> {
        @Override
        public CalendarDetailVar parse(Object response) throws JSONException {
            JSONObject varRoot = (JSONObject) response;
            CalendarDetailVar var = new CalendarDetailVar();
            // The key is read as lowercase seqno here, whereas AddCalendarParser reads seqNo.
            if (varRoot.has("seqno")) {
                // 事务序号
                var.seqNo = varRoot.getString("seqno");
            }
            if (varRoot.has("isInvitedCalendar")) {
                // 是否是邀请日历
                var.isInvitedCalendar = varRoot.getInt("isInvitedCalendar");
            }
            if (varRoot.has("isSharedCalendar")) {
                // 是否是共享日历
                var.isSharedCalendar = varRoot.getInt("isSharedCalendar");
            }
            if (varRoot.has("isSubCalendar")) {
                // 是否是订阅日历
                var.isSubCalendar = varRoot.getInt("isSubCalendar");
            }
            if (varRoot.has("labelId")) {
                // 标签id
                var.labelId = varRoot.getString("labelId");
            }
            if (varRoot.has("labelName")) {
                // 标签名称
                var.labelName = varRoot.getString("labelName");
            }
            if (varRoot.has("color")) {
                // 标签对应的颜色值
                var.color = varRoot.getString("color");
            }
            if (varRoot.has("uin")) {
                // 创建者id
                var.uin = varRoot.getString("uin");
            }
            if (varRoot.has("operatorUin")) {
                // 操作者id
                var.operatorUin = varRoot.getString("operatorUin");
            }
            if (varRoot.has("trueName")) {
                // 操作者姓名
                var.trueName = varRoot.getString("trueName");
            }
            if (varRoot.has("serviceId")) {
                // 业务id
                var.serviceId = varRoot.getString("serviceId");
            }
            if (varRoot.has("spsId")) {
                // 服务id
                var.spsId = varRoot.getString("spsId");
            }
            if (varRoot.has("title")) {
                // 事务标题
                var.title = varRoot.getString("title");
            }
            if (varRoot.has("content")) {
                // 事务内容
                var.content = varRoot.getString("content");
            }
            if (varRoot.has("site")) {
                // 地点
                var.site = varRoot.getString("site");
            }
            // startDate and endDate, startTime and endTime, and dateFlag and endDateFlag are each
            // stored as a separate string and are not combined here.
            if (varRoot.has("startDate")) {
                // 开始日期
                var.startDate = varRoot.getString("startDate");
            }
            if (varRoot.has("endDate")) {
                // 结束日期
                var.endDate = varRoot.getString("endDate");
            }
            if (varRoot.has("startTime")) {
                // 开始时间
                var.startTime = varRoot.getString("startTime");
            }
            if (varRoot.has("endTime")) {
                // 结束时间
                var.endTime = varRoot.getString("endTime");
            }
            if (varRoot.has("dateDescript")) {
                // 日期描述
                var.dateDescript = varRoot.getString("dateDescript");
            }
            if (varRoot.has("status")) {
                // 状态
                var.status = varRoot.getString("status");
            }
            if (varRoot.has("recMySms")) {
                // 是否发送短信
                var.recMySms = varRoot.getInt("recMySms");
            }
            if (varRoot.has("recMyEmail")) {
                // 是否发送邮件
                var.recMyEmail = varRoot.getInt("recMyEmail");
            }
            if (varRoot.has("recMobile")) {
                // 接收短信的号码
                var.recMobile = varRoot.getString("recMobile");
            }
            if (varRoot.has("recEmail")) {
                // 接收邮件的地址
                var.recEmail = varRoot.getString("recEmail");
            }
            if (varRoot.has("enable")) {
                // 事务状态
                var.enable = varRoot.getInt("enable");
            }
            if (varRoot.has("comeFrom")) {
                // 来源
                var.comeFrom = varRoot.getString("comeFrom");
            }
            if (varRoot.has("calendarType")) {
                // 日历类型
                var.calendarType = varRoot.getString("calendarType");
            }
            if (varRoot.has("dateFlag")) {
                // 开始日期标识
                var.dateFlag = varRoot.getString("dateFlag");
            }
            if (varRoot.has("endDateFlag")) {
                // 结束日期标识
                var.endDateFlag = varRoot.getString("endDateFlag");
            }
            if (varRoot.has("nextSendDate")) {
                // 日历下次发送时间
                var.nextSendDate = varRoot.getString("nextSendDate");
            }
            if (varRoot.has("sendTime")) {
                // 发送时间
                var.sendTime = varRoot.getString("sendTime");
            }
            if (varRoot.has("beforeType")) {
                // 提醒时间类型
                var.beforeType = varRoot.getInt("beforeType");
            }
            if (varRoot.has("beforeTime")) {
                // 提醒时间
                var.beforeTime = varRoot.getString("beforeTime");
            }
            if (varRoot.has("sendInterval")) {
                // 发送间隔
                var.sendInterval = varRoot.getInt("sendInterval");
            }
            if (varRoot.has("eachTime")) {
                // 发送间隔时间
                var.eachTime = varRoot.getString("eachTime");
            }
            if (varRoot.has("modifyTime")) {
                // 日历更新时间
                var.modifyTime = varRoot.getString("modifyTime");
            }
            return var;
        }
    }

    /**
     * Maps one inviteInfo element onto InviteInfoVar with Gson, which matches JSON keys to field
     * names. Keys without a matching field are dropped, and missing keys leave fields at their
     * defaults.
     */
    @NBSInstrumented
    private class InviteInfoVarParser extends AbstractJsonParser<InviteInfoVar> {

        @Override
        public InviteInfoVar parse(Object response) throws JSONException {
            JSONObject root = (JSONObject) response;
            InviteInfoVar inviteInfoVar = new InviteInfoVar();
            // The element is first turned back into JSON text through the NBS helper, then read by
            // a fresh Gson instance.
            inviteInfoVar = NBSGsonInstrumentation.fromJson(new Gson(),
                    !(root instanceof JSONObject) ? root.toString() : NBSJSONObjectInstrumentation.toString(root),
                    InviteInfoVar.class);
            return inviteInfoVar;
        }
    }
}
