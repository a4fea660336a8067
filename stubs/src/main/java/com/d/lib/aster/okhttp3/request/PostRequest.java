/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.okhttp3.request;

import com.d.lib.aster.aster.base.Params;

/** A POST request. */
public class PostRequest extends HttpRequest {
    public PostRequest(String url) {
        super("POST", url, null);
    }

    public PostRequest(String url, Params params) {
        super("POST", url, params);
    }

    /** The same request on the shared client. */
    public static class Singleton extends PostRequest {
        public Singleton(String url) {
            super(url);
        }

        public Singleton(String url, Params params) {
            super(url, params);
        }
    }
}
