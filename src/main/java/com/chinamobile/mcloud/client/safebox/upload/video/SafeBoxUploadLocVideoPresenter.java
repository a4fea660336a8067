/*
 * Adapts the safe-box image presenter to videos. It installs a video view controller and loads the
 * local media list with type 3, while upload, path and preview handling are inherited unchanged.
 * It also supplies the empty-state texts.
 */
package com.chinamobile.mcloud.client.safebox.upload.video;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.safebox.upload.image.SafeBoxUploadLocImagePresenter;
import com.chinamobile.mcloud.client.ui.store.upload.video.CloudUploadLocVideoViewController;

/**
 * 注释： 保险箱上传视频
 */
public class SafeBoxUploadLocVideoPresenter extends SafeBoxUploadLocImagePresenter {
    public SafeBoxUploadLocVideoPresenter(Context context, CloudFileInfoModel infoModel) {
        super(context, infoModel);
        // Runs after the superclass constructor, so the controller created there is replaced. Both
        // fields are set to the same video controller, so calls through either one reach it.
        baseMediaViewController = new CloudUploadLocVideoViewController(context, this);
        viewController = (CloudUploadLocVideoViewController) baseMediaViewController;
    }

    @Override
    public void initData(boolean notify) {
        baseMediaViewController.showLoadingView();
        // The same type value 3 goes to the scan, the ID list and the directory map so all three
        // describe one media set. With an empty ID list the album is not loaded and the selection
        // is not cleared.
        baseMediaDataManager.searchLocMediaDir(3, notify);//扫描视频列表
        idList = LocImagesAndVideosManager.getInstance().getIdList(3);
        if (!idList.isEmpty()) {
            directoryMap = LocImagesAndVideosManager.getInstance().getDirectoryMap(3);
            baseMediaViewController.onAlbumLoadFinish(idList, directoryMap);
            // Clearing after the album load drops selection counts and states left over from an
            // earlier load.
            clearAlbumSeletedNum();
            clearAlbumSeletedState();
        }
    }

    @Override
    public void onItemPreviewClick(int position, FileBase next) {
        super.onItemPreviewClick(position, next);
    }

    @Override
    public String getAllEmptyViewTip() {
        return "手机里还没有视频哦";
    }

    @Override
    public String getEmptyTitleContent() {
        return "选择本地视频";
    }

    @Override
    public String getEmptyViewTip() {
        return "这里还没有视频哦";
    }
}
