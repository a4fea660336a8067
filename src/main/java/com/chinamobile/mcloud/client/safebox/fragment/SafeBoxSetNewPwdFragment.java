/*
 * Collects a new safe-box password twice, checks both entries, and hands it to the presenter along
 * with the security email and security question from the host activity's intent. bindView finds
 * the two LimitEditText fields and the OK button, init configures them and reads the intent
 * extras, and onClick validates and submits. The presenter reports back through setPwdSuccess or
 * setPwdError, and through loginSuccess or loginError. Every one of those paths except setPwdError
 * ends by closing all activities registered with ActivityControl, which onActivityCreated joins.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.safebox.util.ActivityControl;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxGlobalManager;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.LimitEditText;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.AppLoginRspInfo;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SecQuestionInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 安全口令设置新密码界面
 */
@NBSInstrumented
public class SafeBoxSetNewPwdFragment extends SafeBoxPwdFragment implements View.OnClickListener {

    private LimitEditText etPwd;
    private LimitEditText etPwdConfirm;
    private TextView tvOk;
    private int mAuthenticationType;
    /**
     * Read in init from the intent extra sec_question_type and forwarded unchanged to setPwdFirst;
     * null when the extra is absent.
     */
    private SecQuestionInfo mSecQuestionInfo;
    /**
     * Read from the sec_email_type extra and passed to setPwdFirst as-is, so it is null if the
     * extra is missing.
     */
    private String mEmail;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_safebox_set_new_pwd;
    }

    @Override
    protected void bindView(View rootView) {
        super.bindView(rootView);
        etPwd = (LimitEditText) ViewHelper.findView(rootView, R.id.et_pwd);
        etPwdConfirm = (LimitEditText) ViewHelper.findView(rootView, R.id.et_pwd_confirm);
        tvOk = (TextView) ViewHelper.findView(rootView, R.id.tv_ok);

        ViewHelper.setOnClick(rootView, this, R.id.root, R.id.tv_ok);
    }

    @Override
    protected void init() {
        super.init();
        // maxLength and accepted come from SafeBoxPwdFragment; both fields get identical filters
        // and rules, so a password accepted in one field can be typed the same way in the other.
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        etPwd.setAccepted(129, accepted);
        etPwd.setOnAcceptedListener(getOnAcceptedListener());
        // Each field gets its own watcher built over tvOk and both fields, so editing either one
        // re-evaluates the pair.
        etPwd.addTextChangedListener(getWatcher(tvOk, null, etPwd, etPwdConfirm));
        etPwd.clearFocus();

        etPwdConfirm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        etPwdConfirm.setAccepted(129, accepted);
        etPwdConfirm.setOnAcceptedListener(getOnAcceptedListener());
        etPwdConfirm.addTextChangedListener(getWatcher(tvOk, null, etPwd, etPwdConfirm));
        etPwdConfirm.clearFocus();
        // The extras are read here, before any click, so onClick can use mEmail and
        // mSecQuestionInfo.
        mAuthenticationType = mActivity.getIntent().getIntExtra("optional_type", 1);
        mSecQuestionInfo = (SecQuestionInfo) mActivity.getIntent().getSerializableExtra("sec_question_type");
        mEmail = mActivity.getIntent().getStringExtra("sec_email_type");
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the host activity with ActivityControl, the same registry whose closeAll the
        // callbacks below call when the flow ends.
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
            case R.id.tv_ok:
                String pwd = etPwd.getText().toString();
                String pwdConfirm = etPwdConfirm.getText().toString();
                String account = McsConfig.get("user_account");
                // This catches only the case where both fields are empty; if just one is empty the
                // strings differ and the mismatch check below handles it. For example, pwd "abc"
                // with an empty confirmation shows the mismatch toast.
                if (TextUtils.isEmpty(pwd) && TextUtils.isEmpty(pwdConfirm)) {
                    ToastUtil.showDefaultToast(mContext, "请输入密码");
                    break;
                }

                if (!TextUtils.equals(pwd, pwdConfirm)) {
                    ToastUtil.showDefaultToast(mContext, "两次密码输入不一致哦");
                    break;
                }
                // account comes from McsConfig, not the intent. The keyboard is hidden only after
                // a request is sent, because both validation failures break out earlier.
                mPresenter.setPwdFirst(account, pwd, "", mEmail, mSecQuestionInfo, false);
                KeyboardHelper.hideKeyboard(mActivity);
                break;
        }
        // Every branch reaches this line because validation failures use break rather than return,
        // so the instrumentation enter and exit calls stay paired.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setPwdSuccess() {
        ActivityControl.getInstance().closeAll();
        ToastUtil.showDefaultToast(mContext, "密码修改成功", 1500);
    }

    @Override
    public void setPwdError(int errorCode) {
        // Only this server code gets the same-as-old-password message; every other code is shown
        // as a network failure.
        if (errorCode == 200000421) {
            ToastUtil.showDefaultToast(mContext, "新密码不能与旧密码相同");
        } else {
            ToastUtil.showDefaultToast(mContext, R.string.unavailable_network);
        }
    }

    @Override
    public void loginSuccess() {
        // Clears the SIM sign-in flag before opening the safe-box main screen, then closes the
        // registered password-flow activities.
        SafeBoxGlobalManager.getInstance().setSimSignLogin(false);
        StartSafeBoxHelper.startSafeBoxMainActivity(mActivity);
        ActivityControl.getInstance().closeAll();
    }

    @Override
    public void loginError(AppLoginRspInfo appLoginRspInfo) {
        // A failed login sends the user to the login screen instead of retrying here, and closes
        // this flow.
        StartSafeBoxHelper.startSafeBoxLoginActivity();
        ActivityControl.getInstance().closeAll();
    }

}
