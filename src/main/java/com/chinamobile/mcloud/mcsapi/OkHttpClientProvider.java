/*
 * Keeps one process-wide registry that maps a string tag to an OkHttpClient, so in-flight requests
 * can be cancelled by tag or all at once. Code in the same package registers clients through put
 * and reads them back through get. cancel, cancelAll and clear act on the dispatcher of each
 * registered client. Every map access goes through a synchronized instance method, so the HashMap
 * is only touched while holding the singleton's lock.
 */
package com.chinamobile.mcloud.mcsapi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

public class OkHttpClientProvider {
    /**
     * Keyed by tag; a second put with the same tag replaces the earlier client without cancelling
     * its calls.
     */
    private HashMap<String, OkHttpClient> okHttpClientmap = new HashMap<>();
    //单例
    private static volatile OkHttpClientProvider singleton;

    private OkHttpClientProvider() {
    }

    public static OkHttpClientProvider getInstance() {
        if (singleton == null) {
            synchronized (OkHttpClientProvider.class) {
                if (singleton == null) {
                    singleton = new OkHttpClientProvider();
                }
            }
        }
        return singleton;
    }

    /**
     * cancel 单独调用
     */
    public synchronized void cancel(String tag) {
        if (okHttpClientmap != null && !okHttpClientmap.isEmpty()) {
            if (okHttpClientmap.containsKey(tag)) {
                // Cancels every queued and running call on that client's dispatcher, not just one
                // call; an unknown tag does nothing.
                okHttpClientmap.get(tag).dispatcher().cancelAll();
            }
        }
    }

    /**
     * cancel all
     */
    public synchronized void cancelAll() {
        if (okHttpClientmap != null && !okHttpClientmap.isEmpty()) {
            Set<Map.Entry<String, OkHttpClient>> entry = okHttpClientmap.entrySet();
            if (entry == null || entry.isEmpty()) {
                return;
            }

            Iterator<Map.Entry<String, OkHttpClient>> iterator = entry.iterator();
            while (iterator != null && iterator.hasNext()) {
                Map.Entry<String, OkHttpClient> item = iterator.next();
                if (item != null && item.getValue() != null) {
                    item.getValue().dispatcher().cancelAll();
                }
            }
        }
    }

    /**
     * cancel all and remove every client
     */
    public synchronized void clear() {
        // Calls are cancelled before the map is emptied, because once removed the clients can no
        // longer be reached from here.
        cancelAll();
        if (okHttpClientmap != null) {
            okHttpClientmap.clear();
        }
    }

    /**
     * 取出client
     */
    synchronized OkHttpClient get(String tag) {
        if (okHttpClientmap != null) {
            return okHttpClientmap.get(tag);
        }
        return null;
    }

    synchronized void put(String tag, OkHttpClient client) {
        okHttpClientmap.put(tag, client);
    }
}
