/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.aster.utils;

import java.io.InputStream;

import javax.net.ssl.SSLSocketFactory;

public final class SSLUtil {
    private SSLUtil() {
    }

    /** With no certificates given, the platform's default factory. */
    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
