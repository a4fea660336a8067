package com.chinamobile.mcloud.client.ui.store;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import com.chinamobile.core.gson.Gson;
import com.chinamobile.core.gson.reflect.TypeToken;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.albumselect.entity.AlbumSelectedEntity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.migratephotos.MigratePhotosActivity;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.GroupShareDetailActivity;
import com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser.GroupFileBrowserActivity;
import com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser.GroupLoseActivity;
import com.chinamobile.mcloud.client.groupshare.selectedirectory.SelectDirectoryActivity;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.ProgressBarLoading;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxMainActivity;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.FileCheckUtil;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.CollectOperationPre;
import com.chinamobile.mcloud.client.ui.store.bottombar.DownloadOperationPre;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.ui.widget.TbsFileReaderView;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.example.readersdkdemo.MiGuReader;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@NBSInstrumented
public class ImageBrowserActivity extends BasicActivity {
    private BottomBar bottomSecondBar;
    private TbsFileReaderView tbsFileReaderView;
    private LinearLayout llNoNetwork;
    private ProgressBarLoading llPb;
    private BottomBarHelperImpl bottomBarHelper;
    private boolean isMove;
    private String albumTagId;
    private List<AlbumSelectedEntity> selectedFileList;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private CloudFileInfoModel copyTempFile;
    private CollectMCloudModel model;
    private GroupMemberRightsUtil rightsUtil;
    int entryFrom;
    String groupId;
    private PreviewType previewType;
    private int bottomItemType;

    private enum PreviewType {
        eml,
        file,
        photo,
    }
    
