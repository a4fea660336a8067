/*
 * Implements a sign-in screen where the user enters a mobile number, requests an SMS code and logs
 * in with that code. Every edit to either field re-runs initButtonState, which enables the login
 * and get-code controls. Requesting a code starts a 60-second MyCountDownTimer, and the isCounting
 * flag keeps the get-code control disabled until the timer ends or the request fails. Logging in
 * shows a loading view and calls the presenter one second later. The presenter answers through the
 * IPhoneNumberLoginView callbacks, and on success the key is broadcast, stored in FamilyAlbumApi
 * and the screen closes.
 */
package com.chinamobile.fakit.business.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.FamilyAlbumLoginInfo;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.login.presenter.LoginAccountPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.broadcast_event.PhoneNumberLoginEvent;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.custom.KeyboardManager;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 手机号登录
 */


@NBSInstrumented
public class PhoneNumberLoginActivity extends BaseMVPActivity<IPhoneNumberLoginView, LoginAccountPresenter> implements IPhoneNumberLoginView {

    public NBSTraceUnit _nbs_trace;

    private LoadingView mLoadingView;

    private TopTitleBar mTopTitleBar;

    private EditText mPhoneNumberEditText;           //用户输入的手机号
    private EditText mVerifyCodeEditText;//验证码
    private TextView mGetVerifyCodeTextView; //发送验证码
    private Button mLoginButton;
    private LinearLayout passwordLoginLl; //密码登录
    /**
     * Created on the first code request and reused afterwards; cancelled in onDestroy so later
     * ticks cannot reach the views.
     */
    private MyCountDownTimer mCountDownTimer;
    /**
     * True while a countdown runs. initButtonState checks it so that editing the phone number
     * mid-countdown does not re-enable the get-code control.
     */
    private boolean isCounting = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_login_phone_number;
    }

    @Override
    protected LoginAccountPresenter initAttachPresenter() {
        return new LoginAccountPresenter();
    }

    @Override
    protected IPhoneNumberLoginView initAttachView() {
        return this;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mTopTitleBar = findViewById(R.id.top_title_bar);
        mPhoneNumberEditText = findViewById(R.id.phone_number);//手机号
        mVerifyCodeEditText = findViewById(R.id.code);//验证码
        mGetVerifyCodeTextView = findViewById(R.id.get_code);//验证码
        mLoginButton = findViewById(R.id.login);
        passwordLoginLl = findViewById(R.id.ll_password_login);//密码登录

        mLoadingView = new LoadingView(this);

        mTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closes with RESULT_OK, the same result the back key gives in onKeyDown.
                setResult(RESULT_OK);
                PhoneNumberLoginActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Runs once before the listeners are attached, so both controls start disabled while the
        // fields are empty.
        initButtonState();
        mGetVerifyCodeTextView.setOnClickListener(onClickListener);

        // One watcher serves both fields, so a change to either one re-checks both buttons.
        mPhoneNumberEditText.addTextChangedListener(textWatcher);
        mVerifyCodeEditText.addTextChangedListener(textWatcher);
        mVerifyCodeEditText.setOnEditorActionListener(mEditorActionListener);

        mLoginButton.setOnClickListener(onClickListener);
        passwordLoginLl.setOnClickListener(onClickListener);
        //进入页面先弹出软键盘，方便用户输入
        mPhoneNumberEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardManager.showSoftKeyBoard(mPhoneNumberEditText);
            }
        }, 50);
    }

    /**
     * Both inputs are trimmed before checking. Login is enabled only for a number that passes
     * StringUtil.isMobileNumber and a code of exactly 6 characters, so a valid number with "12345"
     * stays disabled and "123456" enables it. The get-code control also needs the countdown to be
     * idle.
     */
    private void initButtonState() {
        String phoneNumber = mPhoneNumberEditText.getText().toString().trim();
        String verifyCode = mVerifyCodeEditText.getText().toString().trim();
        if (StringUtil.isMobileNumber(phoneNumber) && verifyCode.length() == 6) {
            mLoginButton.setEnabled(true);
        } else {
            mLoginButton.setEnabled(false);
        }
        if (StringUtil.isMobileNumber(phoneNumber) && !isCounting) {
            mGetVerifyCodeTextView.setTextColor(getResources().getColor(R.color.fasdk_input_box_color));
            mGetVerifyCodeTextView.setEnabled(true);
        } else {
            mGetVerifyCodeTextView.setTextColor(getResources().getColor(R.color.fasdk_half_black));
            mGetVerifyCodeTextView.setEnabled(false);
        }
    }


    /**
     * 启动短信验证码登录界面
     *
     * @param activity
     * @param requestCode
     */
    public static void start(Context activity, int requestCode) {
        // The context is cast to Activity, so callers must pass an Activity or the cast throws.
        // The result returns to that caller under requestCode.
        Intent intent = new Intent();
        intent.setClass(activity, PhoneNumberLoginActivity.class);
        ((Activity) activity).startActivityForResult(intent, requestCode);
    }



    @Override
    public void loginAccountSuccess(String aeskey) {
        // Closes the loading view opened in doLogin.
        mLoadingView.hideLoading();
        Intent intent = new Intent(EventTag.PHONE_NUMBER_LOGIN_SUCCESS);
        // Carries the key and the phone text as typed, untrimmed. The stored login info below uses
        // the trimmed account from getmAccount.
        PhoneNumberLoginEvent phoneNumberLoginEvent = new PhoneNumberLoginEvent(aeskey, getInputPhone());
        intent.putExtra("data", phoneNumberLoginEvent);
        // The broadcast is local, so only receivers in this app registered for
        // PHONE_NUMBER_LOGIN_SUCCESS see it, under the extra "data".
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        FamilyAlbumApi.initLoginInfo(new FamilyAlbumLoginInfo(getmAccount(), aeskey));
        ((Activity) this).finish();
    }

    @Override
    public void loginAccountFail(String msg) {
        mLoadingView.hideLoading();
        ToastUtil.showInfo(this, msg, Toast.LENGTH_LONG);
        // The code field is cleared only when the message equals the fasdk_sync_pwd_input_err
        // string. Any other failure leaves the entered code in place.
        if (!TextUtils.isEmpty(msg) && getString(R.string.fasdk_sync_pwd_input_err).equals(msg)) {
            mVerifyCodeEditText.setText("");
        }
    }

    /**
     * 登陆
     */

    private void doLogin() {
        // The loading view stays up for the one-second delay below and until a success or failure
        // callback hides it.
        mLoadingView.showLoading(getResources().getString(R.string.fasdk_tip_wait_login));
        // The Handler is created on the UI thread during a click or editor action, so the
        // presenter call also runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The trimmed phone number and code are sent, matching the trimmed account that
                // FamilyAlbumLoginInfo gets.
                mPresenter.verifyDyncPasswd(getmAccount(), getmVerifyCodeEditText().trim(), false);
            }
        }, 1*1000);

    }

    /**
     * Returns the raw field text without trimming. It is used for the code request and the success
     * event, and gives "" if the field was never bound.
     */
    private String getInputPhone() {
        if (mPhoneNumberEditText != null) {
            return mPhoneNumberEditText.getText().toString();
        }
        return "";
    }

    /**
     * 获取帐号
     *
     * @return String
     */
    private String getmAccount() {
        // Defaults to "" when the field is null, so callers never get null.
        String strPhoneNumber = "";
        if (mPhoneNumberEditText != null) {
            strPhoneNumber = mPhoneNumberEditText.getText().toString().trim();
        }
        return strPhoneNumber;
    }

    /**
     * 获取输入的动态密码
     *
     * @return
     */
    private String getmVerifyCodeEditText() {
        // Returned untrimmed; doLogin trims it before sending.
        String strVerifyCode = "";
        if (mVerifyCodeEditText != null) {
            strVerifyCode = mVerifyCodeEditText.getText().toString();
        }

        return strVerifyCode;
    }


    /**
     * The timer is built only when none exists, so later calls ignore their arguments and reuse
     * the first duration and interval. Cancelling before start restarts the countdown from its
     * full length.
     */
    private void initCountTimerView(long millisInFuture, long countDownInterval) {

        if (mCountDownTimer == null) {
            mCountDownTimer = new MyCountDownTimer(millisInFuture, countDownInterval);
        }
        mCountDownTimer.cancel();
        mCountDownTimer.start();

    }

    private void updateGetDyncPwdBtn(long time) {
        // Any positive time counts as running. Integer division gives whole seconds, so 59400 ms
        // shows "剩余 59s".
        if (time > 0) {
            mGetVerifyCodeTextView.setFocusable(false);
            mGetVerifyCodeTextView.setEnabled(false);
            mGetVerifyCodeTextView.setText("剩余 " + time / 1000 + "s");
            mGetVerifyCodeTextView.setTextColor(getResources().getColor(R.color.fasdk_half_black));
        } else {
            // Zero or less resets the control. It restores clickability that the get-code click
            // removed, clears isCounting and stops the timer, so a failure callback can end a
            // countdown early.
            mGetVerifyCodeTextView.setClickable(true);
            mGetVerifyCodeTextView.setFocusable(true);
            mGetVerifyCodeTextView.setEnabled(true);
            mGetVerifyCodeTextView.setText(R.string.fasdk_get_verification_code);
            mGetVerifyCodeTextView.setTextColor(getResources().getColor(R.color.fasdk_input_box_color));
            isCounting = false;
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
        }
    }



    @Override
    public void getDyncPasswdSuccess(String tips) {
        // Moves the cursor to the code field once the SMS request is accepted.
        mVerifyCodeEditText.requestFocus();
        ToastUtil.showInfo(this, tips, Toast.LENGTH_SHORT);
    }

    @Override
    public void getDyncPasswdFail(String tips) {
        mPhoneNumberEditText.requestFocus();
        // Passing 0 ends the countdown at once, so the user can ask again right after a failed
        // request.
        updateGetDyncPwdBtn(0);
        ToastUtil.showInfo(this, tips, Toast.LENGTH_LONG);
    }

    /**
     * 业务已关闭
     */
    @Override
    public void onBusinessClose() {

        final CustomDialog dialog = new CustomDialog(this, R.style.FasdkCustomDialog);
        dialog.setTitle(getString(R.string.fasdk_note));
        dialog.setButtonMsg(getResources().getString(
                R.string.fasdk_picture_cancel), getResources().getString(
                R.string.fasdk_caiyun_business_closee_btn));
        dialog.setButtonColor(
                getResources().getColor(R.color.fasdk_caiyun_btn_blue),
                getResources().getColor(R.color.fasdk_caiyun_btn_blue));
        dialog.setMsg(getString(R.string.fasdk_caiyun_business_close_tips));
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(PhoneNumberLoginActivity.this, BusinessErrorActivity.class);
                PhoneNumberLoginActivity.this.startActivityForResult(intent, 0);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The dialog cannot be dismissed by back or outside touch, and the negative button is
        // hidden after show. The positive button, which opens BusinessErrorActivity, is the only
        // way out.
        dialog.setCancelable(false);
        dialog.show();
        dialog.hideDivider();
        dialog.hideNegativeBtn();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v.getId() == R.id.get_code) {
                mVerifyCodeEditText.requestFocus();

                mGetVerifyCodeTextView.setClickable(false);
                // Disables the control and shows the 60-second label at once, before the timer's
                // first tick, so a second tap cannot send another request.
                updateGetDyncPwdBtn(60 * 1000); //防止快速点击
                initCountTimerView(60 * 1000, 1000);
                mPresenter.getDyncPasswd(getInputPhone());
                // Set after the request call. The timer's onTick also keeps setting it while the
                // countdown runs.
                isCounting = true;
            } else if (v.getId() == R.id.login) {
                doLogin();
            } else if (v.getId() == R.id.ll_password_login) {
                Intent intent = new Intent(PhoneNumberLoginActivity.this, AccountLoginActivity.class);
                // Passes this screen's result target on to AccountLoginActivity, so its result
                // reaches whoever started this screen. This screen then finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                PhoneNumberLoginActivity.this.finish();
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    class MyCountDownTimer extends CountDownTimer {

        /**
         * Both values are in milliseconds. The get-code click uses 60000 and 1000, giving about
         * one tick per second.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick refreshes the label with the remaining milliseconds.
            updateGetDyncPwdBtn(millisUntilFinished);
            isCounting = true;
        }

        @Override
        public void onFinish() {
            // Resets the control through the same path a failed request uses.
            updateGetDyncPwdBtn(0);
            isCounting = false;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the finished text matters, so the other two callbacks are left empty.
            initButtonState();
        }
    };

    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Done on the code keyboard submits only when initButtonState has enabled login. The
            // action is consumed either way, and other actions fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (mLoginButton.isEnabled()) {
                    doLogin();
                }
                return true;
            }
            return false;

        }
    };

    @Override
    public void onDestroy() {
        // Stops the timer before teardown so onTick and onFinish do not update views after the
        // activity is gone.
        isCounting = false;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PhoneNumberLoginActivity.class.getName());
        //返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes with RESULT_OK, like the title bar's left button. Returning false
            // skips the default back handling in super.
            setResult(RESULT_OK);
            this.finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class setup falls inside the traced
        // span. The end marker runs after it.
        NBSTraceEngine.startTracing(PhoneNumberLoginActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override brackets its super call with NetworkBench begin and end markers
        // that carry this class's name.
        NBSAppInstrumentation.activityRestartBeginIns(PhoneNumberLoginActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PhoneNumberLoginActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PhoneNumberLoginActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Only the stop event is reported, before super.onStop, with no end marker afterwards.
        NBSApplicationStateMonitor.getInstance().activityStopped(PhoneNumberLoginActivity.class.getName());
        super.onStop();
    }

}
