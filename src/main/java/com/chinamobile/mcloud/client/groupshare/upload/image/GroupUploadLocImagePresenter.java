/*
 * Presenter for the group image upload screen: it works out the target folder and group from the
 * launch intent, keeps the shown upload path in step with folder changes, and starts the upload.
 * The target can change through onSelect (broadcast) or updateUploadPath (activity result); both
 * reset currentFolder, path and folderName together. onUploadClick stamps each selected file with
 * the folder name, runs the network and size checks, and then uploads on a new thread while
 * closing the screen.
 */
package com.chinamobile.mcloud.client.groupshare.upload.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.client.groupshare.selectedirectory.SelectDirectoryActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.UploadErrorUtils;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckTransferNetForFileBase;
import com.chinamobile.mcloud.client.module.checker.item.CheckUploadSize;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaPresenter;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaPresenter;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaViewController;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.huawei.mcs.cloud.groupshare.data.Group;

import java.util.List;

public class GroupUploadLocImagePresenter extends CloudUploadLocMediaPresenter {

	/**
	 * Same model object that is passed to the constructor; preview clicks pass it along.
	 */
	protected CloudFileInfoModel model;

	private CloudFileInfoModel currentFolder;

	private Group group;

	/**
	 * Full ID path of the target folder; it falls back to a group-root path built from the group
	 * ID.
	 */
	private String path;

	/**
	 * Display name for the path view; it falls back to the group name.
	 */
	private String folderName;

	/**
	 * Empty string when no group was passed, never null.
	 */
	private String groupId;

	public GroupUploadLocImagePresenter(Context context, CloudFileInfoModel model) {
		super(context, model);
		// Replaces the base controller with the group one; both fields then refer to the same
		// object.
		this.baseMediaViewController = new GroupUploadLocImageViewController(context, this);
		this.viewController = (CloudUploadLocMediaViewController) baseMediaViewController;
		this.model = model;
	}

	/**
	 * Precondition: the intent must carry extras, since the bundle is used without a null check. A
	 * null intent only closes the screen.
	 */
	private void getExtraData(Intent intent) {
		if (intent == null) {
			this.goBack();
			return;
		}
		Bundle bundle = intent.getExtras();
		currentFolder = (CloudFileInfoModel) bundle.getSerializable(GroupUploadLocImageActivity.FOLDER_INFO);
		group = (Group) bundle.getSerializable(GroupUploadLocImageActivity.GROUP_INFO);
		if (currentFolder != null) {
			folderName = currentFolder.getFullPathName();
			path = currentFolder.getFullIdPath();
		}
		if (TextUtils.isEmpty(folderName)) {
			if (group != null) {
				folderName = group.groupName;
			}
		}

		// Without a chosen folder, upload to the group's root directory
		if (TextUtils.isEmpty(path) && group != null) {
			path = "00019700101000000001/00019700101000000216/" + group.groupID;
		}

		if (group != null) {
			groupId = group.groupID;
		} else {
			groupId = "";
		}
	}

	@Override
	public void bindUI(final View rootView) {
		super.bindUI(rootView);
		viewController.setUploadDecTv("");
		// folderName and group come from getExtraData, which init runs.
		viewController.setUploadLayoutContent(getUploadLayoutContent(), getSelectItem().size());
		viewController.initUploadPath(formatCloudPathString(folderName));
		if (group != null && !TextUtils.isEmpty(group.groupName)) {
			viewController.setBottomTitle(group.groupName);
		}
	}

	@Override
	public String getUploadLayoutContent() {
		// Example: viewType 1 with allSelectCount 3 gives "共享 (3)". View type 0, any other value,
		// or a count of zero or less gives just "共享".
		switch (BaseMediaPresenter.getViewType()) {
		case 0:
			return "共享";
		case 1:
		case 2:
			if (allSelectCount <= 0) {
				return "共享";
			} else {
				return "共享 (" + allSelectCount + ")";
			}
		}
		return "共享";
	}

