/*
 * Login screen that offers SIM verification for the safe box, with a password login as the other
 * choice. bindView caches the agreement toggle, the two tip texts and the SIM button, sends clicks
 * for three ids to onClick, and turns parts of two texts into tappable links. init then shows an
 * error message if the launching intent carried an error code. Whether the SIM button is enabled
 * follows the toggle. Each login choice opens SafeBoxPwdActivity and finishes the host activity.
 * loginSuccess clears the global SIM-login flag before opening the safe box main screen.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxPwdActivity;
import com.chinamobile.mcloud.client.safebox.entity.SIMSignErrorData;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxGlobalManager;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxSIMSignErrorUtil;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.safebox.widget.SafeBoxDialogUtil;
import com.chinamobile.mcloud.client.safebox.widget.SafeBoxPrivacyDialog;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.AppLoginRspInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @ClassName: SafeBoxSIMSetFirstFragment
 * @Description: 设置SIM验证FragmentFirst
 */
@NBSInstrumented
public class SafeBoxSIMSetFirstFragment extends SafeBoxPwdFragment{
	protected TextView tvSimSignTips;
	/**
	 * An ImageView used as a checkbox through its selected state: selected means the user agrees,
	 * and btnSIMSignLogin's enabled state is kept in step with it.
	 */
	protected ImageView cbSimSignAgree;
	protected TextView tvSimSignAgree;
	protected TextView btnSIMSignLogin;
	protected View llSimSignLogin;
	private String account;
	
	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_safebox_sim_sign_set;
	}

	@Override
	protected void bindView(View view) {
		super.bindView(view);
		llSimSignLogin = ViewHelper.findView(view, R.id.ll_sim_sign_login);
		cbSimSignAgree = (ImageView) ViewHelper.findView(view, R.id.cb_agree);
		tvSimSignAgree =(TextView) ViewHelper.findView(view, R.id.sim_sign_agreement_tv);
		tvSimSignTips = (TextView) ViewHelper.findView(view, R.id.sim_sign_tips_tv);
		btnSIMSignLogin = (TextView) ViewHelper.findView(view, R.id.btn_sim_sign_login);
		
		// All three ids go to onClick below; btn_pwd_login is handled only there and is not cached
		// in a field.
		ViewHelper.setOnClick(view, this ,R.id.cb_agree,R.id.btn_sim_sign_login, R.id.btn_pwd_login);
		// Must follow the findView calls above, because setSpan dereferences tvSimSignAgree,
		// tvSimSignTips and cbSimSignAgree.
		setSpan();
	}

	@Override
	protected void init() {
		super.init();
		// Runs after the base init and reads the host activity's launch intent for an error code
		// from an earlier attempt.
		showSimSignMsgDialog();
	}

	/**
	 * Starts in the agreed state and makes part of each text tappable, drawn in bg_backup_color
	 * with no underline.
	 */
	private void setSpan(){
		//默认全体同意
		cbSimSignAgree.setSelected(true);
		//协议高亮
		SpannableString spanString = new SpannableString(getResources().getString(R.string.safe_box_sim_sign_open_agree_tips));
		// Tapping the agreement link opens the privacy dialog. Its back callback selects the
		// toggle again and re-enables the SIM button. The null checks cover the dialog outliving
		// the views.
		ClickableSpan clickSpan = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.bg_backup_color));
				ds.setUnderlineText(false);
			}
			@SensorsDataInstrumented
			@Override
			public void onClick(View widget) {
				// The NBS enter and exit calls bracket the handler, and trackViewOnClick reports
				// the tap to Sensors Data analytics.
				NBSActionInstrumentation.onClickEventEnter(widget, this);
				SafeBoxDialogUtil.showSafeBoxPrivacyDialog(mContext, new SafeBoxPrivacyDialog.OnClickBackListener() {
					@Override
					public void onClickBack() {
						//同意隐私政策协议
						if (cbSimSignAgree != null) {
							cbSimSignAgree.setSelected(true);
						}
						if (btnSIMSignLogin != null) {
							btnSIMSignLogin.setEnabled(true);
						}
					}
				});
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(widget);
			}
		};
		// Fixed offsets 6 to 20 depend on the exact resource text. If the string is shorter than
		// 20 characters, setSpan throws IndexOutOfBoundsException.
		spanString.setSpan(clickSpan, 6, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the ClickableSpan gets no taps. A transparent highlight hides
		// the pressed-link background.
		tvSimSignAgree.setMovementMethod(LinkMovementMethod.getInstance());
		tvSimSignAgree.setHighlightColor(Color.TRANSPARENT);
		tvSimSignAgree.setText(spanString);
		
		//了解更多
		SpannableString spanString1 = new SpannableString(getResources().getString(R.string.safe_box_sim_sign_open_tips));
		ClickableSpan clickSpan1 = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.bg_backup_color));
				ds.setUnderlineText(false);
			}
			@SensorsDataInstrumented
			@Override
			public void onClick(View widget) {
				NBSActionInstrumentation.onClickEventEnter(widget, this);
				// Records the know-more event, then opens the info page in WebEntry without an SSO
				// token.
				RecordPackageUtils.getInstance().get("Android.Safe.Login.SIM.KnowMore").finishSimple(mActivity, true);
				WebEntry.newBuilder().url("https://privacy.example/safebox/sim-sign.html").needSsoToken(false).build().go(mActivity);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(widget);
			}
		};
		// Spans the last six characters. For a 30-character string that is 24 to 30. A string
		// shorter than six characters would give a negative start and throw.
		spanString1.setSpan(clickSpan1, spanString1.length() - 6, spanString1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tvSimSignTips.setMovementMethod(LinkMovementMethod.getInstance());
		tvSimSignTips.setHighlightColor(Color.TRANSPARENT);
		tvSimSignTips.setText(spanString1);
	}

	private void showSimSignMsgDialog(){
		// A missing extra gives null, and an empty errorCode is skipped, so no message appears on
		// a normal entry.
		SIMSignErrorData smsData = (SIMSignErrorData) mActivity.getIntent().getSerializableExtra("intent_data");
		if (smsData != null && !TextUtils.isEmpty(smsData.errorCode)) {
			SafeBoxSIMSignErrorUtil.showErrorMsg(mActivity, smsData.errorCode);
		}
	}
	
	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.cb_agree:
			// Toggles the selected state and sets the button's enabled state to match.
			if (cbSimSignAgree.isSelected()) {
				cbSimSignAgree.setSelected(false);
				btnSIMSignLogin.setEnabled(false);
			}else{
				cbSimSignAgree.setSelected(true);
				btnSIMSignLogin.setEnabled(true);
			}
			break;
		case R.id.btn_sim_sign_login:
			//点击SIM卡验证登陆。
			RecordPackageUtils.getInstance().get("Android.Safe.Login.SIM").finishSimple(mActivity, true);
			if (!cbSimSignAgree.isSelected()) {//未勾选隐私政策
				ToastUtil.showDefaultToast(mContext,"请勾选隐私政策协议");
				break;
			}
			// Passes 7 and 6 as they stand, then finishes the host so going back does not return
			// here.
			SafeBoxPwdActivity.openActivitySrc(mActivity, 7, 6);
			mActivity.finish();
			break;
		case R.id.btn_pwd_login:
			//密码登陆。
			RecordPackageUtils.getInstance().get("Android.Safe.Login.Password").finishSimple(mActivity, true);
			SafeBoxPwdActivity.openActivity(mContext, 1);
			mActivity.finish();
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	@Override
    public void loginError(AppLoginRspInfo appLogin) {
		// Only a null response gets the network-unavailable toast; a non-null failure shows
		// nothing here.
		if (appLogin == null) {
			ToastUtil.showSafeBoxToast(mContext,R.string.unavailable_network);
		}
	}

	@Override
	public void loginSuccess() {
		//普通密码登录成功：setSimSignLogin=false
		SafeBoxGlobalManager.getInstance().setSimSignLogin(false);
		StartSafeBoxHelper.startSafeBoxMainActivity(mActivity);
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		// Only delegates; this fragment holds nothing that needs releasing.
		super.onDestroy();
	}

}
