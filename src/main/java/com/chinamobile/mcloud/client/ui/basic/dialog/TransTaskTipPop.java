/*
 * Shows a one-time tip bubble next to a view on the transfer page, but only when
 * TransTaskTipManager says enough time has passed. popup saves the current time under a key tied
 * to the phone number before handing the view to showPop. showPop waits for a layout pass in which
 * the view is visible, removes its listener, and after 300 ms draws a rectangular highlight with
 * the tip layout using Lighter on a transparent background.
 */
package com.chinamobile.mcloud.client.ui.basic.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.TransTaskTipManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.view.guide.Lighter;
import com.chinamobile.mcloud.client.view.guide.parameter.LighterParameter;
import com.chinamobile.mcloud.client.view.guide.parameter.MarginOffset;
import com.chinamobile.mcloud.client.view.guide.shape.RectShape;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

/**
 * 传输页气泡
 */
public class TransTaskTipPop {
    private Activity activity;

    public TransTaskTipPop(Activity activity) {
        this.activity = activity;
    }

    private void showPop(View target) {
        // The show time has already been saved by popup, so a null target still counts as a shown
        // tip.
        if (target == null) {
            return;
        }
        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered until a layout pass finds the target visible, so a
                // hidden target only delays the bubble.
                if (target.getVisibility() != View.VISIBLE) {
                    return;
                }
                // The listener is removed before the post, so the bubble is scheduled once per
                // popup call.
                target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                target.postDelayed(() -> {
                    Lighter.with(activity)
                            .setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent))
                            .setIsRemoveLastView(false)
                            .addHighlight(new LighterParameter.Builder()
                                    .setHighlightedView(target)
                                    .setTipLayoutId(R.layout.menu_trans_tip_popup_window)
                                    .setLighterShape(new RectShape())
                                    .setTipViewRelativeDirection(3)
                                    .setTipViewRelativeOffset(new MarginOffset(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.trans_tips_button_top_margin), 0))
                                    .build())
                            .show();
                }, 300);
            }
        });
    }

    public void popup(View target) {
        // The key adds the phone number to a fixed prefix, so each account keeps its own
        // last-shown time.
        if (TransTaskTipManager.isTimeCanShow(activity)) {
            new SharedPreferenceUtil(activity.getApplicationContext())
                    .putLong("trans_have_tips_last_show_time" +
                            ConfigUtil.getPhoneNumber(activity.getApplicationContext()), System.currentTimeMillis());
            showPop(target);
        }
    }
}
