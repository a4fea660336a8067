/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.aster.base;

import android.content.Context;

import com.d.lib.aster.aster.request.IHttpRequest;

/** The HTTP engine behind Aster: settings and one factory per request method. */
public abstract class AsterModule {
    public abstract void applyOptions(Context context, Config.Builder builder);

    public abstract Object getDefault();

    public abstract IRequestManager getManager();

    public abstract IHttpRequest get(String url);

    public abstract IHttpRequest get(String url, Params params);

    public abstract IHttpRequest post(String url);

    public abstract IHttpRequest post(String url, Params params);

    public abstract IHttpRequest put(String url, Params params);

    public abstract IHttpRequest patch(String url);

    public abstract IHttpRequest patch(String url, Params params);

    public abstract IHttpRequest delete(String url, Params params);

    public abstract IHttpRequest head(String url, Params params);

    public abstract IHttpRequest options(String url, Params params);

    public abstract IHttpRequest download(String url);

    public abstract IHttpRequest download(String url, Params params);

    public abstract IHttpRequest upload(String url);
}
