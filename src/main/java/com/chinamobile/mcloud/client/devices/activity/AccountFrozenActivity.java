/*
 * Collects the data for a freeze request and reports its outcome. bindUI uses the login state to
 * decide whether the phone number is shown masked from stored config or must be typed, and
 * attaches this activity as TextWatcher to the input fields. afterTextChanged then enables the
 * confirm button and caches phoneNumber, userName and userID. Confirm shows a progress dialog and
 * hands those cached values to AccountFrozenPresenter.handleConfirm, whose onSuccess or onFail
 * callback builds a tips sentence and opens AccountAppealResultActivity in freeze mode. The dialog
 * is dismissed only when one of these callbacks runs.
 */
package com.chinamobile.mcloud.client.devices.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.devices.iview.IAccountFrozenView;
import com.chinamobile.mcloud.client.devices.presenter.AccountFrozenPresenter;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.ModUserSerStatusOutput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.ThirdpartResp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 账号冻结页
 */
@NBSInstrumented
public class AccountFrozenActivity extends BaseActivity<AccountFrozenPresenter> implements IAccountFrozenView, TextWatcher, View.OnClickListener {
    public NBSTraceUnit _nbs_trace;

    //core
    private String phoneNumber;//用户手机号
    private String userName;//申诉人姓名
    private String userID;//身份证号
    /**
     * Read once in bindUI; decides whether the typed phone field takes part in validation.
     */
    private boolean isLogined;//登录状态
    private MCloudProgressDialog loadingView;//加载中dialog

    //error codes
    private final String ERROR_203090535 = "203090535";//网络或系统异常
    private final String ERROR_203090534 = "203090534";//通知短信发送失败
    private final String ERROR_203090532 = "203090532";//解冻申诉实名验证失败
    private final String ERROR_203090536 = "203090536";//该用户已经冻结
    private final String ERROR_203090538 = "203090538";//冻结重置密码失败
    private final String ERROR_203090539 = "203090539";//解冻申诉次数达到限额
    private final String ERROR_6200 = "6200";//手机号验证错误（实名认证）
    private final String ERROR_1019 = "1019";//输入信息有误

    //controls
    private TextView tvPhoneNumber;
    private EditText etPhone, etName, etIDCard;
    private Button btnConfirm;
    private LinearLayout btnBack;

    /**
     * Masked phone number embedded in every tips sentence; set in bindUI when logged in, otherwise
     * from typed input in afterTextChanged.
     */
    private String account;
    /**
     * True only when the required inputs pass the checks in afterTextChanged; drives both the
     * clickability and the background of the confirm button.
     */
    private boolean isInputed = false;


