/*
 * Fetches and removes group members through GroupMemberNetHelper, which calls back into this class
 * as its GroupShareNetCallback.Listener. A query asks for up to currentGroupMemberTotalCount
 * members and repeats with a larger count while the server reports more. The final list, with the
 * leader moved to the front, is stored in the GroupMemberSettingRepository singleton. Results of
 * success responses are posted to the main thread through mainHandler and delivered to
 * OnDataCallback, while failure and weak-network responses call the callback directly.
 */
package com.chinamobile.mcloud.client.groupshare.setting.membersupervisor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.groupshare.logic.GroupMemberNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.logic.GroupShareNetCallback;
import com.chinamobile.mcloud.client.groupshare.logic.GroupSysCfgRepository;
import com.chinamobile.mcloud.client.groupshare.setting.GroupMemberSettingRepository;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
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

import java.util.List;

/**
 * 成员与权限设置页面 数据模块
 *
 */
public class MemberSupervisorDataManager implements GroupShareNetCallback.Listener {
    private static final String TAG = "MemberSupervisorDataManager";
    private static final String SUCCESS_RESULT_CODE = "0";
    private static final int LABEL_LEADER = 1;

    private Handler mainHandler;
    private Context context;
    private OnDataCallback callback;
    private GroupMemberNetHelper groupMemberNetHelper;
    /**
     * Member count asked for by the last query; it grows to the server's total until the whole
     * group fits in one response.
     */
    private int currentGroupMemberTotalCount;

    public MemberSupervisorDataManager(Context context, OnDataCallback callback) {
        this.context = context;
        this.groupMemberNetHelper = new GroupMemberNetHelper(context, this);
        this.callback = callback;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public String getGroupMemberMaxAmountFromRepo() {
        return GroupSysCfgRepository.getInstance().getGroupMemberMaxAmount();
    }

    public List<Member> getMemberListFromRepository() {
        return GroupMemberSettingRepository.getInstance().getMemberList();
    }

    @Override
    public void onRequestFail(GroupRequestTag reqTag, Object response) {
        LogUtil.e(TAG, "onRequestFail:" + reqTag.reqType);
        callback.onMemberSupervisorRequestError(ErrorCodeUtil.getDeleteGroupMemberError("-1"));
    }

    @Override
    public void onRequestSuccess(GroupRequestTag reqTag, Object response) {
        // response must be the QueryMembersV2 or DeleteMembers request object that matches
        // reqType; otherwise the cast throws.
        if (GroupRequestTag.GroupMemberOperType.QUERY_MEMBER == reqTag.reqType) {
            final QueryMembersV2Rsp queryMembersV2Rsp = ((QueryMembersV2) response).output;
            final Result queryMembersRspResult = queryMembersV2Rsp.result;
            if (queryMembersRspResult != null) {
                if (TextUtils.equals(SUCCESS_RESULT_CODE, queryMembersRspResult.resultCode)) {
                    // Example: with a configured maximum of 200, the first request asks for 200. A
                    // reported total of 250 stores 250 and queries again with max(250, 200) = 250,
                    // and the next response with total 250 is accepted.
                    if (currentGroupMemberTotalCount >= queryMembersV2Rsp.totalMemberCount) {
                        List<Member> memberList = queryMembersV2Rsp.memberList;
                        if (memberList != null) {
                            LogUtil.i(TAG, "query member list size: " + memberList.size());
                            // move the group leader to the top of the list
                            for (int i = 0, size = memberList.size(); i < size; i++) {
                                if (LABEL_LEADER == memberList.get(i).isAdmin) {
                                    memberList.add(0, memberList.remove(i));
                                    break;
                                }
                            }
                            // Stored before the callback, so onGetMemberListSuccess can read the
                            // list through getMemberListFromRepository.
                            GroupMemberSettingRepository.getInstance().setMemberList(memberList);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onGetMemberListSuccess();
                                }
                            });
                        } else {
                            // A null list ends the query with only a log entry and no callback.
                            LogUtil.i(TAG, "query member list is null ");
                        }
                    } else {
                        currentGroupMemberTotalCount = queryMembersV2Rsp.totalMemberCount;
                        queryGroupMembers();
                    }
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This result code goes to the not-in-group callback; any other
                            // failure code is mapped by ErrorCodeUtil.
                            if (TextUtils.equals("1909011503", queryMembersRspResult.resultCode)) {
                                callback.onMemberSupervisorRequestErrorNotInGroup();
                            } else {
                                callback.onMemberSupervisorRequestError(ErrorCodeUtil.groupSettingRequestError(queryMembersRspResult.resultCode));
                            }
                        }
                    });
                }
            }
        } else if (GroupRequestTag.GroupMemberOperType.DELETE_MEMBER == reqTag.reqType) {
            final DeleteMembersRsp deleteMembersRsp = ((DeleteMembers) response).output;
            final Result deleteMembersRspResult = deleteMembersRsp.result;
            List<AccountInfo> failAccountList = deleteMembersRsp.failAccountList;
            // Accounts the server could not remove are only logged; the overall result code
            // decides success.
            if (failAccountList != null && !failAccountList.isEmpty()) {
                LogUtil.i(TAG, "deleteMembers, fail account list size is " + failAccountList.size());
            }
            // A null result produces no callback at all.
            if (deleteMembersRspResult != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(SUCCESS_RESULT_CODE, deleteMembersRspResult.resultCode)) {
                            callback.onRemoveMembersSuccess();
                        } else if (TextUtils.equals("1909011503", deleteMembersRspResult.resultCode)) {
                            callback.onMemberSupervisorRequestErrorNotInGroup();
                        } else {
                            callback.onMemberSupervisorRequestError(ErrorCodeUtil.getDeleteGroupMemberError(deleteMembersRspResult.resultCode));

                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRequestWeakNet(GroupRequestTag reqTag, Object response) {
        LogUtil.e(TAG, "onRequestWeakNet:" + reqTag.reqType);
        callback.onMemberSupervisorRequestError(ErrorCodeUtil.getDeleteGroupMemberError("-1"));
    }

    public void queryGroupMembers() {
        String groupMemberMaxAmount = GroupSysCfgRepository.getInstance().getGroupMemberMaxAmount();
        // parseInt throws NumberFormatException if the configured maximum is not an integer
        // string; max keeps a larger total learned from an earlier response.
        currentGroupMemberTotalCount = Math.max(currentGroupMemberTotalCount, Integer.parseInt(groupMemberMaxAmount));
        Group group = GroupMemberSettingRepository.getInstance().getGroup();
        // Without a group in the repository, no request is sent and no callback follows.
        if (null != group) {
            groupMemberNetHelper.queryMember(group, currentGroupMemberTotalCount);
        }
    }

    public void removeMembers(final String groupID, final List<AccountInfo> memberAccountList) {
        // The operator account is built from the local phone number given by ConfigUtil.
        final AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
        // The request runs on a new thread from ThreadRunner; its result comes back through
        // onRequestSuccess or the failure callbacks.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                groupMemberNetHelper.removeMemberFromGroup(groupID, accountInfo, memberAccountList);
            }
        });
    }

    /**
     * Receives the results of this class; error codes come from ErrorCodeUtil.
     */
    public interface OnDataCallback {
        void onGetMemberListSuccess();

        void onRemoveMembersSuccess();

        void onMemberSupervisorRequestError(int errorCode);

        void onMemberSupervisorRequestErrorNotInGroup();
    }
}
