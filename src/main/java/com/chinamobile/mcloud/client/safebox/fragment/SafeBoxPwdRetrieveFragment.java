/*
 * Handles the safe-box reset-password verification step. It shows the account's masked phone
 * number, requests a verification code through the presenter, runs a 60-second resend countdown
 * and submits the entered code, encrypted, for checking. Once the activity is created it also asks
 * the presenter for the user's security question and mail settings. That answer, together with the
 * intent's optional_type, decides which SafeBoxPwdActivity step opens after the code is accepted.
 * The countdown is a TimeTask posted on a Handler that reposts itself each second, sharing count
 * and isTimeTaskRunning with the fragment.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxPwdActivity;
import com.chinamobile.mcloud.client.safebox.util.ActivityControl;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxEncryptor;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.safebox.databean.QryUserSecQuesAndSecMailRes;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

/**
 * 功能描述：重置密码
 */
@NBSInstrumented
public class SafeBoxPwdRetrieveFragment extends SafeBoxPwdFragment implements View.OnClickListener {


    /**
     * Length of the resend countdown, in seconds.
     */
    private static final int TIME_COUNT = 60;

    /**
     * Equal to TIME_COUNT while idle; any smaller value means a countdown is running, and onClick
     * then ignores code requests.
     */
    private int count = TIME_COUNT;

    private TimeTask timeTask;
    /** 倒计时是否在运行 */
    private boolean isTimeTaskRunning;

    /**
     * Created in init; it runs timeTask on the thread that built it.
     */
    private Handler handler;

    private TextView tvOk;
    private EditText etCode;

    private TextView tvPhone;
    private TextView tvCode;

    /**
     * Read from the intent extra "optional_type", defaulting to 1; only 1 and 5 lead anywhere in
     * safeBoxVerAppPwdSuccess.
     */
    private int mAuthenticationType;

    /**
     * Stays false until the query started in onActivityCreated succeeds, and is set back to false
     * if it fails.
     */
    private boolean mHasSetSafeEmailAndQuestion = false;

    @Override
    protected void init() {
        // Runs after bindView has assigned etCode, tvOk and tvPhone, which are used below.
        super.init();
        Intent verify_intent = mActivity.getIntent();
        mAuthenticationType = verify_intent.getIntExtra("optional_type", 1);
        // etCode is both the auth field and the length-checked field, so tvOk is enabled once the
        // code has at least 4 characters.
        etCode.addTextChangedListener(getWatcher(tvOk, etCode));
        handler = new Handler();
        timeTask = new TimeTask(this);
        //set account info
        String account = McsConfig.get("user_account");
        StringBuilder accountInfo = new StringBuilder();
        accountInfo.append("验证码将发送至手机: ");
        if (!TextUtils.isEmpty(account)) {
            // Only accounts of 11 or more characters are masked; for "12345678901" the text ends
            // in "123****8901", any characters past index 10 are dropped, and shorter accounts
            // show just the prefix text.
            int length = account.length();
            if (length >= 11) {
                accountInfo.append(account, 0, 3);
                accountInfo.append("****");
                accountInfo.append(account, 7, 11);
            }
        }
        tvPhone.setText(accountInfo.toString());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills mHasSetSafeEmailAndQuestion asynchronously, so a verification that finishes first
        // sees false and opens step 8 for type 5.
        mPresenter.qryUserSecQuesAndSecMail(McsConfig.get("user_account"));
        // Registers the host activity with ActivityControl.
        ActivityControl.getInstance().add(getActivity());
    }

    @Override
    public void safeBoxVerAppPwdSuccess() {
        // Type 1 always opens step 10; type 5 opens step 10 only when security mail and questions
        // are known to be set, otherwise step 8.
        if (mAuthenticationType == 1) {
            SafeBoxPwdActivity.openActivityOptional(mContext, 10, mAuthenticationType);
        } else if (mAuthenticationType == 5) {
            if (mHasSetSafeEmailAndQuestion) {
                SafeBoxPwdActivity.openActivityOptional(mContext, 10, mAuthenticationType);
            } else {
                SafeBoxPwdActivity.openActivityOptional(mContext, 8, mAuthenticationType);
            }
        }
    }

    @Override
    public void safeBoxVerAppPwdError(String errorCode) {
        // Maps the listed server error codes to specific messages; any other code, including null,
        // gets the generic code-error string.
        if (TextUtils.equals(errorCode, "200000418")) {
            ToastUtil.showDefaultToast(mContext, "验证码错误，请重新获取");
        } else if (TextUtils.equals(errorCode, "200000417")) {
            ToastUtil.showDefaultToast(mContext, "验证码错误或失效，请重新获取");
        } else if (TextUtils.equals(errorCode, "208000532")) {
            ToastUtil.showDefaultToast(mContext, "输入错误，验证码已失效，请重新获取");
        } else {
            ToastUtil.showDefaultToast(mContext, R.string.safe_box_iden_code_error);
        }

    }

