/*
 * Maps an import-result JSON object into ImportMcloudAddrResponse and renames fields along the
 * way: code becomes resultcode, summary becomes resultdesc and batch becomes ccbatchid.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.ImportMcloudAddrResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportMcloudAddrParserV2 extends AbstractJsonParser<ImportMcloudAddrResponse> {

    private static final String TAG = "ImportMcloudAddrParserV2";

    @Override
    public ImportMcloudAddrResponse parse(Object object) throws JSONException {

        JSONObject data = (JSONObject) object;

        ImportMcloudAddrResponse response = new ImportMcloudAddrResponse();

        if (data.has("code")) {
            // The code string is converted with Integer.valueOf, so a non-numeric value such as
            // "OK" throws NumberFormatException out of parse rather than JSONException.
            response.resultcode = Integer.valueOf(data.getString("code"));
        }
        if (data.has("summary")) {
            response.resultdesc = data.getString("summary");
        }
        if (data.has("batch")) {
            response.ccbatchid = data.getString("batch");
        }
        return response;
    }
}
