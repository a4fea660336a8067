package org.meltaza.caldav4j.methods;

import java.io.IOException;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;

/**
 * An HttpClient that remembers the method it executes last, so that it can be aborted.
 */
public class HttpClient extends org.apache.commons.httpclient.HttpClient {
    private volatile HttpMethod currentMethod;

    public HttpClient(HttpConnectionManager connectionManager) {
        super(connectionManager);
    }

    @Override
    public int executeMethod(HostConfiguration hostConfiguration, HttpMethod method)
            throws IOException, HttpException {
        currentMethod = method;
        return super.executeMethod(hostConfiguration, method);
    }

    public HttpMethod getCurrentMethod() {
        return currentMethod;
    }
}
