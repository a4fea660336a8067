/*
 * A popup task that shows a two-step guide overlay on the main menu. It points first at the button
 * bar and then at the tab container. The overlay closes when it is clicked or after a 15-second
 * timer. Closing cancels the timer and reports the task as dismissed.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.menu.MenuActivityGuideManager;
import com.chinamobile.mcloud.client.view.guide.Lighter;
import com.chinamobile.mcloud.client.view.guide.interfaces.OnLighterListener;
import com.chinamobile.mcloud.client.view.guide.interfaces.OnLighterViewClickListener;
import com.chinamobile.mcloud.client.view.guide.parameter.LighterParameter;
import com.chinamobile.mcloud.client.view.guide.parameter.MarginOffset;
import com.chinamobile.mcloud.client.view.guide.shape.CircleShape;
import com.chinamobile.mcloud.client.view.guide.shape.RectShape;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GuideTask extends PopupTask {
	private Activity activity;
	private Handler handler;
	private MenuActivityGuideManager guideManager;
    public GuideTask (Activity activity,Handler handler, MenuActivityGuideManager guideManager , String taskName) {
        super(taskName);
		this.activity = activity;
		this.handler = handler;
		this.guideManager = guideManager;
    }

    @Override
    public void popup() {
		CircleShape circleShape = new CircleShape(25);
		//设置View的内容区域范围
		RectF rectF = new RectF(10, 0, 10, 0);
		circleShape.setViewRect(rectF);

		// The background colour 0x60000000 is black with alpha 0x60, so the screen shows through
		// dimly. Each LighterParameter adds one highlight step with its own tip layout, shape and
		// offsets.
		Lighter lighter = Lighter.with(activity).setBackgroundColor(0x60000000).setIsRemoveLastView(false)
				.addHighlight(new LighterParameter.Builder()
						.setHighlightedViewId(R.id.cl_btnbar)
						//引导布局的资源id
						.setTipLayoutId(R.layout.guide_sigin_tips)
						//高亮控件的形状
						.setLighterShape(new RectShape(80, 80, 0))
						.setTipViewRelativeDirection(3)
						.setTipViewRelativeOffset(new MarginOffset(0, 120, 10, 0))
						.setShapeYOffset(-15)
						.setShapeYOffset(-15)
						.build())
				.addHighlight(new LighterParameter.Builder()
						.setHighlightedViewId(R.id.tab_ll_container)
						.setTipLayoutId(R.layout.guide_file_tips)
						.setLighterShape(new RectShape(80, 80, 0))
						.setTipViewRelativeDirection(2)
						.setTipViewRelativeOffset(new MarginOffset(0, 0, 30, 10))
						.setShapeXOffset(-15)
						.build());
		// Shares the same Runnable instance with the show and dismiss callbacks, so
		// removeCallbacks can cancel exactly this timer.
		final Runnable autoDismiss = new Runnable() {
			@Override
			public void run() {
				lighter.dismiss();
			}
		};
		lighter.setOnLighterListener(new OnLighterListener() {
			@Override
			public void onDismiss() {
				// Handler.removeCallbacks drops every pending post of this Runnable. A manual
				// dismiss therefore leaves no timer behind, even if onShow posted it more than
				// once.
				handler.removeCallbacks(autoDismiss);
				notifyDimissed();
			}

			@Override
			public void onShow(int viewId) {
				// The timer starts when a highlight is shown, not when popup() is called. 15000 ms
				// gives 15 seconds.
				handler.postDelayed(autoDismiss, 15000);
			}
		    });
		lighter.setOnClickListener(new OnLighterViewClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View view) {
							// The instrumentation enter and exit calls wrap the dismiss, and the
							// click is then reported to SensorsData.
							NBSActionInstrumentation.onClickEventEnter(view, this);
							lighter.dismiss();
							NBSActionInstrumentation.onClickEventExit();
							SensorsDataAutoTrackHelper.trackViewOnClick(view);
						}
					});
		// Marked as shown before show() is called, so the flag is already set if showing fails.
		guideManager.setHasGuideShown(true);

		lighter.show();
    }
}
