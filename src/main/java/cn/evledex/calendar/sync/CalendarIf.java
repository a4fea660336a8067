/*
 * Two-way sync of one account's calendar events and labels with the server, driven by a SyncJob
 * that is checked between steps so a stopped job ends the work early. doLogin sends a token or
 * password login, and its listener saves the account and restarts the job's sync. doSyncCalendar
 * pushes local rows in a fixed order (new, deleted, changed) through the CalendarProxy, then pulls
 * server changes page by page from the stored sync timestamp. Each request has a receiver listener
 * that writes the server's answer back to the local database, or records a failure in
 * mSyncStateCode, which the sync methods return. Pulled deletions and updates are matched by gid
 * against a gid-to-row-id map built from the local rows before the push.
 */
package cn.evledex.calendar.sync;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.evledex.calendar.app.CalendarController;
import cn.evledex.calendar.app.CalendarProxy;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.app.defaultCalendar.ProtogenicCalendarSyncManager;
import cn.evledex.calendar.app.defaultCalendar.listener.EventDetailListener;
import cn.evledex.calendar.app.defaultCalendar.listener.EventSyncListener;
import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.database.dao.AttendeesDao;
import cn.evledex.calendar.database.dao.LabelDao;
import cn.evledex.calendar.database.dao.VEventDao;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.framework.net.AEntity;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.entity.AddCalendarEntity;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.CancelInvitedEntity;
import cn.evledex.calendar.net.entity.DelCalendarEntity;
import cn.evledex.calendar.net.entity.LabelsEntity;
import cn.evledex.calendar.net.entity.LoginEntity;
import cn.evledex.calendar.net.entity.LoginEntityV2;
import cn.evledex.calendar.net.entity.RecentCalendarListEntity;
import cn.evledex.calendar.net.entity.SetRemindEntity;
import cn.evledex.calendar.net.entity.UpdateCalendarEntity;
import cn.evledex.calendar.net.model.request.CancelInvitedRequest;
import cn.evledex.calendar.net.model.request.DelCalendarRequest;
import cn.evledex.calendar.net.model.request.LabelsRequest;
import cn.evledex.calendar.net.model.request.LoginRequest;
import cn.evledex.calendar.net.model.request.RecentCalendarListRequest;
import cn.evledex.calendar.net.model.response.AddCalendarResponse;
import cn.evledex.calendar.net.model.response.CalendarListResponse;
import cn.evledex.calendar.net.model.response.LabelsResponse;
import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.calendar.net.model.response.UpdateCalendarResponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.SyncVEventListReponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.SyncVEventListReponse.SyncScheduleByTokenResponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.VEventDetailReponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.VEventDetailReponse.ScheduleDetailResponse;
import cn.evledex.calendar.parsers.AddCalendarParser;
import cn.evledex.calendar.parsers.CalendarListParser;
import cn.evledex.calendar.parsers.LabelsParser;
import cn.evledex.calendar.parsers.LoginParser;
import cn.evledex.calendar.parsers.LoginParserV2;
import cn.evledex.calendar.parsers.OperateCalendarParser;
import cn.evledex.calendar.parsers.UpdateCalendarParser;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.calendar.util.CalendarUtil;
import cn.evledex.calendar.util.HandlerUtil;
import cn.evledex.calendar.util.MobclickAgentUtil;
import cn.evledex.calendar.util.SyncSettingsUtils;
import cn.evledex.library.base.MessageManager;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.DateUtil;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarIf
{
	private static final String TAG = "CalendarIf";
	/**
	 * Application context taken in the constructor; every proxy, DAO and broadcast call below uses
	 * it.
	 */
	private Context mContext;
	/**
	 * Account whose rows are read and written. It is assigned only by setCredentials, so that must
	 * run before doSyncCalendar or the label sync.
	 */
	private String mAccount;
	private String mPassword;
	private SyncJob mSyncJob;
	private AccountPreferences mPreferences;
	/**
	 * Static, so it is shared by every instance. It is cleared only when a login response arrives,
	 * so while one login is outstanding any further doLogin returns at once.
	 */
	private static boolean mIsLogining = false;
	/**
	 * Sync result read by doSyncCalendar and doSyncLebel and written by the receiver listeners
	 * through getStateCode. 0 means no failure has been recorded; the codes set here are 1, 2, 5
	 * and 7. It is volatile because listener callbacks write it.
	 */
	private volatile int mSyncStateCode = 0;
	/**
	 * Token of the last pulled page, shared by the sync listener and the detail listener so the
	 * token can be persisted once the page's details are merged.
	 */
	private String mSyncToken = "";

	public CalendarIf(Context context, SyncJob syncJob)
	{
		mContext = context.getApplicationContext();
		mSyncJob = syncJob;
		mPreferences = AccountPreferences.getInstance(mContext);
	}

	/**
	 * Starts a login only while the job runs and no login is pending. The stored account and token
	 * must both be non-empty. The result arrives in LoginReceiverListener, which triggers a full
	 * sync on success.
	 */
	public void doLogin()
	{
		if (!mSyncJob.isRunning() || mIsLogining)
			return;

		String account = AccountPreferences.getInstance(mContext).getString(
				"account", "");
		String token = AccountPreferences.getInstance(mContext).getString(
				"token", "");
		if (StringUtil.isNullOrEmpty(account)
				|| StringUtil.isNullOrEmpty(token))
		{
			// Only the presence of the token is logged, masked as "***".
			EvtLog.d(TAG, String.format(
					"check account & ssoid. account: %s, token: %s", account,
					StringUtil.isNullOrEmpty(token) ? "" : "***"));
			return;
		}
		// Set before the request is sent, so a second call made while this one is outstanding is
		// rejected.
		mIsLogining = true;
		BaseEntity entity = null;
		// Token login sends the stored account and token. The other path sends the account and
		// password from setCredentials, not the ones in preferences.
		if (Constants.USE_TOKEN_LOGIN)
		{
			LoginParserV2 parser = new LoginParserV2();
			entity = new LoginEntityV2(mContext, parser,
					new LoginReceiverListener(), account, token);
		} else
		{
			LoginParser parser = new LoginParser();
			entity = new LoginEntity(mContext, parser,
					new LoginReceiverListener());
			LoginRequest baseRequest = new LoginRequest(mAccount, mPassword);
			entity.setRequestObj(baseRequest);
		}
		CalendarProxy proxy = CalendarSDK.getInstance(mContext)
				.getCalendarProxy();
		EvtLog.v(TAG, "start login request.");
		proxy.sendSyncRequest(entity);
	}

	/**
	 * 同步数据
	 */
	public int doSyncCalendar()
	{
		// 同步活动数据
		if (mSyncJob.isRunning())
			doSyncCalendarIncre();
		// Returns whatever code the listeners have recorded so far. It is never reset in this
		// method, so a failure from an earlier step or run is still reported.
		return mSyncStateCode;
	}

	public int getSyncStateCode()
	{
		return mSyncStateCode;
	}

	public void setCredentials(String account, String password)
	{
		mAccount = account;
		mPassword = password;
	}

	/**
	 * Requests the server's labels while the job runs and returns the current state code, which
	 * LabelsReceiverListener sets on failure.
	 */
	public int doSyncLebel()
	{
		if (mSyncJob.isRunning())
			getLabels();
		EvtLog.d(TAG, StringUtil.format("doSyncLebel mSyncStateCode = %d",
				mSyncStateCode));
		return mSyncStateCode;
	}

	/**
	 * 将本地更新、插入、删除的数据统统同步到服务器
	 */
	private void doSyncCalendarIncre()
	{
		// 同步活动数据
		List<VEvent> eventList = getEventsFromDB();
		// Local rows are split by gid into new, deleted, changed and unchanged. mapEvId maps every
		// gid to its local row id, for matching rows during the pull.
		Map<String, VEvent> mapNewEv = new HashMap<String, VEvent>();
		Map<String, VEvent> mapDelEv = new HashMap<String, VEvent>();
		Map<String, VEvent> mapUpdateEv = new HashMap<String, VEvent>();
		HashMap<String, VEvent> mapUnChangeEv = new HashMap<String, VEvent>();
		HashMap<String, Integer> mapEvId = new HashMap<String, Integer>();
		generateEvents(eventList, mapNewEv, mapDelEv, mapUpdateEv,
				mapUnChangeEv, mapEvId);
		if (!mSyncJob.isRunning())
			return;
		// Adds go first, so each new row gets a server seq_no from its listener before anything
		// else is pushed.
		if (!mapNewEv.isEmpty())
		{
			for (String gid : mapNewEv.keySet())
			{
				addEventOnServer(mapNewEv.get(gid));
			}
		}
		EvtLog.v(TAG, StringUtil.format("addEventOnServer end size=%d",
				mapNewEv.size()));
		// Unlike the other steps, a nonzero state code recorded by any listener so far also stops
		// the sync here, before deletes, updates and the pull.
		if (!mSyncJob.isRunning() || mSyncStateCode != 0)
			return;
		// 2,提交删除的活动
		if (!mapDelEv.isEmpty())
		{
			for (String gid : mapDelEv.keySet())
			{
				removeEventOnServer(mapDelEv.get(gid));
			}
		}
		EvtLog.v(TAG, StringUtil.format("removeEventOnServer end size=%d",
				mapDelEv.size()));
		if (!mSyncJob.isRunning())
			return;
		// 3，提交更新的活动
		if (!mapUpdateEv.isEmpty())
		{
			for (String gid : mapUpdateEv.keySet())
			{
				updateEventOnServer(mapUpdateEv.get(gid));
			}
		}
		EvtLog.v(TAG, StringUtil.format("updateEventOnServer end size=%d",
				mapUpdateEv.size()));
		// The pull comes last and starts from the persisted sync timestamp. mapEvId still holds
		// gids of rows just added, so their server copies update those rows instead of inserting
		// duplicates.
		pullEventFromServer(SyncSettingsUtils.getSyncTimestamp(), mapEvId);
	}

	private List<VEvent> getEventsFromDB()
	{
		return DaoManagerFactory.getDaoManager()
				.getDataHelper(VEventDao.class, VEvent.class)
				.queryEventList(mAccount);
	}

	/**
	 * 生成本地日程数据
	 * 
	 * @param srcEventList
	 *            本地数据源
	 * @param mapNewEv
	 *            新增
	 * @param mapDelEv
	 *            删除
	 * @param mapUpdateEv
	 *            更新
	 * @param mapUnChangeEv
	 *            未变化的数据
	 * @param mapEvId
	 *            key gid value id
	 */
	private void generateEvents(List<VEvent> srcEventList,
			Map<String, VEvent> mapNewEv, Map<String, VEvent> mapDelEv,
			Map<String, VEvent> mapUpdateEv,
			Map<String, VEvent> mapUnChangeEv,
			Map<String, Integer> mapEvId)
	{
		// A null or empty list leaves all five maps empty.
		if (srcEventList == null || srcEventList.isEmpty())
		{
			return;
		}
		for (int i = 0; i < srcEventList.size(); i++)
		{
			VEvent event = srcEventList.get(i);
			String key = event.getGid();
			mapEvId.put(key, event.getId());
			// Order decides the bucket. An empty seq_no marks a row the server never saw, so it
			// counts as new even if deleted is 1. Example: seq_no "" with deleted 1 goes to
			// mapNewEv; seq_no "42" with deleted 1 and dirty 1 goes to mapDelEv. Rows sharing a
			// gid overwrite each other, and the last one wins.
			if (StringUtil.isNullOrEmpty(event.getSeq_no()))
				mapNewEv.put(key, event);
			else if (event.getDeleted() == 1)
				mapDelEv.put(key, event);
			else if (event.getDirty() == 1)
				mapUpdateEv.put(key, event);
			else
				mapUnChangeEv.put(key, event);
		}
	}

	/**
	 * Asks the sync manager for changes since timeStamp. The listener keeps the same ids map
	 * across pages, so deletions seen on one page affect matching on later pages.
	 */
	private void pullEventFromServer(String timeStamp, Map<String, Integer> ids)
	{
		EvtLog.v(TAG, StringUtil.format(" pullEventFromServer token=%s",
				timeStamp));
		if (!mSyncJob.isRunning())
			return;
		EventSyncListener syncListener = new ExEventSyncListener(ids);
		ProtogenicCalendarSyncManager.getInstance(mContext).syncEventByToken(
				null, timeStamp, syncListener);
	}

	/**
	 * Inserts an event when its gid has no positive local id, and otherwise updates that row.
	 * Example: ids {"g1"→12}; event g1 updates row 12, event g2 is inserted, and a null map
	 * inserts every event.
	 */
	private void mergeEvents(List<VEvent> events, Map<String, Integer> ids)
	{
		for (VEvent event : events)
		{
			String gid = event.getGid();
			if (ids == null || !ids.containsKey(gid)
					|| ids.get(gid) <= 0)
			{
				addEventOnLocal(mContext, event);
			}else
			{
				updateEventOnLocal(event,
						ids.get(gid));
			}

		}
	}

	/**
	 * The false flag passed to the controller here, and in the two helpers below, is the same one
	 * every sync-driven local write in this class uses.
	 */
	private void addEventOnLocal(Context context, VEvent event)
	{
		CalendarController calencontroller = CalendarController
				.getFromContext(context);
		calencontroller.saveEventToDb(event, false);
	}

	private void updateEventOnLocal(VEvent event, long eventId)
	{
		CalendarController calencontroller = CalendarController
				.getFromContext(mContext);
		calencontroller.updateEventById(event, eventId, false);
	}

	private void removeLocalEvent(VEvent event)
	{
		CalendarController controller = CalendarController.getFromContext(mContext);
		controller.deleteEventById(event.getId(), false);
	}

	/**
	 * Pushes one new event. AddCalendarReceiverListener then stores the returned seq_no on the
	 * same local row.
	 */
	private void addEventOnServer(VEvent event)
	{
		AddCalendarParser parser = new AddCalendarParser();
		BaseEntity entity = new AddCalendarEntity(mContext, parser,
				new AddCalendarReceiverListener(event));
		entity.setRequestObj(ServiceUtil.converToAddCalendarRequest(event,
				mAccount));
		CalendarProxy proxy = CalendarSDK.getInstance(mContext)
				.getCalendarProxy();
		proxy.sendSyncRequest(entity);
	}

	private void updateEventOnServer(VEvent event)
	{
		EvtLog.v(TAG,
				StringUtil.format("更新日程到服务器：%s", event.toString()));

		// Precedence is invited, then shared, then subscribed. Example: an event with both the
		// invited and shared flags at 1 gets "1".
		String optType = null;
		if (event.getIsInvitedCalendar() == 1)
			optType = "1";// 受邀日程
		else if (event.getIsSharedCalendar() == 1)
			optType = "2";// 分享日程
		else if (event.getIsSubCalendar() == 1)
			optType = "3";// 订阅日程
		// Only the account's own events send a full update with their seq_no. Invited, shared and
		// subscribed events instead send a remind-setting request tagged with optType.
		if (optType == null)
		{// 自建日程
			UpdateCalendarParser parser = new UpdateCalendarParser();
			BaseEntity entity = new UpdateCalendarEntity(mContext, parser,
					new UpdateCalendarReceiverListener(event));
			entity.setRequestObj(ServiceUtil.converToUpdateCalendarRequest(
					event, mAccount, event.getSeq_no()));
			CalendarProxy proxy = CalendarSDK.getInstance(mContext)
					.getCalendarProxy();
			proxy.sendSyncRequest(entity);
		} else
		{
			UpdateCalendarParser parser = new UpdateCalendarParser();// 参数一样
			BaseEntity entity = new SetRemindEntity(mContext, parser,
					new SetRemindReceiverListener(event));
			entity.setRequestObj(ServiceUtil.converToSetRemindRequest(
					event, mAccount, event.getSeq_no(), optType));
			CalendarProxy proxy = CalendarSDK.getInstance(mContext)
					.getCalendarProxy();
			proxy.sendSyncRequest(entity);
		}

	}

	private void removeEventOnServer(VEvent event)
	{
		OperateCalendarParser parser = new OperateCalendarParser();
		BaseEntity entity = null;
		// Non-invited events are deleted by seq_no plus the local modify time, formatted as
		// "yyyy-MM-dd HH:mm:ss". Invited events instead cancel the invitation by seq_no alone.
		// Both use the same delete listener.
		if (event.getIsInvitedCalendar() != 1)
		{
			entity = new DelCalendarEntity(mContext, parser,
					new DelCalendarReceiverListener(event));
			String modifyTime = DateUtil.fmtTimeMillsToString(
					event.getModifyTime(),
					DateUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
			DelCalendarRequest baseRequest = new DelCalendarRequest(event.getSeq_no(),
					modifyTime);
			entity.setRequestObj(baseRequest);
		} else
		{
			entity = new CancelInvitedEntity(mContext, parser,
					new DelCalendarReceiverListener(event));
			CancelInvitedRequest baseRequest = new CancelInvitedRequest(
					event.getSeq_no());
			entity.setRequestObj(baseRequest);
		}
		CalendarProxy proxy = CalendarSDK.getInstance(mContext)
				.getCalendarProxy();
		proxy.sendSyncRequest(entity);
	}

	/**
	 * The full label list is fetched. LabelsReceiverListener replaces the account's local labels
	 * with it.
	 */
	private void getLabels()
	{
		LabelsParser parser = new LabelsParser();
		BaseEntity entity = new LabelsEntity(mContext, parser,
				new LabelsReceiverListener());
		LabelsRequest baseRequest = new LabelsRequest();
		entity.setRequestObj(baseRequest);
		CalendarProxy proxy = CalendarSDK.getInstance(mContext)
				.getCalendarProxy();
		proxy.sendSyncRequest(entity);
		EvtLog.v(TAG, "start request labels.");
	}

	/**
	 * Fetches events between the first day of last month and the last day of next month, then
	 * merges them as new rows, because it passes an empty id map.
	 */
	private void getRecentEvFromServer()
	{
		EvtLog.v(TAG, "start get recent three month events.");
		CalendarListParser parser = new CalendarListParser();
		BaseEntity entity = new RecentCalendarListEntity(
				mContext,
				parser,
				new RecentCalendarListReceiverListener());
		RecentCalendarListRequest baseRequest = new RecentCalendarListRequest(
				getRecentEventsStartDate(),
				getRecentEventsEndDate());
		entity.setRequestObj(baseRequest);
		CalendarProxy proxy = CalendarSDK.getInstance(mContext)
				.getCalendarProxy();
		proxy.sendSyncRequest(entity);
	}

	/**
	 * 取前一个月的第一天
	 */
	private String getRecentEventsStartDate()
	{
		// Example: on 15 March the month moves back to February and the day is set to 1, giving 1
		// February. On 31 March, add clamps to 28 or 29 February before the day is reset.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return CalendarUtil.getYearMonthDay(calendar);
	}

	/**
	 * 取后一月的最后一天
	 */
	private String getRecentEventsEndDate()
	{
		// Example: on 15 March the month becomes April, which is 3 as Calendar's zero-based MONTH,
		// and the day is set to the day count CalendarUtil.getMDay gives for that year and month.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, 1);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		calendar.set(Calendar.DAY_OF_MONTH,
				CalendarUtil.getMDay(year, month));
		return CalendarUtil.getYearMonthDay(calendar);
	}

	private class LoginReceiverListener implements IReceiverListener
	{
		@Override
		public void onReceive(AEntity entity)
		{
			EvtLog.v(TAG, "LoginReceiverListener onReceive.");
			// Cleared first, so every outcome below allows another login.
			mIsLogining = false;
			boolean isLoginSuc = false;
			LoginResponse response = (LoginResponse) ((BaseEntity) entity).mType;
			if (response != null)
			{
				// The success test depends on the login mode. Token login expects the code "S_OK";
				// password login expects a code that parses to 0.
				if ((Constants.USE_TOKEN_LOGIN && "S_OK".equals(response.code))
						|| (!Constants.USE_TOKEN_LOGIN && 0 == StringUtil
								.getIntValue(response.code)))
				{
					EvtLog.d(TAG, "login success.");
					isLoginSuc = true;
					// The account is saved and the job's sync time cleared before sync() is
					// called, so the new sync starts fresh under the saved account.
					mPreferences.saveAccount(response);
					mSyncJob.clearSyncTime();
					mSyncJob.sync();
				} else
				{
					mPreferences.loginError(response.code);
				}
			} else
			{
				// An empty response clears the cached account data. A response with a failure code
				// is only passed to loginError.
				EvtLog.d(TAG,
						"login failed caused by response is empty.");
				mPreferences.removeCache();
			}
			if (isLoginSuc)
			{
				MessageManager.getInstance(mContext).sendNotifyMessage(
						HandlerUtil.obtainMessage(Constants.MSG_LOGIN_SUCCEED, null));
			} else
			{
				// Both failure paths report code 3 with "Token Error" to the job.
				mSyncJob.fireSyncFailure(3, "Token Error");
			}
		}
	}

	private class LabelsReceiverListener implements IReceiverListener
	{
		@Override
		public void onReceive(AEntity entity)
		{
			LabelsEntity resultEntity = (LabelsEntity) entity;
			// Failure covers a transport error, a missing response or a code other than "S_OK".
			// The state code is recorded and local labels stay as they were.
			if (!resultEntity.success || resultEntity.mType == null
					|| !"S_OK".equals(((LabelsResponse) resultEntity.mType).code))
			{
				EvtLog.i("CalendarIf", "=====labels onreceive fail");
				mSyncStateCode = getStateCode(resultEntity.sentStatus,
						resultEntity.errorMsg);
				return;
			}
			EvtLog.v(TAG, "request labels and parse end.");
			LabelsResponse response = (LabelsResponse) resultEntity.mType;
			// Existing labels are deleted before the insert. An exception from the insert is
			// logged and not rethrown.
			removeLocalLabels(mAccount);
			try
			{
				addLabelsOnLocal(response.labels, mAccount);
			} catch (Exception e)
			{
				EvtLog.e(TAG, e);
			}
			EvtLog.v(TAG, "batchInsert labels to db end.");
		}

	}

	/**
	 * Converts the response labels for the account and batch-inserts them. An empty or null
	 * conversion writes nothing.
	 */
	private void addLabelsOnLocal(List<LabelsResponse.LabelVar> labelVarList,
			String account)
			throws Exception
	{
		List<Label> labels = ServiceUtil.converToLabelCollection(
				labelVarList, account);
		if (labels == null || labels.size() == 0)
			return;
		LabelDao dao = DaoManagerFactory.getDaoManager().getDataHelper(
				LabelDao.class, Label.class);
		dao.batchInsert(labels);
	}

	private void removeLocalLabels(String account)
	{
		DaoManagerFactory.getDaoManager().getDataHelper(LabelDao.class,
				Label.class).deleteLabelRecord(mAccount);
	}

	private class AddCalendarReceiverListener implements IReceiverListener
	{
		private VEvent optEvent = null;

		public AddCalendarReceiverListener(VEvent event)
		{
			optEvent = event;
		}

		@Override
		public void onReceive(AEntity entity)
		{
			// Only success with a response body is handled. A failed add leaves the row with an
			// empty seq_no, so the next sync classifies it as new again, and mSyncStateCode is not
			// changed.
			AddCalendarEntity resultEntity = (AddCalendarEntity) entity;
			if (resultEntity.success && resultEntity.mType != null)
			{
				EvtLog.v(TAG, "add calendar receiver: "	+ resultEntity.mType.toString());
				AddCalendarResponse response = (AddCalendarResponse) resultEntity.mType;
				if (optEvent != null)
				{
					// A copy gets the server seq_no and modify time and has its dirty and deleted
					// flags cleared. It is written over the original row id, so the next sync sees
					// the row as unchanged.
					VEvent updateEvent = (VEvent) optEvent.copyEntity();
					updateEvent.setSeq_no(response.seqNo);
					updateEvent.setDirty(0);
					updateEvent.setDeleted(0);
					updateEvent.setModifyTime(response.modifyTime);
					updateEventOnLocal(updateEvent, optEvent.getId());
					// Reminder usage is counted only for enabled events, once per channel flag
					// that is set.
					if (optEvent.getEnable() == 1)
					{
						if (optEvent.getRecMyEmail() == 1)
							MobclickAgentUtil.onRemindUsageEvent(mContext, 0);
						if (optEvent.getRecMySms() == 1)
							MobclickAgentUtil.onRemindUsageEvent(mContext, 1);
					}
					if (isHasAttendees(mAccount, optEvent.getId()))
					{
						MobclickAgentUtil.onCalendarUsageEvent(mContext, 3);
					}
				}
				MobclickAgentUtil.onCalendarUsageEvent(mContext, 0);
			}
		}
	}

	/**
	 * True when the local attendee table holds at least one row for this account and event id.
	 */
	private boolean isHasAttendees(String account, long eventId)
	{
		AttendeesDao dao = DaoManagerFactory.getDaoManager().getDataHelper(
				AttendeesDao.class, Attendees.class);
		List<Attendees> attendess = dao.queryAttendeesList(account, eventId);
		if (attendess == null || attendess.size() == 0)
			return false;
		else
			return true;
	}

	private class UpdateCalendarReceiverListener implements IReceiverListener
	{
		private VEvent optEvent = null;

		public UpdateCalendarReceiverListener(VEvent event)
		{
			optEvent = event;
		}

		@Override
		public void onReceive(AEntity entity)
		{
			UpdateCalendarEntity resultEntity = (UpdateCalendarEntity) entity;
			if (resultEntity.success && resultEntity.mType != null)
			{
				UpdateCalendarResponse response = (UpdateCalendarResponse) resultEntity.mType;
				// Same write-back as after an add, but the seq_no is kept because the server
				// already knows it.
				if (optEvent != null && response != null)
				{
					VEvent updateEvent = (VEvent) optEvent.copyEntity();
					updateEvent.setDirty(0);
					updateEvent.setDeleted(0);
					updateEvent.setModifyTime(response.modifyTime);
					updateEventOnLocal(updateEvent, optEvent.getId());
					if (optEvent.getEnable() == 1)
					{
						if (optEvent.getRecMyEmail() == 1)
							MobclickAgentUtil.onRemindUsageEvent(mContext, 0);
						if (optEvent.getRecMySms() == 1)
							MobclickAgentUtil.onRemindUsageEvent(mContext, 1);
					}
					if (isHasAttendees(mAccount, optEvent.getId()))
					{
						MobclickAgentUtil.onCalendarUsageEvent(mContext, 3);
					}
				}
				MobclickAgentUtil.onCalendarUsageEvent(mContext, 1);
			} else if (!resultEntity.success)
			{
				mSyncStateCode = getStateCode(resultEntity.sentStatus,
						resultEntity.errorMsg);
				// On error code 115 the local row is deleted as well as the state code being
				// recorded.
				if (resultEntity.errorCode == 115)
				{
					if (optEvent != null)
						removeLocalEvent(optEvent);
				}
			}
		}
	}

	private class SetRemindReceiverListener implements IReceiverListener
	{
		private VEvent optEvent = null;

		public SetRemindReceiverListener(VEvent event)
		{
			optEvent = event;
		}

		@Override
		public void onReceive(AEntity entity)
		{
			SetRemindEntity resultEntity = (SetRemindEntity) entity;
			if (resultEntity.success && resultEntity.mType != null)
			{
				UpdateCalendarResponse response = (UpdateCalendarResponse) resultEntity.mType;
				if (optEvent != null && response != null)
				{
					VEvent updateEvent = (VEvent) optEvent.copyEntity();
					updateEvent.setDirty(0);
					updateEvent.setDeleted(0);
					updateEvent.setModifyTime(response.modifyTime);
					updateEventOnLocal(updateEvent, optEvent.getId());
					if (optEvent.getEnable() == 1)
					{
						if (optEvent.getRecMyEmail() == 1)
							MobclickAgentUtil.onRemindUsageEvent(mContext, 0);
						if (optEvent.getRecMySms() == 1)
							MobclickAgentUtil.onRemindUsageEvent(mContext, 1);
					}
				}
				MobclickAgentUtil.onCalendarUsageEvent(mContext, 1);
			} else if (!resultEntity.success)
			{
				// Same failure handling as for an update: record the state code, and drop the
				// local row on error code 115.
				mSyncStateCode = getStateCode(resultEntity.sentStatus,
						resultEntity.errorMsg);
				if (resultEntity.errorCode == 115)
				{
					if (optEvent != null)
						removeLocalEvent(optEvent);
				}
			}
		}
	}

	private class DelCalendarReceiverListener implements IReceiverListener
	{
		private VEvent optEvent = null;

		public DelCalendarReceiverListener(VEvent event)
		{
			optEvent = event;
		}

		@Override
		public void onReceive(AEntity entity)
		{
			BaseEntity resultEntity = (BaseEntity) entity;
			// Error code 999 is handled like success: the local row is deleted. Any other failure
			// only records the state code, so the row stays marked deleted and the delete is
			// retried next sync.
			if (resultEntity.success || resultEntity.errorCode == 999)
			{
				if (optEvent != null)
					removeLocalEvent(optEvent);
				MobclickAgentUtil.onCalendarUsageEvent(mContext, 2);
			} else
			{
				EvtLog.i("CalendarIf", "=====DelCalendarReceiverListener onreceive fail");
				mSyncStateCode = getStateCode(resultEntity.sentStatus,
						resultEntity.errorMsg);
				return;
			}
		}
	}

	/**
	 * 活动同步监听
	 */
	public class ExEventSyncListener implements EventSyncListener
	{
		/**
		 * The gid-to-row-id map built by doSyncCalendarIncre. Entries for gids the server deleted
		 * are removed from it while pages are processed.
		 */
		private Map<String, Integer> mEvIds;

		public Map<String, Integer> getLocalIds()
		{
			return mEvIds;
		};

		/**
		 * @param ids
		 */
		private ExEventSyncListener(Map<String, Integer> ids)
		{
			mEvIds = ids;
		}

		@Override
		public void onSuccess(SyncVEventListReponse mType)
		{
			EvtLog.v(TAG, "ExEventSyncListener onSuccess start");
			boolean isNext = false;
			// Stored before the page is applied so the detail listener can persist it after
			// merging.
			mSyncToken = mType.getSyncToken();
			if (mType.getIsHasNextPage() == 1)
				isNext = true;
			try
			{
				List<SyncScheduleByTokenResponse> delEvents = mType.getDelCalendars();
				// Returning inside try still runs the finally block, so the change broadcast is
				// sent, but no further paging happens.
				if (!mSyncJob.isRunning())
				{
					return;
				}
				if (delEvents != null && delEvents.size() > 0)
				{
					List<String> delIds = new ArrayList<String>();
					for (SyncScheduleByTokenResponse event : delEvents)
					{
						// Removing the gid means that if it later shows up among updates,
						// mergeEvents inserts it instead of updating the deleted row id.
						mEvIds.remove(event.getGid());
						delIds.add(event.getGid());
					}
					CalendarController calencontroller;
					calencontroller = CalendarController
							.getFromContext(mContext);
					calencontroller
							.batchDeleteEventsByGid(delIds, false);
				}
				EvtLog.v(TAG, "ExEventSyncListener 批量删除完毕");
				List<SyncScheduleByTokenResponse> events = mType.getUpdateCalendars();
				if (!mSyncJob.isRunning())
					return;
				if (events != null && events.size() > 0)
				{
					List<String> tokens = new ArrayList<String>();
					for (SyncScheduleByTokenResponse event : events)
					{
						tokens.add(event.getGid());
					}
					if (!mSyncJob.isRunning())
						return;
					// Updated events arrive as gids only. Their details are fetched in one batch,
					// and ExEventDetailListener merges them and then saves the token.
					EventDetailListener detailListener = new ExEventDetailListener(
							mEvIds);
					ProtogenicCalendarSyncManager.getInstance(mContext)
							.fetchEventDetailsBatch(tokens, detailListener);
				} else
				{
					// With no updates on this page there is nothing to merge, so the token is
					// saved at once.
					saveSyncTimestamp(mSyncToken);
				}
				EvtLog.v(TAG, "ExEventSyncListener 批量获取信息完毕 "
						+ (events == null ? 0 : events.size()));
			} finally
			{
				// Runs even after an early return or an exception, so views are told that local
				// events may have changed.
				sendEventChanged();
			}
			String currentToken = SyncSettingsUtils.getSyncTimestamp();
			// The next page is pulled only when the persisted timestamp already equals this page's
			// token, meaning the page was saved. If the save has not happened, or the job stopped,
			// paging ends and the next sync resumes from the old timestamp.
			if (isNext && currentToken.equals(mSyncToken))
			{
				EvtLog.i(TAG, "继续同步下一页:" + mSyncToken);
				pullEventFromServer(currentToken, mEvIds);
			}
		}

		@Override
		public void onError(String errorCode, String errorMsg,
				String sentStatus)
		{
			EvtLog.w(TAG, StringUtil.format(
					"ExEventSyncListener onError code=%s summary=%s sentStatus=%s",
					errorCode, errorMsg, sentStatus));
			// The error code, not the message, is what is compared against the code strings here.
			mSyncStateCode = getStateCode(sentStatus, errorCode);
		}
	}

	private void sendEventChanged()
	{
		// The broadcast goes through LocalBroadcastManager, so it reaches only receivers
		// registered in this app process.
		if(mContext == null){
			return;
		}
		EvtLog.v(TAG, "发送活动变化广播");
		Intent intent = new Intent("cn.evledex.calendar.EVENT_CHANGED");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	/**
	 * 同步后日程详情监听类
	 */
	private class ExEventDetailListener implements EventDetailListener
	{
		private Map<String, Integer> mEvIds;

		private ExEventDetailListener(Map<String, Integer> ev)
		{
			mEvIds = ev;
		}

		@Override
		public void onSuccess(VEventDetailReponse mType)
		{
			// A null detail list returns without saving the token, so the same range is pulled
			// again next time.
			List<ScheduleDetailResponse> items = mType.getScheduleDetailLists();
			if (items == null)
				return;
			List<VEvent> events = ServiceUtil.converToEventListBatch(items, mAccount);
			if (events != null)
				mergeEvents(events, mEvIds);
			// The token is saved only while the job runs. A stopped job leaves the old timestamp,
			// so the page is fetched again later.
			if (!mSyncJob.isRunning())
				return;
			saveSyncTimestamp(mSyncToken);
		}

		@Override
		public void onError(String errorCode, String errorMsg,
				String sentStatus)
		{
			EvtLog.e(TAG, StringUtil.format(
					"error code=%s summary=%s sentStatus=%s",
					errorCode, errorMsg, sentStatus));
			mSyncStateCode = getStateCode(sentStatus, errorCode);
		}

	}

	private class RecentCalendarListReceiverListener implements
			IReceiverListener
	{

		@Override
		public void onReceive(AEntity entity)
		{
			RecentCalendarListEntity result = (RecentCalendarListEntity) entity;
			if (result.success && result.mType != null)
			{
				EvtLog.v(TAG, "request events end.");
				CalendarListResponse calendarResponse = (CalendarListResponse) result.mType;
				List<CalendarListResponse.CalendarVar> calendars = calendarResponse.calendars;
				if (calendars != null)
				{
					List<VEvent> events = ServiceUtil.converToEventList(calendars,
							mAccount);
					// An empty id map makes every returned event an insert.
					mergeEvents(events, new HashMap<String, Integer>());
				}
			}
		}

	}

	/**
	 * Checks sentStatus first, then the second argument. Example: sentStatus "ERROR_SERVER" gives
	 * 2 whatever the code, "FA_INVALID_SESSION" with any other status gives 5, and anything
	 * unmatched gives 7. Callers pass either errorMsg or errorCode as the second argument.
	 */
	private int getStateCode(String sentStatus, String errorCode)
	{
		if ("ERROR_AUTHORIZATION".equals(sentStatus))
			return 1;
		if ("ERROR_SERVER".equals(sentStatus))
			return 2;
		if ("FA_INVALID_SESSION".equals(errorCode))
			return 5;
		if ("获取响应码错误！".equals(errorCode))
			return 2;
		return 7;
	};

	private void saveSyncTimestamp(String token)
	{
		// Null, empty or "0" tokens are ignored, so the last good timestamp is kept.
		if (StringUtil.isNullOrEmpty(token) || "0".equals(token))
			return;
		SyncSettingsUtils.saveSyncTimestamp(token);
	}
}
