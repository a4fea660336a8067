/*
 * Callback that a multipart upload for a model type T uses to report status, completion, progress,
 * size corrections and errors.
 */
package com.chinamobile.mcloud.transfer.upload;

public interface IMultipartUploadCallBack<T> {
    int getStatus();

    void onFinish(T model, Integer uploadCode, String reponse, Integer multiProgress);

    void minusUploadedSize(long minusSize);

    long uploadProgress(T model);

    void onError(T model, String errorMsg);
}
