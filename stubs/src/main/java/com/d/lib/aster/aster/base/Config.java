/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.aster.base;

import javax.net.ssl.SSLSocketFactory;

/** Global request settings. */
public class Config {
    public final String baseUrl;
    public final long connectTimeout;
    public final long readTimeout;
    public final long writeTimeout;
    public final int retryCount;
    public final long retryDelayMillis;
    public final SSLSocketFactory sslSocketFactory;
    public final boolean debug;

    private static Config current = new Builder().create();

    private Config(Builder b) {
        baseUrl = b.baseUrl;
        connectTimeout = b.connectTimeout;
        readTimeout = b.readTimeout;
        writeTimeout = b.writeTimeout;
        retryCount = b.retryCount;
        retryDelayMillis = b.retryDelayMillis;
        sslSocketFactory = b.sslSocketFactory;
        debug = b.debug;
    }

    public static Config getDefault() {
        return current;
    }

    public static class Builder {
        private String baseUrl = "";
        private long connectTimeout = 10000;
        private long readTimeout = 10000;
        private long writeTimeout = 10000;
        private int retryCount;
        private long retryDelayMillis;
        private SSLSocketFactory sslSocketFactory;
        private boolean debug;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder connectTimeout(long ms) {
            connectTimeout = ms;
            return this;
        }

        public Builder readTimeout(long ms) {
            readTimeout = ms;
            return this;
        }

        public Builder writeTimeout(long ms) {
            writeTimeout = ms;
            return this;
        }

        public Builder retryCount(int count) {
            retryCount = count;
            return this;
        }

        public Builder retryDelayMillis(long ms) {
            retryDelayMillis = ms;
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory factory) {
            sslSocketFactory = factory;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        Config create() {
            return new Config(this);
        }

        /** Makes these the settings every request uses. */
        public Config build() {
            current = create();
            return current;
        }
    }
}
