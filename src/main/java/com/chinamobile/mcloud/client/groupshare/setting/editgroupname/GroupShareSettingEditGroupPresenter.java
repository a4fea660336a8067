/*
 * Connects the edit view controller to the data manager. setData stores the group id, fills the
 * view, shows a spinner and starts the avatar load. Both avatar outcomes fill the portrait list
 * and hide the spinner. onSaveGroup shows the spinner, remembers the edited values and sends the
 * update. Success patches the cached Group, shows a toast and finishes the activity with
 * RESULT_OK, while an error shows a toast and leaves the screen open.
 */
package com.chinamobile.mcloud.client.groupshare.setting.editgroupname;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.app.tabpresenter.ITabPresenter;
import com.chinamobile.mcloud.client.groupshare.entity.GroupPortrait;
import com.chinamobile.mcloud.client.groupshare.groupsharenews.GroupAvatarsRepository;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.groupshare.data.Group;

import java.util.ArrayList;

public class GroupShareSettingEditGroupPresenter implements ITabPresenter,
        GroupShareSettingEditGroupViewController.Callback, GroupShareSettingEditGroupDataManager.OnDataCallback {
    private static final String TAG = "GroupShareSettingEditGroupPresenter";
    public static final String INTENT_FILTER = "com.chinamobile.mcloud.client.groupshare.setting.editgroupname" +
            ".GroupShareSettingEditGroupPresenter";
    private Context context;
    private GroupShareSettingEditGroupViewController viewController;
    private GroupShareSettingEditGroupDataManager dataManager;
    private String groupName;
    private String headUrl;
    private String groupId;

    public GroupShareSettingEditGroupPresenter(Context context) {
        this.context = context;
        viewController = new GroupShareSettingEditGroupViewController(context, this);
        dataManager = new GroupShareSettingEditGroupDataManager(context, this);
    }

    @Override
    public View getView() {
        return viewController.getView();
    }

    /**
     * go back
     */
    private void goBack() {
        // Acts only when the context is the edit activity; otherwise nothing happens.
        if (context instanceof GroupShareSettingEditGroupActivity) {
            GroupShareSettingEditGroupActivity activity = (GroupShareSettingEditGroupActivity) context;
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
    public void onDestroy() {
        // Called from the activity's onDestroy, so a spinner left by a pending request is
        // dismissed.
        viewController.hideSpinner();
    }

    @Override
    public void onGetDefaultAvatarsError(int errorCode) {
        LogUtil.i(TAG, "get avatars error");
        // On failure, the grid falls back to whatever portraits the repository can build from its
        // cache.
        viewController.setPortraitAdapterData(GroupAvatarsRepository.getInstance().getPortrait(context));
        viewController.hideSpinner();
    }

    @Override
    public void onGetDefaultAvatarsSuccess(ArrayList<GroupPortrait> portraits) {
        LogUtil.i(TAG, "get avatars success");
        viewController.setPortraitAdapterData(portraits);
        viewController.hideSpinner();
    }

    @Override
    public void onGoBack() {
        LogUtil.i(TAG, "on go back");
        goBack();
    }

    /**
     * save group following results of user's edit
     */
    @Override
    public void onSaveGroup(String groupName, String portraitUrl) {
        viewController.showSpinner();
        // Kept so onSaveGroupSuccess can copy them into the cached group. groupId comes from
        // setData and is null if setData never ran.
        this.groupName = groupName;
        this.headUrl = portraitUrl;
        dataManager.saveGroupShare(groupId, groupName, portraitUrl);
    }

    @Override
    public void onSaveGroupSuccess() {
        LogUtil.i(TAG, "save group success");
        viewController.hideSpinner();
        Group group = dataManager.getGroupFromRepository();
        // The cached group takes each of name and head URL only when that value is non-empty.
        // Otherwise it keeps its old value for that field.
        if (null != group) {
            // For example, saving only a new portrait with an empty name changes group.headUrl and
            // keeps the old groupName.
            if (!TextUtils.isEmpty(groupName)) {
                group.groupName = groupName;
            }
            if (!TextUtils.isEmpty(headUrl)) {
                group.headUrl = headUrl;
            }
        }
        ToastUtil.showDefaultToast(context, R.string.group_share_setting_group_member_save_success);
        goBack();
    }

    @Override
    public void onSaveGroupError(int errorCode) {
        LogUtil.i(TAG, "save group error");
        viewController.hideSpinner();
        // The error code goes to the same toast overload used above with a string resource.
        ToastUtil.showDefaultToast(context, errorCode);
    }

    /**
     * set data for this module
     */
    public void setData(String groupId, String groupName, String groupHeadUrl) {
        // Only the id is stored here; name and URL go straight to the view and are stored only
        // when a save starts.
        this.groupId = groupId;
        viewController.setViewData(groupName, groupHeadUrl);
        // The spinner is hidden again by whichever avatar callback fires.
        viewController.showSpinner();
        dataManager.getDefaultAvatars();
    }


}
