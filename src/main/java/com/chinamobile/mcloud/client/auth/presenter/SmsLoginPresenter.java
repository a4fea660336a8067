/*
 * Drives the SMS-code login form. It wires the phone-number and code input views, filters their
 * text, and enables the send-code label and login button only when the inputs allow. A click on
 * the send-code label validates the number, asks the view callback to request a code, and starts
 * SMS interception; the intercepted code reaches the field through onMsg. A countdown thread and a
 * main-looper Handler share the mIsTimeWaiting flag: the thread polls the flag each second, and
 * the Handler turns messages into label text and stops interception. The constructor runs
 * onCreate, so the root view must already hold the referenced widgets, and mContext must be an
 * Activity for the casts in hideKeyborad and onTouch.
 */
package com.chinamobile.mcloud.client.auth.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.smsIntercept.MsgListener;
import com.chinamobile.mcloud.client.auth.logic.smsIntercept.SmsInterceptUtil;
import com.chinamobile.mcloud.client.auth.logic.smsIntercept.SmsService;
import com.chinamobile.mcloud.client.auth.ui.SmsLoginCallContract;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.ProgressManager;
import com.chinamobile.mcloud.client.ui.widget.MyInputView;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Pattern;

@NBSInstrumented
public class SmsLoginPresenter implements MsgListener, View.OnTouchListener, View.OnClickListener, SmsLoginCallContract.Presenter {
    private static final String TAG = "SmsLoginActivity";
    /**
     * Countdown tick length in milliseconds; together with MAX_TIMES, the loop in waitingThread
     * runs 61 ticks, counting from 60 down to 0.
     */
    private final static int SLEEP_TIME = 1000;
    private final static int MAX_TIMES = 60;
    /**
     * These are #AARRGGBB strings for Color.parseColor; the DEFAULT variants add an alpha byte
     * (0x80, 0x99) that dims the enabled colour for the disabled state.
     */
    private final static String COLOR_GET_CODE = "#0065F2";
    private final static String COLOR_GET_CODE_DEFAULT = "#800065F2";
    private final static String COLOR_LOGIN_BTN_TEXT = "#FFFFFF";
    private final static String COLOR_LOGIN_BTN_TEXT_DEFAULT = "#99FFFFFF";
    private Context mContext;
    private View mRootView;
    private SmsLoginCallContract.ViewCallback mContractViewCallback;

    private EditText etValidateCode;
    private EditText etAccount;
    private MyInputView ivUsername;
    private MyInputView ivAuthcode;
    private TextView btnSendSmsCode;
    private View mBtnLogin;
    private TextView mTvBtnLogin;


    /**
     * Last account resolved by the check methods, with a matching masked number replaced by the
     * stored one; it is null until one of them runs.
     */
    private String account;
    private String validateCode;
    private String mGetSmsCodeInvoker;
    /**
     * Set when a code request is sent. It is cleared by checkGetSmsCode when the button is
     * re-enabled, or by updateSmsViewStatus; while it is set, further clicks only show a toast.
     */
    private boolean isGettingCode = false;
    /**
     * Read by the countdown thread, which stops and posts a reset message as soon as it sees
     * false.
     */
    private boolean mIsTimeWaiting = false;
    private boolean isLogining = false;
    /**
     * True when a countdown ended while the account still equalled mCurLoginUsr. Account edits and
     * new code requests clear it, and while it is set the code watcher leaves a status of 2
     * unchanged.
     */
    private boolean isLapse;
    private boolean isAasLogining = false;
    private boolean isSuccess = false; //是否拦截到验证码信息
    /**
     * Account for which the latest code was requested; it is compared with the field when the
     * countdown ends.
     */
    private String mCurLoginUsr = "";

