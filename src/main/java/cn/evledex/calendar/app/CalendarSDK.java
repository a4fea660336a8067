/*
 * Lazily created singleton facade that a host app uses to start the calendar, set the user's
 * identity and reach calendar data. The host calls getInstance, then one initCalendar* method,
 * which sets the global auth type and runs init. init builds the controller and the network proxy
 * and records the version. Identity comes from setCredentials, setSessionCredentials or
 * userLoginAuth, each of which writes account fields into AccountPreferences and ensures the
 * account has a default label. Mail-event, sync and count calls are passed straight to the
 * CalendarController that init creates, and the login request goes through the proxy that init
 * creates.
 */
package cn.evledex.calendar.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.data.LoginErrCode;
import cn.evledex.calendar.database.dao.LabelDao;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.framework.net.AEntity;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.LoginEntityV2;
import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.calendar.net.model.response.UserLoginAuthResponse;
import cn.evledex.calendar.parsers.LoginParserV2;
import cn.evledex.calendar.sync.SyncStatusHandler;
import cn.evledex.calendar.upgrade.UpgradeFactory;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.calendar.util.ConfigUtil;
import cn.evledex.calendar.util.HandlerUtil;
import cn.evledex.calendar.util.VEventUtil;
import cn.evledex.library.app.BaseApplication;
import cn.evledex.library.base.MessageManager;
import cn.evledex.library.base.SingletonFactory;
import cn.evledex.library.data.ConstantSet;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.types.DroidType;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.PackageUtil;
import cn.evledex.library.util.StringUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CalendarSDK
 * 日历SDK
 * 主要有SDK身份设置，数据获取功能，对SDK侵入点管理等。
 */
public class CalendarSDK
{
	
	/**
	 * Action of the broadcast sent by onSessionErrorCallback, so receivers can react to an invalid
	 * session without holding the callback.
	 */
	public static String ACTION_SESSION_ERROR = "cn.evledex.calendar.action.SESSION_ERROR";
	
	/**
	 * session错误回调
	 */
	public interface SessionErrorCallback
	{
		/**
		 * 用户鉴权超时回调
		 */
		public void onSessionInvalid();
	}
	
	/**
	 * 登录验证回调函数
	 */
	public interface UserLoginAuthListener
	{
		/**
		 * @param response 登录成功后的账号信息
		 */
		public void onAuthSuccess(UserLoginAuthResponse response);
		/**
		 * @param code 错误码
		 * @param errormsg 错误描述
		 */
		public void onAuthError(String code, String errormsg);
	}
	
	private static final String TAG = "CalendarSDK";
	
	/**
	 * Shared instance created on the first getInstance call and never cleared by this class.
	 */
	private static CalendarSDK mInstance;
	
	/**
	 * Set only by initCalendarYYJ and initCalendarThinkMail; after initCalendarCY or
	 * initCalendarPE it stays null, and onSessionErrorCallback then only logs a warning.
	 */
	private SessionErrorCallback mSessionErrorCallback;
	
	/**
	 * Null until init runs; getVersion returns an empty string in that state.
	 */
	private String mVersion = null;
	
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private String mFontUrl = null;

	private String mNotifyIconName = "";
	
	/**
	 * Holds the application context, so the singleton does not keep the caller's Activity alive.
	 */
	private Context mContext = null;
	
	private CalendarController mCalendarController;
	
	private CalendarProxy mCalendarProxy;
	
	/**
	 * 清除缓存资源
	 */
	public static void close()
	{
		// Releases SingletonFactory's cache only; mInstance is not reset, so a later getInstance
		// returns the same object.
		SingletonFactory.releaseCache();
	}
	
	/** 
	 * 获取SDK入口
	 * @param context SDK的上下文 
	 * @return CalendarSDK的实例
	 */
	public static CalendarSDK getInstance(Context context) 
	{
		// Only the first caller's context is used; contexts passed on later calls are ignored.
		if ( mInstance == null )
		{
			mInstance = new CalendarSDK(context);
		}
		return mInstance;
	}
	
	private CalendarSDK(Context context) 
	{
		mContext = context.getApplicationContext();
	}
	
	private void setCredentials()
	{
		// Reads the identity from config properties and passes it to the public overload;
		// initCalendarCY calls this after init.
		String account = ConfigUtil.getProperty("account");
		String password = ConfigUtil.getProperty("token");
		setCredentials(mContext, account, password);
	}
	
