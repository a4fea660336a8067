/*
 * Cancelable loading dialog built around a LoadingRingLayout set to the blue-white style. It uses
 * the style resource passed to the two-argument constructor, or a default style when none is
 * given. showLoading hides the message line for empty text. The fluent tip setters return this so
 * calls can be chained.
 */
package com.chinamobile.fakit.common.custom.loading;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.fakit.R;

/**
 * 加载类
 */
public class LoadingView {
    private Context mContext;
    private Dialog mDialog;
    private View mView;
    private TextView mMsgTv;
    /**
     * Stays 0 with the one-argument constructor, which selects the default style.
     */
    private int theme;
    private LoadingRingLayout mLoadingLayout;

    public LoadingView(Context context) {
        this.mContext = context;
        initView();
        initData();
    }

    private void initData() {
        if (theme > 0) {
            mDialog = new Dialog(mContext, theme);
        } else {
            mDialog = new Dialog(mContext, R.style.FasdkLoadingDialog);
        }
        mDialog.setContentView(mView);
        mDialog.setCancelable(true);
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.fasdk_loading_view, null);
        mLoadingLayout = (LoadingRingLayout) mView.findViewById(R.id.loading_layout);
        mLoadingLayout.setBlueWhiteType();
        // Looks up the same id that the ring layout uses for its tip text. If no earlier view in
        // the outer layout has that id, this is the same TextView that tips() writes to.
        mMsgTv = (TextView) mView.findViewById(R.id.tv_loading_ring);
    }

    public void hideLoading() {
        try {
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

    /**
     * Acts only when the dialog is not showing, so calling again while visible does not change the
     * text. For example, showLoading("A") then showLoading("B") still shows "A".
     */
    public void showLoading(String msg) {
        try {
            if (mDialog != null && !mDialog.isShowing()) {
                if (TextUtils.isEmpty(msg)) {
                    mMsgTv.setVisibility(View.GONE);
                } else {
                    mMsgTv.setVisibility(View.VISIBLE);
                    mMsgTv.setText(msg);
                }
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the text only. If an earlier empty message hid the view, the new text stays hidden.
     */
    public void showLoadingProgress(String msg) {
        mMsgTv.setText(msg);
    }

    public LoadingView tips(CharSequence tips) {
        mLoadingLayout.setTips(tips);
        return this;
    }

    public LoadingView tipsColor(int color) {
        mLoadingLayout.setTipsColor(color);
        return this;
    }

    public LoadingView tipsTextSize(float sp) {
        mLoadingLayout.setTipsTextSize(sp);
        return this;
    }

    /**
     * theme is set before initData, so the dialog is created with this style.
     */
    public LoadingView(Context context, int styleRes) {
        this.mContext = context;
        this.theme = styleRes;
        initView();
        initData();
    }
}
