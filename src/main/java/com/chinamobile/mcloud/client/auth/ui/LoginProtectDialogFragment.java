/*
 * Shows a secure-login dialog in which the user requests an SMS code and submits it to finish
 * logging in. initData reads the protect record id and request type from the arguments that
 * newInstance builds. sendSms asks LoginProtectPresenter for a code, tags the request with a
 * timestamp, and starts SMS interception that fills the input. A six-character entry enables OK,
 * whose click calls smsVerify, and the ILoginProtectView overrides show results, reset buttons and
 * start or cancel the five-minute resend countdown. The isGettingCode flag, shared by sendSms,
 * setSendError and the countdown, blocks a second request until a failure or the countdown's end
 * clears it.
 */
package com.chinamobile.mcloud.client.auth.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.smsIntercept.MsgListener;
import com.chinamobile.mcloud.client.auth.logic.smsIntercept.SmsInterceptUtil;
import com.chinamobile.mcloud.client.auth.logic.smsIntercept.SmsService;
import com.chinamobile.mcloud.client.auth.presenter.LoginProtectPresenter;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.mvp.BaseDialogFragment;
import com.chinamobile.mcloud.client.ui.widget.MyInputView;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Description: 登录安全保护弹窗
 * <p>
 */
@NBSInstrumented
public class LoginProtectDialogFragment extends BaseDialogFragment<LoginProtectPresenter> implements ILoginProtectView, View.OnClickListener {

    private static final String KEY_REQ_TYPE = "KEY_REQ_TYPE";
    /**
     * Argument key under which newInstance stores the extra-info map that initData reads back.
     */
    private static final String KEY_EXTINFO = "KEY_EXTINFO";
    private static final String TAG = "LoginProtectDialogFragment";
    private TextView tvTitle;
    private EditText etValidateCode;
    private TextView codeErrorTip;
    private TextView btnCancel;
    private TextView btnSendSms;
    private TextView btnOk;
    private MyInputView ivAuthcode;
    private LoginActivity activity;
    /**
     * Countdown for the resend button; each timerStart replaces it, and onDestroy cancels it
     * through timerCancel.
     */
    private MyCountDownTimer timer;
    private String recordId;
    private String reqType;
    /**
     * True from a sent code request until setSendError or the countdown's onFinish clears it;
     * while it is true, sendSms only shows a waiting message.
     */
    private boolean isGettingCode = false;
    /**
     * Timestamp string passed with each code request; it is set in initData and renewed on every
     * sendSms call.
     */
    private String mGetSmsCodeInvoker;

    /**
     * The map should hold String values under "protectRecordId" and "reqType", since initData
     * casts them to String and a value of another type throws ClassCastException there.
     */
    public static LoginProtectDialogFragment newInstance(HashMap extInfo) {
        LoginProtectDialogFragment dialogFragment = new LoginProtectDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_EXTINFO, extInfo);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    private void onOkClick(View v) {
        LogUtil.i(TAG, "onOkClick login");
        // Hides any earlier tip and restores the OK label and clickable state before a new
        // attempt.
        isShowErrorTip(false);
        String verCode = etValidateCode.getText().toString().trim();
        String userName = ConfigUtil.getPhoneNumber(activity);
        // When offline, the attempt stops here with a tip and no verification request is made.
        if (!NetworkUtil.checkNetworkV2(activity)) {
            codeErrorTip.setVisibility(View.VISIBLE);
            codeErrorTip.setText(getString(R.string.offline_no_login_notify_prompt));
            return;
        }
        if (NetworkUtil.checkNetworkV2(activity) && btnOk.isClickable()) {
            // Shows a busy label and disables the button while verification runs; isShowErrorTip
            // and isShowValiedTip restore it.
            btnOk.setText("登录中...");
            btnOk.setClickable(false);
            btnOk.setTextColor(Color.parseColor("#990065F2"));
            GlobalConfig.getInstance().setExitFlag(false);
            // Sends the stored phone number, the trimmed code, and the record id and request type
            // read in initData.
            getPresenter().smsVerify(userName, verCode, recordId, reqType);
            RecordPackageUtils.getInstance().get("Android.SecureLoginPopup.LoginBtn").finishSimple(CCloudApplication.getContext(), true);
        }
    }

