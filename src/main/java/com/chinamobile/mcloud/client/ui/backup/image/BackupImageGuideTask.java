/*
 * Shows the backup guide as a popup task: the target view is highlighted over a coloured
 * background, with a tip layout that scales in beside it. The guide is recorded as shown before it
 * appears, and it dismisses itself four seconds after showing. Its dismissal is reported back to
 * the PopupTask base through notifyDimissed.
 */
package com.chinamobile.mcloud.client.ui.backup.image;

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

/**
 * 备份首页引导任务
 */

public class BackupImageGuideTask extends PopupTask {
    private Activity activity;
    private View target;
    private BackupImageGuideManager guideManager;

    public BackupImageGuideTask(Activity activity, View target, BackupImageGuideManager guideManager, String taskKey) {
        super(taskKey);
        this.activity = activity;
        this.target = target;
        this.guideManager = guideManager;
    }

    private Animation getScaleAnimation() {
        // Scales from 0 to full size on both axes over 200 ms at constant speed, pivoting on the
        // horizontal centre and top edge of the tip view.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        return scaleAnimation;
    }

    @Override
    public void popup() {
        Lighter lighter = Lighter.with(activity)
                .setBackgroundColor(0x60000000)
                .setIsRemoveLastView(false)
                .addHighlight(new LighterParameter.Builder()
                        .setHighlightedView(target)
                        .setTipLayoutId(R.layout.backup_image_guide_tips)
                        .setLighterShape(new RectShape())
                        .setTipViewRelativeDirection(2)
                        .setTipViewDisplayAnimation(getScaleAnimation())
                        .setTipViewRelativeOffset(new MarginOffset( (int) (target.getMeasuredWidth() * 0.43F),0, 0, 0))
                        .build());

        lighter.setOnLighterListener(new OnLighterListener() {
            @Override
            public void onShow(int position) {
                // The timer starts when the guide appears and is posted on the target view, so it
                // runs on that view's UI thread.
                target.postDelayed(lighter::dismiss, 4000);
            }

            @Override
            public void onDismiss() {
                BackupImageGuideTask.this.notifyDimissed();
            }
        });
        // Persisted before show, so the guide counts as shown even if it is dismissed straight
        // away.
        guideManager.setHasGuideShown(true);
        lighter.show();
    }
}
