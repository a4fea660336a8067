package com.chinamobile.mcloud.client.groupshare.logic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chinamobile.core.util.ArrayUtils;
import com.chinamobile.mcloud.client.groupshare.requestOperator.CreateGroupOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.CreateGroupV2Operator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.DeleteGroupOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.GetGroupSharePortraitOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryGroupLastFragOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryGroupOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryGroupV2Operator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryUserGroupRemindOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.UpdateGroupLatestReadStatusOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.UpdateGroupOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.UpdateGroupV2Operator;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.util.List;

/**
 * 群组消息的辅助类，会调用网络
 * 群分享的网络请求的入口
 *
 */

public class GroupNetHelper {

    private static final String TAG = "GroupNetHelper";
    private Context context;

    //群分享列表回调监听
    private GroupShareNetCallback.Listener listener;

    //请求类
    private CreateGroupOperator createGroupOperator;
    private CreateGroupV2Operator createGroupV2Operator;
    private UpdateGroupOperator updateGroupOperator;
    private UpdateGroupV2Operator updateGroupV2Operator;
    private DeleteGroupOperator deleteGroupOperator;
    private ShareGroupOperator shareGroupOperator;
    private QueryGroupOperator queryGroupOperator;
    private QueryGroupV2Operator queryGroupV2Operator;

    /**
     * Operators are created lazily on first use and then reused. Each callback, and its tag, is
     * therefore bound on that first call.
     */
    public GroupNetHelper(@NonNull Context context, @NonNull GroupShareNetCallback.Listener l) {
        this.context = context;
        this.listener = l;
    }

    /**
     * 创建群分享，群昵称在dest有
     * @param dest
     */
    public void createGroup(Group dest) {

        // A new tag is built on every call, but it only reaches the listener on the first call,
        // when the operator is created.
        GroupRequestTag tag = new GroupRequestTag();
        tag.reqType = GroupRequestTag.GroupOperType.CREATE_GROUP;


        if (createGroupOperator == null) {
            createGroupOperator = new CreateGroupOperator(context, new GroupShareNetCallback(tag, listener));
        }
        // The group info is set on the shared operator right before sending, so every call
        // overwrites the previous call's group.
        createGroupOperator.addGroupInfo(dest);
        createGroupOperator.doRequest();
    }

    /**
     * 创建群分享，添加群头像和描述
     * @param dest
     */
    public void createGroupV2(Group dest) {

        GroupRequestTag tag = new GroupRequestTag();
        tag.reqType = GroupRequestTag.GroupOperType.CREATE_GROUP;


        if (createGroupV2Operator == null) {
            createGroupV2Operator = new CreateGroupV2Operator(context, new GroupShareNetCallback(tag, listener));
        }
        createGroupV2Operator.addGroupInfo(dest);
        createGroupV2Operator.doRequest();
    }

    /**
     * 解散群分享
     */
    public void deleteGroup(@NonNull AccountInfo info, @NonNull String groupId) {

        // The tag is created together with the operator, so every delete reports to the listener
        // through this one tag instance.
        if (deleteGroupOperator == null) {
            GroupRequestTag tag = new GroupRequestTag();
            tag.reqType = GroupRequestTag.GroupOperType.DELETE_GROUP;

            deleteGroupOperator = new DeleteGroupOperator(context, new GroupShareNetCallback(tag, listener));
        }
        deleteGroupOperator.setDeleteParam(info, groupId);
        deleteGroupOperator.doRequest();
    }

    /**
     * 查询群分享
     * @param info
     * @param groupID
     * @param pageParam
     */
    public void queryGroup(@NonNull AccountInfo info, @Nullable String groupID, @NonNull PageParameter pageParam) {

        // groupID may be null. The operator receives it as is.
        if (queryGroupOperator == null) {
            GroupRequestTag tag = new GroupRequestTag();
            tag.reqType = GroupRequestTag.GroupOperType.QUERY_GROUP;

            queryGroupOperator = new QueryGroupOperator(context, new GroupShareNetCallback(tag, listener));
        }
        queryGroupOperator.setQueryParam(info, groupID, pageParam);
        queryGroupOperator.doRequest();
    }

    /**
     * 查询群分享
     * @param info
     * @param groupID
     * @param pageParam
     */
    public void queryGroupV2(@NonNull AccountInfo info, @Nullable List<String> groupID, @NonNull PageParameter pageParam) {

        if (queryGroupV2Operator == null) {
            GroupRequestTag tag = new GroupRequestTag();
            // V1 and V2 queries both use QUERY_GROUP, so listeners cannot tell them apart by
            // reqType alone.
            tag.reqType = GroupRequestTag.GroupOperType.QUERY_GROUP;

            queryGroupV2Operator = new QueryGroupV2Operator(context, new GroupShareNetCallback(tag, listener));
        }
        queryGroupV2Operator.setQueryParam(info, groupID, pageParam);
        queryGroupV2Operator.doRequest();
    }

    /**
     * 修改群分享
     * @param info
     * @param groupID
     * @param groupName
     * @param groupDesc
     * @param groupPortrait
     * @param auditStatus
     */
    public void updateGroup(@NonNull AccountInfo info, @NonNull String groupID,
                            String groupName, String groupDesc, String groupPortrait, int auditStatus) {

        if (updateGroupOperator == null) {
            GroupRequestTag tag = new GroupRequestTag();
            tag.reqType = GroupRequestTag.GroupOperType.UPDATE_GROUP;

            updateGroupOperator = new UpdateGroupOperator(context, new GroupShareNetCallback(tag, listener));
        }
        updateGroupOperator.setUpdateParam(info, groupID, groupName, groupDesc, groupPortrait, auditStatus);
        updateGroupOperator.doRequest();
    }

