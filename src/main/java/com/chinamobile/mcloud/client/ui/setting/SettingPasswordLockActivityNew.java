/*
 * A four-digit numeric lock screen that runs in one of three modes picked from intent extras:
 * setting a new lock, verifying the stored one, or changing it. Keypad taps reach
 * processKeypadInput, which lights the four indicator images and appends to passwordString. The
 * fourth digit calls doneWithInput, which branches on the mode and the stage flags to accept,
 * reject or move to the next entry round. After each round it posts a delayed message so mHandler
 * can clear the indicators. The forget link clears the stored token and lock string through
 * ConfigUtil.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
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
public class SettingPasswordLockActivityNew extends BasicActivity
		implements View.OnClickListener {
	public static final int PWD_LEN = 4;
	public NBSTraceUnit _nbs_trace;


	private KeypadAdapter mKeypadAdapter;
	private GridView mKeypadGrid;
	private TextView pwdInputHintTextView;
	private TextView pwdForgetHintTextView;
	private ImageView pwdPart1Text, pwdPart2Text, pwdPart3Text, pwdPart4Text;
	private int padding;
	private String passwordString= "";
	/**
	 * Both flags start false: firstInputDoneBoolean has no initializer of its own, and the second
	 * field's initializer assigns false to it.
	 */
	private Boolean firstInputDoneBoolean,secondInputDoneBoolean = firstInputDoneBoolean = false;
	private String firstInputString = "",secondInputString = "";
	private boolean isConfirmOldPwd = false;
	/**
	 * Index of the last lit indicator slot, or -1 once four digits have been taken; mHandler reads
	 * it to decide how many slots to clear.
	 */
	private AtomicInteger mInputIndex = new AtomicInteger(-1);
	/**
	 * Created lazily by showConfirmDialog and reused on later calls.
	 */
	private ConfirmDialog confirmDialog;

	/**
	 * Clears slots from the fourth one down, stopping just above the slot named by mInputIndex.
	 * Digits typed during the 100 ms delay therefore stay lit. With index -1, which doneWithInput
	 * always follows, all four slots are cleared. With index 0, slots 2 to 4 are cleared and slot
	 * 1 stays lit.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int selected = mInputIndex.get();
			if (selected == 3){
				return;
			}
			pwdPart4Text.setSelected(false);
			pwdPart4Text.setPadding(padding, padding, padding, padding);
			if (selected == 2){
				return;
			}
			pwdPart3Text.setSelected(false);
			pwdPart3Text.setPadding(padding, padding, padding, padding);
			if (selected == 1){
				return;
			}

			pwdPart2Text.setSelected(false);
			pwdPart2Text.setPadding(padding, padding, padding, padding);
			if(selected == 0){
				return;
			}
			pwdPart1Text.setSelected(false);
			pwdPart1Text.setPadding(padding, padding, padding, padding);
		}

    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(SettingPasswordLockActivityNew.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pwd_lock_new);
		handleHeader(getResources().getString(R.string.set_password));
		initView();
		mKeypadAdapter = new KeypadAdapter(this);
		mKeypadGrid.setAdapter(mKeypadAdapter);
		// Digit and backspace handling comes through the adapter's button listener. The grid item
		// listener below only records analytics.
		mKeypadAdapter.setOnButtonClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// The tag on the tapped Button is cast to a KeypadButton, which picks the branch
				// in processKeypadInput.
				KeypadButton button = (KeypadButton)((Button)v).getTag();
				processKeypadInput(button);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		mKeypadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				NBSActionInstrumentation.onItemClickExit();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});

		pwdPart1Text.requestFocus();
		// The timer fires after 500 ms and shows the soft input for the first slot. It then
		// cancels itself so its thread does not stay alive.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(
						INPUT_METHOD_SERVICE );
				inputManager.showSoftInput(pwdPart1Text, 0);
				timer.cancel();
			}

		}, 500);

		Intent data = getIntent();
		Boolean isVerifing = data.getBooleanExtra("is_verifing", false);
		Boolean isChanging = data.getBooleanExtra("is_changing", false);
		// is_changing is tested before is_verifing here. The last handleHeader call sets the
		// visible title, replacing the one set above.
		if(isChanging) {
			pwdForgetHintTextView.setVisibility(View.VISIBLE);
			pwdInputHintTextView.setText(R.string.passwd_lock_verfy_old);
			handleHeader(getResources().getString(R.string.change_password));
		}else if(isVerifing){
            pwdForgetHintTextView.setVisibility(View.VISIBLE);
			pwdInputHintTextView.setText(R.string.passwd_lock_verfy_old);
			handleHeader(getResources().getString(R.string.close_password));
		}else{
		    handleHeader(getResources().getString(R.string.set_password));
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * 查找xml中的控件
	 */
	private void initView() {
		mKeypadGrid = (GridView) findViewById(R.id.grdButtons);
		pwdInputHintTextView = (TextView) findViewById(R.id.password_input_hint);
		pwdPart1Text = (ImageView) findViewById(R.id.edit_pass1);
		pwdPart2Text = (ImageView) findViewById(R.id.edit_pass2);
		pwdPart3Text = (ImageView) findViewById(R.id.edit_pass3);
		pwdPart4Text = (ImageView) findViewById(R.id.edit_pass4);
		// The first slot's bottom padding is saved as the unselected padding for every side of
		// every slot. Selected slots get zero padding instead.
		padding = pwdPart1Text.getPaddingBottom();
		findViewById(R.id.btn_back).setOnClickListener(this);
		pwdForgetHintTextView = (TextView) findViewById(R.id.password_forget_hint);
		findViewById(R.id.password_forget_hint).setOnClickListener(this);
	}

	/**
	 * 处理数字键盘的点击事件
	 * @param button
	 */
	private void processKeypadInput( KeypadButton button ) {
		ImageView[] pwdViews = {pwdPart1Text,pwdPart2Text,pwdPart3Text,pwdPart4Text};
		String tempString = button.getText().toString();
		String passwdString = passwordString;
		int passwdLen = passwdString.length();

		// For backspace the last slot is cleared and one character dropped, so "123" becomes "12"
		// and slot 3 is unlit. mInputIndex is not changed here.
		switch (button) {
		case BACKSPACE:
			if(passwdLen == 0){
				return;
			}

			int leftinedx = passwdLen -1 ;
			pwdViews[leftinedx].setSelected(false);
			pwdViews[leftinedx].setPadding(padding, padding, padding, padding);
			if(leftinedx < 1){
				passwordString = "";
			}else {
				passwordString = passwdString.substring(0, leftinedx);
			}
			break;
		default:
			// Only keys whose text starts with a digit add to the entry; other non-backspace keys
			// are ignored.
			if (Character.isDigit(tempString.charAt(0))) {
				//判断非法字符

				if(passwdLen >= 0 && passwdLen < PWD_LEN){
					pwdViews[passwdLen].setSelected(true);
					pwdViews[passwdLen].setPadding(0,0,0,0);
					mInputIndex.getAndSet(passwdLen);
					passwordString += tempString;
				}
				// passwdLen is the length before this digit was appended, so 3 means the entry now
				// has four digits. The index is reset to -1 before doneWithInput so the handler
				// later clears every slot.
				if (passwdLen == PWD_LEN -1 ){
					mInputIndex.getAndSet(-1);
					doneWithInput();
				}
			}

			break;
		}
	}

	/**
	 * 处理头部文字
	 *
	 * @param headerTitle
	 */
	private void handleHeader(String headerTitle) {
		TextView title = (TextView) findViewById(R.id.tv_title);
		final View head = findViewById(R.id.top_bar);
		// The header background is repainted on every call, so repeated calls from onCreate are
		// harmless.
		head.setBackgroundColor(Color.parseColor("#f8f9fb"));
		title.setText(headerTitle);

	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.password_forget_hint:
			AlertDialogFactory.createFactory(this)
					.getAlertDialog("温馨提示",
							getString(R.string.password_lock_forget_tips), "继续", "取消",
							new AlertDialogFactory.OnClickListener() {

								@Override
								public void onClick(Dialog dialog, View view) {
									// On confirm, the login token and the stored lock string are
									// both set to empty. Then forgetPasswdLock is called and the
									// screen closes. Passing null as the second listener leaves
									// cancel with no extra action.
									ConfigUtil.setLoginRcsToken(SettingPasswordLockActivityNew.this, "");
									ConfigUtil.putPasswdLockString(SettingPasswordLockActivityNew.this,
											"");
									forgetPasswdLock();
									finish();
								}
							}, null).show();
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}


	/**
	 * Modes are read again from the intent on every completed entry. Here verification is tested
	 * before change, and the set-new path is the fallback.
	 */
	private void doneWithInput(){
		Intent data = getIntent();
		Boolean isVerifing = data.getBooleanExtra("is_verifing", false);
		Boolean isChanging = data.getBooleanExtra("is_changing", false);
		if(passwordString == null || passwordString.length() <= 0){
			return;
		}
		String pwdString = ConfigUtil.getPasswdLockString(this);
		// Verify mode compares the stored string with the entry. A match returns RESULT_OK with no
		// extras. A mismatch shows a toast, empties the entry and clears the indicators so the
		// user can retry.
		if(isVerifing){
            pwdForgetHintTextView.setVisibility(View.VISIBLE);
			if(pwdString.equals(passwordString)){
				this.setResult(RESULT_OK);
				finish();
			}else{
				ToastUtil.showDefaultToast(this, R.string.wrong_password, 0);
				passwordString = "";
				mHandler.sendEmptyMessageDelayed(0, 100);
			}
		}
		else if(isChanging){
			// The old password is checked only until it matches once. Afterwards isConfirmOldPwd
			// stays true and entries are treated as new passwords.
			if(isConfirmOldPwd == false && pwdString.equals(passwordString)){
				isConfirmOldPwd = true;
			}
			// After the old password matches, the change flow runs in rounds. Round one only moves
			// to the new-password prompt. Round two saves the new entry and asks for confirmation.
			// Round three compares the two entries.
			if(isConfirmOldPwd){
				if(firstInputDoneBoolean){
					if(secondInputDoneBoolean){
                        secondInputString = passwordString;
						// A match returns the new password in the "password" extra with RESULT_OK;
						// this branch does not write it to ConfigUtil. A mismatch goes back to the
						// second round: firstInputDoneBoolean stays true and
						// secondInputDoneBoolean becomes false.
						if(secondInputString.equals(firstInputString)){
                            pwdForgetHintTextView.setVisibility(View.GONE);
							Intent intent = new Intent();
							intent.putExtra("password", passwordString);
							this.setResult(RESULT_OK, intent);
							finish();
						}else{
							pwdInputHintTextView.setText(R.string.new_password_hint);
							ToastUtil.showDefaultToast(getApplicationContext(), getResources().getString(R.string.password_not_same_text), 0);
							pwdForgetHintTextView.setVisibility(View.GONE);
							mHandler.sendEmptyMessageDelayed(0, 100);
							passwordString = "";
							firstInputString = "";
							firstInputDoneBoolean = true;
							secondInputDoneBoolean = false;

						}

					}else{
						pwdInputHintTextView.setText(R.string.ack_password_hint);
                        pwdForgetHintTextView.setVisibility(View.GONE);
						firstInputString = passwordString;
						passwordString = "";
						mHandler.sendEmptyMessageDelayed(0, 100);
						secondInputDoneBoolean = true;

					}
				}else{
					pwdInputHintTextView.setText(R.string.new_password_hint);
					passwordString = "";
					pwdForgetHintTextView.setVisibility(View.GONE);
					mHandler.sendEmptyMessageDelayed(0, 100);
					firstInputDoneBoolean = true;
				}
			} else {
				ToastUtil.showDefaultToast(this, R.string.wrong_password, 0);
				pwdForgetHintTextView.setVisibility(View.VISIBLE);
				passwordString = "";
				mHandler.sendEmptyMessageDelayed(0, 100);
			}
		}
		else{
			pwdForgetHintTextView.setVisibility(View.GONE);
			// In set mode, the first entry is kept in firstInputString and the confirmation prompt
			// is shown.
			if(firstInputDoneBoolean == false){
				pwdInputHintTextView.setText(R.string.ack_password_hint);
				firstInputString = passwordString;
				passwordString = "";
				mHandler.sendEmptyMessageDelayed(0, 100);
				firstInputDoneBoolean = true;
			}else{
                secondInputString = passwordString;
				// A matching confirmation saves the lock string and finishes without setting a
				// result. A mismatch resets firstInputDoneBoolean, so the next entry starts a new
				// first round.
				if(secondInputString.equals(firstInputString)){
					ConfigUtil.putPasswdLockString(this, passwordString);
					finish();
				}else{
					pwdInputHintTextView.setText(R.string.passwd_lock_setting);
					ToastUtil.showDefaultToast(getApplicationContext(), getResources().getString(R.string.password_not_same_text), 0);
					mHandler.sendEmptyMessageDelayed(0, 100);
					passwordString = "";
					firstInputString = "";
					firstInputDoneBoolean = false;
				}
			}
		}
	}
	/**
	 * The one dialog instance is reused, and its text and callback are replaced on each call.
	 */
	private void showConfirmDialog(String text, ConfirmDialog.DialogCallback dialogCallback){
		if(confirmDialog == null){
			confirmDialog = new ConfirmDialog(this, R.style.dialog);
		}
		confirmDialog.setText(text);
		confirmDialog.setCallback(dialogCallback);
		confirmDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, SettingPasswordLockActivityNew.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each lifecycle override wraps the super call with the monitoring agent's begin and end hooks
	 * and adds no other behaviour.
	 */
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(SettingPasswordLockActivityNew.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(SettingPasswordLockActivityNew.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(SettingPasswordLockActivityNew.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	/**
	 * Reports the stop to the state monitor before delegating; no end hook is called here.
	 */
	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(SettingPasswordLockActivityNew.class.getName());
		super.onStop();
	}
}