    private void sendSms() {
        LogUtil.i(TAG, "sendSms");
        //获取新的验证码时，清除输入框之前的错误状态
        String userName = ConfigUtil.getPhoneNumber(activity);
        // Status 2 is the error look and is reset here to the plain look 0; the focused look 1 is
        // set below once the request goes out.
        if (ivAuthcode.getBackgroundStatus() == 2) {
            ivAuthcode.setBackgroundStatus(0);
        }
        // While a request is pending or counting down, a second tap only shows a waiting message.
        if (!isGettingCode) {
            if (!NetworkUtil.checkNetwork(activity)) {
                codeErrorTip.setText(getString(R.string.offline_no_login_notify_prompt));
                codeErrorTip.setVisibility(View.VISIBLE);
                return;
            }
            // Dims and disables the send button until setSendError or the countdown's onFinish
            // enables it again.
            btnSendSms.setTextColor(Color.parseColor("#990065F2"));
            btnSendSms.setClickable(false);
            mGetSmsCodeInvoker = String.valueOf(System.currentTimeMillis());
            getPresenter().getDyncPasswd(userName, mGetSmsCodeInvoker, reqType);
            etValidateCode.requestFocus();
            ivAuthcode.setBackgroundStatus(1);

            //实现短信拦截功能
            MsgListener msgListener = new MsgListener() {
                @Override
                public void onMsg(String msg, boolean isSucc) {
                    if (isSucc) {
                        etValidateCode.setText(msg);
                    } else {
                        activity.showMsg(getString(R.string.setting_intercept_sms_timeout));
                    }
                }

                @Override
                public void onCancel() {

                }
            };
            // The same listener goes to both SmsService and SmsInterceptUtil before interception
            // starts.
            SmsService.start(activity, msgListener);
            SmsInterceptUtil.setListener(msgListener);
            SmsInterceptUtil.startIntercept();

            // Set only after the request is made; the offline return above leaves it false, so the
            // user can retry.
            isGettingCode = true;
            RecordPackageUtils.getInstance().get("Android.SecureLoginPopup.SendCodeBtn").finishSimple(CCloudApplication.getContext(), true);
        } else {
            activity.showMsg(getString(R.string.getting_validate_code));
        }
    }

