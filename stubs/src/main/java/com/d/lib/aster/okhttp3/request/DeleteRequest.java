/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.okhttp3.request;

import com.d.lib.aster.aster.base.Params;

/** A DELETE request. */
public class DeleteRequest extends HttpRequest {
    public DeleteRequest(String url) {
        super("DELETE", url, null);
    }

    public DeleteRequest(String url, Params params) {
        super("DELETE", url, params);
    }

    /** The same request on the shared client. */
    public static class Singleton extends DeleteRequest {
        public Singleton(String url) {
            super(url);
        }

        public Singleton(String url, Params params) {
            super(url, params);
        }
    }
}
