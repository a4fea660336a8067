/* Stand-in for the old Weibo share SDK 3.x (com.sina.weibo.sdk), which no registry serves: only the members the project calls. */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean sendRequest(BaseRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
