/*
 * Download target given only by a local path. Its offset is always reported as 0.
 */
package com.huawei.mcs.transfer.trans.data.pcdownloadfile;

public class NormalDownLoadInput implements BaseDownloadInput {

    String localFilePath;

    public NormalDownLoadInput(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    @Override
    public String getLocalFilePath() {
        return localFilePath;
    }

    @Override
    public Long getLocalFileOffset() {
        return 0L;
    }


}