    public void updateGroupV2(@NonNull AccountInfo info, @NonNull String groupID,
                              String groupName, String groupDesc, String groupPortrait,
                              Integer isAudit, Integer uploadLimitSize,
                              Integer auditStatus, Integer isHide, GroupRequestTag.GroupOperType type) {

        // Only the type passed on the first call is stored in the tag. Later calls reuse the
        // operator and report that first type.
        if (updateGroupV2Operator == null) {
            GroupRequestTag tag = new GroupRequestTag();
            tag.reqType = type;

            updateGroupV2Operator = new UpdateGroupV2Operator(context, new GroupShareNetCallback(tag, listener));
        }
        updateGroupV2Operator.setUpdateParam(info, groupID, groupName,
                groupDesc, groupPortrait,isAudit, uploadLimitSize,
                auditStatus, isHide);
        updateGroupV2Operator.doRequest();
    }

    /**
     * 拉取社区默认头像
     */
    public void requestDefaultAvatas() {
        // This builds a fresh operator on each call, unlike the cached operators above.
        GroupRequestTag tag = new GroupRequestTag();
        tag.reqType = GroupRequestTag.GroupOperType.DEFAULT_PORTRAIT;

        new GetGroupSharePortraitOperator(context, new GroupShareNetCallback(tag, listener)).doRequest();
    }

    /**
     * 群分享数据分享,群分享的的底层
     * @param groupID
     * @param destCatalogID
     * @param catalogID
     * @param contentID
     */
    public void shareGroup(@Nullable String groupID, @Nullable String destCatalogID,
                           @Nullable List<String> catalogID, @Nullable List<String> contentID) {
        // One share request is sent per package item returned for the content and catalog IDs. An
        // empty result sends nothing.
        List<ArrayUtils.PackageItem> items = ArrayUtils.getPackage(contentID, catalogID);

        for (ArrayUtils.PackageItem item : items) {
            AccountInfo info = new AccountInfo();
            // If "phone_number" is not stored locally, the account name falls back to an empty
            // string.
            info.accountName = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
            info.accountType = "1";
            // One operator is shared by all items in the loop. Its parameters are overwritten for
            // each item just before each send.
            if (shareGroupOperator == null) {
                GroupRequestTag tag = new GroupRequestTag();
                tag.reqType = GroupRequestTag.GroupOperType.SHARE_GROUP;

                shareGroupOperator = new ShareGroupOperator(context, new GroupShareNetCallback(tag, listener));
            }
            // Arrays is the backport class, and asList wraps the item's catalog and content
            // arrays.
            shareGroupOperator.shareGroupParam(info, groupID, destCatalogID, Arrays.asList(item.catalogList), Arrays.asList(item.contentList));
            shareGroupOperator.doRequest();
        }
    }

    /**
     * 查询每个社群有没有未读
     */
    public void queryGroupLastFrag(AccountInfo accountInfo) {
        LogUtil.i(TAG, "queryGroupLastFrag");
        GroupRequestTag tag = new GroupRequestTag();
        tag.reqType = GroupRequestTag.GroupOperType.LAST_FRAG;
        // This creates a new operator per call, so repeated queries never share state.
        new QueryGroupLastFragOperator(context, new GroupShareNetCallback(tag, listener)).query(accountInfo);
    }

    /**
     * 查询社群最新消息的未阅读数，
     * groupId有就表示单个，没有查全部，catalogId有就不查上传目录的消息，
     * @param accountInfo
     * @param fileSource
     * @param groupId
     * @param catalogId
     */
    public void queryGroupNotReadMsg(AccountInfo accountInfo, Integer fileSource, String groupId, String catalogId) {
        LogUtil.i(TAG, "queryGroupNotReadMsg");
        GroupRequestTag tag = new GroupRequestTag();
        tag.reqType = GroupRequestTag.GroupOperType.GROUP_UNREAD_COUNT;

        // Each call gets its own operator, so concurrent unread-count queries keep their own
        // parameters.
        QueryUserGroupRemindOperator operator = new QueryUserGroupRemindOperator(context, new GroupShareNetCallback(tag, listener));
        operator.setQueryParam(accountInfo, fileSource, groupId, catalogId);
        operator.doRequest();
    }

    /**
     * 更新群最新消息的阅读状态
     * @param accountInfo
     * @param groupId
     * @param readType
     */
    public void updateReadStatus(@NonNull AccountInfo accountInfo, @NonNull String groupId, @NonNull Integer readType) {
        LogUtil.i(TAG, "updateReadStatus");
        GroupRequestTag tag = new GroupRequestTag();
        // Results come back tagged LAST_FRAG, not UPDATE_READ_STATUS, so listeners handle them in
        // the LAST_FRAG branch.
        tag.reqType = GroupRequestTag.GroupOperType.LAST_FRAG;

        UpdateGroupLatestReadStatusOperator operator = new UpdateGroupLatestReadStatusOperator(context, new GroupShareNetCallback(tag, listener));
        operator.query(accountInfo, groupId, readType);
    }
}
