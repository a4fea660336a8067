/*
 * Fetches and changes group-share settings over the network and turns each response into an
 * OnDataCallback event, mostly posted to the main thread. Each request method reads the current
 * group from the GroupMemberSettingRepository singleton and passes it to GroupNetHelper or
 * GroupMemberNetHelper. Both helpers report back through the three Listener methods here.
 * onRequestSuccess dispatches on the request type and checks the server result code. Member
 * queries keep a requested count in currentGroupMemberTotalCount and are reissued with a larger
 * count when the server reports more members. A group must be saved into the repository first,
 * since every request method silently does nothing when it is null.
 */
package com.chinamobile.mcloud.client.groupshare.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.groupshare.logic.GroupMemberNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.logic.GroupShareNetCallback;
import com.chinamobile.mcloud.client.groupshare.logic.GroupSysCfgRepository;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.DeleteMembers;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.DeleteMembersRsp;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2Rsp;
import com.huawei.mcs.cloud.groupshare.grouprequest.DeleteGroup;
import com.huawei.mcs.cloud.groupshare.grouprequest.UpdateGroupV2;

import java.util.List;

public class GroupShareSettingDataManager implements GroupShareNetCallback.Listener {
    private static final String TAG = "GroupShareSettingDataManager";

    /**
     * Server result code for success; compared with TextUtils.equals, so a null resultCode counts
     * as a failure rather than throwing.
     */
    private static final String SUCCESS_RESULT_CODE = "0";
    /**
     * Member.isAdmin value that marks the group leader when the member list is reordered.
     */
    private static final int LABEL_LEADER = 1;

    /**
     * Success-path events are posted through this main-looper handler, so OnDataCallback methods
     * for results run on the UI thread.
     */
    private final Handler mainHandler;

    private Context context;
    private OnDataCallback callback;
    private GroupNetHelper groupNetHelper;
    private GroupMemberNetHelper groupMemberNetHelper;
    /**
     * Member count asked for in the next query; starts at 0, is raised to at least the configured
     * maximum by queryGroupMembers and to the server's total by onRequestSuccess, and is never
     * lowered in this instance.
     */
    private int currentGroupMemberTotalCount;

    public interface OnDataCallback {

        void onDissolveGroupSuccess();

        void onGroupShareSettingRequestErrorNotInGroup();

        void onGroupShareSettingRequestError(int errorStrId);

        void onGetMemberListSuccess(List<Member> memberList, boolean isLeader,int totalMemberCount);

        void onDeleteGroupSuccess();

        void onUpdateGroupInfoSuccess(boolean isAuditSet);
    }