	/**
	 *  设置SDK账号身份
	 * @param context 安卓上下文
	 * @param account 用户账号
	 * @param token 用户口令
	 */
	public void setCredentials(Context context, String account, String token) 
	{
		// Nothing is stored unless both values are non-empty, so an empty token leaves any earlier
		// account in place.
		if(!StringUtil.isNullOrEmpty(account) && !StringUtil.isNullOrEmpty(token))
		{
			AccountPreferences.getInstance(context).saveString("account", account);
			// The token is saved under the "password" key, not "token".
			AccountPreferences.getInstance(context).saveString("password", token);
			
			// Blanks the session and identity fields left by any earlier login, so they are not
			// mixed with the new account.
			AccountPreferences.getInstance(context).saveString("ssoid", "");
			AccountPreferences.getInstance(context).saveString("rmkey", "");
			
			AccountPreferences.getInstance(context).saveString("user_number", "");
			AccountPreferences.getInstance(context).saveString("email", "");
			
			// A failed label insert is only logged and does not undo the saved credentials.
			try
			{
				this.insertDefaultLabel(context, account);
			} 
			catch (Exception e)
			{
				// 不影响正常流程，记录日志
				EvtLog.e(TAG, e);
			}
		}
	}
	
	/**
	 * 用于携带session参数启动日历
	 * @param account 用户帐号（手机号）
	 * @param rmkey 会话rmkey
	 * @param sessionId 会话ID
	 * @param serverType 服务器地域类型
	 */
	public void setSessionCredentials(String account, String rmkey, String sessionId, String serverType)
	{
		// Only rmkey and sessionId are checked; an empty or null account is stored as given.
		if(StringUtil.isNullOrEmpty(rmkey) || StringUtil.isNullOrEmpty(sessionId))
		{
			throw new RuntimeException("bad session credentials.");
		}
		
		// Any serverType outside the four codes below, null included, stores an empty server URL.
		String svrInfoURL = "";
		if("12".equals(serverType))
		{
			svrInfoURL = "https://calendar1.example/calendar/s";
		}
		else if("1".equals(serverType))
		{
			svrInfoURL = "https://calendar0.example/calendar/s";
		}
		else if("21".equals(serverType))
		{
			svrInfoURL = "https://calendar-ts.example/mw2/calendar/s";
		}
		else if("-1".equals(serverType))
		{
			svrInfoURL = "http://calendar1.example/calendar/s";
		}
		
		// Uses the global context that init sets, so an initCalendar* method must run before this.
		AccountPreferences _accountPreferences = AccountPreferences.getInstance(BaseApplication.CONTEXT);
		
		_accountPreferences.saveString("account", account);
		_accountPreferences.saveString("rmkey", rmkey);
		_accountPreferences.saveString("ssoid", sessionId);
		_accountPreferences.saveString("user_number", account);
		// The email is built by appending a fixed domain to the account, so the account is
		// expected to be the mailbox's local part.
		_accountPreferences.saveString("email", account + "@139.com");// 139邮箱地址
		_accountPreferences.saveString("svrinfo_url", svrInfoURL);// 服务器地域地址
		
		_accountPreferences.saveString("user_addr_url", CalendarHttpApiV1.URL_ADDR_GETUSERADDRJSONDATA);
		_accountPreferences.saveString("import_mcloud_url", CalendarHttpApiV1.URL_ADDR_IMPORT_MCLOUD);
		_accountPreferences.init();
		
		// 为账号创建一个默认标签
		try
		{
			insertDefaultLabel(BaseApplication.CONTEXT, account);
		} 
		catch (Exception e)
		{
			// 不影响正常流程，记录日志
			EvtLog.e(TAG, e);
		}
		
		// Explicit component, so only that receiver class in this app gets the request to register
		// the periodic sync alarm.
		Intent _intent = new Intent("cn.evledex.calendar.action.SYNC_ALARM");//同步周期闹钟注册广播
		_intent.setComponent(new ComponentName(mContext, "cn.evledex.calendar.receivers.StartUpIntentReceiver"));
		mContext.sendBroadcast(_intent);
	}

