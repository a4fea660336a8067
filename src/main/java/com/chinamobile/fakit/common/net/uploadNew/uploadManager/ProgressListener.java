/*
 * Callback contract for an upload task. It reports start, progress (optionally with an SDK
 * step-task model), error, finish with the typed result, and removal, each with the task's
 * Progress.
 */
package com.chinamobile.fakit.common.net.uploadNew.uploadManager;

import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadStepTaskModel;

public interface ProgressListener<T> {

    void onStart(Progress progress);

    void onProgress(Progress progress);

    void onProgress(Progress progress, HiCloudSdkUploadStepTaskModel sdkUploadStepTaskInfo);

    void onError(Progress progress);

    void onFinish(T t, Progress progress);

    void onRemove(Progress progress);
}
