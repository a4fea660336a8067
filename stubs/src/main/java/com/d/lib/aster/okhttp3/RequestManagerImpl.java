/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.okhttp3;

import com.d.lib.aster.aster.base.IRequestManager;
import com.d.lib.aster.okhttp3.request.HttpRequest;

public final class RequestManagerImpl implements IRequestManager {
    private static final RequestManagerImpl INSTANCE = new RequestManagerImpl();

    public static RequestManagerImpl getIns() {
        return INSTANCE;
    }

    @Override
    public void cancel(Object tag) {
        HttpRequest.cancel(tag);
    }
}
