/*
 * Holds app-wide constants plus mutable static settings that init(Context) overwrites at startup
 * from configuration values read through PackageUtil. It also fills in the shared ConstantSet
 * database path and the EvtLog switches. Until init runs, fields such as PAGE_SIZE keep their
 * declared or default values, so callers that read them must come after it. init assigns fields
 * one after another inside a single try block, so a failure leaves every later field at its
 * earlier value.
 */
package cn.evledex.calendar.data;

import android.content.Context;

import cn.evledex.library.data.ConstantSet;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.PackageUtil;

/**
 * 数据常量
 */
public class Constants {

	private static final String TAG = "Constants";
	
	/**
	 * Starts as RELEASE and is replaced in init by the configured mode name; it stays RELEASE if
	 * init fails before that step.
	 */
	public static Mode USE_SERVER_MODE = Mode.RELEASE;
	
	public static boolean USE_TOKEN_LOGIN = true;
	
	/**认证类型*/
	public static AuthType AUTH_TYPE = AuthType.YYJ;
	
	/**批处理基数*/
	public static int BATCH_BASE_NUMBER = 200;
	
	/**字符集*/
	public static final String CHARSET_NETWORK = "UTF-8";
	
	/**默认分页取值个数*/
	public static int PAGE_SIZE;
	
	/**
	 * Consecutive codes 0x10000 to 0x10002, that is 65536 to 65538, none equal to
	 * MSG_COUNT_REFRESH (100).
	 */
	public static final int MSG_LOGIN_SUCCEED = 0x10000; 
	
	public static final int MSG_LOGIN_FAILURED = 0x10001;
	
	public static final int MSG_USER_CHANGED = 0x10002;
	
	public static final int MSG_COUNT_REFRESH = 100;
	
	/**账号类型*/
	public enum AuthType {
		YYJ,
		CY,
		PE,
		THINKMAIL
	}
	
	/**是否有本地提醒*/
	public static boolean HAS_LOCAL_REMINDER = false;
	
	public static final int ENABLE = 1;
	public static final int DISABLE = 0;
	
	/**
	 * 30,600,000 ms equals 8.5 hours (30600000 / 3600000).
	 */
	public static final long ALLDAY_ALARM_OFFSET = 30600000L;
	
	/**
	 * 数据类型（1表示系统日历，2表示用户自定义日历，3表示用户共享日历，
	 * 4表示用户订阅日历，这是互斥字段，表示一条记录属于以上一种。）
	 */
	public static final int CALENDAR_TYPE_SYS = 1;
	public static final int CALENDAR_TYPE_USER = 2;
	public static final int CALENDAR_TYPE_SHARE = 3;
	public static final int CALENDAR_TYPE_SUBSCRIBED = 4;
	/**
	 * 0 lies outside the 1 to 4 range of the type values above.
	 */
	public static final int CALENDAR_TYPE_DEF = 0;
	
	/**
	 * 事件提醒生效的间隔时间<br>
	 * INTERVAL_DISPOSABLE一次性提醒<br>
	 * INTERVAL_DAY表示一天<br>
	 * INTERVAL_WEEK表示一周<br>
	 * INTERVAL_MONTH表示一月<br>
	 * INTERVAL_YEAR表示一年
	 */
	public static int INTERVAL_DISPOSABLE = 0;
	/**
	 * Interval codes jump from 0 straight to 3; these and the REMINDER values below are non-final,
	 * so any code can reassign them at runtime.
	 */
	public static int INTERVAL_DAY = 3;
	public static int INTERVAL_WEEK = 4;
	public static int INTERVAL_MONTH = 5;
	public static int INTERVAL_YEAR = 6;
	public static String INTERVAL_MONTH_CALENDARTYPE = "11";
	
	/**
	 * 提前提醒
	 */
	public static int REMINDER_MINUTE = 0;
	public static int REMINDER_HOUR = 1;
	public static int REMINDER_DAY = 2;
	public static int REMINDER_WEEK = 3;
	public static int REMINDER_MONTH = 4;
	
	public enum Mode{DEBUG,TEST,RELEASE}
	
	/** XML响应code成功 **/
	public static final int XML_SUCCESS_CODE = 0;
	
	/** mobclickagent是否可用 */
	public static final boolean UMENG_MOBCLICKAGENT_ENABLE = true;
	
	/** mobclickagent是否可用 */
	public static final boolean MOBILE_MOBCLICKAGENT_ENABLE = true;
	
	public static final String UM_ACTION_DETAIL_FROM_NOTIFICATION = "um_action_detail_from_notification";
	
	/** Notification:点击事件的Action前缀 */
	public static final String CLICK_ACTION = "cx_";
	
	/** 日历：点击事件的Action前缀 */
	public static final String EVENT_USAGE_ACTION = "cx_";
	
	public static final String FREQUENCY_ONCE_STR = "";
	  
	public static final String FREQUENCY_DAILY_STR = "DAILY";

	public static final String FREQUENCY_WEEKLY_STR = "WEEKLY";

	public static final String FREQUENCY_MONTHLY_STR = "MONTHLY";
	  