    // 获取验证码按钮的最短点击间隔
    private final long CLICK_TIME_INTERVAL = 1000;
    /**
     * Elapsed-realtime stamp of the last accepted send-code click, used to drop clicks that come
     * 1000 ms or less apart.
     */
    private long lastClickTime = 0;
    /**
     * 倒计时Handler
     **/
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String msgInfo;
            if (msg.what != -2) {
                // Example: arg1 45 gives the label 45s后重试, which checkGetSmsCode matches and so
                // keeps the button disabled; zero or less restores the default label and ends the
                // wait.
                if (msg.arg1 > 0) {
                    msgInfo = msg.arg1 + "s后重试";
                } else {
                    msgInfo = getString(R.string.register_get_smscode);
                    mIsTimeWaiting = false;
                    // The code is marked lapsed only if the number has not changed since the
                    // request.
                    if (mCurLoginUsr.equals(etAccount.getEditableText().toString().trim())) {
                        isLapse = true;
                    }
                }
                checkGetSmsCode(msgInfo);
            } else {
                // Empty text keeps the current label and only recomputes the button state before
                // the interception service is stopped.
                checkGetSmsCode("");
                LogUtil.i(TAG, "stop smsService()");
                mIsTimeWaiting = false;
                SmsInterceptUtil.stopIntercept();
                SmsService.stop(BaseApplication.getInstance());
            }
        }
    };


    public SmsLoginPresenter(Context context, Intent intent, View rootView, SmsLoginCallContract.ViewCallback viewCallback) {
        mContext = context;
        this.mRootView = rootView;
        this.mContractViewCallback = viewCallback;
        onCreate();
    }

    /**
     * Returns true when the number is unusable, after showing a toast, and false when account
     * holds a valid number; onClick returns early on true.
     */
    private boolean checkPhoneNumber() {
        account = etAccount.getText().toString().trim();
        // 隐私保护，*自动替换
        if (account.contains("*")) {
            // A masked entry that equals the stored number masked with * is swapped for the real
            // number; otherwise the text is checked as typed.
            String phoneNumber = ConfigUtil.getPhoneNumber(mContext);
            if (StringUtils.isNotEmpty(phoneNumber) && StringUtils.fuzzySensitiveText(phoneNumber, "*").equals(account)) {
                // 号码赋值给account
                account = phoneNumber;
            }
        }
        // 输入是否为空
        if (StringUtils.isEmpty(account)) {
            showMsg(getString(R.string.account_is_not_empty));
            return true;
        }
        // 判断是否为手机号码
        if (!ActivityUtil.validatePhone(account)) {
            showMsg(getString(R.string.login_smslogin_phone_lack));
            return true;
        }
        return false;
    }

    /**
     * Unlike checkPhoneNumber, this returns true for a valid number and shows no toast. For a
     * masked entry it decides only by the match with the stored number and skips validatePhone.
     */
    private boolean checkPhoneVailidate() {
        account = etAccount.getText().toString().trim();
        // 隐私保护，*自动替换
        if (account.contains("*")) {
            String phoneNumber = ConfigUtil.getPhoneNumber(mContext);
            return StringUtils.isNotEmpty(phoneNumber) && StringUtils.fuzzySensitiveText(phoneNumber, "*").equals(account);
        }
        // 判断是否为手机号码
        if (!ActivityUtil.validatePhone(account)) {
            return false;
        }
        return true;
    }

    private String getString(int resId) {
        return mContext.getString(resId);
    }

    /**
     * This brings the keyboard up for the code field: after 300 ms it focuses the field, makes it
     * numeric and requests the soft input. The runnable is posted on handler, so
     * removeCallbacksAndMessages in stopTimer cancels it if it has not run yet.
     */
    private void hideKeyborad() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 设置可获得焦点
                ivAuthcode.getEditText().setFocusable(true);
                ivAuthcode.getEditText().requestFocus();
                // 设置可触摸
                ivAuthcode.getEditText().setFocusableInTouchMode(true);
                // 设置数字输入
                ivAuthcode.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(ivAuthcode.getEditText(), InputMethodManager.SHOW_IMPLICIT);
                ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }

        }, 300);
    }

    /**
     * Changes only the label's colour and clickability; the TextView's enabled state is set
     * separately in checkGetSmsCode.
     */
    private void setAuthCodeEnabled(boolean enabled) {
        if (enabled) {
            ivAuthcode.setTvGettingcodeTipsTextColor(Color.parseColor(COLOR_GET_CODE));
        } else {
            ivAuthcode.setTvGettingcodeTipsTextColor(Color.parseColor(COLOR_GET_CODE_DEFAULT));
        }
        ivAuthcode.setTvGettingcodeTipsClickable(enabled);
    }

    /**
     * 设置获取验证码按钮可点击
     */
    private void setBtnClickable() {
        checkGetSmsCode("");
    }


    /**
     * 设置登录按钮状态
     */
    private void setBtnLoginEnabled(boolean enabled) {
        if (enabled) {
            mBtnLogin.setBackgroundResource(R.drawable.bg_btn_login_clickable);
            mTvBtnLogin.setTextColor(Color.parseColor(COLOR_LOGIN_BTN_TEXT));
        } else {
            mBtnLogin.setBackgroundResource(R.drawable.bg_btn_login_default);
            mTvBtnLogin.setTextColor(Color.parseColor(COLOR_LOGIN_BTN_TEXT_DEFAULT));
        }
        mBtnLogin.setEnabled(enabled);
    }

    private void setPwdEditable() {
        etValidateCode.setEnabled(true);
    }

    /**
     * 账号输入后回调接口
     */
    private void setTextChangeListener() {
        // Runs after every account edit. The truncation inside this callback re-enters
        // afterTextChanged once with the 11-character text.
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.i(TAG, "afterTextChanged");
                isLapse = false;
                // 设置可获得焦点
                etAccount.setFocusable(true);
                etAccount.requestFocus();
                // 设置可触摸
                etAccount.setFocusableInTouchMode(true);
                // 限制最多11位
                if (s != null && s.length() > 11) {
                    s.delete(11, s.length());
                }
                // A status of 2 on either view is reset when the number changes: to 1 for the
                // username view and to 0 for the code view.
                if (ivUsername.getBackgroundStatus() == 2)
                    ivUsername.setBackgroundStatus(1);
                if (ivAuthcode.getBackgroundStatus() == 2)
                    ivAuthcode.setBackgroundStatus(0);
                checkAll();
                // Empty text keeps the label and only re-evaluates whether exactly 11 characters
                // are present.
                checkGetSmsCode("");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.i(TAG, "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.i(TAG, "onTextChanged");
            }
        });

        etValidateCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After a lapse, the code view keeps status 2 while the user edits the code.
                if (!isLapse && ivAuthcode.getBackgroundStatus() == 2) {
                    ivAuthcode.setBackgroundStatus(1);
                }
                checkAll();
            }
        });
        etValidateCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes never override a status of 2; otherwise the status follows focus,
                // 1 with focus and 0 without.
                if (ivAuthcode.getBackgroundStatus() == 2) {
                    return;
                }
                if (hasFocus) {
                    ivAuthcode.setBackgroundStatus(1);
                } else {
                    ivAuthcode.setBackgroundStatus(0);
                }
            }
        });
    }

    /**
     * 恢复初始状态
     */
    private void updateSmsViewStatus() {
        // Restores the idle state: it re-evaluates the send button, enables code entry, clears the
        // in-progress flags and stamps mGetSmsCodeInvoker with the current time in milliseconds.
        setBtnClickable();
        setPwdEditable();
        isGettingCode = false;
        mGetSmsCodeInvoker = String.valueOf(System.currentTimeMillis());
        isLogining = false;
    }


    /**
     * Enables the code field and returns the form to its idle state through updateSmsViewStatus.
     */
    public void changeSmsInputStatus(boolean isEnabled) {
        etValidateCode.setEnabled(true);
        updateSmsViewStatus();
    }

    public void checkAll() {
        String phoneNum = etAccount.getText().toString().trim();
        String code = etValidateCode.getText().toString().trim();
    }

    /**
     * Sets the label when msgInfo is non-empty. It then enables the label only if the untrimmed
     * account text has exactly 11 characters and the label is not a sending, resend or countdown
     * text. Example: an 11-digit account with 发送中 or 30s后重试 stays disabled.
     */
    public void checkGetSmsCode(String msgInfo) {
        if (!TextUtils.isEmpty(msgInfo)) {
            btnSendSmsCode.setText(msgInfo);
        }
        String text = btnSendSmsCode.getText().toString();
        String account = etAccount.getText().toString();

        if (!TextUtils.isEmpty(account) && (account.length() == 11)
                && !text.contains("发送中") && !text.contains("重发") && !text.contains("s后重试")) {
            btnSendSmsCode.setEnabled(true);
            setAuthCodeEnabled(true);
            // Re-enabling also ends the in-progress state, so the next click can send again.
            isGettingCode = false;
        } else {
            btnSendSmsCode.setEnabled(false);
            setAuthCodeEnabled(false);
        }
    }


    /**
     * Resolves the account and code like the other checks but does not validate the number; the
     * result is the negation of the view callback's checkAgreement().
     */
    public boolean checkSmsLoginInput() {
        account = etAccount.getText().toString().trim();
        // 隐私保护，*自动替换
        if (account.contains("*")) {
            String phoneNumber = ConfigUtil.getPhoneNumber(mContext);
            if (StringUtils.isNotEmpty(phoneNumber) && StringUtils.fuzzySensitiveText(phoneNumber, "*").equals(account)) {
                // 号码赋值给account
                account = phoneNumber;
            }
        }
        validateCode = etValidateCode.getText().toString().trim();
        return !mContractViewCallback.checkAgreement();
    }

    public String getAccount() {
        return account;
    }

    /**
     * Re-reads the field on each call, so the result reflects text filled in by onMsg.
     */
    public String getValidateCode() {
        validateCode = etValidateCode.getText().toString().trim();
        return validateCode;
    }

    /**
     * Each exit path pairs onClickEventEnter with onClickEventExit and trackViewOnClick, so any
     * new early return must call both.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_gettingcode_tips) {
            // In one-key mode, the view first switches to mode 1.
            if (mContractViewCallback.isOneKeyMode()) {
                mContractViewCallback.changeLoginMode(1, false);
            }
            // Example: the last accepted click was at 5000 ms and a new one comes at 5800 ms; the
            // gap of 800 is within 1000, so the click is dropped without updating lastClickTime.
            if (SystemClock.elapsedRealtime() - lastClickTime <= CLICK_TIME_INTERVAL) {
                LogUtil.i(TAG, "onItemClick too quick");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Stamped before the number is checked, so a click rejected for a bad number still
            // starts the 1000 ms window.
            lastClickTime = SystemClock.elapsedRealtime();
            isLapse = false;
            if (ivAuthcode.getBackgroundStatus() == 2) {
                ivAuthcode.setBackgroundStatus(0);
            }
            if (checkPhoneNumber()) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!isGettingCode) {
                if (!NetworkUtil.checkNetwork(BaseApplication.getInstance())) {
                    showMsg(getString(R.string.offline_no_login_notify_prompt));
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Set before the request, so a second click during the request reaches the toast
                // branch.
                isGettingCode = true;
                mContractViewCallback.getSmsCode(account);
                mCurLoginUsr = account;
                hideKeyborad();
                etValidateCode.requestFocus();
                ivAuthcode.setBackgroundStatus(1);
                // The service and interceptor get this presenter as listener, so a received code
                // arrives in onMsg; the -2 message in handler stops both.
                SmsService.start(BaseApplication.getInstance(), this);
                SmsInterceptUtil.setListener(this);
                SmsInterceptUtil.startIntercept();
                // This label contains 发送中, so checkGetSmsCode keeps the button disabled until
                // another label replaces it.
                checkGetSmsCode("发送中");
            } else {
                showMsg(getString(R.string.getting_validate_code));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Every other method dereferences the views found here, so this must run, from the
     * constructor, before any of them.
     */
    protected void onCreate() {
        ivUsername = mRootView.findViewById(R.id.input_view_user_sms);
        ivAuthcode = mRootView.findViewById(R.id.input_view_code_sms);
        ivAuthcode.setTvGettingcodeTipsTextColor(Color.parseColor(COLOR_GET_CODE_DEFAULT));
        btnSendSmsCode = ivAuthcode.getTvGettingcodeTips();
        btnSendSmsCode.setText(getString(R.string.get_code));
        mBtnLogin = mRootView.findViewById(R.id.btn_login);
        mTvBtnLogin = (TextView) mRootView.findViewById(R.id.tv_login_text);

        etAccount = ivUsername.getEditText();
        etAccount.setInputType(InputType.TYPE_CLASS_PHONE);
        // Rejects inserted text that is not an optional minus sign, digits and an optional decimal
        // part, returning empty so nothing is inserted. Deletions have an empty source and pass
        // through; the Pattern is compiled on each call.
        etAccount.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String regex = "^-?\\d+(\\.\\d+)?$";
                Pattern pattern = Pattern.compile(regex);
                // 判断是否含有中文和特殊字符
                if (!TextUtils.isEmpty(source) && !pattern.matcher(source).matches()) {
                    showMsg(getString(R.string.et_login_sms_non_number));
                    return "";
                }
                // On a deletion ending beyond index 11, the length toast is shown, but the
                // deletion is still applied.
                if (TextUtils.isEmpty(source)) {
                    if (dend > 11) {
                        showMsg(getString(R.string.et_login_sms_non_length));
                    }
                }
                return source;
            }
        }});
        etAccount.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        etAccount.setFocusable(true);
        etAccount.setFocusableInTouchMode(true);
        etValidateCode = ivAuthcode.getEditText();
        etValidateCode.setInputType(InputType.TYPE_CLASS_PHONE);
        etValidateCode.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String regex = "^-?\\d+(\\.\\d+)?$";
                Pattern pattern = Pattern.compile(regex);
                // keep is how many characters still fit within 6 once the replaced range is
                // removed. Example: with dest 1234 and 567 inserted at the end, dstart = dend = 4
                // and keep = 6 - 4 = 2; since 3 > 2, the whole insertion is rejected rather than
                // truncated.
                int keep = 6 - (dest.length() - (dend - dstart));
                // 判断是否含有中文和特殊字符
                if (!TextUtils.isEmpty(source) && !pattern.matcher(source).matches()) {
                    showMsg(getString(R.string.et_login_sms_non_number));
                    return "";
                }
                // 限制最多6位
                else if (keep < end - start) {
                    showMsg(getString(R.string.et_login_sms_non_length));
                    return "";
                } else {
                    return source;
                }
            }
        }});
        etValidateCode.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        etValidateCode.setFocusable(true);
        etValidateCode.setFocusableInTouchMode(true);
        // The send-code label's colour and clickability follow an exact length of 11; the login
        // button also needs at least one code character.
        ivUsername.setOnEditAfterListener(new MyInputView.OnEditAfterListener() {
            @Override
            public void onText(Editable s) {
                boolean isAccountBtnEnable = false;
                int account = s.toString().length();
                if (account == 11) {
                    isAccountBtnEnable = true;
                    //account输入了，则将btnSendSmsCode设置为可用
                }
                setAuthCodeEnabled(isAccountBtnEnable);
                int code = etValidateCode.getText().toString().length();
                boolean isSMSInputFilled = false;
                if (code >= 1) {
                    isSMSInputFilled = true;
                }
                setBtnLoginEnabled(isAccountBtnEnable && isSMSInputFilled);

            }
        });
        // The login button needs at least one code character and an 11-character account.
        ivAuthcode.setOnEditAfterListener(new MyInputView.OnEditAfterListener() {
            @Override
            public void onText(Editable s) {
                boolean isSMSInputFilled = false;
                int code = s.toString().length();
                if (code >= 1 && etAccount.getText().toString().length() == 11) {
                    isSMSInputFilled = true;
                }
                setBtnLoginEnabled(isSMSInputFilled);
            }
        });
        btnSendSmsCode.setOnClickListener(this);

        // The stored number is written before the text watchers are added, so filling it does not
        // run them; checkGetSmsCode at the end evaluates the prefilled number instead.
        String phoneNumber = ConfigUtil.getPhoneNumber(mContext);
        if (StringUtils.isNotEmpty(phoneNumber)) {
            etAccount.setText(phoneNumber);
            etAccount.setSelection(phoneNumber.length());
            setPwdEditable();
        }
        // Registers the countdown handler with ProgressManager; stopTimer unregisters it.
        ProgressManager.getInstances().setTimeHandler(handler);
        setTextChangeListener();
        checkGetSmsCode(getString(R.string.register_get_smscode));
    }

    @Override
    public void onDestroy() {
        LogUtil.i("Tag", "sms login onDestroy");
        mIsTimeWaiting = true;
    }


    @Override
    public void onCancel() {

    }

    /**
     * When smsTooNear is true, the message text enters the code field through the six-character
     * digit filter, so text that is not numeric or is longer than six characters is dropped with a
     * toast. Otherwise a timeout toast is shown.
     */
    @Override
    public void onMsg(String msg, boolean smsTooNear) {
        if (smsTooNear) {
            isSuccess = true;
            etValidateCode.setText(msg);
        } else {
            showMsg(getString(R.string.setting_intercept_sms_timeout));
        }
    }

    /**
     * Hides the keyboard for any touched view; returning false leaves the event to the view's own
     * handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getId();
        ActivityUtil.hideKeyboard((Activity) mContext, etAccount);
        return false;
    }

    public void setLogining(boolean isLogining) {
        this.isLogining = isLogining;
    }

    public void showMsg(String msg) {
        // Null or empty messages are ignored; toasts use the application context.
        if (StringUtil.isNullOrEmpty(msg)) {
            return;
        }
        ToastUtil.showDefaultToast(BaseApplication.getInstance(), msg);
    }

    /**
     * Order matters here. Pending messages and the delayed keyboard runnable are cleared first,
     * and only then is -2 queued, so that message is not removed. Clearing mIsTimeWaiting makes a
     * running countdown thread post its own reset message on its next check.
     */
    public void stopTimer() {
        mIsTimeWaiting = false;
        ProgressManager.getInstances().setTimeHandler(null);
        handler.removeCallbacksAndMessages(null);
        // 停止短信拦截服务
        handler.sendEmptyMessage(-2);
    }

    public void waitingThread() {
        // The flag must be true before the thread starts, or the thread's first check ends it at
        // once.
        mIsTimeWaiting = true;
        new Thread() {
            @Override
            public void run() {
                // Each pass checks the flag before sleeping, so a stop takes effect within about
                // one second. A full run takes about 61 seconds and reports progress from 60 down
                // to 0 to ProgressManager.
                for (int i = MAX_TIMES; i >= 0; i--) {
                    try {
                        if (!mIsTimeWaiting) {
                            // what 0 with arg1 -1 makes handler restore the default label and end
                            // the wait.
                            Message msg = new Message();
                            msg.what = 0;
                            msg.arg1 = -1;
                            handler.sendMessage(msg);
                            return;
                        }
                        Thread.sleep(SLEEP_TIME);
                        ProgressManager.getInstances().setTimeProgress(i);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged: that count's progress update is skipped and
                        // the loop goes on with the next count.
                        LogUtil.e(TAG, "Thread run exception", e);
                    }
                }
            }
        }.start();
    }

    public void showMsg(int errorMsg) {
        // Zero is treated as no message.
        if (errorMsg == 0) {
            return;
        }
        showMsg(getString(errorMsg));
    }
}
