/*
 * Account-and-password login screen, acting as the view for LoginAccountPresenter. The login
 * button is enabled only while the account field holds a mobile number and the password field is
 * not blank. A click shows a loading view and asks the presenter to verify in account mode. On
 * success it broadcasts the token locally, registers the login with FamilyAlbumApi and closes. On
 * failure it shows a toast and clears the password. It can also hand off to the dynamic-code login
 * screen, and the title-bar back button and the back key both close it with RESULT_OK.
 */
package com.chinamobile.fakit.business.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * 移动帐号登录
 */
@NBSInstrumented
public class AccountLoginActivity extends BaseMVPActivity<IPhoneNumberLoginView, LoginAccountPresenter> implements IPhoneNumberLoginView {

    /**
     * Holds the account (phone number) the user types; its text is sent to the presenter and
     * reused in the success event.
     */
    private EditText mAccount;
    /**
     * Bound to the view with id "code", but on this screen it holds the account password.
     */
    private EditText mPassword;
    private Button mLoginButton;
    /**
     * Tapping this row switches to the dynamic-code login screen.
     */
    private LinearLayout dyncPasswordLoginLl;
    /**
     * Shown when login is clicked and hidden in both loginAccountSuccess and loginAccountFail.
     */
    private LoadingView mLoadingView;
    private TopTitleBar topTitleBar;

    @Override
    protected LoginAccountPresenter initAttachPresenter() {
        return new LoginAccountPresenter();
    }

    @Override
    protected IPhoneNumberLoginView initAttachView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_account_psd_login;
    }

    @Override
    protected void initView(Bundle bundle) {
        topTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        mAccount = (EditText) findViewById(R.id.phone_number);
        mPassword = (EditText) findViewById(R.id.code);
        mLoginButton = (Button) findViewById(R.id.login);
        dyncPasswordLoginLl = (LinearLayout) findViewById(R.id.ll_dync_login);
        mLoadingView = new LoadingView(this);

        // Must come after the findViewById calls, because it reads both EditTexts. With empty
        // fields it leaves the button disabled.
        initButtonState();
        // Both fields share one watcher, so an edit to either one re-checks the button state.
        mAccount.addTextChangedListener(textWatcher);
        mPassword.addTextChangedListener(textWatcher);
        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Same exit as the back key in onKeyDown: RESULT_OK and then finish().
                setResult(RESULT_OK);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mLoadingView.showLoading(getResources().getString(R.string.fasdk_tip_wait_login));
                // Passing true selects account mode, so the presenter skips the six-character code
                // check and hashes the password before decrypting the response.
                mPresenter.verifyDyncPasswd(getmAccount(), getmPassword(), true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dyncPasswordLoginLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(AccountLoginActivity.this, PhoneNumberLoginActivity.class);
                // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target to
                // PhoneNumberLoginActivity, so its result reaches whoever started this screen.
                // That is why this activity can finish() straight after.
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                AccountLoginActivity.this.startActivity(intent);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Opens the soft keyboard on the account field 50 ms later, as a posted task rather than
        // during initView itself.
        mAccount.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardManager.showSoftKeyBoard(mAccount);
            }
        },50);
    }

    private String getmAccount() {
        // Returns "" if the field is not bound yet; otherwise returns the raw text without
        // trimming.
        return null != mAccount ? mAccount.getText().toString() : "";
    }

    private String getmPassword() {
        return null != mPassword ? mPassword.getText().toString() : "";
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
            initButtonState();
        }
    };

    private void initButtonState() {
        String phone = mAccount.getText().toString().trim();
        String pass = mPassword.getText().toString().trim();
        // Both values are trimmed before the test, so a password of only spaces counts as empty
        // and keeps the button disabled.
        if (StringUtil.isMobileNumber(phone) && pass.length() > 0) {
            mLoginButton.setEnabled(true);
        } else {
            mLoginButton.setEnabled(false);
        }
    }

    @Override
    public void loginAccountSuccess(String token) {
        mLoadingView.hideLoading();
        // Sent through LocalBroadcastManager, so only receivers in this app process get the event,
        // which carries the token and the account.
        Intent intent = new Intent(EventTag.PHONE_NUMBER_LOGIN_SUCCESS);
        PhoneNumberLoginEvent phoneNumberLoginEvent = new PhoneNumberLoginEvent(token, getmAccount());
        intent.putExtra("data", phoneNumberLoginEvent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        FamilyAlbumLoginInfo familyAlbumLoginInfo = new FamilyAlbumLoginInfo(getmAccount(), token);
        // Registers the same account and token with FamilyAlbumApi before the screen closes.
        FamilyAlbumApi.initLoginInfo(familyAlbumLoginInfo);
        finish();
    }

    @Override
    public void loginAccountFail(String fail) {
        mLoadingView.hideLoading();
        ToastUtil.showInfo(this, fail, Toast.LENGTH_LONG);
        // The toast is shown whatever the message, but the password is cleared only when the
        // message is non-empty.
        if (!TextUtils.isEmpty(fail)) {
            mPassword.setText("");
        }
    }

    //手机动态登录使用
    @Override
    public void getDyncPasswdSuccess(String success) {

    }

    @Override
    public void getDyncPasswdFail(String fail) {

    }

    @Override
    public void onBusinessClose() {
        //如果接口返回业务关闭状态码，则使用本地弹框提示用户该业务关闭
        CustomDialog customDialog = new CustomDialog(this, R.style.FasdkCustomDialog);
        customDialog.setTitle(getString(R.string.fasdk_note));
        customDialog.setButtonMsg(getResources().getString(R.string.fasdk_picture_cancel), getResources().getString(R.string.fasdk_caiyun_business_closee_btn));
        customDialog.setButtonColor(getResources().getColor(R.color.fasdk_caiyun_btn_blue), getResources().getColor(R.color.fasdk_caiyun_btn_blue));
        customDialog.setMsg(getString(R.string.fasdk_caiyun_business_close_tips));

        customDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent toBuisinessFailIntent = new Intent(AccountLoginActivity.this, BusinessErrorActivity.class);
                // Opens BusinessErrorActivity with request code 0 and then dismisses the dialog.
                AccountLoginActivity.this.startActivityForResult(toBuisinessFailIntent,0);
                customDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The dialog can't be dismissed by back or an outside tap, and the negative button is
        // hidden after show(), so the positive button is the only way out.
        customDialog.setCancelable(false);
        customDialog.show();
        customDialog.hideDivider();
        customDialog.hideNegativeBtn();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AccountLoginActivity.class.getName());

        // Back closes the screen with RESULT_OK without calling super, then returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;
@Override
protected void onCreate(Bundle savedInstanceState) {
		// Each lifecycle override brackets its super call with tracing hooks: a begin hook before
		// super and, where present, an end hook after it.
		NBSTraceEngine.startTracing(AccountLoginActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
		}

@Override
protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(AccountLoginActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
		}

@Override
protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(AccountLoginActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
		}

@Override
protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(AccountLoginActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
		}

@Override
protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(AccountLoginActivity.class.getName());
        super.onStop();
		}
}
