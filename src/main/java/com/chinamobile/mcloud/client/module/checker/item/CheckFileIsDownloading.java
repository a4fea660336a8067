/*
 * Blocks a download only when every selected file is already in one of the download states 3 or 4.
 * Files are split into those in those states and those not in them. For example, 3 files with 1 in
 * those states give 2 not-downloading files, fewer than 3, so the chain continues. 2 files both in
 * those states give 0 not-downloading files, so a "downloading" toast appears and the chain stops.
 * A list where no file is in those states, or an empty list, continues.
 */
package com.chinamobile.mcloud.client.module.checker.item;

import android.content.Context;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.module.checker.BaseChecker;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.ui.basic.FileCheckUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>文件描述：检测下载状态<p>
 */
public class CheckFileIsDownloading extends BaseChecker {

    private List<CloudFileInfoModel> cloudFiles;

    public CheckFileIsDownloading(List<CloudFileInfoModel> files) {
        this.cloudFiles=files;
    }

    private boolean isDownloading(Context context,CloudFileInfoModel fileInfoModel){
        int downloadState = FileCheckUtil.getDownloadState(fileInfoModel, context);
        if (downloadState == 4 || downloadState == 3) {
            return true;
        }
        return false;
    }


    @Override
    public void onHandleCheck(CheckManager manager) {
        List<CloudFileInfoModel> emptyFileInfoList = new ArrayList<>();
        List<CloudFileInfoModel> fileInfoList = new ArrayList<>();
        for (int i = 0; i < cloudFiles.size(); i++) {
            CloudFileInfoModel selectFileInfoModel = cloudFiles.get(i);
            // The list name emptyFileInfoList holds the files not in state 3 or 4; fileInfoList
            // holds those that are.
            if (!isDownloading(manager.getContext(), selectFileInfoModel)) {
                emptyFileInfoList.add(selectFileInfoModel);
            } else {
                fileInfoList.add(selectFileInfoModel);
            }
        }

        if (emptyFileInfoList.size() > 0 && cloudFiles.size() > emptyFileInfoList.size()) {
            callNext(manager);
        } else {
            // Reaching here with fileInfoList non-empty means every file is in state 3 or 4. When
            // blocked, only a toast appears, and onError does not fire.
            if (fileInfoList.size() > 0) {
                ToastUtil.showDefaultToast(manager.getContext(), manager.getContext().getString(R.string.downloading));
            } else {
                callNext(manager);
            }
        }
        fileInfoList.clear();
    }
}
