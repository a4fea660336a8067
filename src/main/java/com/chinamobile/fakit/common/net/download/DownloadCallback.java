package com.chinamobile.fakit.common.net.download;

/**
 * onFailure carries only a message string, not the exception.
 */
public interface DownloadCallback {

    /**
     *开始下载
     *
     */
    public void onStart();

    /**
     * 下载中
     *
     * @param progress 下载进度
     * @param fileSize  文件的大小
     */
    public void onProgress(int progress, long fileSize);

    /**
     * 下载完成
     *
     */
    public void onDone();

    /**
     * 下载失败
     *
     */
    public void onFailure(String onError);

}
