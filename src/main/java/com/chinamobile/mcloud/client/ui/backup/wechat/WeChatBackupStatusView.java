/*
 * Draws a fixed 180×108 dp panel with a backup illustration as its background, and a 50×50 dp
 * status icon placed 66 dp from the left and 38 dp from the top. The four show methods swap the
 * icon's image. Each one first clears any running animation so a previous spin does not carry
 * over, and only the in-progress state starts a new one. The view starts in the default state.
 */
package com.chinamobile.mcloud.client.ui.backup.wechat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.DensityUtil;

public class WeChatBackupStatusView extends FrameLayout {

    private ImageView statusIV ;

    public WeChatBackupStatusView(@NonNull Context context) {
        this(context,null);
    }

    public WeChatBackupStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context,180),DensityUtil.dip2px(context,108)));
        setBackground(ContextCompat.getDrawable(context, R.drawable.cloud_wechatbackup_img));
        statusIV = new ImageView(context);
        LayoutParams params = new LayoutParams(DensityUtil.dip2px(context, 50), DensityUtil.dip2px(context,50));
        params.leftMargin = DensityUtil.dip2px(context,66);
        params.topMargin = DensityUtil.dip2px(context,38);
        statusIV.setLayoutParams(params);
        addView(statusIV);
        // Sets the icon image only after statusIV has been added, so the view is never shown
        // without a state.
        showDefaultStatus();
    }

    public void showDefaultStatus() {
        statusIV.clearAnimation();
        statusIV.setImageResource(R.drawable.initialstate_wechatbackup_img);
    }

    public void showProgressBackupStatus() {
        statusIV.clearAnimation();
        statusIV.setImageResource(R.drawable.processing_wechatbackup_img);
        // Spins from 0 to 359 degrees around the icon's centre, at 0.5 of its own width and
        // height; with 359 rather than 360, the last frame and the next loop's first frame are not
        // the same angle.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359
                , Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        // -1 is Animation.INFINITE, so one linear turn every 500 ms goes on until another show
        // method calls clearAnimation.
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setFillBefore(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        statusIV.startAnimation(rotateAnimation);
    }

    public void showBackupSucceedStatus() {
        statusIV.clearAnimation();
        statusIV.setImageResource(R.drawable.complete_wechatbackup_img);
    }

    public void showBackupFailStaus() {
        statusIV.clearAnimation();
        statusIV.setImageResource(R.drawable.failure_wechatbackup_img);
    }
}