    /**
     * Shows the result tip briefly. On success it marks the file collected with flag 1, turns the
     * first menu item into "cancel collect", updates the bottom bar icon and asks the personal
     * cloud list to refresh. The first menu item is taken to be the collect entry.
     */
    private void isCollectSuccess(boolean success) {
        if (success) {
            // 收藏成功
            MCloudProgressDialog progressDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.collect_success_tip));
            if (progressDialog != null) {
                closeDialog(progressDialog);
            }
            if (null != curBase) {
                curBase.setCollectionFlag(1);
            }
            if (null != moreMenuItems) {
                moreMenuItems.get(0).setLabel(getResources().getString(R.string.file_cacel_collect));
                moreMenuItems.get(0).setId(R.string.file_cacel_collect);
            }
            if(null != bottomSecondBar) {
                bottomSecondBar.updateItem(CollectOperationPre.getItemImageType(ImageBrowserActivity.this, curBase));
            }
            // 发送广播
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_personal_cloud_refresh"));
        } else {
            // 收藏失败
            MCloudProgressDialog progressDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.collect_fail_tip));
            if (progressDialog != null) {
                closeDialog(progressDialog);
            }
        }

    }

    /**
     * This mirrors isCollectSuccess. On success the flag goes to 0 and the first menu item goes
     * back to "collect".
     */
    private void isCancelCollectSuccess(boolean success) {
        if (success) {
            // 取消收藏成功
            MCloudProgressDialog progressDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.cancel_collect_success_tip));
            if (progressDialog != null) {
                closeDialog(progressDialog);
            }
            if (null != curBase) {
                curBase.setCollectionFlag(0);
            }
            if(null != moreMenuItems) {
                moreMenuItems.get(0).setLabel(getResources().getString(R.string.file_collect));
                moreMenuItems.get(0).setId(R.string.file_collect);
            }
            if(null != bottomSecondBar) {
                bottomSecondBar.updateItem(CollectOperationPre.getItemImageType(ImageBrowserActivity.this, curBase));
            }
            // 发送广播
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_personal_cloud_refresh"));
        } else {
            // 取消收藏失败
            MCloudProgressDialog progressDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.cancel_collect_fail_tip));
            if (progressDialog != null) {
                closeDialog(progressDialog);
            }
        }

    }

    /**
     * Returns the selection number of the entry whose file ID matches the current file, or -1 when
     * none matches. Needs selectedFileList and curBase set.
     */
    private int isCurSelectedNum(){
        for (AlbumSelectedEntity entity : selectedFileList) {
            if(entity.getFileID().equals(curBase.getFileID())){
                return entity.getSelectedNum();
            }
        }
        return -1;
    }


    private boolean isDowned(@Nullable CloudFileInfoModel fileInfoModel) {
        return DownloadOperationPre.isDowned(this, fileInfoModel);
    }

    private boolean isDownloading(CloudFileInfoModel fileInfoModel) {
        int state = FileCheckUtil.getDownloadState(fileInfoModel, this);
        // Only states 3 and 4 count as in progress, and every other state returns false.
        return state == 4 || state == 3;
    }

    private boolean isHeic() {
        // Only a downloaded HEIC file is rejected, and one not yet downloaded returns false.
        if (isDowned(curBase) && isHeicFormat(curBase.getName(), false)) {
            showNotSupport(curBase.getFileID());
            return true;
        }
        return false;
    }

    /**
     * Returns true for a null model, an empty temp path, a missing file or a size mismatch. A
     * 1,000-byte partial file against a size of 2,048 counts as not cached.
     */
    private boolean isNoCached(@Nullable CloudFileInfoModel fileInfoModel) {
        if (fileInfoModel == null) return true;
        if (TextUtils.isEmpty(fileInfoModel.getTempDownloadPath()))
            return true;
        File file = new File(fileInfoModel.getTempDownloadPath());
        LogUtil.d("ImageBrowserActivity", "file length: " + file.length() + " size: " + fileInfoModel.getSize());
        if (!file.exists() || file.length() != fileInfoModel.getSize())
            return true;
        return false;
    }

    private boolean isProcessShowing() {
        return llPb.getVisibility() == View.VISIBLE;
    }

    private boolean isNoNetVisiable() {
        return llNoNetwork != null && llNoNetwork.getVisibility() == View.VISIBLE;
    }

    private boolean isRecShare() {
        // Any one of the three checks is enough.
        return checkCurOffRecShare() || checkCurRecShare() || curBase.isRecShare();
    }

    /**
     * Photo previews are the only type that returns false.
     */
    private boolean isNotReceiveMsgType() {
        return previewType == PreviewType.file ||
            previewType == PreviewType.eml;
    }

    private boolean isOpenClick;

    private boolean isSafe(CloudFileInfoModel curFile){
        // Any safe state except 2 returns true.
        return curFile.getSafeState() != 2;
    }

    private boolean isShareToOther(CloudFileInfoModel cur) {
        // Share types 2 and 3 both count, and others return false.
        return cur.getShareType() == 3 || cur.getShareType() == 2;
    }

    boolean isNeedDown;
    CloudFileInfoModel curBase;
    List<CloudFileInfoModel> list;

    private List<MenuPopWindowBean> moreMenuItems;
    private InputConfirmDialog renameDialog;

    private void moveClick() {
        if (bottomItemType == 1) {
            ArrayList<CloudFileInfoModel> fileInfoListTemp = new ArrayList<>();
            fileInfoListTemp.add(curBase);
            StartSafeBoxHelper.startSafeBoxSelectMoveCatalogActivity(ImageBrowserActivity.this, 11, fileInfoListTemp);
            return;
        }

        // Type 1 went to the safe box above. Types 2 and 4 take the group-share path with rights
        // checks, and every other type goes through the bottom bar helper.
        if (bottomItemType != 2 && bottomItemType != 4) {
            // copyTempFile is set and setIdPath runs before the parameter is built from it.
            copyTempFile = curBase;
            setIdPath();
            ArrayList<CloudFileInfoModel> fileInfoListTemp = new ArrayList<>();
            fileInfoListTemp.add(copyTempFile);
            BottomBarParameter bottomBarParameter = bottomBarParamBuilder.withBases(fileInfoListTemp).build();
            bottomBarHelper.clickItem(ItemType.MOVE, bottomBarParameter);
        } else {
            List<CloudFileInfoModel> fileInfoListTemp = new ArrayList<>();
            fileInfoListTemp.add(curBase);
            // Without a rights helper the click does nothing.
            if (rightsUtil != null){
                if (rightsUtil.isMoveAble(fileInfoListTemp)){
                    // Role 2 may move only files it created, so it has to confirm first. Other
                    // roles with move rights go straight to the folder picker.
                    if (rightsUtil.getRole() == 2 && !rightsUtil.isListSelfCreated(fileInfoListTemp)){
                        CommonDialogUtil.showGroupShareListOprationDialog(ImageBrowserActivity.this, "分享者仅支持移动自己上传的文件，确定移动？", new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                isMove = true;
                                SelectDirectoryActivity.launchForResult(ImageBrowserActivity.this,
                                        SelectDirectoryActivity.LaunchType.MOVE_TO_OTHER_FOLDER, getGroup(),
                                        getCurCatalog(curBase),
                                        1);
                            }
                        });
                    }else {
                        isMove = true;
                        SelectDirectoryActivity.launchForResult(ImageBrowserActivity.this,
                                SelectDirectoryActivity.LaunchType.MOVE_TO_OTHER_FOLDER, getGroup(),
                                getCurCatalog(curBase),
                                1);
                    }
                }else {
                    if (rightsUtil.getRole() == 2){
                        if (fileInfoListTemp.size() > 1){
                            CommonDialogUtil.showGroupShareOprationDialog(ImageBrowserActivity.this, String.format(getString(R.string.group_file_dialog_content_tip_deny2), "移动"));
                        }else {
                            CommonDialogUtil.showGroupShareOprationDialog(ImageBrowserActivity.this, String.format(getString(R.string.group_file_dialog_content_tip_deny), "移动"));
                        }
                    }
                }
            }
        }

    }

    private void moveSuccess(Message msg) {
        Object obj = msg.obj;
        // Only the file-manager OptionDataBean is handled, and any other msg.obj is ignored. Its
        // content IDs are sent again as a delete so search results drop the moved files.
        if (obj instanceof com.chinamobile.mcloud.client.logic.fileManager.model.OptionDataBean) {
            com.chinamobile.mcloud.client.logic.fileManager.model.OptionDataBean dataBean =
                    (com.chinamobile.mcloud.client.logic.fileManager.model.OptionDataBean) obj;
            Intent intent = new Intent(EventTag.REFRESH_SEARCH_RESULT);
            intent.putExtra("data",
                    new OptionDataBean(OptionDataBean.TYPE_DELETE,
                            null,
                            Arrays.asList(dataBean.getContentIds())));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    private void moveToOtherAlbum(List<CloudFileInfoModel> mediaSelected) {
        // An empty selection only shows a hint and starts nothing.
        if (mediaSelected.size() == 0) {
            ToastUtil.showDefaultToast(this, R.string.activity_hint_down_selected);
            return;
        }
        LogUtil.i("ImageBrowserActivity", "running movePhotos()............");
        // 跳转到“移动到相册页面”
        Intent intent = new Intent(this, MigratePhotosActivity.class);
        // Only the album tag and the photo count are passed, not the files.
        intent.putExtra("key_tag_id", albumTagId);
        intent.putExtra("key_photo_count", mediaSelected.size());
        startActivityForResult(intent, 1353);
        overridePendingTransition(R.anim.activity_switch_in_bottom, R.anim.activity_switch_bottom_no_anim);
    }

    private void needDownLoad() {
        if (isNeedDown) {
            if (curBase == null) return;
            // Eml files are never downloaded here and only show the unsupported view.
            if (CloudFileOpenUtils.checkPreviewEml(curBase.getName())) {
                initUnSupportViewSecond();
                return;
            }

            // When offline, the user gets a toast and the unsupported view instead of a download.
            if (!NetworkUtil.checkNetworkV2(this.getApplicationContext())) {
                ToastUtil.showDefaultToast(this, getString(R.string.cloud_home_page_net_error));
                initUnSupportViewSecond();
            } else {
                // On mobile data, files over the allowed size are not downloaded automatically.
                if (NetworkUtil.isMobileNet(this) && !isAllowSize(curBase)) {
                    initUnSupportViewSecond();
                } else {
                    downloadSlience();
                }
            }
        } else {
            // This branch needs curBase set, since only the download branch checks it.
            if (CloudFileOpenUtils.checkPreviewMiGu(curBase)) {
                openFileByMiGuReader();
            } else {
                openFileByTbsReader();
            }
        }

    }

    private void onRenameCompleted(boolean isSuccess, CloudFileInfoModel model) {
        // The dialog is closed and the rename broadcast sent on both outcomes. The broadcast
        // carries the file ID and the model's name.
        setDialogProcessing(renameDialog, false);
        dismissDialog(renameDialog);
        List<String> contentIds = new ArrayList<>();
        contentIds.add(model.getFileID());
        Intent intent = new Intent(EventTag.REFRESH_SEARCH_RESULT);
        intent.putExtra("data",
                new OptionDataBean(OptionDataBean.TYPE_RENAME,
                        null,
                        contentIds,
                        model.getName()));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void openCatalog() {
        if (StringUtils.isEmpty(curBase.getParentCatalogID())) {
            return;
        }

        // When the parent catalog ID contains this marker, only its last 20 characters are kept,
        // so a 40-character ID keeps characters 20 to 39. Otherwise the ID is used as is. The same
        // rule picks the file ID in each branch below.
        String space = curBase.getParentCatalogID().contains("00019700101000000001") ?
                curBase.getParentCatalogID().substring(curBase.getParentCatalogID().length() - 20) : curBase.getParentCatalogID();
        space = TransferUtils.buildSpace(ImageBrowserActivity.this, space, curBase.getIdPath());
        LogUtil.i("ImageBrowserActivity", "space = " + space);

        // Entry 7 opens the safe box, entries 6 and 8 open the group pages, and every other entry
        // opens the file manager.
        if (7 == entryFrom) {
            CloudFileInfoModel dir = new CloudFileInfoModel();
            dir.setParentCatalogID(space);
            dir.setFileID(curBase.getParentCatalogID().contains("00019700101000000001") ?
                    curBase.getParentCatalogID().substring(curBase.getParentCatalogID().length() - 20) : curBase.getParentCatalogID());
            // The name is the last "/" segment of the full path, so "a/b/c" gives "c". Split drops
            // trailing empty strings, so "a/b/" gives "b". A null full path fails here.
            dir.setName(curBase.getFullPathName().split("/")[curBase.getFullPathName().split("/").length - 1]);
            Intent intent = new Intent(this, SafeBoxMainActivity.class);
            intent.putExtra("safe_box_upload_path_click", dir);
            startActivity(intent);
        } else if (8 == entryFrom || 6 == entryFrom) {
            String uploadPath = curBase.getFullPathName();
            boolean isMcloud = true;
            // A full path that contains "/" opens the group folder. An empty path, or one without
            // a slash, opens the group detail page instead.
            if (!TextUtils.isEmpty(uploadPath) && uploadPath.contains("/")) {
                LogUtil.i("ImageBrowserActivity", "uploadPath = " + StringUtil.suffixBefore(uploadPath));
                isMcloud = false;
            }

            String mGroupList = Preferences.getInstance(ImageBrowserActivity.this)
                    .getGroupList();
            Gson gson = new Gson();
            List<Group> groupList = null;
            // An empty stored list leaves groupList null, so group stays null and the lost-group
            // page opens.
            if (!TextUtils.isEmpty(mGroupList)) {
                groupList = gson.fromJson(mGroupList, new TypeToken<List<Group>>() {
                }.getType());
            }
            //去相应的页面
            Group group = null;
            if (null != groupList && groupList.size() > 0) {
                // There is no break, so if several groups share the ID the last one wins. Entries
                // with an empty ID are skipped, and with curBase null every entry is skipped,
                // leaving group null.
                for (Group bean : groupList) {
                    if (TextUtils.isEmpty(bean.groupID) || curBase == null) continue;
                    if (bean.groupID.equals(groupId)) {
                        group = bean;
                    }
                }
            }
            // 路径中含有目录时打开对应的群文件目录，否则打开群详情
            if (!isMcloud) {
                CloudFileInfoModel dir = new CloudFileInfoModel();
                dir.setFullIdPath(space);
                dir.setFullPathName(curBase.getFullPathName());
                dir.setFileID(curBase.getParentCatalogID().contains("00019700101000000001") ?
                        curBase.getParentCatalogID().substring(curBase.getParentCatalogID().length() - 20) : curBase.getParentCatalogID());
                dir.setName(StringUtil.suffix(curBase.getFullPathName()));
                dir.setParentCatalogID(space);
                dir.setLocalPath(curBase.getLocalPath());
                if (group != null) {
                    GroupFileBrowserActivity.launch(this, 3, group, dir);
                } else {
                    GroupLoseActivity.start(this);
                }
            } else {
                if (group != null) {
                    GroupShareDetailActivity.launch(this, group, 11);
                } else {
                    GroupLoseActivity.start(this);
                }
            }
        } else {
            CloudFileInfoModel dir = new CloudFileInfoModel();
            dir.setParentCatalogID(space);
            dir.setFileID(curBase.getParentCatalogID().contains("00019700101000000001") ?
                    curBase.getParentCatalogID().substring(curBase.getParentCatalogID().length() - 20) : curBase.getParentCatalogID());
            dir.setFromUploadPath(false);
            dir.setName(curBase.getFullPathName().split("/")[curBase.getFullPathName().split("/").length - 1]);
            Intent intent = new Intent(this, AllFileManagerActivity.class);
            intent.putExtra("intent_bean", dir);
            intent.putExtra("intent_is_show_upload_menu", false);
            startActivity(intent);
        }

    }
    private void openClick() {

        if (curBase != null) {
            // A download is needed only when the file is not downloaded and has no complete temp
            // copy. With curBase null, isNeedDown keeps its previous value.
            isNeedDown = !isDowned(curBase);
            if (isNeedDown)
                isNeedDown = isNoCached(curBase);
        }

        if (isNeedDown) {
            if (!NetworkUtil.checkNetworkV2(this)) {
                showMsg(R.string.transfer_offline_no_operate);
                return;
            }
            // Both open methods reset isOpenClick to false.
            isOpenClick = true;

            // Files MiGu can read download silently, and others go through the normal download.
            if (CloudFileOpenUtils.checkPreviewMiGu(curBase))
                downloadSlience();
            else
                downClick();


        } else {
            if (CloudFileOpenUtils.checkPreviewMiGu(curBase))
                openFileByMiGuReader();
            else
                openFileByTbsReader();

        }
    }
    private void openFileByMiGuReader() {
        // The open event is recorded before the null check, so it is logged even with no current
        // file.
        RecordPackageUtils.getInstance().get("Android.OnlinePreview.Open")
                .finishSimple(this, true);
        if (null != curBase) {
            isOpenClick = false;
            String localPath = curBase.getDownloadPath(true);
            // The path falls back from the download path to the local path, then to the upload
            // path. Each one counts only if the file exists with the expected size, and with none
            // the path is empty.
            if (!StringUtils.isNotEmpty(localPath) || !FileUtil.isFileExist(localPath, curBase.getSize())) {
                if (StringUtils.isNotEmpty(curBase.getLocalPath()) && FileUtil.isFileExist(curBase.getLocalPath(), curBase.getSize())) {
                    localPath = curBase.getLocalPath();
                } else if (StringUtils.isNotEmpty(curBase.getUploadPath()) && FileUtil.isFileExist(curBase.getUploadPath(), curBase.getSize())) {
                    localPath = curBase.getUploadPath();
                } else {
                    localPath = "";
                }
            }
            MiGuReader.openBook(this, localPath, entryFrom);
        }
    }

    private void openFileByTbsReader() {
        RecordPackageUtils.getInstance().get("Android.OnlinePreview.Open")
                .finishSimple(this, true);
        if (null != curBase) {
            isOpenClick = false;
            String localPath = curBase.getDownloadPath(true);
            if (!StringUtils.isNotEmpty(localPath) || !FileUtil.isFileExist(localPath, curBase.getSize())) {
                if (StringUtils.isNotEmpty(curBase.getLocalPath()) && FileUtil.isFileExist(curBase.getLocalPath(), curBase.getSize())) {
                    localPath = curBase.getLocalPath();
                } else if (StringUtils.isNotEmpty(curBase.getUploadPath()) && FileUtil.isFileExist(curBase.getUploadPath(), curBase.getSize())) {
                    localPath = curBase.getUploadPath();
                } else {
                    localPath = "";
                }
            }
            // When the built-in viewer cannot show the file, the other-app button is wired up and
            // external tools are offered.
            boolean localReaderFlag = tbsFileReaderView.displayFile(new File(localPath));
            if(localReaderFlag){
                return;
            }else {
                Button bt = (Button) findViewById(R.id.bt_otherApp_button);
                bt.setOnClickListener(this);
                openWithTools(localPath, curBase);
            }
        }

    }
}
