package com.obletec.miguread.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.obletec.mgprotocol.callbacks.IMgReadCallBack;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.login.LoginStatisticUtils;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;

/**
 * 启动登陆：token 自动登陆，或通过调用方回调启动登陆界面，并限制重复登陆的频率
 */
public class MiguYijiSdkLogin {

	/** 限制时间内允许的登陆次数 */
	private static final int AUTHENTICATE_LIMIT_COUNTER = 3;

	/** 1min 内超过 3 次登陆禁止 */
	private static final int AUTHENTICATE_LIMIT_TIME = 60 * 1000;

	/** 重新鉴权登陆 自增计数器 */
	private static int reAuthenticationCounter = 0;

	/** 上次重新鉴权时间 */
	private static long reAuthenticationTime = -1;

	/** 标记是否通过登陆界面登陆 */
	private static boolean mIsMiguYijiUiLogin = false;

	protected static final String TAG = "MiguYijiSdkLogin";

	/**
	 * 当前登陆是否通过登陆界面
	 * 
	 * @return true 通过登陆界面 false 自动登陆
	 */
	protected static boolean getIsMiguYijiUiLogin() {
		return mIsMiguYijiUiLogin;
	}

	/**
	 * 设置当前登陆是否通过登陆界面
	 */
	protected static void setIsMiguYijiUiLogin(boolean pIsMiguYijiUiLogin) {
		mIsMiguYijiUiLogin = pIsMiguYijiUiLogin;
	}

	/**
	 * 使用 token 进行自动鉴权登陆，token 为空时直接回调登陆失败
	 */
	protected static void startAutoLogin(String loginToken, String accountType, LoginAgent loginAgent,
			String... loginTypeValue) {

		// Exceptions, including one from a null agent when the token is blank, are printed and not
		// rethrown.
		try {
			/** 非界面登陆 */
			setIsMiguYijiUiLogin(false);

			// Stored before the request so the response callbacks reach this agent.
			MgLoginManager.getLoginManager().setLoginAgent(loginAgent);

			/** 尝试token鉴权 */
			if (!StringUtil.isBlank(loginToken)) {
				MgLoginManager.getLoginManager().tokenAuthn4IValidate(loginToken, accountType, true, loginTypeValue);
			} else {
				/** token 为空直接失败回调 */
				MgLoginManager.getLoginManager().getLoginAgent().onLoginFail("自动登陆失败(token为空)！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动登陆界面
	 * 
	 * @param context 需为 Activity
	 */
	protected static void startLoginActivity(Context context, @NonNull LoginAgent loginAgent) {
		try {
			NLog.i(TAG, "startLoginActivity()");
			MgLoginManager.getLoginManager().setLoginAgent(loginAgent);
			/** 界面登陆 */
			setIsMiguYijiUiLogin(true);

			/** 通过调用方回调启动登陆 */
			IMgReadCallBack mgReadCallBack = MgReadApplicationUtils.getInstance().getReadCallBackl();
			// Example: three starts push the counter to 3; a fourth within 60 s of the previous call
			// is refused. With no callback or a non-Activity context nothing starts and the
			// counter is untouched. The initial time of -1 lets the first call through.
			if (null != mgReadCallBack && context instanceof Activity) {
				// 重鉴权时间小于60S并且次数达到3，不再登录
				if ((System.currentTimeMillis() - reAuthenticationTime) < AUTHENTICATE_LIMIT_TIME
						&& reAuthenticationCounter >= AUTHENTICATE_LIMIT_COUNTER) {

					if (loginAgent != null) {
						loginAgent.onLoginFail("鉴权过于频繁！请稍后在试。。。");
						ToastUtil.showMessage("登录操作太频繁,请稍后再试！", 0);
					}

					// Each refusal posts its own reset, so the counter returns to 0 60 s after
					// that refusal; a start that passes resets it only once 60 s have elapsed
					// since the previous call.
					NLog.i(TAG, "鉴权过于频繁！请稍后在试。。。");
					LoginStatisticUtils.trackReauthLoginOverDue("reAuthenWhenSessionTimeOut");
					// 60 秒后重置计数器
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							reAuthenticationCounter = 0;
						}
					}, AUTHENTICATE_LIMIT_TIME);
				} else {
					if ((System.currentTimeMillis() - reAuthenticationTime) >= AUTHENTICATE_LIMIT_TIME) {
						reAuthenticationCounter = 0;
					}
					reAuthenticationCounter++;
					mgReadCallBack.startLogin((Activity) context);
					NLog.i(TAG, "start app shell login");
				}
			}
			// Updated on every call, refused ones too, so the window counts from the latest call
			// rather than the first.
			reAuthenticationTime = System.currentTimeMillis();

		} catch (Exception | Error e) {
			// Errors as well as exceptions are logged and swallowed.
			NLog.e(TAG, e.toString());
		}
	}
}
