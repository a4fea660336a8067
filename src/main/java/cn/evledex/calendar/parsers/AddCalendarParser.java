/*
 * Turns the JSON reply of an add-calendar request into an AddCalendarResponse. The top-level code
 * and summary, and the seqNo, createTime and modifyTime entries under var, are copied when
 * present; absent keys leave the response fields at their defaults. Only modifyTime is converted,
 * from text to milliseconds.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.AddCalendarResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;
import cn.evledex.library.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCalendarParser extends AbstractJsonParser<AddCalendarResponse> {

    private static final String TAG = AddCalendarParser.class.getSimpleName();

    /**
     * 日历添加返回解析
     *
     * @throws JSONException
     */
    @Override
    public AddCalendarResponse parse(Object response) throws JSONException {
        // The caller must pass a JSONObject; anything else fails here with a ClassCastException
        // before any field is read.
        final JSONObject root = (JSONObject) response;
        AddCalendarResponse obj = new AddCalendarResponse();
        if (root.has("code")) {
            obj.code = root.getString("code");
        }
        if (root.has("summary")) {
            obj.summary = root.getString("summary");
        }
        // optJSONObject guards against a var key that holds a non-object value, which
        // getJSONObject would reject with a JSONException.
        if (root.has("var") && root.optJSONObject("var") != null) {
            // api返回数据中var字段下的内容
            JSONObject varRoot = root.getJSONObject("var");
            if (varRoot.has("seqNo")) {
                obj.seqNo = varRoot.getString("seqNo");
            }
            if (varRoot.has("createTime")) {
                obj.createTime = varRoot.getString("createTime");
            }
            if (varRoot.has("modifyTime")) {
                // The text must follow the pattern yyyy-MM-dd HH:mm:ss before it is turned into
                // milliseconds. createTime, by contrast, stays a string.
                obj.modifyTime = DateUtil.fmtStringToTimeMills(varRoot.getString("modifyTime"), DateUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            }
        }
        return obj;
    }

}
