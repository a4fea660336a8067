/*
 * Shows a tip dialog whose only action, the confirm button, sends the local broadcast
 * "action_reset_personal_list_state", dismisses the dialog and finishes the hosting activity when
 * it is a PdfTurnToFileActivity or OfficeToPdfActivity. The content view is inflated in the
 * constructor but attached only in onCreate, so setTextString works before show is called. The
 * back key just dismisses the dialog.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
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
public class PdfbackgroundturnTipDialog extends Dialog implements View.OnClickListener {
    private TextView confirmTv;
    private View rootView;
    private Context context;
    private TextView pdf_tool_content_tv;

    public PdfbackgroundturnTipDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView(context);
    }

    public PdfbackgroundturnTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the root's layout width comes from the params given to
        // setContentView in onCreate rather than from the layout file.
        rootView = LayoutInflater.from(context).inflate(R.layout.pdf_background_turn_tip_layout, null);
        confirmTv = (TextView) rootView.findViewById(R.id.confirm_tv);
        pdf_tool_content_tv=(TextView)rootView.findViewById(R.id.pdf_tool_content_tv);
        confirmTv.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The broadcast goes out first, then the dialog is dismissed and the activity finished;
        // only receivers registered with LocalBroadcastManager in this process get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_reset_personal_list_state"));
        dismiss();
        // Any other context type is left running, and only the dialog is dismissed.
        if (context instanceof PdfTurnToFileActivity){
            ((PdfTurnToFileActivity)context).finish();
        }else if (context instanceof OfficeToPdfActivity){
            ((OfficeToPdfActivity)context).finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The width is 0.845833333 of the device width, truncated by the int cast: a
        // 1080-pixel-wide device gives 913.49… and so 913 pixels.
        params.width = (int) (CCloudApplication.getDeviceWidth() * 0.845833333f);
        setContentView(rootView, params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowing()) {
                dismiss();
            }
            // Back is consumed even when the dialog is not showing, so it never reaches the
            // default Dialog handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public  void setTextString(String text){
        pdf_tool_content_tv.setText(text);
    }
}
