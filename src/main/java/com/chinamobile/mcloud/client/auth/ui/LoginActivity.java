/*
 * Runs the login screen, which offers two ways in: a one-key login for the device's own number
 * through getPresent().loginSSO(), and an SMS-code login that checks the phone number and a
 * six-digit code before calling loginSMS. The LoginPresenter returned by getPresent() does the
 * login work and reports back through the ILoginView methods, such as updateViewStatusWhenLogin,
 * entryPageByUser and the dialog methods. SmsLoginPresenter owns the SMS inputs and the code
 * countdown. mCurrentMode, isLogining and the agreement checkbox cbAgree are shared across these
 * paths: each login path requires cbAgree to be selected, and showUserAgreementTip resumes the
 * path that matches mCurrentMode once the user agrees. onCreate registers an EventBus subscriber,
 * a SIM-state receiver and a network callback, and onDestroy releases them. The screen also shares
 * a pre-login log file, reports device location, and shows announcement and account-status
 * dialogs.
 */
package com.chinamobile.mcloud.client.auth.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.constant.Params;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.LoginFailedEvent;
import com.chinamobile.mcloud.client.auth.logic.LoginOutHandler;
import com.chinamobile.mcloud.client.auth.logic.LoginOvertimeHelper;
import com.chinamobile.mcloud.client.auth.presenter.LoginPresenter;
import com.chinamobile.mcloud.client.auth.presenter.SmsLoginPresenter;
import com.chinamobile.mcloud.client.cloudmigrate.activtity.CloudMigrateOldPhoneActivity;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalErrorMsg;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.common.VersionControl;
import com.chinamobile.mcloud.client.component.log.ExceptionLogUtil;
import com.chinamobile.mcloud.client.component.record.DeviceInfoRecordUtil;
import com.chinamobile.mcloud.client.component.record.RecordConstant;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.devices.activity.AccountAppealActivity;
import com.chinamobile.mcloud.client.devices.activity.AccountFrozenActivity;
import com.chinamobile.mcloud.client.devices.activity.DevicesWaitingAuthActivity;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.UserProtocolConfirmDialog;
import com.chinamobile.mcloud.client.logic.mission.core.MissionUtils;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertOutput;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeVersion;
import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.receiver.SimStateReceiver;
import com.chinamobile.mcloud.client.testing.server.ServerManager;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.setting.UpgradeActivity;
import com.chinamobile.mcloud.client.ui.widget.MyInputView;
import com.chinamobile.mcloud.client.ui.widget.TipBar;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.AntiHijackingUtil;
import com.chinamobile.mcloud.client.utils.BaseUtils;
import com.chinamobile.mcloud.client.utils.CkeckFastClickUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.DesUtil;
import com.chinamobile.mcloud.client.utils.EasyPermissions;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.StatusBarUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.getui.PushMsg;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.chinamobile.mcloud.wxapi.ShareToWXFriendInformation;
import com.google.gson.Gson;
import com.google.zxing.client.android.CaptureActivity;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.customize.HecaiyunAndoidBuryPointUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tracing annotation for the instrumentation hooks that the lifecycle and click methods below call
 * by hand. The class implements several callback interfaces so that the presenters, the tip bar,
 * advert loading and layout changes can all call straight back into this one activity.
 */
