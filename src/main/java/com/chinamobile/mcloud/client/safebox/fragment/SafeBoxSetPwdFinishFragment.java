/*
 * Shows the final step after a password is set and lets the user log in to the safe box with that
 * password. init reads the password from the intent extra pwd_type. The OK click checks the
 * network, then asks the presenter to log in with that password and the account from McsConfig. On
 * success the SIM sign-in flag is cleared, the main safe-box screen opens, and all activities
 * registered with ActivityControl are closed. On failure only a toast is shown, which leaves this
 * screen open for another try.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.safebox.util.ActivityControl;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxGlobalManager;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.AppLoginRspInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class SafeBoxSetPwdFinishFragment extends SafeBoxPwdFragment implements View.OnClickListener {

    private TextView mTvOk;
    private int mAuthenticationType;
    private String mPwd;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_safebox_set_pwd_finish;
    }

    @Override
    protected void bindView(View rootView) {
        super.bindView(rootView);
        mTvOk = (TextView) ViewHelper.findView(rootView, R.id.tv_ok);
        ViewHelper.setOnClick(rootView, this, R.id.root, R.id.tv_ok);
    }

    @Override
    protected void init() {
        super.init();
        mAuthenticationType = mActivity.getIntent().getIntExtra("optional_type", 1);
        // Null if the extra is missing; it is passed to login untouched.
        mPwd = mActivity.getIntent().getStringExtra("pwd_type");
    }

    /**
     * Closes every activity registered with ActivityControl, including this fragment's host, which
     * onActivityCreated adds.
     */
    public void onBackClick() {
        ActivityControl.getInstance().closeAll();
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
                // Tapping the background does nothing here but still falls through to the
                // instrumentation exit below.
                break;
            case R.id.tv_ok:
                // With no network, no login request is made and the user sees the safe-box network
                // error.
                if (!NetworkUtil.checkNetworkV2(mContext)) {
                    ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_net_error));
                    break;
                }
                String account = McsConfig.get("user_account");
                // The result comes back through loginSuccess or loginError.
                mPresenter.login(account, mPwd, 1);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void loginSuccess() {
        SafeBoxGlobalManager.getInstance().setSimSignLogin(false);
        StartSafeBoxHelper.startSafeBoxMainActivity(mActivity);
        ActivityControl.getInstance().closeAll();
    }

    @Override
    public void loginError(AppLoginRspInfo appLoginRspInfo) {
        // Unlike loginSuccess, this closes nothing, so the user stays on this screen and can tap
        // OK again.
        ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_login_safe_box_error));
    }

}
