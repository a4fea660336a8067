/*
 * Fetches push messages through the SDK's GetPushMsg request and turns each one into a
 * notification, an in-app page launch or a browser view, then reports clicks back. setAlarm
 * registers a repeating broadcast to MsgPushReceiver with ACTION_GET_PUSHMSG. getMsg waits one
 * minute, fills in the SDK token and address, sends the request, and passes results to pushMsg,
 * which calls notifyPushMsg or excuteAndReport. A second, daily alarm with ACTION_PUSH_PUSHMSG
 * drives pushNewYearMsg, guarded by a stored flag. Static fields and local config keys carry state
 * between calls: isRunning, the next notification id, the last fetch error and the new-year flag.
 */
package com.chinamobile.mcloud.client.business.pushmsg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.setting.ReportExDealCenter;
import com.chinamobile.mcloud.client.logic.setting.db.DBReportEXUtils;
import com.chinamobile.mcloud.client.receiver.MsgPushReceiver;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.logo.LogoActivity;
import com.chinamobile.mcloud.client.ui.logo.NewLogoActivity;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.ui.setting.MarketingActivity;
import com.chinamobile.mcloud.client.ui.setting.SettingActivity;
import com.chinamobile.mcloud.client.ui.subscribtion.PublicAccountsMainActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.NumberUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.market.data.getpushmsg.GetPushMsgInput;
import com.huawei.mcs.custom.market.data.getpushmsg.GetPushMsgOutput;
import com.huawei.mcs.custom.market.data.getpushmsg.PushMsgInfo;
import com.huawei.mcs.custom.market.data.rptclickmsg.RptClickMsgInput;
import com.huawei.mcs.custom.market.request.GetPushMsg;
import com.huawei.mcs.custom.market.request.RptClickMsg;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.trans.data.UploadContentInfo;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.PcUploadFileRequestInput;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MsgPushUtil
{
    /**
     * Assigned by setAlarm to the PendingIntent built by getPendingIntent.
     */
    private static PendingIntent mPendingIntent;

    /**
     * Next notification id returned by getId; it starts at 100 and goes up by one for each fetched
     * message while the process lives.
     */
    private static int idBASE = 100;

    private static final String TAG = "MsgPushUtil";

    /**
     * Placeholder that packUrl replaces with the logged-in phone number.
     */
    public static final String URL_OLD_ACCOUNT = "#account#";

    /**
     * Placeholder that packUrl replaces with the SDK token, or with an empty string when the
     * message phone is not the current user.
     */
    public static final String URL_OLD_TOKEN = "#rcsToken#";

    /**
     * Placeholder that packUrl replaces with the literal "android".
     */
    public static final String URL_OLD_SOURCE = "#source#";

    /**
     * Action of the six-hour fetch alarm registered through getPendingIntent.
     */
    public static final String ACTION_GET_PUSHMSG = "com.chinamobile.mcloud.client.business.plugin.MsgPushUtil.getpushmsg";

    /**
     * Action of the daily new-year alarm; it shares request code 100 with the fetch alarm but has
     * a different action, so Android keeps them as two separate PendingIntents.
     */
    public static final String ACTION_PUSH_PUSHMSG = "com.chinamobile.mcloud.client.business.plugin.MsgPushUtil.pushmsg";

    /**
     * Action carried by every notification intent built in notifyPushMsg.
     */
    public static final String ACTION_PUSHMSG_CLICKED = "com.chinamobile.mcloud.client.business.plugin.MsgPushUtil.clickpushmsg";

    public static final String PUSH_PAGE_SCHEME = "page";

    /**
     * Set true when getMsg schedules a fetch and set back to false only in the GetPushMsg
     * callback, so onNetworkChange does not start a second alarm while a fetch is pending.
     */
    private static boolean isRunning = false;

    /**
     * Extra keys written by notifyPushMsg: notification id, push message id, phone and target url.
     */
    public static final String DATA_NOTIFICATION_ID = "notifyid";

    public static final String DATA_PUSH_ID = "pushmsgid";

    public static final String DATA_PUSH_PHONE = "pushphone";

    public static final String DATA_PUSH_URL = "pushurl";
    
    /**
     * Prefix of in-app page urls; the four-digit codes below are the hosts that getActionByUrl
     * maps to activities.
     */
    private static final String PUSH_PAGE_FLAG = "page://";
    private static final String PUSH_PAGE_ROOT = "0000";
    private static final String PUSH_PAGE_SHARE = "0010";
    private static final String PUSH_PAGE_BACK = "0100";
    private static final String PUSH_PAGE_SET = "0200";
    private static final String PUSH_PAGE_PUBACC = "0300";
    private static final String PUSH_PAGE_POINT_PUBACC = "0310";
    
	/**
	 * Query parameter names for the specified public-account page; getActionByUrl only uses
	 * ORIGINAL, passing the whole url under it.
	 */
	public static final String PUSH_PAGE_POINT_PUBACC_PARAM_ORIGINAL = "original";
	public static final String PUSH_PAGE_POINT_PUBACC_PARAM_PUBACC = "pubAcc";
	public static final String PUSH_PAGE_POINT_PUBACC_PARAM_CATGID = "catgID";
	public static final String PUSH_PAGE_POINT_PUBACC_PARAM_SECCATGID = "secCatgID";

	/**
	 * Host code that getActionByUrl maps to MarketingActivity.
	 */
	private static final String PUSH_PAGE_ACTIVITY = "0210";
	
	/**
	 * Runs on a new thread and posts at most one notification for each new-year stage. The stage
	 * is 0, 1 or 2 from the DateUtil checks, and it is posted only when it is higher than the
	 * stored flag. Any time before 17:00 is skipped without changing the flag.
	 */
	public static void pushNewYearMsg(final Context context)
	{
		LogUtil.i(TAG, "pushNewYearMsg" + context.getClass().getName());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Without this gate, an alarm firing early in the day would post the greeting
				// before evening.
				if(!isAfterPM5())
				{
					LogUtil.i(TAG, "pushNewYearMsg beforePM5");
					return;
				}
				String title = context.getString(R.string.app_name);
				String content = "";
				int flag = 0;
				// Picks the stage. The second-day and the out-of-range cases also cancel the daily
				// alarm, because nothing further is due after them.
				if (DateUtil.isYearEnd())
				{
					content = context.getString(R.string.newyear_end);
					flag = 0;
				}
				else if (DateUtil.isYearFirst())
				{
					content = context.getString(R.string.newyear_first);
					flag = 1;
				}
				else if (DateUtil.isYearSecond())
				{
					cancelNewYearAlarm(context);
					content = context.getString(R.string.newyear_second);
					flag = 2;
				}
				else
				{
					cancelNewYearAlarm(context);
					return;
				}
				// Example: stored flag 0 and today is stage 1, so 0 >= 1 is false, the flag
				// becomes 1 and the notification is posted. A second alarm on the same day finds 1
				// >= 1 and returns.
				if (getFlagNewYear(context) >= flag)
				{
					return;
				}
				setFlagNewYear(context, flag);
				// Fixed id 210 and null push id, phone and url; excuteAndReport opens
				// NewLogoActivity for id 210 when the user is logged in and the app is in the
				// background.
				notifyPushMsg(context, 210, title, content, null, null, null);
			}
		}).start();
	}

	/**
	 * True for hours 17 through 23 of the device's local time, using Calendar's 24-hour field.
	 */
	private static boolean isAfterPM5()
	{
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		return (hour>=17);
	}

	/**
	 * Registers the daily new-year alarm unless stage 2 has already been posted, the fixed cutoff
	 * has passed, or it is already the second day after 17:00, in which case it pushes at once.
	 */
	public static void setNewYearAlarm(Context context)
	{
		if(getFlagNewYear(context)==2)
		{
			LogUtil.d(TAG, "getFlagNewYear(context)==2");
			return;
		}
		Calendar calendar = Calendar.getInstance();
		long now = calendar.getTimeInMillis();
		// Calendar months are zero-based. Only year, month and day are replaced, so the current
		// time of day is kept for this comparison.
		calendar.set(2016, 1, 10);
		if (now >= calendar.getTimeInMillis())
		{
			LogUtil.i(TAG, "now>=chusan");
			return;
		}
		if(DateUtil.isYearSecond() && isAfterPM5())
		{
			LogUtil.i(TAG, "(DateUtil.isYearSecond()&&isAfterChuerPM5())");
			pushNewYearMsg(context);
			return;
		}
		// First trigger at 17:00 on a fixed day. If that moment is already past, AlarmManager
		// fires the repeating alarm right away and then once a day.
		calendar.set(2016, 1, 7,17,0);
		long timeToPush = calendar.getTimeInMillis();
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Must match the intent in cancelNewYearAlarm exactly (action, class, request code) so
		// that the cancel finds this alarm.
		Intent intent = new Intent(ACTION_PUSH_PUSHMSG);
		intent.setClass(context.getApplicationContext(), MsgPushReceiver.class);
		final PendingIntent pIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), 100, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 1000 * 60 * 60 * 24 = 86,400,000 ms, one day between repeats.
		long interTime = 1000*60*60*24;
		manager.setRepeating(AlarmManager.RTC_WAKEUP, timeToPush, interTime,
				pIntent);
	}
	
	/**
	 * Rebuilds the same broadcast PendingIntent as setNewYearAlarm; AlarmManager.cancel matches on
	 * an equal intent, so this removes that alarm.
	 */
	private static void cancelNewYearAlarm(Context context)
	{
		LogUtil.i(TAG, "cancelNewYearAlarm");
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ACTION_PUSH_PUSHMSG);
		intent.setClass(context.getApplicationContext(), MsgPushReceiver.class);
		final PendingIntent pIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), 100, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		manager.cancel(pIntent);
	}

	/**
	 * Entry point for the periodic fetch. Calling it again re-registers the same PendingIntent, so
	 * AlarmManager replaces the earlier schedule instead of adding another.
	 */
	public static void startMsgPushTask(Context context)
	{
		setAlarm(context);
		LogUtil.i(TAG, "startMsgPushTask:"+context.getClass().getName());
	}
	
	private static void setAlarm(Context context)
    {
        Date date = new Date();
        long now = date.getTime();
        // 1000 * 60 * 60 * 6 = 21,600,000 ms. The first broadcast comes six hours after now, then
        // every six hours.
        long interTime = 1000 * 60 * 60 * 6;// 6H
        long timeToPush = now + interTime;
        AlarmManager manager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        mPendingIntent = getPendingIntent(context);
        manager.setRepeating(AlarmManager.RTC_WAKEUP, timeToPush, interTime,
                mPendingIntent);
        LogUtil.i(TAG, "ACTION_SET_PUSHMSG:"
                + SimpleDateFormat.getTimeInstance().format(
                        new Date(timeToPush)) + "@interTime:" + interTime);
    }

	/**
	 * Stores the highest new-year stage already posted (0, 1 or 2).
	 */
	private static void setFlagNewYear(final Context context, int flag)
	{
		ConfigUtil.LocalConfigUtil.putInt(context,
				"newyear_2016_for_pushmsg", flag);
	}

	/**
	 * Returns -1 when nothing has been stored, so stage 0 still counts as new the first time.
	 */
	private static int getFlagNewYear(final Context context)
	{
		return ConfigUtil.LocalConfigUtil.getInt(context,
				"newyear_2016_for_pushmsg", -1);
	}
    
    /**
     * Broadcast to MsgPushReceiver with ACTION_GET_PUSHMSG and request code 100.
     * FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent and updates its extras.
     */
    private static PendingIntent getPendingIntent(Context context)
    {
        Intent intent = new Intent(ACTION_GET_PUSHMSG);
        intent.setClass(context.getApplicationContext(), MsgPushReceiver.class);
        final PendingIntent pIntent = PendingIntent.getBroadcast(
                context.getApplicationContext(), 100, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pIntent;
    }

    /**
     * Restarts the fetch alarm when the last GetPushMsg did not succeed and the network is now
     * available; it does nothing while a fetch is pending.
     */
    public static void onNetworkChange(Context context)
    {
        if(isRunning)
        {
            LogUtil.i(TAG, "onNetworkChange:Running");
            return;
        }
        boolean getError = getLastNetError(context);
        boolean checkNet = NetworkUtil.checkNetwork(context);
        LogUtil.i(TAG, "getError:" + getError + "--checkNet:" + checkNet);
        if (getError && checkNet)
        {
            startMsgPushTask(context);
        }
    }

    /**
     * True when the last GetPushMsg callback reported any event other than success; false when
     * nothing has been stored yet.
     */
    private static boolean getLastNetError(Context context)
    {
        return ConfigUtil.LocalConfigUtil.getBoolean(context,
                "neterror_for_pushmsg", false);
    }

    private static void putLastNetError(Context context, boolean error)
    {
        ConfigUtil.LocalConfigUtil.putBoolean(context, "neterror_for_pushmsg",
                error);
    }

    /**
     * Sets isRunning, then runs the fetch once on a Timer thread after 60,000 ms. The callback
     * records success or error, passes any messages to pushMsg, clears isRunning and shuts the
     * timer down.
     */
    public static void getMsg(final Context c)
    {
        LogUtil.i(TAG, "getMsg");
        isRunning = true;
        final Timer getMsgTimer = new Timer();
        getMsgTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                LogUtil.i(TAG, "getMsg run");
                // The phone number is read once on the timer thread. The same value is used as the
                // request account and is passed on to pushMsg for the click reports.
                final String phone = ConfigUtil.getPhoneNumber(c);
                final GetPushMsg mGetPushMsg = new GetPushMsg(c,
                        new McsCallback()
                        {
                            @Override
                            public int mcsCallback(Object arg0,
                                    McsRequest request, McsEvent event,
                                    McsParam arg3)
                            {
                                isRunning = false;
                                LogUtil.i(TAG, "mGetPushMsg mcsCallback:"
                                        + event);
                                // Only a success event for a GetPushMsg request counts. An empty
                                // or missing message list still counts as success and clears the
                                // error flag.
                                if (event == McsEvent.success
                                        && request instanceof GetPushMsg)
                                {
                                    List<PushMsgInfo> messages = new ArrayList<>();
                                    if (request != null)
                                    {
                                        GetPushMsgOutput output = ((GetPushMsg) request).output;
                                        if (output != null)
                                        {
                                            messages = output.pushMsgInfos;
                                            if (messages != null
                                                    && messages.size() > 0)
                                            {
                                                pushMsg(c, messages, phone);
                                            }
                                        }
                                    }
                                    putLastNetError(c, false);
                                } else
                                {
                                    // Any failure is stored so that onNetworkChange can re-arm the
                                    // alarm when connectivity returns.
                                    putLastNetError(c, true);
                                }
                                // The Timer was only used for a single delayed run; cancelling it
                                // here ends its background thread.
                                getMsgTimer.cancel();
                                getMsgTimer.purge();
                                return 0;
                            }
                        });
                // The SDK token and market address are filled in before send so that the request
                // has credentials and an endpoint, even if nothing else has set them.
                setSdkToken(c);
                setSdkAddr(c);
                mGetPushMsg.input = new GetPushMsgInput();
                mGetPushMsg.input.account = phone;
                mGetPushMsg.send();
            }
        }, 1000 * 60 * 1);
    }

    /**
     * Handles each message by msgType: 1 goes to the root page and also starts an upload, 3 goes
     * to public accounts, 0 uses the message's own url. Other types are ignored, but they still
     * use up an id.
     */
    private static void pushMsg(Context context, List<PushMsgInfo> msgs,
            String phone)
    {
        LogUtil.d(TAG, "pushMsg:");
        if (msgs == null || msgs.isEmpty())
        {
            return;
        }
        for (PushMsgInfo msg : msgs)
        {
            // Taken before the type check, so ids are unique within one process.
            int id = getId();
            int msgType = msg.msgType;
            if (msgType == 1)
            {
                LogUtil.d(TAG, "pushMsg:1");
                // In the foreground the root page opens directly and the click is reported at
                // once. In the background a notification is posted instead. In both cases an
                // upload is started and recorded.
                if (ActivityUtil.isReception(context))
                {
                    excuteAndReport(context, id, msg.pushMsgId, phone, PUSH_PAGE_FLAG+PUSH_PAGE_ROOT);
                    // 触发上传任务
                    uploadByMsg(context, getUploadCallBack(context));
                    // 上传 推送上传
                    recordUploadByPushMsg(context);
                } else
                {
                    notifyPushMsg(context, id, msg.title, msg.content,
                            msg.pushMsgId, phone, PUSH_PAGE_FLAG + PUSH_PAGE_ROOT);
                    // 触发上传任务
                    uploadByMsg(context, getUploadCallBack(context));
                    // 上传 推送上传
                    recordUploadByPushMsg(context);
                }
            } else if (msgType == 3)
            {
                LogUtil.d(TAG, "pushMsg:3");
                // With no url the target is the public-accounts home. A per-phone local flag is
                // set, and the app either notifies (background) or opens right away (foreground).
                if(StringUtils.isEmpty(msg.url)){
                	ConfigUtil.LocalConfigUtil.putBoolean(context, "is_push_subscribe"+ConfigUtil.getPhoneNumber(context), true);
                	if(!ActivityUtil.isReception(context))
                	{
                        notifyPushMsg(context, id, msg.title, msg.content, msg.pushMsgId, phone, PUSH_PAGE_FLAG + PUSH_PAGE_PUBACC);
                    }
                    else
                    {
                        // Passing a null url sends excuteAndReport down its empty-url branch,
                        // which opens nothing when the user is logged in and the app is in the
                        // foreground, but still reports the click.
                        excuteAndReport(context, id, msg.pushMsgId, phone, null);
                    }
                } else {
                	if(!StringUtils.isEmpty(msg.url)) {
                        LogUtil.d(TAG, "促订阅消息,推送到指定订阅号内容:" + msg.url);
                        ConfigUtil.LocalConfigUtil.putBoolean(context, "is_push_subscribe"+ConfigUtil.getPhoneNumber(context), true);
                        // With a url, the notification is posted whether or not the app is in the
                        // foreground.
                        notifyPushMsg(context, id, msg.title, msg.content, msg.pushMsgId, phone, msg.url);
                    }
                }
            }else if (msgType == 0) {
            	LogUtil.d(TAG, "pushMsg:2");
            	notifyPushMsg(context, id, msg.title, msg.content, msg.pushMsgId, phone, msg.url);
            }
        }
    }

    public static Intent getActionByUrl(Context context, String url)
    {
    	if (StringUtils.isEmpty(url))
    		return null;
    	Uri mUri = Uri.parse(url);
    	String mScheme = mUri.getScheme();
    	String mHost = mUri.getHost();
    	if (!PUSH_PAGE_SCHEME.equals(mScheme))
    	{
    		return null;
    	}
    	Intent intent = null;
    	if (PUSH_PAGE_ROOT.equals(mHost))
    	{
    		// 首页
    		intent = new Intent(context, MenuActivity.class);
    		intent.putExtra("extra_open_root_page", true);
    	}
    	else if (PUSH_PAGE_ACTIVITY.equals(mHost))
    	{
    		// 活动页
    		intent = new Intent(context, MarketingActivity.class);
    		intent.putExtra("extra_open_found_page", true);
    	}
    	else if (PUSH_PAGE_SHARE.equals(mHost))
    	{
    		// 分享页
    		intent = new Intent(context, MenuActivity.class);
    		intent.putExtra("extra_open_main_page", true);
    	}
    	else if (PUSH_PAGE_BACK.equals(mHost))
    	{
    		// 备份页
    		intent = new Intent(context, MenuActivity.class);
    		intent.putExtra("extra_open_myphone_page", true);
    	}
    	else if (PUSH_PAGE_SET.equals(mHost))
    	{
    		// 设置页
    		intent = new Intent(context, SettingActivity.class);
    	}
    	else if (PUSH_PAGE_PUBACC.equals(mHost))
    	{
    		// 订阅号 首页
    		intent = new Intent(context, PublicAccountsMainActivity.class);
    	}
    	else if (PUSH_PAGE_POINT_PUBACC.equals(mHost))
    	{
    		// 指定订阅号
    		intent = new Intent(context, MenuActivity.class);
    		intent.putExtra("extra_open_subscribe_page", true);
    		// The whole url is passed on unparsed, so the receiving page has to read pubAcc and
    		// the other parameters itself.
    		intent.putExtra(MsgPushUtil.PUSH_PAGE_POINT_PUBACC_PARAM_ORIGINAL, url);
    	}
    	return intent;
    }
    
    
    /**
     * Post-increment: the first call returns 100 and the next one 101.
     */
    private static int getId()
    {
        return idBASE++;
    }

    /**
     * The notification carries a broadcast intent with ACTION_PUSHMSG_CLICKED and no target class,
     * plus the notification id, push id, phone and url as extras, so the click handler can call
     * excuteAndReport later.
     */
    public static void notifyPushMsg(Context context, int id, String title,
            String content, String pushId, String phone, String url)
    {
        Intent intent = new Intent(ACTION_PUSHMSG_CLICKED);
        intent.putExtra(DATA_NOTIFICATION_ID, id);
        intent.putExtra(DATA_PUSH_ID, pushId);
        intent.putExtra(DATA_PUSH_PHONE, phone);
        intent.putExtra(DATA_PUSH_URL, url);
        NotificationHelper.notify(context, id, title, content, title, intent,
                1 << 4, 1 << 1, 1 << 1);
    }

    public static void excuteAndReport(final Context c, final int notifyId,
            final String msgid, final String phone,final String oldurl)
    {
        // 打开指定页面,url为空打开首页
    	LogUtil.d(TAG, "excuteAndReport:"+msgid);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
            	Intent intent = new Intent();
            	// Starting an activity from a non-activity context on a background thread needs
            	// FLAG_ACTIVITY_NEW_TASK.
            	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                boolean s = true;
                if(oldurl==null||oldurl.length()==0)
                {
                	if(GlobalConfig.getInstance().isLogined(c))
                	{
                		if(ActivityUtil.isReception(c))
                		{
                			// When the user is logged in and the app is already in the foreground,
                			// nothing is launched; only the report below runs.
                			s=false;
                		}
                		else
                		{
                			// Id 210 is the fixed id used by pushNewYearMsg.
                			if(notifyId == 210)
                			{
                				intent.setClass(c, NewLogoActivity.class);
                			}
                			else
                			{
            				    intent.setClass(c, MenuActivity.class);
                			}
                		}
                	}
                	else
                	{
    				    intent.setClass(c, LogoActivity.class);
                	}
                	intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }
                else if(oldurl.contains(PUSH_PAGE_FLAG))
        		{
        			if(GlobalConfig.getInstance().isLogined(c))
        			{
        				//标记MenuActivity启动
        				ConfigUtil.setLastLaunchUrl(c, oldurl);
        				intent.setClass(c, MenuActivity.class);
        				intent.putExtra("extra_check_launch_params", true);
        				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			}
        			else
        			{
        				intent.setClass(c, LogoActivity.class);
        				intent.putExtra("extra_open_push_set_page", oldurl);
        			}
        			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        		}
        		else
        		{
        			// External urls have their placeholders filled in and open through
        			// ACTION_VIEW.
        			String packedUrl = packUrl(c, oldurl, phone);
        			intent.setAction(Intent.ACTION_VIEW);
        			intent.setData(Uri.parse(packedUrl));
        		}
                // s is false only in the logged-in, foreground, empty-url case.
                if(s)
                {
                	c.startActivity(intent);
                }
                // Without a message id and phone there is nothing to report, so neither the click
                // request nor the click record is sent.
                if (msgid == null || phone == null)
                {
                    LogUtil.i(TAG, "if(msgid==null||phone==null)");
                    return;
                }
                // The report callback ignores the outcome, so a failed click report is neither
                // retried nor logged.
                RptClickMsg mRptClickMsg = new RptClickMsg(c, new McsCallback()
                {
                    @Override
                    public int mcsCallback(Object arg0, McsRequest request,
                            McsEvent event, McsParam arg3)
                    {
                        return 0;
                    }
                });
                setSdkToken(c);
                setSdkAddr(c);
                mRptClickMsg.input = new RptClickMsgInput();
                mRptClickMsg.input.account = phone;
                mRptClickMsg.input.msgInfoId = msgid;
                mRptClickMsg.send();
                // Writes a local click record after the report request has been sent.
                recordClickMsg(c);
            }
        }).start();

    }
    
    /**
     * Replaces the first occurrence of each placeholder. The token is filled in only when the
     * message phone equals the current user. Example: "a=#account#&t=#rcsToken#&s=#source#" for
     * user P becomes "a=P&t=<token>&s=android".
     */
    private static String packUrl(Context c, String oldurl, String phone){
    	String source = URL_OLD_SOURCE;
    	String account = URL_OLD_ACCOUNT;
    	String rcsToken = URL_OLD_TOKEN;
    	String user = ConfigUtil.getPhoneNumber(c);
    	String token = "";
    	if(phone != null && user != null && phone.equals(user)){
    		token = getTokenForPush();
    	}
    	// replaceFirst treats its arguments as regular expressions; the three placeholders contain
    	// no special characters.
    	oldurl = oldurl.replaceFirst(source, "android");
    	oldurl = oldurl.replaceFirst(account, user);
    	oldurl = oldurl.replaceFirst(rcsToken, token);
    	LogUtil.i(TAG, "packUrl");
    	return oldurl;
    }
    /**
     * 令牌为空时，设置拉取推送消息使用的令牌和帐号
     * 
     * @param c
     *            context
     */
    private static void setSdkToken(Context c)
    {
        // Acts only when the SDK has no token. It then writes the value of getTokenForPush
        // together with the current phone number as the account.
        String token = McsConfig.get("user_token");
        if (token == null || token.length() == 0)
        {
            McsConfig.setString("user_token",  getTokenForPush());
            McsConfig.setString("user_account",  ConfigUtil.getPhoneNumber(c));
            LogUtil.i(TAG, "setToken no:"+ConfigUtil.getPhoneNumber(c));
        }
    }
    
    private static String getTokenForPush(){
    	return McsConfig.get("user_token");
    }

    private static void setSdkAddr(Context c)
    {
        // Chooses the market address in order: the SDK's own value, then the locally saved
        // addr_for_pushmsg, then a built-in default. Only the first of these that is not empty is
        // used.
        String addr = McsConfig.get("Info_marketurl");
        if (addr == null || addr.length() == 0)
        {
            addr = getAddrForPush(c);
            if (addr == null || addr.length() <= 0)
            {
            	McsConfig.setString("Info_marketurl",
            			"http://market.example");
            } else
            {
            	McsConfig.setString("Info_marketurl", addr);
            }
            LogUtil.i(TAG,
                    "setaddr after:" + McsConfig.get("Info_marketurl"));
        } else
        {
            LogUtil.i(TAG, "setaddr: not null");
        }
    }

    private static String getAddrForPush(Context c)
    {
        String addr = ConfigUtil.LocalConfigUtil.getString(c,
                "addr_for_pushmsg", "");
        return addr;
    }
    
    /**
     * 随机选取一个文件信息发起上传请求。
     * @param c
     *            context
     * @param callback
     *            回调函数
     */
    public static void uploadByMsg(Context c, McsCallback callback)
    {
        // Starts an upload request for one file picked at random from the fixed list in
        // getContentInfoList, into a fixed parent catalog, under the current phone number.
        String account = ConfigUtil.getPhoneNumber(c);
        // nextInt(10) returns 0 through 9, and each value has its own case.
        int fileIndex = NumberUtils.getRandom().nextInt(10);
        UploadContentInfo[] infos = getContentInfoList(fileIndex);
        UploadContentInfoRequest request = new UploadContentInfoRequest(c, callback);
        request.input = new PcUploadFileRequestInput();
        request.input.ownerMSISDN = account;
        // 文件夹ID
        request.input.parentCatalogID = "00019700101000000074";
        request.input.uploadContentList = infos;
        // The array always has one element, so the file count is 1 and the total size equals that
        // file's size. Example: index 6 gives 366452 for both.
        request.input.fileCount=infos.length;
        request.input.totalSize = infos[0].contentSize;
        request.input.newCatalogName = "";
        request.send();
    }
    
    /**
     * Builds a one-element upload list with the name, digest and size for the chosen index.
     * Indexes 0, 1 and any value outside 0 to 9 give the same entry.
     */
    private static  UploadContentInfo[] getContentInfoList(int fileindex){
    	UploadContentInfo info = new UploadContentInfo();
    	switch (fileindex) {
		case 0:
	    	info.contentName = "1.6M.mp4";
	    	info.digest = "80D75CAC3B05B1F1BAD09BC8CB1D4F01";
	    	info.contentSize = 1685352;
			break;
		case 1:
	    	info.contentName = "1.6M.mp4";
	    	info.digest = "80D75CAC3B05B1F1BAD09BC8CB1D4F01";
	    	info.contentSize = 1685352;
			break;
		case 2:
	    	info.contentName = "2.2M.mp4";
	    	info.digest = "CDB7641D8F78D36D23F81762FEFCE28D";
	    	info.contentSize =2262005;
	    	break;
		case 3:
	    	info.contentName = "2.3M图片.JPG ";
	    	info.digest = "B6D96866437E6D0D99C28375C37B14C4";
	    	info.contentSize =2416832;
	    	break;
		case 4:
	    	info.contentName = "2.jpg";
	    	info.digest = "E2CE30525DC2E7048664E34AB403917C";
	    	info.contentSize =1199026;
	    	break;
		case 5:
	    	info.contentName = "3.png";
	    	info.digest = "865E2DA54E2F545541A1167396AD7281";
	    	info.contentSize =1620787;
	    	break;
		case 6:
	    	info.contentName = "4.png";
	    	info.digest = "D23A1C9C5EA1DF71CF89E08F273E0C87";
	    	info.contentSize =366452;
	    	break;
		case 7:
	    	info.contentName = "5.6M视频.mp4";
	    	info.digest = "41CA939DD7AF1078BB2A65E4723EB443";
	    	info.contentSize =5803883;
	    	break;
		case 8:
	    	info.contentName = "5M.mov";
	    	info.digest = "78791D4A02B92B813BE125F26FB8A3E4";
	    	info.contentSize =5176527;
	    	break;
		case 9:
	    	info.contentName = "7.6M.mov";
	    	info.digest = "456CF999CF14F892DA5A8A1AF357A68E";
	    	info.contentSize =7812912;
	    	break;
		default:
	    	info.contentName = "1.6M.mp4";
	    	info.digest = "80D75CAC3B05B1F1BAD09BC8CB1D4F01";
	    	info.contentSize = 1685352;
			break;
		}
    	return new UploadContentInfo[]{info};
    }

    /**
     * 上传任务回调方法
     * 
     * @param c
     * @return mcscallback
     */
    public static McsCallback getUploadCallBack(final Context c)
    {
        // Records the upload result as a status value: 0 for success with resultCode 0, 1 for a
        // socket error, 2 for anything else. All three go in with the same task type and the
        // current phone number. The 1 and 2 cases also call noticeDBChange.
        return new McsCallback()
        {

            @Override
            public int mcsCallback(Object arg0, McsRequest request,
                    McsEvent event, McsParam arg3)
            {
                if (event == McsEvent.success)
                {
                    // 上传成功
                    UploadContentInfoRequest uploadRequest = (UploadContentInfoRequest) request;
                    // The cast assumes the callback is only attached to UploadContentInfoRequest,
                    // as uploadByMsg does.
                    if (uploadRequest.output.resultCode == 0)
                    {
                        // 上传成功，正常结果
                        DBReportEXUtils.insertReportEXTask(c,
                                3, System
                                        .currentTimeMillis(),
                                0, ConfigUtil
                                        .getPhoneNumber(c));
                    } else
                    {
                        // 上传出错
                        DBReportEXUtils.insertReportEXTask(c,
                                3, System
                                        .currentTimeMillis(),
                                2, ConfigUtil
                                        .getPhoneNumber(c));
                        // The clean-success branch does not call noticeDBChange; the error
                        // branches do.
                        ReportExDealCenter.getInstance().noticeDBChange(c);
                    }
                } else
                {
                    // 区分无网络和其他错误
                    if (request.result.mcsError != null
                            && request.result.mcsError == McsError.SocketError)
                    {
                        // 无网络
                        DBReportEXUtils.insertReportEXTask(c,
                                3, System
                                        .currentTimeMillis(),
                                1, ConfigUtil
                                        .getPhoneNumber(c));
                        // A socket error is stored apart from other failures, so no-network cases
                        // can be told apart later.
                        ReportExDealCenter.getInstance().noticeDBChange(c);
                    } else
                    {
                        DBReportEXUtils.insertReportEXTask(c,
                                3, System
                                        .currentTimeMillis(),
                                2, ConfigUtil
                                        .getPhoneNumber(c));
                        ReportExDealCenter.getInstance().noticeDBChange(c);
                    }
                }
                return 0;
            }
        };
    }
    
    /**
     * 上传 推送上传
     * 
     * @param c
     *            context
     */
    private static void recordUploadByPushMsg(Context c)
    {
        // Finishes the record package stored under this key, marking the upload started by a push
        // message.
        RecordPackage mRecordPackage = RecordPackageUtils.getInstance().get(
                "AC.NF.Upload");
        mRecordPackage.finishSimple(c, true);
    }
    
    
    /**
     * 记录点击推送消息记录
     * 
     * @param context
     *            context
     */
    private static void recordClickMsg(Context context)
    {
        // Gets the record package for this key, fills in the default fields and the extra value
        // "3", then finishes it.
        RecordPackage rp = RecordPackageUtils.getInstance().get(
                "30300901");
        rp.builder().setDefault(context).setOther("3");
        rp.finish(true);
        LogUtil.d(TAG, "Open mCloud by push msg record success.");
    }
}
