/*
 * Displays a single-button tip built from pdf_turning_tip_layout, closed by tapping its confirm
 * text or pressing Back. Construction inflates the layout and attaches the click listener.
 * onCreate later sets that view as content with a width derived from the device width, so sizing
 * takes effect when the dialog is first shown.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class PdfTurningTipDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private TextView confirmTv;

    /**
     * Applies the app's R.style.dialog theme; the other constructor lets the caller pick one.
     */
    public PdfTurningTipDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        initView(context);
    }

    public PdfTurningTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        // No parent is given at inflation; the layout params are supplied in onCreate instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.pdf_turning_tip_layout, null);
        confirmTv = (TextView) rootView.findViewById(R.id.confirm_tv);

        confirmTv.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Truncated product of device width and the fixed factor; a 720 pixel width yields 609.
        mParams.width = (int) (CCloudApplication.getDeviceWidth() * 0.84583336f);
        // Passing the params here sets the dialog's width from the computed value.
        setContentView(rootView,mParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowing()) {
                dismiss();
            }
            // Returning true consumes Back even if the dialog is already hidden, so the superclass
            // handler is skipped.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
