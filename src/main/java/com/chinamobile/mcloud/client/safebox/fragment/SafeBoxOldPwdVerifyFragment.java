/*
 * Asks for the current safe box password, encrypts it with SafeBoxEncryptor and sends it with the
 * stored account to the inherited presenter's safeBoxVerOldPwd. init reads the change type and the
 * has-set flag from the host intent. safeBoxVerOldPwdSuccess uses both to choose which
 * SafeBoxPwdActivity code to open next, while a failure only shows a toast.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class SafeBoxOldPwdVerifyFragment extends SafeBoxPwdFragment implements View.OnClickListener {

    private EditText mEtEnterOldPwd;
    private TextView mTvOk;

    /**
     * Type and flag default to TYPE_CHANGE_PWD and true when the extras are absent, and are read
     * only in safeBoxVerOldPwdSuccess.
     */
    private int mAuthenticationType;
    private boolean mHasSetSafeEmailAndQuestion;

    @Override
    protected void bindView(View parentView) {
        super.bindView(parentView);

        mEtEnterOldPwd = (EditText) ViewHelper.findView(parentView, R.id.et_enter_old_pwd);
        mTvOk = (TextView) ViewHelper.findView(parentView, R.id.tv_ok);

        // Gates the OK button with the inherited length watcher, passing 0 as its threshold.
        mEtEnterOldPwd.addTextChangedListener(getLengthWatcher(mTvOk, 0, mEtEnterOldPwd));

        // The password field is registered too, but onClick acts only on tv_ok, so taps on the
        // field only pass through the instrumentation calls.
        ViewHelper.setOnClick(parentView, this, R.id.et_enter_old_pwd, R.id.tv_ok);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_safebox_old_pwd_verify;
    }

    @Override
    protected void init() {
        super.init();

        mAuthenticationType = mActivity.getIntent().getIntExtra("optional_type", SafeBoxAuthenticationFragment.TYPE_CHANGE_PWD);
        mHasSetSafeEmailAndQuestion = mActivity.getIntent().getBooleanExtra("has_set_safe_email_and_question_type", true);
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
        int id = v.getId();
        if (id == R.id.tv_ok) {
            KeyboardHelper.hideKeyboard(mActivity);
            // With no network only a toast is shown and nothing is sent; the keyboard has already
            // been hidden.
            if (!NetworkUtil.checkNetworkV2(mContext)) {
                ToastUtil.showDefaultToast(mContext, R.string.unavailable_network);
            } else {
                String account = McsConfig.get("user_account");
                String oldPwd = mEtEnterOldPwd.getText().toString();
                // The password is encrypted before it leaves the fragment; the presenter answers
                // through safeBoxVerOldPwdError or safeBoxVerOldPwdSuccess.
                mPresenter.safeBoxVerOldPwd(account, SafeBoxEncryptor.encrypt(oldPwd));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void safeBoxVerOldPwdError(String errorMsg) {
        // Every failure shows the same fixed message, "wrong password, please re-enter", whatever
        // errorMsg holds, and the field is not cleared.
        ToastUtil.showDefaultToast(mContext, "密码错误，请重新输入");
    }

    @Override
    public void safeBoxVerOldPwdSuccess() {
        // TYPE_CHANGE_PWD opens code 15 when email and question are set and code 8 otherwise,
        // TYPE_CHANGE_SAFE_EMAIL opens 8, TYPE_CHANGE_SAFE_QUESTION opens 9, and any other type,
        // such as TYPE_FORGET_PWD, opens nothing.
        if(mAuthenticationType == SafeBoxAuthenticationFragment.TYPE_CHANGE_PWD) {
            if(mHasSetSafeEmailAndQuestion) {
                SafeBoxPwdActivity.openActivityOptional(mContext, 15, mAuthenticationType);
            }else{
                SafeBoxPwdActivity.openActivityOptional(mContext, 8, mAuthenticationType);
            }
        } else if(mAuthenticationType == SafeBoxAuthenticationFragment.TYPE_CHANGE_SAFE_EMAIL) {
            SafeBoxPwdActivity.openActivityOptional(mContext, 8, mAuthenticationType);
        } else if(mAuthenticationType == SafeBoxAuthenticationFragment.TYPE_CHANGE_SAFE_QUESTION) {
            SafeBoxPwdActivity.openActivityOptional(mContext, 9, mAuthenticationType);
        }
    }
}
