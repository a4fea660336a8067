/*
 * Shows a simple warning dialog with a title, content text and one bottom button, and a tap
 * outside does not close it. The view is inflated in the constructor and attached in onCreate, so
 * the setters can fill it before show. setBottomName either makes the button dismiss the dialog or
 * hands the tap to a given listener.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SimpleWarnDialog extends Dialog{

    private Context mContext;
    private View view;

    public SimpleWarnDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        init(context);
    }


    private  void init(Context context) {
        this.mContext = context;
        // Inflated with no parent so it can be filled before onCreate attaches it as the content.
        view = View.inflate(mContext, R.layout.dialog_warm_simple, null);
        setCanceledOnTouchOutside(false);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);

    }
    public void setBottomName(String bottmoName){
        TextView tv_iknow = (TextView) view.findViewById(R.id.tv_iknow);
        tv_iknow.setText(bottmoName);
        // The default button does nothing but dismiss the dialog.
        tv_iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The given listener replaces the dismissal, so it has to dismiss the dialog itself if that is
     * wanted.
     */
    public void setBottomName(String bottmoName, View.OnClickListener listener){
        TextView tv_iknow = (TextView) view.findViewById(R.id.tv_iknow);
        tv_iknow.setText(bottmoName);
        tv_iknow.setOnClickListener(listener);
    }

    public void setContent(String content){
        TextView tv_content = (TextView) view.findViewById(R.id.tv_warm_content);
        tv_content.setText(content);
    }

    /**
     * A String argument picks this overload over Dialog.setTitle(CharSequence), so the text goes
     * into the layout's title view rather than the window title.
     */
    public void setTitle(String title){
        TextView tv_title = (TextView) view.findViewById(R.id.tv_warm_title);
        tv_title.setText(title);
    }
}
