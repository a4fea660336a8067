/*
 * Lazily creates one shared OkHttp Dispatcher and one shared ConnectionPool; the static
 * synchronized getters make concurrent first calls still yield a single instance of each.
 */
package com.chinamobile.mcloud.mcsapi;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;

public class RequestPools {
    private static Dispatcher dispatcher;
    private static ConnectionPool connectionPool;

    public static synchronized ConnectionPool sharedConnectionPool() {
        if (connectionPool == null) {
            connectionPool = new ConnectionPool();
        }
        return connectionPool;
    }

    public static synchronized Dispatcher sharedDispathcer() {
        if (dispatcher == null) {
            dispatcher = new Dispatcher();
        }
        return dispatcher;
    }
}
