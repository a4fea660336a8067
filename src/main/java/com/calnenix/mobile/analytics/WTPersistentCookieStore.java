package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The optimize server's cookies, kept per URI host: persisted cookies in a preferences file,
 * session (discard) cookies for as long as the process lives.
 */
class WTPersistentCookieStore {
    private final SharedPreferences prefs;
    private final Map<String, SerializableCookie> sessionCookies = new java.util.HashMap<String, SerializableCookie>();

    WTPersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("WTOptCookies", Context.MODE_PRIVATE);
    }

    synchronized void add(URI uri, SerializableCookie cookie) {
        String key = uri.getHost() + "|" + cookie.getName();
        if (cookie.getDiscard()) {
            sessionCookies.put(key, cookie);
            prefs.edit().remove(key).apply();
            return;
        }
        sessionCookies.remove(key);
        try {
            JSONObject json = new JSONObject();
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.cookie.getDomain());
            json.put("path", cookie.cookie.getPath());
            json.put("expires", cookie.expires);
            prefs.edit().putString(key, json.toString()).apply();
        } catch (Exception e) {
            WTCoreLog.e("Failed to store cookie: " + e.getMessage());
        }
    }

    /** The cookies of the URI's host that have not expired. */
    synchronized List<SerializableCookie> get(URI uri) {
        List<SerializableCookie> result = new ArrayList<SerializableCookie>();
        String prefix = uri.getHost() + "|";
        for (Map.Entry<String, SerializableCookie> entry : sessionCookies.entrySet()) {
            if (entry.getKey().startsWith(prefix) && !entry.getValue().hasExpired()) {
                result.add(entry.getValue());
            }
        }
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!entry.getKey().startsWith(prefix)) {
                continue;
            }
            try {
                JSONObject json = new JSONObject((String) entry.getValue());
                SerializableCookie cookie = new SerializableCookie(new HttpCookie(json.getString("name"), json.getString("value")));
                cookie.setDomain(json.optString("domain", null));
                cookie.setPath(json.optString("path", null));
                cookie.expires = json.getLong("expires");
                if (!cookie.hasExpired()) {
                    result.add(cookie);
                }
            } catch (Exception e) {
                WTCoreLog.e("Failed to read cookie: " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * A cookie with its expiry as a time (HttpCookie keeps only an age).
     */
    class SerializableCookie implements java.io.Serializable {
        private final transient HttpCookie cookie;
        private long expires;

        SerializableCookie(HttpCookie cookie) {
            this.cookie = cookie;
        }

        String getName() {
            return cookie.getName();
        }

        String getValue() {
            return cookie.getValue();
        }

        boolean getDiscard() {
            return cookie.getDiscard();
        }

        void setDiscard(boolean discard) {
            cookie.setDiscard(discard);
        }

        void setDomain(String domain) {
            cookie.setDomain(domain);
        }

        void setPath(String path) {
            cookie.setPath(path);
        }

        /** timeout: the cookie's lifetime in seconds from now; 0 or less never expires. */
        void setExpire(long timeout) {
            expires = timeout > 0 ? System.currentTimeMillis() + timeout * 1000 : 0;
        }

        boolean hasExpired() {
            return expires > 0 && System.currentTimeMillis() > expires;
        }
    }
}
