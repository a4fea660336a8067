/* Stand-in for the old Weibo share SDK 3.x (com.sina.weibo.sdk), which no registry serves: only the members the project calls. */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
