/*
 * Base dialog that places a subclass-built view inside the shared dialog_view frame, which holds
 * the title and an ll_container body.
 */
package com.chinamobile.mcloud.client.ui.basic.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * Dialog基本封装
 * 
 */
public abstract class ViewDialog extends Dialog {

    private static final String LOG_TAG = "ViewDialog";

    private View mContentView;

    private LinearLayout llBody;

    private Context mContext;

    public Context getDialogContext() {
        return mContext;
    }

    public ViewDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        // The abstract setContentView() runs here, inside the subclass's super call, so subclass
        // fields are still at their defaults when it builds its view; any exception is logged and
        // leaves the body empty.
        mContentView = View.inflate(mContext, R.layout.dialog_view, null);

        llBody = (LinearLayout) mContentView.findViewById(R.id.ll_container);
        try {
            llBody.addView(setContentView());
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e.toString(), e);
        }
    }

    public View getContentView() {
        return mContentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be turned off before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mContentView);

    }

    /**
     * Overloads rather than overrides Dialog.setTitle, so only String arguments land in tv_title.
     */
    public void setTitle(String title) {
        TextView tv = mContentView.findViewById(R.id.tv_title);
        tv.setText(title);
    }

    public abstract View setContentView();
}
