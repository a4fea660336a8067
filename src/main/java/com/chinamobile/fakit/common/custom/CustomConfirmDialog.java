/*
 * Two-button confirmation dialog. The title, message, confirm label and listeners are stored by
 * setters and applied in onCreate, so they must be set before the first show. The three-argument
 * constructor swaps in another layout, which must contain the same view IDs. The negative button
 * always calls its listener and then dismisses; the positive button gets only the supplied
 * listener and does not dismiss on its own.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomConfirmDialog extends Dialog {
    private String title;

    private String msg;

    private String confirm;

    private View.OnClickListener onPositiveClickListener;

    private View.OnClickListener onNegativeClickListener;

    /**
     * -1 selects the default layout in onCreate.
     */
    private int layoutResId = -1;

    public CustomConfirmDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        this.layoutResId = layoutResId;
    }

    public CustomConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom layout replaces the default one; the lookups below still expect the default
        // view IDs in it.
        if (layoutResId == -1) {
            setContentView(R.layout.fasdk_custom_confirm_dialog);
        } else {
            setContentView(layoutResId);
        }
        // Empty or null values keep whatever text the layout already defines.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) this.findViewById(R.id.modify_photo_dialog_title_tv);
            tvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(msg)) {
            TextView tvStay = (TextView) this.findViewById(R.id.modify_photo_dialog_mag_tv);
            tvStay.setText(msg);
        }
        if (!TextUtils.isEmpty(confirm)) {
            TextView tvGiveUp = (TextView) this.findViewById(R.id.callback_dialog_tv_positive);
            tvGiveUp.setText(confirm);
        }

        TextView tvNegative = (TextView) this.findViewById(R.id.callback_dialog_tv_negate);
        tvNegative.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The negative listener is optional; dismiss runs either way, after the listener.
                if (onNegativeClickListener != null) {
                    onNegativeClickListener.onClick(v);

                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The positive listener is attached directly, so closing the dialog is up to that
        // listener.
        TextView OK = (TextView) this.findViewById(R.id.callback_dialog_tv_positive);
        OK.setOnClickListener(onPositiveClickListener);
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Looks the view up directly, so it works only after onCreate has set the content view.
     */
    public void setMsgVisible(int visibility) {
        findViewById(R.id.modify_photo_dialog_mag_tv).setVisibility(visibility);
    }

    public void setOnNegativeListener(View.OnClickListener onNegativeClickListener) {
        this.onNegativeClickListener = onNegativeClickListener;
    }

    public void setOnPositiveListener(View.OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
    }

    /**
     * An overload taking String that only stores text for the custom title view, applied at
     * onCreate; it does not set the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
