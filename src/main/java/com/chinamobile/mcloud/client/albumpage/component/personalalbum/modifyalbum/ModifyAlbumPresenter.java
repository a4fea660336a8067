/*
 * Links ModifyAlbumActivity, its ModifyAlbumViewController, and two data managers:
 * ModifyAlbumDataManager deletes the album and ModifyAlbumNameDataManager renames it. initData
 * reads tagId and tagName from the launch Intent and creates both managers, so it must run before
 * onDelete or onRename. Renaming uses an EditDialog whose input is checked locally before any
 * request is sent. A successful rename or delete is announced with a local broadcast carrying
 * tagId, which the activity's receiver uses to update its title or close. Request failures become
 * toasts chosen by operation type or server code.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.modifyalbum;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic.RequestTag;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.modifyalbumname.ModifyAlbumNameDataManager;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.ui.setting.EditDialog;
import com.chinamobile.mcloud.client.ui.setting.NicknameActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;

public class ModifyAlbumPresenter extends BasePresenter<ModifyAlbumActivity> implements ModifyAlbumViewController.Callback, ModifyAlbumDataManager.DataCallback {
    private ModifyAlbumViewController viewController;
    private EditDialog editDialog;
    private ModifyAlbumActivity activity;
    private ModifyAlbumDataManager modifyAlbumDataManager;
    private ModifyAlbumNameDataManager modifyAlbumNameDataManager;
    private String tagId;
    private String tagName;

    /**
     * Left empty because renames go through modifyAlbumNameDataManager, whose own callback in
     * initData handles their results.
     */
    @Override
    public void onAlbumReNameFail(String code) {

    }

    @Override
    public void onAlbumReNameSuccess(String newName) {

    }

    private String requestId;

    /**
     * The Context is cast to ModifyAlbumActivity, so any other type throws ClassCastException. The
     * view controller exists from this point, before bindUI runs.
     */
    public ModifyAlbumPresenter(Context activity) {
        this.activity = (ModifyAlbumActivity) activity;
        viewController = new ModifyAlbumViewController(activity, this);
    }

    public void bindUI(View rootView) {
        viewController.bindUI(rootView);
    }

    public void initData(Intent intent) {
        tagId = intent.getStringExtra("tagId");
        tagName = intent.getStringExtra("tagName");
        // Both managers are bound to this tagId, which stays the same across renames.
        modifyAlbumDataManager = new ModifyAlbumDataManager(activity, tagId, this);
        viewController.setAlbumNameContent(tagName);
        modifyAlbumNameDataManager = new ModifyAlbumNameDataManager(activity, tagId,
                new ModifyAlbumNameDataManager.DataCallback() {

                    @Override
                    public void onAlbumReNameSuccess(String newName) {
                        // The dialog is closed before broadcasting; the activity's receiver then
                        // passes newName back through updateName for the next rename.
                        editDialog.dismiss();
                        NicknameActivity.closeKeybord(editDialog.getEditText(), activity);
                        Intent intent = new Intent("album_tag_rename_succeed");
                        intent.putExtra("tagId", tagId);
                        intent.putExtra("tagName", newName);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        ToastUtil.showDefaultToast(activity, R.string.album_tag_rename_succeed_tip);
                    }

                    @Override
                    public void onAlbumReNameFail(String code) {
                        // A null or empty code gives the generic failure toast. Known codes pick
                        // specific messages: 9470 shows the sensitive-word toast and 200000408 the
                        // duplicate-name toast.
                        if (TextUtils.isEmpty(code)) {
                            ToastUtil.showDefaultToast(activity, R.string.album_tag_rename_fail_tip);
                            return;
                        }
                        switch (code) {
                            case "9470":
                                ToastUtil.showDefaultToast(activity, R.string.sensitive_word_please_retry);
                                break;
                            case "200000408":
                                ToastUtil.showDefaultToast(activity, R.string.album_tag_rename_fail_duplicate_name_tip);
                                break;
                            default:
                                ToastUtil.showDefaultToast(activity, R.string.album_tag_rename_fail_tip);
                                break;
                        }
                    }

                    @Override
                    public void onRequestNetWorkError(RequestTag.OperType type) {
                        ToastUtil.showDefaultToast(activity, R.string.cloud_home_page_net_error);
                    }

                    @Override
                    public void onRequestError(RequestTag.OperType type, String result) {

                    }
                });
    }

    @Override
    public void onDelAlbumSuccess() {
        // The broadcast carries tagId so the activity's receiver can match it; this method also
        // finishes the activity directly.
        Intent intent = new Intent("album_tag_delete_succeed");
        intent.putExtra("tagId", tagId);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        ToastUtil.showDefaultToast(activity, R.string.album_tag_delete_succeed);
        activity.finish();
    }

    @Override
    public void onDelete() {
        // The result arrives later on the main thread, through onDelAlbumSuccess or the error
        // callbacks below.
        modifyAlbumDataManager.delAlbumTag();
    }

    @Override
    public void onFinish() {
        activity.finish();
    }

    @Override
    public void onRename() {
        // A new dialog is built for each rename, prefilled with the current tagName.
        editDialog = new EditDialog(activity, R.style.dialog);
        editDialog.setContent(tagName);
        editDialog.setEditHint("请输入相册名称");
        editDialog.setTitle("修改相册名称");
        editDialog.setEditEmptyHint(activity.getResources().getString(R.string.personal_album_create_album_empty_name));
        editDialog.setEditeListener(new EditDialog.EditeListener() {
            @Override
            public void onCancel() {
                NicknameActivity.closeKeybord(editDialog.getEditText(), activity);
                editDialog.dismiss();
            }

            @Override
            public void onConfirm(final String newName) {
                // Checks run in this order, and the first failure shows its toast and leaves the
                // dialog open: blank after trimming, special characters, trailing dot, unchanged
                // name, then Util.isAlbumNameCorrect. For example, "Trip." fails the trailing-dot
                // check before any request is sent.
                if (newName.trim().isEmpty()) {
                    ToastUtil.showDefaultToast(activity, R.string.personal_album_create_album_empty_name, Toast.LENGTH_SHORT);
                    return;
                }
                if (StringUtils.isContainsSpecialChar(newName)) {
                    ToastUtil.showDefaultToast(activity, R.string.fasdk_create_album_photo_name_error_code);
                    return;
                }
                if (StringUtils.isEndsWithDotChar(newName)) {
                    ToastUtil.showDefaultToast(activity, R.string.personal_album_create_album_name_end_error, Toast.LENGTH_SHORT);
                    return;
                }
                // The comparison uses the untrimmed input, so "Trips " differs from "Trips". An
                // unchanged name closes the dialog with the success toast and sends no request.
                if (tagName.equals(newName)) {
                    editDialog.dismiss();
                    NicknameActivity.closeKeybord(editDialog.getEditText(), activity);
                    ToastUtil.showDefaultToast(activity, R.string.album_tag_rename_succeed_tip);
                } else if (Util.isAlbumNameCorrect(newName)) {
                    modifyAlbumNameDataManager.reNameAlbumName(newName);
                } else {
                    ToastUtil.showDefaultToast(activity, R.string.personal_album_create_album_name_match_failed, Toast.LENGTH_SHORT);
                }
            }
        });
        editDialog.show();

    }

    @Override
    public void onRequestError(RequestTag.OperType type, String result) {
        // ModifyAlbumDataManager reports only DEL_TAG here. The other cases map their types to
        // toasts, and any unlisted type is only logged.
        switch (type) {

            case QRY_CONTENT:
                ToastUtil.showDefaultToast(activity, R.string.public_accounts_session_load_error);
                break;
            case DEL_TAG:
                ToastUtil.showDefaultToast(activity, R.string.delete_album_faile);
                break;
            case DEL_CONTENT_FORM_ALBUM:
                // Result 200000504 gets the over-limit move-out message; null, empty or other
                // codes get the generic move-out failure.
                if (!StringUtils.isEmpty(result) && result.equals("200000504")) {
                    ToastUtil.showDefaultToast(activity, R.string.move_out_faile_over_exceed);
                } else {
                    ToastUtil.showDefaultToast(activity, R.string.move_out_faile);
                }
                break;
            case DEL_CONTENT_FORM_CLOUD:
                ToastUtil.showDefaultToast(activity, R.string.delete_faile);
                break;
            case MOV_CONTENT:
                ToastUtil.showDefaultToast(activity, "移动到相册失败");
                break;
            default:
                LogUtil.i("BasePresenter", "run onRequestError().........default!!!");
                break;
        }

    }

    @Override
    public void onRequestNetWorkError(RequestTag.OperType type) {
        ToastUtil.showDefaultToast(activity, R.string.cloud_home_page_net_error);
    }

    /**
     * Called by the activity's rename receiver; onRename and its same-name check read this value.
     */
    public void updateName(String tagName) {
        this.tagName = tagName;
    }

}