	/**
	 * 初始化SDK的基本配置
	 */
	private void init()
	{
		// Without a context nothing is set up, and the fields that later calls depend on stay
		// null.
		if ( mContext == null )
		{
			return;
		}
		
		// Publishes the context globally; setSessionCredentials and other code read
		// BaseApplication.CONTEXT.
		BaseApplication.CONTEXT = mContext;
		
		// Must come before loadCalendarProxy, which passes mVersion to the HTTP API.
		mVersion = getVersionString(mContext);// 设置SDK的版本号
		mCalendarController = new CalendarController(mContext);
		Constants.init(mContext);
		
		try
		{
			// Upgrade data failures are logged and do not stop initialisation.
			UpgradeFactory.getUpgradeManager().initUpgradeData(mContext);
		}
		catch(Exception ex)
		{
			EvtLog.e(TAG, ex);
		}
		
		boolean isDebugHttpResult = ConstantSet.IS_DEVELOPING;
		EvtLog.i(CalendarSDK.class, TAG, "Using Debug Http Result Log:\t" + isDebugHttpResult);
		String isDebugServer = String.valueOf(Constants.USE_SERVER_MODE);
		EvtLog.i(CalendarSDK.class, TAG, "Using Debug Server:\t" + isDebugServer);
		
		AccountPreferences.getInstance(mContext);
		loadCalendarProxy();
		initMobclickAgent(mContext);
	}
	
