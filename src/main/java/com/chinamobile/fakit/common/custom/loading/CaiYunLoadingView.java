/*
 * Shows a full-screen, non-cancelable loading dialog whose content is one inflated layout. The
 * layout holds a message, a loading image, a "creating" image, a pie progress bar and a hidden
 * close label. The constructor inflates the views and then builds the dialog around them.
 * showLoading only sets the message and shows the dialog. showCreating swaps the loading image for
 * the creating one, shows the dialog and then stretches its window to the screen. showCloseBtn
 * reveals the close label, which resets progress, dismisses the dialog and notifies the caller.
 */
package com.chinamobile.fakit.common.custom.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.custom.PieProgressBar;
import com.chinamobile.fakit.common.util.CommonUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 加载类
 */
public class CaiYunLoadingView {
    private Context mContext;
    private Dialog mDialog;
    private View mView;
    private TextView mMsgTv;
    private ImageView mLoadingView;
    private ImageView mCreatingView;
    private PieProgressBar circularProgressView;
    private OnCloseListener listener;
    private TextView tvClose;

    /**
     * initView must run before initData, because the dialog's setContentView needs mView to be
     * inflated already.
     */
    public CaiYunLoadingView(Context context) {
        this.mContext = context;
        initView();
        initData();
    }

    private void initData() {
        mDialog = new Dialog(mContext, R.style.loading_dialog);
        mDialog.setContentView(mView);
        // Back presses and outside touches do not dismiss this dialog. It closes only through
        // hideLoading or the close label.
        mDialog.setCancelable(false);
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.fasdk_caiyun_album_loading_view, null);
        mMsgTv = (TextView) mView.findViewById(R.id.album_loading_msg_tv);
        mLoadingView = (ImageView) mView.findViewById(R.id.album_loading_sdv);
        mCreatingView = (ImageView) mView.findViewById(R.id.gif_creating);
        circularProgressView = mView.findViewById(R.id.album_loading_circle);
        tvClose = mView.findViewById(R.id.tv_close);
    }

    /**
     * Makes the dialog window as wide as the screen. On API 19 and above it is as tall as the
     * screen plus the system bar height, otherwise as tall as the screen.
     */
    private void resetLoadingViewWidth() {
        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mView.measure(wSpec, hSpec);
        int heightNavigationBar = CommonUtil.getSystemBarHeight(mContext);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.height = ScreenUtil.getScreenHeight(mContext) + heightNavigationBar;
        } else {
            layoutParams.height = ScreenUtil.getScreenHeight(mContext);
        }
        window.setAttributes(layoutParams);
    }

    public void hideLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Replaces the dialog's key listener. Because the dialog is non-cancelable, this is how
     * callers can react to keys such as back.
     */
    public void setListener(DialogInterface.OnKeyListener listener) {
        mDialog.setOnKeyListener(listener);
    }

    public void setProgress(int progress) {
        circularProgressView.setProgress(progress);
    }

    /**
     * The given listener is called without a null check on each click, so it must not be null.
     */
    public void showCloseBtn(final OnCloseListener listener) {
        tvClose.setVisibility(View.VISIBLE);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CaiYunLogUploadUtils.sendPoint(mContext, "Android.VideoAlbums.LoadingPopup.Cancel");
                // Progress goes back to 0 before dismissing, so a later show starts from an empty
                // bar.
                setProgress(0);
                hideLoading();
                listener.onClose();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * 显示创建过程中的动画
     */
    public void showCreating(String msg) {
        // The context must be an Activity or this cast throws. A finishing activity returns early,
        // so no dialog is shown on a window that is going away.
        Activity activity = (Activity) mContext;
        if (activity.isFinishing()) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        mCreatingView.setVisibility(View.VISIBLE);
        mMsgTv.setText(msg);
        mDialog.show();
        // The window is resized only after show(), and only on this path. showLoading keeps the
        // style's own size.
        resetLoadingViewWidth();
    }

    /**
     * Does not reset image visibility, so after showCreating the creating image stays in place.
     * Exceptions from show() are printed, not thrown.
     */
    public void showLoading(String msg) {
        try {
            if (mDialog != null) {
                mMsgTv.setText(msg);
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
