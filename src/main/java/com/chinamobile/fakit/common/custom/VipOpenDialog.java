/*
 * Centered dialog with a title, message, icon and open button, whose texts and listener are set
 * after construction. init runs in the constructor, so the views are bound once. Each text setter
 * stores its value and then applies it to the bound view when that view exists. Both the open
 * button and the close icon notify the optional OnOpenClickListener first and then dismiss.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipOpenDialog extends Dialog {
    private TextView mTvTitle, mTvMessage;
    private Button mBtnOpen;
    private ImageView mIvClose, mIvIcon;
    private OnOpenClickListener mListener;
    /**
     * Stored texts. init applies them only when non-null, and the setters keep them in step with
     * the views.
     */
    private String mTitle, mMessage, mOpenButtonText;

    public VipOpenDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_vip_open);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Centered with a transparent window background, so only the layout's own drawing shows.
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mBtnOpen = (Button) findViewById(R.id.btn_open);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvIcon = (ImageView) findViewById(R.id.iv_logo);
        if (mTitle != null) {
            mTvTitle.setText(mTitle);
        }
        if (mMessage != null) {
            mTvMessage.setText(mMessage);
        }
        if (mOpenButtonText != null) {
            mBtnOpen.setText(mOpenButtonText);
        }

        // The listener runs before dismiss, so it sees the dialog still showing. The dialog
        // dismisses even when no listener is set.
        mBtnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onOpenClick();
                }
                VipOpenDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onCloseClick();
                }
                VipOpenDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Applied straight to the view. Unlike the text setters, this one does not store the icon.
     */
    public void setIcon(int resId) {
        mIvIcon.setImageResource(resId);
    }

    /**
     * Resource-id overloads resolve the string through the dialog's Context, then store and apply
     * it like the String overloads. An unknown id makes getString throw
     * Resources.NotFoundException.
     */
    public void setMessage(int messageId) {
        mMessage = getContext().getString(messageId);
        if (mMessage != null && mTvMessage != null) {
            mTvMessage.setText(mMessage);
        }
    }

    public void setOnClickOpenListener(OnOpenClickListener listener) {
        mListener = listener;
    }

    public void setOpenButtonText(int messageId) {
        mOpenButtonText = getContext().getString(messageId);
        if (mOpenButtonText != null && mBtnOpen != null) {
            mBtnOpen.setText(mOpenButtonText);
        }
    }

    /**
     * Overrides Dialog.setTitle(int) without calling super, so the id goes only to the custom
     * tv_title view and not to the window title.
     */
    @Override
    public void setTitle(int titleId) {
        mTitle = getContext().getString(titleId);
        if (mTitle != null && mTvTitle != null) {
            mTvTitle.setText(mTitle);
        }
    }

    public void setMessage(String message) {
        mMessage = message;
        if (mMessage != null && mTvMessage != null) {
            mTvMessage.setText(mMessage);
        }
    }

    /**
     * Here messageId is the literal button text, not a resource id.
     */
    public void setOpenButtonText(String messageId) {
        mOpenButtonText = messageId;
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
     * Callbacks for the two buttons, each called just before the dialog dismisses.
     */
    public interface OnOpenClickListener {
        void onOpenClick();

        void onCloseClick();
    }
}