    /**
     * 跳转到冻结结果页面
     */
    private void jumpToResultActivity(boolean isSuccess, String tips) {
        // Closes the dialog opened by the confirm click before leaving. fromWhat 1 selects the
        // freeze wording in the result page, and "account" carries the unmasked phoneNumber, which
        // that page sends as username to customer service.
        loadingView.dismiss();
        Intent intent = new Intent(this, AccountAppealResultActivity.class);
        intent.putExtra("fromWhat", 1);
        intent.putExtra("isSuccess", isSuccess);//成功or失败
        intent.putExtra("account", phoneNumber);
        intent.putExtra("tips", tips);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(AccountFrozenActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        tvPhoneNumber = findViewById(R.id.account_frozen_phone_number);
        etPhone = findViewById(R.id.account_frozen_editText1);

        // Login state and the stored phone number are read here, before the branch below, and are
        // not refreshed later.
        isLogined = GlobalConfig.getInstance().isLogined(this);
        phoneNumber = ConfigUtil.getPhoneNumber(this);
        loadingView = new MCloudProgressDialog(this, "身份认证中", false);

        // Logged in: the number comes from config and is displayed masked, and etPhone gets no
        // watcher. Logged out: the typed number is watched and validated.
        if (isLogined) {
            etPhone.setVisibility(View.GONE);
            tvPhoneNumber.setVisibility(View.VISIBLE);

            account = StringUtils.fuzzySensitiveText( ConfigUtil.getPhoneNumber(this), "*");
            //脱敏后的账号
            tvPhoneNumber.setText(account);
        } else {
            etPhone.setVisibility(View.VISIBLE);
            tvPhoneNumber.setVisibility(View.GONE);
            etPhone.addTextChangedListener(this);
        }

        etName = findViewById(R.id.account_frozen_editText2);
        etName.addTextChangedListener(this);

        etIDCard = findViewById(R.id.account_frozen_editText3);
        etIDCard.addTextChangedListener(this);

        btnConfirm = findViewById(R.id.account_frozen_confirm);
        btnConfirm.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call must come after it to keep the
        // button disabled until afterTextChanged reports complete input; isInputed is still false
        // here.
        btnConfirm.setClickable(isInputed);

        if (isInputed) {
            btnConfirm.setBackgroundResource(R.drawable.confirm_btn_bg);
        } else {
            btnConfirm.setBackgroundResource(R.drawable.confirm_btn_bg_light);
        }

        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // All watched fields share this callback, so every field is re-read on each edit rather
        // than only the changed one.
        boolean phoneEmpty = etPhone.getEditableText().toString().equals("");
        boolean name = etName.getEditableText().toString().equals("");
        // An ID number shorter than 15 characters counts as missing; e.g. 14 characters keeps the
        // button disabled, while 15 or 18 enables it if the other required fields are filled.
        boolean idCard = etIDCard.getEditableText().toString().equals("") || etIDCard.getEditableText().toString().length() < 15;

        // When logged in the hidden phone field is ignored, since the number came from config.
        if (isLogined) {
            isInputed = !(name || idCard);
        } else {
            if (phoneEmpty || name || idCard) {
                isInputed = false;
            } else {
                isInputed = true;
            }
        }

        if (isInputed) {
            btnConfirm.setBackgroundResource(R.drawable.confirm_btn_bg);
        } else {
            btnConfirm.setBackgroundResource(R.drawable.confirm_btn_bg_light);
        }
        btnConfirm.setClickable(isInputed);

        //save input values
        if (!isLogined && !phoneEmpty) {
            phoneNumber = etPhone.getText().toString();
            account = StringUtils.fuzzySensitiveText( phoneNumber, "*");
        }
        if (!name) {
            userName = etName.getText().toString();
        }
        if (!idCard) {
            userID = etIDCard.getText().toString();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_frozen;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.account_frozen_editText1:
                etPhone.setFocusable(true);
                etPhone.setFocusableInTouchMode(true);
                etPhone.requestFocus();
                break;
            case R.id.account_frozen_editText2:
                etName.setFocusable(true);
                etName.setFocusableInTouchMode(true);
                etName.requestFocus();
                break;
            case R.id.account_frozen_editText3:
                etIDCard.setFocusable(true);
                etIDCard.setFocusableInTouchMode(true);
                etIDCard.requestFocus();
                break;
            case R.id.account_frozen_confirm:
                // The dialog is shown before the request and dismissed in jumpToResultActivity;
                // the click event is then recorded under the named key whatever the outcome.
                loadingView.show();
                // Sends the cached values rather than the current field text; when logged in
                // phoneNumber is the config number.
                getPresent().handleConfirm(this, phoneNumber, userName, userID);

                RecordPackageUtils.getInstance().get("Android.AccountSecurity.Name.Determine.Btn").finishSimple(this, true);
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public AccountFrozenPresenter newP() {
        return new AccountFrozenPresenter();
    }

    @Override
    public void onSuccess() {
        // The result page colors the text before the first full-width comma, here "账号<masked
        // number>已被冻结".
        jumpToResultActivity(true, "账号" + account + "已被冻结，并禁止一切和彩云登录及文件操作行为，"
                + "请用户自行处理并在确认账号风险已解除的情况下，通过账号申诉解除冻结状态。");
    }

    @Override
    public void onFail(String errorCode, ModUserSerStatusOutput modUserSerStatusOutput) {
        // Every failure message starts with the masked account and a full-width comma, so the
        // result page colors "账号...冻结失败"; the reason for errorCode is appended after it.
        StringBuilder sb = new StringBuilder("账号" + account + "冻结失败，");
        switch (errorCode) {
            case ERROR_203090535:
                sb.append("网络或系统异常，请稍后重试");
                break;
            case ERROR_203090534:
                sb.append("实名认证成功，短信发送失败，请稍后再试");
                break;
            case ERROR_203090532:
                {
                //解冻申诉实名验证失败
                boolean hideError = true;
                // A null output or a null thirdpartResp falls back to the generic real-name
                // message. A thirdpartResp with an unlisted resultCode also falls back to it.
                if (null != modUserSerStatusOutput){
                    ThirdpartResp thirdpartResp = modUserSerStatusOutput.thirdpartResp;
                    if(null != thirdpartResp){
                        hideError = false;
                        // Codes 111082, 111107 and 111110 give the same real-name wording apart
                        // from punctuation, while 105175 points at the ID card details instead.
                        switch (thirdpartResp.resultCode){
                            case 105175:
                                sb.append("身份证信息验证错误，实名认证失败，请修改后重试");
                                break;
                            case 111082:
                                sb.append("实名信息验证错误，实名认证不通过，请修改后重试");
                                break;
                            case 111107:
                                sb.append("实名信息验证错误，实名认证不通过，请修改后再重试.");
                                break;
                            case 111110:
                                sb.append("实名信息验证错误，实名认证不通过，请修改后重试");
                                break;
                            default:
                                hideError = true;
                                break;
                        }
                    }
                }
                if(hideError){
                    sb.append("实名信息验证错误，实名认证不通过，请修改后重试");
                }
                break;
                }
            case ERROR_203090536:
                sb.append("该用户已经冻结，如有疑问请联系客服");
                break;
            case ERROR_203090538:
                sb.append("用管重置密码失败，请稍后再试");
                break;
            case ERROR_203090539:
                sb.append("认证次数达到限额，请稍后再试");
                break;
            case ERROR_6200:
                sb.append("手机号验证错误，实名认证失败，请修改后重试");
                break;
            case ERROR_1019:
                sb.append("输入信息有误，请修改后重试");
                break;
            // Any code not matched above gets the generic network text.
            default:
                sb.append("网络或系统异常，请稍后再试");
                break;
        }

        // Failure also opens the result page, where the main button only closes that page.
        jumpToResultActivity(false, sb.toString());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not consumed by a child view reach here; on press down the keyboard is hidden
        // for whichever view holds focus, and the token check skips the call when that view is not
        // attached to a window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * These lifecycle and key overrides only add performance-monitoring hooks around the super
     * calls.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AccountFrozenActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AccountFrozenActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AccountFrozenActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AccountFrozenActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AccountFrozenActivity.class.getName());
        super.onStop();
    }
}
