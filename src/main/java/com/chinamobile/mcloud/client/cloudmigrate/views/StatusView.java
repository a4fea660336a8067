/*
 * A compound status panel that inflates its layout into itself and shows one of four states:
 * progress, complete, error or pause. Each show method fills the status, size and count text views
 * and swaps the ring and center images. The ring rotation animation runs only while progress is
 * shown, and every other state cancels it through stopAnim. The type field picks the upload or
 * download shield icon, and only showProgress reads it.
 */
package com.chinamobile.mcloud.client.cloudmigrate.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;

public class StatusView extends FrameLayout {
    /**
     * Defaults to upload, so progress shows the down shield until setType(TYPE_BACKUP) is called.
     */
    private int type = TYPE_UPLOAD;

    public static final int TYPE_BACKUP = 0;
    public static final int TYPE_UPLOAD = 1;

    private TextView tvCompleteSize, tvNumRatio, tvStatusTip;
    private ImageView ivLoop, ivStatus;

    public StatusView(@NonNull Context context) {
        super(context);

        init(context);
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout directly to the FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recover_status, this);

        tvCompleteSize = (TextView) view.findViewById(R.id.tv_complete_size);
        tvNumRatio = (TextView) view.findViewById(R.id.tv_num_ratio);
        tvStatusTip = (TextView) view.findViewById(R.id.tv_status);

        ivLoop = (ImageView) view.findViewById(R.id.iv_loop_bg);
        ivStatus = (ImageView) view.findViewById(R.id.iv_status);

        // One full turn per 1000 ms at constant speed, repeating until cancelled; built once here
        // and reused by every showProgress call.
        mRotationAnim = ObjectAnimator.ofFloat(ivLoop, "rotation", 0, 360);//创建动画
        mRotationAnim.setRepeatMode(ValueAnimator.RESTART);//设置动画重复模式：循环
        mRotationAnim.setRepeatCount(ValueAnimator.INFINITE);//设置动画循环次数：无限循环
        mRotationAnim.setInterpolator(new LinearInterpolator());
        mRotationAnim.setDuration(1000);
    }

    /**
     * Only affects later showProgress calls; the images already on screen are not refreshed.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void showComplete(String statusTip, String completeSize, String completeNum, String numRadio) {
        tvStatusTip.setText(statusTip);
        tvCompleteSize.setText(completeSize);
        // The count and the ratio end up in the same text view, with numRadio appended after
        // completeNum.
        tvNumRatio.setText(completeNum);
        tvNumRatio.append(numRadio);

        ivLoop.setImageResource(R.drawable.cyclebg_changephone_img);
        ivStatus.setImageResource(R.drawable.ok_changephone_img);

        stopAnim();
    }

    public void showError(String statusTip, String errorMsg) {
        tvNumRatio.setText(errorMsg);
        // Error and pause clear the size line and put their message in the count view.
        tvCompleteSize.setText("");
        tvStatusTip.setText(statusTip);

        ivLoop.setImageResource(R.drawable.wrongbg_changephone_img);
        ivStatus.setImageResource(R.drawable.wrong_changephone_img);

        stopAnim();
    }

    public void showPause(String statusTip, String pauseMsg) {
        tvNumRatio.setText(pauseMsg);
        tvCompleteSize.setText("");
        tvStatusTip.setText(statusTip);

        // Pause uses the same images as error.
        ivLoop.setImageResource(R.drawable.wrongbg_changephone_img);
        ivStatus.setImageResource(R.drawable.wrong_changephone_img);

        stopAnim();
    }

    public void showProgress(String statusTip, String progress, String progressNum) {
        tvStatusTip.setText(statusTip);
        tvCompleteSize.setText(progress);
        tvNumRatio.setText(progressNum);

        // Any value other than TYPE_BACKUP, including values that are not one of the two
        // constants, gets the down shield.
        if (type == TYPE_BACKUP) {
            ivStatus.setImageResource(R.drawable.upshield_changephone_img);
        } else {
            ivStatus.setImageResource(R.drawable.downshield_changephone_img);
        }
        ivLoop.setImageResource(R.drawable.loop_changephone_img);

        // The isRunning check stops repeated progress updates from restarting the rotation from
        // zero.
        if (mRotationAnim != null && !mRotationAnim.isRunning()) {
            mRotationAnim.start();
        }

    }

    private ObjectAnimator mRotationAnim;

    /**
     * Cancel stops the ring at its current angle instead of resetting it to 0.
     */
    public void stopAnim() {
        if (mRotationAnim != null && mRotationAnim.isRunning()) {
            mRotationAnim.cancel();
        }
    }
}
