/*
 * Shows a two-button confirmation dialog for exiting, whose message can be set either as free text
 * or through the member tip format. Views are inflated in the constructor, so setContent and
 * setConfirmTitle work before show, and onCreate attaches them at a fixed fraction of the screen
 * width. Cancel and the back key close the dialog; confirm calls the registered
 * ExitConfirmDialogCallback and leaves closing to it.
 */
package com.chinamobile.mcloud.client.fileshare.membermanger.ui;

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
public class ExitConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView tipTv;
    private TextView cancelTv;
    private TextView confirmTv;

    private ExitConfirmDialogCallback callback;

    private View rootView;

    public ExitConfirmDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public ExitConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
        setCancelable(true);
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.exit_confirm_dialog_layout, null);

        cancelTv = rootView.findViewById(R.id.cancel_tv);
        // The confirm button is looked up under the delete_tv id, so onClick matches it through
        // that same id.
        confirmTv = rootView.findViewById(R.id.delete_tv);
        tipTv = rootView.findViewById(R.id.tip_tv);

        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Cancel dismisses without telling the callback; the confirm branch below does nothing
            // when no callback has been set.
            case R.id.cancel_tv:
                dismiss();
                break;
            case R.id.delete_tv:
                if (callback != null) {
                    callback.onExitConfirm();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Same width rule as the delete dialog: a 720 px wide device gives (int)(720 × 0.84583336)
        // = 609 px, with height left as wrap content.
        layoutParams.width = (int) (CCloudApplication.getDeviceWidth() * 0.84583336f);
        setContentView(rootView, layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and only dismisses, so it never reaches the callback or super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowing()) {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setContent and setConfirmTitle both write tipTv, so whichever runs last decides the shown
     * text.
     */
    public void setContent(String content) {
        tipTv.setText(content);
    }

    public void setCallback(ExitConfirmDialogCallback callback) {
        this.callback = callback;
    }

    public void setConfirmTitle(String name) {
        tipTv.setText(String.format(getContext().getString(R.string.delete_member_tip), name));
    }

    public interface ExitConfirmDialogCallback {

        void onExitConfirm();

        void onExitCancel();
    }
}
