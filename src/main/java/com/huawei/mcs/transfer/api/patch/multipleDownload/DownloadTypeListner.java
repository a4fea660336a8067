/*
 * Callback reporting whether single-thread or multi-thread download applies.
 */
package com.huawei.mcs.transfer.api.patch.multipleDownload;

public interface DownloadTypeListner {
    void onSingle();//支持单线程下载
    void onMultiple();//支持多线程下载
}
