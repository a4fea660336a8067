/*
 * Decides whether a local media path counts as backed up by checking the backup table, then the
 * upload marks for the current phone number, then the download records. It returns true at the
 * first match.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.utils.ConfigUtil;

public class LocImageAndVideosRouterUtils {

    /**
     * 判断文件是否已经上传
     */
    static public boolean isMediaBackedUp(Context mContext, String bean) {
        if (LocalFileTable.isBackup(mContext, bean)) {      // 根据“已备份表”进行判断是否备份
            return true;
        }
        if (UploadMarkDao.getInstance(mContext, ConfigUtil.getPhoneNumber(mContext)).isUpload(bean)) {
            return true;
        }
        // A path recorded as downloaded from the cloud also counts as backed up.
        if (DownloadPathDao.getInstance(mContext, ConfigUtil.getPhoneNumber(mContext)).getDownloadFileByPath(bean) != null) {
            return true;
        }
        return false;
    }
}
