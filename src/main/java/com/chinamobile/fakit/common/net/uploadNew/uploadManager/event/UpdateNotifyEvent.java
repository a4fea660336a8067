/*
 * A serializable notice about an upload, a download or a UI update. msgType tells which of the
 * public fields matter. Each constructor sets msgType and at most one payload. The position fields
 * and toastString are assigned directly by callers.
 */
package com.chinamobile.fakit.common.net.uploadNew.uploadManager.event;

import com.chinamobile.fakit.common.net.uploadNew.uploadManager.download.DownloadTask;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload.FaMultipartUploadTask;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;

import java.io.Serializable;

public class UpdateNotifyEvent implements Serializable {
    /**
     * These are the values for msgType. The constructors do not check that the type matches the
     * payload passed with it.
     */
    public static final int UpLoadType = 0;
    public static final int DownloadType = 1;
    public static final int UpdateType = 2;
    public static final int NoSpaceType = 3;
    public static final int ProgressType = 4;
    public static final int DeleteType = 5;
    public static final int ToastType = 6;

    public int msgType;
    public Progress progress;
    public DownloadTask task;
    /**
     * No constructor sets this or uploadDeletePosition, so each stays 0 unless a caller assigns
     * it.
     */
    public int downloadPosition;
    public FaMultipartUploadTask mUploadTask;
    public int uploadDeletePosition;
    public String toastString;

    @Override
    public String toString() {
        // Only msgType and progress are printed; the task, upload task, positions and toast text
        // are omitted.
        return "UpdateNotifyEvent{" +
                "msgType=" + msgType + ", progress=" + progress +"}";
    }

    public UpdateNotifyEvent(int msgType) {
        this.msgType = msgType;
    }

    public UpdateNotifyEvent(int msgType, Progress progress) {
        this.msgType = msgType;
        this.progress = progress;
    }

    public UpdateNotifyEvent(int msgType, DownloadTask task) {
        this.msgType = msgType;
        this.task = task;
    }

    public UpdateNotifyEvent(int msgType, FaMultipartUploadTask uploadTask) {
        this.msgType = msgType;
        this.mUploadTask = uploadTask;
    }
}
