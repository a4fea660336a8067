/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.okhttp3.request;

import com.d.lib.aster.aster.base.Params;

/** A GET request. */
public class DownloadRequest extends HttpRequest {
    public DownloadRequest(String url) {
        super("GET", url, null);
    }

    public DownloadRequest(String url, Params params) {
        super("GET", url, params);
    }

    /** The same request on the shared client. */
    public static class Singleton extends DownloadRequest {
        public Singleton(String url) {
            super(url);
        }

        public Singleton(String url, Params params) {
            super(url, params);
        }
    }
}
