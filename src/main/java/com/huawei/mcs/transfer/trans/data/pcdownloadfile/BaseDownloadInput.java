/*
 * Common view of a download's local target: the file path and a write offset.
 */
package com.huawei.mcs.transfer.trans.data.pcdownloadfile;

public interface BaseDownloadInput {
    public String getLocalFilePath();

    public Long getLocalFileOffset();
}
