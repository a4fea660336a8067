package com.huawei.mcs.transfer.api.base;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** Builds the TLS socket factory of an HTTP client. */
public final class SSLUtil {
    private SSLUtil() {
    }

    /**
     * certificates: X.509 certificates to trust instead of the platform store (null: the platform
     * store); bksFile/password: an optional BKS client key store.
     */
    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            TrustManagerFactory tmf = null;
            if (certificates != null && certificates.length > 0) {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                int index = 0;
                for (InputStream in : certificates) {
                    Certificate cert = factory.generateCertificate(in);
                    trustStore.setCertificateEntry(Integer.toString(index++), cert);
                    in.close();
                }
                tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trustStore);
            }
            KeyManagerFactory kmf = null;
            if (bksFile != null) {
                KeyStore clientStore = KeyStore.getInstance("BKS");
                char[] pass = password == null ? null : password.toCharArray();
                clientStore.load(bksFile, pass);
                kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientStore, pass);
            }
            if (tmf == null && kmf == null) {
                return (SSLSocketFactory) SSLSocketFactory.getDefault();
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf == null ? null : kmf.getKeyManagers(), tmf == null ? null : tmf.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("SSL setup failed", e);
        }
    }
}
