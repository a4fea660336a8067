/*
 * Reads an invitation-message response into InviteMessageResponse. Besides code and summary, the
 * var object supplies a count and a data array. Each element of data is Gson-mapped to
 * InviteMessageVar through GroupJsonParser and the inner LabelVarParser. count is read separately
 * from the array and is not compared with the number of parsed elements.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.InviteMessageResponse;
import cn.evledex.calendar.net.model.response.InviteMessageResponse.InviteMessageVar;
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

public class InviteMessageParser extends AbstractJsonParser<InviteMessageResponse> {

    private static final String TAG = "InviteMessageParser";

    @Override
    public InviteMessageResponse parse(Object object) throws JSONException {
        JSONObject data = (JSONObject) object;
        InviteMessageResponse response = new InviteMessageResponse();
        // Created before any parsing, so response.vars is non-null on every returned response and
        // empty when var or data is missing.
        List<InviteMessageVar> list = new ArrayList<InviteMessageVar>();
        if (data.has("code")) {
            response.code = data.getString("code");
        }
        if (data.has("summary")) {
            response.summary = data.getString("summary");
        }
        if (data.has("var")) {
            if (data.optJSONObject("var") != null) {
                JSONObject var = data.getJSONObject("var");
                if (var.has("count")) {
                    // getInt throws JSONException if count is not numeric, which aborts the whole
                    // parse.
                    response.count = var.getInt("count");
                }
                if (var.has("data")) {
                    JSONArray array = var.getJSONArray("data");
                    // GroupJsonParser applies the inner LabelVarParser to the elements of data,
                    // and the results are appended to list.
                    GroupJsonParser<InviteMessageVar> LabelvarParser = new GroupJsonParser<InviteMessageVar>(new LabelVarParser());
                    list.addAll(LabelvarParser.parse(array));
                }
            }
        }
        response.vars = list;
        return response;
    }

    /**
     * Maps one data element to InviteMessageVar by serializing it to text and letting Gson match
     * fields by name.
     */
    @NBSInstrumented
    private class LabelVarParser extends AbstractJsonParser<InviteMessageVar> {

        @Override
        public InviteMessageVar parse(Object object) throws JSONException {
            JSONObject data = (JSONObject) object;
            InviteMessageVar var = new InviteMessageVar();
            return NBSGsonInstrumentation.fromJson(new Gson(), NBSJSONObjectInstrumentation.toString(data), InviteMessageVar.class);
        }

    }
}
