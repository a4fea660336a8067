package com.chinamobile.mcloud.client.view.statusview.core;

import android.content.Context;
import android.view.View;

/**
 * 拿到某个状态视图后对它做设置
 */
public interface Transport {
    void order(Context context, View view);
}
