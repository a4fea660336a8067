/*
 * Builds the ordered list of add-panel entries (icon, title, operation tag) for one of three panel
 * models, with subModel picking a variant. Each call returns a new ArrayList, so callers may
 * change it freely. The list order is the order the adapter shows. An unknown model, or a menu
 * subModel other than 4, 5 or 6, yields an empty list. The group-shared list ignores subModel. The
 * safe-box list differs only in dropping the WeChat entry when subModel is 2.
 */
package com.chinamobile.mcloud.client.ui.menu.addpanel;

import android.support.annotation.IntDef;

import com.chinamobile.mcloud.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class AddPanelOperationFactory {

    public static final int MENU_ADD_PANEL = 1;
    public static final int GROUP_SHARED_ADD_PANEL = 2;
    public static final int SAFEBOX_ADD_PANEL = 3;

    /**
     * SOURCE retention means the IntDef restricts arguments only during lint checks; at runtime
     * any int can be passed and ends in the empty default list.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MENU_ADD_PANEL, GROUP_SHARED_ADD_PANEL, SAFEBOX_ADD_PANEL})
    public @interface AddPanelOperationModel {
    }

    public static ArrayList<AddPanelOperationItem> getOperationListByModel(@AddPanelOperationModel int model, int subModel) {
        // Returned as is when model matches no case, so the caller gets an empty list rather than
        // null.
        ArrayList<AddPanelOperationItem> list = new ArrayList<>();
        switch (model) {
            case MENU_ADD_PANEL:
                list = getMenuAddPanelOperationList(subModel);
                break;
            case SAFEBOX_ADD_PANEL:
                list = getSafeBoxAddPanelOperationList(subModel);
                break;
            case GROUP_SHARED_ADD_PANEL:
                // subModel is not passed here; this variant always has the same eight items.
                list =  getGroupSharedAddPanelOperationList();
                break;
        }
        return list;
    }

    private static ArrayList<AddPanelOperationItem> getMenuAddPanelOperationList(int subModel) {
        ArrayList<AddPanelOperationItem> operationItems = new ArrayList<>();
        // Only these three values add entries; any other subModel falls through and returns the
        // empty list.
        switch (subModel) {
            // Two entries: image upload, then video upload.
            case 6:
                AddPanelOperationItem albumImageItem = new AddPanelOperationItem(R.drawable.backup_image_update_icon, "上传图片",
                        AddPanelPresenter.OperationItemTag.IMAGE);
                operationItems.add(albumImageItem);
                AddPanelOperationItem albumVideoItem = new AddPanelOperationItem(R.drawable.backup_video_update_icon, "上传视频",
                        AddPanelPresenter.OperationItemTag.VIDEO);
                operationItems.add(albumVideoItem);
                break;
            // One entry: video upload only.
            case 5:
                AddPanelOperationItem videoItem = new AddPanelOperationItem(R.drawable.backup_video_update_icon, "上传视频",
                        AddPanelPresenter.OperationItemTag.VIDEO);
                operationItems.add(videoItem);
                break;
            // Three entries: image, video, then backing up the phone album under the BACKUP tag.
            case 4:
                AddPanelOperationItem imageItem = new AddPanelOperationItem(R.drawable.backup_image_update_icon, "上传图片",
                        AddPanelPresenter.OperationItemTag.IMAGE);
                operationItems.add(imageItem);
                AddPanelOperationItem videoItem1 = new AddPanelOperationItem(R.drawable.backup_video_update_icon, "上传视频",
                        AddPanelPresenter.OperationItemTag.VIDEO);
                operationItems.add(videoItem1);
                AddPanelOperationItem phoneItem = new AddPanelOperationItem(R.drawable.backup_update_icon, "备份手机相册",
                        AddPanelPresenter.OperationItemTag.BACKUP);
                operationItems.add(phoneItem);
                break;
        }
        return operationItems;
    }



    /**
     * Entries in display order: cloud, camera, image, video, music, document, WeChat if allowed,
     * and new folder last.
     */
    private static ArrayList<AddPanelOperationItem> getSafeBoxAddPanelOperationList(int subModel) {
        ArrayList<AddPanelOperationItem> operationItems = new ArrayList<>();
        AddPanelOperationItem nerFileItem = new AddPanelOperationItem(R.drawable.fasdk_add_panel_ic_mcloud, "个人云",
                AddPanelPresenter.OperationItemTag.CLOUD);
        operationItems.add(nerFileItem);

        AddPanelOperationItem newFileCameraItem = new AddPanelOperationItem(R.drawable.fasdk_add_panel_ic_camera, "拍照上传",
                AddPanelPresenter.OperationItemTag.Camera);
        operationItems.add(newFileCameraItem);

        AddPanelOperationItem newFileImageItem = new AddPanelOperationItem(R.drawable.fasdk_add_panel_ic_photo, "图片",
                AddPanelPresenter.OperationItemTag.IMAGE);
        operationItems.add(newFileImageItem);

        AddPanelOperationItem newFileVideoItem = new AddPanelOperationItem(R.drawable.fasdk_add_panel_ic_video, "视频",
                AddPanelPresenter.OperationItemTag.VIDEO);
        operationItems.add(newFileVideoItem);

        AddPanelOperationItem newFileMusicItem = new AddPanelOperationItem(R.drawable.fasdk_add_panel_ic_music, "音乐",
                AddPanelPresenter.OperationItemTag.MUSIC);
        operationItems.add(newFileMusicItem);

        AddPanelOperationItem newFileDocumentItem = new AddPanelOperationItem(R.drawable.fasdk_add_panel_ic_file, "文件",
                AddPanelPresenter.OperationItemTag.DOCUMENT);
        operationItems.add(newFileDocumentItem);

        // subModel 2 leaves out the WeChat entry, giving seven items; any other value gives eight,
        // with WeChat sixth.
        if(subModel != 2){
            AddPanelOperationItem wechatItem = new AddPanelOperationItem(R.drawable.fasdk_add_panel_ic_wechat, "微信文件",
                    AddPanelPresenter.OperationItemTag.WECHAT_FILE);
            // A non-empty description makes the adapter show the extra description line under this
            // entry only.
            wechatItem.setDesc("(通过小程序上传)");
            operationItems.add(wechatItem);
        }


        AddPanelOperationItem newFileFolderItem = new AddPanelOperationItem(R.drawable.fasdk_add_panel_ic_new_folder, "新建文件夹",
                AddPanelPresenter.OperationItemTag.NEW_FOLDER);
        operationItems.add(newFileFolderItem);

        return  operationItems;
    }

    /**
     * Same entries and order as the safe-box list with WeChat included, so it always has eight
     * items.
     */
    private static ArrayList<AddPanelOperationItem> getGroupSharedAddPanelOperationList() {
        ArrayList<AddPanelOperationItem> operationItems = new ArrayList<>();
        AddPanelOperationItem nerFileItem = new AddPanelOperationItem(R.drawable.fasdk_add_panel_ic_mcloud, "个人云",
                AddPanelPresenter.OperationItemTag.CLOUD);
        operationItems.add(nerFileItem);

        AddPanelOperationItem newFileCameraItem = new AddPanelOperationItem(R.drawable.fasdk_add_panel_ic_camera, "拍照上传",
                AddPanelPresenter.OperationItemTag.Camera);
        operationItems.add(newFileCameraItem);

        AddPanelOperationItem newFileImageItem = new AddPanelOperationItem(R.drawable.fasdk_add_panel_ic_photo, "图片",
                AddPanelPresenter.OperationItemTag.IMAGE);
        operationItems.add(newFileImageItem);

        AddPanelOperationItem newFileVideoItem = new AddPanelOperationItem(R.drawable.fasdk_add_panel_ic_video, "视频",
                AddPanelPresenter.OperationItemTag.VIDEO);
        operationItems.add(newFileVideoItem);

        AddPanelOperationItem newFileMusicItem = new AddPanelOperationItem(R.drawable.fasdk_add_panel_ic_music, "音乐",
                AddPanelPresenter.OperationItemTag.MUSIC);
        operationItems.add(newFileMusicItem);

        AddPanelOperationItem newFileDocumentItem = new AddPanelOperationItem(R.drawable.fasdk_add_panel_ic_file, "文件",
                AddPanelPresenter.OperationItemTag.DOCUMENT);
        operationItems.add(newFileDocumentItem);

        AddPanelOperationItem wechatItem = new AddPanelOperationItem(R.drawable.fasdk_add_panel_ic_wechat, "微信文件",
                AddPanelPresenter.OperationItemTag.WECHAT_FILE);
        wechatItem.setDesc("(通过小程序上传)");
        operationItems.add(wechatItem);

        AddPanelOperationItem newFileFolderItem = new AddPanelOperationItem(R.drawable.fasdk_add_panel_ic_new_folder, "新建文件夹",
                AddPanelPresenter.OperationItemTag.NEW_FOLDER);
        operationItems.add(newFileFolderItem);

        return  operationItems;
    }

}
