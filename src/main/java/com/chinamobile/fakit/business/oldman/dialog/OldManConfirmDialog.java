/*
 * A single-button confirmation dialog. Setters only store the title, body and button text and the
 * click callback; onCreate applies them, so they must be set before the first show. onCreate
 * inflates the layout, looks up the three text views, sizes the window to the full screen width
 * and binds the button. Pressing the button runs the caller's listener first and then dismisses
 * the dialog.
 */
package com.chinamobile.fakit.business.oldman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OldManConfirmDialog extends Dialog {

    private String mStringTitle;
    private String mStringContent;
    private String mStringPos;

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvPosBtn;

    private View.OnClickListener mPosListener;

    private Context mContext;

    public OldManConfirmDialog(Context context) {
        this(context, R.style.OldManCustomDialog);
    }

    public OldManConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }


    private void findViews() {

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvPosBtn = (TextView) findViewById(R.id.tv_confirm);
    }


    private void initViews() {

        setDialogWidthAndHeight();

        // Null or empty strings leave whatever text the layout already holds, so callers can pass
        // null to keep a default label.
        if (!TextUtils.isEmpty(mStringTitle)) {
            mTvTitle.setText(mStringTitle);
        }

        if (!TextUtils.isEmpty(mStringContent)) {
            mTvContent.setText(mStringContent);
        }

        if (!TextUtils.isEmpty(mStringPos)) {
            mTvPosBtn.setText(mStringPos);
        }

        mTvPosBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The caller's listener runs before dismissal, so it sees the dialog still
                // showing; with a null listener the button only closes the dialog.
                if (mPosListener != null) {
                    mPosListener.onClick(v);
                }
                // An exception from dismiss is printed and swallowed, so the click handler still
                // reaches its tracking calls.
                try {
                    OldManConfirmDialog.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_man_phone_confirm_dialog);

        findViews();
        initViews();
    }


    /**
     * Sets the window width to the display's full pixel width and its height to wrap content; if
     * any step throws, the trace is printed and the theme's size is kept.
     */
    private void setDialogWidthAndHeight() {
        try {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            float rawDensity = dm.density;
            int rawDpi = dm.densityDpi;

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Like the other setters, this only stores the value; calling it after the dialog was first
     * shown does not change the displayed text.
     */
    public void setContentText(String contentStr) {
        this.mStringContent = contentStr;
    }

    public void setTitleText(String title) {
        this.mStringTitle = title;
    }


    public void setPosBtnText(String posBtnStr) {
        this.mStringPos = posBtnStr;
    }


    public void setPositiveListener(View.OnClickListener posListener) {
        this.mPosListener = posListener;
    }
}
