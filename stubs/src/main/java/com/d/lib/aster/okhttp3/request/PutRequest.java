/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.okhttp3.request;

import com.d.lib.aster.aster.base.Params;

/** A PUT request. */
public class PutRequest extends HttpRequest {
    public PutRequest(String url) {
        super("PUT", url, null);
    }

    public PutRequest(String url, Params params) {
        super("PUT", url, params);
    }

    /** The same request on the shared client. */
    public static class Singleton extends PutRequest {
        public Singleton(String url) {
            super(url);
        }

        public Singleton(String url, Params params) {
            super(url, params);
        }
    }
}
