/*
 * Collects a new safe-box password twice and, once the two entries match, hands it to
 * SafeBoxPwdActivity for the next step. bindView looks up the views and decides whether the
 * SIM-change tip is shown. It also registers clicks and builds that tip's tappable span. init then
 * gives both password fields the same length filter, accepted-input rule and text watcher. The
 * presenter callbacks each end or replace this screen: login success opens the safe-box main
 * screen, login error opens the password login screen, and a set-password error shows a network
 * toast. The host activity is registered with ActivityControl so that another screen can close it
 * as part of a group.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxPwdActivity;
import com.chinamobile.mcloud.client.safebox.util.ActivityControl;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxGlobalManager;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.LimitEditText;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.AppLoginRspInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

/**
 * 设置密码界面
 */
public class SafeBoxPwdSetFirstFragment extends SafeBoxPwdFragment implements View.OnClickListener {
	/**
	 * Both fields are filled in bindView and configured in init, so init must not run before
	 * bindView.
	 */
	private LimitEditText etPwd;
	private LimitEditText etPwdConfirm;
	private TextView tvOk;
	private TextView mTvUpdateSimTips;
	private View mContainerChangeSim;

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_safebox_pwd_set;
	}

	/**
	 * Makes the characters at indices 31 to 34 (the end index 35 is exclusive) of the tip string
	 * both colored and tappable. The string resource must be at least 35 characters long, or
	 * setSpan throws.
	 */
	private void setSpan() {
		SpannableString spanString = new SpannableString(getResources().getString(R.string.safe_update_sim_tips));
		ClickableSpan clickableSpan = new ClickableSpan() {
			// A tap records the online card-change event and then opens the SIM replacement page.
			@Override
			public void onClick(@NonNull View view) {
				// 点击事件的处理
				RecordPackageUtils.getInstance().get("Android.Safe.Login.SIM.OnlineChangeCard").finishSimple(mActivity, true);
				MoveSafeboxUtil.jumpToReplaceSimPage(mContext);
			}
		};
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bg_backup_color));
		spanString.setSpan(clickableSpan, 31, 35, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanString.setSpan(colorSpan, 31, 35, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpan.
		mTvUpdateSimTips.setMovementMethod(LinkMovementMethod.getInstance());
		mTvUpdateSimTips.setText(spanString);
	}

	@Override
	protected void bindView(View v) {
		super.bindView(v);
		etPwd = ViewHelper.findView(v, R.id.et_pwd);
		etPwdConfirm = ViewHelper.findView(v, R.id.et_pwd_confirm);
		tvOk = ViewHelper.findView(v, R.id.tv_ok);
		mTvUpdateSimTips = ViewHelper.findView(v, R.id.tv_update_sim_tips);
		mContainerChangeSim = ViewHelper.findView(v, R.id.container_change_sim);
		// The tip is hidden when SIM signing is supported. Otherwise it is shown only if the
		// stored preference says the current province supports SIM. For example, no SIM signing
		// and a province preference of true makes the tip visible.
		if (SafeBoxGlobalManager.getInstance().isSimSignSupport()) {
			mContainerChangeSim.setVisibility(View.GONE);
		} else {
			Preferences instance = Preferences.getInstance(mContext);
			boolean simSupportCurrentProvince = instance.getIsSimSupportCurrentProvince();
			if (simSupportCurrentProvince) {
				mContainerChangeSim.setVisibility(View.VISIBLE);
			} else {
				mContainerChangeSim.setVisibility(View.GONE);
			}
		}
		// Tapping the root only hides the keyboard, while tv_ok runs the match check and hands off
		// the password.
		ViewHelper.setOnClick(v, this, R.id.root, R.id.tv_ok);
		setSpan();
	}

	@Override
	protected void init() {
		super.init();
		// maxLength and accepted come from the base class and apply to both fields alike.
		etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		etPwd.setAccepted(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, accepted);
		etPwd.setOnAcceptedListener(getOnAcceptedListener());
		// Both fields get a watcher built from tvOk and both fields, so an edit in either field is
		// judged against the pair.
		etPwd.addTextChangedListener(getWatcher(tvOk, null, etPwd, etPwdConfirm));
		etPwd.clearFocus();
		etPwdConfirm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		etPwdConfirm.setAccepted(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, accepted);
		etPwdConfirm.setOnAcceptedListener(getOnAcceptedListener());
		etPwdConfirm.addTextChangedListener(getWatcher(tvOk, null, etPwd, etPwdConfirm));
		etPwdConfirm.clearFocus();
	}

	@Override

	public void loginSuccess() {
		/**
		 * 每次登录成功后，重置是否是Sim卡登录的标志位
		 */
		SafeBoxGlobalManager.getInstance().setSimSignLogin(false);
		StartSafeBoxHelper.startSafeBoxMainActivity(mActivity);
		getActivity().finish();
	}

	/**
	 * The response info is not read; any platform error on password login sends the user to the
	 * login screen and closes this one.
	 */
	@Override
	public void loginError(AppLoginRspInfo e) {
		//密码登录 平台报错，跳转到密码登录界面
		StartSafeBoxHelper.startSafeBoxLoginActivity();
		getActivity().finish();
	}

	/**
	 * The error code is ignored, and every failure shows the same network toast.
	 */
	@Override
	public void setPwdError(int errorCode) {
		ToastUtil.showDefaultToast(mContext, R.string.unavailable_network);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registering the host here lets ActivityControl.closeAll close this screen from
		// elsewhere.
		ActivityControl.getInstance().add(getActivity());
	}

	@Override
	public void onClick(@NonNull View v) {
		switch (v.getId()) {
			case R.id.root:
				KeyboardHelper.hideKeyboard(mActivity);
				break;
			case R.id.tv_ok:
				KeyboardHelper.hideKeyboard(mActivity);
				String pwd = etPwd.getText().toString();
				String pwdConfirm = etPwdConfirm.getText().toString();
				String account = McsConfig.get("user_account");
				// Input is rejected here only when both fields are empty. If just one is empty,
				// the two values differ and the mismatch check catches it: for example, "" and
				// "abc" give the mismatch toast.
				if (TextUtils.isEmpty(pwd) && TextUtils.isEmpty(pwdConfirm)) {
					ToastUtil.showDefaultToast(mContext, "请输入密码");
					return;
				}
				if (!TextUtils.equals(pwd, pwdConfirm)) {
					ToastUtil.showDefaultToast(mContext, "两次密码输入不一致哦");
					return;
				}
				// The password is passed on with the numeric codes 8 and 4 and an empty string;
				// this method makes no server call itself.
				SafeBoxPwdActivity.openActivityWithSetPwdInformation(mContext, 8,
						4, pwd, "", null, null);
				break;
		}
	}
}
