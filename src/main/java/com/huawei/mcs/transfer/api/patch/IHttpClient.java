/*
 * Queues HTTP requests under an int ID and cancels, pauses or resumes them by that ID.
 */
package com.huawei.mcs.transfer.api.patch;

public interface IHttpClient {
    public int addRequest(IHttpRequest request, IHttpCallback callback);

    public void cancelRequest(int requestID);

    public void cancelAll();

    public void pauseRequest(int requestID);

    public void resumeRequest(int requestID);

}
