/*
 * Click listener that wraps another listener: it runs the wrapped one first, then triggers every
 * optimize conversion stored for the clicked button's identifier, with network and analytics
 * instrumentation calls around the whole click.
 */
package com.calnenix.mobile.analytics;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
class WTOnClickListener implements View.OnClickListener {

    private View.OnClickListener onClickListener = null;

    WTOnClickListener(View.OnClickListener clickListener)
    {
        onClickListener = clickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(onClickListener != null)
        {
            onClickListener.onClick(v);
            // When the wrapped listener is itself a WTOnClickListener, it has already fired the
            // conversions, so this layer closes its instrumentation and returns to avoid
            // triggering them twice.
            if (onClickListener instanceof WTOnClickListener) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        }
        // The clicked view must be a WTOptButton, otherwise this cast throws ClassCastException.
        String wtIdentifier = ((WTOptButton)v).getWtIdentifier();
        WTOptimizeManager opt = WTOptimizeManager.sharedManager();
        for (WTOptConversion conversion : opt.getStore().getOptimizeDatabase().getConversionsForWtIdentifier(wtIdentifier))
        {
            opt.triggerConversionEvent(conversion.testAlias, conversion.projectLocation, conversion.conversionPoint);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
