/*
 * Receives download lifecycle events keyed by group and task id; onCompleted also gets the saved
 * file path, while onError gets only the group id.
 */
package com.chinamobile.fakit.common.net.download;

public interface DownloadListener {


    /**
     * 将要开始进行下载
     */
    void onDownloadStart(String groupId, String taskId);

    /**
     * 下载过程中的回调方法
     *
     * @param progress
     *            当前下载进度
     */
    void onProgress(String groupId, int progress, String taskId);

    /**
     * 下载完成后的回调方法
     */
    void onCompleted( String localPath ,String groupId, String taskId);

    /**
     * 下载过程中的异常回调
     */
    void onError(Throwable th, String groupId);
}
