/*
 * Shows a non-cancelable loading dialog for an extraction task, sized to a share of screen width,
 * with a cancel button. The task id is only stored here for callers to read back. The cancel
 * button either hands control to an OnCancelClickListener or, with none set, dismisses the dialog
 * itself.
 */
package com.chinamobile.mcloud.client.ui.basic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.ProgressBarLoading;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class DecompressionLoadingDialog extends Dialog {

    /**
     * 解压任务id
     */
    private String mTaskId;

    private OnCancelClickListener mListener;

    public DecompressionLoadingDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // Back presses and outside touches do not close it, so the cancel button is the user's way
        // out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_decompression_loading);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 310/360 of the screen width: on a 1080 px wide screen, 1080 * 310 / 360f = 930
        // px.
        attributes.width = (int) ((dm.widthPixels * 310) / 360f);
        dialogWindow.setGravity(Gravity.CENTER);//显示的位置
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        ProgressBarLoading loadingLayout = findViewById(R.id.loading_layout);
        // Hides the progress text of the loading view, leaving only the animation.
        loadingLayout.setProgressTvVis(View.GONE);
        Button btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> {
            // With a listener set the dialog stays open unless the listener dismisses it; without
            // one it closes itself.
            if (mListener != null) {
                mListener.onCancelClick();
            } else {
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public String getTaskId() {
        return mTaskId;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        mListener = listener;
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }
}
