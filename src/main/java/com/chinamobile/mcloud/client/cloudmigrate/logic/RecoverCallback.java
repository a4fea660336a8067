/*
 * Callback interface for a restore run, reporting the start total, per-item progress, completion
 * with type and size, pause, resume and failure.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic;

public interface RecoverCallback {

    void onStart(int total);

    void onProgress(int index, int type,long progress, long total);

    void onComplete(int index, int recoverType,long fileSize);

    void onPause(int index, int type);

    void onResume(int index, int type);

    void onFail(int index, String msg, Exception e);
}
