/*
 * Connects the move-photos view controller with MigratePhotosDataManager. onShow shows the spinner
 * and starts loading. When the list arrives, the source album is removed, the spinner is hidden
 * and the rest is shown with the photo count. Choosing a target in onMigrate sends a local
 * broadcast carrying the new album id on INTENT_FILTER, sets RESULT_OK and finishes the activity;
 * onCancel only finishes it. The context must be the MigratePhotosActivity, since both paths cast
 * it.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.migratephotos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.mcloud.client.framework.app.tabpresenter.ITabPresenter;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.commondata.UserTagInfo;

import java.util.ArrayList;

public class MigratePhotosPresenter implements ITabPresenter, MigratePhotosViewController.Callback, MigratePhotosDataManager.OnPhotosDataCallback {
    private static final String TAG = "MigratePhotosPresenter";
    private MigratePhotosViewController viewController;
    private Context context;
    private MigratePhotosDataManager migratePhotosDataManager;
    /**
     * Stays empty when the launch gave no id, so the equals call in onGetAlbumListSuccess is never
     * made on null.
     */
    private String tagID = "";
    private int photoCount;

    public static final String INTENT_FILTER = "com.chinamobile.mcloud.client.albumpage.component.personalalbum.migratephotos";
    public static final String KEY_BROADCAST_RECEIVER_MIGRATE_PHOTOS_NEW_TAG_ID = "key_new_tag_id";

    public MigratePhotosPresenter(Context context, String tagId, int count) {
        this.context = context;
        viewController = new MigratePhotosViewController(context, this);
        migratePhotosDataManager = new MigratePhotosDataManager(context, this);
        if (!StringUtil.isEmpty(tagId)) {
            this.tagID = tagId;
        }
        photoCount = count;

    }

    @Override
    public View getView() {
        return viewController.getView();
    }

    @Override
    public void onShow() {
        viewController.showSpinner();
        migratePhotosDataManager.getAlbumListData();
        LogUtil.i(TAG, "onShow");
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDestroy() {

    }

    public boolean isAlbumSelectedState() {
        return viewController.isSelectedState();
    }

    public void resetViewController() {
        viewController.resetViewController();
    }

    @Override
    public void onCancel() {
        ((MigratePhotosActivity) context).finish();
    }

    @Override
    public void onGetAlbumListSuccess(ArrayList<UserTagInfo> albumList) {
        if (albumList == null) {
            albumList = new ArrayList<>();
        }
        //移除当前用户点击相册
        for (int i = 0; i < albumList.size(); i++) {
            if (tagID.equals(albumList.get(i).tagID)) {
                albumList.remove(i);
            }
        }
        //关闭菊花
        viewController.hideSpinner();
        //设置数据
        viewController.setAlbumData(albumList, photoCount);
        LogUtil.i(TAG, "onGetAlbumListSuccess album List size " + albumList.size());
    }

    @Override
    public void onMigrate(String uid) {
        // Receivers registered for INTENT_FILTER read the target id under
        // KEY_BROADCAST_RECEIVER_MIGRATE_PHOTOS_NEW_TAG_ID. The broadcast goes out before the
        // result is set and the activity closes.
        LogUtil.i(TAG, "onMigrate selected album id: " + uid);
        Intent intent = new Intent(INTENT_FILTER);
        intent.putExtra(KEY_BROADCAST_RECEIVER_MIGRATE_PHOTOS_NEW_TAG_ID, uid);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        //返回结果码
        ((MigratePhotosActivity) context).setResult(Activity.RESULT_OK);
        ((MigratePhotosActivity) context).finish();
    }
}
