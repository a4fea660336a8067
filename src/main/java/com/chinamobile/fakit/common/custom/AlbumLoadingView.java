/*
 * Wraps a Dialog around an inflated layout that holds a message text and two GIF views, so callers
 * can show it in a loading or a creating variant and hide it again. The constructor inflates the
 * view first and then builds the dialog around it, so all later calls work on that one dialog for
 * the object's lifetime. The show and hide calls catch and print any exception instead of passing
 * it on.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.fakit.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * @des  loading弹框
 */
@Deprecated
public class AlbumLoadingView {

    private Context mContext;
    private Dialog mDialog;
    private View mView;
    private TextView mMsgTv;
    private GifImageView gifLoading, gifCreating;

    public AlbumLoadingView(Context context) {
        this.mContext = context;
        // initView must run first, because initData hands mView to setContentView.
        initView();
        initData();
    }

    private void initData() {
        mDialog = new Dialog(mContext, R.style.FasdkLoadingDialog);
        mDialog.setContentView(mView);
        // The dialog is cancelable by default, and setCancelable can change this afterwards.
        mDialog.setCancelable(true);
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.fasdk_layout_album_loading_view, null);
        mMsgTv = mView.findViewById(R.id.album_loading_msg_tv);
        gifLoading = mView.findViewById(R.id.gif_loading);
        gifCreating = mView.findViewById(R.id.gif_creating);
    }

    public void hideLoading() {
        try {
            // Dismissing only while showing makes repeated hide calls no-ops.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setListener(DialogInterface.OnKeyListener listener) {
        mDialog.setOnKeyListener(listener);
    }

    public void showCreating(String msg) {
        try {
            // If the dialog is already showing, the message and the GIF choice stay as they are
            // for this call.
            if (mDialog != null && !mDialog.isShowing()) {
                mMsgTv.setText(msg);
                // Exactly one of the two GIFs is visible, and showLoading sets the opposite pair.
                gifLoading.setVisibility(View.GONE);
                gifCreating.setVisibility(View.VISIBLE);
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoading(String msg) {
        try {
            if (mDialog != null && !mDialog.isShowing()) {
                mMsgTv.setText(msg);
                gifLoading.setVisibility(View.VISIBLE);
                gifCreating.setVisibility(View.GONE);
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadingProgress(String msg) {
        // The context must be an Activity, or the cast throws ClassCastException; if the Activity
        // is finishing, the dialog is not shown.
        if (((Activity) mContext).isFinishing()) return;
        // Unlike the other show calls, this one sets the text even while the dialog is showing. It
        // leaves the GIF visibility as the last show call set it.
        mMsgTv.setText(msg);
        mDialog.show();
    }
}
