/*
 * Holds fixed string keys, one for each scenario in which a permission explanation can appear.
 * Each constant has a distinct value of the form "key_permission_explain_in_" followed by a
 * scenario, so keys never clash.
 */
package com.chinamobile.mcloud.client.common;

public class PermissionExplainConstants {
    public static final String KEY_PERMISSION_EXPLAIN_IN_AUTO_LOGIN = "key_permission_explain_in_auto_login";  //自动登录界面说明中
    public static final String KEY_PERMISSION_EXPLAIN_IN_SMS_INVITE_FRIEND = "key_permission_explain_in_sms_invite_friend"; //邀请好友，用短信邀请
    public static final String KEY_PERMISSION_EXPLAIN_IN_FILE_SHARE_TO_FRIEND = "key_permission_explain_in_file_share_to_friend";    //文件选中分享到好友
    /**
     * This constant has no note like the ones around it. Its value follows the same pattern, with
     * group_invite_friend as the scenario.
     */
    public static final String KEY_PERMISSION_EXPLAIN_IN_GROUP_INVITE_FRIEND = "key_permission_explain_in_group_invite_friend";
    public static final String KEY_PERMISSION_EXPLAIN_IN_WECHAT_CONTACT_SHARE = "key_permission_explain_in_wechat_contact_share";  //微信好友分享
    public static final String KEY_PERMISSION_EXPLAIN_IN_WECHAT_MOMENT_SHARE = "key_permission_explain_in_wechat_moment_share";     //微信朋友圈分享
    public static final String KEY_PERMISSION_EXPLAIN_IN_QQ_CONTACT_SHARE = "key_permission_explain_in_qq_contact_share";           //QQ好友分享
    public static final String KEY_PERMISSION_EXPLAIN_IN_PASSWORD_LOCK = "key_permission_explain_in_password_lock";     //密码锁文件操作
    /**
     * Keys for the call log, SMS, contact and calendar backup scenarios, one each.
     */
    public static final String KEY_PERMISSION_EXPLAIN_IN_CALL_LOG_BACKUP = "key_permission_explain_in_call_log_backup";
    public static final String KEY_PERMISSION_EXPLAIN_IN_SMS_BACKUP = "key_permission_explain_in_sms_backup";
    public static final String KEY_PERMISSION_EXPLAIN_IN_CONTACT_BACKUP = "key_permission_explain_in_contact_backup";
    public static final String KEY_PERMISSION_EXPLAIN_IN_CALENDAR_BACKUP = "key_permission_explain_in_calendar_backup";
    /**
     * Key for general file sharing, separate from sharing a file to a friend.
     */
    public static final String KEY_PERMISSION_EXPLAIN_IN_FILE_SHARE = "key_permission_explain_in_file_share";
    /**
     * The constant name has no IN, but its value still contains "_in_", so any use must go by the
     * value shown here.
     */
    public static final String KEY_PERMISSION_EXPLAIN_THRIRD_APP = "key_permission_explain_in_third_app";    //第三方应用选择文件
}
