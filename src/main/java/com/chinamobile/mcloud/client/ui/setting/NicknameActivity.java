/*
 * Lets the user edit their nickname, prefilling the field from the intent extra get_nick. The save
 * button stays disabled until the text is changed to something non-empty. Save trims and checks
 * the text, encodes it and sends it through IUserExternInfoLogic.updateNickName. A reply with
 * result code 0 and a response body decodes the name and stores it in ConfigUtil and
 * RightsProvideCenter. It then returns the name to the caller with RESULT_OK and broadcasts a
 * member portrait update. Errors delivered to the callback's failure method become toasts chosen
 * by error type and code.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.setting.IUserExternInfoLogic;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.iuser.SetUserExternInfoOutput;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 用户昵称设置界面
 */
@NBSInstrumented
public class NicknameActivity extends BasicActivity {
    public NBSTraceUnit _nbs_trace;
    private ImageButton ib_back;
    private TextView rigthTx;
    private EditText nickEditText;
    private String nickName;
    private IUserExternInfoLogic iUserExternInfo;
    /**
     * Intent extra key used both to receive the starting nickname and to return the saved one.
     */
    private static final String GET_NICK = "get_nick";

    @Override
    protected void initLogics() {
        super.initLogics();
        iUserExternInfo = (IUserExternInfoLogic) getLogicByInterfaceClass(IUserExternInfoLogic.class);
    }

    /**
     * Hides the soft keyboard for the field's window, and a null field is ignored. onPause calls
     * it so the keyboard is dismissed whenever the screen leaves the foreground.
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        if (mEditText != null) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * Asks the input method to show the keyboard for the field and then toggles forced display; a
     * null field is ignored.
     */
    public static void openKeyBoard(EditText mEditText, Context mContext) {
        if (mEditText != null) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.nick_ib_back);
        ib_back.setOnClickListener(this);

        rigthTx = (TextView) findViewById(R.id.nick_save);
        rigthTx.setOnClickListener(this);
        // Save starts disabled. The prefilled text below is set before the watcher is attached, so
        // save stays disabled until the user edits the field.
        rigthTx.setEnabled(false);

