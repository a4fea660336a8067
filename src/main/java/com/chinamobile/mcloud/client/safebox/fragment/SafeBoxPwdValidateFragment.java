/*
 * Unlock screen for the safe box. It offers password login through mPresenter, fingerprint login
 * through a reusable authentication dialog, and, when SIM sign is supported, a SIM sign entry
 * gated by an agreement checkbox. bindView finds and wires the views, and init then sets input
 * limits and a keyboard listener, shows the one-time fingerprint prompt, sets up the SIM section
 * and shows any SIM error passed in the activity intent. onResume opens the fingerprint dialog on
 * its own unless the user has dismissed it before. The presenter callbacks loginSuccess,
 * loginError and loginFingerprintError turn server status codes into navigation, toasts or
 * dialogs.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.module.fingerprintcompat.FingerprintCompat;
import com.chinamobile.mcloud.client.module.fingerprintcompat.base.Mode;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxPwdActivity;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxSettingActivity;
import com.chinamobile.mcloud.client.safebox.entity.SIMSignErrorData;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxEncryptor;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxGlobalManager;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxSIMSignErrorUtil;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.safebox.widget.FingerprintAuthenticationDialogFragment;
import com.chinamobile.mcloud.client.safebox.widget.SafeBoxDialogUtil;
import com.chinamobile.mcloud.client.safebox.widget.SafeBoxPrivacyDialog;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.utils.keyboard.AbsKeyboardManager;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardManager;
import com.chinamobile.mcloud.client.view.LimitEditText;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.AppLoginRspInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class SafeBoxPwdValidateFragment extends SafeBoxPwdFragment implements View.OnClickListener {

    protected TextView tvTips;//提示
    protected LimitEditText etPwd;//密码输入框
    protected TextView tvOk;//确定
    private TextView mTvUpdateSimTips;
    private View mContainerChangeSim;
    protected LinearLayout llytFingerprint;
    /**
     * Built lazily on the first showAuthentication call and reused after that, so the touch ID it
     * holds is the one read at creation.
     */
    protected FingerprintAuthenticationDialogFragment dialogFragment;//指纹弹框
    private static final String DIALOG_FRAGMENT_TAG = "fingerprintFragment";//指纹弹框Tag
    /**
     * onError closes the dialog on the fifth error counted since the last showAuthentication call,
     * and the fourth error still only toasts.
     */
    private static final int MAX_FINGER_ERROR_COUNT = 5;//最多可输入指纹5次
    // 指纹识别错误次数，用于限制指纹识别重试次数
    private int fingerErrorCount;

    // 指纹调用主动/被动标记
    private boolean auto;
    /**
     * Set to true once the fingerprint dialog reports dismissal, and onResume then stops opening
     * the dialog by itself. Nothing in this class sets it back to false, so it holds for the rest
     * of this fragment instance.
     */
    private boolean canceled;

    protected View llSimSignLogin;//sim卡登录相关
    protected ImageView cbSimSignAgree;//同意协议
    protected TextView tvSimSignAgree, tvSimSignTips, btnSIMSignLogin;

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        tvTips = ViewHelper.findView(view, R.id.tv_tips);
        tvTips.setVisibility(View.GONE);
        etPwd = ViewHelper.findView(view, R.id.et_pwd);
        tvOk = ViewHelper.findView(view, R.id.tv_ok);
        mTvUpdateSimTips = ViewHelper.findView(view, R.id.tv_update_sim_tips);
        mContainerChangeSim = ViewHelper.findView(view, R.id.container_change_sim);
        // The change-SIM entry shows only when SIM sign is not supported and the stored preference
        // says the current province supports SIM.
        if (SafeBoxGlobalManager.getInstance().isSimSignSupport()) {
            //sim卡登录去掉密码页面更换sim卡功能
            mContainerChangeSim.setVisibility(View.GONE);
        } else {
            //当前省份支持sim卡时才展示更换sim卡入口
            boolean isSimSupport = Preferences.getInstance(mContext).getIsSimSupportCurrentProvince();
            if (isSimSupport) {
                mContainerChangeSim.setVisibility(View.VISIBLE);
            } else {
                mContainerChangeSim.setVisibility(View.GONE);
            }
        }
        llytFingerprint = ViewHelper.findView(view, R.id.llyt_fingerprint);
        llSimSignLogin = ViewHelper.findView(view, R.id.ll_sim_sign_login);
        cbSimSignAgree = ViewHelper.findView(view, R.id.cb_agree);
        tvSimSignAgree = ViewHelper.findView(view, R.id.sim_sign_agreement_tv);
        tvSimSignTips = ViewHelper.findView(view, R.id.sim_sign_tips_tv);
        btnSIMSignLogin = ViewHelper.findView(view, R.id.btn_sim_sign_login);
        // Every listed id goes to onClick below, and a tap on the root view only hides the
        // keyboard.
        ViewHelper.setOnClick(view, this, R.id.root, R.id.tv_ok, R.id.tv_password_setting, R.id.tv_forget_password, R.id.llyt_fingerprint, R.id.cb_agree, R.id.btn_sim_sign_login);
        // Must run after mTvUpdateSimTips is bound above, because setSpan writes into it.
        setSpan();
    }


    /**
     * Makes characters 31 to 34 of the tip string (end exclusive) a colored link that records an
     * event and opens the SIM replacement page. The offsets are fixed, so the string must be at
     * least 35 characters long, or setSpan throws IndexOutOfBoundsException.
     */
    private void setSpan() {
        SpannableString spanStr = new SpannableString(getResources().getString(R.string.safe_update_sim_tips));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(@NonNull View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                RecordPackageUtils.getInstance().get("Android.Safe.Login.SIM.OnlineChangeCard").finishSimple(mActivity, true);
                MoveSafeboxUtil.jumpToReplaceSimPage(mContext);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.bg_backup_color));
        spanStr.setSpan(clickableSpan, 31, 35, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(foregroundColorSpan, 31, 35, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        mTvUpdateSimTips.setMovementMethod(LinkMovementMethod.getInstance());
        mTvUpdateSimTips.setText(spanStr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_safebox_pwd_validate;
    }

    @Override
    protected void init() {
        super.init();
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        etPwd.setAccepted(129, accepted);
        etPwd.setOnAcceptedListener(getOnAcceptedListener());
        etPwd.addTextChangedListener(getWatcher(tvOk, null, etPwd));
        etPwd.clearFocus();
        final AbsKeyboardManager keyboardManager = new KeyboardManager(mActivity, etPwd);
        // The fingerprint icon hides while the soft keyboard is up and comes back when it closes,
        // but setFingerIconVisibility still keeps it hidden when fingerprint hardware is
        // unavailable.
        keyboardManager.setOnKeyboardEventListener(new KeyboardHelper.OnKeyboardEventListener() {
            @Override
            public void onPop() {
                setFingerIconVisibility(View.GONE);
            }

            @Override
            public void onClose() {
                setFingerIconVisibility(View.VISIBLE);
            }
        });
        keyboardManager.dismissEdit(false);

        // Shows the first-time prompt to turn on fingerprint login, at most once, because
        // showFingerAlert clears its flag.
        showFingerAlert();

        if (SafeBoxGlobalManager.getInstance().isSimSignSupport()) {
            initSimSign();
        } else {
            llSimSignLogin.setVisibility(View.GONE);
        }

        // Runs whether or not SIM sign is supported, because it only depends on an error passed in
        // the activity intent.
        showSimSignMsgDialog();
    }

    /**
     * Shows the SIM sign block with the agreement preselected, so the login button starts usable.
     * Characters 6 to 19 of the agreement text open the privacy dialog, and its back callback
     * selects the checkbox again and enables the button, with null guards on both views. The last
     * six characters of the tip text record an event and open a help page without an SSO token.
     */
    private void initSimSign() {
        llSimSignLogin.setVisibility(View.VISIBLE);
        cbSimSignAgree.setSelected(true);

        SpannableString simSignOpenString = new SpannableString(getResources().getString(R.string.safe_box_sim_sign_open_agree_tips));
        simSignOpenString.setSpan(new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                SafeBoxDialogUtil.showSafeBoxPrivacyDialog(mContext, new SafeBoxPrivacyDialog.OnClickBackListener() {
                    @Override
                    public void onClickBack() {
                        if (cbSimSignAgree != null) {
                            cbSimSignAgree.setSelected(true);
                        }
                        if (btnSIMSignLogin != null) {
                            btnSIMSignLogin.setEnabled(true);
                        }
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.bg_backup_color));
                ds.setUnderlineText(false);
            }
        }, 6, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSimSignAgree.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 is transparent, so a tapped span is not tinted.
        tvSimSignAgree.setHighlightColor(0);
        tvSimSignAgree.setText(simSignOpenString);

        SpannableString simSignTip = new SpannableString(getResources().getString(R.string.safe_box_sim_sign_open_tips));
        simSignTip.setSpan(new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                RecordPackageUtils.getInstance().get("Android.Safe.Login.SIM.KnowMore").finishSimple(mActivity, true);
                WebEntry.newBuilder().url("https://sim.example/help.html").needSsoToken(false).build().go(mActivity);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.bg_backup_color));
                ds.setUnderlineText(false);
            }
        }, simSignTip.length() - 6, simSignTip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSimSignTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvSimSignTips.setHighlightColor(0);
        tvSimSignTips.setText(simSignTip);
    }

    /**
     * Records a settings click with the fixed attribute Type:1.
     */
    private void recordKey() {
        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Safe.Click.Setting");
        rp.builder().setDefault(getContext()).setOther("Type:" + 1);
        rp.finish(true);
    }

    /**
     * True only when the device can authenticate fingerprints and the user has turned fingerprint
     * login on in the safe box preferences.
     */
    protected boolean isFingerprintOpen() {
        return FingerprintCompat.isFingerprintAuthAvailable(mContext)
                && opSafeBox.getIsFingerprintOpen();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The icon matches the keyboard state when the screen returns, for example hidden if the
        // keyboard is still open.
        setFingerIconVisibility(KeyboardHelper.isKeyboardVisible(mActivity) ? View.GONE : View.VISIBLE);
        // When fingerprint login is off, an open dialog is closed, which covers the case where a
        // status 9 reply turned it off.
        if (!isFingerprintOpen()) {
            dismissAuthentication();
            return;
        }
        // The keyboard is hidden before the dialog appears, so the two do not show together.
        KeyboardHelper.hideKeyboard(mActivity);

        if (canceled) {
            return;
        }
        // 主动调用指纹登录
        showAuthentication(true);
    }

    /**
     * The hardware check overrides the requested visibility, so the icon never shows on a device
     * without fingerprint support.
     */
    protected void setFingerIconVisibility(int visibility) {
        if (!FingerprintCompat.isFingerprintAuthAvailable(mContext)) {
            llytFingerprint.setVisibility(View.GONE);
            return;
        }
        llytFingerprint.setVisibility(visibility);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every path out of this method, early returns included, calls onClickEventExit and
        // trackViewOnClick once, so a new return needs the same pair.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.root:
                KeyboardHelper.hideKeyboard(mActivity);
                break;
            case R.id.tv_ok:
                RecordPackageUtils.getInstance().get("Android.Safe.Login.Password.Click.Entry").finishSimple(mContext, true);
                String password = etPwd.getText().toString();
                String phoneNum = McsConfig.get("user_account");
                // With no stored account or an empty password the click does nothing, not even a
                // toast.
                if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(password)) {
                    //未登录或密码为空
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                KeyboardHelper.hideKeyboard(mActivity);
                // The result comes back through loginSuccess or loginError.
                mPresenter.login(phoneNum, password, 1);
                break;
            case R.id.tv_password_setting:
                recordKey();
                Intent intent = new Intent(mContext, SafeBoxSettingActivity.class);
                // KEY_IS_SET_PWD is false while the safe box is not activated, and true otherwise.
                if (MoveSafeboxUtil.safaboxIsUnactived()) {
                    intent.putExtra("KEY_IS_SET_PWD", false);
                } else {
                    intent.putExtra("KEY_IS_SET_PWD", true);
                }
                startActivity(intent);
                break;
            case R.id.tv_forget_password:
                SafeBoxPwdActivity.openActivityOptional(mContext, 3, 5);
                break;
            case R.id.llyt_fingerprint:
                // A manual fingerprint tap does nothing without hardware, opens an info dialog
                // when fingerprint login is off, and otherwise opens the dialog with auto false,
                // so no statistics are recorded.
                if (!FingerprintCompat.isFingerprintAuthAvailable(mContext)) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!opSafeBox.getIsFingerprintOpen()) {
                    AlertDialogFactory.createFactory(mContext).getAlertDialog(null, "您还未开启指纹验证，请前往\n保险箱-密码设置 中开启", null, "知道了", null, null);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showAuthentication(false);
                break;
            case R.id.cb_agree:
                // The checkbox state and the login button's enabled state always change together,
                // so they stay in step.
                if (cbSimSignAgree.isSelected()) {
                    cbSimSignAgree.setSelected(false);
                    btnSIMSignLogin.setEnabled(false);
                } else {
                    cbSimSignAgree.setSelected(true);
                    btnSIMSignLogin.setEnabled(true);
                }
                break;
            case R.id.btn_sim_sign_login:
                RecordPackageUtils.getInstance().get("Android.Safe.Login.SIM").finishSimple(mActivity, true);
                // The event is recorded before the agreement check, so refused taps are counted
                // too.
                if (!cbSimSignAgree.isSelected()) {
                    ToastUtil.showDefaultToast(mContext, "请勾选隐私政策协议");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Opens the SIM sign flow and finishes this activity, so Back does not return to
                // the password screen.
                SafeBoxPwdActivity.openActivitySrc(mActivity, 7, 0);
                mActivity.finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * A null reply is treated as a network failure, and only status 2 and status 5 get their own
     * handling.
     */
    @Override
    public void loginError(AppLoginRspInfo rspInfo) {
        if (rspInfo == null) {
            ToastUtil.showSafeBoxToast(mContext, R.string.unavailable_network);
            return;
        }

        if ("2".equals(rspInfo.status)) {
            int pwdFailSumNum = 0;
            int pwdValFailNum = 0;
            try {
                // Any parse failure leaves both counts at 0 (the sum is reset in the catch, and
                // the valid-fail count is never assigned), so leftCount is 0 and the warning
                // dialog shows.
                pwdFailSumNum = Integer.parseInt(rspInfo.pwdFailSumNum);
                pwdValFailNum = Integer.parseInt(rspInfo.pwdValFailNum);
            } catch (Throwable e) {
                e.printStackTrace();
                pwdFailSumNum = 0;
            }
            int leftCount = pwdFailSumNum - pwdValFailNum;
            // Example: a total of 5 with 1 failure leaves 4, which gives a plain toast. A total of
            // 5 with 3 failures leaves 2, which gives a dialog with "2" in the warning and a
            // forget-password button.
            if (leftCount > 3) {
                ToastUtil.showSafeBoxToast(mContext, "密码输入错误，请重新输入");
                return;
            }
            AlertDialogFactory.createFactory(mContext).getAlertDialog(
                    null, "为了您的账户安全，您还有" + leftCount + "次机会，继续输错，保险箱将被锁定24小时",
                    "忘记密码", "知道了",
                    new AlertDialogFactory.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            SafeBoxPwdActivity.openActivityOptional(mContext, 3, 5);
                        }
                    }, null);

        } else if ("5".equals(rspInfo.status)) {
            AlertDialogFactory.createFactory(mContext).getAlertDialog(
                    "温馨提示", "密码错误次数过多，为了您的帐号安全现已冻结保险箱，请24小时后再重试",
                    null, "我知道了", null, null);
        } else {
            //未知错误，默认toast提示
            ToastUtil.showSafeBoxToast(mContext, R.string.unavailable_network);
        }
    }

    @Override
    public void loginFingerprintError(AppLoginRspInfo rspInfo) {
        // A null reply is ignored silently here, while loginError would toast for it.
        if (rspInfo == null) {
            return;
        }
        // Status 9 deletes the stored touch ID and turns fingerprint login off before offering to
        // enable it again, so later onResume calls stop opening the dialog.
        if ("9".equals(rspInfo.status)) {
            opSafeBox.putTouchID("");
            opSafeBox.putIsFingerprintOpen(false);
            AlertDialogFactory.createFactory(mContext).getAlertDialog(
                    null, "指纹密码已超过12个月有效期，为了您的信息安全，需重新开启指纹验证",
                    "开启", "取消",
                    new AlertDialogFactory.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            SafeBoxPwdActivity.openActivity(mContext, 2);
                        }
                    }, null);
            return;
        }
        // Every other fingerprint failure reuses the password-error handling, including its
        // lockout dialogs.
        loginError(rspInfo);
    }

    @Override
    public void loginSuccess() {
        // 密码登录成功，标记为非sim卡登录
        SafeBoxGlobalManager.getInstance().setSimSignLogin(false);
        // The main safe box screen opens before the host activity finishes, so Back does not land
        // on this screen.
        StartSafeBoxHelper.startSafeBoxMainActivity(mActivity);
        getActivity().finish();
    }

    /**
     * Stores the mode flag that the callbacks read and resets the error count. The first call
     * decrypts the touch ID, builds a non-cancelable dialog and shows it. Later calls only show
     * the existing dialog again if it is not showing.
     */
    private void showAuthentication(boolean auto) {
        this.auto = auto;
        fingerErrorCount = 0;

        if (dialogFragment == null) {
            final String touchID = SafeBoxEncryptor.decrypt(opSafeBox.getTouchID());
            dialogFragment = new FingerprintAuthenticationDialogFragment();
            dialogFragment.setType(Mode.AUTHENTICATION, touchID);
            dialogFragment.setOnFingerCallback(new FingerprintAuthenticationDialogFragment.OnFingerListener() {
                String recordKey = "Android.Safe.Login.Fingerprint";

                @Override
                public void onSuccess(String pwd) {
                    // 如果是主动调用指纹，则上报统计；被动调用不上报
                    if (SafeBoxPwdValidateFragment.this.auto) {
                        RecordPackageUtils.getInstance().get(recordKey).finishSimple(mContext, true);
                    }
                    fingerErrorCount = 0;
                    String phoneNum = McsConfig.get("user_account");
                    dismissAuthentication();
                    // Sends the touch ID captured when the dialog was created, not the pwd
                    // argument passed to this callback.
                    mPresenter.loginFingerprint(phoneNum, touchID);
                }

                @Override
                public void onError(CharSequence errString) {
                    // 如果是主动调用指纹，则上报统计；被动调用不上报
                    if (SafeBoxPwdValidateFragment.this.auto) {
                        RecordPackageUtils.getInstance().get(recordKey).finishSimple(mContext, true);
                    }

                    // The count only grows here and starts again from zero on success or on the
                    // next showAuthentication call.
                    fingerErrorCount++;

                    // 错误次数未达上限时仅提示，指纹界面不关闭
                    if (fingerErrorCount < MAX_FINGER_ERROR_COUNT) {
                        ToastUtil.showSafeBoxToast(mContext, "指纹识别失败");
                        return;
                    }
                    // 达到上限，关闭指纹识别
                    dismissAuthentication();
                    ToastUtil.showSafeBoxToast(mContext, "指纹识别错误次数过多，请使用密码登录");
                }

                @Override
                public void onDeny() {
                    dismissAuthentication();
                    // Any error counted since the dialog opened chooses the too-many-errors
                    // message, and otherwise the plain failure message is shown.
                    if (fingerErrorCount > 0) {
                        ToastUtil.showSafeBoxToast(mContext, "指纹识别错误次数过多，请使用密码登录");
                    } else {
                        ToastUtil.showSafeBoxToast(mContext, "指纹识别失败");
                    }
                }

                @Override
                public void onDismiss() {
                    // After this, onResume no longer opens the dialog on its own, but a manual tap
                    // on the fingerprint icon still does.
                    canceled = true;
                }
            });
            dialogFragment.setCancelable(false);
            dialogFragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
        }
        if (!dialogFragment.isShow()) {
            dialogFragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
        }

    }

    private void dismissAuthentication() {
        // The guards make this a no-op before any dialog exists or while it is hidden, so onResume
        // and the callbacks can call it freely.
        if (dialogFragment != null && dialogFragment.isShow()) {
            dialogFragment.dismiss();
        }
    }

    /**
     * 弹窗提示开启保险箱指纹登录
     */
    private void showFingerAlert() {
        // The prompt needs hardware support, the first-set flag and fingerprint login being off.
        // The flag is cleared before the dialog shows, so declining does not bring it back.
        if (FingerprintCompat.isFingerprintAuthAvailable(mContext)) {
            if (Preferences.getInstance(mContext).optSafeBox().getIsFirstSet() &&
                    !Preferences.getInstance(mContext).optSafeBox().getIsFingerprintOpen()) {
                Preferences.getInstance(mContext).optSafeBox().putIsFirstSet(false);
                AlertDialogFactory.createFactory(mContext).getAlertDialog("开通指纹登录",
                        "和彩云需要获取您的指纹信息，以正常使用指纹登录功能", "现在开通", "暂不体验",
                        new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                SafeBoxPwdActivity.openActivity(mContext, 2);
                            }
                        }, null);
            }
        }
    }

    /**
     * Reads the serializable extra "intent_data" and shows the mapped SIM sign error only when an
     * error code is present. A missing extra or an empty code shows nothing.
     */
    private void showSimSignMsgDialog() {
        Intent dataIntent = mActivity.getIntent();
        SIMSignErrorData errorData = (SIMSignErrorData) dataIntent.getSerializableExtra("intent_data");
        if (errorData != null && !TextUtils.isEmpty(errorData.errorCode)) {
            SafeBoxSIMSignErrorUtil.showErrorMsg(mActivity, errorData.errorCode);
        }
    }
}
