/*
 * Two-button confirmation dialog that shows three lines of text. The left button calls confirm and
 * the right button calls cancel on the registered callback, and then the dialog dismisses. Each
 * button disables itself when pressed, so a second tap cannot fire the callback again before
 * dismissal, and show makes both buttons clickable again.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.ViewDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class CheckDownDialog extends ViewDialog implements View.OnClickListener{
    private Button btnLeft,btnRight;
    private View mBodyView;
    private CheckDialogCallBack callback;
    public CheckDownDialog(Context context, int theme) {
        super(context, theme);
    }
    /**
     * Needs mBodyView, so setContentInfo only works after setContentView has inflated the layout.
     */
    private void setTextViewInfo(int id,String info){
        ((TextView) mBodyView.findViewById(id)).setText(info);
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(callback != null){
            switch (v.getId()) {
            case R.id.btn_left:
                btnLeft.setClickable(false);
                callback.confirm();
                break;
            case R.id.btn_right:
                btnRight.setClickable(false);
                callback.cancel();
                break;
            }
        }
        // Dismisses on any click, even when no callback is set.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    public void setCallback(CheckDialogCallBack callback) {
        this.callback = callback;
    }
    
    public void setContentInfo(String first,String second,String third){
        setTextViewInfo(R.id.tv_first, first);
        setTextViewInfo(R.id.tv_second, second);
        setTextViewInfo(R.id.tv_third, third);
    }
    
    /**
     * Inflates the body and keeps it for later text lookups, and routes both button clicks to
     * onClick.
     */
    @Override
    public View setContentView() {
        mBodyView = View.inflate(getDialogContext(), R.layout.dialog_contentview_checkdialog, null);
        btnLeft = (Button) mBodyView.findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(this);
        btnRight = (Button) mBodyView.findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);
        return mBodyView;
    }
    @Override
    public void show() {
        super.show();
        btnLeft.setClickable(true);
        btnRight.setClickable(true);
    }
    public interface CheckDialogCallBack{
        void confirm();
        void cancel();
    }
}
