/*
 * Shows a loading state and then picks which safe-box page SafeBoxPwdActivity should show. The
 * choice rests on activation state, the SIM-verification choice and SIM-sign support. When the
 * local state is not enough, it asks the presenter for the activation status and then for the
 * SIM-sign ability. The ability callback makes the final choice of page. A status failure shows
 * the error state, and the retry button runs the whole check again. The host must be a
 * SafeBoxPwdActivity, or the casts throw ClassCastException.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxPwdActivity;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxGlobalManager;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.DSLayout;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

/**
 * 验证状态界面
 */
public class SafeBoxPwdStatusFragment extends SafeBoxPwdFragment {

    protected DSLayout dslDs;

    @Override
    protected void bindView(View v) {
        super.bindView(v);
        dslDs = ViewHelper.findView(v, R.id.dsl_ds);
        ViewHelper.setOnClick(v, this, R.id.btn_dsl);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_safebox_pwd_status;
    }

    @Override
    protected void init() {
        super.init();
        getData();
    }

    private void getData() {
        // State 16 is set before any request, and getStatusError later switches it to 18.
        dslDs.setState(16);
        String account = McsConfig.get("user_account");
        boolean activted = SafeBoxGlobalManager.getInstance().isActivated();
        //是否支持Sim卡签名登录
        boolean simSignSupport = SafeBoxGlobalManager.getInstance().isSimSignSupport();
        //否使用SIM卡验证
        boolean useSimVerification = SafeBoxGlobalManager.getInstance().isUseSimVerification();


        // Activated with SIM-sign support known goes straight to page 7 when SIM verification is
        // used, or page 0 when it is not. Activated without that support asks the server for the
        // ability. Not activated fetches the status first.
        if (activted) {
            if (useSimVerification) {
                if (simSignSupport) {
                    ((SafeBoxPwdActivity) getActivity()).replace(7);
                } else {
                    mPresenter.getSIMSignAbility(account);
                }
            } else {
                if (simSignSupport) {
                    ((SafeBoxPwdActivity) getActivity()).replace(0);
                } else {
                    mPresenter.getSIMSignAbility(account);
                }
            }
        } else {
            mPresenter.getStatus(account);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dsl:
                getData();
                break;
        }
    }

    @Override
    public void getStatusSuccess(boolean status) {
        String account = McsConfig.get("user_account");
        mPresenter.getSIMSignAbility(account);
    }

    @Override
    public void getStatusError() {
        // The error state exposes btn_dsl, whose click reruns getData from the start.
        dslDs.setState(18);
    }

    /**
     * 获取sim卡登录能力的回调
     *
     * @param isSupportSimSign 是否支持Sim卡签名登录
     */
    @Override
    public void getSIMSignAbilityCallback(boolean isSupportSimSign) {
        // Activation is read again here because getStatusSuccess does not save the status it
        // receives.
        boolean activted = SafeBoxGlobalManager.getInstance().isActivated();
        boolean isUseSimVerification = SafeBoxGlobalManager.getInstance().isUseSimVerification();
        // When activated, the ability value is not used and the page follows SIM verification
        // alone (7 or 0). When not activated, supported goes to 6 and unsupported goes to 1.
        if (activted) {
            if (isUseSimVerification) {
                ((SafeBoxPwdActivity) getActivity()).replace(7);
            } else {
                ((SafeBoxPwdActivity) getActivity()).replace(0);
            }
        } else {
            if (isSupportSimSign) {
                ((SafeBoxPwdActivity) getActivity()).replace(6);
            } else {
                ((SafeBoxPwdActivity) getActivity()).replace(1);
            }
        }
    }

}
