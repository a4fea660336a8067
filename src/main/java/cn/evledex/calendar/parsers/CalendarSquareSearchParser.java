/*
 * Parses the calendar-square search reply into a LabelsSearchResponse: code and summary from the
 * top level, and a list of LabelSearchVar built from var's table. The inner LabelSearchVarParse
 * maps each table entry with Gson. Errors inside the reading block are logged, and the partly
 * filled response is still returned.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.LabelsSearchResponse;
import cn.evledex.calendar.net.model.response.LabelsSearchResponse.LabelSearchVar;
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
 * 日历广场  搜索  解析
 */
public class CalendarSquareSearchParser extends AbstractJsonParser<LabelsSearchResponse> {


    private static final String TAG = CalendarSquareSearchParser.class.getSimpleName();


    /**
     * 日历广场  搜索  解析
     *
     * @throws org.json.JSONException
     */
    @Override
    public LabelsSearchResponse parse(Object response) throws JSONException {
        // The cast runs before the try, so a non-JSONObject argument throws ClassCastException out
        // of parse.
        final JSONObject root = (JSONObject) response;
        final LabelsSearchResponse obj = new LabelsSearchResponse();
        List<LabelSearchVar> labelSearchVars = new ArrayList<LabelSearchVar>();


        // A null input returns null rather than an empty LabelsSearchResponse.
        if (root == null) {

            return null;
        }


        // Any exception here is logged with its message and then dropped; whatever code and
        // summary were already set remain.
        try {
            if (root.has("code")) {

                obj.code = root.getString("code");
            }
            if (root.has("summary")) {

                obj.summary = root.getString("summary");
            }

            if (root.optJSONObject("var") != null) {
                final JSONObject var = root.getJSONObject("var");

                // count 字段不被使用
                var.has("count");
                // The result list is filled only when table is present and every entry parses; a
                // single failure leaves it empty.
                if (var.has("table")) {

                    labelSearchVars.addAll(new GroupJsonParser<LabelSearchVar>(new LabelSearchVarParse())
                            .parse(var.getJSONArray("table")));
                }
            }
        } catch (Exception e) {
            EvtLog.e(TAG, e.getMessage());
        }
        // labelSearchVars is always a list, even after a caught exception.
        obj.labelSearchVars = labelSearchVars;
        return obj;
    }

    /**
     * Turns one search entry back into JSON text and lets a new Gson instance map it onto
     * LabelSearchVar by field name.
     */
    @NBSInstrumented
    private final class LabelSearchVarParse extends AbstractJsonParser<LabelSearchVar> {

        @Override
        public LabelSearchVar parse(Object response) throws JSONException {
            JSONObject json = (JSONObject) response;
            LabelSearchVar obj = new LabelSearchVar();
            obj = NBSGsonInstrumentation.fromJson(new Gson(),
                    !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json),
                    LabelSearchVar.class);
            return obj;
        }
    }
}
