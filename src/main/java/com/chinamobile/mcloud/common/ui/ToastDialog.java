/*
 * Shows a full-width bar at the bottom of the screen with a message and one action button, on a
 * transparent window with no dim, so it reads like a toast. Callers set the content, button label
 * and listener before show. The first show runs onCreate, which inflates the layout and binds
 * those values. show then posts a timer on the button that closes the dialog after 2.5 seconds,
 * and dismiss removes that pending timer so it cannot fire later.
 */
package com.chinamobile.mcloud.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ToastDialog extends Dialog {
    private TextView operateTv;
    private TextView contentTv;
    private String content;
    private String operateName;
    private ToastDialogListener toastDialogListener;

    /**
     * Posted by show with a 2500 ms delay; the isShowing check makes it do nothing if the dialog
     * is already closed.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(isShowing()){
                dismiss();
            }
        }
    };
    public ToastDialog(Context context) {
        super(context);
    }

    /**
     * Text is bound only here, so setContent or setOperateName calls made after the first show
     * never reach the views; empty values keep the layout's default text.
     */
    private void initView(){
        operateTv = (TextView) findViewById(R.id.toast_operate);
        operateTv.setOnClickListener(new View.OnClickListener(){

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter/exit and tracking calls wrap the real work: close the dialog first,
                // then notify the listener with null.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                if(toastDialogListener!= null)
                {
                    toastDialogListener.onOperate(null);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentTv = (TextView) findViewById(R.id.toast_content);
        if(!TextUtils.isEmpty(content)){
            contentTv.setText(content);
        }
        if(!TextUtils.isEmpty(operateName)){
            operateTv.setText(operateName);
        }
    }
    @Override
    public void dismiss() {
        // operateTv stays null until onCreate has run, so the try also covers a dismiss before the
        // first show.
        try {
            operateTv.removeCallbacks(runnable);
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toast_dialog_layout);
        setCanceledOnTouchOutside(false);
        initView();
        Window window = getWindow();//获取window
        if(window != null)
        {
            WindowManager.LayoutParams lp = window.getAttributes();//获取布局参数
            DisplayMetrics display = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(display);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);//将布局参数设置
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0f);
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOperateListener(ToastDialogListener toastDialogListener) {
        this.toastDialogListener = toastDialogListener;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }
    @Override
    public void show() {
        // super.show runs onCreate on first display, which assigns operateTv; the delayed post
        // depends on coming after it.
        super.show();
        operateTv.postDelayed(runnable,2500);
    }

    public interface ToastDialogListener{
        void onOperate(Object o);
    }
}