    @Override
    public void getCodeSuccess() {
        // Starts at 59 so the first label shows "59秒后重发" at once; the first tick follows one
        // second later.
        count = TIME_COUNT - 1;
        refreshTime();
        reStartTimeTask();
    }

    @Override
    public void qryUserSecQuesAndSecMailSuccess(QryUserSecQuesAndSecMailRes res) {
        mHasSetSafeEmailAndQuestion = true;
    }

    @Override
    public void qryUserSecQuesAndSecMailError(String error) {
        mHasSetSafeEmailAndQuestion = false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each return path must call onClickEventExit and trackViewOnClick, which is why the early
        // returns below repeat them.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        String phone = McsConfig.get("user_account");
        switch (view.getId()) {
            case R.id.root:
                KeyboardHelper.hideKeyboard(mActivity);
                break;
            case R.id.tv_get_verification_code:
                // Blocks repeat requests while the countdown runs (count below TIME_COUNT).
                if (count < TIME_COUNT) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                KeyboardHelper.hideKeyboard(mActivity);
                // A code is requested only when a network check passes; otherwise a toast is shown
                // and the countdown is not started.
                if (NetworkUtil.checkNetworkV2(mActivity)) {
                    mPresenter.getVerificationCode(phone, 1);
                } else {
                    ToastUtil.showDefaultToast(mActivity, getString(R.string.offline_no_login_notify_prompt));
                }
                break;
            case R.id.tv_ok:
                String code = etCode.getText().toString();
                KeyboardHelper.hideKeyboard(mActivity);
                if (NetworkUtil.checkNetworkV2(mActivity)) {
                    // The code is encrypted with SafeBoxEncryptor before it is sent; the result
                    // comes back through safeBoxVerAppPwdSuccess or safeBoxVerAppPwdError.
                    mPresenter.safeBoxVerAppPwd(McsConfig.get("user_account"), SafeBoxEncryptor.encrypt(code));
                } else {
                    ToastUtil.showDefaultToast(mActivity, getString(R.string.offline_no_login_notify_prompt));
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Removes any pending tick first, so repeated calls never leave two ticks queued.
     */
    public void reStartTimeTask() {
        stopTimeTask();
        isTimeTaskRunning = true;
        handler.postDelayed(timeTask, 1000);
    }

    /**
     * Clearing the flag also makes an already running tick do nothing.
     */
    public void stopTimeTask() {
        isTimeTaskRunning = false;
        handler.removeCallbacks(timeTask);
    }


    /**
     * Hint colour with the remaining seconds while counting down, main colour with the request
     * label once count is back to TIME_COUNT.
     */
    private void refreshTime() {
        if (count < TIME_COUNT) {
            tvCode.setTextColor(ContextCompat.getColor(mContext, R.color.pub_color_text_hint));
            tvCode.setText(count + "秒后重发");
        } else {
            tvCode.setTextColor(ContextCompat.getColor(mContext, R.color.pub_color_main));
            tvCode.setText("获取验证码");
        }
    }

    /**
     * Holds the fragment weakly, so a pending tick does not keep a destroyed fragment alive.
     */
    static class TimeTask implements Runnable {

        private final WeakReference<SafeBoxPwdRetrieveFragment> reference;

        TimeTask(SafeBoxPwdRetrieveFragment fragment) {
            super();
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            SafeBoxPwdRetrieveFragment fragment = reference.get();
            if (null != fragment && fragment.isTimeTaskRunning) {
                // Stops without reposting when the activity is gone or finishing, which ends the
                // countdown.
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }
                fragment.count--;
                // After the tick that brings count to 0, the timer stops, count resets to 60 and
                // the label returns to "获取验证码"; any other value reposts the next tick.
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
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_safebox_pwd_retrieve;
    }

    @Override
    protected void bindView(View contentView) {
        super.bindView(contentView);
        etCode = ViewHelper.findView(contentView, R.id.et_verification_code);
        tvPhone = ViewHelper.findView(contentView, R.id.tv_phone);
        tvCode = ViewHelper.findView(contentView, R.id.tv_get_verification_code);
        tvOk = ViewHelper.findView(contentView, R.id.tv_ok);
        // The root view hides the keyboard; the other two ids send the code request and the
        // verification.
        ViewHelper.setOnClick(contentView, this, R.id.root, R.id.tv_ok, R.id.tv_get_verification_code);
    }

}
