/*
 * Shows a permission-denied notice with an optional title and message and a single confirm button.
 * The click runs the caller's listener and then dismisses the dialog.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PermissionDeniedDialog extends Dialog {
    private final OnConfirmListener clickListener;
    private final String title;
    private final String content;

    public interface OnConfirmListener {
        void onClick();
    }

    public PermissionDeniedDialog(Context context, String title, String content, OnConfirmListener listener) {
        super(context);
        this.clickListener = listener;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A transparent window background lets only the layout's own background show. If this
            // step throws, the error is logged and setup continues.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        } catch (Exception e) {
            Log.e("PermissionDeniedDialog", "设置Dialog背景透明错误");
        }

        setContentView(R.layout.fasdk_permission_denied_dialog);

        TextView titleView = (TextView) findViewById(R.id.tv_permission_dialog_title);
        // A non-empty title or message replaces the layout's default text; an empty one keeps that
        // default.
        if (!title.equals("") && title != null) {
            titleView.setText(title);
        }
        TextView tipView = (TextView) findViewById(R.id.tv_permission_dialog_content);
        if (content != null && !content.equals("")) {
            tipView.setText(content);
        }

        ((TextView) findViewById(R.id.modify_photo_dialog_permission_deneid_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener is called without a null check, so the constructor must receive a
                // non-null one. dismiss follows so the dialog closes after the callback.
                clickListener.onClick();
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
