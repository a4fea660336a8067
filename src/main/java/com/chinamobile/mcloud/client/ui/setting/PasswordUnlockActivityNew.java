/*
 * A four-digit PIN lock page that lets the user in only when the typed code matches the stored
 * lock string or a fingerprint check succeeds. Keypad presses go to processKeypadInput, which
 * fills four indicator images and appends digits to passwordString. On the fourth digit,
 * doneWithInput either calls success or clears the input and posts a message to mHandler, which
 * resets the indicators. The static isDisplay flag is shared by all instances and read through
 * getIsDiaplay. onResume finishes the page once that flag is cleared, and otherwise opens the
 * fingerprint dialog unless the user has dismissed it.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.module.fingerprintcompat.FingerprintCompat;
import com.chinamobile.mcloud.client.module.fingerprintcompat.base.Mode;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.safebox.widget.FingerprintAuthenticationDialogFragment;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.FingerprintDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

@NBSInstrumented
public class PasswordUnlockActivityNew extends BasicActivity {
    /**
     * Failure limit used in the fingerprint onError callback; after this many errors the dialog
     * closes and the user is sent to the PIN pad. showAuthentication resets the count to zero on
     * every call.
     */
    private static final int MAX_FINGER_ERROR_COUNT = 5;

    public static final String TAG = "PasswordUnlockActivityNew";

    /**
     * 是否正在显示 程序解锁页面
     */
    private static boolean isDisplay;

    /**
     * Used only as PWD_LEN - 1 to detect the last digit; the bounds check in processKeypadInput
     * uses a literal 4.
     */
    private static final int PWD_LEN = 4;

    public NBSTraceUnit _nbs_trace;

    private Context mContext;
    private Activity mActivity;

    /**
     * Digits typed so far; its length always equals the number of filled indicators, and it is
     * reset to empty after a wrong attempt.
     */
    private String passwordString = "";
    private Preferences preferences;

    private KeypadAdapter mKeypadAdapter;

    private GridView mKeypadGrid;

    /**
     * 第一位密码输入框
     */
    private ImageView pwdPart1Text;
    /**
     * 第二位密码输入框
     */
    private ImageView pwdPart2Text;
    /**
     * 第三位密码输入框
     */
    private ImageView pwdPart3Text;
    /**
     * 第四位密码输入框
     */
    private ImageView pwdPart4Text;
    /**
     * 密码框未选中时的填充
     */
    private int padding;
    /**
     * Index (0-3) of the most recently filled indicator, or -1 once four digits are in; mHandler
     * reads it to decide which indicators to clear.
     */
    private AtomicInteger mInputIndex = new AtomicInteger(-1);

    /**
     * 上方的提示 输入密码或重置密码
     */
    private TextView pwdInputHintTextView;

    /**
     * 忘记并重置
     */
    private TextView pwdForgetHintTextView;

    /**
     * Created on the first call to showAuthentication and reused afterwards, so its callbacks are
     * registered only once.
     */
    private FingerprintDialog dialogFragment;

    /**
     * 指纹识别错误次数
     */
    private int fingerErrorCount;

    /**
     * Built lazily by showConfirmDialog and reused, with its text and callback replaced on each
     * show.
     */
    private ConfirmDialog confirmDialog;

    @Override
    protected boolean isNeedToShowLockScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PasswordUnlockActivityNew.class.getName());
        mContext = this;
        mActivity = this;
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of the PIN pad, and blanks it in the
        // recent-apps view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_setting_pwd_lock_new);
        preferences = Preferences.getInstance(mContext);

        // Set before the views are built so the static getter reports the lock page as showing
        // from creation on.
        isDisplay = true;
        initView();

        LogUtil.i(TAG, "onCreate & IS_DISPLAY = " + isDisplay);

        mKeypadAdapter = new KeypadAdapter(this);
        mKeypadGrid.setAdapter(mKeypadAdapter);

        mKeypadAdapter.setOnButtonClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Each keypad Button carries its KeypadButton constant as its tag, and this cast
                // depends on the adapter setting that tag.
                KeypadButton tag = (KeypadButton) ((Button) v).getTag();
                PasswordUnlockActivityNew.this.processKeypadInput(tag);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // This listener only records the item click for instrumentation; actual input arrives
        // through the button listener above.
        mKeypadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Focus goes to the first indicator, and 500 ms later a Timer thread asks the input method
        // to show. The timer cancels itself inside run, so it fires only once.
        pwdPart1Text.requestFocus();

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(pwdPart1Text, 0);
                timer.cancel();
            }
        }, 500);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // When the page was opened from the share picker, Back clears the flag and returns
        // RESULT_CANCELED. Otherwise moveTaskToBack sends the whole task to the background, so
        // Back never dismisses the lock.
        boolean isFromShareSelectPlugin = getIntent().getBooleanExtra("is_from_share_select_plugin", false);
        if (isFromShareSelectPlugin) {
            isDisplay = false;
            setResult(RESULT_CANCELED);
            finish();
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PasswordUnlockActivityNew.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        findViewById(R.id.header).setVisibility(View.INVISIBLE);
        mKeypadGrid = (GridView) this.findViewById(R.id.grdButtons);

        pwdInputHintTextView = (TextView) findViewById(R.id.password_input_hint);
        pwdInputHintTextView.setText(R.string.passwd_lock_verfy);// 密码锁页面
        pwdPart1Text = (ImageView) findViewById(R.id.edit_pass1);
        pwdPart2Text = (ImageView) findViewById(R.id.edit_pass2);
        pwdPart3Text = (ImageView) findViewById(R.id.edit_pass3);
        pwdPart4Text = (ImageView) findViewById(R.id.edit_pass4);
        // The first indicator's bottom padding becomes the uniform padding for empty indicators;
        // filled indicators get zero padding, so the change in padding is part of the filled look.
        padding = pwdPart1Text.getPaddingBottom();

        // The activity itself is the click listener for back, forgot-password and fingerprint, and
        // onClick dispatches on the view id.
        this.findViewById(R.id.btn_back).setOnClickListener(this);
        pwdForgetHintTextView = (TextView) findViewById(R.id.password_forget_hint);
        pwdForgetHintTextView.setVisibility(View.VISIBLE);
        findViewById(R.id.password_forget_hint).setOnClickListener(this);
        findViewById(R.id.password_finger).setOnClickListener(this);
    }

    private void processKeypadInput(KeypadButton button) {

        // Position i of this array is the indicator for the (i+1)th digit, so curLen picks the
        // next slot to fill or the last slot to clear.
        ImageView[] passwds = new ImageView[]{pwdPart1Text, pwdPart2Text, pwdPart3Text, pwdPart4Text};

        String textStr = button.getText().toString();
        String preString = passwordString;
        int curLen = preString.length();

        switch (button) {
            // Backspace clears the last filled indicator and drops the last digit, doing nothing
            // on empty input. For example, with "12" (curLen 2), passwds[1] is cleared and the
            // string becomes "1".
            case BACKSPACE:
                if (curLen == 0) {
                    break;
                } else {
                    // 4, 3, 2, 1
                    passwds[curLen - 1].setSelected(false);// false就不显示
                    passwds[curLen - 1].setPadding(padding, padding, padding, padding);
                    if (curLen - 1 < 1) {
                        passwordString = "";
                    } else {
                        passwordString = preString.substring(0, curLen - 1);
                    }
                }
                break;
            default:
                // Only keys whose label starts with a digit add input; other keys fall through
                // without effect. charAt(0) needs a non-empty label.
                if (Character.isDigit(textStr.charAt(0))) {
                    // 0, 1, 2, 3
                    if (curLen >= 0 && curLen < 4) {
                        passwds[curLen].setSelected(true);
                        passwds[curLen].setPadding(0, 0, 0, 0);
                        mInputIndex.getAndSet(curLen);// 此值在0-3之间
                        passwordString += textStr;
                    }

                    // curLen is the length before this digit was appended, so a value of 3 means
                    // the fourth digit just went in. For example, "123" plus "4" calls
                    // doneWithInput with "1234".
                    if (curLen == PWD_LEN - 1) {// 密码已经输入完毕
                        mInputIndex.getAndSet(-1);
                        doneWithInput();
                    }
                }
                break;
        }
    }

    /**
     * Created as a field on the main thread, so handleMessage runs on the UI thread. It clears
     * indicators from the fourth down to the one after mInputIndex. With -1 all four are cleared.
     * If a digit is typed during the 100 ms delay, the index is 0, indicators 4 to 2 are cleared,
     * and the new first digit stays.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int inputIndex = mInputIndex.get();
            if (inputIndex != 3) {
                pwdPart4Text.setSelected(false);
                pwdPart4Text.setPadding(padding, padding, padding, padding);
                if (inputIndex == 2) {
                    return;
                }

                pwdPart3Text.setSelected(false);
                pwdPart3Text.setPadding(padding, padding, padding, padding);
                if (inputIndex == 1) {
                    return;
                }

                pwdPart2Text.setSelected(false);
                pwdPart2Text.setPadding(padding, padding, padding, padding);
                if (inputIndex == 0) {
                    return;
                }

                pwdPart1Text.setSelected(false);
                pwdPart1Text.setPadding(padding, padding, padding, padding);
            }
        }
    };

    /**
     * 输入完毕后的自动逻辑
     */
    private void doneWithInput() {

        // An exact string match against the lock string stored by ConfigUtil.
        if (ConfigUtil.getPasswdLockString(PasswordUnlockActivityNew.this).equals(passwordString)) {
            success();
        } else {
            ToastUtil.showDefaultToast(this, R.string.wrong_password,
                    Toast.LENGTH_SHORT);
            passwordString = "";
            // The reset is delayed 100 ms, so the fourth indicator stays filled briefly before
            // every indicator is cleared.
            mHandler.sendEmptyMessageDelayed(0, 100);
        }
    }

    private void success() {
        // Clearing the flag before finish means any other instance that resumes will finish itself
        // too. This is also the path taken by a successful fingerprint check.
        isDisplay = false;
        setResult(RESULT_OK);
        finish();

        LogUtil.i(TAG, "finish unlock screen");

        ActivityStack.Alive.isActive = true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.password_forget_hint:    // 密码忘记提示
                // After confirming, the login token and the stored lock string are both set to
                // empty, then forgetPasswdLock runs and the page finishes. Cancel has no listener.
                AlertDialogFactory
                        .createFactory(this)
                        .getAlertDialog("温馨提示", getString(R.string.password_lock_forget_tips), "继续", "取消",
                                new AlertDialogFactory.OnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View v) {
                                        isDisplay = false;
                                        // 清除原有的token，退出原有账号
                                        ConfigUtil.setLoginRcsToken(PasswordUnlockActivityNew.this, "");
                                        // 清除密码锁
                                        ConfigUtil.putPasswdLockString(PasswordUnlockActivityNew.this, "");
                                        forgetPasswdLock();
                                        finish();
                                    }
                                }, null).show();
                break;
            case R.id.password_finger:
                // With no usable fingerprint hardware the tap does nothing, and if the user has
                // not enabled fingerprint unlock a hint dialog is built instead. Each early return
                // first closes the instrumentation pair opened at the top.
                if (!FingerprintCompat.isFingerprintAuthAvailable(mContext)) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!preferences.getIsFingerprintOpen()) {
                    AlertDialogFactory.createFactory(mContext).getAlertDialog(null, "您还未开启指纹验证，请前往\n我的-设置-密码锁 中开启", null, "知道了", null, null);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // false marks this as a manual request from the icon rather than the automatic one
                // made in onResume.
                showAuthentication(false);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Static accessor that lets other code ask whether the unlock page is currently showing.
     */
    public static boolean getIsDiaplay() {
        return isDisplay;
    }

    @Override
    protected void onDestroy() {

        // If another instance of this page is on top of ActivityStack, the flag stays true because
        // that instance is still showing. Otherwise the flag is cleared.
        if ((ActivityStack.get() instanceof PasswordUnlockActivityNew) && ActivityStack.get() != this) {
            LogUtil.i(TAG, "can't set IS_DISPLAY");
        } else {
            isDisplay = false;

            LogUtil.i(TAG, "set isDisplay = false");
        }

        super.onDestroy();
    }

    private boolean canceled;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PasswordUnlockActivityNew.class.getName());

        LogUtil.i(TAG, "onResume & isDisplay = " + isDisplay);

        super.onResume();
        // Refreshed on every resume, since fingerprint availability can change while the page is
        // in the background.
        int visibility = FingerprintCompat.isFingerprintAuthAvailable(mContext) ? View.VISIBLE : View.GONE;
        setFingerIconVisibility(visibility);

        // A cleared flag, for example after success or another instance's onDestroy, means there
        // is nothing left to unlock, so this instance finishes.
        if (!isDisplay) {

            this.finish();
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }

        // If fingerprint is unavailable or switched off in preferences, any open dialog is closed
        // and no new one is shown.
        if (!isFingerprintOpen()) {
            dismissAuthentication();
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }

        // canceled is set by the dialog's onDismiss callback, and once set, later resumes no
        // longer reopen the dialog; the fingerprint icon can still open it.
        if (canceled) {
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }

        // 创建后首次显示时也会走到这里
        showAuthentication(true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The spacer and the icon are shown or hidden together so the layout stays consistent.
     */
    private void setFingerIconVisibility(int visibility) {
        ViewHelper.setViewVisibility(visibility,
                (View) ViewHelper.findView(PasswordUnlockActivityNew.this, R.id.v_space_finger),
                (View) ViewHelper.findView(PasswordUnlockActivityNew.this, R.id.password_finger));
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PasswordUnlockActivityNew.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PasswordUnlockActivityNew.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onPause() {
        // Forwards the pause to the fingerprint dialog when one has been created.
        if (dialogFragment != null) {
            dialogFragment.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PasswordUnlockActivityNew.class.getName());
        super.onStop();
    }

    /**
     * True only when fingerprint hardware is usable and the user has enabled fingerprint unlock in
     * preferences.
     */
    private boolean isFingerprintOpen() {
        return FingerprintCompat.isFingerprintAuthAvailable(mContext) && preferences.getIsFingerprintOpen();
    }

    private boolean auto;

    /**
     * Resets the error count on every call. The first call builds a non-cancelable dialog and
     * registers its callbacks; later calls show the same dialog again or resume it if it is
     * already showing.
     */
    private void showAuthentication(boolean auto) {

        this.auto = auto;
        fingerErrorCount = 0;
        if (dialogFragment == null) {
            dialogFragment = new FingerprintDialog(this);
            dialogFragment.setType(Mode.AUTHENTICATION, "");
            dialogFragment.setOnFingerCallback(new FingerprintAuthenticationDialogFragment.OnFingerListener() {
                @Override
                public void onSuccess(String pwd) {
                    fingerErrorCount = 0;
                    dismissAuthentication();
                    success();
                }

                @Override
                public void onError(CharSequence errString) {
                    // Errors one to four only show a toast. The fifth reaches
                    // MAX_FINGER_ERROR_COUNT, closes the dialog and shows an alert that cannot be
                    // dismissed by tapping outside.
                    fingerErrorCount++;
                    if (fingerErrorCount >= MAX_FINGER_ERROR_COUNT) {
                        dismissAuthentication();
                        AlertDialogFactory
                                .createFactory(mActivity)
                                .getAlertDialog("温馨提示", "指纹识别错误次数过多，请使用密码解锁", null, "确定", null, null)
                                .setCanceledOnTouchOutside(false);

                        return;
                    }
                    ToastUtil.showSafeBoxToast(mContext, "指纹识别失败");
                }

                @Override
                public void onDeny() {
                    // A denial shows the same alert immediately, without adding to the error
                    // count.
                    dismissAuthentication();
                    AlertDialogFactory
                            .createFactory(mActivity)
                            .getAlertDialog("温馨提示", "指纹识别错误次数过多，请使用密码解锁", null, "确定", null, null).setCanceledOnTouchOutside(false);
                }

                @Override
                public void onDismiss() {
                    // Makes onResume stop reopening the dialog automatically from now on.
                    canceled = true;
                }
            });
            dialogFragment.setCancelable(false);
            dialogFragment.show();
        } else {
            if (!dialogFragment.isShowing()) {
                dialogFragment.show();
            } else {
                dialogFragment.onResume();
            }
        }
    }

    /**
     * Reuses a single ConfirmDialog, replacing its text and callback before each show.
     */
    private void showConfirmDialog(String content, ConfirmDialog.DialogCallback callback) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, R.style.dialog);
        }
        confirmDialog.setText(content);
        confirmDialog.setCallback(callback);
        confirmDialog.show();
    }


    private void dismissAuthentication() {
        if (dialogFragment != null && dialogFragment.isShowing()) {
            // Calls this activity's onPause, which pauses the dialog and runs BasicActivity's
            // onPause, before the dialog is dismissed.
            onPause();
            dialogFragment.dismiss();
        }
    }

}
