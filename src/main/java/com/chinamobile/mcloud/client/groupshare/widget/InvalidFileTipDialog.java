/*
 * A dialog showing the invalid-file tip, with one confirm button that closes it. The content view
 * is inflated at construction and attached in onCreate, with its width a fixed fraction of the
 * device width. The back key dismisses the dialog and is always consumed.
 */
package com.chinamobile.mcloud.client.groupshare.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class InvalidFileTipDialog extends Dialog implements View.OnClickListener{

    private View rootView;
    private TextView confirmTv;

    /**
     * Uses the app's R.style.dialog theme; the second constructor lets callers choose another
     * theme.
     */
    public InvalidFileTipDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        initView(context);
    }

    public InvalidFileTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the layout params are supplied separately when the view is
        // attached in onCreate.
        rootView = LayoutInflater.from(context).inflate(R.layout.invalid_file_tip_layout, null);
        confirmTv = (TextView) rootView.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // For example, a 1080 px wide device gives 1080 × 0.84583336 ≈ 913.5, truncated to 913 px.
        params.width = (int) (CCloudApplication.getDeviceWidth()*0.84583336f);
        setContentView(rootView, params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isShowing()) {
                    dismiss();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
