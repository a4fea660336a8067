/*
 * Drives a flip animation on the backup screen's main panel that swaps the summary panel for a
 * progress panel and back. startAnimation opens the flip and completeAnimation closes it. Both
 * register this activity as the time listener, so interpolatedTime swaps panel visibility halfway
 * through each turn. Both also attach a listener that reports to the AnimationCallBack when the
 * turn ends, passing the stored opraterType. Progress reaches the ring and percent label through
 * progressHandler. Subclasses must call initView after onCreate has set the layout, and must set
 * the callback before any flip finishes.
 */
package com.chinamobile.mcloud.client.ui.backup.contacts;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.migrate.ui.NewBackProgressView;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.RotateAnimationUtil;

public class ContactsBackupBascActivity extends BasicActivity implements RotateAnimationUtil.InterpolatedTimeListener {

    /**
     * The container that is flipped; its current width and height give the pivot of each rotation,
     * so it must already be laid out before a flip starts.
     */
    protected RelativeLayout mainCloudProgress;
    protected LinearLayout mCloudInfo;
    protected RelativeLayout progressViewLayout;

    protected NewBackProgressView progressView;
    protected TextView tvProgress;
    protected TextView tvOprationStatus;

    protected ProgressBar mCloudNumLoading;
    protected TextView mCloudNumTotal, mLastTime, mLastText;
    protected ImageView localphoneIcon;
    protected TextView localphoneNum, couldphoneNum, addProgressImage;
    /**
     * 是否进行旋转
     */
    protected boolean isRotation = true;
    /**
     * 旋转的方向
     */
    protected boolean isRotationDirection = true;
    /**
     * Read without a null check by both end listeners, so setAnimationCallback must run before the
     * first flip ends.
     */
    protected AnimationCallBack callback = null;
    // 动画播放状态
    protected boolean isRunning = false;

    /**
     * Stored by onOpenAnimationStart and handed back unchanged to onOpenAnimationEnd and
     * onCloseAnimationEnd.
     */
    protected int opraterType;

    /**
     * Set by showProgress and cleared by hideProgress, so repeated hideProgress calls act only
     * once.
     */
    protected boolean isShowProgress = false;

    /**
     * Clearing isRotationDirection before the flip starts makes interpolatedTime swap back from
     * the progress panel to the summary panel; completeListener then reports the close and clears
     * isRunning.
     */
    public void completeAnimation() {
        isRotationDirection = false;
        // The pivot is the centre of the container, for example a 400 by 300 layout turns about
        // (200, 150); a container not yet laid out gives (0, 0).
        float centerX = mainCloudProgress.getWidth() / 2.0f;
        float centerY = mainCloudProgress.getHeight() / 2.0f;

		/*
         * 创建3D动画的工具类
		 */
        RotateAnimationUtil rotation = new RotateAnimationUtil(centerX, centerY, true);
        // 把当前的类当做监听器监听
        rotation.setInterpolatedTimeListener(this);
        rotation.setFillAfter(true);// 旋转后停止在当前状态
        rotation.setAnimationListener(completeListener);
        mainCloudProgress.startAnimation(rotation);
    }

    /**
     * True from the start of the opening flip until the closing flip ends.
     */
    public boolean getAmimationState() {
        return isRunning;
    }

    public void hideProgress() {
        if (isShowProgress) {
            isShowProgress = false;
            // The MessageCenter message is sent only when the progress layout exists and is
            // currently shown; otherwise only the flag is cleared.
            if (progressViewLayout != null && progressViewLayout.isShown()) {
                MessageCenter.getInstance().sendMessage(112234, 300);
            }
        }
    }

    /**
     * Binds every view field and gives the percent and phone-count labels the thin font from
     * assets; must follow setContentView, or findViewById returns null and the setTypeface calls
     * fail.
     */
    public void initView() {
        mCloudNumTotal = (TextView) findViewById(R.id.cloud_num_total);
        mLastTime = (TextView) findViewById(R.id.show_backup_latest_time);
        mLastText = (TextView) findViewById(R.id.show_backup_latest);

        mCloudInfo = (LinearLayout) findViewById(R.id.main_info_layout);
        progressViewLayout = (RelativeLayout) findViewById(R.id.main_info_progress_layout);

        progressView = (NewBackProgressView) findViewById(R.id.opration_progress_view);
        tvProgress = (TextView) findViewById(R.id.opration_progress);
        Typeface typeFontThin = Typeface.createFromAsset(this.getAssets(), "Roboto-Thin.ttf");
        tvProgress.setTypeface(typeFontThin);
        tvOprationStatus = (TextView) findViewById(R.id.opration_progress_statue);
        localphoneIcon = (ImageView) findViewById(R.id.show_backup_myphone_adress);
        localphoneNum = (TextView) findViewById(R.id.show_backup_myphone_adress_text);
        localphoneNum.setTypeface(typeFontThin);
        couldphoneNum = (TextView) findViewById(R.id.show_backup_myphone_couldadress_text);
        couldphoneNum.setTypeface(typeFontThin);
        mainCloudProgress = (RelativeLayout) findViewById(R.id.main_cloud_progress_layout);
        addProgressImage = (TextView) findViewById(R.id.add_text);
    }

