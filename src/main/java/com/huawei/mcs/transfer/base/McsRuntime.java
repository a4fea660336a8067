/*
 * init stores the application context and sets thread counts and timeouts in HttpConfig. finish
 * empties the McsTask operation list.
 */
package com.huawei.mcs.transfer.base;

import android.content.Context;

import com.huawei.mcs.transfer.api.patch.HttpConfig;

public final class McsRuntime {
    private static Context mContext;

    public static void finish() {
        McsTask.clean();
    }

    public static Context getContext() {
        return mContext;
    }

    public static void init(Context context) {
        // Held statically; getContext returns null until init has run.
        mContext = context;
        HttpConfig.setDownloadThreadNum(5);
        HttpConfig.setUploadThreadNum(5);
        HttpConfig.setCommonHttpThreadNum(10);
        HttpConfig.setConnectTimeout(6000);
        // These settings are pushed again on each call to init.
        HttpConfig.setReadTimeout(15000);
    }
}
