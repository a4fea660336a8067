/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.okhttp3.request;

import com.d.lib.aster.aster.base.Params;

/** A PATCH request. */
public class PatchRequest extends HttpRequest {
    public PatchRequest(String url) {
        super("PATCH", url, null);
    }

    public PatchRequest(String url, Params params) {
        super("PATCH", url, params);
    }

    /** The same request on the shared client. */
    public static class Singleton extends PatchRequest {
        public Singleton(String url) {
            super(url);
        }

        public Singleton(String url, Params params) {
            super(url, params);
        }
    }
}
