/*
 * Connects the member-nickname view to its data manager: it creates both with itself as callback
 * and starts a save when the view asks. For each of the three save outcomes it hides the spinner,
 * then shows a toast, shows a not-in-group dialog, or closes the screen. setData stores groupId,
 * which must be non-empty before any save is sent.
 */
package com.chinamobile.mcloud.client.groupshare.setting.editmembername;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.app.tabpresenter.ITabPresenter;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

public class GroupShareSettingEditMemberNamePresenter implements ITabPresenter,
        GroupShareSettingEditMemberNameViewController.Callback,
        GroupShareSettingEditMemberNameDataManager.OnDataCallback {

    private static final String TAG = "GroupShareSettingEditMemberNamePresenter";

    private Context context;
    private GroupShareSettingEditMemberNameViewController viewController;
    private GroupShareSettingEditMemberNameDataManager dataManager;

    private String groupId;


    GroupShareSettingEditMemberNamePresenter(Context context) {
        this.context = context;
        viewController = new GroupShareSettingEditMemberNameViewController(context, this);
        dataManager = new GroupShareSettingEditMemberNameDataManager(context, this);
    }

    /**
     * Closes only when the context is the editor activity, always with RESULT_OK.
     */
    private void goBack() {
        if (context instanceof GroupShareSettingEditMemberNameActivity) {
            GroupShareSettingEditMemberNameActivity activity = (GroupShareSettingEditMemberNameActivity) context;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public View getView() {
        return viewController.getView();
    }

    @Override
    public void onCanNotFindGroup() {
        // Tells other components through a local broadcast that the group cannot be found, then
        // closes the editor; the cast requires context to be that activity.
        Intent intent = new Intent("com.chinamobile.mcloud.client.groupshare.broadcast.CanNotFindShareGroupBroadcastReceiver");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ((GroupShareSettingEditMemberNameActivity) context).finish();
    }

    @Override
    public void onDestroy() {
        // Called from the activity's onDestroy to dismiss the progress dialog.
        viewController.hideSpinner();
    }

    @Override
    public void onGoBack() {
        LogUtil.i(TAG, "on go back");
        goBack();
    }

    @Override
    public void onSaveMemberError(int errorCode) {
        LogUtil.i(TAG, "save member nick error");
        viewController.hideSpinner();
        // errorCode comes from ErrorCodeUtil and is passed straight to the toast helper.
        ToastUtil.showDefaultToast(context, errorCode);
    }

    @Override
    public void onSaveMemberErrorNotInGroup() {
        LogUtil.i(TAG, "save member nick error for not in group");
        viewController.hideSpinner();
        viewController.showDialogForNotFindGroup();
    }

    @Override
    public void onSaveMemberNickName(String nickName) {
        // With no group id nothing happens: no spinner and no request.
        if (!TextUtils.isEmpty(groupId)) {
            viewController.showSpinner();
            dataManager.saveMemberName(groupId, nickName);
        }
    }

    @Override
    public void onSaveMemberNickSuccess() {
        LogUtil.i(TAG, "save member success");
        viewController.hideSpinner();
        ToastUtil.showDefaultToast(context, R.string.group_share_setting_group_member_save_success);
        // Success closes the screen after the toast, returning RESULT_OK.
        goBack();
    }

    public void setData(String groupId, String memberNickName) {
        this.groupId = groupId;
        viewController.setViewData(memberNickName);
    }
}
