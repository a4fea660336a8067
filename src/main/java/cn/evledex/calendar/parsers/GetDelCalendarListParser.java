/*
 * Copies code and summary from a JSON response, plus the delSeqNos string from its var object,
 * into a GetDelCalendarListResponse. Each field is optional and keeps its default when its key is
 * absent or var is not an object.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.GetDelCalendarListResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDelCalendarListParser extends AbstractJsonParser<GetDelCalendarListResponse> {

    private static final String TAG = "GetDelCalendarListParser";

    @Override
    public GetDelCalendarListResponse parse(Object object) throws JSONException {
        JSONObject data = (JSONObject) object;
        GetDelCalendarListResponse response = new GetDelCalendarListResponse();
        if (data.has("code")) {
            response.code = data.getString("code");
        }
        if (data.has("summary")) {
            response.summary = data.getString("summary");
        }
        if (data.has("var")) {
            if (data.optJSONObject("var") != null) {
                JSONObject var = data.getJSONObject("var");
                // delSeqNos is kept as one raw string and is not split here.
                if (var.has("delSeqNos")) {
                    response.delSeqNos = var.getString("delSeqNos");
                }
            }
        }
        return response;
    }
}
