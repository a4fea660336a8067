/*
 * Confirmation dialog with a message, a confirm button and a cancel button. Text given to
 * setContent or setConfirmBtnText is kept in fields and also written to the views when they exist.
 * onStart writes the stored values again, so text can be set before or after the dialog is first
 * shown. Confirm dismisses and then calls the optional listener, while cancel only dismisses.
 */
package com.chinamobile.mcloud.client.ui.backup.contacts;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ContactWarmDialog extends Dialog {

    private TextView content;
    private TextView confirm;
    private TextView cancel;
    private OnDialogClickListener listener;
    private String TAG = "ContactWarmDialog";
    /**
     * Pending texts. The views stay null until onCreate runs at the first show, so these fields
     * hold the values that onStart applies.
     */
    private String confirmStr;
    private String contentStr;

    public ContactWarmDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getWindow can return null, hence the check. The transparent background lets the layout's
        // own background define the visible shape.
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(R.layout.contact_warm_dialog);
        content = findViewById(R.id.content);
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is dismissed before onConfirm is called. With no listener set,
                // confirm just closes the dialog.
                dismiss();
                if (listener != null){
                    listener.onConfirm();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        LogUtil.d(TAG, "onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the dialog is shown, after onCreate on the first show. Texts set
        // before the views existed reach them here.
        if (confirm != null){
            confirm.setText(confirmStr);
        }

        if (content != null){
            content.setText(contentStr);
        }

        LogUtil.d(TAG, "onStart");
    }

    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * While the dialog is showing, the view updates at once. Before the first show, only the field
     * is set, and onStart applies it.
     */
    public void setConfirmBtnText(String text){
        confirmStr = text;
        if (confirm != null){
            confirm.setText(text);
        }

        LogUtil.d(TAG, "setConfirmBtnText :" + text + " confirm:" + confirm);
    }

    public void setContent(String txt){
        contentStr = txt;
        if (content != null){
            content.setText(txt);
        }
        LogUtil.d(TAG, "setContent :" + txt + " content:" + content);
    }

    /**
     * Only confirm is reported. Cancel has no callback.
     */
    public interface OnDialogClickListener{
        void onConfirm();
    }
}
