/*
 * Parses the JSON for a single label into GetLabelByIdResponse. Top-level code and summary are
 * copied, then each recognised key of the var object is copied to the field of the same name.
 * Flags and counts are read with getInt, and the two timestamps are converted from text to
 * milliseconds through DateUtil with the sdf2 format. The shareInfo array is mapped element by
 * element by Gson through ShareInfoParser. Missing keys leave defaults, while a present key of the
 * wrong type throws JSONException to the caller.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.GetLabelByIdResponse;
import cn.evledex.calendar.net.model.response.GetLabelByIdResponse.ShareInfo;
import cn.evledex.library.parsers.json.AbstractJsonParser;
import cn.evledex.library.parsers.json.GroupJsonParser;
import cn.evledex.library.util.DateUtil;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLabelByIdParser extends AbstractJsonParser<GetLabelByIdResponse> {

    private static final String TAG = "GetLabelByIdParser";

    @Override
    public GetLabelByIdResponse parse(Object object) throws JSONException {
            JSONObject data = (JSONObject) object;
            GetLabelByIdResponse response = new GetLabelByIdResponse();
            // Created up front so that response.shareInfo is non-null even when the var object or
            // its shareInfo array is absent.
            List<ShareInfo> list = new ArrayList<ShareInfo>();
        if (data.has("code")) {
            response.code = data.getString("code");
        }
        if (data.has("summary")) {
            response.summary = data.getString("summary");
        }
        if (data.has("var")) {
            // has() accepts a JSON null var; optJSONObject returns null for it and for non-object
            // values, so only a real object is read.
            if (data.optJSONObject("var") != null) {
                JSONObject var = data.getJSONObject("var");
                if (var.has("seqNo")) {
                    response.seqNo = var.getString("seqNo");
                }
                if (var.has("uin")) {
                    response.uin = var.getString("uin");
                }
                if (var.has("operatorUin")) {
                    response.operatorUin = var.getString("operatorUin");
                }
                if (var.has("trueName")) {
                    response.trueName = var.getString("trueName");
                }
                if (var.has("labelName")) {
                    response.labelName = var.getString("labelName");
                }
                if (var.has("description")) {
                    response.description = var.getString("description");
                }
                if (var.has("color")) {
                    response.color = var.getString("color");
                }
                // isShare, isPublic, calendarCount and the six notify flags are read as ints, and
                // getInt throws JSONException if a value cannot be read as a number.
                if (var.has("isShare")) {
                    response.isShare = var.getInt("isShare");
                }
                if (var.has("isPublic")) {
                    response.isPublic = var.getInt("isPublic");
                }
                if (var.has("author")) {
                    response.author = var.getString("author");
                }
                if (var.has("calendarCount")) {
                    response.calendarCount = var.getInt("calendarCount");
                }
                // The six notify fields pair each action (new, update, delete) with each channel
                // (SMS, email), and each is read independently, so any subset may be present.
                if (var.has("newCalendarSmsNotify")) {
                    response.newCalendarSmsNotify = var.getInt("newCalendarSmsNotify");
                }
                if (var.has("newCalendarEmailNotify")) {
                    response.newCalendarEmailNotify = var.getInt("newCalendarEmailNotify");
                }
                if (var.has("updateCalendarSmsNotify")) {
                    response.updateCalendarSmsNotify = var.getInt("updateCalendarSmsNotify");
                }
                if (var.has("updateCalendarEmailNotify")) {
                    response.updateCalendarEmailNotify = var.getInt("updateCalendarEmailNotify");
                }
                if (var.has("deleteCalendarSmsNotify")) {
                    response.deleteCalendarSmsNotify = var.getInt("deleteCalendarSmsNotify");
                }
                if (var.has("deleteCalendarEmailNotify")) {
                    response.deleteCalendarEmailNotify = var.getInt("deleteCalendarEmailNotify");
                }
                if (var.has("createTime")) {
                    // createTime arrives as formatted text, and fmtStringToTimeMills parses it
                    // with the DateUtil.sdf2 pattern into the millisecond value stored on the
                    // response.
                    String createTime = var.getString("createTime");
                    response.createTime = DateUtil.fmtStringToTimeMills(createTime,DateUtil.sdf2);
                }
                if (var.has("modifyTime")) {
                    // Converted the same way as createTime, so both timestamps depend on the one
                    // sdf2 pattern; a change of the text format affects both.
                    String modifyTime = var.getString("modifyTime");
                    response.modifyTime = DateUtil.fmtStringToTimeMills(modifyTime,DateUtil.sdf2);
                }
                if (var.has("shareInfo")) {
                    JSONArray shareInfos = var.getJSONArray("shareInfo");
                    // GroupJsonParser runs ShareInfoParser over the array elements, and its result
                    // is appended to the list created before var was inspected.
                    GroupJsonParser<ShareInfo> shareInfoParser = new GroupJsonParser<ShareInfo>(new ShareInfoParser());
                    list.addAll(shareInfoParser.parse(shareInfos));
                }
            }
        }
        response.shareInfo = list;
        return response;
    }

    /**
     * Maps one shareInfo element by serializing the JSONObject back to text and letting Gson fill
     * ShareInfo fields by matching names. A new Gson instance is built for each element.
     */
    @NBSInstrumented
    private class ShareInfoParser extends AbstractJsonParser<ShareInfo> {

        @Override
        public ShareInfo parse(Object object) throws JSONException {
            JSONObject data = (JSONObject) object;
            ShareInfo shareInfo = new ShareInfo();
            return NBSGsonInstrumentation.fromJson(new Gson(), NBSJSONObjectInstrumentation.toString(data), ShareInfo.class);
        }

    }
}
