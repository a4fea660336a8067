package com.chinamobile.mcloud.client.start.tasks.launch;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

/**
 * 营销服务器地址：登录前尚未从服务器下发时使用默认地址
 */
public class InitMarketServerTask extends Task {
    private static final String TAG = "InitMarketServerTask";

    @Override
    public void run() {
        if (TextUtils.isEmpty(McsConfig.get(McsConfig.INFO_MARKET_URL))) {
            McsConfig.setString(McsConfig.INFO_MARKET_URL, GlobalConstants.Common.MARKET_ACTIVE_URL);
        }
        LogUtil.i(TAG, "market server: " + McsConfig.get(McsConfig.INFO_MARKET_URL));
    }
}
