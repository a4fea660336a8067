/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.okhttp3.request;

import com.d.lib.aster.aster.base.Params;

/** A OPTIONS request. */
public class OptionRequest extends HttpRequest {
    public OptionRequest(String url) {
        super("OPTIONS", url, null);
    }

    public OptionRequest(String url, Params params) {
        super("OPTIONS", url, params);
    }

    /** The same request on the shared client. */
    public static class Singleton extends OptionRequest {
        public Singleton(String url) {
            super(url);
        }

        public Singleton(String url, Params params) {
            super(url, params);
        }
    }
}