	public static final String FREQUENCY_YEARLY_STR = "YEARLY";
	
	
	/**
	 * Attendee reply codes use the same 0, 1, 2 values as the STATUS_PROCESS_INVITE constants
	 * further down.
	 */
	public static int ATTENDEES_INVITE_NOT_FEEDBACK = 0;
	public static int ATTENDEES_INVITE_ACCEPT = 1;
	public static int ATTENDEES_INVITE_REFUSE = 2;
	
	/** 提醒：点击事件的Action前缀 */
	public static final String REMIND_USAGE_ACTION = "cx_";
	
	/** 提醒方式： 0邮件*/
	public final static int MOB_REMIND_USAGE_ACTION_EMAIL = 0;
	/** 提醒方式： 1短信*/
	public final static int MOB_REMIND_USAGE_ACTION_SMS = 1;
	
	/** Start:点击事件，分别对应到action中 */
	public final static int MOB_CLICK_ACTION_TODAY = 0;
	public final static int MOB_CLICK_ACTION_MESSAGEBOX = 1;
	public final static int MOB_CLICK_ACTION_ADDEVENT = 2;
	public final static int MOB_CLICK_ACTION_EVENTDETAIL = 3;
	/** End */

	/** Start:点击菜单Menu事件，分别对应到action中 */
	public final static int MOB_CALENDAR_USAGE_ACTION_ADDEVENT = 0;
	public final static int MOB_CALENDAR_USAGE_ACTION_EDITEVENT = 1;
	public final static int MOB_CALENDAR_USAGE_ACTION_DELEVENT = 2;
	public final static int MOB_CALENDAR_USAGE_ACTION_ADDATTENDEES = 3;
	public final static int MOB_CALENDAR_USAGE_ACTION_SELECTCONTACTS = 4;
	/** End */
	
	public static final int TYPE_WHITE_LIST = 1;
	public static final int TYPE_BLACK_LIST = 2;
	
	/**操作接收到邮件结果默认对应的标签seqNo*/
	public static final int DEFAULT_LEBEL_SEQNO = 10;
	/**系统默认的标签最大seqno*/
	public static final int MAX_SYSTEM_LEBEL_SEQNO = 1000;
	/**
	 * 配置文件路径
	 */
	public static final String CONFIGFILE_PATH = "/assets/config.prop";
	
	public static final int ACTION_ALARM_START_ALARM = 1;
	public static final int ACTION_ALARM_START = 2;
	
	/** 同步服务 **/
	public static final String ACTION_SYNC = "cn.evledex.calendar.action.SYNC_SERVICE";
	
	/** 闹钟 **/
	public static final String ACTION_ALARM = "cn.evledex.calendar.action.SYNC_ALARM";
	public static final String ACTION_ALARM_EXTRA_OPR = "alarm_opr";
	
	public static final String ACTION_LABEL_CHANGED = "cn.evledex.calendar.LABEL_CHANGED";
	public static final String ACTION_EVENT_CHANGED = "cn.evledex.calendar.EVENT_CHANGED";
	
	/**
	 * 30 * 60 * 1000 is computed in int as 1,800,000 ms (thirty minutes), well within int range,
	 * then widened to long.
	 */
	public static final long SERVICE_WORKER_GRACE_PERIOD = 30 * 60 * 1000;
	/**  解决重复点击,点击间隔避免的毫秒数 */
	public static final int MIN_CLICK_DELAY_TIME = 300;
	
	public static final int STATUS_PROCESS_INVITE_NOT_FEEDBACK = 0;
	public static final int STATUS_PROCESS_INVITE_ACCEPT = 1;
	public static final int STATUS_PROCESS_INVITE_REFUSE = 2;
	
	public static void init(Context context) {
		// The database path is built as data/data/, then the package name, then /databases/, then
		// ConstantSet.DATABASE_NAME; for a package named p it reads data/data/p/databases/
		// followed by the name.
		try {
			// init ConstantSet fields
			ConstantSet.DATABASE_PATH = new StringBuilder("data/data/")
					.append(context.getPackageName()).append("/databases/")
					.append(ConstantSet.DATABASE_NAME).toString();

			ConstantSet.IS_DEVELOPING = PackageUtil.getConfigBoolean("is_developing");

			EvtLog.d(TAG, ConstantSet.DATABASE_PATH);
			// PAGE_SIZE stays 0 until this line runs, so an exception from the earlier config read
			// leaves paging at size 0.
			PAGE_SIZE = 20;
			USE_TOKEN_LOGIN = PackageUtil.getConfigBoolean("use_token_login");
			HAS_LOCAL_REMINDER = PackageUtil.getConfigBoolean("has_local_reminder"); 
			// Enum.valueOf needs the exact name DEBUG, TEST or RELEASE; any other string throws
			// IllegalArgumentException and a null name throws NullPointerException, which jumps to
			// the catch and skips both log switches below.
			USE_SERVER_MODE = Enum.valueOf(Mode.class, PackageUtil.getConfigString("use_server_mode")); 
			
			EvtLog.IS_DEBUG_LOGGABLE = PackageUtil.getConfigBoolean("debug_log_enable");
			EvtLog.IS_ERROR_LOGGABLE = PackageUtil.getConfigBoolean("error_log_enable");
			
		} catch (Exception e) {
			// Exceptions are only logged as a warning, so init never throws to its caller and
			// startup continues with partly updated settings.
			EvtLog.w(TAG, e);
		}
	}
}