@NBSInstrumented
public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, View.OnKeyListener,
		LoginViewHandler.Callback, TipBar.OnTipBarClickListener, MissionUtils.LoadAdvertListener, SmsLoginCallContract.ViewCallback, ViewTreeObserver.OnGlobalLayoutListener, ILoginView {
	/**
	 * 自动登录模式
	 */
	public static final int MODE_A_KEY = 0;
	/**
	 * MODE_A_KEY, MODE_SMS and MODE_PASSWORD are the values of mCurrentMode. That field decides
	 * which login path showUserAgreementTip, showPermissionTipsDialog and
	 * onRequestPermissionsResult resume, and whether changeInputStatus touches the SMS inputs.
	 */
	public static final int MODE_SMS = 1;
	public static final int MODE_PASSWORD = 2;
	public static final String TAG = "LoginActivity";
	/**
	 * Message code that getLocalFile sends through MessageCenter once the log path is stored.
	 * handleStateMessage matches on it to continue the share on the handler thread.
	 */
	public static final int GET_SHARE_LOCAL_RECORD_DATA = 11;

	public NBSTraceUnit _nbs_trace;

	/**
	 * Loaded from Preferences on every onResume and set to true by showGetLocationDialog, so it
	 * reflects whether the permission prompt has already been shown.
	 */
	boolean isShowed = false;
	/**
	 * Written on a worker thread in getLocalFile and read later in shareFileToWeiXin. The message
	 * is sent only after the assignment, so the reader sees the path that the worker produced.
	 */
	private String compressFileString;
	/**
	 * Request codes that onRequestPermissionsResult matches: storage leads to SD-card setup,
	 * camera reopens the account appeal screen.
	 */
	private static final int REQUEST_PERMISSION_STORAGE = 101;
	private static final int REQUEST_PERMISSION_CAMERA = 102;


	/**
	 * Read only in goMenuPage, where true adds the show_pwd_unlock extra to the menu intent.
	 */
	private boolean isTokenValid;

	/**
	 * The first advert from the latest successful advert load. A tap on the tip bar opens its
	 * linkUrl when that URL is not empty.
	 */
	private AdvertInfo faultAnnouncement;
	private boolean isShowTipBar;
	private ImageView cbAgree;
	private boolean isSelectedAccount = false;
	/**
	 * SMS input widgets. onLoginClick falls back to the trimmed text of ivSmsUsername when
	 * SmsLoginPresenter has no account.
	 */
	private MyInputView ivSmsUsername, ivSmsAuthcode;
	private boolean isGettingImageCode = false;
	/**
	 * True while a login request is in flight. Back presses and the loading dialog's back key use
	 * it to decide whether to cancel through the presenter. hideLoading,
	 * updateViewStatusWhenLogin(false) and a kick-out intent in onNewIntent clear it.
	 */
	private boolean isLogining = false;
	/**
	 * Progress dialog for the log-sharing flow only; the login spinner is the separate pDialog.
	 */
	private MCloudProgressDialog progressDialog;
	private boolean isShowUploadLog = false;
	private SmsLoginPresenter mSmsLoginPresenter;
	private String mLastVerifyCodeAccount;
	private LoginProtectDialogFragment loginProtectDialogFragment;
	private UploadLogDialogFragment dialogFragment;
	/**
	 * Account passed to cancelLogin and used as the fallback name for the log upload dialog when
	 * account is empty.
	 */
	private String mAccount;
	private String mPassword;
	/**
	 * Starts in SMS mode. checkToAutoLogin switches it to MODE_A_KEY and onLoginClick switches it
	 * back to MODE_SMS.
	 */
	private int mCurrentMode = MODE_SMS;
	private View mBtnLogin;
	private View mBtnLoginAuto;
	/**
	 * 自动登录显示的文字
	 */
	private TextView tvAutoLogin;
	private TextView pwdErrorMsgView;
	private View mFlInput;
	float mContainLoginOffsetMax;
	private View mRootView;
	private View mTvTitle;

	/**
	 * Request code for the fine-location prompt raised by showGetLocationDialog.
	 */
	int REQUEST_NEED_PERMISSION = 10;

    public boolean isLogining() {
        return isLogining;
    }

    public void setLogining(boolean logining) {
        isLogining = logining;
    }

	/**
	 * Assigned in initLogics. Used for pre-fetching the number (preLogin), the masked number shown
	 * on the one-key button (getSecurityPhone), and cancelLogin from the cancel button.
	 */
	private ILoginLogic mLoginLogic;

	/**
	 * Phone number of the last SMS login attempt. onClickLoginAuto resets it to empty. The upload
	 * dialog and the customer-service parameters read it.
	 */
	private String account = "";

	private void getAccounts() {
	}

	private void checkLoginAction() {
		getAccounts();
	}

	/**
	 * Runs after the view is bound. It asks the presenter for the server announcement, prepares
	 * the window and first-start state, and clears the persisted first-launch flag through
	 * updateFirstLoginStatus.
	 */
	@Override
	public void initData(Bundle bundle) {
		getPresent().getServerAnnouncement();
		init();
		checkLoginAction();
		updateFirstLoginStatus();
		changeLoginMode(MODE_A_KEY, false);
		initVerifyCode();
	}

	private void init() {
		// 3: 软键盘始终隐藏
		getWindow().setSoftInputMode(3);
		Intent intent = new Intent(this, LoginActivity.class);
		if (isLoginFromChoosePic()) {
			intent.putExtra("extra_login_from_choose_file", 4);
		}
		// On the app's first start the global run level is set to false before any login work
		// begins.
		if (GlobalConfig.getInstance().isFirstStart()) {
			GlobalConfig.getInstance().setRunLevel(false);
		}
	}

	@Override
	public void bindUI(View rootView) {

		initView();
		setListeners();
	}

	/**
	 * Toggles the agreement tick and stores the choice under the key that onResume reads back, so
	 * the tick survives leaving and re-entering the screen. The click event is recorded only when
	 * the tick is removed.
	 */
	private void setListeners() {
		cbAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (cbAgree.isSelected()) {
					cbAgree.setSelected(false);
					RecordPackageUtils.getInstance().get("Android.mCloudLogin.Click.AgreeProtocol").finishSimple(LoginActivity.this, true);
					ConfigUtil.LocalConfigUtil.putBoolean(LoginActivity.this, "extra_is_first_login_with_agreetment", false);
				} else {
					cbAgree.setSelected(true);
					ConfigUtil.LocalConfigUtil.putBoolean(LoginActivity.this, "extra_is_first_login_with_agreetment", true);
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * Clearing account means later log uploads and customer-service links do not carry a number
	 * typed for SMS login.
	 */
	public void onClickLoginAuto() {
		account = "";
		RecordPackageUtils.getInstance().get("Android.mCloudLogin.Click.OneclickLogin").finishSimple(LoginActivity.this, true);
		opeAutoLoginClick();
	}

	@Override
	public void changeLoginBtnState(boolean disEnable) {
		mBtnLogin.setEnabled(disEnable);
		mBtnLogin.setClickable(disEnable);
	}

	@Override
	public boolean checkAgreement() {
		if (!cbAgree.isSelected()) {
			showUserAgreementTip();
			return true;
		}
		return false;
	}

	/**
	 * 检查 自动登录
	 */
	private void checkToAutoLogin() {
		// Mode is set before the agreement check so that, if the user agrees in
		// showUserAgreementTip, that dialog calls back into this method rather than into the SMS
		// login.
		mCurrentMode = MODE_A_KEY;

		if (!cbAgree.isSelected()) {
			showUserAgreementTip();
			return;
		}

		getPresent().loginSSO();
	}

	/**
	 * Looks up the views and registers this activity as click listener for the login, one-key and
	 * both agreement links. It ends by filling the one-key label with needOriginNet false, so the
	 * current network type is not checked yet.
	 */
	private void initView() {
		mRootView = findViewById(R.id.login_activity_container);
		pwdErrorMsgView = (TextView) findViewById(R.id.tv_password_error_msg);
		mTvTitle = findViewById(R.id.tv_title);


		mFlInput = findViewById(R.id.fl_input);
		mBtnLogin = findViewById(R.id.btn_login);
		findViewById(R.id.btn_login).setOnClickListener(this);
		mBtnLoginAuto = findViewById(R.id.btn_login_auto);
		mBtnLoginAuto.setOnClickListener(this);
		tvAutoLogin = findViewById(R.id.tv_auto_login);
		findViewById(R.id.privacy_agreement_tv).setOnClickListener(this);
		findViewById(R.id.user_agreement_tv).setOnClickListener(this);
		cbAgree = findViewById(R.id.cb_agree);
		View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && mCurrentMode == MODE_A_KEY) {
					changeLoginMode(MODE_PASSWORD, true);
				}
			}
		};
		initSmsLoginView();
		updateCmicLoginText(false);
    }

	/**
	 * Focusing either SMS field while in one-key mode asks for SMS mode. Background status 1 marks
	 * the focused field and 0 the unfocused one.
	 */
	private void initSmsLoginView() {
		ivSmsUsername = (MyInputView) findViewById(R.id.input_view_user_sms);
        ivSmsAuthcode = (MyInputView) findViewById(R.id.input_view_code_sms);
		View.OnFocusChangeListener onSmsUsernameFocusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && mCurrentMode == MODE_A_KEY) {
					changeLoginMode(MODE_SMS, true);
				}

				if (hasFocus) {
					ivSmsUsername.setBackgroundStatus(1);
				} else {
					ivSmsUsername.setBackgroundStatus(0);
				}
			}
		};
		View.OnFocusChangeListener onSmsAuthCodeFocusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && mCurrentMode == MODE_A_KEY) {
					changeLoginMode(MODE_SMS, true);
				}

				if (hasFocus) {
					ivSmsAuthcode.setBackgroundStatus(1);
				} else {
					ivSmsAuthcode.setBackgroundStatus(0);
				}
			}
		};
		ivSmsUsername.getEditText().setOnFocusChangeListener(onSmsUsernameFocusChangeListener);
		ivSmsAuthcode.getEditText().setOnFocusChangeListener(onSmsAuthCodeFocusChangeListener);
	}

	MCloudProgressDialog pDialog;

	/**
	 * 登录进度框
	 */
	private void initLoadingDialog() {
		// The dialog is created lazily and only once, and later calls reuse the same instance.
		if (pDialog == null) {
            pDialog = new MCloudProgressDialog(this, getString(R.string.logining), true,
                    R.style.Login_Dialog);
            pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                    // Repeat count 0 means a held-down back key triggers a single cancel. The
                    // handler returns false, so the dialog's own key handling still runs after
                    // dismissal.
                    if (arg1 == KeyEvent.KEYCODE_BACK && arg2.getRepeatCount() == 0) {
                        if (LoginActivity.this.isLogining) {
                            getPresent().cancelLogin(mAccount);
                        }
                        arg0.dismiss();

                    }
                    return false;
                }
            });
        }
	}

	@Override
	public boolean checkLoginInput() {
		return mSmsLoginPresenter.checkSmsLoginInput();

	}

	/**
	 * 验证码登录
	 */
	private void onLoginClick() {
		// Setting SMS mode first lets an agreement confirmation in showUserAgreementTip rerun this
		// method.
		mCurrentMode = MODE_SMS;
		String username = mSmsLoginPresenter.getAccount();
		if (username == null) {
			username = ivSmsUsername.getEditText().getText().toString().trim();
		}
		if (!ActivityUtil.validatePhone(username)) {
			ToastUtil.showDefaultToast(mContext, getString(R.string.login_phone_lack));
			return;
		}
		if (mSmsLoginPresenter.getValidateCode().length() != 6) {
			ToastUtil.showDefaultToast(mContext, getString(R.string.login_error_sms_9441));
			return;
		}
		RecordPackageUtils.getInstance().get("Android.mCloudLogin.Click.Login").finishSimple(LoginActivity.this, true);
		if (!cbAgree.isSelected()) {
			showUserAgreementTip();
			return;
		}

		if (mCurrentMode == MODE_SMS) {
			account = mSmsLoginPresenter.getAccount();
			if (account == null) {
				account = ivSmsUsername.getEditText().getText().toString().trim();
			}
			getPresent().loginSMS(account, mSmsLoginPresenter.getValidateCode());
		}
	}

	@Override
	public void showChangePwdDlg() {
		AlertDialog dialog = AlertDialogFactory.createFactory(this).getAlertDialog("温馨提示", "您已较长时间未修改密码，出于安全考虑，请先修改密码", "修改密码", "取消"
				, (dialog1, v) -> {
					dialog1.dismiss();
					gotoResetPassword("重置登录密码");
					RecordPackageUtils.getInstance().get(RecordConstant.RecordKey.Android_LoginAnomaly_ChangePassword_Btn).finishSimple(CCloudApplication.getContext(), true);
				}, (dialog2, v) -> {
					dialog2.dismiss();
					RecordPackageUtils.getInstance().get(RecordConstant.RecordKey.Android_LoginAnomaly_Cancel_Btn).finishSimple(CCloudApplication.getContext(), true);
				});
	}

	/**
	 * 显示登录中的对话框
	 */
	@Override
	public void showLoading() {
		initLoadingDialog();
		if (pDialog != null && !isFinishing()) {

			pDialog.show();
		}
	}

	@Override
	public void dismissLoadingDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	/**
	 * Clears the flag first, then updateViewStatusWhenLogin(false) reapplies it and restores
	 * inputs, and finally the dialog is dismissed.
	 */
	public void hideLoading() {
		isLogining = false;
		updateViewStatusWhenLogin(false);
		dismissLoadingDialog();
	}

	@Override
	public void entryPageByUser() {

		ActivityStack.clearActvityStackNotCur(this);

		boolean firstSuccessLogin = ConfigUtil.LocalConfigUtil.getBoolean(this, "first_success_login", true);
        /*  跳转到首页  */
		if (isLoginFromChoosePic()) {
			finish();
			return;
		}

		if (firstSuccessLogin) {
			goFirstLoginHelpPage();
		} else if (isLoginFromShare()) {
			goMenuPageWithShareFile();
		} else if (isLoginFromNoteWebSave()) {
			goMenuPageWithNoteWebSave();
		} else {
			goMenuPage();
		}

		finish();
	}

	/**
	 * 是否来自图片选择
	 */
	private boolean isLoginFromChoosePic() {
		// Only the presence of the extra matters, not its value.
		return getIntent().hasExtra("extra_login_from_choose_file");
	}

	/**
	 * 是否来自分享发布
	 */
	private boolean isLoginFromShare() {
		// Origin codes read from extra_login_from_page: 1 means a share and 2 means a note web
		// save. A missing extra defaults to 0 and matches neither.
		return getIntent().hasExtra("extra_login_from_page")
				&& getIntent().getIntExtra("extra_login_from_page", 0) == 1;
	}

	/**
	 * 是否来自彩云笔记webSaveProvider
	 */
	private boolean isLoginFromNoteWebSave() {
		return getIntent().hasExtra("extra_login_from_page")
				&& getIntent().getIntExtra("extra_login_from_page", 0) == 2;
	}

	private PushMsg pushMsg;

	@Override
	public PushMsg getPushMsg() {
		return pushMsg;
	}

	/**
	 * Opens the menu through an implicit action string. The push message travels as JSON in
	 * extra_push_h5, so MenuActivity can act on it after login.
	 */
	private void goMenuPage() {
		Intent intent = new Intent("com.chinamobile.mcloudaging.client.ui.menuactivity");
		intent.putExtra("extra_push_h5", JsonUtils.toJson(pushMsg));
		if (isTokenValid) {
			intent.putExtra("show_pwd_unlock", true);
		}

		startActivity(intent);
	}

	/**
	 * Forwards the original share action and data Uri to MenuActivity. Any exception shows the
	 * file-missing toast and logs the stack trace.
	 */
	private void goMenuPageWithShareFile() {
		LogUtil.d(TAG, "goMenuPage break when isLoginFromShare is true.");
		try {
			Intent webLocalIntent = new Intent(this, MenuActivity.class);
			webLocalIntent.putExtra("extra_login_from_page", 1);
			webLocalIntent.putExtra("FileSharePluginActivity_action", getIntent().getStringExtra("FileSharePluginActivity_action"));
			webLocalIntent.putExtra("FileSharePluginActivity_data", (Uri) getIntent().getParcelableExtra("FileSharePluginActivity_data"));
			startActivity(webLocalIntent);
		} catch (Exception e) {
			showMsg(R.string.fileshare_flie_notexist);
			LogUtil.e(TAG, Log.getStackTraceString(e));
		}
	}

	private void goMenuPageWithNoteWebSave() {
		LogUtil.d(TAG, "goMenuPage break when isLoginFromNoteWebSave is true.");
		try {
			Intent webLocalIntent = new Intent(this, MenuActivity.class);
			webLocalIntent.putExtra("extra_login_from_page", 2);
			webLocalIntent.putExtra("ICloudNoteWebSaveProvider_Url", getIntent().getStringExtra("ICloudNoteWebSaveProvider_Url"));
			startActivity(webLocalIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the first-login flag before opening the menu, so this branch of entryPageByUser runs
	 * only once per install.
	 */
	private void goFirstLoginHelpPage() {
		ConfigUtil.LocalConfigUtil.putBoolean(this, "first_success_login", false);
		goMenuPage();
	}

	private SimStateReceiver receiver;

	/**
	 * Order matters: SmsLoginPresenter is created before changeSmsMode, which calls it, and the
	 * protocol dialog is posted 100 ms later rather than shown in the middle of onCreate. The
	 * network callback, EventBus subscription and SIM receiver registered here are each released
	 * in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(LoginActivity.class.getName());
		super.onCreate(savedInstanceState);

		RecordPackageUtils.getInstance().get("30300032").finishSimple(this, true);
		getPresent().checkLoginStatus();
		handlePushMsg(getIntent());

		mSmsLoginPresenter = new SmsLoginPresenter(this, getIntent(), findViewById(R.id.login_activity_container), this);

		loadLoginAdvert();

		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showUserProtocolDialog();
			}
		}, 100);
		changeSmsMode(false);
		register();


		EventBus.getDefault().register(this);


		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SIM_STATE_CHANGED");
		//实例化广播监听
		receiver = new SimStateReceiver();
		// When the SIM becomes ready the number is pre-fetched and the label refreshed with
		// needOriginNet true, so on a non-mobile network the button keeps the generic text. When
		// it is not ready the generic text is set directly.
		receiver.setListener(new SimStateReceiver.SimStateListener() {

			@Override
			public void onStateChange(boolean isReady) {
				if (isReady) {
					/*  无痛登录前预取号  */
					mLoginLogic.preLogin(false);
					updateCmicLoginText(true);
				} else {
					tvAutoLogin.setText(getString(R.string.btn_title_auto_login, "本机号码"));
				}
			}
		});
		//注册广播
		registerReceiver(receiver, filter);
		NBSAppInstrumentation.activityCreateEndIns();
	}


	/**
	 * 显示用户授权提示
	 */
	private void showUserProtocolDialog() {

		boolean isFromShare = isLoginFromShare();
		boolean isNoteWebLogin = isLoginFromNoteWebSave();
		boolean isChoosePic = isLoginFromChoosePic();

		boolean canShowAgreement = false;

		if (isFromShare || isChoosePic || isNoteWebLogin) {
			canShowAgreement = ConfigUtil.LocalConfigUtil.getBoolean(this, "is_first_show_user_protocol", true) ||
					ConfigUtil.LocalConfigUtil.getBoolean(this, "is_need_show_user_protocol", false);
		} else {
			canShowAgreement = ConfigUtil.LocalConfigUtil.getBoolean(this, "is_first_show_user_protocol", true);
		}

		if (VersionControl.VersionType.isNormalVer() || !canShowAgreement) {
			return;
		}
		UserProtocolConfirmDialog loginoutDialog = new UserProtocolConfirmDialog(this, R.style.protocol_dialog);
		loginoutDialog.setCallback(new UserProtocolConfirmDialog.DialogCallback() {

			@Override
			public boolean submit() {
				ConfigUtil.LocalConfigUtil.putBoolean(LoginActivity.this, "is_first_show_user_protocol", false);
				return true;
			}

			@Override
			public boolean cancel() {
				// Declining from a share or note entry only closes this screen. Other entries go
				// through LoginOutHandler to leave the app.
				if (isLoginFromShare() || isLoginFromNoteWebSave()) {
					finish();
				} else {
					/*退出应用   */
					new LoginOutHandler().handle(LoginActivity.this, false, true);
				}

				return true;
			}
		});
		loginoutDialog.show();
	}

	@Override
	protected void onDestroy() {
		if (mSmsLoginPresenter != null) {
            mSmsLoginPresenter.stopTimer();
            mSmsLoginPresenter.onDestroy();
            mSmsLoginPresenter = null;
        }
		super.onDestroy();
		unregister();
		LoginOvertimeHelper.getInstance().destroy();
		dismissLoadingDialog();
		EventBus.getDefault().unregister(this);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(LoginActivity.class.getName());
		super.onResume();
		cbAgree.setSelected(ConfigUtil.LocalConfigUtil.getBoolean(this, "extra_is_first_login_with_agreetment"));
		CCloudApplication.isBackGround = false;
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		isShowed = Preferences.getInstance(this).gettIsShowedPermissionDialog();
		LogUtil.d(TAG, "onResume");
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.d(TAG, "onNewIntent 111");
		int kickoutWhy = intent.getIntExtra("268435526", 0);
		if (kickoutWhy == -1) {
            isLogining = false;
            if (mSmsLoginPresenter != null && mCurrentMode == MODE_SMS) {
                mSmsLoginPresenter.setLogining(false);
            }
            changeInputStatus(false);
		}
		handlePushMsg(intent);
	}

	private void handlePushMsg(Intent intent) {
		pushMsg = BaseUtils.getPushMsgFromIntentJson(intent);
		LogUtil.e(TAG, "handlePushMsg pushMsg:" + pushMsg);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult requestCode: " + requestCode);
		if (requestCode != 10311 && requestCode != 10312) {
			LogUtil.e(TAG, "onActivityResult switch to default");
		}
	}

	/**
	 * Posted to show the title again after the keyboard closes, and removed while the keyboard is
	 * up.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			mTvTitle.setVisibility(View.VISIBLE);
		}
	};


	@Override
	public void onGlobalLayout() {
		View mBtnLogin = this.mBtnLogin;
		View scrollContainer = mRootView;
		Rect r = new Rect();
		//获取窗体可见区域
		scrollContainer.getWindowVisibleDisplayFrame(r);
		//获取根布局的高度
		final int screenHeight = scrollContainer.getRootView().getHeight();
		//键盘高度
		final int keypadHeight = screenHeight - r.bottom;

		if (keypadHeight > 0) {
			//键盘高度大于0时，说明键盘弹出了
			getHandler().removeCallbacks(mRunnable);
		} else {
			//键盘关闭，延迟显示标题
			getHandler().postDelayed(mRunnable, 150);
		}

		int[] location = new int[2];
		mBtnLogin.getLocationInWindow(location);
		int bottom = location[1] + mBtnLogin.getHeight();

		int[] titleLocation = new int[2];
		mTvTitle.getLocationInWindow(titleLocation);

		//判断登录标题是否出现被遮挡情况
		if (titleLocation[1] - StatusBarUtil.getStatusBarHeight(this) < 0) {
			mTvTitle.setVisibility(View.INVISIBLE);
		} else {
			mTvTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The log file is collected off the UI thread. The message is sent only after
	 * compressFileString is assigned, so handleStateMessage reads a finished path.
	 */
	public void getLocalFile() {
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				compressFileString = ExceptionLogUtil.getNoLoginLogFile(mContext);
				MessageCenter.getInstance().sendEmptyMessage(GET_SHARE_LOCAL_RECORD_DATA);
			}
		});
	}

	/**
	 * Dismisses any showing dialog, then reuses or creates one with the new tip. Exceptions from
	 * showing are only printed.
	 */
	private void showProgressDialog(String tip) {
		try {
			dismissProgressDialog();

			if (progressDialog == null) {
				progressDialog = new MCloudProgressDialog(mContext, tip, true);
				progressDialog.setCancelable(true);
			} else {
				progressDialog.setCancelable(true);
				progressDialog.setProgressTip(tip);
			}

			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Uses account when it is not empty, otherwise mAccount. The listener is attached after show,
	 * and a share tap shows the loading dialog and starts collecting the log file.
	 */
	private void showUploadDialog() {
		dialogFragment = UploadLogDialogFragment.newInstance(TextUtils.isEmpty(account) ? mAccount : account);
		if (!dialogFragment.isAdded() && !isFinishing()) {
			dialogFragment.show(getFragmentManager(), "dialogFragment");
		}
		dialogFragment.OnShareToWeChatListener(new UploadLogDialogFragment.OnShareToWeChatListener() {
			@Override
			public void onClickWeChatShare() {
				showProgressDialog("加载中");
				getLocalFile();
			}
		});
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		if (msg.what == GET_SHARE_LOCAL_RECORD_DATA) {
			if (!NetworkUtil.isNet(this)) {
				dismissProgressDialog();
				ToastUtil.showDefaultToast(this, "网络异常，请检查网络后刷新试试");
				return;
			}
			if (!CkeckFastClickUtil.isNotFastClick()) {
				dismissProgressDialog();
				LogUtil.i(TAG, "快速点击 分享日志");
				return;
			}

			if (PermissionHelper.checkPermissions(this, "android.permission.READ_EXTERNAL_STORAGE")) {
				//初始化微信分享对象
				ShareToWXFriendInformation shareToWXFriendInformation = ShareToWXFriendInformation.instance(this);
				if (shareToWXFriendInformation != null) {
					shareFileToWeiXin(shareToWXFriendInformation);
				} else {
					dismissProgressDialog();
				}
			} else {
				dismissProgressDialog();
				storagePermissionTips(getResources().getString(R.string.storage_permisson_tips));
			}

			if (dialogFragment != null) {
				dialogFragment.dismiss();
			}
		}
	}

	/**
	 * Hides the soft keyboard using the focused view's window token. It does nothing when there is
	 * no focus, token or activity context, and any exception is swallowed.
	 */
	protected void hideInputWindow(Context context) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) CCloudApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null && context != null && context instanceof Activity) {
				Activity activity = (Activity) context;
				if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
					inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Before sharing, the path must be non-empty, must name an existing file that is not a
	 * directory, and must be at most 10 * 1024 * 1024 = 10485760 bytes. A 12 MB log is rejected
	 * with the size toast. The shared name is phone name, passID and date joined by underscores,
	 * ending in .mcloudLog.
	 */
	public void shareFileToWeiXin(ShareToWXFriendInformation shareToWXFriendInformation) {

		if (shareToWXFriendInformation.isWechatInstalled()) { // 是否安装微信
			if (StringUtils.isEmpty(compressFileString)) {
				dismissProgressDialog();
				LogUtil.e("shareFileToWeiXin", "日志不存在 StringUtils.isEmpty(compressFileString)");
				ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.get_file_fail));
				return;
			}

			File file = new File(compressFileString);
			if (file.isDirectory() || !file.exists()) {
				dismissProgressDialog();
				LogUtil.e("shareFileToWeiXin", "Feedback 故障收集文件不存在 & File = " + file.getAbsolutePath());
				ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.get_file_fail));
				return;
			}

			// 日志校验
			if (file.length() > 10 * 1024 * 1024) {
				LogUtil.e("shareFileToWeiXin", "微信限制，大于10M的分享不了 ,日志大小 = " + file.length());
				dismissProgressDialog();
				ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.no_login_share_wechat_file_fail));
				return;
			}

			LogUtil.e("shareFileToWeiXin", "日志大小 = " + file.length());

			String suffix = DateUtil.getFeedLogDate();
			String fileName = ActivityUtil.getPhoneName() + "_"
					+ ConfigUtil.getPassID(mContext) + "_"
					+ suffix + ".mcloudLog";


			shareToWXFriendInformation.ShareFileToWeiXin(file.getPath(), fileName);
			dismissProgressDialog();

		} else {
			dismissProgressDialog();
			ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.wechat_no_install));
		}

	}

	/**
	 * The permission dialog asks for read and write storage together under
	 * REQUEST_PERMISSION_STORAGE, so the result arrives in the storage branch of
	 * onRequestPermissionsResult.
	 */
	public void storagePermissionTips(String tips) {
		new PermissionDialog(this, getResources().getString(R.string.storage_permisson_title_tips), tips, new PermissionDialog.OnClickListener() {
			@Override
			public void onClick(AlertDialog dialog) {
				PermissionHelper.requestPermissions(LoginActivity.this, "", REQUEST_PERMISSION_STORAGE,
						"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
				dialog.dismiss();
			}
		}, true);
	}

	/**
	 * Forwards the coordinates to the analytics location setter. onRequestPermissionsResult passes
	 * 0, 0 when location was not part of the request.
	 */
	private void reportLocation(double lat, double lon) {
		LogUtil.i(TAG, "latitude = " + lat + " longitude = " + lon);
		// 上传经纬度信息
		HecaiyunAndoidBuryPointUtil.setBuryPointGPSLocation(lat, lon);
	}

	/**
	 * Marks the location request as made and the prompt as shown as soon as the request is issued,
	 * before any result arrives.
	 */
	private void showGetLocationDialog() {
		PermissionHelper.requestPermissions(LoginActivity.this, "", REQUEST_NEED_PERMISSION, "android.permission.ACCESS_FINE_LOCATION");
		isRequestedLocation = true;
		isShowed = true;
	}

	/**
	 * The button id passed in decides which login resumes after the tips dialog: the SMS login
	 * button or the one-key button; any other id does nothing.
	 */
	private void showPermissionTipsDialog(int id) {
		AlertDialogFactory.createFactory(this).
				getPermissionDialog(new AlertDialogFactory.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						switch (id) {
							case R.id.btn_login:
								onLoginClick();
								break;
							case R.id.btn_login_auto:
								opeAutoLoginClick();
								break;
							default:
								break;
						}

					}
				});
	}


	// 获取地理位置信息
	private void getDeviceLocation() {
		// 获取位置服务
		LocationManager locationManager = (LocationManager) CCloudApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
		// 检查当前权限是否满足，动态权限
		if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		List<String> providers = locationManager.getProviders(true);
		String locationProvider;
		if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			//如果是网络定位
			Log.d(TAG, "如果是网络定位");
			locationProvider = LocationManager.NETWORK_PROVIDER;

		} else if (providers.contains(LocationManager.GPS_PROVIDER)) {
			//如果是GPS定位
			Log.d(TAG, "如果是GPS定位");
			locationProvider = LocationManager.GPS_PROVIDER;
		} else {
			Log.d(TAG, "没有可用的位置提供器");
			return;
		}
		// 获取最后一次地理位置信息
		Location location = locationManager.getLastKnownLocation(locationProvider);
		updateNewLocation(location);
	}

	// 更新地理位置信息
	private void updateNewLocation(Location location) {
		// 获取纬度，平行
		String latitude;
		// 经度，垂直
		String longitude;
		if (location != null) {
			double lat = location.getLatitude();
			double lon = location.getLongitude();

			reportLocation(lat, lon);
			// 负值自带符号，正值补上"+"
			latitude = lat > 0 ? "+" + String.valueOf(lat) : String.valueOf(lat);
			longitude = lon > 0 ? "+" + String.valueOf(lon) : String.valueOf(lon);
			GlobalConfig.getInstance().setLatitude(latitude);
			GlobalConfig.getInstance().setLongitude(longitude);
			McsConfig.set("X_DEVICE_INFO", DeviceInfoRecordUtil.getInstance().getXDeviceInfo());
			Params.xDeviceInfo = DeviceInfoRecordUtil.getInstance().getXDeviceInfo();

		} else {
			// 未获取到
			LogUtil.e(TAG, "获取设备经纬度信息失败");
		}
	}

	boolean isRequestedLocation = false;

	/**
	 * Cancel only closes the dialog. Confirm ticks and stores the agreement, then resumes one-key
	 * login when mCurrentMode is MODE_A_KEY and the SMS login otherwise.
	 */
	private void showUserAgreementTip() {

		CommonDialogUtil.showUserPrivacyDialog(this, "勾选并登录", new AlertDialogFactory.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.cancel();
			}
		}, new AlertDialogFactory.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				cbAgree.setSelected(true);
				ConfigUtil.LocalConfigUtil.putBoolean(LoginActivity.this, "extra_is_first_login_with_agreetment", true);
				if (mCurrentMode == MODE_A_KEY) {
					checkToAutoLogin();
				} else {
					onLoginClick();
				}

			}
		});
	}

	private void opeAutoLoginClick() {
		checkToAutoLogin();
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP reuses a login screen already in the task and finishes the
	 * activities above it.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void handleAutoLoginFailed(LoginFailedEvent event) {
		if (event.eventName.equals(GlobalConstants.LoginConstants.LOGIN_FAILED_EVENT)) {
			showMsg("登录失败，请使用短信验证码登录");
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					changeSmsMode(false);
				}
			}, 400);

		}
	}

	/**
	 * Needs API 21 or later. The same callback instance is kept, so unregister can remove it. Each
	 * time a network becomes available, the number is pre-fetched with preLogin(true). Failures
	 * are only logged.
	 */
	public void register() {
		try {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				NetworkRequest request = new NetworkRequest.Builder()
						.build();
				ConnectivityManager connectivityManager = (ConnectivityManager) CCloudApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				if (networkCallback == null) {
					networkCallback = new ConnectivityManager.NetworkCallback() {
						@Override
						public void onAvailable(@NonNull Network network) {
							super.onAvailable(network);
							mLoginLogic.preLogin(true);
						}
					};
				}
				connectivityManager.registerNetworkCallback(request, networkCallback);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "register network state fail:", e);
		}
	}

	private ConnectivityManager.NetworkCallback networkCallback;

	/**
	 * Unregisters only when register created a callback. Exceptions are logged rather than thrown
	 * out of onDestroy.
	 */
	public void unregister() {
		try {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				if (networkCallback != null) {
					ConnectivityManager connectivityManager = (ConnectivityManager) CCloudApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
					connectivityManager.unregisterNetworkCallback(networkCallback);
				}
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "unregister network state fail:", e);
		}
	}

	@Override
	public void getSmsCode(String username) {
		getPresent().getSmsCode(username);
	}

	/**
	 * 加载Logic
	 */
	@Override
	protected void initLogics() {
		mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
	}

	@Override
	public void showAccountAppealDialog(HashMap params) {
		AlertDialog dialog = AlertDialogFactory.createFactory(this).
				getAlertDialog(
						"登录失败",
						"该账号已被冻结，请前往和彩云网盘APP进行账号解冻后再使用。",
						"确定",
						"", (alertDialog, v) -> {
							alertDialog.dismiss();
						}, null);
	}

	@Override
	public void showUnRegisterDialog() {
		AlertDialog dialog = AlertDialogFactory.createFactory(this).
				getAlertDialog(
						"温馨提示",
						"您的账号已注销，无法进行登录，若有疑问请联系客服0000",
						null,
						"知道了", null, null);
		if (!isFinishing() && !isDestroyed()) {
			dialog.show();
		}
	}

	@Override
	public void showPrimaryAuth(HashMap params) {
		DevicesWaitingAuthActivity.launch(this, NBSGsonInstrumentation.toJson(new Gson(), params));
	}

	@Override
	public void confirmBindPhone(final String passID, final String tmpTicket) {
		ConfirmDialog confirmDialog = showDialog(null, getString(R.string.login_cmpasser_bind_phone)
				, false, null);
		confirmDialog.setLeftBtn(getString(R.string.dialog_context_choose_yes));
		confirmDialog.setRigthBtn(getString(R.string.dialog_context_choose_no));
		confirmDialog.setCallback(new ConfirmDialog.DialogCallback() {
			@Override
			public void submit() {
				String bindPhoneUrl = pickBindPhoneUrl(passID, tmpTicket);
				WebEntry.newBuilder().title("绑定手机号").url(bindPhoneUrl)
						.needShowLockScreen(true).build().go(LoginActivity.this);
			}

			@Override
			public void cancel() {

			}
		});
		confirmDialog.show();
	}

	/**
	 * Each #name# token is replaced through String.replace: opType and sourceid are fixed, while
	 * passid and artifact come from the arguments. A null passID or tmpTicket makes replace throw
	 * NullPointerException.
	 */
	private String pickBindPhoneUrl(String passID, String tmpTicket) {
		String url =
				"https://www.passport.example/umcsso/notify?optype=#opType#&sourceid=#sourceid#&backurl=&passid=#passid#&artifact=#tmpTicket#&check=#check#"
						.replace("#opType#", "6")
						.replace("#sourceid#", "5")
						.replace("#passid#", passID)
						.replace("#tmpTicket#", tmpTicket)
						// 校验值：MD5(MD5("65" + passID + tmpTicket) + 密钥)
						.replace("#check#", MD5.getMD5StringByCase(MD5.getMD5StringByCase("65" + passID + tmpTicket, true) + "YOUR_CHECK_KEY", true));
		return url;
	}

	/**
	 * 加载登录页广告数据
	 */
	public void loadLoginAdvert() {
		LogUtil.i(TAG, "loadAdvert");

		MissionUtils.getInstance().getLoginAnnouncement(this);
	}

	@Override
	public void onLoadAdvertSuccess(String position, GetAdvertOutput advertData) {
		LogUtil.i(TAG, "onLoadCornerMarkAdvertSuccess " + position);

		if (advertData != null && advertData.advertInfos != null && advertData.advertInfos.size() > 0) {

			faultAnnouncement = advertData.advertInfos.get(0);

			if (faultAnnouncement != null && TextUtils.equals(position, "2802")) {
				LogUtil.i(TAG, "onLoadCornerMarkAdvertSuccess updateAnnouncement");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						isShowTipBar = true;
						updateAnnouncement(faultAnnouncement);
					}
				});
			}
		}
	}

	@Override
	public void onLoadAdvertFailed(String position) {
		LogUtil.i(TAG, "onLoadCornerMarkAdvertFailed " + position);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});

	}

	/**
	 * 更新公告
	 *
	 * @param advertInfo 公告信息
	 */
	public void updateAnnouncement(AdvertInfo advertInfo) {
		if (advertInfo != null && !TextUtils.isEmpty(advertInfo.content)) {

			// 看看我的公告ID是否已经显示
			boolean isShow = ((CCloudApplication) this.getApplicationContext())
					.isMenuAnnouncementShow(String.valueOf(advertInfo.id));

			LogUtil.i(TAG, "onLoadCornerMarkAdvertSuccess isShow = " + isShow);
			if (!isShow) {
				((CCloudApplication) this.getApplicationContext())
						.setMenuAnnouncementIdTemp(String.valueOf(advertInfo.id));
				String announcement = advertInfo.content;
			}
		}
	}

	@Override
	public void showAnnouncement(final AdvertInfo advertInfo) {
		ConfirmDialog firstconfirmDialog = new ConfirmDialog(LoginActivity.this, R.style.dialog);
		firstconfirmDialog.setSureCallback(new ConfirmDialog.DialogSureCallback() {
			@Override
			public void submit() {
				firstconfirmDialog.dismiss();
			}
		});
		firstconfirmDialog.setTitle(advertInfo.title.toString());
		firstconfirmDialog.setText(advertInfo.content);
		firstconfirmDialog.setLeftBtn(getResources().getString(R.string.upgrade_confirm));
		firstconfirmDialog.show();
	}

	/************************************START 登录状态更新**************************************************/

	@Override
	public void updateViewStatusWhenLogin(boolean isLogin) {
		isLogining = isLogin;

		if (GlobalConfig.getInstance().isLogined(this)) {
			LogUtil.i(TAG, "updateViewStatusWhenLogin 已经登录");
			return;
		}
		if (isLogin) {
			showLoading();
		} else {
			dismissLoadingDialog();
		}
		changeInputStatus(isLogin);
	}

	/**
	 * SMS inputs are toggled only in SMS mode, and the account-password toggle is always called.
	 */
	private void changeInputStatus(boolean isLogin) {
		LogUtil.d(TAG, "changeInputStatus:isLogining:" + isLogin);
		if(mCurrentMode == MODE_SMS){
			mSmsLoginPresenter.changeSmsInputStatus(isLogin);
		}
		changeAccountPwdInputStatus(isLogin);

	}

	@Override
	public void showImageCodeInputView() {

	}

	@Override
	public void updateGetCodeView(String accoutName) {
		mSmsLoginPresenter.checkGetSmsCode(accoutName);
	}

	/*--登录中弹框--*/
	@Override
	public void onBackPressed() {

		if (isLogining) {
			getPresent().cancelLogin(mAccount);
        } else if (mCurrentMode != MODE_A_KEY) {
            changeLoginMode(MODE_A_KEY, false);
		} else if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		} else {
			finish();
		}

	}

	@Override
	public void showVerifyCode(byte[] bytes) {//图形验证码
		try {
			if (bytes == null || bytes.length <= 0) {
				throw new Exception("pic data is null");
			}
			Drawable drawable = bytesToDrawable(bytes);
			if (drawable == null) {
				throw new Exception("pic drawable is null");
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "获取图形验证码失败...");
		}
		isGettingImageCode = false;

	}

	/**
	 * Returns null for empty input or when BitmapFactory cannot decode the bytes.
	 */
	private Drawable bytesToDrawable(byte[] pic) {
		if (pic != null && pic.length > 0) {
			Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(pic, 0, pic.length);
			if (bitmap != null) {
				Drawable da = new BitmapDrawable(getResources(), bitmap);
				return da;
			}
		}
		return null;
	}

	public void setCodeErrorMsgView(TextView codeErrorMsgView) {

	}

	/**
	 * Fills the password error line and makes it visible.
	 */
	private void showPwdErrorMsg(String msg) {
		pwdErrorMsgView.setText(msg);
		pwdErrorMsgView.setVisibility(View.VISIBLE);
	}


	@Override
	public void changeLoginMode(int mode, boolean animate) {
	}

	@Override
	public boolean isOneKeyMode() {
		return mCurrentMode == MODE_A_KEY;
	}

	/**
	 * Runs only from one-key mode. t goes from 1 to 0 over 150 ms, so alpha 1 - t fades the input
	 * block in while it slides up from 120 dp below to 0. At t = 0.5 alpha is 0.5 and the offset
	 * is 60 dp in pixels.
	 */
	private void startChangeModeUpAnim() {
        if (mCurrentMode != MODE_A_KEY) {
            return;
        }
        final int offset = DensityUtil.dip2px(BaseApplication.getInstance(), 120);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                mFlInput.setAlpha(1f - t);
                mFlInput.setTranslationY(offset * t);
            }
        });
        valueAnimator.start();
    }

	/**
	 * Same fade-in as the up animation but starting 120 dp above, and it has no mode check.
	 */
	private void startChangeModeDownAnim() {
		final int offset = -DensityUtil.dip2px(BaseApplication.getInstance(), 120);
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
		valueAnimator.setDuration(150);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float t = (float) animation.getAnimatedValue();
				mFlInput.setAlpha(1f - t);
				mFlInput.setTranslationY(offset * t);
			}
		});
		valueAnimator.start();
	}

	/**
	 * 更新显示登录方式，如本机号码
	 */
	public void updateCmicLoginText(boolean needOriginNet) {
		if (TextUtils.isEmpty(mLoginLogic.getSecurityPhone())) {
			tvAutoLogin.setText(getString(R.string.btn_title_auto_login, "本机号码"));
		} else {
			if (!NetworkUtil.isMobileNet(this) && needOriginNet) {
				tvAutoLogin.setText(getString(R.string.btn_title_auto_login, "本机号码"));
			} else {
				tvAutoLogin.setText(getString(R.string.btn_title_auto_login, mLoginLogic.getSecurityPhone()));
			}
		}
	}

	/**
	 * 更新一键登录显示的号码
	 */
	@Override
	public void updateCmicLoginText() {
		if (TextUtils.isEmpty(mLoginLogic.getSecurityPhone())) {
			tvAutoLogin.setText(getString(R.string.btn_title_auto_login, "本机号码"));
		} else {
			tvAutoLogin.setText(getString(R.string.btn_title_auto_login, mLoginLogic.getSecurityPhone()));
		}
	}


	@Override
	public void changeSmsMode(boolean animate) {
		LogUtil.i(TAG, "短信登录界面");
		ivSmsAuthcode.setTvGettingcodeTipsClickable(true);
		mSmsLoginPresenter.checkAll();
		if (animate) {
			startChangeModeUpAnim();
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_old_man_login;
	}

	@Override
	public void startCountDown() {
		mSmsLoginPresenter.waitingThread();
	}

	@Override
	protected boolean needLogin() {
		return false;
	}

	@Override
	public void onMCloudServerOptionClick() {
		LogUtil.i(TAG, "onMCloudServerOptionClick");
		ServerManager.selectMCloudServer(this);
	}

	@Override
	public void onMarketingServerOptionClick() {
		LogUtil.i(TAG, "onMarketingServerOptionClick");
		ServerManager.selectMarketingServer(this);
	}

	@Override
	protected boolean isNeedToShowLockScreen() {
		return false;
	}

	@Override
	protected boolean isPrivateHandler() {
		return true;
	}

	@Override
	public void showImageCodeLoading() {

	}

	@Override
	public Context getContext() {
		return this;
	}

	/**初始化验证码*/
	private void initVerifyCode(){
    }

	private void checkAll() {
	}

    private void changeAccountPwdInputStatus(boolean isLogining) {
    }

	@Override
	public LoginPresenter newP() {
		return new LoginPresenter();
	}

	/**
	 * A resource id of 0 shows nothing, and an empty string is also ignored by showMsg(String).
	 */
	public void showMsg(int rid) {
		if (rid == 0) return;
		showMsg(getString(rid));
	}

	@Override
	public void showMsg(String errorMsg) {
		if (StringUtil.isNullOrEmpty(errorMsg)) return;
		ToastUtil.showDefaultToast(mContext, errorMsg);
	}

	@Override
	public void onRightIvClick() {

	}

	/**
	 * Builds the customer-service query, adding the nickname only when one is stored. The whole
	 * query is encoded with DesUtil and appended as the last path segment of the service URL.
	 */
	private void toCustomerService() {

        /*  拼接H5客服页面参数  */

		StringBuffer param = new StringBuffer();
		param.append("appKey=").append("YOUR_APP_KEY")
				.append("&companyId=").append("YOUR_COMPANY_ID")
				.append("&username=").append(account)
				.append("&provinceCode=").append("020")
				.append("&deviceNo=").append(DeviceInfoRecordUtil.getInstance().getUUID())
				.append("&apiVersion=").append("v1.0");
		if (!TextUtils.isEmpty(ConfigUtil.getUserExtNickname(CCloudApplication.getContext()))) {
			param.append("&nickname=").append(ConfigUtil.getUserExtNickname(CCloudApplication.getContext()));
		}

		LogUtil.i(TAG, "h5参数" + param.toString());

		StringBuffer url = new StringBuffer();
		url.append("https://support.example/api/nguac/h5/index/").append(DesUtil.encode(param.toString()));

		LogUtil.i(TAG, "h5链接" + url.toString());

        /*  拼接url  */
		WebEntry.newBuilder().title("智能客服").url(url.toString()).build().go(this);
	}

	@Override
	public void showCustomerServiceGuide() {
		dismissLoadingDialog();
		MCloudProgressDialog toCustomerLoadingDialog = new MCloudProgressDialog(this, "和彩云业务已关闭，正在前往智能客服", true);
		toCustomerLoadingDialog.show();
		try {
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					toCustomerService();
					toCustomerLoadingDialog.dismiss();
				}
			}, 2000);
		} catch (Exception e) {
			LogUtil.w(TAG, "Mcloud user accounts is closed, no browser to redirect:" + e.getMessage());
		}
	}

	/**
	 * 更新第一次登录
	 */
	private void updateFirstLoginStatus() {
		//获取本地的数据是否第一次登录
		boolean isFirstStart = ConfigUtil.LocalConfigUtil.getBoolean(this, "isAppFirstStart", true);
		if (isFirstStart) {// 第一次启动
			ConfigUtil.LocalConfigUtil.putBoolean(this, "isAppFirstStart", false);//将程序的状态设置为不是第一次启动
		}
	}

	/**
	 * The check value is the lowercase MD5 of the lowercase MD5 of a fixed string joined with a
	 * constant key. An empty title falls back to the default find-password title.
	 */
	private void gotoResetPassword(String tilte) {
		String checkString;

		checkString = "105";
		String str = MD5.getMD5String(MD5.getMD5String(checkString).toLowerCase()
				+ GlobalConstants.LoginConstants.PASS_SECRET_KEY).toLowerCase();

		String finpwd_url = "https://wap.passport.example/fm?"
				+ "optype=10" + "&sourceid=5&backurl=null" + "&check=" + str;
		LogUtil.i(TAG, str + ":" + MD5.getMD5String(checkString + "null").toLowerCase());

		LogUtil.d(TAG, "finpwd_url:" + finpwd_url);

		startActivityForResult(WebEntry.newBuilder().title(TextUtils.isEmpty(tilte) ? "找回密码" : tilte)
				.url(finpwd_url).needShowLockScreen(true).build().createWebIntent(this), REQUEST_PERMISSION_STORAGE);

	}

	@Override
	public void showLoginProtectDialog(HashMap params) {
		LogUtil.i(TAG, "showLoginProtectDialog");
		loginProtectDialogFragment = LoginProtectDialogFragment.newInstance(params);
		loginProtectDialogFragment.show(getFragmentManager(), "LoginActivity");
	}

	@Override
	public void showUpgrade(UpgradeVersion version) {
		startActivity(new Intent(this, UpgradeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("version", version));
	}

	@Override
	public void showUploadLogTip(int msgID) {
		isShowUploadLog = true;
	}

	@Override
	public void showToast(int error_code) {
		int resourceId = GlobalErrorMsg.GetErrorMsgID(error_code);
		if (resourceId == 0) {
			resourceId = R.string.login_error_net;
		}
		ToastUtil.showDefaultToast(this, getString(resourceId) + "【" + error_code + "】");
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {

			case R.id.btn_login_auto:
				LogUtil.i(TAG, "点击一键登录");
				onClickLoginAuto();
				break;
			case R.id.btn_back:
				changeLoginMode(MODE_A_KEY, false);
				break;
			case R.id.btn_change_mode:
				if (mCurrentMode == MODE_A_KEY || mCurrentMode == MODE_SMS) {
					changeLoginMode(MODE_PASSWORD, false);
				} else if (mCurrentMode == MODE_PASSWORD) {
					changeLoginMode(MODE_SMS, false);
				}
				break;
			case R.id.btn_login:          //登录按钮
				LogUtil.i(TAG, "click 登录：" + mCurrentMode);
				onLoginClick();
				break;
			case R.id.ll_or:
				LogUtil.i(TAG, "click other");
				if (mCurrentMode == MODE_A_KEY) {
					changeLoginMode(MODE_SMS, false);
				}
				break;
			// Starts the scanner on a new phone and the old-phone migration screen otherwise, then
			// takes this screen out of ActivityStack.
			case R.id.btn_login_migrate: //数据迁移
				RecordPackageUtils.getInstance().get("Android.mCloudLogin.Click.Migration").finishSimple(this, true);
				if (ConfigUtil.getIsNewPhone(this)) {
					//新机
					CaptureActivity.start(this);
				} else {
					//旧机
					CloudMigrateOldPhoneActivity.start(this);
				}
				//从页面栈中移除登录页
				ActivityStack.mActivityStack.remove(this);
				break;
			case R.id.upload_log_text1:
			case R.id.upload_log_text2:
				RecordPackageUtils.getInstance().get("Android.mCloudLogin.LoginFailureHelp").finishSimple(this, true);
				break;
			case R.id.account_frozen_tv://帐号冻结
				startActivity(new Intent(this, AccountFrozenActivity.class));
				RecordPackageUtils.getInstance().get("Android.LoginPage.Freeze.Btn").finishSimple(this, true);
				break;
			case R.id.account_appeal_tv://帐号申诉
				// Without camera permission a notice is shown and its button requests the
				// permission, and the appeal screen opens from onRequestPermissionsResult. With
				// permission it opens directly. The tap is recorded either way.
				if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA")) {
					AlertDialogFactory.createFactory(this).getAlertDialog(
							"“和彩云”想访问您的相机",
							"用于人脸识别验证身份功能",
							"知道了",
							null,
							(dialog, v1) -> PermissionHelper.requestPermissions(this, "", REQUEST_PERMISSION_CAMERA, "android.permission.CAMERA"),
							null);
				} else {
					startActivity(new Intent(this, AccountAppealActivity.class));
				}
				RecordPackageUtils.getInstance().get("Android.LoginPage.Appeal.Btn").finishSimple(this, true);
				break;
			case R.id.tv_forgot_password:
				LogUtil.i(TAG, "点击忘记密码");
				RecordPackageUtils.getInstance().get("30300071").finishSimple(this, true);
				RecordPackageUtils.getInstance().get("Android.mCloudLogin.Click.RetrievePassword").finishSimple(this, true);
				gotoResetPassword("");
				break;
			case R.id.tip_bar:
				/*  公告链接跳转   */
				if (faultAnnouncement != null) {
					if (!StringUtils.isEmpty(faultAnnouncement.linkUrl))
						startActivity(AdvertInfoUtil.createAdvertWebIntent(this, faultAnnouncement));
				}
				break;
			case R.id.privacy_agreement_tv:

				if (DoubleClickUtils.isFastDoubleClick()) {
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				WebEntry.newBuilder().title(getString(R.string.user_privacy_policy)).url("https://cloud.example/doc/policy.html").build().go(this);
				break;

			case R.id.user_agreement_tv:
				if (DoubleClickUtils.isFastDoubleClick()) {
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				WebEntry.newBuilder().title(getString(R.string.user_protocol_title)).url("https://cloud.example/doc/agreement.html").build().go(this);
				break;
			// Cancels the overtime message and sets the exit flag before cancelling through the
			// logic layer, then restores the idle view state.
			case R.id.login_cancel:
				getHandler().removeMessages(GlobalMessageType.LoginMessageType.MSG_LOGIN_TOO_LONG);
				GlobalConfig.getInstance().setExitFlag(true);
				mLoginLogic.cancelLogin(mAccount);
				dismissLoadingDialog();
				updateViewStatusWhenLogin(false);
				break;
			default:
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, LoginActivity.class.getName());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		List permissionList = Arrays.asList(permissions);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return;
		}
		if (requestCode == REQUEST_NEED_PERMISSION) {
			if (permissionList.contains("android.permission.ACCESS_FINE_LOCATION")) {
				getDeviceLocation();
				isRequestedLocation = true;
			} else {
				reportLocation(0, 0);
			}
			if (mCurrentMode == MODE_A_KEY) {
				checkToAutoLogin();
			} else {
				onLoginClick();
			}
		}
		if (requestCode == REQUEST_PERMISSION_CAMERA) {
			if (EasyPermissions.hasPermissions(this, "android.permission.CAMERA")) {
				startActivity(new Intent(this, AccountAppealActivity.class));
			}
		}
		if (requestCode == REQUEST_PERMISSION_STORAGE) {
			if (!PermissionHelper.checkPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
				handlePermissionDeny(this, REQUEST_PERMISSION_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE");
				return;
			}
			//执行sd卡初始化
			SDCardUtils.initMountSdcards(getApplicationContext());
		}
		//重新赋值设备号
		DeviceInfoRecordUtil.getInstance().fixDeviceInfo(deviceParamsCallback);

	}

	/**
	 * Refreshes the device-info and X-device-info headers after fixDeviceInfo, keeping McsConfig
	 * and Params.xDeviceInfo in step.
	 */
	private DeviceInfoRecordUtil.DeviceParamsCallback deviceParamsCallback = () -> {
		McsConfig.set("DEVICE_INFO", DeviceInfoRecordUtil.getInstance().getDeviceInfo());
		McsConfig.set("X_DEVICE_INFO", DeviceInfoRecordUtil.getInstance().getXDeviceInfo());
		Params.xDeviceInfo = DeviceInfoRecordUtil.getInstance().getXDeviceInfo();
	};

	@Override
	protected void onRestart(){
		NBSAppInstrumentation.activityRestartBeginIns(LoginActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();

	}

	@Override
	protected void onStart(){
		NBSApplicationStateMonitor.getInstance().activityStarted(LoginActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(LoginActivity.class.getName());
		super.onStop();
		if (AntiHijackingUtil.checkOverlay(this)) {
			ToastUtil.showDefaultToast(this, R.string.warning_hijack, Toast.LENGTH_LONG);
		}
	}
}
