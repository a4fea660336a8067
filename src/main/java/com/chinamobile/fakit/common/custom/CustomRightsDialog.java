/*
 * Shows a non-cancelable notice with an icon, a title, an optional message, a confirm button and
 * an optional close icon, all set through setters before the dialog is created. onCreate applies
 * only the values that were set and keeps the layout's defaults for the rest. Both buttons dismiss
 * the dialog by default. A listener supplied by the caller replaces that dismiss rather than
 * adding to it.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 提醒弹出窗口
 **/

public class CustomRightsDialog extends Dialog {

    private String title;
    private String buttonMsg;
    private String message;

    private View.OnClickListener onClickListener;
    private View.OnClickListener onCloseClickListener;

    /**
     * Both default to true, so the close icon and the message are shown unless they are turned
     * off.
     */
    private boolean isIconVisible = true;
    private boolean isShowMsg = true;

    /**
     * Zero keeps the icon defined in the layout.
     */
    private int tipsIconRes;

    public CustomRightsDialog(Context context) {
        this(context, R.style.FasdkCustomDialog);
    }

    public CustomRightsDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fasdk_dialog_rights);
        // The back key and taps outside do not close the dialog, which leaves closing to the
        // buttons or to code.
        setCancelable(false);

        //设置图标
        ImageView mImageView = findViewById(R.id.iv_tips_icon);
        //设置标题
        TextView mTitleTextView = findViewById(R.id.tv_title);
        //设置开通提示内容
        TextView mMessageTextView = findViewById(R.id.tv_message);
        //开通按钮
        TextView mButtonMsgTextView = findViewById(R.id.tv_confirm);
        //关闭图标
        ImageView close_iv = findViewById(R.id.iv_close);

        if (tipsIconRes != 0){
            mImageView.setImageResource(tipsIconRes);
        }

        if (!StringUtil.isEmpty(title)){
            mTitleTextView.setText(title);
        }

        if (!StringUtil.isEmpty(message)){
            mMessageTextView.setText(message);
        }

        // Hides the message view whether or not any message text was set.
        mMessageTextView.setVisibility(isShowMsg ? View.VISIBLE : View.GONE);

        if (!StringUtil.isEmpty(buttonMsg)){
            mButtonMsgTextView.setText(buttonMsg);
        }

        // A custom confirm listener replaces the dismiss, so it must close the dialog itself if
        // that is wanted.
        if (onClickListener == null){
            mButtonMsgTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            mButtonMsgTextView.setOnClickListener(onClickListener);
        }

        // The close icon gets a listener only when it is visible. When hidden it stays GONE and
        // has no handler.
        if (isIconVisible){
            if (onCloseClickListener == null){
                close_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                       NBSActionInstrumentation.onClickEventEnter(v, this);
                       dismiss();
                       NBSActionInstrumentation.onClickEventExit();
                       SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                close_iv.setOnClickListener(onCloseClickListener);
            }
        }

        close_iv.setVisibility(isIconVisible ? View.VISIBLE : View.GONE);
    }


    public void setButtonMsg(String buttonMsg) {
        this.buttonMsg= buttonMsg;
    }

    public void setCloseIconVisible(boolean visible){
        isIconVisible = visible;
    }


    public void setCloseListener(View.OnClickListener clickListener){
        onCloseClickListener = clickListener;
    }

    /**
     * Stores the confirm button's listener. It is read in onCreate, so it must be set before the
     * first show.
     */
    public void setConfirmDialog(View.OnClickListener clickListener) {
        this.onClickListener = clickListener;
    }

    public void setMsg(String string) {
        this.message = string;
    }

    public void setMsgVisible(boolean visible){
        isShowMsg = visible;
    }

    public void setTipsIconRes(int drawableRes){
        this.tipsIconRes = drawableRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
