/*
 * Member-removal confirmation dialog, set up through setters before the first show and laid out in
 * onCreate. The message row appears only when a message is set. The negative button and its
 * divider appear only when a negate listener is set, so leaving that listener null gives a
 * single-button dialog. Neither button dismisses by itself; that is left to the supplied
 * listeners.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.fakit.R;

public class CustomDeleteMemberDialog extends Dialog {
    private String positive;
    private String message;
    private View.OnClickListener onPositiveClickListener;
    private View.OnClickListener onNegateClickListener;

    public CustomDeleteMemberDialog(Context context) {
        super(context);
    }

    public CustomDeleteMemberDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fasdk_custom_delete_member_dialog);
        TextView title = (TextView) findViewById(R.id.modify_photo_dialog_title_tv);
        TextView tvPositive = (TextView) findViewById(R.id.callback_dialog_tv_positive);
        // Without a label, the positive button keeps the layout's text.
        if (!TextUtils.isEmpty(positive)) {
            tvPositive.setText(positive);
        }
        TextView tvForbidden = (TextView) findViewById(R.id.modify_photo_dialog_mag_tv);
        // Empty or null hides the message row entirely instead of showing a blank line.
        if (!TextUtils.isEmpty(message)) {
            tvForbidden.setVisibility(View.VISIBLE);
            tvForbidden.setText(message);
        } else {
            tvForbidden.setVisibility(View.GONE);
        }
        TextView tvDividers = (TextView) findViewById(R.id.callback_dialog_tv_dividers);
        TextView tvNegate = (TextView) findViewById(R.id.callback_dialog_tv_negate);
        // The divider is hidden along with the negative button, so no separator remains beside a
        // lone positive button.
        if (null != onNegateClickListener) {
            tvNegate.setVisibility(View.VISIBLE);
            tvNegate.setOnClickListener(onNegateClickListener);
        } else {
            tvDividers.setVisibility(View.GONE);
            tvNegate.setVisibility(View.GONE);
        }
        // A null positive listener leaves that button without a click action.
        if (null != onPositiveClickListener) {
            tvPositive.setOnClickListener(onPositiveClickListener);
        }
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public void setOnNegateListener(View.OnClickListener onNegateClickListener) {
        this.onNegateClickListener = onNegateClickListener;
    }

    public void setOnPositiveListener(View.OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }
}
