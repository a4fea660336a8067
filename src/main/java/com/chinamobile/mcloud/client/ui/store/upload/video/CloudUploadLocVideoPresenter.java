/*
 * Presenter for choosing local videos to upload. The constructor replaces the base collaborators
 * with a BaseMediaDataManager on this presenter's handler and a CloudUploadLocVideoViewController,
 * keeping a typed alias of the controller. initData starts a media search and pushes the manager's
 * cached id list and directory map to the view. The three string overrides give the empty-state
 * texts.
 */
package com.chinamobile.mcloud.client.ui.store.upload.video;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaDataManager;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaPresenter;

public class CloudUploadLocVideoPresenter extends CloudUploadLocMediaPresenter {

	public CloudUploadLocVideoPresenter(Context context, CloudFileInfoModel cloudFileInfoModel) {
		super(context, cloudFileInfoModel);
		// The data manager and view controller are assigned after super returns, so they replace
		// whatever the base constructor set.
		baseMediaDataManager = new BaseMediaDataManager(context, getHandler());
		baseMediaViewController = new CloudUploadLocVideoViewController(context, this);
		viewController = (CloudUploadLocVideoViewController) baseMediaViewController;
		infoModel = cloudFileInfoModel;
	}

	@Override
	public void initData(boolean isSelectAllBtnClick) {
		baseMediaViewController.showLoadingView();
		// The same type argument 3 goes to the search and to both lookups below, so all three
		// refer to the same media kind.
		baseMediaDataManager.searchLocMediaDir(3, isSelectAllBtnClick);
		idList = LocImagesAndVideosManager.getInstance().getIdList(3);
		// With no ids, onAlbumLoadFinish is never called and the selection count and state are not
		// cleared.
		if (idList.isEmpty()) {
			return;
		}
		directoryMap = LocImagesAndVideosManager.getInstance().getDirectoryMap(3);
		baseMediaViewController.onAlbumLoadFinish(idList, directoryMap);
		clearAlbumSeletedNum();
		clearAlbumSeletedState();
	}

	@Override
	public void onItemPreviewClick(int position, FileBase fileBase) {
		super.onItemPreviewClick(position, fileBase);
	}

	@Override
	public String getAllEmptyViewTip() {
		return "手机相册没有内容";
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
