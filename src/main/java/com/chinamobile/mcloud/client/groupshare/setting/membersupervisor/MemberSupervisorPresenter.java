/*
 * Connects the member-management screen's view controller to its data manager and to two local
 * broadcast receivers. onShow registers both receivers and shows the spinner, and onHide
 * unregisters them, so the two must be called in pairs. Data-manager callbacks read the member
 * list from the repository and push it into the view. A removal goes from the view's
 * onRemoveMember to the data manager and, on success, to a new member query. When the group is
 * missing, the view's dialog leads to onCanNotFindGroup, whose local broadcast comes back through
 * the presenter's own receiver to onShareGroupNotFind.
 */
package com.chinamobile.mcloud.client.groupshare.setting.membersupervisor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.app.tabpresenter.ITabPresenter;
import com.chinamobile.mcloud.client.groupshare.broadcast.CanNotFindShareGroupBroadcastReceiver;
import com.chinamobile.mcloud.client.groupshare.setting.GroupMemberSettingRepository;
import com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingBroadcastReceiver;
import com.chinamobile.mcloud.client.groupshare.view.GroupInviteFriendsActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Member;

import java.util.List;

public class MemberSupervisorPresenter implements ITabPresenter, MemberSupervisorViewController.Callback,
        MemberSupervisorDataManager.OnDataCallback, GroupShareSettingBroadcastReceiver.OnGroupShareSettingReceiverListener
        , CanNotFindShareGroupBroadcastReceiver.ShareGroupNotFindListener {
    private static final java.lang.String TAG = "MemberSupervisorPresenter";

    private Context                               context;
    private MemberSupervisorViewController        viewController;
    private LocalBroadcastManager                 localBroadcastManager;
    private GroupShareSettingBroadcastReceiver    groupShareSettingBroadcastReceiver;
    private CanNotFindShareGroupBroadcastReceiver canNotFindShareGroupBroadcastReceiver;
    /**
     * Holds the group id taken from the first member of the last non-empty list loaded by
     * showMemberSupervisor, and is null until then; onRemoveMember sends this value to the data
     * manager.
     */
    private String      groupId;
    private MemberSupervisorDataManager dataManager;

    public MemberSupervisorPresenter(Context context) {
        this.context = context;
        viewController = new MemberSupervisorViewController(this.context, this);
        dataManager = new MemberSupervisorDataManager(context, this);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Acts only when the context is a MemberSupervisorActivity: it sets RESULT_OK with an empty
     * intent and finishes; any other context makes this a no-op.
     */
    private void goBack() {
        if (context instanceof MemberSupervisorActivity) {
            MemberSupervisorActivity activity = (MemberSupervisorActivity) context;
            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public View getView() {
        return viewController.getView();
    }

    @Override
    public void onCanNotFindGroup() {
        // The action string matches the filter registered in onShow, so this broadcast reaches
        // this presenter's own receiver and ends in onShareGroupNotFind, but only while the
        // receivers are registered.
        localBroadcastManager.sendBroadcast(new Intent("com.chinamobile.mcloud.client.groupshare.broadcast.CanNotFindShareGroupBroadcastReceiver"));
    }

    @Override
    public void onDestroy() {
        // Only dismisses the spinner; the receivers are released in onHide, not here.
        viewController.hideSpinner();
    }

    @Override
    public void onGetMemberListSuccess() {
        LogUtil.i(TAG, "get member list success");
        showMemberSupervisor();
    }

    @Override
    public void onGoBack() {
        LogUtil.i(TAG, "on go back");
        goBack();
    }

    @Override
    public void onHide() {
        localBroadcastManager.unregisterReceiver(groupShareSettingBroadcastReceiver);
        localBroadcastManager.unregisterReceiver(canNotFindShareGroupBroadcastReceiver);
        viewController.hideSpinner();
    }

    @Override
    public void onInviteFriends() {
        LogUtil.i(TAG, "invite friends");
        // The group comes from the shared repository singleton rather than from this presenter's
        // state.
        Group group = GroupMemberSettingRepository.getInstance().getGroup();
        GroupInviteFriendsActivity.launch(context, group, "");
    }

    @Override
    public void onMemberSupervisorRequestError(int errorCode) {
        LogUtil.i(TAG, "request error");
        viewController.hideSpinner();
        ToastUtil.showDefaultToast(context, errorCode);
    }

    @Override
    public void onMemberSupervisorRequestErrorNotInGroup() {
        LogUtil.i(TAG, "request error for not in group");
        viewController.hideSpinner();
        // The dialog's confirm button calls back into onCanNotFindGroup.
        viewController.showDialogForNotFindGroup();
    }

    @Override
    public void onReloadGroupShareContent() {
        LogUtil.i(TAG, "reload group share content");
        viewController.showSpinner();
        // The spinner stays up until onGetMemberListSuccess or an error callback hides it.
        dataManager.queryGroupMembers();
    }

    @Override
    public void onRemoveMember(List<AccountInfo> accountInfoList) {
        viewController.showSpinner();
        // On failure the spinner is dismissed by onMemberSupervisorRequestError; on success it
        // stays up through the follow-up query.
        dataManager.removeMembers(groupId, accountInfoList);
    }

    @Override
    public void onRemoveMembersSuccess() {
        LogUtil.i(TAG, "remove member list success");
        ToastUtil.showDefaultToast(context, R.string.group_share_setting_group_member_remove_success_tip);
        // Reloads the list so the removed members disappear; showMemberSupervisor then hides the
        // spinner shown in onRemoveMember.
        dataManager.queryGroupMembers();
    }

    @Override
    public void onShareGroupNotFind() {
        //由 onCanNotFindGroup() 发出的广播触发
        LogUtil.i(TAG, "share group not find");
        ((MemberSupervisorActivity) context).finish();
    }

    @Override
    public void onShow() {
        // New receivers are created on every onShow, which replaces the references that onHide
        // later unregisters.
        groupShareSettingBroadcastReceiver = new GroupShareSettingBroadcastReceiver(MemberSupervisorPresenter.this);
        IntentFilter groupInviteFriendActFilter = new IntentFilter("com.chinamobile.mcloud.client.groupshare.view.GroupInviteFriendsActivity");
        localBroadcastManager.registerReceiver(groupShareSettingBroadcastReceiver, groupInviteFriendActFilter);

        canNotFindShareGroupBroadcastReceiver = new CanNotFindShareGroupBroadcastReceiver(MemberSupervisorPresenter.this);
        IntentFilter notFindShareGroupFilter = new IntentFilter("com.chinamobile.mcloud.client.groupshare.broadcast.CanNotFindShareGroupBroadcastReceiver");
        localBroadcastManager.registerReceiver(canNotFindShareGroupBroadcastReceiver, notFindShareGroupFilter);

        viewController.showSpinner();
    }

    public void showMemberSupervisor () {
        List<Member> memberList = dataManager.getMemberListFromRepository();

        // A null or empty list returns early, so the spinner stays visible and groupId keeps its
        // previous value.
        if (memberList == null || memberList.isEmpty()) return ;

        // The first member supplies the group id, and the view compares its account name with the
        // user's phone number to decide group-leader mode.
        Member member = memberList.get(0);
        groupId = member.getGroupID();
        /*从仓库中获取到的限制总人数*/
        String groupMemberMaxAmount = dataManager.getGroupMemberMaxAmountFromRepo();
        viewController.setContentData(member, groupMemberMaxAmount, memberList);
        viewController.hideSpinner();
    }

}
