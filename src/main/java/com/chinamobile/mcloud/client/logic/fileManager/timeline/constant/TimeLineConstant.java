/*
 * Groups the integer and string codes used by the timeline: an intent key, a screen mode, space
 * kinds, object kinds, event statuses, kinds of network fetch, event sources, sort filter strings,
 * event type numbers and server error codes. Each group is a nested interface, so its fields are
 * implicitly public static final and are referenced as TimeLineConstant.Group.NAME. The event type
 * and status numbers are the same codes listed in the comments on the eventType and status columns
 * of EventInfoCacheTable.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.constant;

/**
 * Holds only nested interfaces and declares no methods, so it serves as a namespace; several
 * groups reuse a name such as SHARE, UPLOAD or EDIT, so the group name must always be written out.
 */
public interface TimeLineConstant
{
    /**
     * Whoever puts the filter condition into an Intent and whoever reads it back must both use
     * this same key.
     */
    interface TimeLineIntent
    {
        /** 传递过滤条件的Intent键名 */
        String FILTER_CONDITION = "filterCondition";
    }

    /**
     * The two modes are plain ints, 0 and 1.
     */
    interface TimeLineActivityState
    {
        /** 普通模式 */
        int STATE_NORMAL = 0;
        
        /** 过滤模式 */
        int STATE_FILTER = 1;
    }
    
    /**
     * Space kinds are numbered from 1, so 0 is not a defined space here.
     */
    interface SpaceContext
    {
        /** 空间上下文(个人空间)。*/
        int SELF_SPACE = 1;
        
        /** 空间上下文(共享空间)。*/
        int SHARE_SPACE = 2;
        
        /** 空间上下文(商务旅行)。*/
        int BUSINESS_SPACE = 3;
    }

    /**
     * Object kinds are numbered from 1, in the same way as the space kinds.
     */
    interface EventObjectType
    {
        /** 对象类型:文件。*/
        int FILE = 1;
        
        /** 对象类型:文件夹。*/
        int FOLDER = 2;
    }

    /**
     * These three values are the ones the status column holds.
     */
    interface EventStatus
    {
        /** 事件状态:不可撤销的事件。*/
        int STATUS_IRREVOCABLE = 0;

        /** 事件状态:可撤销的事件。*/
        int STATUS_REVOCABLE = 1;
        
        /** 事件状态:已撤销的事件。*/
        int STATUS_REVOKED = 2;
    }
    
    /**
     * Each filtered fetch kind equals its unfiltered counterpart plus 3; for example, REFRESH is 1
     * and FILTER_REFRESH is 4, and MORE is 2 and FILTER_MORE is 5.
     */
    interface GetEventFromNetType
    {
        /** 从网络获取事件流类型:第一次获取 */
        int GET_EVENT_FROM_NET_FIRST = 0;

        /** 从网络获取事件流类型:下拉刷新 */
        int GET_EVENT_FROM_NET_REFRESH = 1;
        
        /** 从网络获取事件流类型:加载更多 */
        int GET_EVENT_FROM_NET_MORE = 2;
        
        /** 从网络获取事件流类型:加载第一页 */
        int GET_EVENT_FROM_NET_FILTER_FIRST = 3;
        
        /** 从网络获取事件流类型:过滤刷新 */
        int GET_EVENT_FROM_NET_FILTER_REFRESH = 4;
        
        /** 从网络获取事件流类型:加载更多 */
        int GET_EVENT_FROM_NET_FILTER_MORE = 5;
    }
    
    /**
     * These are strings, so they must be compared with equals; SourceType.SHARE is "share" and is
     * a different constant from EventSort.SHARE.
     */
    interface SourceType
    {
        /** 事件入口:外链访问。*/
        String OUTER_LINK = "outerlink";
        
        /** 事件入口:分享 */
        String SHARE = "share";
    }
    
    /**
     * All eight strings have the same length, and each holds exactly one '1' at a position no
     * other string uses; ALL has it first, and DELETE's '1' comes before EDIT's, so the positions
     * do not follow declaration order.
     */
    interface EventSort
    {
        /** 事件类型 上传*/
        String UPLOAD = "010000000000000000000000000000";
        
        /** 事件类型 编辑*/
        String EDIT = "000100000000000000000000000000";
        
        /** 事件类型 删除*/
        String DELETE = "001000000000000000000000000000";
        
