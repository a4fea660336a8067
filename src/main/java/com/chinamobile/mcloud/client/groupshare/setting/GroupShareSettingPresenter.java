/*
 * Drives the group-share settings page by linking GroupShareSettingViewController, which reports
 * user actions through Callback, with GroupShareSettingDataManager, which reports network results
 * through OnDataCallback. Actions either open another activity with data from the cached group or
 * show a spinner and start a request. Each result hides the spinner and then shows data, a toast
 * or a dialog, or finishes the host activity. onShow registers a local receiver for the
 * can-not-find-group action and onHide unregisters it; onResume refreshes the audit message count.
 * The context must be a GroupShareSettingActivity, since several paths cast it to finish, and
 * cachingGroup must run before anything that reads the group.
 */
package com.chinamobile.mcloud.client.groupshare.setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.chinamobile.mcloud.client.framework.app.tabpresenter.ITabPresenter;
import com.chinamobile.mcloud.client.groupshare.audit.net.queryUserGroupMessageV2.QueryUserGroupMessageV2;
import com.chinamobile.mcloud.client.groupshare.audit.net.queryUserGroupMessageV2.QueryUserGroupMessageV2Operator;
import com.chinamobile.mcloud.client.groupshare.audit.net.queryUserGroupMessageV2.QueryUserGroupMessageV2Output;
import com.chinamobile.mcloud.client.groupshare.broadcast.CanNotFindShareGroupBroadcastReceiver;
import com.chinamobile.mcloud.client.groupshare.setting.editgroupname.GroupShareSettingEditGroupActivity;
import com.chinamobile.mcloud.client.groupshare.setting.editmembername.GroupShareSettingEditMemberNameActivity;
import com.chinamobile.mcloud.client.groupshare.setting.grouplimits.GroupMemberLimitsSettingActivity;
import com.chinamobile.mcloud.client.groupshare.setting.membersupervisor.MemberSupervisorActivity;
import com.chinamobile.mcloud.client.groupshare.view.GroupInviteFriendsActivity;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Member;

import java.util.List;

public class GroupShareSettingPresenter implements ITabPresenter, GroupShareSettingViewController.Callback, GroupShareSettingDataManager.OnDataCallback, CanNotFindShareGroupBroadcastReceiver.ShareGroupNotFindListener {
    private static final String TAG = "GroupShareSettingPresenter";

    /**
     * Local broadcast action sent after a successful dissolve or delete, just before the page
     * finishes.
     */
    public static final String INTENT_FILTER = "com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingPresenter";

    /**
     * Used to apply the audit message count on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private final LocalBroadcastManager localBroadcastManager;

    private Context context;
    private GroupShareSettingViewController viewController;
    private GroupShareSettingDataManager dataManager;
    private CanNotFindShareGroupBroadcastReceiver canNotFindShareGroupBroadcastReceiver;
    private QueryUserGroupMessageV2Operator mQueryUserGroupMessageV2Operator;

    /**
     * The view gets the configured member maximum as its default before any member query has run.
     */
    GroupShareSettingPresenter(Context context) {
        this.context = context;
        viewController = new GroupShareSettingViewController(context, this);
        dataManager = new GroupShareSettingDataManager(context, this);
        viewController.setGroupMemberMaxAmountDefault(dataManager.getGroupMemberMaxAmountFromRepo());
        localBroadcastManager = LocalBroadcastManager.getInstance(this.context);
    }

    @Override
    public View getView() {
        return viewController.getView();
    }

    /**
     * Invoked by the receiver registered in onShow; finishes the host activity.
     */
    @Override
    public void onShareGroupNotFind() {
        LogUtil.i(TAG, "share group not find");
        ((GroupShareSettingActivity) context).finish();
    }

    @Override
    public void inviteMore() {
        Group group = dataManager.getGroupFromRepository();
        if (group != null) {
            GroupInviteFriendsActivity.launchForGroupSettingPage(context, group);
        }
    }

    public void updateMemberRole(int member_roles) {
        viewController.setMemberRole(member_roles);
    }

