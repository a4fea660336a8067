/*
 * Drives a non-cancelable full-screen Dialog holding a message, a loading or creating image, a
 * PieProgressBar and a close button that starts hidden. The constructor inflates the view first
 * and then builds the dialog around it. showLoading sets the text and shows the dialog, while
 * showCreating also swaps in the creating image and stretches the window to the screen.
 * showCloseBtn reveals the close button, and a tap on it resets progress, dismisses the dialog and
 * hands control to the caller's OnCloseListener.
 */
package com.chinamobile.mcloud.client.albumpage.component.template.view;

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

import com.chinamobile.fakit.common.custom.PieProgressBar;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AlbumLoadingView {
    private Context mContext;
    private View mView;
    private TextView mMsgTv;
    private TextView tvClose;
    private ImageView mLoadingView, mCreatingView;
    private Dialog mDialog;
    private PieProgressBar circularProgressView;

    public interface OnCloseListener{
        void onClose();
    }
    private OnCloseListener listener;

    public AlbumLoadingView(Context context) {
        mContext = context;
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mDialog = new Dialog(mContext, R.style.loading_dialog);
        mDialog.setContentView(mView);
        // With cancel disabled, back and outside touches leave the dialog open; setListener's key
        // listener is the way to respond to keys.
        mDialog.setCancelable(false);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.album_loading_view, null);
        mMsgTv = (TextView) mView.findViewById(R.id.album_loading_msg_tv);
        mLoadingView = (ImageView) mView.findViewById(R.id.album_loading_sdv);
        mCreatingView = (ImageView) mView.findViewById(R.id.gif_creating);
        circularProgressView =  (PieProgressBar) mView.findViewById(R.id.album_loading_circle);
        tvClose = (TextView) mView.findViewById(R.id.tv_close);
    }

    /**
     * 重置LoadingView的大小
     */
    private void resetLoadingViewWidth() {
        // Measures content unconstrained, then sets the window to full screen width and height;
        // showCreating calls this only after show().
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mView.measure(w, h);
        int statusbarHeight = ScreenUtil.getSystemBarHeight();
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(mContext);
        // On API 19 and above the system bar height is added on top of the screen height.
        if  (Build.VERSION.SDK_INT >= 19){
            lp.height = ScreenUtil.getScreenHeight(mContext)+statusbarHeight;
        }else{
            lp.height = ScreenUtil.getScreenHeight(mContext);
        }
        dialogWindow.setAttributes(lp);
    }

    /**
     * 隐藏Loading框
     */
    public void hideLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
    public boolean isShowing(){
        return mDialog != null&&mDialog.isShowing();
    }

    public void setListener(DialogInterface.OnKeyListener listener) {
        // Relies on the constructor having created mDialog; there is no null guard.
        mDialog.setOnKeyListener(listener);
    }

    public void setProgress(int progress) {
        circularProgressView.setProgress(progress);
    }
    /**
     * The click handler calls the given listener directly, so a null listener throws on the first
     * tap.
     */
    public void showCloseBtn(OnCloseListener listener){
        this.tvClose.setVisibility(View.VISIBLE);
        this.tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Closes the record entry for this cancel key with true before the dialog goes
                // away.
                RecordPackageUtils.getInstance().get("Android.VideoAlbums.LoadingPopup.Cancel").finish(true);
                // Progress goes back to zero before dismissing, so the next show starts with an
                // empty pie.
                AlbumLoadingView.this.setProgress(0);
                AlbumLoadingView.this.hideLoading();
                // The caller is told last, after the dialog is already hidden.
                listener.onClose();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 显示Loading框并传入显示消息
     */
    public void showCreating(String msg) {
        // The cast needs an Activity context; a finishing Activity makes this return without
        // showing anything.
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        mCreatingView.setVisibility(View.VISIBLE);
        mMsgTv.setText(msg);
        mDialog.show();
        resetLoadingViewWidth();
    }

    /**
     * 显示Loading框并传入显示消息
     */
    public void showLoading(String msg) {
        // Leaves the image visibility from any earlier showCreating as it was and does not resize
        // the window.
        try {
            if (null != mDialog) {
                mMsgTv.setText(msg);
                mDialog.show();
            }
        } catch (Exception e) {
            // Exceptions from show() are printed rather than thrown, so callers cannot tell
            // whether the dialog appeared.
            e.printStackTrace();
        }
    }
}
