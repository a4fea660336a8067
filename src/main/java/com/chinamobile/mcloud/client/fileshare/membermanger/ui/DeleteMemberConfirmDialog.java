/*
 * Shows a confirmation dialog for deleting a member, with a tip text, a cancel button and a delete
 * button taken from one inflated layout. The view is built in the constructor so setConfirmTitle
 * can fill the tip before the dialog is shown; onCreate then attaches it at a fixed fraction of
 * the screen width. Cancel and the back key dismiss the dialog, while delete only forwards to the
 * registered callback and leaves closing to it.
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
public class DeleteMemberConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView tipTv;
    private TextView cancelTv;
    private TextView deleteTv;

    private DeleteConfirmDialogOperationCallback deleteCallback;

    private View rootView;

    public DeleteMemberConfirmDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    /**
     * Runs initView at construction, so the text fields exist as soon as the object is built and
     * before onCreate.
     */
    public DeleteMemberConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
        setCancelable(true);
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.member_delete_dialog_confirm_layout, null);

        cancelTv = rootView.findViewById(R.id.cancel_tv);
        deleteTv = rootView.findViewById(R.id.delete_tv);
        tipTv = rootView.findViewById(R.id.tip_tv);

        cancelTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the delete button reaches the callback; this branch does not dismiss, so the
        // callback owner must close the dialog if needed. With no callback set, delete does
        // nothing.
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
            case R.id.delete_tv:
                if (deleteCallback != null) {
                    deleteCallback.onClickDelete();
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
        // Width is the device width times 0.84583336, truncated to int; a 1080 px wide device
        // gives 913 px. Height stays wrap content.
        layoutParams.width = (int) (CCloudApplication.getDeviceWidth() * 0.84583336f);
        setContentView(rootView, layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: the dialog closes if showing, and returning true keeps the key
        // from reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowing()) {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The name is substituted into the delete_member_tip resource string through String.format.
     */
    public void setConfirmTitle(String name) {
        tipTv.setText(String.format(getContext().getString(R.string.delete_member_tip), name));
    }

    public void setOperationCallback(DeleteConfirmDialogOperationCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    /**
     * Implemented by the screen that owns the dialog to act on the user's delete choice.
     */
    public interface DeleteConfirmDialogOperationCallback {

        void onClickDelete();

        void onCancel();
    }
}
