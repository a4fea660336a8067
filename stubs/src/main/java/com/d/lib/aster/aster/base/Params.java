/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.aster.base;

import java.util.Map;
import java.util.TreeMap;

/** A request address (rtp) and its parameters. */
public class Params {
    public final String rtp;
    private final Map<String, String> params = new TreeMap<>();

    public Params(String rtp) {
        this.rtp = rtp;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** The parameters as "k1=v1&k2=v2", keys in order. */
    public String getRequestParamsString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