	/**
	 * Builds "package:versionCode"; for example, package "a.b" with versionCode 7 gives "a.b:7". A
	 * missing package is rethrown unchecked, so it aborts init.
	 */
	private String getVersionString(Context context)
	{
		try 
		{
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
			return packageName + ":" + String.valueOf(pInfo.versionCode);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			EvtLog.e(TAG, "Could not retrieve package info", e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Test mode is fixed to false for the proxy that getCalendarProxy returns.
	 */
	private void loadCalendarProxy()
	{
		boolean testMode = false;
		
		CalendarHttpApiV1 httpApi = CalendarProxy.createHttpApi(mVersion, testMode);
		mCalendarProxy = new CalendarProxy(httpApi);
	}
	
	/**
	 * Returns a new proxy each call, separate from the cached one, and takes its version from the
	 * given context.
	 */
	public CalendarProxy createCalendarProxy(Context context)
	{
		String version = getVersionString(context);
		CalendarHttpApiV1 httpApi = CalendarProxy.createHttpApi(version, false);
		CalendarProxy proxy = new CalendarProxy(httpApi);
		
		return proxy;
	}
	public CalendarProxy getCalendarProxy()
	{
		return mCalendarProxy;
	}
	
	/**
	 * 获取SDK的版本号
	 * @return 当前CalendarSDK的版本号
	 */
	public String getVersion()
	{
		return mVersion != null ? mVersion : "";
	}
	
	/**
	 * 获取指定月份的日程（从数据库）
	 * @param date 指定月份的任意日期
	 * @return 一月的日程列表，key为日期;
	 * @remark 从数据库中取出的，没经过接口请求，可以实时获取
	 */
	public Map<Integer, List<VEvent>> getMonthEvents(Calendar date)
	{
		// This empty map is replaced by VEventUtil's result; with no stored account the lookup
		// uses an empty user id.
		Map<Integer, List<VEvent>> monthEvents = new HashMap<Integer, List<VEvent>>();
		
		String userId = AccountPreferences.getInstance(mContext).getString(
				"account", "");
		
		monthEvents = VEventUtil.getMonthEvents(date, userId);
		
		return monthEvents;
	}
	
	/**
	 * 以account、rmKey的方式登录
	 * @param account（用户帐号，如手机号）
	 * @param rmKey（由SSO返回）
	 * @param listener
	 */
	public void userLoginAuth(String account, String rmKey, final UserLoginAuthListener listener)
	{
		// If either value is empty, no request is made and the listener is never called.
		if(!StringUtil.isNullOrEmpty(account) && !StringUtil.isNullOrEmpty(rmKey))
		{
			try 
			{
				// The label is created before and regardless of the login result.
				insertDefaultLabel(mContext, account);
			}
			catch (Exception e) 
			{
				// 不影响正常流程，记录日志
				EvtLog.e(TAG, e);
			}
			
			AccountPreferences _accountPreferences = AccountPreferences.getInstance(mContext);
			// Clears cached account data before the new account and rmKey are written.
			_accountPreferences.removeCache();
			
			_accountPreferences.saveString("account", account);
			_accountPreferences.saveString("token", rmKey);
			
			//通知日历应用当前账号（账号变更消息）
			MessageManager.getInstance(mContext).sendNotifyMessage(HandlerUtil.obtainMessage(Constants.MSG_USER_CHANGED, null));
			
			IReceiverListener reviever = new IReceiverListener()
			{
				@Override
				public void onReceive(AEntity entity)
				{
					// A null parsed type means no usable response, which is reported as code "-1"
					// with a network-error message.
					BaseEntity _baseEntity = (BaseEntity) entity;
					DroidType _type = _baseEntity.mType;
					if ( _type != null )
					{
						LoginResponse _response = (LoginResponse) _type;
						// In token mode success is exactly "S_OK"; otherwise the code must convert
						// to the integer 0, so "0" succeeds and "S_OK" does not.
						if( ( Constants.USE_TOKEN_LOGIN && "S_OK".equals(_response.code) )
								||
							( ( !Constants.USE_TOKEN_LOGIN ) && ( 0 == StringUtil.getIntValue( _response.code ) ) ) )
						{
							EvtLog.d(TAG, "login success.");
							AccountPreferences.getInstance(mContext).saveAccount(_response);// 保存账号信息
							
							EvtLog.d(TAG, _response.toString());
							
							// Copies the server's fields into the public response type, renaming
							// ssoid to realSid.
							UserLoginAuthResponse _userResponse = new UserLoginAuthResponse();
							_userResponse.result = _response.code;
							_userResponse.account = _response.account;
							_userResponse.realSid = _response.ssoid;
							_userResponse.rmkey = _response.rmKey;
							_userResponse.svrInfoURL = _response.svrInfoURL;
							
							if ( listener != null )
							{
								listener.onAuthSuccess(_userResponse);
							}
						}
						else
						{
							// On failure the raw code is recorded, and the listener gets it
							// together with its summary text.
							AccountPreferences.getInstance(mContext).loginError(_response.code);
							if ( listener != null )
							{
								listener.onAuthError(_response.code,
										LoginErrCode.getSummaryByCode(_response.code));
							}
						}
					}
					else
					{
						AccountPreferences.getInstance(mContext).removeCache();
						if ( listener != null )
						{
							listener.onAuthError("-1","网络异常");
						}
					}
				}
			};
			
			LoginParserV2 _parser = new LoginParserV2();
			
			LoginEntityV2 _entity = new LoginEntityV2(mContext, _parser, reviever, account, rmKey);
			// Relies on the proxy built by init; before an initCalendar* call getCalendarProxy
			// returns null.
			getCalendarProxy().sendRequest( _entity );

		}
	}
	
	private void initMobclickAgent(Context context)
	{
		initUmengMobclickAgent(context);
		initMMsdkMobclickAgent(context);
	}
	
	private void initUmengMobclickAgent(Context context)
	{
	}
	
	private void initMMsdkMobclickAgent(Context context)
	{
	}
	
	public void queryMessageCount(CalendarController.MessageCountCallback callback)
	{
		// This and the other controller pass-throughs use the field directly, so init or
		// getCalendarController must have created it first.
		mCalendarController.queryMessageCount(callback);
	}
	
	/**
	 * 添加邮箱邮件日程
	 * @param mailId 邮件字符型ID
	 * @param title 邮件标题
	 * @param showTime 消息推送的时间
	 * @param isRemind 是否提醒
	 * @param isPush 是否消息推送
	 * @param callback 回调函数
	 */
	public void addMailEvent(String mailId, String title, long showTime, 
			boolean isRemind, boolean isPush, boolean isAlarm, CalendarController.IAddMailEventCallback callback)
	{
		mCalendarController.addMailEvent(mailId, title, showTime, isRemind, isPush, isAlarm,callback);
	}
	
	/**
	 * 更新邮件日程
	 * @param mailId 邮件字符型ID
	 * @param title 修改后的邮件标题
	 * @param showTime 消息推送的时间
	 * @param isRemind 是否提醒
	 * @param isPush 是否消息推送
	 * @param callback 回调函数
	 */
	public void updateMailEvent(String mailId, String title, long showTime, 
			boolean isRemind, boolean isPush, boolean isAlarm, CalendarController.IUpdateMailEventCallback callback)
	{
		mCalendarController.updateMailEvent(mailId, title, showTime, isRemind, isPush, isAlarm, callback);
	}
	
	/**
	 * 删除邮箱邮件日程
	 * @param mailId 邮件字符型ID
	 * @param callback 回调函数
	 */
	public void delMailEvent(String mailId, CalendarController.IDelMailEventCallback callback)
	{
		mCalendarController.delMailEvent(mailId, callback);
	}
	
	/**
	 * 查询邮箱邮件日程
	 * @param mailId 邮件字符型ID
	 * @param callback 回调函数
	 */
	public void fetchMailEvent(String mailId, CalendarController.IFetchMailEventCallback callback)
	{
		mCalendarController.fetchMailEvent(mailId, callback);
	}
	
	public CalendarController getCalendarController()
	{
		// Creates the controller on demand, so this getter also works when init has not run.
		if(mCalendarController == null)
		{
			mCalendarController = new CalendarController(mContext);
		}
		return mCalendarController;
	}
	
	public void initCalendarYYJ( SessionErrorCallback callback )
	{
		// The auth type is global and is set before init; the callback is later used by
		// onSessionErrorCallback.
		Constants.AUTH_TYPE = Constants.AuthType.YYJ;
		mSessionErrorCallback = callback;
		init();
	}
	
	public void initCalendarThinkMail( SessionErrorCallback callback )
	{
		Constants.AUTH_TYPE = Constants.AuthType.THINKMAIL;
		mSessionErrorCallback = callback;
		init();
	}
	
	/**
	 * Runs init before loading config credentials, so the preferences and context are in place
	 * when they are written.
	 */
	public void initCalendarCY()
	{
		Constants.AUTH_TYPE = Constants.AuthType.CY;
		init();
		setCredentials();
	}
	
	public void initCalendarPE()
	{
		Constants.AUTH_TYPE = Constants.AuthType.PE;
		init();
	}
	
	/**
	 * 账号没有标签时插入默认标签
	 * @return 插入结果，已有标签时返回-1
	 */
	private long insertDefaultLabel(Context context, String account) throws Exception
	{
		// Returns -1 when the account already has any label; otherwise it returns the DAO's insert
		// result for one label built from resources looked up by name.
		LabelDao dao = DaoManagerFactory.getDaoManager()
				.getDataHelper(LabelDao.class, Label.class);
		// LabelColumn.COLUMN_NAME_USER_ID
		List<Label> labels = dao.queryLabelList(account);

		if( labels != null && labels.size() != 0)
		{
			return -1L;
		}

		Label label = new Label();
		Resources res = context.getResources();

		label.setUser_id(account);
		// LabelColumn.COLUMN_NAME_SEQ_NO
		label.setSeq_no(res.getString(PackageUtil.getIdentifierString(context, "cx_default_label_seqno")));
		// LabelColumn.COLUMN_NAME_LABEL
		label.setLabel_name(res.getString(PackageUtil.getIdentifierString(context, "cx_default_label")));
		// LabelColumn.COLUMN_NAME_COLOR
		String coBg = "#"
				+ Integer.toHexString(res.getColor(PackageUtil.getIdentifierColor(context, "cx_default_label")));
		// The colour int is written as unpadded hex; for example, opaque red 0xFFFF0000 becomes
		// "#ffff0000".
		label.setColor(coBg);

		return dao.insert(label);
	}
	
	/**
	 * 关闭同步服务
	 */
	public void closeSyncService()
	{
		mCalendarController.closeSyncService();
	}
	
	/**
	 * 启动同步服务
	 */
	public void startSyncService(SyncStatusHandler syncStatusHandler)
	{
		mCalendarController.startSyncService(syncStatusHandler);
	}
	
	/**
	 * 会话错误时发送广播并回调
	 */
	public void onSessionErrorCallback()
	{
		// The broadcast and the callback are independent: each one happens when its own object is
		// present.
		if(mContext != null){
			EvtLog.d(TAG, "sendSessionErrorBroadcast.");//发送会话错误广播
			Intent intent = new Intent(ACTION_SESSION_ERROR);
			mContext.sendBroadcast(intent);
		}
		
		if(mSessionErrorCallback != null)
		{
			mSessionErrorCallback.onSessionInvalid();
		}
		else
		{
			EvtLog.w(TAG, "SessionErrorCallback is null.");
		}
	}
	
	public int getTodayBacklogCount()
	{
		// Delegates to the controller field; it fails if that field was never created.
		return mCalendarController.getTodayBacklogCount();
	}
	
	
	public String getFontUrl() {
		return mFontUrl;
	}

	public void setFontUrl(String fontUrl) {
		mFontUrl = fontUrl;
	}

	public String getNotifyIconName() {
		return mNotifyIconName;
	}

	public void setNotifyIconName(String notifyIconName) {
		mNotifyIconName = notifyIconName;
	}

	/**
	 * 手动进行同步操作
	 */
	public void syncNow()
	{
		// Requests an immediate sync through the controller, which must already exist.
		mCalendarController.syncNow();
	}
}
