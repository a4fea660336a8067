/*
 * Builds a cancellable confirmation dialog for unsubscribing an order. The content view is
 * inflated and its click handlers are set in the constructor, so setTip and setListener can be
 * called before show. onCreate then attaches that view. Either button dismisses the dialog after
 * telling the listener, if one is set, which choice was made.
 */
package com.chinamobile.mcloud.client.membership.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 点击“取消订阅”弹出的确认对话框
 */
@NBSInstrumented
public class UnSubscribeOrderConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView cancelTv;
    private TextView unsubscribeTv;
    private TextView tipsTv;
    private Context context;
    private View rootView;
    /**
     * Optional; when it is null, clicks only dismiss the dialog.
     */
    private UnSubscribeConfirmListener listener;

    public UnSubscribeOrderConfirmDialog(@NonNull Context context) {
        // Uses the app's dialog style as the default theme.
        this(context, R.style.dialog);
    }

    public UnSubscribeOrderConfirmDialog(Context context, int resId) {
        super(context, resId);
        this.context = context;
        init();
    }
    private void init() {
        // Inflated with no parent; the dialog window takes it over once setContentView runs in
        // onCreate.
        rootView = View.inflate(context, R.layout.unsubscribe_order_confirm_dialog_layout, null);
        cancelTv = (TextView) rootView.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(this);
        unsubscribeTv = (TextView) rootView.findViewById(R.id.unsubscribe_tv);
        unsubscribeTv.setOnClickListener(this);
        tipsTv = (TextView) rootView.findViewById(R.id.tip_tv);
        setCancelable(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The dialog is dismissed after every click, whether or not a listener is set.
        if(listener != null) {
            switch (v.getId()) {
                case R.id.cancel_tv:
                    listener.onCancel();
                    break;

                case R.id.unsubscribe_tv:
                    listener.onUnSubscribe();
                    break;
            }
        }
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(rootView);
    }

    public void setListener(UnSubscribeConfirmListener listener) {
        this.listener = listener;
    }

    public void setTip(int tip) {
        // Takes a string resource id, not text; tipsTv exists from construction, so this works
        // before show.
        tipsTv.setText(tip);
    }

    interface UnSubscribeConfirmListener {
        void onCancel();
        void onUnSubscribe();
    }

}
