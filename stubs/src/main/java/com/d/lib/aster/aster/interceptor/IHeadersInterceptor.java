/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.aster.interceptor;

import java.util.Map;

public interface IHeadersInterceptor {
    /** Adds headers to one request. */
    interface OnHeadInterceptor {
        void intercept(Map<String, String> headers);
    }
}
