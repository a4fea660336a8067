/*
 * Reads a JSON response into GetBlackWhiteItemResponse. It copies code and summary from the top
 * level, and uin and type from the nested var object when present. Absent keys leave the response
 * defaults in place.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.GetBlackWhiteItemResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBlackWhiteItemParser extends AbstractJsonParser<GetBlackWhiteItemResponse> {

    private static final String TAG = "GetBlackWhiteItemParser";

    @Override
    public GetBlackWhiteItemResponse parse(Object object) throws JSONException {
        JSONObject data = (JSONObject) object;
        GetBlackWhiteItemResponse response = new GetBlackWhiteItemResponse();
        if (data.has("code")) {
            response.code = data.getString("code");
        }
        if (data.has("summary")) {
            response.summary = data.getString("summary");
        }
        if (data.has("var")) {
            // has() is true for a JSON null var, so optJSONObject filters out null and non-object
            // values before getJSONObject is called.
            if (data.optJSONObject("var") != null) {
                JSONObject var = data.getJSONObject("var");
                if (var.has("uin")) {
                    response.uin = var.getString("uin");
                }
                if (var.has("type")) {
                    // getInt throws JSONException if type is present but cannot be read as a
                    // number, and the exception propagates to the caller.
                    response.type = var.getInt("type");
                }
            }
        }
        return response;
    }
}
