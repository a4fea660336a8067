/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.net;

import android.content.Context;

import com.d.lib.aster.aster.base.AsterModule;
import com.d.lib.aster.aster.base.Config;
import com.d.lib.aster.aster.request.IHttpRequest;

/** Entry point: init with a module, then Aster.get(url). */
public final class Aster {
    private static AsterModule module;

    private Aster() {
    }

    public static void init(Context context, AsterModule asterModule) {
        module = asterModule;
        asterModule.applyOptions(context, new Config.Builder());
    }

    public static IHttpRequest get(String url) {
        if (module == null) {
            throw new IllegalStateException("Aster.init not called");
        }
        return module.get(url);
    }
}
