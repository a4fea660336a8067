/*
 * Shows a centered dialog with a title, a message and one button that dismisses it. The
 * constructor loads the layout, sizes the window and finds the three views. Each text setter
 * stores its string and pushes it to the matching view once that view has been found. Each setter
 * has a form that takes a resource id and resolves it through the context, and a form that takes a
 * String.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BenefitLimitedDialog extends Dialog {
    private Button mBtnOk;
    private TextView mTvName;
    private TextView mTvMessage;
    /**
     * The stored strings are kept for init to apply; while one is null, the layout's own text
     * stays.
     */
    private String mTitle;
    private String mMessage;
    private String mOkButtonText;

    public BenefitLimitedDialog(@NonNull Context context) {
        super(context);
        init();
    }

    @Override
    public void setTitle(int resId) {
        // Overrides Dialog.setTitle(int) so the id fills the layout's title view instead of the
        // window title; getString throws Resources.NotFoundException for an unknown id.
        mTitle = getContext().getString(resId);
        if (mTitle != null && mTvName != null) {
            mTvName.setText(mTitle);
        }
    }

    public void setMessage(int resId) {
        mMessage = getContext().getString(resId);
        if (mMessage != null && mTvMessage != null) {
            mTvMessage.setText(mMessage);
        }
    }

    public void setOkButtonText(int resId) {
        mOkButtonText = getContext().getString(resId);
        if (mOkButtonText != null && mBtnOk != null) {
            mBtnOk.setText(mOkButtonText);
        }
    }

    public void setTitle(String title) {
        mTitle = title;
        if (mTitle != null && mTvName != null) {
            mTvName.setText(mTitle);
        }
    }

    public void setMessage(String message) {
        mMessage = message;
        if (mMessage != null && mTvMessage != null) {
            mTvMessage.setText(mMessage);
        }
    }

    public void setOkButtonText(String okButtonText) {
        mOkButtonText = okButtonText;
        if (mOkButtonText != null && mBtnOk != null) {
            mBtnOk.setText(mOkButtonText);
        }
    }

    private void init() {
        setContentView(R.layout.dialog_benefit_limited);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = window.getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        // Scales 310 units of a 360-unit-wide reference to the screen width. A 1080 px display
        // gives 310 * 1080 / 360 = 930 px, and a 720 px display gives 620 px. The cast truncates
        // the float result.
        attributes.width = (int)(310 * dm.widthPixels / 360f);
        window.setGravity(Gravity.CENTER);
        // Replaces the default window background drawable with transparent, so only the layout's
        // own drawing shows behind the content.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        mTvName = (TextView)findViewById(R.id.tv_title);
        mTvMessage = (TextView)findViewById(R.id.tv_message);
        mBtnOk = (Button)findViewById(R.id.btn_ok);

        if (mTitle != null) {
            mTvName.setText(mTitle);
        }
        if (mMessage != null) {
            mTvMessage.setText(mMessage);
        }
        if (mOkButtonText != null) {
            mBtnOk.setText(mOkButtonText);
        }
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and exit calls bracket the dismissal for click instrumentation, and
                // the analytics click is recorded after the dialog is dismissed.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