        nickEditText = (EditText) findViewById(R.id.nick_editText);
        if (!TextUtils.isEmpty(nickName)) {
            nickEditText.setText(nickName);
            // Places the cursor after the prefilled nickname.
            Selection.setSelection(nickEditText.getText(), nickEditText.getText().length());
        }
        nickEditText.addTextChangedListener(new TextWatcher() {
            private int editStart;
            private int editEnd;
            private CharSequence charSequence;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps a reference to the text passed in before the change, for the length check
                // in afterTextChanged.
                charSequence = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save is enabled whenever the field holds at least one character. Text made only
                // of spaces still enables it, and the onClick check catches it after trimming.
                if (TextUtils.isEmpty(s)) {
                    rigthTx.setEnabled(false);
                } else {
                    rigthTx.setEnabled(true);
                }
                editStart = nickEditText.getSelectionStart();
                editEnd = nickEditText.getSelectionEnd();
                // Once the length exceeds 11, the range from one character before the cursor to
                // the selection end is deleted. The text is then set again and the cursor is put
                // back at the position saved before the edit.
                if (charSequence.length() > 11) {
                    ToastUtil.showDefaultToast(NicknameActivity.this, "输入字数超过限制");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    // setText moves the cursor, which is why the position is saved first and
                    // reapplied afterwards.
                    nickEditText.setText(s);
                    nickEditText.setSelection(tempSelection);
                }

            }
        });
        if (nickEditText != null) {
            // The keyboard is requested as soon as the screen is built.
            openKeyBoard(nickEditText, this);
        }

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.nick_ib_back:
                finish();
                break;
            case R.id.nick_save:
                // The trimmed text is checked in a fixed order: empty, then special characters,
                // then a trailing dot. The first failing check shows its toast and stops the save.
                nickName = nickEditText.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtil.showDefaultToast(this, getString(R.string.nick_isNull));
                    // Each early return repeats the click exit and tracking calls, because
                    // returning skips the ones at the end of the method.
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if (StringUtils.isContainsSpecialChar(nickName)) {
                    ToastUtil.showDefaultToast(this, getString(R.string.nick_error_code));
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if (StringUtils.isEndsWithDotChar(nickName)) {
                    ToastUtil.showDefaultToast(this, getString(R.string.nick_end_error));
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // From here nickName holds the encoded form until a successful reply decodes it
                // again. This means the value stored and returned is the plain text.
                nickName = StringUtils.encodeString(nickName);

                iUserExternInfo.updateNickName(nickName, new McloudCallback<SetUserExternInfoOutput>() {
                    @Override
                    public void success(SetUserExternInfoOutput setUserExternInfoOutput) {
                        if (setUserExternInfoOutput != null) {
                            // A non-zero result code shows no message. A zero code without a
                            // response body shows the server-error toast.
                            if (setUserExternInfoOutput.resultCode == 0) {
                                RecordPackageUtils.getInstance().get("Android.Mcloud.ModifyNickName").finishSimple(CCloudApplication.getContext(), true);
                                if (null != setUserExternInfoOutput.setUserExternInfoRsp) {
                                    nickName = StringUtils.decodeString(nickName);
                                    ConfigUtil.setUserExtNickname(NicknameActivity.this, nickName);
                                    //获取个人权益实例，并通知其更新个人昵称
                                    RightsProvideCenter.getInstance().setNickname(nickName);
                                    // updateSuccess calls finish, but finish does not stop this
                                    // method, so the broadcast below is still sent.
                                    updateSuccess();
                                    //发送会员信息更新广播
                                    Intent intent = new Intent("rights_center_action_member_portrait_update");
                                    LocalBroadcastManager.getInstance(NicknameActivity.this).sendBroadcast(intent);
                                } else {
                                    ToastUtil.showDefaultToast(NicknameActivity.this, getString(R.string.nick_modify_server_error));
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(McloudError error, Throwable errorThr) {
                        if (error != null) {
                            // Error type 3 is shown as a network error. Type 1 is mapped by error
                            // code to a sensitive-word, illegal-word or generic server message.
                            // Any other type, or a null error, gets the generic modify-failed
                            // toast.
                            if (error.errorType == 3) {
                                ToastUtil.showDefaultToast(NicknameActivity.this, getString(R.string.nick_modify_network_error));
                            } else if (error.errorType == 1) {
                                if (TextUtils.equals(error.errorCode, "208000412")) {
                                    ToastUtil.showDefaultToast(NicknameActivity.this, getString(R.string.nick_modify_sensitive_error));
                                } else if (TextUtils.equals(error.errorCode, "208000400") || TextUtils.equals(error.errorCode, "200000400")) {
                                    ToastUtil.showDefaultToast(NicknameActivity.this, getString(R.string.group_create_illegal_word));
                                } else {
                                    ToastUtil.showDefaultToast(NicknameActivity.this, getString(R.string.nick_modify_server_error));
                                }
                            } else {
                                ToastUtil.showDefaultToast(NicknameActivity.this, getString(R.string.nick_modify_error));
                            }
                        } else {
                            ToastUtil.showDefaultToast(NicknameActivity.this, getString(R.string.nick_modify_error));
                        }
                    }
                });
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs after nickName has been decoded, so the caller receives the plain nickname under
     * get_nick.
     */
    private void updateSuccess() {
        ToastUtil.showDefaultToast(this, getString(R.string.nick_modify_suc));
        Intent intent = new Intent();
        intent.putExtra(GET_NICK, nickName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(NicknameActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        // Read before initView so the field can be prefilled; a missing extra leaves the field
        // empty.
        nickName = getIntent().getStringExtra(GET_NICK);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard each time the screen pauses, including when a successful save
        // finishes it.
        closeKeybord(nickEditText, this);
    }

    /**
     * This override and the lifecycle overrides below only wrap the superclass calls with NBS
     * agent reporting.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, NicknameActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NicknameActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NicknameActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(NicknameActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop to the NBS state monitor before the superclass handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(NicknameActivity.class.getName());
        super.onStop();
    }
}
