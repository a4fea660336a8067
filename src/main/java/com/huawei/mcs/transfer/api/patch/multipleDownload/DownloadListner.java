package com.huawei.mcs.transfer.api.patch.multipleDownload;

/**
 * 多线程下载监听器
 */
public interface DownloadListner {

    /**
     * 下载中，返回当前下载已完成的字节数以及总共数量
     * @param currentLength
     * @param totalLength
     */
    void onProgress(long currentLength, long totalLength);

    /**
     * 下载完成
     */
    void onFinished();

    /**
     * Reported on the main looper once every download thread has used up its retries.
     */
    void onError();
}