	@Override
	public void checkShowHeader() {

	}

	@Override
	public void init() {
		super.init();
		// Extras are read after super.init, from the activity's own intent.
		getExtraData(getV().getIntent());
	}

	@Override
	public void onItemPreviewClick(int position, FileBase localFileInfoModel) {
		// A fast second tap is dropped so the preview opens once.
		if (DoubleClickUtils.isFastDoubleClick()) {
			return;
		}
		startActivityForShareGroupResult(localFileInfoModel,
				"type_from_local_image_share_upload", model, currentFolder, group);
	}

	/**
	 * Called from the activity's broadcast receiver. With an empty folder name, the path view
	 * shows the group name, or an empty string without a group.
	 */
	public void onSelect(CloudFileInfoModel path) {
		this.path = path.getFullIdPath();
		folderName = path.getFullPathName();
		this.currentFolder = path;
		if (TextUtils.isEmpty(folderName)) {
			viewController.initUploadPath(group != null ? formatCloudPathString(group.groupName) : "");
		} else {
			viewController.initUploadPath(formatCloudPathString(folderName));
		}
	}

	@Override
	public void onUploadClick () {
		final List<FileBase> fileBases = getSelectItem();

		// The upload goes ahead only when checkUploadOver returns false for this selection count.
		if (!UploadErrorUtils.checkUploadOver(context, fileBases.size())) {
			if (currentFolder != null) {
				LogUtil.i("CloudUploadLocMediaPresenter", "currentFolder.getFullPathName() = " + currentFolder.getFullPathName());
				for (FileBase fileBase : fileBases) {
					fileBase.setUploadFullPathName(currentFolder.getFullPathName());
				}
			} else {
				// Root-folder case: the file is stamped with the group name, so group must be
				// non-null here.
				LogUtil.i("CloudUploadLocMediaPresenter", "根目录 group.groupName= " + group.groupName);
				for (FileBase fileBase : fileBases) {
					fileBase.setUploadFullPathName(group.groupName);
				}
			}

			// The group is handed over through PassValueUtil under "group_bean".
			PassValueUtil.putValue(context, "group_bean", group);

			CheckManager.with(context)
					.addCheck(
							new CheckTransferNetForFileBase(fileBases))
					.addCheck(new CheckUploadSize(fileBases))
					.startCheck(new OnCheckListener() {
						@Override
						protected void onAllPass() {
							// The lambda reads currentFolder and path when the thread runs. The
							// upload target is the folder's file ID, or the group ID when no
							// folder is chosen.
							ThreadRunner.runInNewThread(() -> {
								String uploadCoID = currentFolder == null ? groupId : currentFolder.getFileID();
								iScanLocalFileLogic.uploadLocalToGroupShareFiles(fileBases, null, uploadCoID, groupId, path, 1);
							});

							// The screen closes right away without waiting for the background
							// upload.
							goBack();
						}
					});

		}

	}

	@Override
	public void onUploadPathClick() {
		SelectDirectoryActivity.LaunchType launchType = SelectDirectoryActivity.LaunchType.SHARE_TO_GROUP_FILE;
		// Opens the directory picker in group-share mode, starting from the current folder or
		// none.
		SelectDirectoryActivity.launch(context, launchType, group,
				null!=currentFolder?currentFolder:null);
	}

	@Override
	public void updateUploadPath(Intent data) {
		CloudFileInfoModel fileInfo = (CloudFileInfoModel) data
				.getSerializableExtra("intent_bean");
		// The folder is replaced only when the file ID differs, so picking the same folder again
		// does not rebuild the path view. The path and folderName fields follow the new folder.
		if (fileInfo != null && (currentFolder == null || !currentFolder.getFileID().equals(fileInfo.getFileID()))) {
			currentFolder = fileInfo;
			path = fileInfo.getFullIdPath();
			folderName = fileInfo.getFullPathName();
			initUploadPath();
		}
	}
}
