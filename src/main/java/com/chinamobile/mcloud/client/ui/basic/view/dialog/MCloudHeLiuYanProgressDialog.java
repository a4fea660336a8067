/*
 * A progress dialog that shows a LoadingRingLayout with a tip text and a cancel text view, and
 * sends the cancel tap to an OnCancelClickListener. The Back key can be blocked with canBack; when
 * it is allowed, the OnKeyBackClickListener is notified before the default Back handling runs.
 * Touch events are reported as unhandled, and setProgressTip changes the tip after creation.
 */
package com.chinamobile.mcloud.client.ui.basic.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.widget.LoadingRingLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MCloudHeLiuYanProgressDialog extends ProgressDialog
{
    private LoadingRingLayout loadingRingLayout;
    private String progressText;

    private OnKeyBackClickListener onKeyBackClickListener;
    private OnCancelClickListener onCancelClickListener;

    /**
     * Defaults to true, so Back works unless a constructor or setCanBack turns it off.
     */
    private boolean canBack = true;

    public MCloudHeLiuYanProgressDialog(Context context)
    {
        super(context);
    }

    public MCloudHeLiuYanProgressDialog(Context context, String text)
    {
        super(context);
        progressText = text;
    }
    
    public MCloudHeLiuYanProgressDialog(Context context, String text,boolean isShowCancelBtn, View.OnClickListener onClickListener)
    {
        super(context);
        progressText = text;
    }
    
    public MCloudHeLiuYanProgressDialog(Context context, String text, boolean canBack)
    {
        super(context);
        progressText = text;
        this.canBack = canBack;
    }

    public MCloudHeLiuYanProgressDialog(Context context, String text, boolean canBack, int theme){
        // The theme goes to the ProgressDialog superclass; the text and the Back flag are stored
        // as in the other constructors.
        super(context, theme);
        progressText = text;
        this.canBack = canBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_heliuyan_progress_dialog);

        loadingRingLayout = findViewById(R.id.loading_layout);
        TextView textCancel = findViewById(R.id.tv_cancel);

        // White is the tip colour used when no text is applied; the block below switches it to
        // black.
        loadingRingLayout.setTipsColor(Color.WHITE);

        textCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(onCancelClickListener != null){
                    onCancelClickListener.onCancelClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        // Only the empty string skips this block; a null text still reaches setTips, which is
        // followed by black text at size 12.
        if(!"".equals(progressText))
        {
            loadingRingLayout.setTips(progressText);
            loadingRingLayout.setTipsColor(getContext().getResources().getColor(R.color.black));
            loadingRingLayout.setTipsTextSize(12f);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning false reports the key as unhandled without calling super, so Back neither
        // closes the dialog nor notifies the listener.
        if(!canBack && keyCode == KeyEvent.KEYCODE_BACK)
            return false;


        // This runs only for the Back key.
        if(keyCode == KeyEvent.KEYCODE_BACK && onKeyBackClickListener != null){
            // Runs before super, so the listener is notified while the dialog is still showing,
            // ahead of the default Back handling.
            onKeyBackClickListener.onKeyBackClick();
        }

        return super.onKeyDown(keyCode, event);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // Returning false without calling super skips the Dialog's touch-outside handling.
        return false;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener)
    {
        setOnDismissListener(listener);
    }

    public void setProgressTip(String text){
        progressText = text;
        // loadingRingLayout is only assigned in onCreate, so this needs the dialog to have been
        // created first.
        loadingRingLayout.setTips(progressText);
    }

    public void setOnKeyBackClickListener(OnKeyBackClickListener onKeyBackClickListener){
        this.onKeyBackClickListener = onKeyBackClickListener;
    }

    public void setCanBack(boolean canBack){
        // Read on each key press, so a change applies to the next Back press.
        this.canBack = canBack;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener){
        onCancelClickListener = listener;
    }

    public interface OnKeyBackClickListener{
        void onKeyBackClick();
    }

    public interface OnCancelClickListener{
        void onCancelClick();
    }
    
}
