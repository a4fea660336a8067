/*
 * Callback contract for one upload run: start, progress, per-file count, completion with an id,
 * and failure or error.
 */
package com.chinamobile.fakit.common.net.upload;

public interface UploadListener {
    void onStart();

    void onCompleted(String did);

    void onUploadFailed(String message);

    void onError(Throwable e);

    void onProgress(int progress);

    void onSingleFileUploaded(int num, int total);
}
