/*
 * Sends the group-member network requests (exit, invite, member and role queries, nickname
 * updates, batched removal and invitation links) and reports each outcome to the listener given at
 * construction. Each outcome carries a GroupRequestTag whose reqType names the operation. Delete,
 * invite, query and update operators are built on first use and kept, so their callback keeps the
 * first tag and listener. Batched removal splits the members into groups of 20, issues them from
 * one new thread and blocks the caller on a CountDownLatch until each batch has answered.
 * Invitation-link results are tagged per channel and checked for a zero result code, and Moments
 * links add a follow-up query for the expiry time. Role rights and group role data are cached in
 * Preferences rather than reported.
 */
package com.chinamobile.mcloud.client.groupshare.logic;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.groupshare.requestOperator.DeleteMembersOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.GenerateInvitationUrlOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.InviteMemberOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryGroupRoleListOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryMembersV2Operator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.UpdateMemberOperator;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.GenerateInvitationUrl;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryGroupRoleList;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryGroupRoleListRsp;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryInviteInfo;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryInviteInfoReq;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 协作人信息页面的网络请求
 */

public class GroupMemberNetHelper {

    private static final String TAG = "GroupMemberNetHelper";
    private Context context;
    /**
     * Built lazily by exitGroup and then reused; removeMemberFromGroup creates its own operator
     * per batch instead of using this field.
     */
    private DeleteMembersOperator deleteMembersOperator;
    /**
     * Like the other operator fields, created on the first call with the tag made then; later
     * calls only change the request parameters.
     */
    private InviteMemberOperator inviteMemberOperator;
    private QueryMembersV2Operator queryMembersOperator;
    private UpdateMemberOperator updateMemberOperator;
    /**
     * Receives every outcome except role queries; the batch and invitation-URL listeners forward
     * to it after their own handling.
     */
    private GroupShareNetCallback.Listener listener;
    /**
     * Channel codes matched against the channelType given to generaURL; any other value is only
     * logged by the URL listener.
     */
    private static final String CHANNEL_WX = "2";
    private static final String CHANNEL_QQ = "3";
    private static final String CHANNEL_MOMENTS = "4";

    /**
     * 一次性批量删除的成员数目最大值
     */
    private static final int MAX_COUNT_FOR_REMOVE_MEMBER = 20;
    /**
     * 多线程删除，倒计数
     */
    private CountDownLatch countDownLatch;
    /**
     * 计数完成，值为0
     */
    private static final int COUNT_DOWN_LATCH_FINISH = 0;

    /**
     * 代表要发送多少次请求
     */
    private int removeMemberBatchCount;

    /**
     * 批量发送请求的listener
     */
    private GroupShareNetCallback.Listener batchRemoveMemberListener = new GroupShareNetCallback.Listener() {
        // Each failing batch counts down and is forwarded at once, so several batches can each
        // report a failure.
        @Override
        public void onRequestFail(GroupRequestTag tag, Object data) {
            LogUtil.i(TAG, "batch remove member onRequestFail ");
            countDownLatch.countDown();
            listener.onRequestFail(tag, data);
        }

        // Only the callback that brings the count to zero forwards success, so with three batches
        // the listener sees at most one success, and none when the last callback to count down is
        // a failure or weak-network result.
        @Override
        public void onRequestSuccess(GroupRequestTag tag, Object data) {
            LogUtil.i(TAG, "batch remove member success ");
            countDownLatch.countDown();
            if (COUNT_DOWN_LATCH_FINISH == countDownLatch.getCount()) {
                listener.onRequestSuccess(tag, data);
            }
        }

        // Like failures, weak-network results are forwarded per batch and also count down.
        @Override
        public void onRequestWeakNet(GroupRequestTag tag, Object data) {
            LogUtil.i(TAG, "batch remove member onRequestWeakNet ");
            countDownLatch.countDown();
            listener.onRequestWeakNet(tag, data);
        }
    };

