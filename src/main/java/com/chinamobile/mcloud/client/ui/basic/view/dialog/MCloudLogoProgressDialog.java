/*
 * A progress dialog with a logo layout and an optional message text. It can block the Back key,
 * reports touch events as unhandled, and lets setProgressTip replace the message after creation.
 */
package com.chinamobile.mcloud.client.ui.basic.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.chinamobile.mcloud.R;

public class MCloudLogoProgressDialog extends ProgressDialog
{
    private String progressText;
    private TextView progressTV;

    private boolean canBack = true;

    public MCloudLogoProgressDialog(Context context)
    {
        super(context);
    }

    public MCloudLogoProgressDialog(Context context, String text)
    {
        super(context);
        progressText = text;
    }
    
    public MCloudLogoProgressDialog(Context context, String text, boolean canBack)
    {
        super(context);
        progressText = text;
        this.canBack = canBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_progress_logo_dialog);

        // progressTV is looked up only here, so it stays null when the text is the empty string; a
        // null text also passes this check.
        if(!"".equals(progressText))
        {
            progressTV = (TextView) findViewById(R.id.product_msg);
            progressTV.setText(progressText);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning false without calling super leaves the dialog open when Back is pressed.
        if(!canBack && keyCode == KeyEvent.KEYCODE_BACK)
            return false;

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
        // Needs onCreate to have run with a non-empty text, since that is the only place
        // progressTV is assigned.
        progressTV.setText(progressText);
    }
    
}
