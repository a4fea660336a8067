/*
 * Shows a non-cancelable prompt with an open button that leads to the membership center and a
 * close icon. Title, message and button text are kept in fields and copied to the views whenever a
 * setter runs, and init copies any stored values when the views are created. The open button
 * launches MembershipActivity on the member center tab, dismisses, then reports true to the
 * listener; the close icon dismisses and reports false.
 */
package com.chinamobile.mcloud.client.ui.basic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class DecompressionOpenDialog extends Dialog {

    /**
     * Text set by callers; null means the layout's default text stays on screen.
     */
    private String mTitle;
    private String mMessage;
    private String mOpenButtonText;

    private Button mBtnOpen;
    private TextView mTvTitle;
    private TextView mTvMessage;

    private OnButtonClickListener mListener;

    public DecompressionOpenDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_decompression_open);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width wraps the layout content instead of scaling with the screen.
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);//显示的位置
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMessage = findViewById(R.id.tv_message);
        mBtnOpen = findViewById(R.id.btn_open);
        ImageView ivClose = findViewById(R.id.iv_close);
        if (mTitle != null) {
            mTvTitle.setText(mTitle);
        }
        if (mMessage != null) {
            mTvMessage.setText(mMessage);
        }
        if (mOpenButtonText != null) {
            mBtnOpen.setText(mOpenButtonText);
        }
        mBtnOpen.setOnClickListener(v -> {
            // Navigation starts before dismiss and before the listener hears true, so the listener
            // runs after the member center launch was requested.
            MembershipActivity.launch(getContext(), MembershipActivity.InitialTab.TAB_MEMBER_CENTER);
            dismiss();
            if (mListener != null) {
                mListener.onButtonClick(true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ivClose.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onButtonClick(false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Resolves the resource, stores it, and shows it at once when the view exists; an unknown id
     * throws from getString.
     */
    public void setMessage(int messageId) {
        mMessage = getContext().getString(messageId);
        if (mMessage != null && mTvMessage != null) {
            mTvMessage.setText(mMessage);
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    public void setOpenButtonText(int buttonTextId) {
        mOpenButtonText = getContext().getString(buttonTextId);
        if (mOpenButtonText != null && mBtnOpen != null) {
            mBtnOpen.setText(mOpenButtonText);
        }
    }

    /**
     * Overrides Dialog.setTitle without calling super, so the text goes to the custom title view
     * and the window title is left unset.
     */
    @Override
    public void setTitle(int titleId) {
        mTitle = getContext().getString(titleId);
        if (mTitle != null && mTvTitle != null) {
            mTvTitle.setText(mTitle);
        }
    }

    /**
     * A null message clears the stored field but leaves the view's current text as it was.
     */
    public void setMessage(String message) {
        mMessage = message;
        if (mMessage != null && mTvMessage != null) {
            mTvMessage.setText(mMessage);
        }
    }

    public void setOpenButtonText(String buttonText) {
        mOpenButtonText = buttonText;
        if (mOpenButtonText != null && mBtnOpen != null) {
            mBtnOpen.setText(mOpenButtonText);
        }
    }

    public void setTitle(String title) {
        mTitle = title;
        if (mTitle != null && mTvTitle != null) {
            mTvTitle.setText(mTitle);
        }
    }

    /**
     * Called after dismiss, with true for the open button and false for the close icon.
     */
    public interface OnButtonClickListener {
        /**
         * 当按钮被点击
         * @param isOpenClick 是否是开通按钮点击
         */
        void onButtonClick(boolean isOpenClick);
    }
}
