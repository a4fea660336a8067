/*
 * Drives a group-share screen where the permission level (role ID) of the group's members is
 * chosen and sent to the server. The view controller calls back into batchSetRole and
 * queryGroupRoleStat. When an update succeeds, the presenter saves the new role in Preferences,
 * rewrites each cached member's roleID, refetches the group list and the member list, and logs a
 * record event. Most shared state passes through Preferences as Gson JSON: the cached group,
 * member list, current member, member count and leader flag. The roleId field holds the last role
 * the server accepted, and onBack returns it to the calling activity.
 */
package com.chinamobile.mcloud.client.groupshare.setting.grouplimits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.tabpresenter.ITabPresenter;
import com.chinamobile.mcloud.client.groupshare.GroupShareEntranceActivity;
import com.chinamobile.mcloud.client.groupshare.logic.GroupSysCfgRepository;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryGroupRoleStatOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryGroupV2Operator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryMembersV2Operator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.UpdateGroupV2Operator;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryGroupRoleStat;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryGroupRoleStatRsp;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2Rsp;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroupV2;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroupV2Rsp;
import com.huawei.mcs.cloud.groupshare.grouprequest.UpdateGroupV2;
import com.huawei.mcs.cloud.groupshare.grouprequest.UpdateGroupV2Rsp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GroupMemberLimitsSettingPresenter implements ITabPresenter, GroupMemberLimitsSettingViewController.Callback{

    private GroupMemberLimitsSettingViewController viewController;
    private Context context;
    private Group group;
    /**
     * Starts at 0 and changes only in batchSetRole's success branch, so leaving the screen without
     * a successful update sends 0 as the "role" extra.
     */
    private int roleId;  //返回上一页传递的数据

    public GroupMemberLimitsSettingPresenter(Context context) {
        this.context = context;
        // Passing this as the Callback lets the controller's actions reach batchSetRole and
        // queryGroupRoleStat.
        viewController = new GroupMemberLimitsSettingViewController(context, this);
    }

    /**
     * Decodes the cached member JSON into Member objects and collects each one's accountInfo. It
     * returns an empty list, not null, when nothing decodes or the list has no members.
     */
    private List<AccountInfo> getAccountInfoList() {
        String memberV2List = Preferences.getInstance(context).getMemberV2List();
        Type type = new TypeToken<List<Member>>() {
        }.getType();
        Gson g = new Gson();
        List<Member> list = g.fromJson(memberV2List, type);
        List<AccountInfo> accountInfoList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (Member member : list) {
                accountInfoList.add(member.accountInfo);
            }
        }
        return accountInfoList;
    }

    //查询群详情
    private void queryGroupV2() {
        QueryGroupV2Operator operator = new QueryGroupV2Operator(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object o) {
                QueryGroupV2 queryGroupV2 = (QueryGroupV2) o;
                QueryGroupV2Rsp result = queryGroupV2.output;
                // Only result code "0" with a non-null groupList overwrites the cached group list;
                // any other code, and both error callbacks, leave the old cache in place.
                if (result != null && result.result.resultCode.equals("0")) {
                    if (result.groupList != null) {
                        Gson g = new Gson();
                        String groupList = g.toJson(result.groupList);
                        Preferences.getInstance(context).putGroupList(groupList);
                    }
                }
            }

            @Override
            public void onWeakNetError(Object o) {

            }

            @Override
            public void onError(Object o) {

            }
        });
        // Queries the groups of the account tied to the current phone number: page 1, up to 200
        // groups, with the total count requested.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.accountName = ConfigUtil.getPhoneNumber(context);
        accountInfo.accountType = "1";
        PageParameter pageParameter = new PageParameter();
        pageParameter.pageNum = 1;
        pageParameter.pageSize = 200;
        pageParameter.isReturnTotal = "1";
        operator.setQueryParam(accountInfo, null, pageParameter);
        operator.doRequest();
    }

    /**
     * 获取群成员V2
     */
    private void queryMembersV2() {
        QueryMembersV2Operator operator = new QueryMembersV2Operator(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object o) {
                QueryMembersV2 queryMembersV2 = (QueryMembersV2) o;
                QueryMembersV2Rsp result = queryMembersV2.output;
                // resultCode stays null when there is no output, so the success test below cannot
                // call equals on a missing code.
                String resultCode = null;
                if (result != null) {
                    resultCode = result.result.resultCode;
                }
                if (result != null && resultCode != null && resultCode.equals("0") && result.memberList != null) {
                    // The server's total is stored separately from the list, so it can differ from
                    // memberList.size() when the list is truncated by the requested maximum.
                    int totalMembers = result.totalMemberCount;
                    Preferences.getInstance(context).putGroupMemberCount(totalMembers);
                    int size = result.memberList.size();
                    //查找群主放在头部
                    for (int i = 0; i < size; i++) {
                        if (1 == result.memberList.get(i).isAdmin) {
                            // remove(i) returns the admin and add(0, …) reinserts it at the front
                            // without changing the size. For example, [A, B, C(admin)] becomes [C,
                            // A, B]. The break stops after the first admin, since the indices have
                            // shifted.
                            result.memberList.add(0, result.memberList.remove(i));  //将群主放置到集合的头部
                            break;
                        }
                    }
                    // The leader flag is true only when the current member's isAdmin is exactly 1;
                    // any other value stores false.
                    int isAdmin = result.curMember.isAdmin;
                    if (1 == isAdmin) {
                        Preferences.getInstance(context).putGroupLeader(true);
                    } else {
                        Preferences.getInstance(context).putGroupLeader(false);
                    }
                    Gson g = new Gson();
                    String memberList = g.toJson(result.memberList);
                    String curMember = g.toJson(result.curMember);
                    Preferences.getInstance(context).putMemberV2List(memberList);
                    Preferences.getInstance(context).putCurMember(curMember);
                } else if (result != null && result.result.resultCode.equals("1909011503")) {
                    ToastUtil.showDefaultToast(context, "权限设置失败，部分用户已不存在");
                } else if (result != null && result.result.resultCode.equals("1909011517")) {
                    ToastUtil.showDefaultToast(context, "权限设置失败，该群已不存在");
                    // isReturnBack is set by batchSetRole when the update reported that the group
                    // is gone. Clearing it before finishing means the screen is closed and the
                    // group entrance opened at most once per flagged update. This cast requires
                    // the context to be GroupMemberLimitsSettingActivity.
                    if (isReturnBack) {
                        //返回彩云群列表
                        isReturnBack = false;
                        ((GroupMemberLimitsSettingActivity) context).finish();
                        GroupShareEntranceActivity.launch(context);
                    }
                } else {
                    ToastUtil.showDefaultToast(context, "系统错误设置失败，请稍后重试");
                }
            }

            @Override
            public void onError(Object o) {
                // The failure path reads the same two result codes as onSuccess and shows the same
                // toasts, so a server rejection looks the same whichever callback delivers it.
                QueryMembersV2 queryMembersV2 = (QueryMembersV2) o;
                QueryMembersV2Rsp result = queryMembersV2.output;
                if (result != null && result.result.resultCode.equals("1909011503")) {
                    ToastUtil.showDefaultToast(context, "权限设置失败，部分用户已不存在");
                } else if (result != null && result.result.resultCode.equals("1909011517")) {
                    ToastUtil.showDefaultToast(context, "权限设置失败，该群已不存在");
                    if (isReturnBack) {
                        //返回彩云群列表
                        isReturnBack = false;
                        ((GroupMemberLimitsSettingActivity) context).finish();
                        GroupShareEntranceActivity.launch(context);

                    }
                } else {
                    ToastUtil.showDefaultToast(context, "系统错误设置失败，请稍后重试");
                }

            }

            @Override
            public void onWeakNetError(Object o) {

            }
        });
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
        // Needs a cached group: the groupID passed below comes from this JSON, and the parsed
        // group is also kept in the group field.
        String curGroup = Preferences.getInstance(context).getGroup();
        Type type = new TypeToken<Group>() {
        }.getType();
        Gson g = new Gson();
        Group group = g.fromJson(curGroup, type);
        this.group = group;
        // The member limit comes from the system config as a string, and Integer.parseInt throws
        // NumberFormatException if it is not a plain integer.
        operator.setData(accountInfo, group.groupID, Integer.parseInt(GroupSysCfgRepository.getInstance().getGroupMemberMaxAmount()));
        operator.doRequest();
    }

    /**
     * 让本地的群成员权限与服务器端的一致
     * 存储与服务器同步的数据
     */
    private void updateMemberList(int roleID) {
        String curGroup = Preferences.getInstance(context).getMemberV2List();
        Type type = new TypeToken<List<Member>>() {
        }.getType();
        Gson g = new Gson();
        List<Member> list = g.fromJson(curGroup, type);
        if (list != null && list.size() > 0) {
            for (Member member : list) {
                // All members get the same roleID, because the role is set for the whole group at
                // once.
                member.roleID = roleID;  //更新群成员权限
            }
        }
        String jsonList = g.toJson(list);
        Preferences.getInstance(context).putMemberV2List(jsonList);
    }

    /**
     * 设置群成员的角色
     */
    @Override
    public void batchSetRole(String groupId, int roleID) {
        // Sends one group update carrying only the new role. On success it refreshes local caches
        // and server copies; on the two known rejection codes it refetches members so the cache
        // matches the server again.
        UpdateGroupV2Operator operator = new UpdateGroupV2Operator(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object o) {
                String type;
                UpdateGroupV2 updateGroupV2 = (UpdateGroupV2) o;
                UpdateGroupV2Rsp result = updateGroupV2.output;
                if (result != null && result.result.resultCode.equals("0")) {
                    LogUtil.d("UpdateGroupV2", result.toString());
                    // Both refetches are asynchronous, so the local writes below are not held up
                    // by them and their replies arrive later.
                    queryGroupV2();  //重新拉取群列表
                    // The role ID is stored globally and also kept in roleId for onBack.
                    Preferences.getInstance(context).putGroupMemberRoleID(roleID);  //更新群成员编辑权限
                    roleId = roleID;
                    updateMemberList(roleID);  //同步服务器端群成员权限
                    ToastUtil.showDefaultToast(context, "权限设置成功");
                    queryMembersV2();  //使用新权限拉取群成员
                    // Maps role IDs 1–3 to the record "Type" value. Any other ID leaves type
                    // empty, and no record event is sent.
                    if (roleID == 1) {
                        type = "1";
                    } else if (roleID == 2) {
                        type = "2";
                    } else if (roleID == 3) {
                        type = "3";
                    } else {
                        type = "";
                    }
                    if (!TextUtils.isEmpty(type)) {
                        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.SharedGroup.PermissionSettings.Control");
                        // Produces an event with extra text such as "Type:2" for role ID 2, and
                        // finish(true) completes it.
                        rp.builder().setDefault(context).setOther("Type:" + type);
                        rp.finish(true);
                    }
                } else if (result != null && result.result.resultCode.equals("1909011503")) {
                    ToastUtil.showDefaultToast(context, "权限设置失败，部分用户已不存在");
                    // The update was refused because some users no longer exist; refetching
                    // members brings the cached list back in line with the server.
                    queryMembersV2();
                } else if (result != null && result.result.resultCode.equals("1909011517")) {
                    ToastUtil.showDefaultToast(context, "权限设置失败，该群已不存在");
                    queryMembersV2();
                    // Tells the member query's callbacks that a "group no longer exists" reply
                    // should close this screen and open the group list.
                    isReturnBack = true;
                } else {
                    ToastUtil.showDefaultToast(context, "系统错误设置失败，请稍后重试");

                }
            }

            @Override
            public void onError(Object o) {
            }

            @Override
            public void onWeakNetError(Object o) {
                // A weak network is the only failure here that shows a message; generic errors end
                // silently.
                ToastUtil.showDefaultToast(context, "网络异常，请检查网络后重试");
            }
        });

        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
        // Every other update field is null, so only the group ID and role ID are sent.
        operator.setUpdateParam(accountInfo, groupId, null, null, null, null, null, roleID, null);
        operator.doRequest();
    }

    @Override
    public View getView() {
        return viewController.getView();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    /**
     * Set only after an update fails with the group-gone code, and cleared the first time a member
     * query acts on it.
     */
    private boolean isReturnBack = false;  //提示框返回标志
    @Override
    public void onBack() {
        // Only acts when hosted in GroupMemberLimitsSettingActivity. It returns RESULT_OK with the
        // last accepted roleId and finishes the activity; under any other host, back does nothing
        // here.
        if (context instanceof GroupMemberLimitsSettingActivity) {
            GroupMemberLimitsSettingActivity activity = (GroupMemberLimitsSettingActivity) context;
            Intent intent = new Intent();
            intent.putExtra("role", roleId);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * 获取各权限群成员
     */
    @Override
    public void queryGroupRoleStat(AccountInfo accountInfo,Group currentGroup) {
        QueryGroupRoleStatOperator operator = new QueryGroupRoleStatOperator(context,new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object o) {
                QueryGroupRoleStat rs = (QueryGroupRoleStat)o;
                QueryGroupRoleStatRsp result=rs.output;
                if (result!=null && result.result.resultCode.equals("0") && result.roleStatList!=null){
                    // The counts are handed over on the callback's thread, and only the view
                    // update is posted to the UI thread. The context must therefore be an Activity
                    // for runOnUiThread.
                    viewController.setGroupRoleStat(result.roleStatList);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewController.updateCostomLimits();
                        }
                    });
                }
            }

            @Override
            public void onWeakNetError(Object o) {
                // Unlike the other queries, this one warns on a weak network but stays silent on
                // other errors, leaving the counts already shown as they were.
                ToastUtil.showDefaultToast(context, "网络异常，请检查网络后重试");
            }

            @Override
            public void onError(Object o) {

            }
        });
        operator.setData(accountInfo,currentGroup);
        operator.doRequest();
    }

    public void refreshView(){
        // Lets the host activity ask the controller to redraw its custom member counts without
        // calling the controller directly.
        viewController.refreshCostomCount();
    }

    @Override
    public void onDestroy() {

    }
}
