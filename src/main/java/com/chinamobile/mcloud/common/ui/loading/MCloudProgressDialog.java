/*
 * Shows a modal progress dialog built around a LoadingRingLayout with optional tip text.
 * Constructor arguments set the text, whether the Back key may act, and whether the login or
 * translucent layout is used. onCreate reads these, inflates the layout and finds the ring view.
 * Setters called before onCreate only store the values that have fields (width and text) and apply
 * them at once when the view exists; setBlue and setWhite do nothing before then.
 */
package com.chinamobile.mcloud.common.ui.loading;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.common.R;

public class MCloudProgressDialog extends ProgressDialog {

    /**
     * When false, Back key presses are swallowed in onKeyDown before the listener or the default
     * handling can run.
     */
    private boolean canBack = true;
    private boolean isLogin = false;
    private Context context;
    private String progressText;
    /**
     * Pixel width for the ring layout; 0 keeps the layout's own width.
     */
    private int width = 0;
    private LoadingRingLayout loadingRingLayout;
    private OnKeyBackClickListener onKeyBackClickListener;
    private boolean isTranslucence; //是否是半透明背景的样式

    public MCloudProgressDialog(Context context) {
        // Every constructor except the themeId one uses the R.style.dialog theme.
        super(context, R.style.dialog);
        this.context = context;
    }

    public MCloudProgressDialog(Context context, String progressText) {
        super(context, R.style.dialog);
        this.progressText = progressText;
        this.context = context;
    }

    public MCloudProgressDialog(Context context, String progressText, boolean canBack) {
        super(context, R.style.dialog);
        this.progressText = progressText;
        this.context = context;
        this.canBack = canBack;
    }

    public MCloudProgressDialog(Context context, String progressText, boolean canBack, boolean isLogin) {
        super(context, R.style.dialog);
        this.progressText = progressText;
        this.canBack = canBack;
        this.isLogin = isLogin;
        this.context = context;
    }

    public MCloudProgressDialog(Context context, String progressText, boolean canBack, int themeId) {
        super(context, themeId);
        this.progressText = progressText;
        this.canBack = true;
        this.isLogin = true;
        this.context = context;
    }

    public MCloudProgressDialog(Context context, String progressText, boolean canBack, boolean isLogin, boolean isTranslucence) {
        super(context, R.style.dialog);
        this.progressText = progressText;
        this.canBack = canBack;
        this.isLogin = isLogin;
        this.isTranslucence = isTranslucence;
        this.context = context;
    }

    public MCloudProgressDialog(Context context, String progressText, boolean canBack, View.OnClickListener listener) {
        super(context, R.style.dialog);
        this.progressText = progressText;
        this.canBack = canBack;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either flag selects the login layout. Both layouts must contain a LoadingRingLayout with
        // id loading_layout, or the calls below fail on null.
        if (isLogin || isTranslucence) {
            setContentView(R.layout.layout_login_progress_dialog);
        } else {
            setContentView(R.layout.layout_progress_dialog);
        }
        loadingRingLayout = findViewById(R.id.loading_layout);
        loadingRingLayout.setTipsColor(Color.WHITE);
        // A null or empty text keeps whatever tip the layout defines.
        if (!TextUtils.isEmpty(progressText)) {
            loadingRingLayout.setTips(progressText);
        }
        // Applies a width that setLoadingWidth stored before the view existed.
        if (width > 0) {
            ViewGroup.LayoutParams params = loadingRingLayout.getLayoutParams();
            params.width = width;
            loadingRingLayout.setLayoutParams(params);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Never calls super, so Dialog's default touch-outside cancellation in onTouchEvent does
        // not run.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false skips both the listener and super.onKeyDown, so Dialog's default Back
        // handling never starts.
        if (!canBack && keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // The listener fires for every key press that reaches here, not only Back.
        if (onKeyBackClickListener != null) {
            onKeyBackClickListener.onKeyBackClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setBlue() {
        if (loadingRingLayout != null) {
            loadingRingLayout.setBlueType();
        }
    }

    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    public void setLoadingWidth(int width) {
        // Widths of zero or less are ignored and any earlier width stays in place.
        if (width > 0) {
            this.width = width;
            if (loadingRingLayout != null) {
                ViewGroup.LayoutParams params = loadingRingLayout.getLayoutParams();
                params.width = this.width;
                loadingRingLayout.setLayoutParams(params);
            }
        }

    }

    public void setOnKeyBackClickListener(OnKeyBackClickListener listener) {
        this.onKeyBackClickListener = listener;
    }

    public void setProgressTip(String progressText) {
        this.progressText = progressText;
        if (loadingRingLayout != null) {
            loadingRingLayout.setTips(progressText);
        }
    }

    public void setWhite() {
        if (loadingRingLayout != null) {
            loadingRingLayout.setWhiteType();
        }
    }

    public interface OnKeyBackClickListener{
        void onKeyBackClick();
    }

}
