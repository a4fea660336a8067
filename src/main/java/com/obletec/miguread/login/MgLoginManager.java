/*
 * Runs the login authentication flow from a single shared manager. Visitor login and token login
 * each build a request Bundle and send it through a new Authenticate4Presenter with business id
 * 16. The response comes back to a listener, which passes it to handleGetAuthenticate; that method
 * branches to doAuthSucess (and then handleLogin) or to doAuthFailed. These methods share static
 * flags for logged in, logged out, session timeout and start login type, together with the
 * LoginAgent that MiguYijiSdkLogin stores. That agent receives the success or failure callbacks,
 * so it has to be set before a response arrives.
 */
package com.obletec.miguread.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.statistics.amber.AmberUtils;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ThreadUtils;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.miguread.login.model.Authenticate4Rsp;
import com.obletec.miguread.login.model.ClientInfo;
import com.obletec.miguread.login.model.UserInfo;
import com.obletec.miguread.login.presenter.Authenticate4Presenter;

import java.util.HashMap;

/**
 * 登陆管理器
 */
public class MgLoginManager {
	public static final String TAG = "MgLoginManager";

	/** 登陆管理器 */
	private static MgLoginManager mLoginManager = null;

	/** 是否登陆过，用于重新鉴权时使用 */
	private static boolean mHaveLogined = false;

	/**
	 * When this flag is set and the user is not logged in, checkLongTokenPossiable returns false
	 * without reading stored preferences. A successful authentication clears it.
	 */
	private static boolean mIsSessionTimeOut = false;

	/** 是否登出，用于重新鉴权时使用 */
	private static boolean mIsLoginOut = false;

	/** 启动登陆方式 */
	private static int mStartLoginType = -1;

	/** 网络请求回调的监听 */
	private RequestResultListener mLoginRequestListener;

	/** 登陆中心登陆 */
	private boolean mIsFromYiJiLogin = false;

	/** 调用方提供的 SDK 封装对象 */
	private LoginAgent mLoginAgent;

	private MgLoginManager() {
	}

	/**
	 * The instance is created on the first call and returned on every later call. The login flags
	 * are static, so they are shared no matter which instance reads them.
	 */
	public static MgLoginManager getLoginManager() { // 单例
		if (mLoginManager == null) {
			mLoginManager = new MgLoginManager();
		}
		return mLoginManager;
	}

	/** 模块号和错误信息均不为空时记录错误日志 */
	private void CMTrackErrorMsg(String moduleId, String errorMsg) {
		// Logs only when both strings are non-empty and a tracker instance exists; otherwise the
		// message is dropped.
		if (!TextUtils.isEmpty(moduleId) && !TextUtils.isEmpty(errorMsg) && CMTrackLog.getInstance() != null) {
			CMTrackLog.getInstance().eMsgLog(moduleId, errorMsg);
		}
	}

	/**
	 * 判断当前是否已登陆或者业务层是否缓存了 longToken
	 * 
	 * @return true：已登陆或者已经缓存longToken false：未登陆并且未缓存longToken
	 */
	public boolean checkLongTokenPossiable() {
		// The checks run in order: being logged in wins over a session timeout, and a timeout wins
		// over any stored token. For example, logged in with timeout set returns true, and not
		// logged in with timeout set returns false.
		if (mHaveLogined) {
			return true;
		} else if (mIsSessionTimeOut) {
			return false;
		} else {
			// Passes a random value from 1000 to 9999 to getLtk.
			int rand = (int) (Math.random() * 9000 + 1000);
			String ltk = LoginPreferences.getLtk(String.valueOf(rand));
			// Only an exact empty string counts as absent, so a null result also returns true.
			return !"".equals(ltk);
		}
	}

	/** 登出 */
	public void resetFlag() {
		// Clears the stored long token, identity id and phone number. handleLogin calls this
		// before it parses a new authentication response.
		LoginPreferences.setLtk(null);
		LoginPreferences.setIdentityId(null);
		LoginPreferences.setMsisdn("");
		LoginPreferences.setHasShownBindRedPoint(false);
		LoginPreferences.setIsMiguAccountUpgraded(false);
	}

