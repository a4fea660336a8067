/*
 * Binds a security email to the safe-box account by sending a verification code to that address
 * and then checking the code the user enters. For addresses with one particular suffix, the
 * get-code button first uses querySecMailAddList to confirm the address is not already in the
 * returned list, then asks the presenter for a code. A successful send starts a countdown of
 * TIME_COUNT one-second ticks, driven by a Handler and a TimeTask that reposts itself. The OK
 * button hashes a random value, the account and the entered code. Depending on the optional_type
 * intent extra, it then either updates the stored email directly or verifies the code first.
 * Verification opens the next password step or updates the email, and a successful update closes
 * every activity registered with ActivityControl.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.Md5Util;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxPwdActivity;
import com.chinamobile.mcloud.client.safebox.util.ActivityControl;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.safebox.databean.QuerySecMailAddListRes;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

/**
 * 设置安全邮箱
 */
@NBSInstrumented
public class SafeBoxSetSafeEmailFragment extends SafeBoxPwdFragment implements View.OnClickListener {
    /**
     * When count equals TIME_COUNT the countdown is idle and the get-code button works; any
     * smaller value means a countdown is showing.
     */
    private static final int TIME_COUNT = 60;
    private EditText etEnterEmail;
    private EditText etEnterVerificationCode;
    private TextView tvCode;
    private TextView tvOk;
    private Handler handler;
    /**
     * TimeTask checks this before each tick; stopTimeTask clears it, so a tick that has already
     * been dequeued does nothing.
     */
    private boolean isTimeTaskRunning;
    private TimeTask timeTask;
    private int count = TIME_COUNT;
    private String mAccount;
    /**
     * Generated once in init and used both in getSecMailIdenCode and in the hash built on OK, so
     * both calls carry the same value for the life of this fragment.
     */
    private String mRandom;
    /**
     * Set when the email field loses focus and on the get-code click, but not on OK; the OK branch
     * and the result callbacks use this captured value.
     */
    private String mEmail;
    private String mSecInfo;
    private int mAuthenticationType;
    private String mPwd;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_safebox_set_safe_email;
    }

    @Override
    protected void bindView(View rootView) {
        super.bindView(rootView);
        etEnterEmail = (EditText) ViewHelper.findView(rootView, R.id.et_enter_email);
        etEnterVerificationCode = (EditText) ViewHelper.findView(rootView, R.id.et_enter_verification_code);
        tvCode = (TextView) ViewHelper.findView(rootView, R.id.tv_get_verification_code);
        tvOk = (TextView) ViewHelper.findView(rootView, R.id.tv_ok);
        // Both fields get watchers over the same pair and tvOk, so a change in either one
        // re-checks both.
        etEnterEmail.addTextChangedListener(getLengthWatcher(tvOk, 0, etEnterEmail, etEnterVerificationCode));
        etEnterVerificationCode.addTextChangedListener(getLengthWatcher(tvOk, 0, etEnterEmail, etEnterVerificationCode));
        etEnterEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field loses focus, an address with this suffix is checked against the
                // account's list early, with requestIdenCode false, so a duplicate is reported
                // without sending a code.
                if (!hasFocus) {
                    mEmail = etEnterEmail.getText().toString();
                    if (mEmail.endsWith("@139.com")) {
                        mPresenter.querySecMailAddList(mAccount, false);
                    }
                }
            }
        });
        ViewHelper.setOnClick(rootView, this, R.id.root, R.id.tv_ok, R.id.tv_get_verification_code);
    }

    @Override
    protected void init() {
        super.init();
        handler = new Handler();
        timeTask = new TimeTask(this);
        mAccount = McsConfig.get("user_account");
        mRandom = StringUtils.getRadomNum(32);
        mAuthenticationType = mActivity.getIntent().getIntExtra("optional_type", 1);
        mPwd = mActivity.getIntent().getStringExtra("pwd_type");
    }

    /**
     * Removing any pending tick before posting keeps at most one TimeTask queued, even if this is
     * called twice in a row.
     */
    public void reStartTimeTask() {
        stopTimeTask();
        isTimeTaskRunning = true;
        handler.postDelayed(timeTask, 1000);
    }

    public void stopTimeTask() {
        isTimeTaskRunning = false;
        handler.removeCallbacks(timeTask);
    }

    /**
     * Holds the fragment weakly so a queued tick does not keep it reachable. Before touching any
     * view, each run returns early if the fragment is gone, stopped, or its activity is missing or
     * finishing.
     */
    static class TimeTask implements Runnable {
        private final WeakReference<SafeBoxSetSafeEmailFragment> reference;

        TimeTask(SafeBoxSetSafeEmailFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            SafeBoxSetSafeEmailFragment fragment = reference.get();
            if (fragment == null || !fragment.isTimeTaskRunning || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing()) {
                return;
            }
            // Starting from 59, set by getSecMailIdenCodeSuccess, the ticks show 58 down to 1. The
            // tick that reaches 0 stops the loop and resets count to 60, which refreshTime shows
            // as the get-code label again.
            fragment.count--;
            if (fragment.count <= 0) {
                fragment.stopTimeTask();
                fragment.count = TIME_COUNT;
                fragment.refreshTime();
            } else {
                fragment.refreshTime();
                fragment.reStartTimeTask();
            }
        }
    }

    private void refreshTime() {
        // Any count below TIME_COUNT shows the remaining seconds in the hint colour; TIME_COUNT
        // itself shows the get-code label in the main colour.
        if (count < TIME_COUNT) {
            tvCode.setTextColor(ContextCompat.getColor(mContext, R.color.pub_color_text_hint));
            tvCode.setText(count + "秒后重发");
        } else {
            tvCode.setTextColor(ContextCompat.getColor(mContext, R.color.pub_color_main));
            tvCode.setText("获取验证码");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActivityControl.getInstance().add(getActivity());
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.root:
                KeyboardHelper.hideKeyboard(mActivity);
                break;
            case R.id.tv_get_verification_code:
                // While a countdown is showing, taps are ignored before any keyboard or network
                // work happens.
                if (count < TIME_COUNT) {
                    break;
                }
                KeyboardHelper.hideKeyboard(mActivity);
                mEmail = etEnterEmail.getText().toString();
                if (TextUtils.isEmpty(mEmail)) {
                    ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_safe_email_empty_tip));
                    break;
                }
                if (!NetworkUtil.checkNetworkV2(mContext)) {
                    ToastUtil.showDefaultToast(mContext, R.string.unavailable_network);
                    break;
                }
                // For this suffix, a code is requested only after querySecMailAddListSuccess finds
                // the address absent from the list (requestIdenCode is true here). Other addresses
                // request a code straight away.
                if (mEmail.endsWith("@139.com")) {
                    mPresenter.querySecMailAddList(mAccount, true);
                } else {
                    mPresenter.getSecMailIdenCode(mAccount, mEmail, mRandom);
                }
                break;
            case R.id.tv_ok:
                KeyboardHelper.hideKeyboard(mActivity);
                if (!NetworkUtil.checkNetworkV2(mContext)) {
                    ToastUtil.showDefaultToast(mContext, R.string.unavailable_network);
                    break;
                }
                String verificationCode = etEnterVerificationCode.getText().toString();
                // The hash is the upper-case MD5 of mRandom, the account and the typed code,
                // joined in that order; changing the order or the case changes the value sent.
                mSecInfo = Md5Util.getMD5String(mRandom + mAccount + verificationCode).toUpperCase();
                // Types 2 and 3 send the hash straight to modUserSecMail; every other type,
                // including the default 1, verifies the code first.
                if (mAuthenticationType == 2 || mAuthenticationType == 3) {
                    mPresenter.modUserSecMail(mAccount, mSecInfo, mEmail);
                } else {
                    mPresenter.verSecMailIdenCode(mAccount, mEmail, mSecInfo);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void getSecMailIdenCodeSuccess() {
        // Starting at TIME_COUNT - 1 instead of TIME_COUNT makes refreshTime show the countdown at
        // once and makes the get-code click guard take effect immediately.
        count = TIME_COUNT - 1;
        refreshTime();
        reStartTimeTask();
        ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_send_email_iden_code_success));
    }

    @Override
    public void getSecMailIdenCodeError(String errorCode) {
        // Three codes get specific messages; any other value, including null, gets the generic
        // code-sending error.
        if (TextUtils.equals(errorCode, "208000538")) {
            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_email_iden_code_upper_limit_error_tip));
        } else if (TextUtils.equals(errorCode, "208000400")) {
            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_safe_email_error_tip));
        } else if (TextUtils.equals(errorCode, "208000541")) {
            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_email_iden_code_too_frequent_error_tip));
        } else {
            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_get_email_iden_code_error_tip));
        }
    }

    @Override
    public void verSecMailIdenCodeSuccess() {
        // Types 4, 1 and 5 open step 9 of SafeBoxPwdActivity with the verified email. Only type 4
        // also finishes the submit record and forwards the password from the intent; the others
        // pass an empty password. Any type not listed does nothing.
        if (mAuthenticationType == 4) {
            RecordPackageUtils.getInstance().get("Android.Safe.SecurityMailbox.Submit").finish(true);
            SafeBoxPwdActivity.openActivityWithSetPwdInformation(mContext, 9, mAuthenticationType, mPwd, mEmail, null, null);
        } else if (mAuthenticationType == 1) {
            SafeBoxPwdActivity.openActivityWithSetPwdInformation(mContext, 9, mAuthenticationType, "", mEmail, null, null);
        } else if (mAuthenticationType == 2 || mAuthenticationType == 3) {
            mPresenter.modUserSecMail(mAccount, mSecInfo, mEmail);
        }else if (mAuthenticationType == 5) {
            SafeBoxPwdActivity.openActivityWithSetPwdInformation(mContext, 9, mAuthenticationType, "", mEmail, null, null);
        }
    }

    @Override
    public void verSecMailIdenCodeError(String errorCode) {
        // Two codes get their own messages; everything else is shown as a wrong code.
        if (TextUtils.equals(errorCode, "208000540")) {
            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_wrong_email_iden_code_invalid_tip));
        } else if (TextUtils.equals(errorCode, "208000538")) {
            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_email_iden_code_upper_limit_error_tip));
        } else {
            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_wrong_email_iden_code_error_tip));
        }
    }

    @Override
    public void modUserSecMailSuccess() {
        // Ends the flow by closing every activity registered through onActivityCreated, including
        // this one.
        ActivityControl.getInstance().closeAll();
    }

    @Override
    public void modUserSecMailError(String errorCode) {
        ToastUtil.showDefaultToast(mContext, R.string.safe_box_set_safe_email_error);
    }

    @Override
    public void querySecMailAddListSuccess(QuerySecMailAddListRes res, boolean requestIdenCode) {
        // A null response or an empty list counts as no duplicate. A match with mEmail shows the
        // duplicate toast and stops, so no code is requested; for example, if mEmail is found at
        // index 2, the method returns there even when requestIdenCode is true.
        if (res != null && res.secMailAddList != null && res.secMailAddList.length > 0) {
            String[] mailList = res.secMailAddList;
            for (int i = 0; i < mailList.length; i++) {
                if (TextUtils.equals(mailList[i], mEmail)) {
                    KeyboardHelper.hideKeyboard(mActivity);
                    ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_wrong_email_add_error_tip));
                    return;
                }
            }
        }
        if (requestIdenCode) {
            mPresenter.getSecMailIdenCode(mAccount, mEmail, mRandom);
        }
    }

    @Override
    public void querySecMailAddListError(String errorCode) {
        // 208000536 reuses the duplicate-address message from the success path; any code other
        // than the two listed gets the generic error.
        if (TextUtils.equals(errorCode, "208000536")) {
            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_wrong_email_add_error_tip));
        } else if (TextUtils.equals(errorCode, "208000537")) {
            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_safe_email_error_tip));
        } else {
            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_get_email_iden_code_error_tip));
        }
    }
}
