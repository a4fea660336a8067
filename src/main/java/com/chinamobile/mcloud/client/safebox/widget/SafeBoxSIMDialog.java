/*
 * Shows a one-button notice dialog with an optional title and a tips line. The layout is inflated
 * and the confirm button is wired to this class's own onClick in the constructor, so a tap on
 * confirm simply dismisses the dialog. onCreate attaches the view at a fixed share of the device
 * width, and the back key also dismisses it. Callers change the texts after construction through
 * resetDialogTips and resetDialogTitle.
 */
package com.chinamobile.mcloud.client.safebox.widget;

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
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class SafeBoxSIMDialog extends Dialog implements View.OnClickListener {
    private TextView confirmTv;
    private TextView titleTv;

    private TextView tipsTv;
    /**
     * Inflated in the constructor and attached to the window only in onCreate.
     */
    private View rootView;

    public SafeBoxSIMDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        initView(context);
    }

    public SafeBoxSIMDialog(@NonNull Context context, int themeResId) {

        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_safebox_dialog, null);
        confirmTv = rootView.findViewById(R.id.tv_safe_dialog_confirm);
        titleTv = (TextView) rootView.findViewById(R.id.tv_safe_dialog_title);
        tipsTv  = rootView.findViewById(R.id.tv_safe_dialog_tips);
        // Routes confirm taps to onClick below, which only dismisses.
        confirmTv.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The width is truncated to an int; for example, a 720-pixel-wide device gives 720 ×
        // 0.84583336 ≈ 609.
        params.width = (int)((float)CCloudApplication.getDeviceWidth() * 0.84583336f);
        setContentView(rootView, params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed by returning true, and the dialog is dismissed only if it is showing.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            //不走系统默认回退键
            if (isShowing()) {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Null or empty input clears the tips view to "" instead of leaving earlier text in place.
     */
    public void resetDialogTips(String tipStr){
        if(StringUtils.isNotEmpty(tipStr)){
            tipsTv.setText(tipStr);
        }else{
            tipsTv.setText("");
        }
    }

    /**
     * Non-empty text is set and the title is made visible. Null or empty input hides the title but
     * keeps its old text, which reappears only if a later call passes a non-empty string.
     */
    public void resetDialogTitle(String tipStr){
        if(StringUtils.isNotEmpty(tipStr)){
            titleTv.setText(tipStr);
            titleTv.setVisibility(View.VISIBLE);
        }else{
            titleTv.setVisibility(View.GONE);
        }
    }
}