        /** 事件类型 下载*/
        String DOWNLOAD = "000001000000000000000000000000";
        
        /** 事件类型 备份*/
        String BACKUP = "000000100000000000000000000000";
        
        /** 事件类型 分享*/
        String SHARE = "000010000000000000000000000000";
        
        /** 事件类型 其他*/
        String OTHER = "000000010000000000000000000000";
        
        /** 事件类型 全部*/
        String ALL = "100000000000000000000000000000";
    }
    
    /**
     * The numbers run from 1 to 39 in a row, then jump to 42, so no constant here takes 40 or 41.
     * REGISTER, 28, is the type that both delete methods of EventInfoCacheDao skip. The int
     * EventType.EDIT (4) is unrelated to the string EventSort.EDIT.
     */
    interface EventType
    {
        /** 路由器上传 */
        int UPLOAD = 1;
        
        /** 删除 */
        int DELETE = 2;
        
        /** 撤销删除 */
        int UNDO_DELETE = 3;
        
        /** 重命名 */
        int EDIT = 4;
        
        /** 撤销重命名 */
        int UNDO_EDIT = 5;
        
        /** 移动 */
        int MOVE = 6;
        
        /** 复制 */
        int COPY = 7;
        
        /** 重命名自然人相册 */
        int RENAME = 8;
        
        /** 同步备份 */
        int SYNC = 9;
        
        /** 获取外链 */
        int GET_OUTER_LINK = 10;
        
        /** 删除外链 */
        int DEL_OUTER_LINK = 11;
        
        /** 下载 */
        int DOWNLOAD = 12;
        
        /** 打包下载 */
        int PACKAGE_DOWNLOAD = 13;
        
        /** 存至网盘 */
        int SAVE_TO_DISK = 14;
        
        /** 发送分享 */
        int SEND_SHARE = 15;
        
        /** 接收分享 */
        int RECEIVE_SHARE = 16;
        
        /** 取消分享 */
        int CANCEL_SHARE = 17;
        
        /** 自动备份照片 */
        int AUTO_BACKUP_PHOTO = 18;
        
        /** 自动备份通讯录 */
        int AUTO_BACKUP_CONTACTS = 19;
        
        /** 自动备份短信  */
        int AUTO_BACKUP_MESSAGE = 20;
        
        /** 自动备份视频  */
        int AUTO_BACKUP_VIDEO = 21;
        
        /** 自动备份应用  */
        int AUTO_BACKUP_APP = 22;
        
        /** 自动备份日历 */
        int AUTO_BACKUP_CALENDAR = 23;
        
        /** 手动备份通讯录 */
        int MANUAL_BACKUP_CONTACTS = 24;
        
        /** 手动备份短信 */
        int MANUAL_BACKUP_MESSAGE = 25;
        
        /** 手动备份应用 */
        int MANUAL_BACKUP_APP = 26;
        
        /** 手动备份日历 */
        int MANUAL_BACKUP_CALENDAR = 27;
        
        /** 注册 */
        int REGISTER = 28;
        
        /** 恢复云相册 */
        int RECOVER_PHOTO = 29;
        
        /** 恢复通讯录 */
        int RECOVER_CONTACTS = 30;
        
        /** 恢复短信 */
        int RECOVER_MESSAGE = 31;
        
        /** 恢复视频 */
        int RECOVER_VIDEO = 32;
        
        /** 恢复应用 */
        int RECOVER_APP = 33;
        
        /** 手机相册上传 */
        int MANUAL_BACKUP_PHOTO = 34;
        
        /** 手机视频上传 */
        int MANUAL_BACKUP_VIDEO = 35;
        
        /** 释放空间 */
        int FREE_SPACE = 36;
        
        /** 创建文件夹 */
        int NEW_FOLDER = 37;
        
        /** 删除共享空间的照片 */
        int DELETE_SHARE = 38;
        
        /** 删除共享空间的消息 */
        int DELETE_MSG = 39;
        
        /** 删除应用记录*/
        int DELETE_APP = 42;
    }

    /**
     * The error codes are strings, not ints, so a response code has to be compared with equals.
     */
    interface ErrorCode
    {
        /** 通用错误码--socket ERROR */
        String SOCKET_ERROR_CODE = "1";
        
        /** 系统接口返回错误码--空间大小已达上限 */
        String BEYOND_SYSTEM_LIMIT = "200000504";
    }
}
