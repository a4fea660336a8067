/*
 * A dialog that uses the dialog style and the not-found layout. Its ok and close buttons both
 * simply dismiss it. It keeps no state, so callers only need to construct and show it.
 */
package com.chinamobile.mcloud.client.ui.share.shareLink;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OutLinkInfoNotFoundCauseDailog extends Dialog{

    public OutLinkInfoNotFoundCauseDailog(@NonNull Context context) {
        // The content view is set before the lookups below. Both btn_ok and btn_close must exist
        // in that layout, or findViewById returns null and the constructor throws.
        super(context, R.style.dialog);
        setContentView(R.layout.out_link_file_not_found_dialog_layout);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The close button behaves exactly like ok, and neither reports which one was pressed.
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
