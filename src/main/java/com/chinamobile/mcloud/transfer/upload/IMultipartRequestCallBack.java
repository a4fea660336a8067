/*
 * Reports one multipart request's result: success, or an error carrying a response string.
 */
package com.chinamobile.mcloud.transfer.upload;

public interface IMultipartRequestCallBack {
    void onSuccess();
    void onError(String json);
}