    /**
     * Requires a cached group; the nickname is written into that shared object, so later reads
     * from the repository see it.
     */
    @Override
    public void updateNickNameForRepository(String nickName) {
        dataManager.getGroupFromRepository().optNickName = nickName;
    }

    @Override
    public void onNavigateToEditGroupNamePage() {
        Group group = dataManager.getGroupFromRepository();
        if (group != null) {
            GroupShareSettingEditGroupActivity.launch(context, group.groupID, group.groupName, group.headUrl);
        }
    }

    @Override
    public void onNavigateToGroupMemberSupervisorPage() {
        MemberSupervisorActivity.launch(context);
    }

    /**
     * Opens the limits page only when the stored member V2 list preference is non-empty; otherwise
     * the tap does nothing.
     */
    @Override
    public void onNavigateToMemberLimitsSettingPage() {
        if (!Preferences.getInstance(context).getMemberV2List().equals("")) {
            GroupMemberLimitsSettingActivity.launch(context);
        }
    }

    @Override
    public void onNavigateToEditMemberNamePage(Member curMember) {
        Group group = dataManager.getGroupFromRepository();
        if (group != null && curMember != null) {
            GroupShareSettingEditMemberNameActivity.launch(context, group.groupID, curMember.nickName);
        }
    }

    /**
     * The spinner shown here is hidden by whichever OnDataCallback method the response triggers.
     */
    @Override
    public void onDissolveGroup() {
        viewController.showSpinner();
        dataManager.dissolveGroup();
    }

    @Override
    public void onExitGroup() {
        viewController.showSpinner();
        dataManager.exitGroup();
    }

    @Override
    public void updateAuditInfo(boolean hasAuditOfGroup) {
        viewController.showSpinner();
        dataManager.updateAuditInfo(hasAuditOfGroup);
    }

    /**
     * Shows a dialog instead of finishing at once; the dialog's follow-up is handled by the view
     * controller.
     */
    @Override
    public void onGroupShareSettingRequestErrorNotInGroup() {
        LogUtil.i(TAG, "group share setting page request error for not in group");
        viewController.hideSpinner();
        viewController.showDialogForNotFindGroup();
    }

    /**
     * Sends INTENT_FILTER before finishing so listeners learn the group is gone.
     */
    @Override
    public void onDissolveGroupSuccess() {
        LogUtil.i(TAG, "dissolve group success");
        viewController.hideSpinner();
        localBroadcastManager.sendBroadcast(new Intent(INTENT_FILTER));
        ((GroupShareSettingActivity) context).finish();
    }

    /**
     * The argument is the string resource id produced by ErrorCodeUtil and is shown as a toast.
     */
    @Override
    public void onGroupShareSettingRequestError(int requestMaxAmount) {
        LogUtil.i(TAG, "group share setting page request default error");
        viewController.hideSpinner();
        ToastUtil.showDefaultToast(context, requestMaxAmount);
    }

    /**
     * The view also gets the configured member maximum and the server's total count.
     */
    @Override
    public void onGetMemberListSuccess(List<Member> memberList,boolean isLeader,int totalMemberCount) {
        LogUtil.i(TAG, "get member list success");
        Group group = dataManager.getGroupFromRepository();
        // With no cached group or an empty list this hides the spinner and returns without showing
        // data.
        if (group == null || memberList.isEmpty()) {
            viewController.hideSpinner();
            return;
        }
        viewController.showGroupShareSettingData(group, dataManager.getGroupMemberMaxAmountFromRepo(), memberList,isLeader,totalMemberCount);
        viewController.hideSpinner();
    }

    /**
     * Same path as a dissolve: broadcast, then finish.
     */
    @Override
    public void onDeleteGroupSuccess() {
        LogUtil.i(TAG, "delete group success");
        viewController.hideSpinner();
        localBroadcastManager.sendBroadcast(new Intent(INTENT_FILTER));
        ((GroupShareSettingActivity) context).finish();
    }