    public GroupMemberNetHelper(@NonNull Context context, @NonNull GroupShareNetCallback.Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Reuses the shared delete operator and passes a null member list, so only the group and
     * account are sent; the outcome is tagged DELETE_MEMBER.
     */
    public void exitGroup(String groupID, AccountInfo accountInfo) {
        LogUtil.i(TAG, "exitGroup");
        GroupRequestTag requestTag = new GroupRequestTag();
        requestTag.reqType = GroupRequestTag.GroupMemberOperType.DELETE_MEMBER;
        if (deleteMembersOperator == null) {
            deleteMembersOperator = new DeleteMembersOperator(context, new GroupShareNetCallback(requestTag, listener));
        }
        deleteMembersOperator.setDeleteMemberParam(groupID, accountInfo, null);
        deleteMembersOperator.doRequest();
    }

    /**
     * Builds a new operator per call. The tag starts without a reqType, which
     * GenerateInvitationUrlListener fills in from channelType before forwarding. The captured
     * account and group are needed for the Moments follow-up query.
     */
    public void generaURL(AccountInfo accountInfo, String channelType, String groupID) {
        LogUtil.i(TAG, "generaURL");
        GenerateInvitationUrlOperator generateInvitationUrlOperator = new GenerateInvitationUrlOperator(context, new GroupShareNetCallback(new GroupRequestTag(), new GenerateInvitationUrlListener(channelType, accountInfo, groupID)));
        generateInvitationUrlOperator.invite(accountInfo, channelType, groupID);
    }

    /**
     * The tag created here is used only when the operator is first built; every call sets it to
     * INVITE_MEMBER anyway, so the reported type stays the same.
     */
    public void inviteMember(@NonNull AccountInfo inviter, @NonNull List<AccountInfo> invitees, @NonNull String groupID) {
        LogUtil.i(TAG, "inviteMember");
        GroupRequestTag requestTag = new GroupRequestTag();
        requestTag.reqType = GroupRequestTag.GroupMemberOperType.INVITE_MEMBER;
        if (inviteMemberOperator == null) {
            inviteMemberOperator = new InviteMemberOperator(context, new GroupShareNetCallback(requestTag, listener));
        }
        inviteMemberOperator.invite(inviter, invitees, groupID);
    }

    /**
     * The querying account is the phone number from ConfigUtil; group must be non-null since its
     * groupID is read, and pageNum is passed through unchanged.
     */
    public void queryMember(Group group, int pageNum) {
        LogUtil.i(TAG, "queryMember");
        GroupRequestTag requestTag = new GroupRequestTag();
        requestTag.reqType = GroupRequestTag.GroupMemberOperType.QUERY_MEMBER;

        if (queryMembersOperator == null) {
            queryMembersOperator = new QueryMembersV2Operator(context, new GroupShareNetCallback(requestTag, listener));
        }
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
        queryMembersOperator.setData(accountInfo, group.groupID, pageNum);
        queryMembersOperator.doRequest();
    }

    /**
     * A successful reply only stores roleRightRelList as JSON in Preferences; errors and
     * weak-network results are ignored, and the listener is never called.
     */
    public void queryMemberRole(Group group) {
        QueryGroupRoleListOperator operator = new QueryGroupRoleListOperator(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object obj) {
                QueryGroupRoleList queryGroupRoleList = (QueryGroupRoleList) obj;
                QueryGroupRoleListRsp rsp = queryGroupRoleList.output;
                // When the reply or its role list is null, putMemberRightList is not called.
                if (rsp != null && rsp.roleRightRelList != null) {
                    Gson gson = new Gson();
                    String json = gson.toJson(rsp.roleRightRelList);
                    Preferences.getInstance(context).putMemberRightList(json);
                }
            }

            @Override
            public void onError(Object obj) {

            }

            @Override
            public void onWeakNetError(Object obj) {
            }
        });
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
        operator.setData(accountInfo, group.groupID);
        operator.doRequest();
    }

    /**
     * 先转成多个list，然后在新线程中分批发送请求,一次性最多删除20个,等待所有批次完成
     */
    public void removeMemberFromGroup(final String groupID, final AccountInfo accountInfo, final List<AccountInfo> accountInfoList) {
        LogUtil.i(TAG, "removeMemberFromGroup");
        // accountInfoList must be non-null; an empty list is still handled as one batch.
        int size = accountInfoList.size();
        // Ceiling of size / 20, except that size 0 gives 1: size 45 gives 2 + 1 = 3, size 40 gives
        // 2 + 0 = 2, and size 0 gives 0 + 1 = 1.
        removeMemberBatchCount = size / MAX_COUNT_FOR_REMOVE_MEMBER + (size != 0 && size % MAX_COUNT_FOR_REMOVE_MEMBER == 0 ? 0 : 1);
        final List<List<AccountInfo>> accountInfoListGroup = new ArrayList<>();
        List<AccountInfo> accountInfoListInternal = new ArrayList<>();
        // Counting from 1 makes i % 20 == 0 close a batch after every twentieth member, so 45
        // members become batches of 20, 20 and 5.
        for (int i = 1; i <= size; i++) {
            AccountInfo temp = accountInfoList.get(i - 1);
            accountInfoListInternal.add(temp);
            if (i % MAX_COUNT_FOR_REMOVE_MEMBER == 0) {
                accountInfoListGroup.add(accountInfoListInternal);
                accountInfoListInternal = new ArrayList<>();
            }
        }
        // Adds the final partial batch; for a multiple of 20 it is empty and skipped, so the group
        // count matches removeMemberBatchCount.
        if (!accountInfoListInternal.isEmpty()) {
            accountInfoListGroup.add(accountInfoListInternal);
        }
        LogUtil.i(TAG, "remove member batch count: " + removeMemberBatchCount);
        // The latch starts at the batch count and drops once per callback of any kind, so the wait
        // below ends after every batch has answered.
        countDownLatch = new CountDownLatch(removeMemberBatchCount);
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                // Starts as an empty list so that, for an empty input, the single batch sends an
                // empty member list instead of indexing the empty group list.
                List<AccountInfo> currAccountInfoList = new ArrayList<>();
                for (int i = 0;i < removeMemberBatchCount;i++) {
                    if (!accountInfoListGroup.isEmpty()) {
                        currAccountInfoList = accountInfoListGroup.get(i);
                    }
                    GroupRequestTag requestTag = new GroupRequestTag();
                    requestTag.reqType = GroupRequestTag.GroupMemberOperType.DELETE_MEMBER;
                    // Each batch gets its own operator and DELETE_MEMBER tag, all reporting
                    // through batchRemoveMemberListener, which counts the latch down.
                    DeleteMembersOperator deleteMembersOperator = new DeleteMembersOperator(context, new GroupShareNetCallback(requestTag, batchRemoveMemberListener));
                    deleteMembersOperator.setDeleteMemberParam(groupID, accountInfo, currAccountInfoList);
                    LogUtil.i(TAG, "current request accountInfoList size: " + currAccountInfoList.size());
                    deleteMembersOperator.doRequest();
                }
            }
        });
        // Blocks the calling thread until every batch has reported back. An interrupt is only
        // logged, and the method then returns.
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogUtil.i(TAG, "the current thread is interrupted while waiting");
        }
    }

    /**
     * The operator is built once, and its parameters are replaced before every request, so each
     * call sends the current group, account and nickname.
     */
    public void saveMemberNickName(String groupID, AccountInfo accountInfo, String userNickName) {
        LogUtil.i(TAG, "saveMemberNickName");
        GroupRequestTag requestTag = new GroupRequestTag();
        requestTag.reqType = GroupRequestTag.GroupMemberOperType.UPDATE_MEMBER;
        if (updateMemberOperator == null) {
            updateMemberOperator = new UpdateMemberOperator(context, new GroupShareNetCallback(requestTag, listener));
        }
        updateMemberOperator.setUpdateMemberParam(groupID, accountInfo, userNickName);
        updateMemberOperator.doRequest();
    }

    public void setGroupRoleID(Group group) {
        // Reads the cached group list back into Group objects; the TypeToken supplies the generic
        // List type Gson needs.
        String groupJson = Preferences.getInstance(context).getGroupList();
        Gson groupGson = new Gson();
        List<Group> list = groupGson.fromJson(groupJson, new TypeToken<List<Group>>() {
        }.getType());
        // Returns without writing anything when the stored JSON parses to null or no group is
        // given.
        if (list == null || group == null) {
            return;
        }
        // The loop does not stop at a match, so if several entries share the groupID, the last one
        // with a roleID wins.
        for (Group item : list) {
            if (item.groupID.equals(group.groupID)) {
                // An entry whose roleID is null is skipped. Otherwise its role ID is saved, and
                // the entry itself is saved as JSON as the current group.
                if (item.roleID != null) {
                    int roleID = item.roleID;
                    Preferences.getInstance(context).putGroupMemberRoleID(roleID);
                    String curGroupJson = new Gson().toJson(item);
                    Preferences.getInstance(context).putGroup(curGroupJson);
                }
            }
        }
    }

    /**
     * 生成邀请链接请求的回调
     */
    class GenerateInvitationUrlListener implements GroupShareNetCallback.Listener {
        /**
         * Captured at creation: channelType chooses the reqType for every callback, and the
         * Moments follow-up query needs the account and group.
         */
        private String channelType;
        private AccountInfo accountInfo;
        private String groupId;

        public GenerateInvitationUrlListener(String channelType, AccountInfo accountInfo, String groupID) {
            this.channelType = channelType;
            this.accountInfo = accountInfo;
            this.groupId = groupID;
        }

        /**
         * Failures are forwarded with the channel's reqType; an unrecognised channel is only
         * logged and the listener is not called.
         */
        @Override
        public void onRequestFail(GroupRequestTag tag, Object data) {
            LogUtil.i(TAG, "generaURL onRequestFail");
            switch (channelType) {
                case CHANNEL_WX:
                    tag.reqType = GroupRequestTag.GroupMemberOperType.GET_WX_URL;
                    listener.onRequestFail(tag, data);
                    break;
                case CHANNEL_QQ:
                    tag.reqType = GroupRequestTag.GroupMemberOperType.GET_QQ_URL;
                    listener.onRequestFail(tag, data);
                    break;
                case CHANNEL_MOMENTS:
                    tag.reqType = GroupRequestTag.GroupMemberOperType.GET_MOMENTS_URL;
                    listener.onRequestFail(tag, data);
                    break;
                default:
                    LogUtil.e(TAG, "switch to default,wrong chanel");
                    break;
            }
        }

        @Override
        public void onRequestSuccess(GroupRequestTag tag, Object data) {
            LogUtil.i(TAG, "generaURL onRequestSuccess");
            switch (channelType) {
                case CHANNEL_WX:
                    tag.reqType = GroupRequestTag.GroupMemberOperType.GET_WX_URL;
                    if (data != null && data instanceof GenerateInvitationUrl && ((GenerateInvitationUrl) data).output.result.resultCode.equals("0")) {
                        String url = ((GenerateInvitationUrl) data).output.invitationUrl;
                        // The three markers share one preference and are checked in order, so the
                        // last one present wins: msgId over inviteID over messageID. Each value is
                        // everything after the first occurrence of its marker, so
                        // messageID=abc&x=1 gives abc&x=1.
                        if (url.contains("messageID=")) {
                            String MessageID = url.split("messageID=", 2)[1];
                            Preferences.getInstance(context).putGroupInviteMessageID(MessageID);
                        }
                        if (url.contains("inviteID=")) {
                            String inviteID = url.split("inviteID=", 2)[1];
                            Preferences.getInstance(context).putGroupInviteMessageID(inviteID);
                        }
                        if (url.contains("msgId=")) {
                            String msgId = url.split("msgId=", 2)[1];
                            Preferences.getInstance(context).putGroupInviteMessageID(msgId);
                        }
                        listener.onRequestSuccess(tag, data);
                    } else {
                        LogUtil.i(TAG, "generaURL onRequestSuccess but result is invalid");
                        listener.onRequestFail(tag, data);
                    }
                    break;
                // QQ links are only validated and forwarded; nothing is parsed or stored.
                case CHANNEL_QQ:
                    tag.reqType = GroupRequestTag.GroupMemberOperType.GET_QQ_URL;
                    if (data != null && data instanceof GenerateInvitationUrl && ((GenerateInvitationUrl) data).output.result.resultCode.equals("0")) {
                        listener.onRequestSuccess(tag, data);
                    } else {
                        LogUtil.i(TAG, "generaURL onRequestSuccess but  result is invalid");
                        listener.onRequestFail(tag, data);
                    }
                    break;
                case CHANNEL_MOMENTS:
                    tag.reqType = GroupRequestTag.GroupMemberOperType.GET_MOMENTS_URL;
                    // After validation, the success is held back until a QueryInviteInfo request
                    // returns, so its invalidTime can be copied into the output.
                    if (data != null && data instanceof GenerateInvitationUrl && ((GenerateInvitationUrl) data).output.result.resultCode.equals("0")) {

                        QueryInviteInfo req = new QueryInviteInfo("", new CommonMcsCallback(new McsCallback() {
                            @Override
                            public int mcsCallback(Object o, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
                                // Every event, success or not, ends in onRequestSuccess; the
                                // follow-up can only add the expiry time and never turns a valid
                                // link into a failure.
                                switch (mcsEvent) {
                                    case success:
                                        try {
                                            // An empty invitation list or a missing output throws
                                            // here; the exception is printed and the link is still
                                            // reported without invalidTime.
                                            String invalidTime = ((QueryInviteInfo) mcsRequest).output.invitationInfoList.get(0).invalidTime;
                                            ((GenerateInvitationUrl) data).output.invalidTime = invalidTime;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        listener.onRequestSuccess(tag, data);
                                        break;
                                    default:
                                        listener.onRequestSuccess(tag, data);
                                }
                                return 0;
                            }
                        }));
                        // Asks for the first page of up to 20 invitations, though only the first
                        // entry's invalidTime is read.
                        PageParameter pageParameter = new PageParameter();
                        pageParameter.pageNum = 1;
                        pageParameter.pageSize = 20;
                        pageParameter.isReturnTotal = "0";
                        req.input = new QueryInviteInfoReq();
                        req.input.accountInfo = accountInfo;
                        req.input.groupID = groupId;
                        req.input.pageParameter = pageParameter;
                        // The messageID filter is added only when the generated link carries one;
                        // otherwise the query goes out without it.
                        if (data != null
                                && ((GenerateInvitationUrl) data).output != null
                                && ((GenerateInvitationUrl) data).output.messageID != null) {
                            req.input.messageID = ((GenerateInvitationUrl) data).output.messageID;
                        }
                        // The listener is notified later, from the QueryInviteInfo callback, not
                        // from this method.
                        req.send();

                    } else {
                        LogUtil.i(TAG, "generaURL onRequestSuccess but result is invalid");
                        listener.onRequestFail(tag, data);
                    }
                    break;
                // An unrecognised channel is only logged; neither success nor failure reaches the
                // listener.
                default:
                    LogUtil.e(TAG, "switch to default,wrong chanel");
                    break;
            }
        }

        /**
         * Weak-network results are forwarded under the same channel-based reqType as failures.
         */
        @Override
        public void onRequestWeakNet(GroupRequestTag tag, Object data) {
            LogUtil.i(TAG, "generaURL onRequestWeakNet");
            switch (channelType) {
                case CHANNEL_WX:
                    tag.reqType = GroupRequestTag.GroupMemberOperType.GET_WX_URL;
                    listener.onRequestWeakNet(tag, data);
                    break;
                case CHANNEL_QQ:
                    tag.reqType = GroupRequestTag.GroupMemberOperType.GET_QQ_URL;
                    listener.onRequestWeakNet(tag, data);
                    break;
                case CHANNEL_MOMENTS:
                    tag.reqType = GroupRequestTag.GroupMemberOperType.GET_MOMENTS_URL;
                    listener.onRequestWeakNet(tag, data);
                    break;
                default:
                    LogUtil.e(TAG, "switch to default,wrong chanel");
                    break;
            }

        }
    }

}
