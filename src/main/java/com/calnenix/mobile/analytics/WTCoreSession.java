package com.calnenix.mobile.analytics;

import android.content.Context;

import java.util.UUID;

/**
 * The visit the events belong to: the visitor id (wt_vtid), the visit start (wt_vtvs) and the
 * time of the last event (wt_vt_f_tlh). They are kept across launches, can be taken over from a
 * link that opened the app, and are appended to links the app opens.
 */
class WTCoreSession {
    private final WTCoreKvpStore store;

    WTCoreSession(Context context, WTConfig config) {
        store = new WTCoreKvpStore("WTSession", context);
    }

    /** Marks an event now, giving the device a visitor id and the visit a start on first use. */
    synchronized void touch() {
        String now = String.valueOf(System.currentTimeMillis());
        if (!store.contains("wt_vtid")) {
            store.set("wt_vtid", UUID.randomUUID().toString());
        }
        if (!store.contains("wt_vtvs")) {
            store.set("wt_vtvs", now);
        }
        store.set("wt_vt_f_tlh", now);
    }

    synchronized void setCustomVisitorId(String visitorId) {
        if (!WTCoreUtils.isEmpty(visitorId)) {
            store.set("wt_vtid", visitorId);
        }
    }

    synchronized void setSessionInfo(WTCoreKeyValuePairs sessionInfo) {
        for (String key : new String[]{"wt_vtid", "wt_vtvs", "wt_vt_f_tlh"}) {
            if (sessionInfo.containsKey(key)) {
                store.set(key, sessionInfo.get(key).toString());
            }
        }
    }

    synchronized WTCoreKeyValuePairs getSessionInfo() {
        WTCoreKeyValuePairs info = new WTCoreKeyValuePairs();
        for (String key : new String[]{"wt_vtid", "wt_vtvs", "wt_vt_f_tlh"}) {
            if (store.contains(key)) {
                info.put(key, store.get(key));
            }
        }
        return info;
    }
}
