package com.huawei.mcs.transfer.api.patch;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Query parameters of a request; toString() gives the URL-encoded query string. */
public class RequestParams {
    private final List<NameValuePair> params = new ArrayList<NameValuePair>();

    /** A null name is skipped; a null value is sent empty. */
    public void addRequestParam(String name, String value) {
        if (name != null) {
            params.add(new NameValuePair(name, value));
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
