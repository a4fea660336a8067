/*
 * Connects the rename screen's view controller and data manager, acting as the Callback for user
 * actions and the DataCallback for request results. initData reads the album id and current name
 * from the Intent, creates the data manager and fills the editor. It must therefore follow bindUI,
 * because updateUI writes to the views that bindUI looks up. A rename from the view goes to the
 * data manager. On success the result is broadcast locally and the screen closes; on failure a
 * toast is chosen from the error code.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.modifyalbumname;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic.RequestTag;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

public class ModifyAlbumNamePresenter extends BasePresenter<ModifyAlbumNameActivity>
        implements ModifyAlbumNameViewController.Callback, ModifyAlbumNameDataManager.DataCallback {

    private ModifyAlbumNameActivity activity;
    private ModifyAlbumNameViewController viewController;
    private ModifyAlbumNameDataManager dataManager;
    private String requestId;
    private String tagId;
    private String tagName;
    private int maxLength = 10;
    private int minLength = 1;

    public ModifyAlbumNamePresenter(Context context) {
        this.activity = (ModifyAlbumNameActivity) context;
        // The view controller is created here, but its views exist only after bindUI.
        viewController = new ModifyAlbumNameViewController(context, this);
    }

    public void bindUI(View rootView) {
        viewController.bindUI(rootView);
    }

    public void initData(Intent intent) {
        tagId = intent.getStringExtra("tagId");
        // When the extra is absent this is null, and updateUI then shows an empty field with a
        // count of 0.
        tagName = intent.getStringExtra("tagName");
        dataManager = new ModifyAlbumNameDataManager(activity, tagId, this);
        viewController.updateUI(tagName);
    }

    @Override
    public void onFinish() {
        activity.finish();
    }

    @Override
    public void onRename(String newName) {
        dataManager.reNameAlbumName(newName);
    }

    @Override
    public void onRequestNetWorkError(RequestTag.OperType type) {
        ToastUtil.showDefaultToast(activity, R.string.cloud_home_page_net_error);
    }

    @Override
    public void onRequestError(RequestTag.OperType type, String errorCode) {

    }

    @Override
    public void onAlbumReNameSuccess(String newName) {
        // The local broadcast carries the album id and the new name so other screens in the
        // process can update, and it is sent before finish().
        Intent intent = new Intent("album_tag_rename_succeed");
        intent.putExtra("tagId", tagId);
        intent.putExtra("tagName", newName);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        localBroadcastManager.sendBroadcast(intent);
        ToastUtil.showDefaultToast(activity, R.string.album_tag_rename_succeed_tip);
        activity.finish();
    }

    @Override
    public void onAlbumReNameFail(String errorCode) {
        LogUtil.i("BasePresenter", "run onAlbumReNameFail()........." + errorCode);
        // A null or empty code shows the generic failure toast, which also keeps the String switch
        // below from receiving null.
        if (TextUtils.isEmpty(errorCode)) {
            ToastUtil.showDefaultToast(activity, R.string.album_tag_rename_fail_tip);
            return;
        }
        // "9470" shows the sensitive-word toast, "200000408" the duplicate-name toast, and any
        // other code the generic one. The screen stays open in every case.
        switch (errorCode) {
            case "9470":
                ToastUtil.showDefaultToast(activity, R.string.sensitive_word_please_retry);
                return;
            case "200000408":
                ToastUtil.showDefaultToast(activity, R.string.album_tag_rename_fail_duplicate_name_tip);
                return;
            default:
                ToastUtil.showDefaultToast(activity, R.string.album_tag_rename_fail_tip);
                return;
        }
    }
}
