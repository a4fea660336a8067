/*
 * Base click listener that drops any click arriving within 400 ms of the previous one and passes
 * the rest to onSingleClick. Subclasses implement onSingleClick, and onClick is final so the
 * interval check always runs.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.create;

import android.os.SystemClock;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 防重复点击
 */
@NBSInstrumented
public abstract class OnSingleClickListener implements View.OnClickListener {

    //上次点击的时间
    private long lastClickTime;


    /**
     * 间隔时间
     */
    private static final long MIN_CLICK_INTERVAL = 400L;

    @Override
    @SensorsDataInstrumented
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        long currentClickTime = SystemClock.uptimeMillis();
        // lastClickTime moves on every click, even a dropped one, and the gap must be strictly
        // over 400 ms. For taps at 1000, 1300 and 1800 ms, the 1300 tap is dropped (300) and the
        // 1800 tap passes (500).
        long elapsedTime = currentClickTime - lastClickTime;
        lastClickTime = currentClickTime;
        if (elapsedTime > MIN_CLICK_INTERVAL)
            onSingleClick(v);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 点击方法
     *
     * @param v view
     */
    public abstract void onSingleClick(View v);
}
