/*
 * Builds the safe-box settings screen, where the user changes the password, turns fingerprint or
 * SIM verification on or off, and edits the security email and questions. onCreate reads the
 * safe-box preferences and the intent's password-set flag. bindView finds the rows and registers
 * this fragment as their click and toggle listener. init and changeViewStatus then set labels and
 * visibility from those values, so init must run after onCreate. onResume re-syncs both toggles
 * with stored state and re-queries the security email and questions. Each tap records an analytics
 * event, then opens SafeBoxPwdActivity or a dialog.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.module.fingerprintcompat.FingerprintCompat;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.module.preference.operation.OpSafeBox;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxPwdActivity;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxCommonUtil;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxGlobalManager;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.RowLayout;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.safebox.databean.QryUserSecQuesAndSecMailRes;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Des 保险柜设置
 */
@NBSInstrumented
public class SafeBoxSettingFragment extends SafeBoxPwdFragment implements RowLayout.OnToggleListener, View.OnClickListener {
    private RowLayout rlRowPwd;
    private RowLayout rlRowPrit;
    private RowLayout rlRowResetSim;
    private RowLayout rlUseSim;
    private RowLayout rlChangeSafeEmail;
    private RowLayout rlChangeSafeQuestions;

    private OpSafeBox opSafeBox;

    /**
     * Snapshot of the stored fingerprint flag, taken in onCreate and cleared when the user
     * switches fingerprint off; onResume compares it with the live preference.
     */
    private boolean isPritOpen;
    /**
     * Taken from the intent extra KEY_IS_SET_PWD; it picks the password row's label and action and
     * gates the fingerprint row.
     */
    private boolean mIsSetPwd;
    private TextView mTvIdenVerify;
    private TextView mTvQuickVerificationTitle;

    /**
     * Sets the password label and SIM rows, and decides whether the quick-verification title
     * shows. When SIM sign is supported, the title always shows with the SIM-first text. Otherwise
     * it hides unless fingerprint auth is available and a password is set. For example, no SIM
     * support, fingerprint available and mIsSetPwd false hides it.
     */
    private void changeViewStatus() {
        if (!mIsSetPwd) {
            rlRowPwd.setText(getResources().getString(R.string.set_safe_box_password));
        } else {
            rlRowPwd.setText(getResources().getString(R.string.change_safe_box_password));
        }
        mTvQuickVerificationTitle.setVisibility(View.VISIBLE);
        if (SafeBoxGlobalManager.getInstance().isSimSignSupport()){
            rlRowResetSim.setVisibility(View.VISIBLE);
            rlUseSim.setVisibility(View.VISIBLE);
            mTvQuickVerificationTitle.setText(getResources().getString(R.string.safebox_quick_verification_sim_first_title));
        } else {
            rlRowResetSim.setVisibility(View.GONE);
            rlUseSim.setVisibility(View.GONE);
            mTvQuickVerificationTitle.setText(getResources().getString(R.string.safebox_quick_verification_title));
        }
        if(!SafeBoxGlobalManager.getInstance().isSimSignSupport() &&(!FingerprintCompat.isFingerprintAuthAvailable(mContext) || !mIsSetPwd)){
            mTvQuickVerificationTitle.setVisibility(View.GONE);
        }
        // Mirrors the stored SIM-verification choice, whether or not the row is visible.
        rlUseSim.setOpen(SafeBoxGlobalManager.getInstance().isUseSimVerification());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_safebox_setting;
    }

    /**
     * Logs the fingerprint toggle event with extra data "Type:" plus the value, e.g. "Type:1" when
     * switching on.
     */
    private void recordPrtKey(String value) {
        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Safe.Setting.Fingerprint");
        rp.builder().setDefault(mContext).setOther("Type:" + value);
        rp.finish(true);
    }

