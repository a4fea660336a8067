/*
 * Base screen for backup operations that flips a panel in 3D, swapping a cloud-count view for a
 * progress ring at the midpoint of the flip, and draws progress and remaining-count text on it.
 * startAnimation runs the open flip: openListener marks it running, interpolatedTime swaps the two
 * layers once past halfway, and the callback hears onOpenAnimationEnd. showProgress feeds
 * percentages to progressHandler, which redraws the ring. hideProgress posts message 3, which runs
 * completeAnimation: it flips back, resets the ring and reports onCloseAnimationEnd. initView must
 * run after the layout is set and before any other method, since every other method dereferences
 * the views it looks up.
 */
package com.chinamobile.mcloud.client.ui.backup.sms;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.backup.sms.GetCountSMSTask;
import com.chinamobile.mcloud.client.migrate.ui.NewBackProgressView;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.RotateAnimationUtil;

public class BackupBascActivity extends BasicActivity implements
        RotateAnimationUtil.InterpolatedTimeListener {
    /**
     * One-shot guard so the midpoint layer swap happens once per flip; interpolatedTime clears it
     * after the swap and sets it again on the final frame.
     */
    protected boolean isRotation = true;
    /**
     * True while the open flip runs; completeAnimation sets it false for the closing flip, and the
     * last frame of that flip sets it true again.
     */
    protected boolean isRotationDirection = true;
    /**
     * Both methods receive the opraterType recorded by onOpenAnimationStart, so the listener can
     * tell which operation's animation finished.
     */
    public interface AnimationCallBack {
        void onOpenAnimationEnd(int type);
        void onCloseAnimationEnd(int type);
    }

    protected TextView tvOprationStatus;
    protected TextView tvProgress;
    protected NewBackProgressView progressView;
    protected RelativeLayout progressViewLayout;// 线图层
    protected LinearLayout mCloudInfo;// 数字图层
    protected TextView mCloudNumTotal;// 数字图上的num值
    protected ImageView localphoneIcon;// 本地手机图标
    protected TextView localphoneNum;// 本地手机号码
    protected TextView couldphoneNum;// 彩云手机号码
    protected TextView addProgressImage;//进度大于9999时需要显示+
    protected RelativeLayout mainCloudProgress;// 3d变形图层
    protected AnimationCallBack callback = null;
    protected int opraterType;
    protected boolean isRunning = false;
    protected boolean isShowProgress = false;
    /**
     * Any what value other than 2 or 3 falls into the handler's default branch, so this routes
     * percentage updates there.
     */
    private static final int MSG_PERCENT = -1;

    /**
     * INVISIBLE rather than GONE keeps the three views' space in the layout, so hiding them does
     * not shift the rest of the panel.
     */
    protected void showlocalphoneadress(boolean bl) {
        if (bl) {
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
     * Resets the ring to its 270-degree start with zero sweep, then optionally sets the status and
     * a remaining-count label. A null or empty status leaves the old status text, and a null or
     * empty progress leaves tvProgress blank. With a "+", the last character is dropped: "9999+"
     * becomes "剩余9999", and the separate "+" view is shown. "120" becomes "剩余120" with that view
     * gone. The two-character prefix is drawn at 26 px; the rest uses 48 on screens at least 720
     * px wide, else 43.
     */
    protected void initProgress(String status, String progress) {
        progressView.setParams(270, 0);
        progressView.invalidate();
        progressView.clearAnimation();
        isShowProgress = true;
        DisplayMetrics outMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenwidth = outMetrics.widthPixels;
        tvProgress.setText("");
        if (status != null && !"".equals(status)) {
            tvOprationStatus.setText(status);
        }
        if (progress != null && !"".equals(progress)) {
            if(screenwidth >= 720){
                tvProgress.setTextSize(48);
            }else{
                tvProgress.setTextSize(43);
            }
            if(progress.indexOf("+")!=-1){
                String little = progress.substring(0,progress.length() - 1);
                progress = "剩余"+little;
                addProgressImage.setVisibility(View.VISIBLE);
            }else{
                progress = "剩余"+progress;
                addProgressImage.setVisibility(View.GONE);
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(progress);
            int length = 26;
            ssb.setSpan(new AbsoluteSizeSpan(length), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvProgress.setText(ssb);
        }
    }

    /**
     * The thin font is loaded from the app's assets once and shared by the progress text and both
     * phone-number labels.
     */
    public void initView() {
        mCloudNumTotal = (TextView) findViewById(R.id.cloud_num_total);
        mCloudInfo = (LinearLayout) findViewById(R.id.main_info_layout);
        progressViewLayout = (RelativeLayout) findViewById(R.id.main_info_progress_layout);
        progressView = (NewBackProgressView) findViewById(R.id.opration_progress_view);
        tvProgress = (TextView) findViewById(R.id.opration_progress);
        Typeface typeFace = Typeface.createFromAsset(this.getAssets(),"Roboto-Thin.ttf");
        tvProgress.setTypeface(typeFace);
        tvOprationStatus = (TextView) findViewById(R.id.opration_progress_statue);
        localphoneIcon = (ImageView) findViewById(R.id.show_backup_myphone_adress);// 手机图标
        localphoneNum = (TextView) findViewById(R.id.show_backup_myphone_adress_text);// 本地手机号码
        localphoneNum.setTypeface(typeFace);
        couldphoneNum = (TextView) findViewById(R.id.show_backup_myphone_couldadress_text);// 彩云手机号码
        couldphoneNum.setTypeface(typeFace);
        mainCloudProgress = (RelativeLayout) findViewById(R.id.main_cloud_progress_layout);// 3d变形
        addProgressImage = (TextView) findViewById(R.id.add_text);
    }

    /**
     * 动画的 关闭动作结束
     */
    protected Animation.AnimationListener completeListener = new Animation.AnimationListener() {

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {

        }

        // Runs when the closing flip ends: notifies the callback, clears the ring and text through
        // initProgress(null, null), and ends the running state. The callback must already be set
        // by setAnimationCallback, because it is called without a null check.
        public void onAnimationEnd(Animation animation) {
            callback.onCloseAnimationEnd(opraterType);
            initProgress(null, null);
            isRunning = false;
        }
    };
    /**
     * 动画的 打开动作开始
     */
    private Animation.AnimationListener openListener = new Animation.AnimationListener() {

        // Phone-number views are hidden as the flip starts, and isRunning stays true until the
        // closing flip ends.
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
     * 动画动作中的变换
     */
    public void interpolatedTime(float interpolatedTime) {
        // Receives the flip's fraction on every frame. On opening, the first frame after 0.5, say
        // 0.52, hides mCloudInfo and shows the progress layer while the panel is edge-on. Later
        // frames skip because isRotation is false. Closing does the reverse swap, and its final
        // frame also restores isRotationDirection. Both resets need a frame exactly equal to 1.0f.
        if (isRotationDirection) {
            if (interpolatedTime > 0.5f && interpolatedTime < 1.0f && isRotation) {
                mCloudInfo.setVisibility(View.INVISIBLE);
                progressViewLayout.setVisibility(View.VISIBLE);
                isRotation = false;
            }
            if (interpolatedTime == 1.0f) {
                isRotation = true;
            }
        } else {
            if (interpolatedTime > 0.5f && interpolatedTime < 1.0f && isRotation) {
                progressViewLayout.setVisibility(View.INVISIBLE);
                mCloudInfo.setVisibility(View.VISIBLE);
                isRotation = false;
            }
            if (interpolatedTime == 1.0f) {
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
     * The type is stored after the animation starts, which is early enough because it is only read
     * when the animation ends.
     */
    public void onOpenAnimationStart(int opraterType, boolean z) {
        startAnimation();
        this.opraterType = opraterType;
    }

    /**
     * A count of -1 is shown as failure even when isSuc is true; otherwise the number is drawn
     * with the success style.
     */
    public void setAllNum(boolean isSuc, int i) {
        mCloudNumTotal.setVisibility(View.VISIBLE);
        if (isSuc && i != -1) {
            mCloudNumTotal.setText(String.valueOf(i));
            mCloudNumTotal
                    .setTextAppearance(getApplicationContext(), R.style.get_sms_total_success);
        } else {
            mCloudNumTotal.setText(getString(R.string.get_cloud_fail));
            mCloudNumTotal.setTextAppearance(getApplicationContext(), R.style.get_sms_total_fail);
        }
    }

    /**
     * 旋转开始
     */
    public void startAnimation() {
        // Pivots on the centre of mainCloudProgress. Before layout its size is 0, so the pivot
        // would be the top-left corner.
        float centerX = mainCloudProgress.getWidth() / 2.0f;
        float centerY = mainCloudProgress.getHeight() / 2.0f;
        RotateAnimationUtil rotation = new RotateAnimationUtil(centerX, centerY,
                false);
        rotation.setInterpolatedTimeListener(this);
        // Keeps the final rotated state after the animation instead of snapping back to the start
        // frame.
        rotation.setFillAfter(true);
        rotation.setAnimationListener(openListener);
        mainCloudProgress.startAnimation(rotation);
    }

    /**
     * 旋转关闭
     */
    public void completeAnimation() {
        // Set before the animation starts so its very first frames already take the closing branch
        // of interpolatedTime.
        isRotationDirection = false;
        final float centerX = mainCloudProgress.getWidth() / 2.0f;
        final float centerY = mainCloudProgress.getHeight() / 2.0f;
        RotateAnimationUtil rotation = new RotateAnimationUtil(centerX, centerY,
                true);
        rotation.setInterpolatedTimeListener(this);
        rotation.setFillAfter(true);
        rotation.setAnimationListener(completeListener);
        mainCloudProgress.startAnimation(rotation);
    }

    /**
     * 设置动画回掉
     *
     * @param backupActivity
     */
    public void setAnimationCallback(AnimationCallBack backupActivity) {
        callback = backupActivity;
    }

    public boolean getAmimationState() {
        return isRunning;
    }

    /**
     * Hides the old count; the task reports its result to the handler from getHandler.
     */
    public void getCloudSMSCount() {
        mCloudNumTotal.setVisibility(View.GONE);
        // 获取云端短信数量
        new GetCountSMSTask(getApplicationContext(), getHandler())
                .execute(new Integer[]{-2147483645});
    }

    /**
     * 显示进度
     *
     * @param statutes
     */
    public void showProgress(int percent, String statutes) {
        // Marks progress as shown so a later hideProgress knows to run the closing flip.
        isShowProgress = true;
        // percent travels as msg.arg1 and is drawn on the handler's thread.
        progressHandler.sendMessage(progressHandler.obtainMessage(MSG_PERCENT, percent, 0));
        tvOprationStatus.setText(statutes);
    }

    /**
     * 隐藏进度
     */
    public void hideProgress() {
        // The close runs at most once per showProgress, and only if the progress layer is on
        // screen. If it is not, the flag is cleared without any flip. The 300 ms delay lets the
        // last progress frame stay visible before message 3 starts completeAnimation.
        if(isShowProgress){
            isShowProgress = false;
            if(progressViewLayout!=null&&progressViewLayout.isShown()){
                progressHandler.sendEmptyMessageDelayed(3, 300);
            }
        }
    }

    /**
     * 显示状态文字
     *
     * @param statutes
     */
    public void showStatus(String statutes) {
        tvOprationStatus.setText(statutes);
    }

    /**
     * 进度
     */
    public Handler progressHandler = new Handler() {
        // Built with no Looper, so it runs on the thread that created the activity, and view
        // updates from it are on that thread. Case 2 takes the percent in arg1 and the remaining
        // count in arg2; case 3 starts the closing flip.
        public void handleMessage(Message msg) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            BackupBascActivity.this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int screenwidth = outMetrics.widthPixels;

            switch (msg.what) {
                case 2:
                    // The sweep scales the percent to degrees: 50 gives 180 degrees from the
                    // 270-degree start.
                    progressView.setParams(270, (msg.arg1 / 100f) * 360);
                    progressView.invalidate();
                    // A count of zero or less only moves the ring; a positive count also rewrites
                    // the label and forces the progress layer visible.
                    if (msg.arg2 > 0) {
                        if(screenwidth >= 720){
                            tvProgress.setTextSize(48);
                        }else{
                            tvProgress.setTextSize(43);
                        }
                        SpannableStringBuilder ssb;
                        // Counts are capped for display: 12000 shows "剩余9999" plus the "+" view,
                        // while 350 shows "剩余350" with it hidden.
                        if(msg.arg2 >= 10000){
                            ssb = new SpannableStringBuilder("剩余" + 9999);
                            int length = 26;
                            ssb.setSpan(new AbsoluteSizeSpan(length), 0, 2,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            addProgressImage.setVisibility(View.VISIBLE);
                            tvProgress.setText(ssb);
                        }else{
                            ssb = new SpannableStringBuilder("剩余" + msg.arg2);
                            int length = 26;
                            ssb.setSpan(new AbsoluteSizeSpan(length), 0, 2,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            addProgressImage.setVisibility(View.GONE);
                            tvProgress.setText(ssb);
                        }
                        mCloudInfo.setVisibility(View.INVISIBLE);
                        progressViewLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    completeAnimation();
                    break;
                default:
                    // For example, a percent of 25 gives a 90-degree sweep and the text "25%", with
                    // the "%" at 33 px.
                    int percent = msg.arg1;
                    progressView.setParams(270, (percent / 100f) * 360);
                    String statutes = percent + "%";
                    SpannableStringBuilder percentSsb = new SpannableStringBuilder(statutes);
                    percentSsb.setSpan(new AbsoluteSizeSpan(33), percentSsb.length()-1,
                            percentSsb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvProgress.setText(percentSsb);
                    progressView.invalidate();
                    break;
            }
        }
    };

}
