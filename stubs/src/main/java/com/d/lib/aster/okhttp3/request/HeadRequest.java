/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.okhttp3.request;

import com.d.lib.aster.aster.base.Params;

/** A HEAD request. */
public class HeadRequest extends HttpRequest {
    public HeadRequest(String url) {
        super("HEAD", url, null);
    }

    public HeadRequest(String url, Params params) {
        super("HEAD", url, params);
    }

    /** The same request on the shared client. */
    public static class Singleton extends HeadRequest {
        public Singleton(String url) {
            super(url);
        }

        public Singleton(String url, Params params) {
            super(url, params);
        }
    }
}