    @Override
    protected void bindView(View rootView) {
        super.bindView(rootView);
        rlRowPwd = (RowLayout) ViewHelper.findView(rootView, R.id.rl_pwd);
        rlRowPrit = (RowLayout) ViewHelper.findView(rootView, R.id.rl_prit);
        rlRowResetSim = (RowLayout) ViewHelper.findView(rootView,R.id.rl_reset_sim);
        rlUseSim = (RowLayout) ViewHelper.findView(rootView,R.id.rl_use_sim);
        rlChangeSafeEmail = (RowLayout) ViewHelper.findView(rootView,R.id.rl_change_safe_email);
        rlChangeSafeQuestions = (RowLayout) ViewHelper.findView(rootView,R.id.rl_change_safe_questions);
        mTvIdenVerify = (TextView) ViewHelper.findView(rootView, R.id.tv_iden_verify);
        mTvQuickVerificationTitle = (TextView) ViewHelper.findView(rootView, R.id.tv_quick_verification_title);
        rlRowPrit.setOnToggleListener(this);
        rlUseSim.setOnToggleListener(this);
        rlRowResetSim.setOnClickListener(this);
        rlRowPwd.setOnClickListener(this);
        rlChangeSafeEmail.setOnClickListener(this);
        rlChangeSafeQuestions.setOnClickListener(this);
        // Each row gets the negative of margin_10 as left and right padding and zero top and
        // bottom; all six rows repeat the same values.
        rlRowPrit.setPadding(-getResources().getDimensionPixelSize(R.dimen.margin_10),0,-getResources().getDimensionPixelSize(R.dimen.margin_10),0);
        rlRowPwd.setPadding(-getResources().getDimensionPixelSize(R.dimen.margin_10),0,-getResources().getDimensionPixelSize(R.dimen.margin_10),0);
        rlRowResetSim.setPadding(-getResources().getDimensionPixelSize(R.dimen.margin_10),0,-getResources().getDimensionPixelSize(R.dimen.margin_10),0);
        rlUseSim.setPadding(-getResources().getDimensionPixelSize(R.dimen.margin_10),0,-getResources().getDimensionPixelSize(R.dimen.margin_10),0);
        rlChangeSafeEmail.setPadding(-getResources().getDimensionPixelSize(R.dimen.margin_10),0,-getResources().getDimensionPixelSize(R.dimen.margin_10),0);
        rlChangeSafeQuestions.setPadding(-getResources().getDimensionPixelSize(R.dimen.margin_10),0,-getResources().getDimensionPixelSize(R.dimen.margin_10),0);
    }

