/*
 * Loads local videos for the group-share upload picker, reusing the group image presenter but
 * installing a video view controller and video-specific empty-state texts.
 */
package com.chinamobile.mcloud.client.groupshare.upload.video;

import android.content.Context;

import com.chinamobile.mcloud.client.groupshare.upload.image.GroupUploadLocImagePresenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.store.upload.video.CloudUploadLocVideoViewController;

/**
 * 群聊视频
 */
public class GroupUploadLocVideoPresenter extends GroupUploadLocImagePresenter {

    public GroupUploadLocVideoPresenter(Context context, CloudFileInfoModel model) {
        super(context, model);
        // Replaces whatever controller the superclass constructor set. The cast on the next line
        // holds because GroupUploadLocVideoViewController extends
        // CloudUploadLocVideoViewController, so both fields end up pointing at the same object.
        baseMediaViewController = new GroupUploadLocVideoViewController(context, this);
        viewController = (CloudUploadLocVideoViewController) baseMediaViewController;
    }

    @Override
    public void initData(boolean cache) {
        // The loading view is shown first. If the id list comes back empty, this method returns
        // without calling onAlbumLoadFinish, so nothing here hides it.
        baseMediaViewController.showLoadingView();
        // The same argument 3 is passed to the search and to both manager lookups; if it changes,
        // all three calls must change together.
        baseMediaDataManager.searchLocMediaDir(3, cache);
        idList = LocImagesAndVideosManager.getInstance().getIdList(3);
        if (!idList.isEmpty()) {
            directoryMap = LocImagesAndVideosManager.getInstance().getDirectoryMap(3);
            baseMediaViewController.onAlbumLoadFinish(idList, directoryMap);
            // Selection counts and states are cleared only after a non-empty album list has been
            // handed to the controller.
            clearAlbumSeletedNum();
            clearAlbumSeletedState();
        }
    }

    /**
     * 点击预览
     * @param position
     * @param data
     */
    @Override
    public void onItemPreviewClick(int position, FileBase data) {
        super.onItemPreviewClick(position, data);
    }

    @Override
    public String getEmptyTitleContent() {
        return "选择本地视频";
    }

    @Override
    public String getEmptyViewTip() {
        return "这里还没有视频哦";
    }

    @Override
    public String getAllEmptyViewTip() {
        return "手机里还没有视频哦";
    }
}
