/*
 * Shows a splash screen that plays an entry animation on its root view, then launches the Intent
 * carried in the LOADING_INTENT extra and finishes itself. onCreate sizes the logo image from the
 * shorter screen side and starts the animation. The animation's end callback calls initData, which
 * performs the forward. onStart and onStop play and pause the hint view's frame animation, and
 * onDestroy releases it. As a CMModelessDialog key filter, it returns true only for the back key.
 */
package com.obletec.mgreadsdkbase.loading;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dialog.CMModelessDialog;

/**
 * 启动页
 * 
 */
public class LoadingActivity extends MiguReadBaseActivity
        implements CMModelessDialog.KeyEventFilter {

    private View mRootView;

    private LoadingHintView loadingHintView;

    private ImageView mMiguView = null;

    /**
     * 启动通道
     */
    public static final String LOADING_INTENT = "loadingIntent";

    @Override
    public void startActivity(Intent intent) {
        // Any Exception or Error thrown by the launch is only printed, so a failed start cannot
        // crash the splash. The empty transition replaces the default switch animation.
        try {
            super.startActivity(intent);
            overridePendingTransition(R.anim.mg_read_sdk_comm_anim_out_none,
                    R.anim.mg_read_sdk_comm_anim_out_none);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // The caller must put the target Intent as a Parcelable extra. If the extra is missing,
        // startIntent is null, whatever the launch throws is caught in startActivity, and finish
        // still runs.
        Intent startIntent = getIntent().getParcelableExtra(LOADING_INTENT);
        startActivity(startIntent);
        // Finishing right after the launch keeps the splash out of the back stack.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_read_sdk_comm_loading_activity_layout);
        mRootView = findViewById(R.id.loading_activity_layout);
        loadingHintView = (LoadingHintView) findViewById(R.id.loading_data_view_layout);
        mRootView.setBackgroundColor(Color.parseColor("#f7efe6"));
        mMiguView = (ImageView) findViewById(R.id.migu_ball_imageview);
        android.view.ViewGroup.LayoutParams params = mMiguView.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The logo width is 376/720 of the shorter screen side, and the height keeps the 376:96
        // ratio. For example, 1080x1920 gives width 1080*376/720 = 564 and height 564*96/376 =
        // 144.
        if (screenWidth <= screenHeight) {
            params.width = (screenWidth * 376) / 720;
            params.height = (params.width * 96) / 376;
        } else {
            params.width = (screenHeight * 376) / 720;
            params.height = (params.width * 96) / 376;
        }
        mMiguView.setLayoutParams(params);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.mg_read_sdk_comm_loading_in);
        mRootView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The forward happens only once the entry animation has finished.
                LoadingActivity.this.initData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the frame animation and the child views so their drawables can be freed.
        loadingHintView.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadingHintView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        loadingHintView.stop();
    }

    @Override
    public boolean handleVolumeKey() {
        return false;
    }

    @Override
    public boolean handleBackKey() {
        // Returns true for the back key and false for volume keys and for all keys.
        return true;
    }

    @Override
    public boolean handleAllKeys() {
        return false;
    }
}
