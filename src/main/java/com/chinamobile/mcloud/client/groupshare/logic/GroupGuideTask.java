/*
 * A queued popup that dims the screen around a target view, shows the group page tip layout beside
 * it, marks the guide as shown, and dismisses itself four seconds after appearing. Any dismissal,
 * timed or otherwise, reports back through notifyDimissed so PopupTask can move on.
 */
package com.chinamobile.mcloud.client.groupshare.logic;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.popup.PopupTask;
import com.chinamobile.mcloud.client.view.guide.Lighter;
import com.chinamobile.mcloud.client.view.guide.interfaces.OnLighterListener;
import com.chinamobile.mcloud.client.view.guide.parameter.LighterParameter;
import com.chinamobile.mcloud.client.view.guide.parameter.MarginOffset;
import com.chinamobile.mcloud.client.view.guide.shape.RectShape;

public class GroupGuideTask extends PopupTask {

    private Activity activity;
    private View target;
    private GroupGuideManager guideManager;

    public GroupGuideTask(Activity activity, View target, GroupGuideManager guideManager, String taskTag) {
        super(taskTag);
        this.activity = activity;
        this.target = target;
        this.guideManager = guideManager;
    }

    /**
     * The tip grows from zero to full size over 200 ms at a constant rate, pivoting on its
     * horizontal centre and top edge.
     */
    private Animation getScaleAnimation() {
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(200);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    @Override
    public void popup() {
        // 0x60000000 is ARGB black with alpha 0x60 out of 0xFF, which dims everything outside the
        // highlight.
        final Lighter lighter = Lighter.with(activity)
                .setBackgroundColor(0x60000000)
                .setIsRemoveLastView(false)
                .addHighlight(new LighterParameter.Builder()
                        .setHighlightedView(target)
                        .setTipLayoutId(R.layout.group_page_guide_tips)
                        .setLighterShape(new RectShape(80, 80, 0))
                        .setTipViewRelativeDirection(3)
                        .setTipViewDisplayAnimation(getScaleAnimation())
                        .setTipViewRelativeOffset(new MarginOffset(0, 26, 0, 0))
                        .setShapeYOffset(-15)
                        .build());
        lighter.setOnLighterListener(new OnLighterListener() {
            @Override
            public void onDismiss() {
                notifyDimissed();
            }

            @Override
            public void onShow(int index) {
                // The auto-dismiss timer is posted on the target view and starts counting only
                // once the overlay reports it is shown.
                target.postDelayed(() -> {
                    lighter.dismiss();
                }, 4000);
            }
        });
        // Recorded as soon as popup runs, before the overlay appears, so the guide counts as shown
        // from this point on.
        guideManager.setHasGuideShown(true);
        lighter.show();
    }
}
