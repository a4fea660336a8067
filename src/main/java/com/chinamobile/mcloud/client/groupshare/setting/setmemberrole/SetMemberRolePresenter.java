/*
 * Drives the member role screen. It reads the cached group and member list from Preferences, hands
 * them to SetMemberRoleViewController, and answers the controller's callbacks with network
 * requests. A role change runs in a fixed order. updateGroupRole sends a group update, and only
 * its "0" result triggers batchSetRole. batchSetRole's success updates the cached list, re-queries
 * groups and members, and closes the screen with RESULT_OK. Group and member data reach this
 * screen only through Preferences as Gson JSON. Failures are shown as toasts, except one batch
 * code, which sets isRefresh so the member re-query relaunches the screen.
 */
package com.chinamobile.mcloud.client.groupshare.setting.setmemberrole;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.chinamobile.mcloud.client.framework.app.tabpresenter.ITabPresenter;
import com.chinamobile.mcloud.client.groupshare.logic.GroupSysCfgRepository;
import com.chinamobile.mcloud.client.groupshare.requestOperator.BatchSetMemberRoleOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryGroupV2Operator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryMembersV2Operator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.UpdateGroupV2Operator;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.ActivityCollector;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.BatchSetMemberRole;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2Rsp;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.UpdateMemberV2Rsp;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroupV2;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroupV2Rsp;
import com.huawei.mcs.cloud.groupshare.grouprequest.UpdateGroupV2;
import com.huawei.mcs.cloud.groupshare.grouprequest.UpdateGroupV2Rsp;

import java.util.List;

/**
 * Role-change actions from the view controller arrive here through its CallBack interface, while
 * the activity drives the ITabPresenter side.
 */
public class SetMemberRolePresenter implements ITabPresenter, SetMemberRoleViewController.CallBack {
    private SetMemberRoleViewController viewController;
    /**
     * Null until showMemberList parses it from Preferences. batchSetRole edits these same Member
     * objects in place and writes them back.
     */
    private List<Member> memberList;
    private Group group;
    /**
     * Role id given by the activity, kept so onRefresh can relaunch the screen with the same role.
     */
    private int memberRoleId;
    /**
     * Set only when a batch role change returns code 1909011503. The next successful member query
     * clears it and relaunches the screen.
     */
    private boolean isRefresh = false;
    private static final String TAG = "SetMemberRolePresenter";
    private Context context;


    public SetMemberRolePresenter(Context context) {
        this.context = context;
        this.viewController = new SetMemberRoleViewController(context, this);
    }

