/*
 * Creates a client TLS socket that presents a key from one BKS keystore and trusts the
 * certificates in a second BKS store, both read from the app's assets. The same password literal
 * opens both stores and the key entries. Any failure is printed and yields null.
 */
package com.cmcc.aoe.util;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * ssl socket创建类.
 *
 */
public final class SslSocketUtil {

    /**
     * Holds only the most recent socket; each successful call overwrites it, and nothing here
     * closes it.
     */
    private static SSLSocket pLastSocket;

    /**
     * 创建ssl socket.
     *
     * @param appContext 上下文
     * @param host       主机地址
     * @param port       端口
     * @return 返回ssl socket
     */
    public static SSLSocket createTlsSocket(final Context appContext, final String host, final int port) {

        try {
            // 生成SSL客户端socket
            SSLContext context = SSLContext.getInstance("TLS");
            KeyManagerFactory keyManagerFactory =
                    KeyManagerFactory.getInstance("X509");
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance("X509");
            KeyStore keyStore = KeyStore.getInstance("BKS");
            KeyStore trustStore = KeyStore.getInstance("BKS");
            // try-with-resources closes both asset streams once they are loaded, before the
            // factories are initialised.
            try (InputStream keyIn = (appContext.getResources().getAssets())
                            .open("users_key");
                 InputStream trustIn = (appContext.getResources().getAssets())
                            .open("users_trust")) {
                keyStore.load(keyIn, ("KEYSTORE_PASSWORD").toCharArray());
                trustStore.load(trustIn, ("KEYSTORE_PASSWORD").toCharArray());
            }
            keyManagerFactory.init(keyStore, ("KEYSTORE_PASSWORD").toCharArray());
            trustManagerFactory.init(trustStore);
            // A null SecureRandom lets the provider use its default source of randomness.
            context.init(keyManagerFactory.getKeyManagers(),
                    trustManagerFactory.getTrustManagers(), null);

            SSLSocketFactory ssf = context.getSocketFactory();
            // createSocket connects to host and port at once; the TLS handshake starts on the
            // first I/O or on an explicit startHandshake.
            pLastSocket = (SSLSocket) ssf.createSocket(host, (port));

            return pLastSocket;
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }

}
