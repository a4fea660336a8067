/*
 * A dialog that asks for a six-digit SMS verification code for login protection. It shows the
 * user's phone number with digits masked by "*" and hands every decision to an
 * AlertDialogCallback. The dialog neither checks the code nor dismisses itself. Listeners on the
 * code field turn the OK button on or off, switch the input's background status, and swallow the
 * Enter key. show() does nothing unless the context is an Activity that is not finishing.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.widget.MyInputView;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class SMSLoginDialog extends Dialog implements View.OnClickListener {
    private Context context;

    /**
     * Used without null checks in the click, back and text handlers, so a non-null callback is
     * required.
     */
    private final AlertDialogCallback callback;

    public SMSLoginDialog(Context context,
                                AlertDialogCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;

    }

    /**
     * 点击回调接口
     */
    public interface AlertDialogCallback {
        /**
         * Called for the cancel button and for the back key. On back, it gets the window's decor
         * view instead of a button.
         */
        void OnCancelClick(SMSLoginDialog dialog, View view);

        void OnOkClick(SMSLoginDialog dialog, View view);

        /**
         * Returning false keeps the OK button enabled whatever the code length is.
         */
        boolean refreshData();
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        // The views resolve only because onCreate calls setContentView before initView.
        MyInputView ivAuthcode = (MyInputView) findViewById(R.id.et_verify_code);
        EditText etAuthCode = ivAuthcode.getEditText();
        // Clearing this flag lets the soft keyboard serve the code field, which receives focus
        // below.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 透明背景

        TextView tvErrorMsg =  (TextView) findViewById(R.id.tv_error_verify_code);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);

        String phoneNumber = ConfigUtil.getPhoneNumber(context);
        // Masks the number with "*" before it is shown in the prompt text.
        phoneNumber = StringUtils.fuzzySensitiveText(phoneNumber, "*");
        tv_content.setText("已开启安全登录保护，短信验证码发送至手机号"+phoneNumber);

        etAuthCode.setFocusable(true);
        etAuthCode.requestFocus();
        etAuthCode.setFocusableInTouchMode(true);
        etAuthCode.setEnabled(true);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        TextView btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        setEditListeners(etAuthCode, ivAuthcode, btn_ok, tvErrorMsg, callback);
    }

    /**
     * All the views and the callback are captured by the anonymous listeners below.
     */
    private void setEditListeners(EditText etAuthCode, MyInputView ivAuthcode, TextView btn_ok, TextView tvErrorMsg,
                                  AlertDialogCallback callback) {
        etAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                // Exactly 6 chars enables OK. Example: 5 chars gives the faded color and not
                // clickable, and 6 chars gives the full color and clickable.
                if (e.length() == 6){
                    btn_ok.setTextColor(Color.parseColor("#FF0060E6"));
                    btn_ok.setClickable(true);
                } else {
                    btn_ok.setTextColor(Color.parseColor("#800060E6"));
                    btn_ok.setClickable(false);
                }

                // Runs after the length check, so a false from refreshData() overrides a disabled
                // state caused by a wrong length.
                if (!callback.refreshData()) {
                    btn_ok.setTextColor(Color.parseColor("#FF0060E6"));
                    btn_ok.setClickable(true);
                }
                // Status 2 marks an error state. The first edit after an error resets it to 1 and
                // hides the error text.
                if (ivAuthcode.getBackgroundStatus() == 2) {
                    ivAuthcode.setBackgroundStatus(1);
                    tvErrorMsg.setVisibility(View.INVISIBLE);

                }
            }
        });

        // 监听他焦点的改变
        etAuthCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the error state is shown, focus changes leave the background alone.
                // Otherwise status 1 means focused and 0 means unfocused.
                if (ivAuthcode.getBackgroundStatus() == 2) {
                    return;
                } else {
                    if (hasFocus) {
                        ivAuthcode.setBackgroundStatus(1);
                    } else {
                        ivAuthcode.setBackgroundStatus(0);
                    }
                }
            }
        });

        etAuthCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Consumes Enter so it has no effect on the code field. All other keys pass
                // through.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first, and then the callback is told, just as for a cancel
        // tap.
        super.onBackPressed();
        callback.OnCancelClick(this, getWindow().getDecorView());
    }



    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        // Neither branch dismisses the dialog. The callback must do that.
        if (i == R.id.btn_cancel) {
            callback.OnCancelClick(this, v);

        } else if (i == R.id.btn_ok) {
            callback.OnOkClick(this, v);

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context themedContext = new ContextThemeWrapper(this.context, R.style.pub_dialog_style);

        setContentView(R.layout.dialog_sms_login_protection);

        // Only the cancel button or the back key can close it, not a tap outside.
        setCanceledOnTouchOutside(false);
        initView();

    }

    /**
     * With a non-Activity context, or an Activity that is finishing, this call is silently ignored
     * and the dialog is never shown.
     */
    public void show(){
        if(context instanceof Activity){
            Activity activity=(Activity)context;
            if(!activity.isFinishing()){
                super.show();
            }
        }
    }
}
