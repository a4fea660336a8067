/*
 * Tip dialog with a title, a message, a confirm button and a close icon, built on BaseDialog and
 * closable only through its buttons. Callers chain setTitleText, setContentText and
 * setConfirmListener before showing it. onCreateView inflates the layout and wires both buttons,
 * and setUiBeforeShow later copies the texts and applies the rounded background. Both buttons
 * report confirm(true) and then dismiss, so the listener cannot tell which one was pressed.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseDialog;
import com.chinamobile.fakit.common.util.CornerUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AccessPermissionTipDialog extends BaseDialog<AccessPermissionTipDialog> {

    private int mBgColor = Color.WHITE;
    /**
     * Pressed-state color of the confirm button's selector.
     */
    protected int mBtnPressColor = Color.parseColor("#E3E3E3");
    /**
     * Corner radius in pixels, converted from 5dp and shared by the dialog background and the
     * button selector.
     */
    private int radius;

    private TextView titleTV;
    private TextView contentTV;
    private TextView confirmBtn;
    private ImageView closeBtn;

    private String content;
    private String title;
    private ConfirmListener confirmListener;

    public AccessPermissionTipDialog(Context context) {
        super(context);
        radius = ScreenUtil.dip2px(context, 5);
        widthScale(0.85f);
        setCanceledOnTouchOutside(false);//触摸dialog之外的地方不让dialog消失
        setCancelable(false);//back键不可用，则dialog不消失
    }

    @Override
    public View onCreateView() {
        // The views are kept in fields because setUiBeforeShow fills them later, so onCreateView
        // must have run before it.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fasdk_dialog_access_permission_tip, null);
        titleTV = (TextView) inflate.findViewById(R.id.tv_title);
        contentTV = (TextView) inflate.findViewById(R.id.tv_content);
        confirmBtn = (TextView) inflate.findViewById(R.id.btn_ok);
        closeBtn = (ImageView) inflate.findViewById(R.id.iv_close);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (confirmListener != null) {
                    confirmListener.confirm(true);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // The close icon behaves exactly like confirm, including passing true to the listener.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (confirmListener != null) {
                    confirmListener.confirm(true);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return inflate;
    }

    public AccessPermissionTipDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public AccessPermissionTipDialog setContentText(String str) {
        this.content = str;
        return this;
    }

    public AccessPermissionTipDialog setTitleText(String str) {
        this.title = str;
        return this;
    }


    @Override
    public void setUiBeforeShow() {
        // A null or empty title or content leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentTV.setText(content);
        }
        // The background and the button selector use the same radius, so their corners match.
        mOnCreateView.setBackgroundDrawable(CornerUtils.cornerDrawable(mBgColor, radius));
        confirmBtn.setBackgroundDrawable(CornerUtils.btnSelector(radius, mBgColor, mBtnPressColor, -1));
    }

    /**
     * Receives true from either button.
     */
    public interface ConfirmListener {
        void confirm(boolean confirm);
    }
}
