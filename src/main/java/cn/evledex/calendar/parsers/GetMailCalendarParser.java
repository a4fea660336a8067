/*
 * Converts a JSON response into GetMailCalendarResponse. Code and summary are copied from the top
 * level. The whole var object is handed to the inner MailCalendarParser, which Gson-maps it into a
 * single MailEventType. When var is absent or not an object, mailEventType keeps its default.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.GetMailCalendarResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMailCalendarParser extends AbstractJsonParser<GetMailCalendarResponse> {

    static final String TAG ="GetMailCalendarParser";

    @Override
    public GetMailCalendarResponse parse(Object object) throws JSONException {
        JSONObject data = (JSONObject) object;
        GetMailCalendarResponse response = new GetMailCalendarResponse();
        if (data.has("code")) {
            response.code = data.getString("code");
        }
        if (data.has("summary")) {
            response.summary = data.getString("summary");
        }
        if (data.has("var")) {
            if (data.optJSONObject("var") != null) {
                JSONObject var = data.getJSONObject("var");
                // The inner parser is a non-static inner class, so a new instance is created
                // through this outer parser on each call.
                response.mailEventType = new MailCalendarParser().parse(var);
            }
        }
        return response;
    }

    /**
     * Serializes the var object back to a JSON string and lets Gson fill MailEventType by field
     * name. Keys with no matching field are ignored by Gson.
     */
    @NBSInstrumented
    private class MailCalendarParser extends AbstractJsonParser<GetMailCalendarResponse.MailEventType> {

        @Override
        public GetMailCalendarResponse.MailEventType parse(Object object) throws JSONException {
            JSONObject data = (JSONObject) object;
            GetMailCalendarResponse.MailEventType var = new GetMailCalendarResponse.MailEventType();
            return NBSGsonInstrumentation.fromJson(new Gson(), NBSJSONObjectInstrumentation.toString(data), GetMailCalendarResponse.MailEventType.class);
        }

    }

}
