/*
 * Asks the user how to continue a transfer or playback over a cellular connection, offering
 * once-only, always, Wi-Fi-only and think-again choices. A Type passed to one constructor picks
 * the default or the newer layout, and it later decides which buttons and texts appear. The first
 * show runs onCreate, which sizes the window, installs the view and calls init. init binds the
 * listeners and sets the text, then initType adjusts it for non-default types. Choices go to a
 * TransConfirmDialogCallback, each button dismisses the dialog, and the dismiss listener then
 * reports cancel.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class TransInCellularConfirmDialog extends Dialog {

    private View view;

    private Button btnOnlyThis, btnTransAlways, btnOnlyWifi;

    private Button btnDismiss;

    /**
     * Divider beside the once-only button; it is looked up only for the default type and is shown
     * or hidden together with that button.
     */
    private View bn_only_this_line;

    /**
     * When false, onKeyDown skips the base Dialog handling.
     */
    private boolean canBack = true;

    private Context mContext;

    private TransConfirmDialogCallback callback;

    private LetMeThinkAgainListener mListener;


    /**
     * Stays DEFAULT unless the type-taking constructor sets it; it chooses the layout, the width
     * and the button set.
     */
    @Type
    private long mType = Type.DEFAULT;

    /**
     * Runs at the end of init, so its text and visibility choices override init's. For DEFAULT,
     * btnDismiss is still null because init looks it up only for other types, so nothing changes.
     */
    private void initType() {
        if (mType == Type.HAS_FREE_FLOW_RIGHTS) {

            setText(mContext.getResources().getString(R.string.dialog_old_man_trans_4g_content_tips));
            if (btnOnlyThis != null) {
                btnOnlyThis.setVisibility(View.GONE);
            }
            if (btnOnlyWifi != null) {
                btnOnlyWifi.setVisibility(View.GONE);
            }
            if (btnDismiss != null) {
                btnDismiss.setVisibility(View.VISIBLE);
            }
        } else if (mType == Type.DEFAULT) {
            if (btnDismiss != null) btnDismiss.setVisibility(View.GONE);
        } else {
            // Both no-free-flow types share this generic cellular prompt.
            setText(mContext.getResources().getString(R.string.dialog_context_trans_confirm_4g));

            if (mType == Type.NO_FREE_FLOW_RIGHTS_WITH_DOWNLOAD_AND_UPLOAD) {
                //无流量特权,上传和下载
                if (btnOnlyThis != null) {
                    btnOnlyThis.setVisibility(View.GONE);
                }
                if (btnOnlyWifi != null) {
                    btnOnlyWifi.setVisibility(View.VISIBLE);
                }
                if (btnDismiss != null) {
                    btnDismiss.setVisibility(View.GONE);
                }
            } else if (mType == Type.NO_FREE_FLOW_RIGHTS_WITH_PLAY) {
                //无流量特权,播放
                if (btnOnlyThis != null) {
                    btnOnlyThis.setVisibility(View.GONE);
                }
                if (btnOnlyWifi != null) {
                    btnOnlyWifi.setVisibility(View.GONE);
                }
                if (btnDismiss != null) {
                    btnDismiss.setVisibility(View.VISIBLE);
                }
            }
        }


    }

    private boolean isDefault() {
        return mType == Type.DEFAULT;
    }

    public void setBtnText(String text) {
        Button view = (Button) this.view.findViewById(R.id.btn_trans_always);
        view.setText(text);
    }

    /**
     * Acts on the always button and only after init has run; earlier calls are skipped by the null
     * check.
     */
    public void setLeftBtnTextColor(int colorResourceId) {
        if (null != btnTransAlways) {
            btnTransAlways.setTextColor(mContext.getResources().getColor(colorResourceId));
        }
    }

    /**
     * Acts on the once-only button; before the first show the field is null and the call does
     * nothing.
     */
    public void setRightBtnTextColor(int colorResourceId) {
        if (null != btnOnlyThis) {
            btnOnlyThis.setTextColor(mContext.getResources().getColor(colorResourceId));
        }
    }

    public View getView() {
        return view;
    }

    /**
     * Needs setContentView first; v is unused. The dismiss button exists only in the newer layout
     * and the once-only divider only in the default one, so each is looked up just for its type.
     */
    public void init(View v) {
        btnOnlyThis = (Button) findViewById(R.id.bn_only_this);

        btnTransAlways = (Button) findViewById(R.id.btn_trans_always);
        btnOnlyWifi = (Button) findViewById(R.id.btn_only_wifi);
        if (!isDefault()) {
            btnDismiss = (Button) findViewById(R.id.btn_dismiss);
            if (null != btnDismiss) {
                // dismiss runs first, so with the dismiss listener installed callback.cancel fires
                // before onLetMeThinkAgainClick.
                btnDismiss.setOnClickListener(v1 -> {
                    dismiss();
                    if (null != mListener) {
                        mListener.onLetMeThinkAgainClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                });
            }
        } else {
            bn_only_this_line = findViewById(R.id.bn_only_this_line);
        }

        btnOnlyThis.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callback != null) {
                    callback.onOnlyThisOnceClick();
                }
                if (isShowing()) {
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnTransAlways.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Hands this choice's event key to RecordPackageUtils before the callback is
                // notified.
                RecordPackageUtils.getInstance().get("Android.FreeFlow.FlowAlertPopup.FreeFlow").finishSimple(mContext, true);
                if (callback != null) {
                    callback.onAlwaysClick();
                }
                // The queued 4G tasks of both the regular and the safe-box transfer manager
                // restart on a new thread, so the handler dismisses without waiting for them.
                ThreadRunner.runInNewThread(new Runnable() {

                    @Override
                    public void run() {
                        TransferTaskManager.getInstance(mContext).startAll4GTask();
                        SafeBoxTransferTaskManager.getInstance(mContext).startAll4GTask();
                    }
                });
                if (isShowing()) {
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnOnlyWifi.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackageUtils.getInstance().get("Android.FreeFlow.FlowAlertPopup.Wifi").finishSimple(mContext, true);
                if (callback != null) {
                    callback.onOnlyWiFiClick();
                }
                if (isShowing()) {
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        LogUtil.i("FreeFlowRightsManager", "FreeFlowRightsManager.getInstance().hasFreeFlowRights() =" + FreeFlowRightsManager.getInstance().hasFreeFlowRights());
        // The free-flow text and the hidden once-only button apply only to the default type; any
        // other type takes the else branch, and initType then refines the result.
        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights() && isDefault()) {
            setText(mContext.getResources().getString(R.string.dialog_context_freeflow_trans_confirm_4g));
            setBtnText(mContext.getResources().getString(R.string.dialog_context_freeflow_trans_choose_always));
            btnOnlyThis.setVisibility(View.GONE);

            if (isDefault() && bn_only_this_line != null) {
                bn_only_this_line.setVisibility(View.GONE);
            }
        } else {
            setText(mContext.getResources().getString(R.string.dialog_context_trans_confirm_4g));
            // The always-button label differs between the default and the newer layout.
            setBtnText(mContext.getResources().getString(isDefault() ? R.string.dialog_context_trans_choose_always : R.string.dialog_context_trans_choose_always_new));
            btnOnlyThis.setVisibility(View.VISIBLE);

            if (isDefault() && bn_only_this_line != null) {
                bn_only_this_line.setVisibility(View.VISIBLE);
            }
        }

        initType();

    }

    /**
     * 判断当前是否是竖屏
     */
    public boolean isPortrait() {
        // Uses the application's display metrics; a square screen counts as not portrait.
        DisplayMetrics displayMetrics = mContext.getApplicationContext().getResources().getDisplayMetrics();
        return displayMetrics.widthPixels < displayMetrics.heightPixels;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels the dialog when it is cancelable, so the dismiss listener's
        // cancel runs before the think-again listener.
        super.onBackPressed();
        if (null != mListener) {
            mListener.onLetMeThinkAgainClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The default type takes 312/360 of the width (1080 px gives 936 px). Other types take
        // 203/240 in portrait (1080 gives 913) and 123/240 in landscape (1920 gives 984).
        if (isDefault()) {
            params.width = width * 312 / 360;
        } else {
            if (isPortrait()) {
                params.width = width * 203 / 240;
            } else {
                params.width = width * 123 / 240;
            }
        }

        setContentView(view, params);
        init(view);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When canBack is false, every key, not only back, bypasses the base Dialog and is
        // reported unhandled.
        if (canBack) {
            return super.onKeyDown(keyCode, event);
        } else {
            return false;
        }
    }

    public void setCallback(TransConfirmDialogCallback callback) {
        this.callback = callback;
    }

    public void setCanBack(boolean can) {
        canBack = can;
    }


    public void setText(String text) {
        TextView view = (TextView) this.view.findViewById(R.id.tv_dialog_text);
        view.setText(text);
    }

    public void setNoTitleMode(boolean noTitle) {
        if (noTitle) {
            // The divider under the title exists only in the default layout, so it is touched only
            // for that type.
            view.findViewById(R.id.rl_title).setVisibility(View.GONE);

            if (isDefault()) view.findViewById(R.id.vDivider1).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
            if (isDefault()) view.findViewById(R.id.vDivider1).setVisibility(View.VISIBLE);
        }
    }

    public void setTextSize(int dimension) {
        TextView view = (TextView) this.view.findViewById(R.id.tv_dialog_text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(dimension));
    }

    /**
     * Takes a View visibility constant and applies it unchanged.
     */
    public void setTips(int visibility) {
        TextView view = (TextView) this.view.findViewById(R.id.tv_dialog_tips);
        view.setVisibility(visibility);

    }

    public void setTips(String text) {
        TextView view = (TextView) this.view.findViewById(R.id.tv_dialog_tips);
        //为空时，隐藏布局
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

    }

    public void setTitle(String text) {
        TextView view = (TextView) this.view.findViewById(R.id.tv_header_title);
        view.setText(text);
    }

    @Override
    public void show() {
        // The first super.show runs onCreate and init, so both button fields are non-null here.
        super.show();
        btnOnlyThis.setClickable(true);
        btnTransAlways.setClickable(true);
    }

    /**
     * Installs no dismiss listener and keeps type DEFAULT, so dismissal never reports cancel. The
     * given layout must contain the ids init dereferences, or init fails.
     */
    public TransInCellularConfirmDialog(Context context, int theme, int layout) {
        super(context, theme);
        mContext = context;
        view = View.inflate(mContext, layout, null);
    }

    public TransInCellularConfirmDialog(Context context, int theme, @Type long type) {
        super(context, theme);
        mType = type;
        mContext = context;
        // The type is stored before inflating because isDefault picks the layout.
        view = View.inflate(mContext, isDefault() ? R.layout.layout_context_dialog_for_trans_cellular : R.layout.layout_context_dialog_for_trans_cellular_new, null);
        setCanceledOnTouchOutside(true);
        // Each dismissal reports cancel, including the one every button performs after its own
        // callback. Callers therefore see cancel after onOnlyThisOnceClick, onAlwaysClick or
        // onOnlyWiFiClick.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.cancel();
                }
            }
        });
    }

    public TransInCellularConfirmDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        view = View.inflate(mContext, R.layout.layout_context_dialog_for_trans_cellular, null);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.cancel();
                }
            }
        });
    }

    public void setLetMeThinkAgainListener(LetMeThinkAgainListener letMeThinkAgainListener) {
        this.mListener = letMeThinkAgainListener;
    }

    /**
     * color is a resource id resolved here, and size is taken in pixels.
     */
    public void setTips(String text, int color, float size) {
        TextView view = (TextView) this.view.findViewById(R.id.tv_dialog_tips);
        view.setText(text);
        view.setTextColor(mContext.getResources().getColor(color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the tips overload, size is in scaled pixels (the default unit of setTextSize) and
     * color is a color value, not a resource id.
     */
    public void setText(String text, float size, int color) {
        TextView view = (TextView) this.view.findViewById(R.id.tv_dialog_text);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(color);
    }

    /**
     * Same setup as the theme constructor but with the default dialog theme.
     */
    public TransInCellularConfirmDialog(Context context) {
        super(context);
        mContext = context;
        view = View.inflate(mContext, R.layout.layout_context_dialog_for_trans_cellular, null);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.cancel();
                }
            }
        });
    }

    /**
     * The button handlers call the first three methods; cancel comes from the dismiss listener.
     */
    public interface TransConfirmDialogCallback {
        /**
         * 只有这一次
         */
        void onOnlyThisOnceClick();

        /**
         * 仅WiFi下
         */
        void onOnlyWiFiClick();

        /**
         * 总是允许
         */
        void onAlwaysClick();

        void cancel();
    }

    /**
     * A source-only marker for the long constants accepted by the type constructor and mType;
     * nothing checks it at runtime.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface Type {
        /*默认*/
        long DEFAULT = 4;
        /*无流量特权的播放*/
        long NO_FREE_FLOW_RIGHTS_WITH_PLAY = 3;
        /*无流量特权的上传和下载*/
        long NO_FREE_FLOW_RIGHTS_WITH_DOWNLOAD_AND_UPLOAD = 2;
        /*有流量特权*/
        long HAS_FREE_FLOW_RIGHTS = 1;
    }

    /**
     * Fired by the dismiss button and by back presses.
     */
    public interface LetMeThinkAgainListener {
        void onLetMeThinkAgainClick();
    }
}