    /**
     * Opening-flip listener: hides the local phone icon and counts and marks the animation as
     * running at start, then reports the open to the callback at the end.
     */
    private Animation.AnimationListener openListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            showlocalphoneadress(false);
            isRunning = true;
        }

        public void onAnimationRepeat(Animation animation) {

        }

        public void onAnimationEnd(Animation animation) {
            callback.onOpenAnimationEnd(opraterType);
        }
    };

    /**
     * Closing-flip listener: reports the close with the stored type and only then clears
     * isRunning.
     */
    protected Animation.AnimationListener completeListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {

        }

        public void onAnimationEnd(Animation animation) {
            callback.onCloseAnimationEnd(opraterType);
            isRunning = false;
        }
    };

    /**
     * Called with the animation's progress from 0 to 1; the direction flag picks which panel
     * becomes visible.
     */
    @Override
    public void interpolatedTime(float interpolatedTime) {

        if (isRotationDirection) {
            // The swap happens once past the halfway point, when the panel is edge-on; isRotation
            // blocks repeat swaps on later frames of the same flip.
            if (interpolatedTime > 0.5f && interpolatedTime < 1 && isRotation) {
                mCloudInfo.setVisibility(View.INVISIBLE);
                progressViewLayout.setVisibility(View.VISIBLE);
                isRotation = false;
            }
            // At the final frame the guard is re-armed so the next flip can swap again.
            if (interpolatedTime == 1) {
                isRotation = true;
            }
        } else {
            if (interpolatedTime > 0.5f && interpolatedTime < 1 && isRotation) {
                progressViewLayout.setVisibility(View.INVISIBLE);
                mCloudInfo.setVisibility(View.VISIBLE);
                isRotation = false;
            }
            // Ending a closing flip also restores the opening direction, so the next
            // startAnimation shows the progress panel.
            if (interpolatedTime == 1) {
                isRotation = true;
                isRotationDirection = true;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_basic);
    }

    /**
     * The flip is only started here; opraterType is set right after, which still happens before
     * the end listener reads it.
     */
    public void onOpenAnimationStart(int opraterType, boolean isRunning) {
        startAnimation();
        this.opraterType = opraterType;
    }

    public void setAnimationCallback(AnimationCallBack callback) {
        this.callback = callback;
    }

    /**
     * progress is a percentage sent as the message code, so it is drawn by progressHandler rather
     * than inside this call.
     */
    public void showProgress(int progress, String message) {
        isShowProgress = true;
        progressHandler.sendEmptyMessage(progress);
        tvOprationStatus.setText(message);
    }

    public void showStatus(String status) {
        tvOprationStatus.setText(status);
    }

    protected void showlocalphoneadress(boolean isvisitble) {
        if (isvisitble) {
            localphoneIcon.setVisibility(View.VISIBLE);
            localphoneNum.setVisibility(View.VISIBLE);
            couldphoneNum.setVisibility(View.VISIBLE);
        } else {
            localphoneIcon.setVisibility(View.INVISIBLE);
            localphoneNum.setVisibility(View.INVISIBLE);
            couldphoneNum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Created at field initialisation, so it handles messages on the thread that built the
     * activity.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The percentage is scaled to degrees for the ring, for example 25 gives 90 and 100
            // gives 360.
            progressView.setParams(270, (msg.what / 100.00f) * 360);
            String percent = msg.what + "%";
            SpannableStringBuilder builder = new SpannableStringBuilder(percent);
            // Only the trailing percent sign is set to an absolute size of 33 pixels, e.g. "42%"
            // keeps "42" at the view's own size.
            builder.setSpan(new AbsoluteSizeSpan(33), builder.length() - 1, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvProgress.setText(builder);
            progressView.invalidate();
        }
    };

    /**
     * Opening flip: the direction flag is left as set, so interpolatedTime switches from the
     * summary panel to the progress panel.
     */
    public void startAnimation() {

        // 以三维旋转中心为中点
        float centerX = mainCloudProgress.getWidth() / 2.0f;
        float centerY = mainCloudProgress.getHeight() / 2.0f;
        /*
         * 创建3D动画的工具类
		 */
        RotateAnimationUtil rotation = new RotateAnimationUtil(centerX, centerY, false);

        // 把当前的类当做监听器监听
        rotation.setInterpolatedTimeListener(this);
        rotation.setFillAfter(true);// 旋转后停止在当前状态
        rotation.setAnimationListener(openListener);

        mainCloudProgress.startAnimation(rotation);
    }

    /**
     * Implemented by screens that react when a flip finishes; type is the value passed to
     * onOpenAnimationStart.
     */
    public interface AnimationCallBack {
        public void onOpenAnimationEnd(int type);

        public void onCloseAnimationEnd(int type);
    }
}
