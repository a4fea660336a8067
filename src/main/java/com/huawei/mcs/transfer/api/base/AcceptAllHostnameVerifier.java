/*
 * Answers HTTPS hostname checks by passing each hostname and session to whatever default verifier
 * HttpsURLConnection holds at the moment of the call.
 */
package com.huawei.mcs.transfer.api.base;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AcceptAllHostnameVerifier implements HostnameVerifier
{
    // Delegates to the platform's default hostname check.
    @Override
    public boolean verify(String hostname, SSLSession session)
    {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
