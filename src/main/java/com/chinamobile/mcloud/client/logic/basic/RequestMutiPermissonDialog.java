/*
 * A one-time dialog that explains which permissions the app will request; whether it has been
 * shown is kept in a shared-preference flag. Overridden show checks that flag, and if the dialog
 * was already shown, or is on screen, it skips display and calls the callback directly. The
 * confirm and close buttons both call the callback and then dismiss, so either choice continues
 * the same flow. Callers record the shown state through saveTipsShowed and saveTipsUnShowed; show
 * itself never sets it.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.view.RequestMutiPermissonItemLayout;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RequestMutiPermissonDialog extends Dialog {
    private final View view;
    private Context mContext;
    private Button btn_confirm;
    private ImageView closeBtn;
    private PermissonDialogSureCallback sureCallback;
    /**
     * Only the (Context, int) constructor assigns these two rows, so the setShouldShow methods
     * need a dialog built with that constructor.
     */
    private RequestMutiPermissonItemLayout mIlStorage;
    private RequestMutiPermissonItemLayout mIlPhoneState;

    public RequestMutiPermissonDialog(Context context) {
        super(context);
        mContext = context;
        view = View.inflate(mContext, R.layout.layout_request_permisson_dialog, null);
        setCanceledOnTouchOutside(false);
    }

    public View getView() {
        return view;
    }

    /**
     * Both buttons do the same thing. Closing the dialog is not a refusal, because it still calls
     * submit.
     */
    public void init(View view) {
        btn_confirm = (Button) view.findViewById(R.id.bn_confirm);
        closeBtn = (ImageView) view.findViewById(R.id.iv_close);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (sureCallback != null) {
                    sureCallback.submit();
                }
                if (isShowing()) {
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (sureCallback != null) {
                    sureCallback.submit();
                }
                if (isShowing()) {
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public boolean isPortrait() {
        DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
        // A square display, where width equals height, counts as landscape.
        if (dm.widthPixels < dm.heightPixels) {
            //竖屏
            return true;
        } else {
            //横屏
            return false;
        }
    }

    public boolean isShowed() {
        // Reads false when the key has never been written, so the dialog shows on first use.
        boolean showed = new SharedPreferenceUtil(mContext.getApplicationContext()).getBoolean(MUTI_PERMISSON_SHOWED, false);
        return showed;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lpParams = this.getWindow().getAttributes();
        // Adds 32 dp of horizontal padding to the window's decor view, so the full-width dialog
        // keeps a margin on each side.
        this.getWindow().getDecorView().setPadding(ScreenUtil.dip2px(mContext, 32), 0, ScreenUtil.dip2px(mContext, 32), 0);
        lpParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lpParams);
        setContentView(view);
        init(view);
    }

    public RequestMutiPermissonDialog(Context context, int theme, int layout) {
        super(context, theme);
        mContext = context;
        view = View.inflate(mContext, layout, null);
    }

    public RequestMutiPermissonDialog(Context mContext, int theme) {
        super(mContext, theme);
        this.mContext = mContext;
        view = View.inflate(mContext, R.layout.layout_request_permisson_dialog, null);
        mIlStorage = view.findViewById(R.id.il_storage);
        mIlPhoneState = view.findViewById(R.id.il_phone_state);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returns false for every key without calling super, so Dialog's own key handling, back
        // included, is skipped here.
        return false;
    }

    public void saveTipsShowed() {
        new SharedPreferenceUtil(mContext.getApplicationContext()).putBoolean(MUTI_PERMISSON_SHOWED, true);

    }

    public void saveTipsUnShowed() {
        new SharedPreferenceUtil(mContext.getApplicationContext()).putBoolean(MUTI_PERMISSON_SHOWED, false);
    }

    public void setShouldShowPhoneState(boolean should) {
        if (should) {
            mIlPhoneState.setVisibility(View.VISIBLE);
        } else {
            mIlPhoneState.setVisibility(View.GONE);
        }
    }

    public void setShouldShowStorage(boolean should) {
        if (should) {
            mIlStorage.setVisibility(View.VISIBLE);
        } else {
            mIlStorage.setVisibility(View.GONE);
        }
    }

    public void setSureCallback(PermissonDialogSureCallback callback) {
        this.sureCallback = callback;
    }

    @Override
    public void show() {
        // The check covers both a recorded earlier display and the dialog already being open, so a
        // second show call never re-shows it but still lets the caller's flow continue through
        // submit.
        if (isShowed() || isShowing()) {
            if (sureCallback != null) {
                sureCallback.submit();
            }
        } else {
            super.show();
        }

    }

    public interface PermissonDialogSureCallback {
        public void submit();
    }

    public static final String MUTI_PERMISSON_SHOWED = "MUTI_PERMISSON_SHOWED";
}
