/*
 * Gathers the labels from a labels response into one flat list on LabelsResponse. The var object
 * may hold four arrays: sysLabels, userLabels, shareLabels and subscribedLabels. Each array is
 * parsed through GroupJsonParser with its own LabelVarParser. That parser Gson-maps each element
 * and stamps it with calendarType 1, 2, 3 or 4, so the source array can be told apart after
 * merging. Groups appear in the list in that order.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.LabelsResponse;
import cn.evledex.calendar.net.model.response.LabelsResponse.LabelVar;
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

public class LabelsParser extends AbstractJsonParser<LabelsResponse> {

    private static final String TAG = "LabelsParser";

    @Override
    public LabelsResponse parse(Object object) throws JSONException {
        JSONObject data = (JSONObject) object;
        LabelsResponse response = new LabelsResponse();
        // One list collects all four groups. It is set on the response even when var is absent,
        // leaving labels empty rather than null.
        List<LabelVar> list = new ArrayList<LabelVar>();
        if (data.has("code")) {
            response.code = data.getString("code");
        }
        if (data.has("summary")) {
            response.summary = data.getString("summary");
        }
        if (data.has("var")) {
            if (data.optJSONObject("var") != null) {
                JSONObject var = data.getJSONObject("var");
                if (var.has("sysLabels")) {
                    JSONArray sysLabels = var.getJSONArray("sysLabels");
                    // An element present in more than one array is added once per array, each copy
                    // with that array's type.
                    GroupJsonParser<LabelVar> sysLabelvarParser = new GroupJsonParser<LabelVar>(new LabelVarParser(1));
                    list.addAll(sysLabelvarParser.parse(sysLabels));
                }
                if (var.has("userLabels")) {
                    JSONArray userLabels = var.getJSONArray("userLabels");
                    GroupJsonParser<LabelVar> userLabelvarParser = new GroupJsonParser<LabelVar>(new LabelVarParser(2));
                    list.addAll(userLabelvarParser.parse(userLabels));
                }
                if (var.has("shareLabels")) {
                    JSONArray shareLabels = var.getJSONArray("shareLabels");
                    GroupJsonParser<LabelVar> shareLabelvarParser = new GroupJsonParser<LabelVar>(new LabelVarParser(3));
                    list.addAll(shareLabelvarParser.parse(shareLabels));
                }
                if (var.has("subscribedLabels")) {
                    JSONArray subscribedLabels = var.getJSONArray("subscribedLabels");
                    GroupJsonParser<LabelVar> subscribedLabelvarParser = new GroupJsonParser<LabelVar>(new LabelVarParser(4));
                    list.addAll(subscribedLabelvarParser.parse(subscribedLabels));
                }
            }
        }
        response.labels = list;
        return response;
    }

    @NBSInstrumented
    private class LabelVarParser extends AbstractJsonParser<LabelVar> {
        /**
         * Fixed at construction and written onto every LabelVar this instance returns, replacing
         * any calendarType Gson read from the JSON.
         */
        private int calendarType;

        public LabelVarParser(int calendarType) {
            this.calendarType = calendarType;
        }

        @Override
        public LabelVar parse(Object object) throws JSONException {
            JSONObject data = (JSONObject) object;
            LabelVar var = new LabelVar();
            var = NBSGsonInstrumentation.fromJson(new Gson(), NBSJSONObjectInstrumentation.toString(data), LabelVar.class);
            // For example, an element of userLabels is parsed by LabelVarParser(2), so its
            // calendarType ends up 2 whatever the element's JSON contained.
            var.calendarType = calendarType;
            return var;
        }

    }

}
