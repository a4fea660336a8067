/*
 * Modal dialog telling the user that storage space is short, with up to three text lines and one
 * confirm button. The constructor inflates the layout and binds its views, so setTips and
 * setSureCallback may be called before show; onCreate only attaches the prebuilt view. Touches
 * outside the dialog do not close it. The button runs the stored callback, if there is one, and
 * then dismisses the dialog.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 功能：SD卡空间不足
 */

public class MomerySizeDialog extends Dialog {


    private View view;
    private Button btnSure;
    private TextView innerTV, outterTV, selectFileTV;
    private Context mContext;
    private ConfirmDialog.DialogSureCallback sureCallback;

    /**
     * theme is passed straight to Dialog and decides the window style.
     */
    public MomerySizeDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        view = View.inflate(mContext, R.layout.layout_memorysize_notenough_dialog, null);
        init(view);
        setCanceledOnTouchOutside(false);
    }

    public void init(View v) {
        btnSure = (Button) v.findViewById(R.id.bn_left);
        innerTV = (TextView) v.findViewById(R.id.tv_inner_sdcard_text);
        outterTV = (TextView) v.findViewById(R.id.tv_outter_sdcard_text);
        selectFileTV = (TextView) v.findViewById(R.id.tv_select_file_text);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The callback runs before dismissal, so it sees the dialog still showing. With no
                // callback set, the button only closes the dialog.
                if (null != sureCallback) {
                    sureCallback.submit();
                }
                // Guards dismiss against a dialog that is already closed.
                if (isShowing()) {
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Wrap-content parameters keep the window sized to the inflated layout.
        setContentView(view, contentLayout);
    }


    public void setSureCallback(ConfirmDialog.DialogSureCallback cb) {
        this.sureCallback = cb;
    }

    /**
     * Each argument drives one line. A value that StringUtils.isEmpty judges empty hides its line
     * with GONE, so the line takes no space; any other value is shown as the line's text. For
     * example, setTips("a", "", "b") shows the inner and file lines and hides the outer one.
     */
    public void setTips(String innerSdcard, String outterSdcard, String file) {
        if (StringUtils.isEmpty(innerSdcard)) {
            innerTV.setVisibility(View.GONE);
        } else {
            innerTV.setVisibility(View.VISIBLE);
            innerTV.setText(innerSdcard);
        }

        if (StringUtils.isEmpty(outterSdcard)) {
            outterTV.setVisibility(View.GONE);
        } else {
            outterTV.setVisibility(View.VISIBLE);
            outterTV.setText(outterSdcard);
        }

        if (StringUtils.isEmpty(file)) {
            selectFileTV.setVisibility(View.GONE);
        } else {
            selectFileTV.setVisibility(View.VISIBLE);
            selectFileTV.setText(file);
        }
    }

}
