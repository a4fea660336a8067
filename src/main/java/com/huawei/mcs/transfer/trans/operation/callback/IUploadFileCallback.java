/*
 * Upload callback contract: byte-count progress, then one typed success or an error message.
 */
package com.huawei.mcs.transfer.trans.operation.callback;

public interface IUploadFileCallback<T> {

    void onProgress(long count);

    void onSuccess(T t);

    void onError(String errorMsg);

}
