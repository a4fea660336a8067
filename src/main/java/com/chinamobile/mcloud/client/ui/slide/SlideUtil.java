/*
 * Finds a copy of a cloud file's image already on the device. isLocalImage checks three candidate
 * paths in a fixed order: the download folder by file name, then the model's upload path, then a
 * temp PNG named by file ID. It writes the first path that exists back onto the model.
 */
package com.chinamobile.mcloud.client.ui.slide;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.FileUtil;

import java.io.File;

public class SlideUtil {
    public static String getImageDownloadPath(String imageName) {
        // The name is appended with no separator, so this constant must already end with one.
        return GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH
                + imageName;
    }

    public static String getImagePath(String imageName) {
        // Cached big images are stored as "<fileID>.png" under the temp folder, with an explicit
        // separator.
        return GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH
                + File.separator + imageName + ".png";
    }

    /**
     * On success the model's full path is overwritten with the path found. On false the model is
     * left untouched.
     */
    public static boolean isLocalImage(CloudFileInfoModel model) {
        if (FileUtil.isFileExist(getImageDownloadPath(model.getName()))) {
            model.setFullPath(getImageDownloadPath(model.getName()));
            return true;
        }
        if (FileUtil.isFileExist(model.getUploadPath())) {
            model.setFullPath(model.getUploadPath());
            return true;
        }
        if (FileUtil.isFileExist(getImagePath(model.getFileID()))) {
            model.setFullPath(getImagePath(model.getFileID()));
            return true;
        }
        return false;
    }
}
