/*
 * Continues the chain only when the original image for the file is not already on the device.
 * Three places are checked in order: the download path, the upload path, and a temp big-image file
 * named from the file ID and name. The first match shows the same toast and reports an error with
 * an empty message. The temp file counts only if its length is at least the model's size. For
 * example, a 500-byte temp file for an 800-byte image continues the chain.
 */
package com.chinamobile.mcloud.client.module.checker.item;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.module.checker.BaseChecker;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.io.File;

/**
 * <p>文件描述：检测是否查看原图<p>
 */
public class CheckOriginalPic extends BaseChecker {

    private CloudFileInfoModel fileInfoModel;

    public CheckOriginalPic(CloudFileInfoModel fileInfoModel) {
        this.fileInfoModel=fileInfoModel;
    }

    @Override
    public void onHandleCheck(CheckManager manager) {
        String tempCloudBigImagePath = GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH + fileInfoModel.getFileID() + fileInfoModel.getName();
        String downloadPath = fileInfoModel.getDownloadPath(true);
        String uploadPath = fileInfoModel.getUploadPath();
        // Paths that are empty are skipped, so a file with no download or upload path goes on to
        // the next check.
        if (StringUtils.isNotEmpty(downloadPath)
                && FileUtil.isFileExist(downloadPath)) {

            ToastUtil.showDefaultToast(manager.getContext(), R.string.image_already_orig_tip);
            callError(manager,"");
        } else if (StringUtils.isNotEmpty(uploadPath)
                && FileUtil.isFileExist(uploadPath)) {
            ToastUtil.showDefaultToast(manager.getContext(), R.string.image_already_orig_tip);
            callError(manager,"");
        } else if (StringUtils.isNotEmpty(tempCloudBigImagePath)
                && FileUtil.isFileExist(tempCloudBigImagePath)
                && new File(tempCloudBigImagePath).length() >= fileInfoModel.getSize()) {

            ToastUtil.showDefaultToast(manager.getContext(), R.string.image_already_orig_tip);
            callError(manager,"");
        }else{
            callNext(manager);
        }
    }


}
