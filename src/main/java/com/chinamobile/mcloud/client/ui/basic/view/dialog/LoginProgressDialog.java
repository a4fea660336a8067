/*
 * A progress dialog with a custom login layout, an optional message and a cancel image whose click
 * listener comes from a constructor or from setCancelBtnListener. The listener and the text are
 * only stored until onCreate applies them to the views, and touch events are reported as
 * unhandled.
 */
package com.chinamobile.mcloud.client.ui.basic.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;

public class LoginProgressDialog extends ProgressDialog
{
    private String progressText;
    private ImageView mCancelBtn;
    private View.OnClickListener mCancelOnClickListener;

    public LoginProgressDialog(Context context)
    {
        super(context);
    }

    public LoginProgressDialog(Context context, String text)
    {
        super(context);
        progressText = text;
    }
    
    public LoginProgressDialog(Context context, String text,boolean isShowCancelBtn, View.OnClickListener onClickListener)
    {
        super(context);
        progressText = text;
        // Stored here and attached to the cancel image in onCreate.
        mCancelOnClickListener = onClickListener;
    }
    
    public LoginProgressDialog(Context context, String text, boolean canBack)
    {
        super(context);
        progressText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_progress_dialog);
        mCancelBtn = (ImageView) findViewById(R.id.login_cancel);
        // Read only here, so a listener set through setCancelBtnListener after the dialog is first
        // created does not reach the button.
        mCancelBtn.setOnClickListener(mCancelOnClickListener);

        // With a null or empty text, the message that the layout defines stays in place.
        if(progressText != null && !"".equals(progressText))
        {
            TextView textView = (TextView)findViewById(R.id.product_msg);
            textView.setText(progressText);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // Does not call super, so the Dialog's own touch handling, which can cancel the dialog on
        // a touch outside it, is skipped.
        return false;
    }
    
    public void setCancelBtnListener(View.OnClickListener listener){
        mCancelOnClickListener = listener;
    }
    
    public void setDismissListener(DialogInterface.OnDismissListener listener)
    {
        // Forwards to the standard Dialog dismiss listener.
        setOnDismissListener(listener);
    }
}
