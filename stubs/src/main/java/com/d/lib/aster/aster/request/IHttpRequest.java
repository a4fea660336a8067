/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.aster.request;

import com.d.lib.aster.aster.callback.SimpleCallback;
import com.d.lib.aster.aster.interceptor.IHeadersInterceptor;

/** One request: headers, then request(callback). */
public interface IHttpRequest {
    IHttpRequest headers(IHeadersInterceptor.OnHeadInterceptor onHeadInterceptor);

    <T> void request(SimpleCallback<T> callback);
}
