/*
 * Turns an initialization response into InitCalendarResponse. Code and summary are copied
 * directly. If var is a JSON object, the inner InitVarParser Gson-maps it as a whole into InitVar.
 * No field of var is read by hand, so the InitVar class alone decides which keys are kept.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.InitCalendarResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class InitCalendarParser extends AbstractJsonParser<InitCalendarResponse> {

    private static final String TAG = "InitCalendarParser";

    @Override
    public InitCalendarResponse parse(Object object) throws JSONException {
        JSONObject data = (JSONObject) object;
        InitCalendarResponse response = new InitCalendarResponse();
        if (data.has("code")) {
            response.code = data.getString("code");
        }
        if (data.has("summary")) {
            response.summary = data.getString("summary");
        }
        if (data.has("var")) {
            // has() is also true for a JSON null var; optJSONObject filters that case, so
            // InitVarParser never receives null.
            if (data.optJSONObject("var") != null) {
                JSONObject var = data.getJSONObject("var");
                response.var = new InitVarParser().parse(var);
            }
        }
        return response;
    }

    /**
     * Converts the var JSONObject to text and has Gson build InitVar from it by matching field
     * names.
     */
    @NBSInstrumented
    private class InitVarParser extends AbstractJsonParser<InitCalendarResponse.InitVar> {

        @Override
        public InitCalendarResponse.InitVar parse(Object object) throws JSONException {
            JSONObject data = (JSONObject) object;
            InitCalendarResponse.InitVar var = new InitCalendarResponse.InitVar();
            return NBSGsonInstrumentation.fromJson(new Gson(), NBSJSONObjectInstrumentation.toString(data), InitCalendarResponse.InitVar.class);
        }

    }
}
