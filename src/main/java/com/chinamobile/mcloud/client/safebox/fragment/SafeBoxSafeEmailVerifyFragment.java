/*
 * Runs the safe-box step that checks the user with a code mailed to their security email. init
 * reads the account, a 32-character random string, the verification type and the email from the
 * activity's intent, and onActivityCreated asks the presenter to mail a code straight away. When
 * the code is sent, a countdown starts: count drops to 59, and a Handler reposts TimeTask each
 * second to update the resend label until count reaches zero and is reset to 60. Confirming sends
 * an uppercase MD5 of the random string, the account and the typed code. When the presenter
 * accepts it, the next password page is chosen by the verification type.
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
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxPwdActivity;
import com.chinamobile.mcloud.client.safebox.util.ActivityControl;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxCommonUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

@NBSInstrumented
public class SafeBoxSafeEmailVerifyFragment extends SafeBoxPwdFragment implements View.OnClickListener {
    /**
     * 计时的总时间
     */
    private static final int TIME_COUNT = 60;
    private TextView mTvEmailTitle;
    private EditText mEtEnterVerifyCode;
    private String mEmail;
    private TextView mTvGetVerifyCode;
    private TextView mTvOk;
    // 剩余时间
    private int count = TIME_COUNT;
    /**
     * Created in init. stopTimeTask and reStartTimeTask dereference it, so neither may run before
     * init.
     */
    private Handler handler;
    private TimeTask timeTask;
    /**
     * Cleared by stopTimeTask. TimeTask returns without ticking or reposting while it is false,
     * which ends the countdown.
     */
    private boolean isTimeTaskRunning;
    private String mAccount;
    /**
     * Generated once in init and reused for every code request and for the digest built on
     * confirm, so both calls on this screen share one value.
     */
    private String mRandom;
    private String mSecInfo;
    private int mAuthenticationType;

    public void stopTimeTask() {
        this.isTimeTaskRunning = false;
        this.handler.removeCallbacks(this.timeTask);
    }

    /**
     * Stopping first removes any pending tick, so at most one TimeTask is queued; without it,
     * repeated sends would stack callbacks and the countdown would run faster than once per
     * second.
     */
    public void reStartTimeTask() {
        this.stopTimeTask();
        this.isTimeTaskRunning = true;
        this.handler.postDelayed(this.timeTask, 1000);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_safebox_safe_email_verify;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        mTvEmailTitle = ViewHelper.findView(view, R.id.tv_email_title);
        mTvGetVerifyCode = ViewHelper.findView(view, R.id.tv_get_verification_code);
        mTvOk = ViewHelper.findView(view, R.id.tv_ok);
        mEtEnterVerifyCode = ViewHelper.findView(view, R.id.et_enter_verify_code);
        mEtEnterVerifyCode.addTextChangedListener(getLengthWatcher(mTvOk, 0, mEtEnterVerifyCode));
        ViewHelper.setOnClick(view, this, R.id.tv_get_verification_code, R.id.tv_ok);
    }

    /**
     * count below 60 means a countdown is active and the label reads, for example, "59秒后重发" in the
     * hint color. At exactly 60 it shows the clickable "获取验证码" text in the main color.
     */
    private void refreshTime() {
        if (count < 60) {
            mTvGetVerifyCode.setTextColor(ContextCompat.getColor(mContext, R.color.pub_color_text_hint));
            mTvGetVerifyCode.setText(count + "秒后重发");
        } else {
            mTvGetVerifyCode.setTextColor(ContextCompat.getColor(mContext, R.color.pub_color_main));
            mTvGetVerifyCode.setText("获取验证码");
        }
    }

    @Override
    protected void init() {
        super.init();
        handler = new Handler();
        timeTask = new TimeTask(this);
        mAccount = McsConfig.get("user_account");
        mRandom = StringUtils.getRadomNum(32);
        // Falls back to type 1 when the intent carries no type, which later leads to page 15 on
        // success.
        mAuthenticationType = mActivity.getIntent().getIntExtra("optional_type", 1);
        mEmail = mActivity.getIntent().getStringExtra("sec_email_type");
        // Builds the title from the formatted resource string and the email as shortened by
        // SafeBoxCommonUtil.compressEmailAdd.
        String str = String.format(this.getResources().getString(R.string.safe_box_send_verify_code_to_email), SafeBoxCommonUtil.compressEmailAdd(mEmail));
        mTvEmailTitle.setText(str);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without network only a toast appears. count is still 60, so the user can request the
        // code by tapping the label.
        if (!NetworkUtil.checkNetworkV2(mContext)) {
            ToastUtil.showDefaultToast(mContext, R.string.safe_box_net_error);
        } else {
            mPresenter.getSecMailIdenCode(mAccount, mEmail, mRandom);
        }
        ActivityControl.getInstance().add(getActivity());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_get_verification_code:
                // Taps during a countdown (count 59 down to 1) are ignored, so a new code can be
                // requested only after the timer resets to 60.
                if (count < 60) {
                    break;
                }
                KeyboardHelper.hideKeyboard(mActivity);
                if (!NetworkUtil.checkNetworkV2(mContext)) {
                    ToastUtil.showDefaultToast(mContext, R.string.safe_box_net_error);
                } else {
                    mPresenter.getSecMailIdenCode(mAccount, mEmail, mRandom);
                }

                break;
            case R.id.tv_ok:
                KeyboardHelper.hideKeyboard(mActivity);
                if (!NetworkUtil.checkNetworkV2(mContext)) {
                    ToastUtil.showDefaultToast(mContext, R.string.safe_box_net_error);
                } else {
                    String account = McsConfig.get("user_account");
                    String code = mEtEnterVerifyCode.getText().toString();
                    // The concatenation order is random string, then mAccount from init, then the
                    // typed code. The presenter receives only this uppercase digest, not the raw
                    // code.
                    String secInfo = Md5Util.getMD5String(mRandom + mAccount + code);
                    mSecInfo = secInfo.toUpperCase();
                    // The account passed here is read again from McsConfig, while the digest above
                    // used mAccount captured in init.
                    mPresenter.verSecMailIdenCode(account, mEmail, mSecInfo);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void getSecMailIdenCodeSuccess() {
        // Resetting to 60 and then decrementing to 59 puts refreshTime straight into the countdown
        // state. The first TimeTask tick then follows one second later.
        count = TIME_COUNT;
        --count;
        refreshTime();
        reStartTimeTask();
    }

    @Override
    public void getSecMailIdenCodeError(String resultCode) {
        // Two codes have their own send-failure messages and one has a wrong-email message. Any
        // other code, including null, gets the general failure toast.
        if (TextUtils.equals(resultCode, "208000538")) {
            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_email_iden_code_upper_limit_error_tip));
        } else if (TextUtils.equals(resultCode, "208000400")) {
            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_safe_email_error_tip));
        } else if (TextUtils.equals(resultCode, "208000541")) {
            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_email_iden_code_too_frequent_error_tip));
        } else {
            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_get_email_iden_code_error_tip));
        }
    }

    /**
     * Types 1 and 5 open page 15, type 2 opens page 8 and type 3 opens page 9. Any other type
     * stays on this screen without feedback.
     */
    @Override
    public void verSecMailIdenCodeSuccess() {
        // 根据验证类型进入下一步页面
        if (mAuthenticationType == 1 || mAuthenticationType == 5) {
            SafeBoxPwdActivity.openActivityOptional(mContext, 15, mAuthenticationType);
        } else if (mAuthenticationType == 2) {
            SafeBoxPwdActivity.openActivityOptional(mContext, 8, mAuthenticationType);
        } else if (mAuthenticationType == 3) {
            SafeBoxPwdActivity.openActivityOptional(mContext, 9, mAuthenticationType);
        }
    }

    @Override
    public void verSecMailIdenCodeError(String resultCode) {
        // Code 208000540 and the upper-limit code 208000538 have their own messages. Every other
        // result shows the generic wrong-code toast.
        if (TextUtils.equals(resultCode, "208000540")) {
            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_wrong_email_iden_code_invalid_tip));
        } else if (TextUtils.equals(resultCode, "208000538")) {
            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_email_iden_code_upper_limit_error_tip));
        } else {
            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_wrong_email_iden_code_error_tip));
        }
    }

    /**
     * Holds the fragment weakly, so a tick still queued on the Handler does not keep a destroyed
     * fragment reachable. Once the fragment is collected, the tick does nothing.
     */
    static class TimeTask implements Runnable {

        private final WeakReference<SafeBoxSafeEmailVerifyFragment> reference;

        TimeTask(SafeBoxSafeEmailVerifyFragment fragment) {
            reference = new WeakReference<SafeBoxSafeEmailVerifyFragment>(fragment);
        }

        @Override
        public void run() {
            SafeBoxSafeEmailVerifyFragment fragment = reference.get();
            if (fragment != null) {
                // Stops silently once the flag is cleared or the activity is gone or finishing.
                // Because nothing is reposted, the countdown stays frozen at its current count.
                if (!fragment.isTimeTaskRunning || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }

                // Trace: starting from 59, the ticks show 58 down to 1. The tick that reaches 0
                // stops the task, restores 60 and brings the "获取验证码" label back, so the label
                // shows a countdown for about 59 seconds.
                --fragment.count;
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

}