    /**
     * Both helpers get this instance as listener, so every response from either helper comes back
     * through the onRequest methods below.
     */
    public GroupShareSettingDataManager(Context context, OnDataCallback callback) {
        this.context = context;
        this.callback = callback;
        groupNetHelper = new GroupNetHelper(this.context, this);
        groupMemberNetHelper = new GroupMemberNetHelper(this.context, this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onRequestWeakNet(GroupRequestTag tag, Object object) {
        LogUtil.e(TAG, "onRequestWeakNet:" + tag.reqType);
        callback.onGroupShareSettingRequestError(
                ErrorCodeUtil.groupSettingRequestError("-1"));
    }

    @Override
    public void onRequestFail(GroupRequestTag tag, Object object) {
        LogUtil.e(TAG, "onRequestFail:" + tag.reqType);
        callback.onGroupShareSettingRequestError(
                ErrorCodeUtil.groupSettingRequestError("-1"));
    }

    @Override
    public void onRequestSuccess(GroupRequestTag tag, Object object) {
        if (tag.reqType == GroupRequestTag.GroupMemberOperType.QUERY_MEMBER && object != null) {
            final QueryMembersV2Rsp queryMembersV2Rsp = ((QueryMembersV2) object).output;
            final Result queryMembersRspResult = queryMembersV2Rsp.result;
            if (queryMembersRspResult != null) {
                if (TextUtils.equals(SUCCESS_RESULT_CODE, queryMembersRspResult.resultCode)) {
                    // The cached group's membersCount is refreshed from the server total before
                    // deciding whether the list is complete.
                    Group group = GroupMemberSettingRepository.getInstance().getGroup();
                    if (group != null) {
                        group.membersCount = queryMembersV2Rsp.totalMemberCount;
                    }
                    // Example: 200 requested, server reports 350 in total, so the else branch
                    // stores 350 and queries again; the second response with 350 passes this
                    // check.
                    if (currentGroupMemberTotalCount >= queryMembersV2Rsp.totalMemberCount) {
                        final List<Member> memberList = queryMembersV2Rsp.memberList;
                        if (memberList != null) {
                            LogUtil.i(TAG, "query member list size: " + memberList.size());
                            int size = memberList.size();
                            // move the group leader to the head of the list
                            for (int i = 0; i < size; i ++) {
                                final Member member = memberList.get(i);
                                if (LABEL_LEADER == member.isAdmin) {
                                    memberList.add(0, memberList.remove(i));
                                    break;
                                }
                            }
                            // The reordered list is cached before the curMember check, so the
                            // repository holds it even when no event follows.
                            GroupMemberSettingRepository.getInstance().setMemberList(memberList);
                            final Member curMember = queryMembersV2Rsp.curMember;
                            // Without curMember the leader flag cannot be computed, so no event is
                            // posted for this response.
                            if (curMember == null) {
                                LogUtil.i(TAG, "query curMember is null ");
                                return;
                            }

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // isLeader is true when the current member's isAdmin is 1; a
                                    // null total is passed as 0.
                                    callback.onGetMemberListSuccess(memberList, curMember.isAdmin == 1,queryMembersV2Rsp.totalMemberCount!=null?queryMembersV2Rsp.totalMemberCount:0);
                                }
                            });
                        } else {
                            LogUtil.i(TAG, "query member list is null ");
                        }
                    } else {
                        // the group has more members than requested, query again with the full count
                        currentGroupMemberTotalCount = queryMembersV2Rsp.totalMemberCount;
                        // queryGroupMembers keeps the larger of this stored total and the
                        // configured maximum, so the new count is used.
                        queryGroupMembers();
                    }
                } else {
                    // Failure codes are handled on the main thread: the listed code goes to the
                    // not-in-group event, any other is mapped to a string id by ErrorCodeUtil.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(TextUtils.equals("1909011503",queryMembersRspResult.resultCode)){
                                callback.onGroupShareSettingRequestErrorNotInGroup();
                            }else{
                                callback.onGroupShareSettingRequestError(ErrorCodeUtil.groupSettingRequestError(queryMembersRspResult.resultCode));
                            }
                        }
                    });
                }
            }
        } else if (tag.reqType == GroupRequestTag.GroupMemberOperType.DELETE_MEMBER && object != null) {
            // Accounts that failed to be removed are only logged; the outcome is decided by the
            // overall result code.
            final DeleteMembersRsp output = ((DeleteMembers) object).output;
            final Result deleteMembersRspResult = output.result;
            List<AccountInfo> failAccountList = output.failAccountList;
            if(failAccountList!=null && !failAccountList.isEmpty()){
                LogUtil.i(TAG, "deleteMembers, fail account list size is " + failAccountList.size());
            }
            if (deleteMembersRspResult != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success is reported as onDeleteGroupSuccess; any of the three listed
                        // codes goes to the not-in-group event.
                        if (TextUtils.equals(SUCCESS_RESULT_CODE, deleteMembersRspResult.resultCode)) {
                            callback.onDeleteGroupSuccess();
                        } else if (TextUtils.equals("1909011503", deleteMembersRspResult.resultCode) || TextUtils.equals("1909011517", deleteMembersRspResult.resultCode)||TextUtils.equals("1909011518", deleteMembersRspResult.resultCode)) {
                            callback.onGroupShareSettingRequestErrorNotInGroup();
                        } else{
                            callback.onGroupShareSettingRequestError(ErrorCodeUtil.groupSettingRequestError(deleteMembersRspResult.resultCode));
                        }
                    }
                });
            }
        } else if (tag.reqType == GroupRequestTag.GroupOperType.DELETE_GROUP && object != null) {
            // Dissolve response: success reports onDissolveGroupSuccess, the two listed codes go
            // to the not-in-group event, others become a mapped error.
            final Result deleteGroupRspResult = ((DeleteGroup) object).output.result;
            if (deleteGroupRspResult != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(SUCCESS_RESULT_CODE, deleteGroupRspResult.resultCode)) {
                            callback.onDissolveGroupSuccess();
                        } else if (TextUtils.equals("1909011503", deleteGroupRspResult.resultCode) || TextUtils.equals("1909011517", deleteGroupRspResult.resultCode)) {
                            callback.onGroupShareSettingRequestErrorNotInGroup();
                        }else{
                            callback.onGroupShareSettingRequestError(ErrorCodeUtil.groupSettingRequestError(deleteGroupRspResult.resultCode));
                        }
                    }
                });
            }
        } else if ((tag.reqType == GroupRequestTag.GroupOperType.UPDATE_GROUP || tag.reqType == GroupRequestTag.GroupOperType.UPDATE_AUDIT_INFO ) && object != null) {
            final UpdateGroupV2 updateGroupV2 = (UpdateGroupV2) object;
            final Result updateGroupV2Result = updateGroupV2.output.result;
            if (updateGroupV2Result != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(SUCCESS_RESULT_CODE, updateGroupV2Result.resultCode)) {
                            callback.onUpdateGroupInfoSuccess(tag.reqType == GroupRequestTag.GroupOperType.UPDATE_AUDIT_INFO);
                        } else if (TextUtils.equals("1909011503", updateGroupV2Result.resultCode)) {
                            callback.onGroupShareSettingRequestErrorNotInGroup();
                        } else{
                            callback.onGroupShareSettingRequestError(ErrorCodeUtil.groupSettingRequestError(updateGroupV2Result.resultCode));
                        }
                    }
                });
            }
        }
    }

    public Group getGroupFromRepository() {
        return GroupMemberSettingRepository.getInstance().getGroup();
    }

    public List<Member> getMemberListFromRepository() {
        return GroupMemberSettingRepository.getInstance().getMemberList();
    }

    public void saveGroupForRepository(Group group) {
        GroupMemberSettingRepository.getInstance().setGroup(group);
    }

    /**
     * Empties the shared repository, so group and member list reads return whatever is saved
     * afterwards.
     */
    public void cleanGroupMemberSettingRepository() {
        GroupMemberSettingRepository.getInstance().clean();
    }

    public void queryGroupMembers() {
        // Example: configured maximum "200" and stored count 0 gives 200; after the server
        // reported 350 it stays 350. parseInt throws NumberFormatException if the configured value
        // is not an integer.
        currentGroupMemberTotalCount = Math.max(currentGroupMemberTotalCount, Integer.parseInt(GroupSysCfgRepository.getInstance().getGroupMemberMaxAmount()));
        Group group = GroupMemberSettingRepository.getInstance().getGroup();
        // With no cached group no request is sent and no event follows.
        if(group != null){
            groupMemberNetHelper.queryMember(group, currentGroupMemberTotalCount);
        }
    }

    /**
     * The owner account is built from the phone number in ConfigUtil; the response returns as
     * DELETE_GROUP.
     */
    public void dissolveGroup() {
        Group group = GroupMemberSettingRepository.getInstance().getGroup();
        if (group != null) {
            AccountInfo ownerAccountInfo = new AccountInfo();
            ownerAccountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
            groupNetHelper.deleteGroup(ownerAccountInfo, group.groupID);
        }
    }

    /**
     * Same owner account as dissolveGroup, but sent through the member helper to leave the group.
     */
    public void exitGroup() {
        Group group = GroupMemberSettingRepository.getInstance().getGroup();
        if (group != null) {
            AccountInfo ownerAccountInfo = new AccountInfo();
            ownerAccountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
            groupMemberNetHelper.exitGroup(group.groupID, ownerAccountInfo);
        }
    }

    public String getGroupMemberMaxAmountFromRepo() {
        return GroupSysCfgRepository.getInstance().getGroupMemberMaxAmount();
    }

    /**
     * Only the audit argument is set (1 on, 0 off) and the other fields are null; the
     * UPDATE_AUDIT_INFO tag makes success report isAuditSet as true.
     */
    public void updateAuditInfo(boolean hasAuditOfGroup) {
        Group group = GroupMemberSettingRepository.getInstance().getGroup();
        if (group != null) {
            AccountInfo ownerAccountInfo = new AccountInfo();
            ownerAccountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
            groupNetHelper.updateGroupV2(ownerAccountInfo, group.groupID, null, null, null, null, hasAuditOfGroup ? 1 : 0, null, null, GroupRequestTag.GroupOperType.UPDATE_AUDIT_INFO);
        }
    }
}