    @Override
    protected void init() {
        // The switch shows on only if the device can use fingerprint auth and the preference says
        // fingerprint is on.
        rlRowPrit.setOpen(FingerprintCompat.isFingerprintAuthAvailable(mContext) && opSafeBox.getIsFingerprintOpen());

        // The fingerprint row is offered only when hardware auth is available and a password
        // already exists.
        int status = (FingerprintCompat.isFingerprintAuthAvailable(mContext) && mIsSetPwd) ? View.VISIBLE : View.GONE;
        rlRowPrit.setVisibility(status);
        changeViewStatus();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The monitoring enter call and the exit and tracking calls bracket the switch, so each
        // tap is paired even when no case matches.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.rl_pwd:
                RecordPackageUtils.getInstance().get("Android.Safe.Setting.ChangePassword").finishSimple(mContext,true);
                // Without a password the activity opens through openActivity; with one it goes
                // through openActivityOptional with different codes.
                if (!mIsSetPwd) {
                    SafeBoxPwdActivity.openActivity(mContext, 1);
                } else {
                    SafeBoxPwdActivity.openActivityOptional(mContext, 5, 1);
                }
                break;
            case R.id.rl_reset_sim:
                RecordPackageUtils.getInstance().get("Android.Safe.Setting.ChangeSIMPassword").finishSimple(mContext,true);
                MoveSafeboxUtil.showResetSimPwdDialog(mContext);
                break;
            case R.id.rl_change_safe_email:
                // Unlike the password and SIM rows, these two events finish without the context
                // argument.
                RecordPackageUtils.getInstance().get("Android.Safe.Setting.ChangeSecurityMailbox").finish(true);
                SafeBoxPwdActivity.openActivityOptional(mContext, 10, 2);
                break;
            case R.id.rl_change_safe_questions:
                RecordPackageUtils.getInstance().get("Android.Safe.Setting.ChangeSecurityQuestion").finish(true);
                SafeBoxPwdActivity.openActivityOptional(mContext, 10, 3);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        opSafeBox = Preferences.getInstance(mContext).optSafeBox();
        isPritOpen = opSafeBox.getIsFingerprintOpen();
        // If the extra is missing, the default false treats the box as having no password: "set
        // password" label and no fingerprint row.
        mIsSetPwd = getActivity().getIntent().getBooleanExtra("KEY_IS_SET_PWD", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, because the password screen or dialogs opened from here may
        // have changed the stored values.
        rlRowPrit.setOpen(FingerprintCompat.isFingerprintAuthAvailable(mContext) && opSafeBox.getIsFingerprintOpen());
        rlUseSim.setOpen(SafeBoxGlobalManager.getInstance().isUseSimVerification());

        // Fingerprint was just switched on from the password screen: close settings
        if (!isPritOpen && opSafeBox.getIsFingerprintOpen()) {
            getActivity().finish();
        }
        // Asks mPresenter for the security question and email, keyed by the "user_account" value
        // from McsConfig. The success and error overrides below show or hide the
        // identity-verification rows.
        mPresenter.qryUserSecQuesAndSecMail(McsConfig.get("user_account"));
    }

    @Override
    public void onToggle(View v, boolean isOpen) {
        switch (v.getId()) {
            case R.id.rl_prit:
                // Switching on records "1" and opens the password screen without saving anything
                // here. onResume closes settings if the preference has since turned true.
                if (isOpen) {
                    recordPrtKey("1");
                    SafeBoxPwdActivity.openActivity(mContext, 2);
                } else {
                    recordPrtKey("0");
                    // Switching off clears the stored touch ID to an empty string and saves false.
                    // isPritOpen is updated so that a later re-enable still counts as a fresh
                    // change in onResume.
                    opSafeBox.putTouchID("");
                    opSafeBox.putIsFingerprintOpen(false);
                    isPritOpen = false;
                }
                break;
            case R.id.rl_use_sim:
                // The dialog is chosen from the stored SIM state, not from the toggle's new
                // position.
                if (SafeBoxGlobalManager.getInstance().isUseSimVerification()){
                    MoveSafeboxUtil.showCancelSimDialog(mContext, new MoveSafeboxUtil.OnClickCallback() {
                        @Override
                        public void onClickCancel() {
                            // Both callbacks reset the switch to the stored state, so it only
                            // stays flipped if the dialog action changed that state.
                            rlUseSim.setOpen(SafeBoxGlobalManager.getInstance().isUseSimVerification());
                        }

                        @Override
                        public void onClickConfirm() {
                            rlUseSim.setOpen(SafeBoxGlobalManager.getInstance().isUseSimVerification());
                        }
                    });
                }else {
                    MoveSafeboxUtil.showUseSimDialog(mContext, new MoveSafeboxUtil.OnClickCallback() {
                        @Override
                        public void onClickCancel() {
                            rlUseSim.setOpen(SafeBoxGlobalManager.getInstance().isUseSimVerification());
                        }

                        @Override
                        public void onClickConfirm() {
                            rlUseSim.setOpen(SafeBoxGlobalManager.getInstance().isUseSimVerification());
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void qryUserSecQuesAndSecMailError(String msg) {
        // On failure the identity-verification header and both rows are hidden.
        mTvIdenVerify.setVisibility(View.GONE);
        rlChangeSafeEmail.setVisibility(View.GONE);
        rlChangeSafeQuestions.setVisibility(View.GONE);
    }
    @Override
    public void qryUserSecQuesAndSecMailSuccess(QryUserSecQuesAndSecMailRes result) {
        mTvIdenVerify.setVisibility(View.VISIBLE);
        rlChangeSafeEmail.setVisibility(View.VISIBLE);
        rlChangeSafeQuestions.setVisibility(View.VISIBLE);
        // The row hint shows the address as passed through compressEmailAdd, not the raw secMail
        // value.
        String address = SafeBoxCommonUtil.compressEmailAdd(result.secMail);
        rlChangeSafeEmail.setHintText(address);
    }
}