    /**
     * Wires the code field: its length controls OK, and its edit and focus events switch the
     * MyInputView between looks 0, 1 and 2.
     */
    private void setEditListeners(final EditText editText, final MyInputView ivBack, final TextView btnOk, final TextView codeErrorMsgView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters enable OK in full blue; any other length, such as 5 or 7,
                // dims and disables it, the 99 alpha byte of the ARGB color giving the dimmed
                // look.
                if (s.length() == 6) {
                    btnOk.setTextColor(Color.parseColor("#FF0065F2"));
                    btnOk.setClickable(true);
                } else {
                    btnOk.setTextColor(Color.parseColor("#990065F2"));
                    btnOk.setClickable(false);
                }
                // Editing after an error returns the field to its focused look and hides the error
                // tip.
                if (ivBack.getBackgroundStatus() == 2) {
                    ivBack.setBackgroundStatus(1);
                    codeErrorMsgView.setVisibility(View.GONE);
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The error look survives focus changes and is cleared only by editing or by
                // requesting a new code.
                if (ivBack.getBackgroundStatus() == 2) {
                    return;
                }
                if (hasFocus) {
                    ivBack.setBackgroundStatus(1);
                } else {
                    ivBack.setBackgroundStatus(0);
                }
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter key events are consumed here; all other keys fall through to default
                // handling.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                    return true;
                }
                return false;
            }
        });
    }

    private void setTitle(TextView tvTitle) {
        TextUtils.equals(reqType, "11");
        // The title shows the stored phone number masked with "*" by
        // StringUtils.fuzzySensitiveText.
        tvTitle.setText("您已享受安全登录保护，短信验证码发送至手机号" + StringUtils.fuzzySensitiveText(ConfigUtil.getPhoneNumber(activity), "*"));
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        ivAuthcode = rootView.findViewById(R.id.et_verify_code);
        etValidateCode = ivAuthcode.getEditText();
        codeErrorTip = rootView.findViewById(R.id.tv_error_verify_code);

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's input field work with the soft
        // keyboard.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // A transparent window background leaves only the layout's own drawing visible, and
        // touches outside do not cancel the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        tvTitle = rootView.findViewById(R.id.tv_content);
        setTitle(tvTitle);
        etValidateCode.setFocusable(true);
        etValidateCode.requestFocus();
        etValidateCode.setFocusableInTouchMode(true);
        etValidateCode.setEnabled(true);
        btnCancel = rootView.findViewById(R.id.btn_cancel);
        btnSendSms = rootView.findViewById(R.id.btn_send_sms);
        btnOk = rootView.findViewById(R.id.btn_ok);

        btnCancel.setOnClickListener(this);
        btnSendSms.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        // OK starts dim and disabled; the text watcher registered next enables it at six
        // characters.
        btnOk.setTextColor(Color.parseColor("#990065F2"));
        btnOk.setClickable(false);
        setEditListeners(etValidateCode, ivAuthcode, btnOk, codeErrorTip);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            HashMap extInfo = (HashMap) arguments.getSerializable(KEY_EXTINFO);
            if (extInfo != null) {
                // Missing arguments or keys leave recordId and reqType null, and they reach the
                // presenter as null.
                recordId = (String) extInfo.get("protectRecordId");
                reqType = (String) extInfo.get("reqType");
            }
        }
        // Gives the invoker a value before any send; sendSms replaces it.
        mGetSmsCodeInvoker = String.valueOf(System.currentTimeMillis());
        LogUtil.i(TAG, "initData reqType:" + reqType);
    }

    @Override
    public void isShowErrorTip(boolean isShow) {
        // The wrong-code text is set even when hiding, so a later visible tip carries it until
        // another method changes it.
        if (codeErrorTip != null) {
            codeErrorTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
            codeErrorTip.setText("验证码错误，请重新输入");
        }
        if (btnOk != null) {
            btnOk.setText("安全登录");
            btnOk.setTextColor(Color.parseColor("#990065F2"));
            btnOk.setClickable(true);
        }
    }

    @Override
    public void isShowValiedTip(Message msg) {
        if (codeErrorTip != null) {
            codeErrorTip.setVisibility(View.VISIBLE);
            // The error code in msg.arg1 selects a specific tip, and any code not listed falls
            // back to the wrong-code text.
            if (msg.arg1 == 200059513) {
                codeErrorTip.setText("短信验证码获取太频繁，先休息一下吧");
            } else if (msg.arg1 == 200059514) {
                codeErrorTip.setText("获取短信次数已达上限");
            } else if (msg.arg1 == 200059522) {
                codeErrorTip.setText("输入错误，验证码已失效，请重新获取");
            } else if (msg.arg1 == 200059527) {
                codeErrorTip.setText("超时已失效，请关闭弹窗后重新登录");
            } else if (msg.arg1 == 9442) {
                codeErrorTip.setText("验证码已失效，请重新获取");
            } else {
                codeErrorTip.setText("验证码错误，请重新输入");
            }
        }
        // OK is restored in full color and made clickable so the user can retry at once.
        if (btnOk != null) {
            btnOk.setText("安全登录");
            btnOk.setTextColor(Color.parseColor("#FF0065F2"));
            btnOk.setClickable(true);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the click dispatch, and the analytics
        // call records the click afterwards.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_cancel:
                RecordPackageUtils.getInstance().get("Android.SecureLoginPopup.CloseBtn").finishSimple(CCloudApplication.getContext(), true);
                // Dismissing runs onDismiss, which resets the host activity's login state.
                getDialog().dismiss();
                break;
            case R.id.btn_send_sms:
                sendSms();
                break;
            case R.id.btn_ok:
                onOkClick(v);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a LoginActivity, or this cast throws ClassCastException; later
        // callbacks such as onDismiss use this reference.
        activity = (LoginActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running countdown so it does not keep updating the send button after the
        // fragment is gone.
        timerCancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal ends the login attempt for the activity, so its login flag and views are
        // reset.
        activity.setLogining(false);
        activity.updateViewStatusWhenLogin(false);
    }

    @Override
    public void setSendError(Message msg) {
        LogUtil.i(TAG, "setSendError:" + (msg == null ? "" : msg.arg1));
        // Clearing the flag and re-enabling the send button lets the user request again at once;
        // OK is disabled because no valid code is pending.
        isGettingCode = false;
        if (btnOk != null) {
            btnOk.setTextColor(Color.parseColor("#990065F2"));
            btnOk.setClickable(false);
            btnOk.setText("安全登录");
        }
        if (btnSendSms != null) {
            btnSendSms.setTextColor(Color.parseColor("#FF0065F2"));
            btnSendSms.setClickable(true);
            btnSendSms.setText("发送验证码");
        }
        if (codeErrorTip != null) {
            codeErrorTip.setVisibility(View.VISIBLE);
            // msg.arg1 picks the tip as in isShowValiedTip, but with its own codes and a generic
            // send-failure fallback.
            if (msg.arg1 == 200059513 || msg.arg1 == 200050437) {
                codeErrorTip.setText("短信验证码获取太频繁，先休息一下吧");
            } else if (msg.arg1 == 200059508) {
                codeErrorTip.setText("短信验证码获取次数超过限制，请明天再试");
            } else if (msg.arg1 == 200059514) {
                codeErrorTip.setText("获取短信次数已达上限");
            } else if (msg.arg1 == 200059522 || msg.arg1 == 9442) {
                codeErrorTip.setText("验证码已失效，请重新获取");
            } else {
                codeErrorTip.setText("发送验证码失败，请稍后重试");
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Class clazz = Class.forName("android.app.DialogFragment");
            Field dismissed = clazz.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shownByMe = clazz.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtil.e(TAG, "show", e);
        }
    }

    @Override
    public void timerCancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void timerStart() {
        // Counts down 5 * 60 * 1000 = 300000 ms, ticking every 1000 ms on the send button.
        timer = new MyCountDownTimer(5 * 60 * 1000, 1000, btnSendSms);
        if (timer != null) {
            timer.start();
        }
    }

    @Override
    public LoginProtectPresenter newP() {
        return new LoginProtectPresenter();
    }

    /**
     * Drives the resend countdown on the button given to it and clears isGettingCode when it ends.
     */
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * Holds the button passed by timerStart, which is the send-code button, not the outer OK
         * button.
         */
        TextView btnOk;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         * @param btnOk             the button that shows the countdown
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView btnOk) {
            super(millisInFuture, countDownInterval);
            this.btnOk = btnOk;
        }

        @Override
        public void onFinish() {
            if (btnOk != null) {
                btnOk.setText("发送验证码");
                btnOk.setTextColor(Color.parseColor("#FF0065F2"));
                btnOk.setClickable(true);
            }
            // The end of the countdown permits a new code request.
            isGettingCode = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining time is shown in whole seconds by integer division, so 299400 ms shows
            // 299s; the int cast holds because the total is 300000 ms.
            int m = (int) millisUntilFinished;
            if (btnOk != null) {
                btnOk.setText("发送验证码(" + m / 1000 + "s)");
                // Recolors only when a request is pending and the button is still clickable, but
                // always disables the button during the count.
                if (isGettingCode && btnOk.isClickable()) {
                    btnOk.setTextColor(Color.parseColor("#990065F2"));
                }
                btnOk.setClickable(false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sms_login_protection;
    }
}
