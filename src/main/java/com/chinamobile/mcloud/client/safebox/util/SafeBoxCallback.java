/*
 * Routes every failure through one check for an expired safe-box session before the subclass sees
 * it. Code "200000409" triggers SafeBoxGlobalManager's handler. A null err counts as not expired.
 * Subclasses always get the three-argument failure with the flag.
 */
package com.chinamobile.mcloud.client.safebox.util;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;

/**
 * 注释： 保险箱 请求回调（主要用来处理sid过期）
 */
public abstract class SafeBoxCallback<T> extends McloudCallback<T> {

    @Override
    public void failure(McloudError err, Throwable throwable) {
        boolean isSidExpire = err != null && "200000409".equals(err.errorCode);
        // sid过期统一处理
        if (isSidExpire) {
            SafeBoxGlobalManager.getInstance().handleSafeBoxSidExpired();
        }
        failure(err,throwable, isSidExpire);
    }

    public abstract void failure(McloudError err, Throwable throwable, boolean isSidExpire);
}
