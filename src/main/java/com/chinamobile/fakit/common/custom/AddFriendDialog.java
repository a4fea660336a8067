/*
 * Dialog asking for a friend's phone number, with cancel and add buttons. The positive listener
 * must be set before the dialog is first created, because onCreate reads it only once; without a
 * listener the add button stays disabled. While a listener is set, a text watcher disables add
 * before every edit and re-enables it only when the trimmed text passes StringUtil.isMobileNumber.
 * show() opens the soft keyboard shortly after display, and getEditPhoneNumber returns the
 * untrimmed text.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AddFriendDialog extends Dialog {

    private EditText mEdit;
    private String title, message, state, positive;
    private View.OnClickListener onPositiveClickListener;
    private View.OnClickListener onNegateClickListener;
    private int topShow;
    /**
     * Kept for the color lookups in onCreate and in the text watcher.
     */
    private Context mContext;

    public AddFriendDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public AddFriendDialog(Context mContext, int craeateDialogCustomTheme) {
        super(mContext, craeateDialogCustomTheme);
        this.mContext = mContext;
    }

    /**
     * mEdit is assigned in onCreate, so this needs the dialog to have been created, and the text
     * is returned untrimmed, unlike the text the validation checks.
     */
    public String getEditPhoneNumber() {
        return mEdit.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fasdk_add_friend_dialog);
        TextView mTitleTV = (TextView) findViewById(R.id.modify_photo_dialog_title_tv);
        mEdit = (EditText) findViewById(R.id.modify_photo_dialog_edit);
        final TextView mPositiveTV = (TextView) findViewById(R.id.modify_photo_dialog_add);
        // Disabled from the start; only the watcher below can enable it.
        mPositiveTV.setEnabled(false);
        TextView lineTextView = (TextView) findViewById(R.id.callback_dialog_tv_dividers);
        final TextView mNegateTV = (TextView) findViewById(R.id.modify_photo_dialog_cancel);
        mNegateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (null != onPositiveClickListener) {
            mPositiveTV.setOnClickListener(onPositiveClickListener);
            // Starts in the cancel color so it looks inactive until a valid number is typed.
            mPositiveTV.setTextColor(mContext.getResources().getColor(R.color.fasdk_dialog_cancel));
            // The add button is only enabled once a valid mobile number is entered
            mEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Runs before every change, so each edit disables add first. Example: deleting
                    // one digit from a valid number leaves add disabled unless the shorter text
                    // still validates in afterTextChanged.
                    mPositiveTV.setTextColor(mContext.getResources().getColor(R.color.fasdk_dialog_cancel));
                    mPositiveTV.setEnabled(false);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the whole field rather than s, trimmed, so spaces at either end do not
                    // block enabling.
                    if (StringUtil.isMobileNumber(mEdit.getText().toString().trim())) {
                        mPositiveTV.setEnabled(true);
                        mPositiveTV.setTextColor(mContext.getResources().getColor(R.color.fasdk_commit_btn_focused));
                    }
                }
            });
        }
    }

    public void setMsg(String message) {
        this.message = message;
    }

    public void setOnPositiveListener(View.OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopShow(int topShow) {
        this.topShow = topShow;
    }

    @Override
    public void show() {
        super .show();
        // super.show() runs onCreate on the first display, so mEdit exists here; the 50 ms post
        // makes the keyboard request run after show() has returned.
        mEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardManager.showSoftKeyBoard(mEdit);
            }
        },50);

    }
}
