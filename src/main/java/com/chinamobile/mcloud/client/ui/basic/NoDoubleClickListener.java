/*
 * Click listener base that forwards a click to onNoDoubleClick only when more than 2500 ms have
 * passed since the last forwarded click on the same instance. Suppressed clicks still run the
 * instrumentation and tracking calls.
 */
package com.chinamobile.mcloud.client.ui.basic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

@NBSInstrumented
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 2500;
    private long lastClickTime = 0L;

    protected abstract void onNoDoubleClick(View view);

    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        long now = Calendar.getInstance().getTimeInMillis();
        // The comparison is strictly greater: clicks at t, t+2000 and t+2600 forward only the
        // first and third. lastClickTime starts at 0, so the first click passes.
        if (now - this.lastClickTime > 2500L) {
            this.lastClickTime = now;
            onNoDoubleClick(view);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
