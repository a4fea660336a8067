/*
 * Models one row of the transfer list, either a section header or a task row holding a download or
 * an upload task. The file name and tag are read from the task's progress, with the download task
 * taking priority. A row with neither task yields "" for both, which gives an empty selection key
 * in the adapter.
 */
package com.chinamobile.fakit.business.transfer.model;

import com.chinamobile.fakit.common.net.uploadNew.uploadManager.download.DownloadTask;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload.FaMultipartUploadTask;

public class TransferListItemInfo {

    private boolean isHeader;
    private int count;
    /**
     * Decides whether the adapter files a selected row under finished or in-progress tasks.
     */
    private boolean isTransferFinish;
    private int type;
    private DownloadTask downloadTask;
    private FaMultipartUploadTask uploadTask;

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isTransferFinish() {
        return isTransferFinish;
    }

    public void setTransferFinish(boolean transferFinish) {
        isTransferFinish = transferFinish;
    }

    /**
     * Values for type: header and normal rows for the in-progress and the finished sections.
     */
    public static final int TRANSFER_ING_HEADER = 1;
    public static final int TRANSFER_ING_NOLMAL = 0;
    public static final int TRANSFER_FINISH_HEADER = 2;
    public static final int TRANSFER_FINISH_NORMAL = 3;

    public TransferListItemInfo() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    public FaMultipartUploadTask getUploadTask() {
        return uploadTask;
    }

    public void setUploadTask(FaMultipartUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    public String getFileName() {
        // When both tasks are set, the download task's name is used; getTaskTag follows the same
        // order.
        if (downloadTask != null) {
            return downloadTask.progress.fileName;
        } else if (uploadTask != null) {
            return uploadTask.progress.fileName;
        }
        return "";
    }

    public String getTaskTag() {
        if (downloadTask != null) {
            return downloadTask.progress.tag;
        } else if (uploadTask != null) {
            return uploadTask.progress.tag;
        }
        return "";
    }
}