    /**
     * Fetches the first page of up to 200 groups for the account named by the stored phone number
     * and caches the list as JSON in Preferences. Nothing is cached unless the result code is "0"
     * and groupList is non-null.
     */
    private void queryGroupV2() {
        QueryGroupV2Operator queryGroupOperator = new QueryGroupV2Operator(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object object) {
                QueryGroupV2 queryGroupV2 = (QueryGroupV2) object;
                QueryGroupV2Rsp output = queryGroupV2.output;
                if (output != null) {
                    String isResultCode = "0";
                    if (output.result.resultCode.equals(isResultCode)) {
                        if (output.groupList != null) {
                            Gson gson = new Gson();
                            String contentString = gson.toJson(output.groupList);
                            Preferences.getInstance(context).putGroupList(contentString);
                        }
                    }

                }

            }

            @Override
            public void onWeakNetError(Object object) {
                ToastUtil.showDefaultToast(context, "网络异常，请检查网络后重试");

            }

            @Override
            public void onError(Object object) {
                // Two specific result codes each get their own toast; a null output or any other
                // code falls back to the generic system-error toast.
                QueryGroupV2 queryGroupV2 = (QueryGroupV2) object;
                QueryGroupV2Rsp output = queryGroupV2.output;
                if (output != null && output.result.resultCode.equals("1909011503")) {
                    ToastUtil.showDefaultToast(context, "权限设置失败，部分用户已不存在");
                } else if (output != null && output.result.resultCode.equals("1909011517")) {
                    ToastUtil.showDefaultToast(context, "权限设置失败，该群已不存在");
                } else {
                    ToastUtil.showDefaultToast(context, "系统错误设置失败，请稍后重试");
                }
            }
        });
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.accountName = ConfigUtil.getPhoneNumber(context);
        accountInfo.accountType = "1";
        PageParameter pageParameter = new PageParameter();
        pageParameter.pageNum = 1;
        pageParameter.pageSize = 200;
        pageParameter.isReturnTotal = "1";
        queryGroupOperator.setQueryParam(accountInfo, null, pageParameter);
        queryGroupOperator.doRequest();
    }

    /**
     * Reloads the group's members from the server for the group cached in Preferences. On success
     * it stores the member count, the leader flag, the reordered list and the current member.
     */
    private void queryMembersV2() {
        QueryMembersV2Operator queryMembersOperator = new QueryMembersV2Operator(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object object) {
                QueryMembersV2 queryMembersV2 = (QueryMembersV2) object;
                QueryMembersV2Rsp output = queryMembersV2.output;


                if (output != null) {
                    String isResultCode = "0";
                    if (output.result.resultCode != null && output.result.resultCode.equals(isResultCode)) {
                        if (output.memberList != null) {
                            int groupMemberCount = output.totalMemberCount;
                            Preferences.getInstance(context).putGroupMemberCount(groupMemberCount);
                            // Move the group admin to the top of the list
                            int i, isFind = -1;
                            int memberSize = output.memberList.size();
                            // Only the first member with isAdmin == 1 is moved. For example, in
                            // [A, B, C] with C the admin, index 2 is removed and reinserted at 0,
                            // giving [C, A, B]. With no admin, isFind stays -1 and the order is
                            // kept.
                            for (i = 0; i < memberSize; i++) {
                                if (1 == output.memberList.get(i).isAdmin) {
                                    isFind = i;
                                    break;
                                }
                            }
                            Member member;
                            if (isFind != -1) {
                                member = output.memberList.remove(isFind);
                                output.memberList.add(0, member);
                            }
                            // The leader flag follows the current user, not the moved admin, and
                            // is overwritten on every successful query.
                            if (output.curMember.isAdmin == 1) {
                                Preferences.getInstance(context).putGroupLeader(true);
                            } else {
                                Preferences.getInstance(context).putGroupLeader(false);
                            }


                            Gson gson = new Gson();
                            String memberListString = gson.toJson(output.memberList);
                            String curMemberString = gson.toJson(output.curMember);
                            // The reordered list replaces the cached one, which showMemberList
                            // reads the next time the screen is built.
                            Preferences.getInstance(context).putMemberV2List(memberListString);
                            Preferences.getInstance(context).putCurMember(curMemberString);

                            // Cleared before onRefresh, so one flagged query relaunches the screen
                            // at most once.
                            if (isRefresh) {
                                isRefresh = false;
                                onRefresh();
                            }
                        }
                    }
                }
            }

            @Override
            public void onWeakNetError(Object object) {
                ToastUtil.showDefaultToast(context, "网络异常，请检查网络后重试");

            }

            @Override
            public void onError(Object object) {
            }
        });
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
        String groupStr = Preferences.getInstance(context).getGroup();
        group = new Gson().fromJson(groupStr, new TypeToken<Group>() {
        }.getType());
        // The configured member limit must parse as an integer; otherwise parseInt throws before
        // any request is sent.
        queryMembersOperator.setData(accountInfo, group.groupID, Integer.parseInt(GroupSysCfgRepository.getInstance().getGroupMemberMaxAmount()));
        queryMembersOperator.doRequest();
    }

    /**
     * Acts only when the context is this activity. It returns RESULT_OK with an empty Intent to
     * whoever called launch, then finishes.
     */
    private void onGoBack() {
        if (context instanceof SetMemberRoleActivity) {
            SetMemberRoleActivity setMemberRoleActivity = (SetMemberRoleActivity) context;

            setMemberRoleActivity.setResult(Activity.RESULT_OK, new Intent());
            setMemberRoleActivity.finish();
        }
    }

    /**
     * Recreates the screen by finishing this instance and launching a new one with the same role
     * id, whose showMemberList then reads the list just stored by queryMembersV2. The context is
     * cast directly, so it must be a SetMemberRoleActivity.
     */
    private void onRefresh() {
        ((SetMemberRoleActivity) context).finish();
        SetMemberRoleActivity.launch(context, memberRoleId);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public View getView() {
        return viewController.getView();
    }

    /**
     * Configures the controller for this role, then shows the cached members. When Preferences
     * holds no list, Gson yields null and the content is left unset.
     */
    public void showMemberList(int memberRoleId) {
        this.memberRoleId = memberRoleId;
        viewController.showMemberRoleSetting(memberRoleId);
        viewController.setRoleDesc();

        String memberListString = Preferences.getInstance(context).getMemberV2List();
        memberList = new Gson().fromJson(memberListString, new TypeToken<List<Member>>() {
        }.getType());
        if (memberList != null) {
            viewController.setContentData(memberList, memberRoleId);
        }

    }

    /**
     * Sends one request that sets roleId for every account in accountInfoList within the cached
     * group. The callback then keeps the local member cache in step with the server.
     */
    @Override
    public void batchSetRole(List<AccountInfo> accountInfoList, int roleId) {
        BatchSetMemberRoleOperator batchSetMemberRoleOperator = new BatchSetMemberRoleOperator(context, new BaseFileOperation.BaseFileCallBack() {

            @Override
            public void onSuccess(Object object) {
                boolean isSuccess = false;
                BatchSetMemberRole batchSetMemberRole = (BatchSetMemberRole) object;
                UpdateMemberV2Rsp output = batchSetMemberRole.output;

                String isResultCode = "0";
                if (output != null && output.result.resultCode.equals(isResultCode)) {
                    LogUtil.d("BatchSetMemberRole", output.result.resultDesc);
                    isSuccess = true;
                    ToastUtil.showDefaultToast(context, "权限设置成功");
                    // Accounts are matched by reference (==), so only AccountInfo objects taken
                    // from these same Member instances get the new role. Every member is
                    // deselected either way.
                    for (Member member : memberList) {
                        for (AccountInfo accountInfo : accountInfoList) {
                            if (member.accountInfo == accountInfo) {
                                member.roleID = roleId;
                            }
                        }
                        member.setSelected(false);
                    }
                    String memberListString = new Gson().toJson(memberList);
                    Preferences.getInstance(context).putMemberV2List(memberListString);
                    // The stored group member role id is reset to 0 after a successful change.
                    Preferences.getInstance(context).putGroupMemberRoleID(0);

                } else if (output != null && output.result.resultCode.equals("1909011503")) {
                    ToastUtil.showDefaultToast(context, "权限设置失败，部分用户已不存在");
                    // With isRefresh set, the member re-query's success relaunches the screen once
                    // the fresh list has been stored.
                    isRefresh = true;
                    queryMembersV2();

                } else if (output != null && output.result.resultCode.equals("1909011517")) {
                    ToastUtil.showDefaultToast(context, "权限设置失败，该群已不存在");

                } else {
                    ToastUtil.showDefaultToast(context, "系统错误设置失败，请稍后重试");

                }
                // On success both queries are started and the screen closes straight away;
                // onGoBack does not wait for their callbacks.
                if (isSuccess) {
                    queryGroupV2();
                    queryMembersV2();
                    onGoBack();

                }
            }

            @Override
            public void onWeakNetError(Object object) {
                ToastUtil.showDefaultToast(context, "网络异常，请检查网络后重试");

            }

            @Override
            public void onError(Object object) {
                // Unlike the non-zero codes in onSuccess, none of these failures re-query members
                // or close the screen.
                BatchSetMemberRole batchSetMemberRole = (BatchSetMemberRole) object;
                UpdateMemberV2Rsp output = batchSetMemberRole.output;
                if (output != null && output.result.resultCode.equals("1909011503")) {
                    ToastUtil.showDefaultToast(context, "权限设置失败，部分用户已不存在");

                } else if (output != null && output.result.resultCode.equals("1909011517")) {
                    ToastUtil.showDefaultToast(context, "权限设置失败，该群已不存在");

                } else {

                    ToastUtil.showDefaultToast(context, "系统错误设置失败，请稍后重试");

                }
            }

        });
        // The caller is identified by the stored phone number, and the group is re-read from
        // Preferences so each request uses the currently cached group.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
        String groupStr = Preferences.getInstance(context).getGroup();
        group = new Gson().fromJson(groupStr, new TypeToken<Group>() {
        }.getType());
        batchSetMemberRoleOperator.setData(accountInfo, group.groupID, accountInfoList, roleId);
        batchSetMemberRoleOperator.doRequest();
    }

    /**
     * First step of a role change: it sends a group update that carries only the caller and the
     * group ID. Only a "0" result goes on to batchSetRole with the same accounts and role.
     */
    @Override
    public void updateGroupRole(List<AccountInfo> accountInfoList, int roleId) {
        UpdateGroupV2Operator updateGroupV2Operator = new UpdateGroupV2Operator(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object object) {
                UpdateGroupV2 updateGroupV2 = (UpdateGroupV2) object;
                UpdateGroupV2Rsp output = updateGroupV2.output;
                if (output != null) {
                    String isResultCode = "0";
                    if (output.result.resultCode.equals(isResultCode)) {
                        batchSetRole(accountInfoList, roleId);
                    } else if (output.result.resultCode.equals("1909011503")) {
                        ToastUtil.showDefaultToast(context, "权限设置失败，部分用户已不存在");

                    } else if (output.result.resultCode.equals("1909011517")) {
                        ToastUtil.showDefaultToast(context, "权限设置失败，该群已不存在");
                        // Besides the toast, this code calls ActivityCollector.finishAll, with
                        // which this activity registered in onCreate.
                        ActivityCollector.finishAll();
                    } else {
                        ToastUtil.showDefaultToast(context, "系统错误设置失败，请稍后重试");

                    }
                } else {
                    // A null output reaching the success callback is treated as a system error.
                    ToastUtil.showDefaultToast(context, "系统错误设置失败，请稍后重试");
                }

            }

            @Override
            public void onWeakNetError(Object object) {
                ToastUtil.showDefaultToast(context, "网络异常，请检查网络后重试");

            }

            @Override
            public void onError(Object object) {
                UpdateGroupV2 updateGroupV2 = (UpdateGroupV2) object;
                UpdateGroupV2Rsp output = updateGroupV2.output;
                if (output != null && output.result.resultCode.equals("1909011503")) {
                    ToastUtil.showDefaultToast(context, "权限设置失败，部分用户已不存在");

                } else if (output != null && output.result.resultCode.equals("1909011517")) {
                    ToastUtil.showDefaultToast(context, "权限设置失败，该群已不存在");

                } else {
                    ToastUtil.showDefaultToast(context, "系统错误设置失败，请稍后重试");

                }
                // Every error result closes the screen with RESULT_OK after its toast, whereas
                // errors in batchSetRole leave it open.
                onGoBack();
            }
        });
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
        String groupStr = Preferences.getInstance(context).getGroup();
        group = new Gson().fromJson(groupStr, new TypeToken<Group>() {
        }.getType());
        updateGroupV2Operator.setUpdateParam(accountInfo, group.groupID, null, null, null, null, null, 0, null);
        updateGroupV2Operator.doRequest();
    }

    /**
     * The controller handles back first, then onGoBack sets RESULT_OK and finishes. This is the
     * activity's whole back handling, since it skips super.onBackPressed.
     */
    @Override
    public void goBack() {
        viewController.onBackPressed();
        onGoBack();
    }
}
