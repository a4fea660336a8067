/*
 * A two-button confirm dialog whose layout is inflated in the constructor, so the text setters can
 * be called before it is shown. Its window width is fixed in onCreate, and the buttons are wired
 * there as well. The callback's submit and cancel are mapped to the left or right button depending
 * on isRightConfirm. Setting a single-button sure callback hides the right button. Each button
 * disables itself on click to block repeat taps, and show re-enables them. The back key can be
 * blocked with setCanBack.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PrizeConfirmDialog extends Dialog {

    private View view;
    private Context mContext;
    /**
     * Inflates the default layout and keeps the dialog open when the user taps outside it.
     */
    public PrizeConfirmDialog(Context context) {
        super(context);
        mContext = context;
        view = View.inflate(mContext, R.layout.layout_context_dialog, null);
        setCanceledOnTouchOutside(false);
    }

    public View getView() {
        return view;
    }

    /**
     * Called from onCreate after setContentView, because the buttons are looked up through the
     * dialog window rather than through the given view.
     */
    public void init(View view) {
        btnleft = (Button) findViewById(R.id.bn_left);
        btnRigth = (Button) findViewById(R.id.bn_right);
        btnleft.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Disabled at once so a double tap can't fire the callbacks twice; show turns it
                // back on.
                btnleft.setClickable(false);
                if(callback != null) {
                    // With isRightConfirm true, left submits and right cancels; false swaps them.
                    if(isRightConfirm) {
                        callback.submit();
                    } else {
                        callback.cancel();
                    }
                }
                // Runs in addition to callback when both are set. The left button never dismisses
                // the dialog, so the callbacks must close it if needed.
                if(sureCallback != null) {
                    sureCallback.submit();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnRigth.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Unlike the left button, the right one closes the dialog after notifying the
                // callback.
                btnRigth.setClickable(false);
                if(callback != null) {
                    if(isRightConfirm) {
                        callback.cancel();
                    } else {
                        callback.submit();
                    }
                }
                if(isShowing()) {
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The single-button mode is decided only here, so setSureCallback has to be called before
        // the dialog is first shown.
        if (sureCallback != null) {
            btnRigth.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		// The width is 203/240 of the screen width, about 85%; for example, a 1080 px screen gives
		// 1080 * 203 / 240 = 913 px, with the fraction dropped by integer division.
		int solidStageWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth() * 203 / 240;
        lpParams.width=solidStageWidth;
        setContentView(view, lpParams);
        init(view);
    }

	/**
	 * Inflates a caller-supplied layout, which must still contain the bn_left and bn_right ids
	 * because init looks them up.
	 */
	public PrizeConfirmDialog(Context context, int theme, int layout) {
		super(context, theme);
		mContext = context;
		view = View.inflate(mContext, layout, null);
	}

    public PrizeConfirmDialog(Context mContext, int theme) {
        super(mContext, theme);
        this.mContext = mContext;
        view = View.inflate(mContext, R.layout.layout_context_dialog, null);
        setCanceledOnTouchOutside(false);
    }
    private Button btnleft;
    private Button btnRigth;
    private DialogCallback callback;
    private boolean canBack = true;
    private boolean isRightConfirm = true;
    private DialogSureCallback sureCallback;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While canBack is false the back key is consumed, so the dialog can't be cancelled with
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(canBack) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Index 0 targets the right button and any other index the left one. Before the first show
     * both buttons are null, so the call then does nothing.
     */
    public void setButtonShow(int index, int visibility) {
        if(index == 0) {
            if(btnRigth != null) {
                btnRigth.setVisibility(visibility);
            }
        } else {
            if(btnleft != null) {
                btnleft.setVisibility(visibility);
            }
        }

    }
    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    public void setContentText(String text) {
        String copyText = text;
        // Text of 25 or more characters is cut to its first 22 characters plus "...", so a
        // 30-character name becomes 25 characters. Shorter text is kept whole.
        if(text.length()>=25) {
            copyText = text.substring(0, 22)+"...";
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_text);
        // The text is HTML-escaped before being placed inside the font tag, so characters such as
        // < in the name show as text instead of breaking the markup.
        tvTitle.setText(Html.fromHtml("资料<font color=#5e29ad>"+TextUtils.htmlEncode(copyText)+"</font>即将恢复到手机？"));
    }

    public void setLeftBtn(String text) {
        Button leftView = (Button) view.findViewById(R.id.bn_left);
        leftView.setText(text);
    }

    public void setRightConfirm(boolean isRight) {
        this.isRightConfirm = isRight;
    }

    public void setRigthBtn(String text) {
        Button rightView = (Button) view.findViewById(R.id.bn_right);
        rightView.setText(text);
    }

    /**
     * 单按钮确认点击
     */
    public void setSureCallback(DialogSureCallback callback) {
        this.sureCallback = callback;
    }

    public void setText(String text) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_text);
        tvTitle.setText(text);
    }

    /**
     * Despite the parameter name, it takes a dimension resource id, which is resolved to pixels
     * and applied as a px size.
     */
    public void setTextSize(int viewId) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_text);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(viewId));
    }

    /**
     * The tips views are made visible only by these setters, so a tip appears only once one of
     * them is called.
     */
    public void setTips(String text) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_tips);
        tvTitle.setText(text);
		tvTitle.setVisibility(View.VISIBLE);
    }

    public void setTipsInstall(String text, int colorId) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_tips);
        tvTitle.setText(text);
        // 设置字体颜色
		tvTitle.setTextColor(mContext.getResources().getColor(colorId));
		tvTitle.setVisibility(View.VISIBLE);
    }

    public void setTipsPath(String text) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_tips_path);
        tvTitle.setText(text);
		tvTitle.setVisibility(View.VISIBLE);
    }

    public void setTitle(String text) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_header_title);
        tvTitle.setText(text);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, which creates the buttons, so re-enabling
        // them has to come after it.
        super.show();
        btnleft.setClickable(true);
        btnRigth.setClickable(true);
    }

    /**
     * Extends the single-button interface, so one object can supply both submit and cancel.
     */
    public static interface DialogCallback extends  DialogSureCallback{
        public void cancel();
    }

    public static interface DialogSureCallback {
        void submit();
    }

    public void setText(String text, float size, int color) {
        TextView tv = (TextView) view.findViewById(R.id.tv_dialog_text);
        tv.setText(text);
        // The single-argument setTextSize treats size as sp, unlike the px sizes used by
        // setTextSize(int) and setTips.
        tv.setTextSize(size);
        tv.setTextColor(color);
    }

    /**
     * 设置tip字体颜色、大小、文本
     */
    public void setTips(String text, int colorId, float textSize) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_tips);
        tvTitle.setText(text);
        tvTitle.setTextColor(mContext.getResources().getColor(colorId));// 字体颜色
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);// 字体大小
		tvTitle.setVisibility(View.VISIBLE);
    }
}
