/*
 * A string-keyed map of analytics parameters that can be filled from a URL query string and
 * written back out as one. Lookups use key.toString(), and put never replaces a key already
 * present, so the first value stored wins, including through addQueryString and putAll.
 */
package com.calnenix.mobile.analytics;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WTCoreKeyValuePairs extends HashMap<String, Object> {
    /**
     * Math.random() * 16 lies in [0, 16) and the cast truncates it to an index 0 to 15, giving one
     * random lowercase hex digit.
     */
    public static String grand() {
        String[] n = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
        return n[(int) Double.parseDouble(String.valueOf(Math.random() * 16.0d))];
    }

    /**
     * The string is URL-decoded before splitting, so an encoded & or = in a value becomes a
     * separator. Text up to ? is dropped only when ? is not the first character. A pair needs
     * exactly two non-empty parts: "page?a=1&b=&c=2=3" stores only a=1.
     */
    protected void addQueryString(String queryString) {
        try {
            String str = queryString == null ? "" : queryString;
            String uqs = URLDecoder.decode(str, "UTF-8");
            if (uqs.indexOf("?") > 0) {
                uqs = uqs.substring(uqs.indexOf("?") + 1);
            }
            for (String pair : uqs.split("&")) {
                if (pair != null && !WTCoreUtils.isEmpty(pair)) {
                    String[] aPair = pair.split("=");
                    if (aPair.length == 2 && aPair[0].length() > 0 && aPair[1].length() > 0) {
                        put(aPair[0], aPair[1]);
                    }
                }
            }
        } catch (Exception e) {
            WTCoreLog.e("Unable to parse query string: " + queryString, e);
        }
    }

    /**
     * Skips entries whose key or value string is empty or whose value is null; the leading & is
     * removed at the end, giving "" when nothing qualifies. Pair order follows HashMap iteration.
     */
    protected String asQueryString() {
        StringBuilder qs = new StringBuilder();
        for (Map.Entry<String, Object> pair : entrySet()) {
            if (!(WTCoreUtils.isEmpty((String) pair.getKey()) || WTCoreUtils.isEmpty(pair.getValue() == null ? null : pair.getValue().toString()))) {
                try {
                    qs.append("&");
                    qs.append(URLEncoder.encode((String) pair.getKey(), "UTF-8"));
                    qs.append("=");
                    qs.append(URLEncoder.encode(pair.getValue().toString(), "UTF-8"));
                } catch (Exception e) {
                    WTCoreLog.e("Error when URLEncoder.encode in asQueryString param:" + pair.toString(), e);
                }
            }
        }
        return qs.length() > 0 ? qs.deleteCharAt(0).toString() : "";
    }

    public boolean containsKey(Object key) {
        if (key == null || !super.containsKey(key.toString())) {
            return false;
        }
        return true;
    }

    public Object get(Object key) {
        if (key == null) {
            return null;
        }
        return super.get(key.toString());
    }

    public void putAll(Map<? extends String, ? extends Object> map) {
        if (map != null) {
            for (Map.Entry<? extends String, ? extends Object> e : map.entrySet()) {
                Pattern regem = Pattern.compile("(?i)mob");
                Pattern regec = Pattern.compile("^1\\d{10}$");
                String k = e.getKey();
                Object v = e.getValue();
                // For a key containing "mob" in any case and a value of 1 followed by ten digits,
                // random hex digits are inserted to make 16 hex characters, read as four base-16
                // groups and joined in order 3, 4, 1, 2. With every random digit a, "13812345678"
                // becomes "13aa812aa345a678", giving 5034, 33066, 41797, 42616 and
                // "41797-42616-5034-33066".
                if (regem.matcher(k).find() && v != null && regec.matcher(v.toString()).find()) {
                    String c = v.toString();
                    String s = c.substring(0, 2) + grand() + grand() + c.substring(2, 5) + grand() + grand() + c.substring(5, 8) + grand() + c.substring(8, 11);
                    Integer i1 = Integer.valueOf(s.substring(0, 4), 16);
                    Integer i2 = Integer.valueOf(s.substring(4, 8), 16);
                    Integer i3 = Integer.valueOf(s.substring(8, 12), 16);
                    Integer i4 = Integer.valueOf(s.substring(12, 16), 16);
                    v = i3 + "-" + i4 + "-" + i1 + "-" + i2;
                }
                put(k, v);
            }
        }
    }

    public Object remove(Object key) {
        return super.remove(key.toString());
    }

    /**
     * A null key is ignored and an existing key keeps its value, which is returned. A value
     * containing _WT.control, _WT.user and _WT.mode is stored as a JSONObject; if parsing fails
     * the original string is stored.
     */
    public Object put(String key, Object value) {
        if (key == null) {
            return null;
        }
        if (containsKey(key)) {
            return get(key);
        }
        if (value != null && value.toString().contains("_WT.control") && value.toString().contains("_WT.user") && value.toString().contains("_WT.mode")) {
            try {
                value = new JSONObject((String) value);
                return super.put(key, value);
            } catch (JSONException e) {
                WTCoreLog.e("Unable to convert cookie into object: ", e);
            }
        }
        return super.put(key, value);
    }
}
