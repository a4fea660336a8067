/*
 * Drives the manual backup picker by extending the cloud upload presenter. The constructor
 * replaces the data manager and view controller with backup versions. initData loads media of kind
 * 1 and fills the album list. notifyDataChanged updates the backup button's label and enabled
 * state. onUploadClick checks the network and the upload limit, puts the selection in a shared
 * holder, and closes the screen with the backup result code.
 */
package com.chinamobile.mcloud.client.ui.backup.image.manual;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.fileManager.UploadErrorUtils;
import com.chinamobile.mcloud.client.logic.model.FileBases;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaDataManager;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaPresenter;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaPresenter;
import com.chinamobile.mcloud.client.ui.store.upload.video.CloudUploadLocVideoViewController;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.List;

public class BackupLocImageVideoPresenter extends CloudUploadLocMediaPresenter {
    public BackupLocImageVideoPresenter(Context context, CloudFileInfoModel infoModel) {
        super(context, infoModel);
        // viewController is the same object as baseMediaViewController cast to the upload type.
        // notifyDataChanged later casts it back to BackupLocImageVideoViewController, so both
        // fields must hold this controller.
        baseMediaDataManager = new BaseMediaDataManager(context,getHandler());
        baseMediaViewController = new BackupLocImageVideoViewController(context,this);
        viewController = (CloudUploadLocVideoViewController) baseMediaViewController;
        this.infoModel = infoModel;
    }


    @Override
    public void notifyDataChanged() {
        super.notifyDataChanged();
        ((BackupLocImageVideoViewController)viewController).setBackupLayoutContent(getBackupLayoutContent(),selectCount);
    }

    /**
     * Picks the button label from the static view type. Type 0 always gives the plain label. Types
     * 1 and 2 add the count, so allSelectCount 3 gives "备份 (3)", while 0 or less gives the plain
     * label. Any other type logs and gives the plain label.
     */
    private String getBackupLayoutContent() {
        switch (BaseMediaPresenter.getViewType()){
            case 0: {
                 return "备份";
            }
            case 1:
            case 2:{
                if(allSelectCount <= 0){
                    return "备份";
                }else{
                    return "备份 (" + allSelectCount +")";
                }
            }
            default: {
                LogUtil.i("CloudUploadLocMediaPresenter", "onLeft1stOperationButtonClick");
                return "备份";
            }
        }
    }

    @Override
    public void initData(boolean refreshData) {
        baseMediaViewController.showLoadingView();
        // The id list is read right after the search is started. The album list is only pushed,
        // and the album selection counts and states cleared, when that list is not empty;
        // otherwise this method does nothing more.
        baseMediaDataManager.searchLocMediaDir(1, refreshData);
        idList = LocImagesAndVideosManager.getInstance().getIdList(1);
        if (!idList.isEmpty()) {
            directoryMap = LocImagesAndVideosManager.getInstance().getDirectoryMap(1);
            baseMediaViewController.onAlbumLoadFinish(idList, directoryMap);
            clearAlbumSeletedNum();
            clearAlbumSeletedState();
        }
    }


    @Override
    protected boolean modeChangeLimit() {
        return false;
    }

    @Override
    public void onItemPreviewClick(int position, FileBase meta) {
        // Opens the preview tagged as coming from manual backup. If it returns result code 20003,
        // the activity passes the confirmation up.
        startActivityForResult(meta, "type_from_local_image_manual_backup");
    }

    @Override
    public String getAllEmptyViewTip() {
        return "手机里还没有图片和视频哦";
    }

    @Override
    public String getEmptyViewTip() {
        return "这里还没有图片和视频哦";
    }

    @Override
    public String getEmptyTitleContent() {
        return "选择备份文件";
    }

    /**
     * 备份确认
     */
    @Override
    public void onUploadClick() {
        // The network is checked first, so nothing is stored or returned while offline.
        if(!NetworkUtil.checkNetwork(context)){
            ToastUtil.showDefaultToast(context, R.string.wifi_not_conn);
            return;
        }
        Intent intent = new Intent();
        List<FileBase> list = getSelectItem();
        // A true result means the selection is over the upload limit, and the screen stays open.
        if(UploadErrorUtils.checkUploadOver(context, list.size())){
            return;
        }
        // The selected files go through the FileBases singleton, not the result intent, which
        // stays empty.
        FileBases.getInstance().setBackupFileBaseList(list);
        getV().setResult(BackupLocImageVideoActivity.MANUAL_BACK_UP_CODE, intent);
        goBack();
    }
}