    /**
     * The audit switch is toggled on any update success, but the toast appears only when the audit
     * setting was the one changed.
     */
    @Override
    public void onUpdateGroupInfoSuccess(boolean isAuditSet) {
        viewController.hideSpinner();
        viewController.changeAuditSwitch();
        if(isAuditSet){
            ToastUtil.showDefaultToast(context,"入群审核开关设置成功");
        }
    }

    @Override
    public void onGoBack() {
        LogUtil.i(TAG, "onGoBack");
        ((GroupShareSettingActivity) context).finish();
    }

    /**
     * Sends the action this page's own receiver listens for while shown, then finishes.
     */
    @Override
    public void onCanNotFindGroup() {
        Intent cantFindGroupBroadcast = new Intent("com.chinamobile.mcloud.client.groupshare.broadcast.CanNotFindShareGroupBroadcastReceiver");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(cantFindGroupBroadcast);
        ((GroupShareSettingActivity) context).finish();
    }

    public void loadGroupMembers() {
        dataManager.queryGroupMembers();
    }

    /**
     * Clears first so a previous group's member list is not kept alongside the new group.
     */
    public void cachingGroup(Group group){
        dataManager.cleanGroupMemberSettingRepository();
        dataManager.saveGroupForRepository(group);
    }

    /**
     * The spinner stays until a member-list result arrives; a new receiver is created on each show
     * and removed in onHide.
     */
    @Override
    public void onShow() {
        LogUtil.i(TAG, "onShow");
        viewController.showSpinner();
        canNotFindShareGroupBroadcastReceiver = new CanNotFindShareGroupBroadcastReceiver(this);
        localBroadcastManager.registerReceiver(canNotFindShareGroupBroadcastReceiver, new IntentFilter("com.chinamobile.mcloud.client.groupshare.broadcast.CanNotFindShareGroupBroadcastReceiver"));
    }

    @Override
    public void onHide() {
        LogUtil.i(TAG, "onHide");
        localBroadcastManager.unregisterReceiver(canNotFindShareGroupBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        viewController.cleanViewData();
    }

    /**
     * The view refreshes before the audit count is queried again.
     */
    public void onResume() {
        viewController.onResume();
        queryAuditMessage();
    }

    /**
     * The operator is built once and reused, so its callback stays bound to the group read on the
     * first call; later calls only change the group id sent.
     */
    private void queryAuditMessage() {
        final Group group = dataManager.getGroupFromRepository();
        if(group==null){
            return;
        }
        if (mQueryUserGroupMessageV2Operator == null) {
            mQueryUserGroupMessageV2Operator = new QueryUserGroupMessageV2Operator(context, new BaseFileOperation.BaseFileCallBack() {
                @Override
                public void onWeakNetError(Object msg) {
                    LogUtil.d(TAG, "queryMessageCnt onWeakNetError");
                }

                @Override
                public void onError(Object msg) {
                    LogUtil.d(TAG, "queryMessageCnt onError");
                }

                @Override
                public void onSuccess(Object msg) {
                    LogUtil.d(TAG, "queryAuditMessage onSuccess");
                    final QueryUserGroupMessageV2Output output = ((QueryUserGroupMessageV2) msg).mOutput;
                    // The count is set here on the callback thread, then set again on the main
                    // thread, where a missing list resets it to 0.
                    if (output != null && output.getUserGroupMessagefoList() != null) {
                        group.auditMsgCount = output.getUserGroupMessagefoList().size();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(output!=null && output.getUserGroupMessagefoList()!=null){
                                group.auditMsgCount = output.getUserGroupMessagefoList().size();
                            }else{
                                group.auditMsgCount = 0;
                            }
                            // The view reads the updated auditMsgCount from the group.
                            viewController.updateAuditMsg();
                        }
                    });

                }
            });
        }
        // The group id is set on each call before sending, so a reused operator queries the
        // current group.
        mQueryUserGroupMessageV2Operator.setParam(group.groupID);
        mQueryUserGroupMessageV2Operator.doRequest();
    }
}
