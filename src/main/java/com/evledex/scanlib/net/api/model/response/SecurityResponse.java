package com.evledex.scanlib.net.api.model.response;

import com.evledex.scanlib.net.response.data.ReportPayload;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** {"status":"S_OK","items":[{"url":"...","securityType":"1"}]}; types are RiskLevel codes. */
public class SecurityResponse extends ReportPayload {
    public final String status;
    private final List<SecurityItem> items = new ArrayList<>();

    public SecurityResponse(JSONObject json) {
        status = json.optString("status", "");
        JSONArray array = json.optJSONArray("items");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                items.add(new SecurityItem(item.optString("url"), item.optString("securityType")));
            }
        }
    }

    public List<SecurityItem> getItems() {
        return items;
    }

    public static class SecurityItem {
        private final String url;
        private final String securityType;

        SecurityItem(String url, String securityType) {
            this.url = url;
            this.securityType = securityType;
        }

        public String getUrl() {
            return url;
        }

        public String getSecurityType() {
            return securityType;
        }
    }
}
