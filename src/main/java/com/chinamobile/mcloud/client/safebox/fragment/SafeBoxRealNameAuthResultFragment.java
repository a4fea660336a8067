/*
 * Shows the outcome of real-name authentication from two intent extras: the result type and an
 * error code. It picks the icon, title and tip text to match. The OK button or back closes groups
 * of activities kept by ActivityControl. A success closes both groups, while a failure closes only
 * the second group, where this screen's host is registered.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.safebox.util.ActivityControl;
import com.chinamobile.mcloud.client.utils.ViewHelper;

/**
 * 实名认证结果界面
 */
public class SafeBoxRealNameAuthResultFragment extends SafeBoxPwdFragment implements View.OnClickListener {
    public static final int AUTH_RESULT_SUCCESS = 1;
    public static final int AUTH_RESULT_FAIL = 2;
    /**
     * The result defaults to success when the intent has no optional_type extra.
     */
    private int mAuthResult = 1;
    private String mErrorCode;
    private String mErrorText;

    private TextView mTvResultTips;
    private TextView mTvOk;
    private ImageView mIvIcon;
    private TextView mTvResultTitle;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_safebox_real_name_auth_result;
    }

    @Override
    protected void bindView(View v) {
        super.bindView(v);
        mTvOk = ViewHelper.findView(v, R.id.tv_ok);
        mTvResultTips = ViewHelper.findView(v, R.id.tv_auth_result_tips);
        mIvIcon = ViewHelper.findView(v, R.id.iv_auth_result_icon);
        mTvResultTitle = ViewHelper.findView(v, R.id.tv_auth_result_title);
        ViewHelper.setOnClick(v, this, R.id.root, R.id.tv_ok);
    }

    @Override
    protected void init() {
        // The extras are read and the error text is resolved before initViews runs, because the
        // failure branch formats mErrorText into its tip.
        mAuthResult = mActivity.getIntent().getIntExtra("optional_type", AUTH_RESULT_SUCCESS);
        mErrorCode = mActivity.getIntent().getStringExtra("errorcode_type");
        getErrorText();
        initViews(mAuthResult);
        super.init();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // addTwo puts the host in the second group, which closeAllTwo closes on either result.
        ActivityControl.getInstance().addTwo(getActivity());
    }

    /**
     * 错误码匹配
     */
    private void getErrorText() {
        // Two known codes map to specific messages. Any other code, including a missing extra
        // (null), gets the generic tip.
        if (TextUtils.equals(mErrorCode, "111087")) {
            mErrorText = getResources().getString(R.string.safe_box_account_appeal_wrong_idnum);
        } else if (TextUtils.equals(mErrorCode, "111082")) {
            mErrorText = getResources().getString(R.string.safe_box_account_appeal_wrong_real_name_info);
        } else {
            mErrorText = getResources().getString(R.string.safe_box_account_appeal_wrong_tips);
        }
    }

    private void initViews(int authResult) {
        // A result other than 1 or 2 leaves the icon and texts as the layout defines them.
        if (authResult == AUTH_RESULT_SUCCESS) {
            mIvIcon.setImageDrawable(getResources().getDrawable(R.drawable.safe_box_set_pwd_finish_icon));
            mTvResultTips.setText(Html.fromHtml(getResources().getString(R.string.safe_box_real_name_auth_success_tips)));
            mTvResultTitle.setText(getResources().getString(R.string.safe_box_real_name_auth_success));
        } else if (authResult == AUTH_RESULT_FAIL) {
            mIvIcon.setImageDrawable(getResources().getDrawable(R.drawable.safebox_real_name_auth_fail));
            // The error text is put into the failure format string, and the result is parsed as
            // HTML before it is shown.
            mTvResultTips.setText(Html.fromHtml(String.format(getResources().getString(R.string.safe_box_real_name_auth_fail_tips), mErrorText)));
            mTvResultTitle.setText(getResources().getString(R.string.safe_box_real_name_auth_fail));
        }

    }

    /**
     * Back closes the same pages as the OK button.
     */
    public void onBackClick() {
        closePages(mAuthResult);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                closePages(mAuthResult);
                break;
        }

    }

    /**
     * A success also runs closeAll, so screens registered with add, such as the password-setting
     * screen, close as well. A result other than 1 or 2 closes nothing.
     */
    private void closePages(int authResult) {
        if (authResult == AUTH_RESULT_SUCCESS) {
            ActivityControl.getInstance().closeAll();
            ActivityControl.getInstance().closeAllTwo();
        } else if (authResult == AUTH_RESULT_FAIL) {
            ActivityControl.getInstance().closeAllTwo();
        }
    }
}
