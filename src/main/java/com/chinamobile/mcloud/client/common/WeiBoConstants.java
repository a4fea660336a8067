/*
 * Weibo OAuth settings: the app key, the redirect URL, and the scope, which is built by joining
 * strings into one comma-separated permission list.
 */
package com.chinamobile.mcloud.client.common;

public interface WeiBoConstants {
    /**
     * 微博应用的 APP_KEY
     */
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

    /**
     * 授权回调页
     */
    public static final String REDIRECT_URL = "http://www.sina.com";

    /**
     * OAuth2.0 授权时申请的 Scope 权限，多个权限用逗号分隔。
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

}
