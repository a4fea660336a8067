/*
 * Styles a clickable text span with a caller-given color resource and no underline; a click only
 * runs the instrumentation enter, exit and tracking calls and does no other work.
 */
package com.chinamobile.mcloud.client.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented

public class MyClickableSpan extends ClickableSpan {

	private int colorRes = 0;

	private Context context;

	public MyClickableSpan(Context context, int clickableColor) {
		this.context = context;
		colorRes = clickableColor;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// A resource id of 0 means no lookup: the paint gets color 0, which is fully transparent.
		if (colorRes == 0) {
			ds.setColor(0);
		} else {
			int color = context.getResources().getColor(colorRes);
			ds.setColor(color);
		}
		// Runs after the superclass styling, so it overrides the underline that step turns on for
		// links.
		ds.setUnderlineText(false);
	}

}
