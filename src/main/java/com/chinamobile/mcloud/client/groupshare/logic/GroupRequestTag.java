package com.chinamobile.mcloud.client.groupshare.logic;

import android.support.annotation.StringRes;

/**
 * 群空间的请求tag，标记群空间一些接口的请求状态和状态保存，用于区分网络回调的类型
 *
 */
public class GroupRequestTag {
    /**
     * This defaults to true for every new tag unless a caller clears it.
     */
    public boolean isRefresh = true;
    /**
     * Listeners switch on this to tell callbacks apart. Any enum implementing IGroupReqType can be
     * stored here.
     */
    public IGroupReqType reqType;

    public long reqTime;
    /**
     * 新的名称，当重新编辑文件夹名字时会有用处
     */
    public String newName;
    public String id;
    public boolean catalog;

    public String errorCode;
    @StringRes
    public int errorRes;
    /**
     * 根据类型来做不同的UI反应
     */
    public int type;

    /**
     * Group-level operations. CREATE_GROUP is used for both V1 and V2 group creation.
     */
    public enum GroupOperType implements IGroupReqType{
        CREATE_GROUP, //创建
        QUERY_GROUP, //查询，不同需求可能要重用，相同面可能要区分
        UPDATE_GROUP,
        UPDATE_AUDIT_INFO,
        DELETE_GROUP,
        DEFAULT_PORTRAIT,
        LAST_FRAG,
        UPDATE_READ_STATUS,
        SHARE_GROUP,
        GROUP_UNREAD_COUNT
    }

    public enum GroupContentOperType implements IGroupReqType{
        QUERY_CONTENT_LIST,//查询列表
        GET_UPLOAD_URL,
        GET_DOWNLOAD_URL,
        MODIFY_CONTENT,
        MODIFY_CATALOG,
        DEL_CONTENT,
        COPY_CONTENT,
        MOVE_CONTENT,
        CREATE_BATCH_OR_TASK,
        CANCEL_BATCH_OR_TASK,
        QUERY_BATCH_OPR_TASK_DETAIL
    }

    public enum GroupMemberOperType implements IGroupReqType{
        QUERY_MEMBER,
        DELETE_MEMBER,
        UPDATE_MEMBER,
        INVITE_MEMBER,
        GET_WX_URL,
        GET_QQ_URL,
        GET_MOMENTS_URL
    }


}
