/*
 * Static predicates that group TransNode.Type values into families such as cloud, download,
 * upload, group share and safe box, each by plain equality tests, so a null type makes every
 * method return false.
 */
package com.huawei.mcs.transfer.trans.base.db.util;

import com.huawei.mcs.transfer.trans.node.TransNode.Type;

public class TransTypeUtil {

    /**
     * 包括普通和群组分享的下载任务
     */
    public static boolean isCloudDonwloadTask(Type type) {
        return type == Type.download || type == Type.groupShareDownload;
    }

    public static boolean isCloudTask(Type type) {
        // Covers cloud downloads, restore, cloud uploads and backup; safe box types, downloadURL
        // and downloadThumbnail fall outside it.
        return type == Type.download || type == Type.restore || type == Type.groupShareDownload
                || type == Type.upload || type == Type.groupShareUpload || type == Type.shoot || type == Type.backup;
    }

    public static boolean isCloudUploadTask(Type type) {
        return type == Type.upload || type == Type.groupShareUpload || type == Type.shoot;
    }

    public static boolean isDownloadTask(Type type) {
        // Unlike isCloudDonwloadTask, this one also counts safeBoxDownload.
        return type == Type.download || type == Type.groupShareDownload || type == Type.safeBoxDownload;
    }

    public static boolean isGroupShareDownloadTask(Type type) {
        return type == Type.groupShareDownload;
    }

    public static boolean isGroupShareTask(Type type) {
        return type == Type.groupShareDownload || type == Type.groupShareUpload;
    }

    public static boolean isGroupShareUploadTask(Type type) {
        return type == Type.groupShareUpload;
    }

    public static boolean isSafeBoxDownloadTask(Type type) {
        return type == Type.safeBoxDownload;
    }

    public static boolean isSafeBoxTask(Type type) {
        return type == Type.safeBoxDownload || type == Type.safeBoxUpload || type == Type.safeBoxShoot;
    }

    public static boolean isSafeBoxUploadTask(Type type) {
        // safeBoxShoot counts as an upload here, as shoot does in isCloudUploadTask.
        return type == Type.safeBoxUpload || type == Type.safeBoxShoot;
    }
}
