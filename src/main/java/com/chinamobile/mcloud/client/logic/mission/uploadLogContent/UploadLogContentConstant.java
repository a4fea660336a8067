/*
 * Code strings for UploadLogContentManager.uploadLog, which sends each one as the request's
 * subActionType; some codes are single digits and others six digits, and they are not listed in
 * numeric order.
 */
package com.chinamobile.mcloud.client.logic.mission.uploadLogContent;

public class UploadLogContentConstant {
    /**分享文件时间*/
    public static final String TYPE_SHARE_FILE_TIME = "4";
    /**创建或加入家庭相册*/
    public static final String TYPE_CREAT_OR_JOIN_FAMILY_ABLUM = "8";
    /**拥有三个或以上共享群组*/
    public static final String TYPE_HAVE_THREE_GROUP = "3";
    /**设置私密相册密码*/
    public static final String TYPE_SET_SAFE_BOX_PASSWORD = "7";
    /**上传微信文件夹*/
    public static final String TYPE_UPLOAD_WECHAT_FILE_SUCCESS = "6";
    /**开启通知栏消息*/
    public static final String TYPE_OPEN_NOTIFICATION = "710100";
    /**自动备份*/
    public static final String TYPE_AUTO_BACKUP = "710101";
    /**预览文件次数*/
    public static final String TYPE_PREVIEW_FILE = "710102";


}