	/**
	 * 是否已经登陆
	 * 
	 * @return true：已经登陆 false：未登陆
	 */
	public static boolean isHaveLogined() {
		return mHaveLogined;
	}

	/**
	 * 设置是否已经登陆
	 * 
	 * @param pHaveLogined
	 *            是否已经登陆
	 */
	public static void setHaveLogined(boolean pHaveLogined) {
		mHaveLogined = pHaveLogined;
	}

	/**
	 * 是否已经登出
	 * 
	 * @return true：已经登出 false：未登出
	 */
	public static boolean isIsLoginOut() {
		return mIsLoginOut;
	}

	/**
	 * 设置是否已经登出
	 * 
	 * @param pIsLoginOut
	 *            是否已经登出
	 */
	public static void setIsLoginOut(boolean pIsLoginOut) {
		mIsLoginOut = pIsLoginOut;
	}

	/**
	 * 设置启动登陆方式
	 * 
	 * @param pType
	 *            登陆方式
	 */
	public static void setStartLoginType(int pType) {
		mStartLoginType = pType;
	}

	/**
	 * 获得启动登陆方式
	 * 
	 * @return 登陆方式
	 */
	public int getStartLoginType() {
		return mStartLoginType;
	}

	public static int getLoginType() {
		return LoginPreferences.getLastLoginType();
	}

	/**
	 * Joins both types for log text, for example "startLoginType=4,lastLoginType=4".
	 */
	public String getBothLoginType() {
		return "startLoginType=" + getStartLoginType() + ",lastLoginType=" + getLoginType();
	}

	/**
	 * 构造和登陆相关的Presenter
	 */
	private Authenticate4Presenter initAuthenticate4Presenter() {
		// Every call creates a fresh listener and overwrites this field, so it only ever holds the
		// most recent one.
		mLoginRequestListener = createLoginRequestHandler();
		// 16：鉴权请求的业务 id
		return new Authenticate4Presenter(16, mLoginRequestListener, null);
	}

	public Authenticate4Presenter getGlobalLoginPresenter() {
		return initAuthenticate4Presenter();
	}

	/**
	 * 鉴权接口，并返回回调。
	 */
	public void sendAuthenticate4Request(Bundle bundle) {
		// Each request gets its own newly built presenter and listener.
		ObleTecXmlPresenter presenter = getGlobalLoginPresenter();
		if (presenter == null) {
			return;
		}
		presenter.sendRequest(bundle);
	}

	/** 游客方式鉴权登陆 */
	public void triggerVisitLogin(LoginAgent loginAgent) {
		// 使用游客方式
		setStartLoginType(4);
		// Marks this as a non-UI login, so the failure toast in doAuthFailed stays hidden.
		MiguYijiSdkLogin.setIsMiguYijiUiLogin(false);
		Bundle bundle = new Bundle();
		bundle.putString("clientHash", new String(MgSdkAppInfo.getRegReqDigest()));
		bundle.putBoolean("cataloglist", false);
		bundle.putBoolean("systembookmark", false);
		bundle.putString("catalogTimestamp", MgReadSdkPreference.getTimestamp());
		bundle.putBoolean("includeResponse", true);

		// 加入自定义header
		HashMap<String, String> headers = new HashMap<String, String>();
		// Login type header "4" matches the start login type set above. On success, doAuthSucess
		// stores that start type as the last login type.
		headers.put("x-obletec-login-type", "4");
		// Both senders put the header map under the key "hesders".
		bundle.putSerializable("hesders", headers);
		sendAuthenticate4Request(bundle);
	}

