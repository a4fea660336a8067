/*
 * General two-button dialog sized to a fraction of the screen width, with an optional title,
 * message, button labels, text colors and listeners applied in onCreate. The storing setters must
 * run before the first show. The hide and visibility methods act on views directly, so they work
 * only after onCreate. A button without its own listener just dismisses; a supplied listener
 * replaces that and must dismiss itself if needed.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomDialog extends Dialog {
    private String title;

    private String message;

    private String leftMsg;
    private String rightMsg;
    // -1 表示未设置颜色
    private int resLeftColor = -1;
    private int resRightColor = -1;

    private View.OnClickListener onPositiveClickListener;

    private View.OnClickListener onNegateClickListener;
    private Context mContext;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public CustomDialog(Context context) {
        // Uses the FasdkCustomDialog theme by default.
        this(context, R.style.FasdkCustomDialog);
        mContext = context;
    }

    /**
     * This and the two hide methods below look views up directly, so call them only once the
     * dialog has been created.
     */
    public void hideDivider() {
        // 隐藏按钮之间的分割线
        findViewById(R.id.callback_dialog_tv_dividers).setVisibility(View.GONE);
    }

    public void hideNegativeBtn() {
        // 隐藏取消按钮
        findViewById(R.id.callback_dialog_tv_negate_custom).setVisibility(View.GONE);
    }

    public void hidePositionBtn() {
        findViewById(R.id.callback_dialog_tv_positive_custom).setVisibility(View.GONE);
    }

    /**
     * Uses the application display metrics; a square screen (width equal to height) counts as
     * landscape.
     */
    public boolean isPortrait() {
        DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
        if (dm.widthPixels < dm.heightPixels) {
            // 竖屏
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(mContext, R.layout.fasdk_phone_custom_dialog, null);
        LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        if (isPortrait()) {
            // Integer arithmetic truncates: a 1080-pixel-wide portrait screen gives 1080 * 203 /
            // 240 = 913, and a 1920-wide landscape screen gives 1920 * 123 / 240 = 984.
            LayoutParams.width = screenWidth * 203 / 240;
        } else {
            LayoutParams.width = screenWidth * 123 / 240;
        }
        // The computed width takes effect through these LayoutParams.
        setContentView(contentView, LayoutParams);
        TextView titleTv = (TextView) findViewById(R.id.callback_dialog_tv_title);
        TextView msgTv = (TextView) findViewById(R.id.callback_dialog_tv_msg);
        TextView tvNegate = (TextView) findViewById(R.id.callback_dialog_tv_negate_custom);
        TextView tvPositive = (TextView) findViewById(R.id.callback_dialog_tv_positive_custom);
        // Empty or null values keep the layout's default text.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            msgTv.setText(message);
        }
        if (!TextUtils.isEmpty(rightMsg)) {
            tvPositive.setText(rightMsg);
        }
        if (!TextUtils.isEmpty(leftMsg)) {
            tvNegate.setText(leftMsg);
        }
        // The stored values go to setTextColor as color ints, not resource IDs.
        if (resLeftColor != -1) {
            tvNegate.setTextColor(resLeftColor);
        }
        if (resRightColor != -1) {
            tvPositive.setTextColor(resRightColor);
        }
        // One shared dismiss-only listener, used for any button that has no caller listener.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        // A caller's listener fully replaces the dismiss, so the dialog stays open unless that
        // listener closes it.
        if (null == onNegateClickListener) {
            tvNegate.setOnClickListener(listener);
        } else {
            tvNegate.setOnClickListener(onNegateClickListener);
        }
        if (null == onPositiveClickListener) {
            tvPositive.setOnClickListener(listener);
        } else {
            tvPositive.setOnClickListener(onPositiveClickListener);
        }
    }

    public void setButtonColor(int resLeftColor, int resRightColor) {
        this.resLeftColor = resLeftColor;
        this.resRightColor = resRightColor;
    }

    public void setButtonMsg(String leftMsg, String rightMsg) {
        this.leftMsg = leftMsg;
        this.rightMsg = rightMsg;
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

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets gravity on the message view, not the title. When the view is not found, for example
     * before onCreate, the call does nothing.
     */
    public void setTitleTextViewGravity(int gravity) {
        TextView tvMsg = (TextView) findViewById(R.id.callback_dialog_tv_msg);
        if (tvMsg != null) {
            tvMsg.setGravity(gravity);
        }
    }

    /**
     * The null check makes this a no-op when the title view cannot be found.
     */
    public void setTitleVisibility(int visibility) {
        View title = findViewById(R.id.callback_dialog_tv_title);
        if (null != title) {
            title.setVisibility(visibility);
        }
    }
}
