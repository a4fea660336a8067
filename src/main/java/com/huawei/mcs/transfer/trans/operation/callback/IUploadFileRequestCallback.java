/*
 * Request callback with only two outcomes: one typed result, or an error message.
 */
package com.huawei.mcs.transfer.trans.operation.callback;

public interface IUploadFileRequestCallback<T> {

    void onSuccess (T t);
    void onError(String errorMsg);

}