	/**
	 * 创建 RequestResultListener 用以处理登陆请求响应
	 * 
	 * @return 登陆请求的监听
	 */
	private RequestResultListener createLoginRequestHandler() {
		return new RequestResultListener() {

			private RequestResultListener setAgent(LoginAgent loginAgent) {
				return this;
			}

			@Override
			public void onSuccess(int businessId, String resCode, Object resObj, Bundle bundle) {
				// Responses for any business id other than 16 are ignored.
				if (businessId == 16) {
					handleGetAuthenticate(resCode, resObj);
					NLog.i(TAG, "mLoginRequestListener onSuccess resultCode=" + resCode);
				}
			}

			@Override
			public void onFailure(int businessId, String resCode, Object resObj, Bundle bundle) {
				super.onFailure(businessId, resCode, resObj, bundle);
				if (businessId == 16) {

					// On failure, the response object is replaced by the prompt found for the
					// code. If a failure ever arrived with code "0", that prompt would fail the
					// Authenticate4Rsp type check in doAuthSucess.
					handleGetAuthenticate(resCode, PromptManager.getInstance().findPromptByCode(resCode));
					NLog.i(TAG, "mLoginRequestListener onFailure resultCode=" + resCode + ",object" + resObj);
				}
			}
		};
	}

	private void doAuthFailed(String resResult) {
		// The toast is only shown for a login started from the login UI. It is shown even when
		// resResult is null.
		if (MiguYijiSdkLogin.getIsMiguYijiUiLogin()) {
			ToastUtil.showMessage("登陆失败！(咪咕鉴权失败！)", 0);
		}
		// A null code stops here, so the agent gets no failure callback.
		if (resResult == null) {
			return;
		}
		/** LoginAgent 回调登陆失败告知调用方 */
		if (null != mLoginAgent) {
			mLoginAgent.onLoginFail("doAuthFailed,resResult=" + resResult);
			mLoginAgent.refreshOther(false);
		}
		if (CMTrackLog.getInstance() != null) {
			// The module id is built from the login module number and exception base plus 15;
			// success logging uses plus 11.
			String moduleId = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 15);
			String errorMsg = "LoginModel.doAuthFailed() LoginType:" + getBothLoginType() + ",result= " + resResult;
			CMTrackLog.getInstance().eMsgLog(moduleId, errorMsg);
		}
		NLog.i(TAG, "====doAuthFailed====resResult:" + resResult);
	}

	private void doAuthSucess(String resResult, Object auth4Res) {
		// A null code returns before any login flag changes.
		if (resResult == null) {
			Message msg = Message.obtain();
			msg.what = 5;
			msg.arg1 = -1;
			return;
		}
		// Marks the user as logged in, not logged out and not timed out, before the response type
		// is checked.
		setHaveLogined(true);
		setIsLoginOut(false);
		setIsSessionTimeOut(false);

		// Copies the start type into the stored last type, for example 4 for a visitor login.
		LoginPreferences.setLastLoginType(getStartLoginType());
		String moduleId = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 11);
		String errorMsg = "LoginModel.doAuthSucess()," + "mLoginType:" + LoginPreferences.getLastLoginType();
		try {
			// Any exception here, including one from a missing tracker instance, is caught and
			// printed so success handling carries on.
			CMTrackLog.getInstance().setLoginType(String.valueOf(LoginPreferences.getLastLoginType()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		CMTrackErrorMsg(moduleId, errorMsg);
		Authenticate4Rsp authop4Rsp = null;
		if (auth4Res != null && auth4Res instanceof Authenticate4Rsp) {
			authop4Rsp = (Authenticate4Rsp) auth4Res;
			String longToken = (authop4Rsp != null && authop4Rsp.mUserInfo != null) ? authop4Rsp.mUserInfo.longToken
					: "";
			// An empty long token is only logged; handleLogin still runs.
			if (TextUtils.isEmpty(longToken)) {
				NLog.d(TAG, "longToken is empty! startLoginType =" + getStartLoginType() + ",lastLoginType="
						+ getLoginType());
			}
			handleLogin(resResult, authop4Rsp);
		} else {
			// When the response is not an Authenticate4Rsp, handleLogin is skipped and the agent
			// gets no callback.
			if (MiguYijiSdkLogin.getIsMiguYijiUiLogin()) {
				ToastUtil.showMessage("登陆失败！(咪咕鉴权失败！)", 0);
			}
			NLog.d(TAG, "鉴权失败！resResult=" + resResult + "，auth4Res = " + auth4Res);
		}
	}

	/** 处理鉴权结果，并更新启动登陆方式 */
	private void handleGetAuthenticate(String resResult, Object auth4Res) {
		// A null code skips both branches and the login event statistic.
		if (resResult == null) {
			return;
		}
		// Only "0" counts as success. Any other code, including "", goes to doAuthFailed.
		if ("0".equals(resResult)) {
			LoginPreferences.setUseMiguSDKLogin(true);
			doAuthSucess(resResult, auth4Res);
			NLog.i(TAG, " doAuthSucess(resResult, auth4Res)");
		} else {
			doAuthFailed(resResult);
			NLog.i(TAG, " else doAuthFailed(resResult);");
		}
		// Runs after either branch. A failure leaves the stored last type unchanged, so the start
		// type goes back to the last successful type.
		setStartLoginType(LoginPreferences.getLastLoginType());

		// The same login event with "0" is reported for both outcomes.
		UemStatistics.onUserLoginEvent(MgReadApplicationUtils.getApplication(), "0");

	}

	/** 鉴权成功后的处理 */
	private void handleLogin(String resResult, Authenticate4Rsp auth4Res) {
		// The account name is stored only for UI logins, and an empty name is stored as "".
		if (MiguYijiSdkLogin.getIsMiguYijiUiLogin()) {
			UserInfo userInfo = auth4Res.mUserInfo;
			if (userInfo != null) {
				String accountName = userInfo.accountName;
				if (!TextUtils.isEmpty(accountName)) {
					LoginPreferences.setAccountName(accountName);
				} else {
					LoginPreferences.setAccountName("");
				}
			}
			LoginPreferences.setIsLogoutFlag(false);
		}

		// Reloads both preference stores from the application before the stored login fields are
		// cleared and the response is parsed.
		MgReadSdkPreference.load(MgReadApplicationUtils.getApplication());
		LoginPreferences.load(MgReadApplicationUtils.getApplication());

		resetFlag();
		// resetFlag runs first, so the old token, identity and phone number are already cleared
		// when preHandleAuthenticateRsp and parseData see the response.
		Authenticate4Rsp.preHandleAuthenticateRsp(auth4Res);
		LoginPreferences.getLastLoginType();
		if (MgReadApplicationUtils.getApplication() != null) {
			if (4 != LoginPreferences.getLastLoginType()) {
				LoginPreferences.getLastLoginType();
			}
		}
		Authenticate4Rsp.parseData(auth4Res);
		Message msg = Message.obtain();
		msg.what = 1;
		try {
			// handleLogin is reached only with code "0", so arg1 becomes 0. Any parse exception is
			// caught and printed.
			msg.arg1 = Integer.valueOf(resResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
		/**
		 * LoginAgent 回调登陆成功告知调用方,用于登陆成功后回调接入方
		 */
		if (null != mLoginAgent) {
			// The agent callbacks are posted to the UI thread. mLoginAgent is read when the
			// Runnable runs, not when it is posted.
			ThreadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLoginAgent.onLoginSuccess();
					mLoginAgent.refreshOther(true);
				}
			});
		}
		String IdentityId = LoginPreferences.getIdentityId();
		// The analytics distinct id is the identity id when one is stored; otherwise it falls back
		// to the guest id.
		if (!TextUtils.isEmpty(IdentityId)) {
			AmberUtils.setDistinctId(IdentityId);
		} else {
			AmberUtils.setDistinctId(LoginPreferences.getGuestId());
		}
		ClientInfo clientInfo = auth4Res.mClientInfo;
		// Client info is parsed only when the response contains it.
		if (clientInfo != null) {
			ClientInfo.parseData(clientInfo);
		}
	}

	/**
	 * 触发自动登录
	 */
	public void trigerAutoLogin(String loginToken, String tempKeyModulLength, LoginAgent loginAgent,
			String... loginTypeValue) {

		/** 使用 MiguYijiSdkLogin 进行token鉴权登陆 */
		MiguYijiSdkLogin.startAutoLogin(loginToken, tempKeyModulLength, loginAgent, loginTypeValue);
	}

	/**
	 * token鉴权
	 * 
	 * @param miguToken
	 * @param tempKeyModulLength
	 * @param isResponse
	 */
	public void tokenAuthn4IValidate(String miguToken, String tempKeyModulLength, boolean isResponse,
			String... loginTypeValue) {
		// A request is sent only if the token is non-empty and the network is connected. Otherwise
		// the code toasts and the agent, if set, gets a failure callback.
		if (!TextUtils.isEmpty(miguToken) && NetState.getInstance().isNetWorkConnected()) {
			Bundle bundle = new Bundle();
			bundle.putString("clientHash",
					new String(MgSdkAppInfo.getRegReqDigest()));// client hash
			bundle.putBoolean("cataloglist", false);
			bundle.putBoolean("systembookmark", false);
			bundle.putString("catalogTimestamp",
					MgReadSdkPreference.getTimestamp()); // 系统文件夹timestamp
			bundle.putBoolean("includeResponse", isResponse);
			bundle.putString("miguToken", miguToken);
			HashMap<String, String> hesders = new HashMap<String, String>();
			// The value "2" selects header "9" and also sends the first loginTypeValue if one is
			// given. Any other value, including null, selects "6" and ignores loginTypeValue. For
			// example, "1" gives "6".
			if (String.valueOf(2).equals(tempKeyModulLength)) {// 登录方式为 2 时使用 token 登录
				hesders.put("x-obletec-login-type", "9");
				if (loginTypeValue != null && loginTypeValue.length > 0) {
					bundle.putString("loginTypeValue", loginTypeValue[0]);
				}
			} else {
				hesders.put("x-obletec-login-type", "6");
			}
			// The raw type string is sent alongside the header.
			bundle.putString("loginType", tempKeyModulLength);
			bundle.putSerializable("hesders", hesders);
			sendAuthenticate4Request(bundle);
			NLog.i(TAG, "miguToken sent");
		} else {
			Message msg = Message.obtain();
			msg.what = 5;
			msg.arg1 = -1;
			// Unlike doAuthFailed, this toast is shown whether or not the login came from the UI.
			// For example, an empty token with a connected network shows
			// "tokenEmpty=true,网络：true".
			ToastUtil.showMessage("tokenEmpty=" + TextUtils.isEmpty(miguToken) + "," + "网络：" + (NetState.getInstance().isNetWorkConnected()),
					0);
			/** LoginAgent 回调登陆失败告知调用方 */
			if (null != mLoginAgent) {
				// The network state is read again here, so the reported value comes from this
				// call, not from the earlier check.
				mLoginAgent.onLoginFail(
						"tokenEmpty=" + TextUtils.isEmpty(miguToken) + "," + "网络：" + (NetState.getInstance().isNetWorkConnected()));
				mLoginAgent.refreshOther(false);
			}
		}
	}

	public boolean isIsFromYiJiLogin() {
		return mIsFromYiJiLogin;
	}

	public void setIsFromYiJiLogin(boolean isFromYiJiLogin) {
		this.mIsFromYiJiLogin = isFromYiJiLogin;
	}

	/**
	 * LoginAgent 设置存储
	 * 
	 * @param loginAgent
	 */
	public void setLoginAgent(LoginAgent loginAgent) {

		// Only one agent is held. A later login start replaces it, and any response still pending
		// is then delivered to the newest agent.
		this.mLoginAgent = loginAgent;
	}

	/**
	 * LoginAgent 获取调用方提供的登陆 Agent
	 * 
	 * @return 登陆封装 Agent
	 */
	public LoginAgent getLoginAgent() {
		return mLoginAgent;
	}

	/**
	 * 通过调用方的回调启动登陆
	 * 
	 * @param context 需为 Activity 才会启动登陆
	 * @param loginAgent 调用方提供的登陆 Agent
	 */
	public void startLoginActivityWithAgent(Context context, @NonNull LoginAgent loginAgent) {

		// MiguYijiSdkLogin stores the agent, marks the login as a UI login and applies the rate
		// limit.
		MiguYijiSdkLogin.startLoginActivity(context, loginAgent);
	}

	public static boolean isIsSessionTimeOut() {
		return mIsSessionTimeOut;
	}

	public static void setIsSessionTimeOut(boolean mIsSessionTimeOut) {
		// The parameter has the same name as the static field, so the class-qualified name is
		// needed to assign the field.
		MgLoginManager.mIsSessionTimeOut = mIsSessionTimeOut;
	}
}
