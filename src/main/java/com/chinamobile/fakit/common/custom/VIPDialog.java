/*
 * Shows a non-cancelable dialog from a fixed layout that closes only through its confirm button.
 * Each tap is reported to the two analytics agents around the dismiss.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VIPDialog extends Dialog {

    public VIPDialog(Context context) {
        this(context, R.style.FasdkCustomDialog);
    }

    public VIPDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fasdk_dialog_vip);
        // The back key and outside touches no longer dismiss, so the user must tap tv_confirm.
        setCancelable(false);
        TextView mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        ImageView mIvClose = (ImageView) findViewById(R.id.iv_close);
        // The close icon starts hidden. Its listener below dismisses in the same way as confirm if
        // the icon is ever made visible.
        mIvClose.setVisibility(View.GONE);
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The NBS enter and exit calls bracket the dismiss, and the Sensors Data click
                // report follows after them.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VIPDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VIPDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
