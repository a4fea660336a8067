/*
 * Reuses the password-validation screen to confirm the safe-box password before fingerprint unlock
 * is turned on. init hides the setting link, the fingerprint row and both SIM areas, then shows a
 * prompt. Tapping OK stores the typed password in pwd and asks the presenter to validate it. When
 * the presenter reports loginSuccess, that same stored pwd is sent with setFingerprint.
 * setFingerprintSuccess then saves the open flag and the touch ID and closes the activity.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxPwdActivity;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxSettingActivity;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

/**
 * 验证保险箱密码，验证通过后开启指纹
 */
public class SafeBoxPwdSetValidateFragment extends SafeBoxPwdValidateFragment {
	private static final String DIALOG_FRAGMENT_TAG = "fingerprintFragment";
	private Dialog loadingDlg;
	/**
	 * Holds the password typed at the last OK tap, because loginSuccess arrives later and no
	 * longer has the field value at hand.
	 */
	private String pwd;

	@Override
	protected void init() {
		super.init();
		//修改布局样式
		ViewHelper.setVisibility(ViewHelper.findView(rootView, R.id.tv_password_setting), View.GONE);
		ViewHelper.setVisibility(ViewHelper.findView(rootView, R.id.llyt_fingerprint), View.GONE);
		ViewHelper.setVisibility(ViewHelper.findView(rootView, R.id.ll_sim_sign_login), View.GONE);
		ViewHelper.setVisibility(ViewHelper.findView(rootView, R.id.container_change_sim), View.GONE);
		tvTips.setVisibility(View.VISIBLE);
		tvTips.setText("请输入保险箱密码");
	}

	/**
	 * Reports fingerprint as off on this screen, whatever the stored setting is.
	 */
	@Override
	protected boolean isFingerprintOpen() {
		return false;
	}

	/**
	 * Ignores the requested visibility and keeps the fingerprint row hidden.
	 */
	@Override
	protected void setFingerIconVisibility(int visibility) {
		llytFingerprint.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.root:
				KeyboardHelper.hideKeyboard(mActivity);
				break;
			case R.id.tv_ok:
				pwd = etPwd.getText().toString();
				String account = McsConfig.get("user_account");
				// Returns silently when the account or password is empty, and the keyboard stays
				// open in that case.
				if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) return;
				KeyboardHelper.hideKeyboard(mActivity);
				mPresenter.setValidate(account, pwd, 1);
				break;
			case R.id.tv_forget_password:
				SafeBoxPwdActivity.openActivityOptional(mContext, 3, 5);
				break;
			case R.id.tv_password_setting:
				recordKey();
				Intent intent = new Intent(mContext, SafeBoxSettingActivity.class);
				// The setting screen is told whether a password exists: false while the safe box
				// is unactivated, true otherwise.
				if (MoveSafeboxUtil.safaboxIsUnactived()) {
					intent.putExtra("KEY_IS_SET_PWD", false);
				} else {
					intent.putExtra("KEY_IS_SET_PWD", true);
				}
				startActivity(intent);
				break;
		}

	}

	/**
	 * 记录点击单位
	 */
	private void recordKey() {
		// Logs the settings click with the extra value Type:1.
		RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Safe.Click.Setting");
		//设置键值
		rp.builder().setDefault(getContext()).setOther("Type:" + "1");
		rp.finish(true);
	}

	@Override
	public void setFingerprintSuccess(String touchID) {
		// Both values are saved before the activity finishes, so the caller sees fingerprint as
		// enabled.
		opSafeBox.putIsFingerprintOpen(true);
		opSafeBox.putTouchID(touchID);
		getActivity().finish();
	}

	@Override
	public void loginSuccess() {
		// Depends on pwd having been set by the OK tap that started this validation.
		String account = McsConfig.get("user_account");
		mPresenter.setFingerprint(account, pwd);
	}

}
