/*
 * Gives one entry point for calendar operations: local event writes through VEventDao, server-side
 * mail events and message counts through requests sent by CalendarProxy, and the sync service.
 * Each network method builds a parser, a listener and a request entity, sends it, and reports back
 * asynchronously; add, update, delete and fetch succeed only when the entity's success flag is
 * true and its code is "S_OK". startSyncService sends a sync broadcast and opens a ServiceManager
 * whose callback stores mServiceRequest, so syncNow has an effect only after that connection is
 * made. closeSyncService clears the request and closes the manager.
 */
package cn.evledex.calendar.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.database.dao.VEventDao;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.framework.net.AEntity;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.entity.AddMailCalendarEntity;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.DelMailCalendarEntity;
import cn.evledex.calendar.net.entity.GetMailCalendarEntity;
import cn.evledex.calendar.net.entity.MessageCountEntity;
import cn.evledex.calendar.net.entity.UpdateMailCalendarEntity;
import cn.evledex.calendar.net.model.request.DelMailCalendarRequest;
import cn.evledex.calendar.net.model.request.GetMailCalendarRequest;
import cn.evledex.calendar.net.model.request.MessageCountRequest;
import cn.evledex.calendar.net.model.request.PutMailCalendarRequest;
import cn.evledex.calendar.net.model.response.GetMailCalendarResponse;
import cn.evledex.calendar.net.model.response.MessageCountResponse;
import cn.evledex.calendar.net.model.type.MailEvent;
import cn.evledex.calendar.parsers.GetMailCalendarParser;
import cn.evledex.calendar.parsers.MessageCountParser;
import cn.evledex.calendar.parsers.OperateCalendarParser;
import cn.evledex.calendar.receivers.StartUpIntentReceiver;
import cn.evledex.calendar.sync.ServiceManager;
import cn.evledex.calendar.sync.ServiceManagerCallBack;
import cn.evledex.calendar.sync.ServiceRequest;
import cn.evledex.calendar.sync.SyncStatusHandler;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.calendar.util.ServerFieldUtils;
import cn.evledex.calendar.util.VEventUtil;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.StringUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 操作日程接口
 */
public class CalendarController {
	private static final String TAG = "CalendarController";

	/**
	 * Used for preferences, DAO calls, broadcasts and building request entities.
	 */
	private final Context mContext;
	private ServiceManager mServiceManager = null;
	/**
	 * Set only by the connection callback in startSyncService and cleared by closeSyncService.
	 */
	private ServiceRequest mServiceRequest = null;

	/**
	 * Package-private; outside code gets the instance from CalendarSDK through getFromContext.
	 */
	CalendarController(Context context) {
		mContext = context;
	}

	public static VEventDao getEventDao() {
		// Looks up the helper from the DAO manager on every call instead of caching it.
		return DaoManagerFactory.getDaoManager().getDataHelper(VEventDao.class, VEvent.class);
	}

	public static CalendarController getFromContext(Context context) {
		return CalendarSDK.getInstance(context).getCalendarController();
	}

	/**
	 * 新增自动同步日程
	 */
	public void addMailEvent(final String mid, final String title, final long startTime, final boolean enable, final boolean recMySms, final boolean recMyEmail, final IAddMailEventCallback addMailEventCallback) {
		final MailEvent event = new MailEvent();
		String account = AccountPreferences.getInstance(mContext).getString("account", "");
		// With no stored account the method returns without sending anything and without calling
		// either callback.
		if (StringUtil.isNullOrEmpty(account)) {
			return;
		}
		// Start and end are both startTime, the content repeats the title, the recipient is the
		// stored account, and each boolean becomes 1 or 0.
		event.setMid(mid).setTitle(title).setContent(title).setDtStart(startTime)
				.setDtEnd(startTime).setRecMobile(account).setEnable(enable ? 1 : 0)
				.setRecMySms(recMySms ? 1 : 0).setRecMyEmail(recMyEmail ? 1 : 0);

		OperateCalendarParser parser = new OperateCalendarParser();
		IReceiverListener listener = new IReceiverListener() {
			@Override
			public void onReceive(AEntity entity) {
				// The cast holds because this listener is only attached to the
				// AddMailCalendarEntity built below.
				BaseEntity addMailEntity = (AddMailCalendarEntity) entity;
				// A successful response with any code other than "S_OK" is still reported through
				// onFail.
				if (addMailEntity.success && "S_OK".equals(addMailEntity.code)) {
					if (addMailEventCallback != null) {
						// Hands back the event built locally in this method, not data parsed from
						// the response.
						addMailEventCallback.onSuccess(event);
					}
				} else {
					if (addMailEventCallback != null) {
						addMailEventCallback.onFail(addMailEntity.code, addMailEntity.errorMsg);
					}
				}
			}
		};

		BaseEntity operateAddCalRequestEntity = new AddMailCalendarEntity(mContext, parser, listener);
		CalendarProxy calProxy = CalendarSDK.getInstance(mContext).getCalendarProxy();
		operateAddCalRequestEntity.setRequestObj(new PutMailCalendarRequest(event));
		calProxy.sendSyncRequest(operateAddCalRequestEntity);
	}

	/**
	 * 根据GID批量删除日程
	 * 
	 * @param gids 全局ID列表
	 */
	public boolean batchDeleteEventsByGid(List<String> gids, boolean deleteServerData) {
		// deleteServerData is passed to the DAO unchanged.
		return getEventDao().batchDeleteEventsByGid(mContext, gids, deleteServerData);
	}

	public void closeSyncService() {
		// Does nothing if startSyncService has never been called.
		if (mServiceManager == null) {
			return;
		}
		// The request is cleared before closing, so a later syncNow logs a warning instead of
		// using the closed connection.
		this.mServiceRequest = null;
		mServiceManager.close();
	}

	/**
	 * 删除自动同步日程
	 * 
	 * @param mid
	 */
	public void delMailEvent(final String mid, final IDelMailEventCallback delMailEventCallback) {
		OperateCalendarParser parser = new OperateCalendarParser();
		IReceiverListener listener = new IReceiverListener() {
			@Override
			public void onReceive(AEntity entity) {
				BaseEntity delMailEntity = (DelMailCalendarEntity) entity;
				if (delMailEntity.success && "S_OK".equals(delMailEntity.code)) {
					if (delMailEventCallback != null) {
						delMailEventCallback.onSuccess();
					}
				} else {
					if (delMailEventCallback != null) {
						delMailEventCallback.onFail(delMailEntity.code, delMailEntity.errorMsg);
					}
				}
			}
		};

		BaseEntity delMailCalendarEntity = new DelMailCalendarEntity(mContext, parser, listener);
		CalendarProxy calProxy = CalendarSDK.getInstance(mContext).getCalendarProxy();
		delMailCalendarEntity.setRequestObj(new DelMailCalendarRequest(mid));
		calProxy.sendSyncRequest(delMailCalendarEntity);
	}

	/**
	 * 根据事件ID删除事件
	 * 
	 * @param id 事件ID
	 * @return 删除事件数目
	 */
	public int deleteEventById(long id, boolean deleteServerData) {
		return getEventDao().deleteEventById(mContext, id, deleteServerData);
	}

	/**
	 * 通过label和labelValue删除本地数据库
	 * 
	 * @param label
	 * @param labelValue
	 */
	public int deleteEventByLabel(String label, String labelValue) {
		// Works on the local database only; it takes no context and no server flag.
		return DaoManagerFactory.getDaoManager().getDataHelper(VEventDao.class, VEvent.class).deleteEventByLabel(label, labelValue);
	}

	/**
	 * 获取自动同步日程信息
	 * 
	 * @param mid
	 * @param fetchMailEventCallback
	 */
	public void fetchMailEvent(final String mid, final IFetchMailEventCallback fetchMailEventCallback) {
		GetMailCalendarParser parser = new GetMailCalendarParser();
		IReceiverListener listener = new IReceiverListener() {
			@Override
			public void onReceive(AEntity entity) {
				BaseEntity getCalEntiy = (GetMailCalendarEntity) entity;
				if (getCalEntiy.success && "S_OK".equals(getCalEntiy.code)) {
					if (fetchMailEventCallback != null) {
						// Unlike add, update and delete, the result here is converted from the
						// parsed response's mailEventType.
						MailEvent event = MailEvent.from(((GetMailCalendarResponse) getCalEntiy.mType).mailEventType);
						fetchMailEventCallback.onSuccess(event);
					}
				} else {
					if (fetchMailEventCallback != null) {
						fetchMailEventCallback.onFail(getCalEntiy.code, getCalEntiy.errorMsg);
					}
				}
			}
		};

		BaseEntity getCalEntity = new GetMailCalendarEntity(mContext, parser, listener);
		CalendarProxy calProxy = CalendarSDK.getInstance(mContext).getCalendarProxy();
		getCalEntity.setRequestObj(new GetMailCalendarRequest(mid));
		calProxy.sendSyncRequest(getCalEntity);
	}

	/**
	 * 获取今天的待办数
	 * 
	 * @return today backlog number
	 */
	public int getTodayBacklogCount() {
		int length = 0;
		String account = AccountPreferences.getInstance(mContext).getString("account", "");
		// The account read falls back to "", so a missing account gives 0.
		if (account.equals("")) {
			return 0;
		}
		Calendar cal = Calendar.getInstance();
		Map<Integer, List<VEvent>> todayEvents = VEventUtil.getTodoEvents(cal, account);
		if (todayEvents != null && !todayEvents.isEmpty()) {
			List<VEvent> todoList = null;
			// Only the list under key 0 is counted, so {0: [a, b, c], 1: [d]} gives 3.
			if (todayEvents.containsKey(Integer.valueOf(0))) {
				todoList = todayEvents.get(Integer.valueOf(0));
			}
			if (todoList != null) {
				length = todoList.size();
			}
		}
		return length;
	}

	/***
	 * 根据事件ID设置日程事件都为不显示
	 * 
	 * @param id
	 *            事件ID
	 * @param deleteServerData
	 *            是否同步到服务器
	 * @return 影响的数据行数
	 */
	public int invisibleEventById(long id, boolean deleteServerData) {
		// Marks the row as deleted instead of removing it; the return value is the number of rows
		// affected.
		return getEventDao().updateDeletedEventById(mContext, id, true, deleteServerData);
	}

	/**
	 * 查询消息条数
	 */
	public void queryMessageCount(final MessageCountCallback messageCountCallback) {
		MessageCountParser messageCountParser = new MessageCountParser();
		IReceiverListener listener = new IReceiverListener() {
			@Override
			public void onReceive(AEntity entity) {
				final BaseEntity messageCountEntity = (MessageCountEntity) entity;
				try {
					// Checks only the success flag and a parsed response, not the "S_OK" code used
					// by the mail event methods.
					if (messageCountEntity.success && messageCountEntity.mType != null) {
						MessageCountResponse response = (MessageCountResponse) messageCountEntity.mType;
						messageCountCallback.onSuccess(response.count);
					} else {
						messageCountCallback.onFail(messageCountEntity.code, messageCountEntity.errorMsg);
					}
				} catch (Exception e) {
					// Any exception while handling the response, such as a failed cast, is
					// reported through onFail with the entity's code and message.
					messageCountCallback.onFail(messageCountEntity.code, messageCountEntity.errorMsg);
				}
			}
		};


		BaseEntity messageCountEntity = new MessageCountEntity(mContext, messageCountParser, listener);
		messageCountEntity.setRequestObj(new MessageCountRequest());
		CalendarProxy calProxy = CalendarSDK.getInstance(mContext).getCalendarProxy();
		calProxy.sendSyncRequest(messageCountEntity);
	}

	/**
	 * 存入或更新一条日程到本地数据库中
	 * 
	 * @param event 日程
	 * @param isAddOrUpdateOpe 数据库操作类型标志，用于区分是否本地数据库新建或更新日程(主要用
	 *            于同步功能)
	 * @return id 返回记录ID
	 */
	public long saveEventToDb(VEvent event, boolean isAddOrUpdateOpe) {
		// The recurrence rule is worked out from the send interval and date flag before the write;
		// updateEventById does the same.
		event.setRrule(ServerFieldUtils.getRrule(event.getSendInterval(), event.getDateFlag()));
		// The local reminder flag is 1 only when the event is enabled (1) and HAS_LOCAL_REMINDER
		// is true; an event with enable 0 always gets 0.
		event.setHasLocalRemincer(event.getEnable() == 1 && Constants.HAS_LOCAL_REMINDER ? 1 : 0);
		return getEventDao().insert(mContext, event, isAddOrUpdateOpe);
	}

	public void startSyncService(final SyncStatusHandler handler) {

		Intent syncBroadcastIntent = new Intent("cn.evledex.calendar.action.SYNC_ALARM");
		// The explicit component sends the broadcast only to StartUpIntentReceiver.
		syncBroadcastIntent.setComponent(new ComponentName(mContext, StartUpIntentReceiver.class));
		mContext.sendBroadcast(syncBroadcastIntent);

		final ServiceManagerCallBack callBack = new ServiceManagerCallBack() {
			@Override
			public void serviceConnected(ServiceRequest request) {
				// The connection is reported later through this callback, so mServiceRequest stays
				// null until it runs.
				mServiceRequest = request;

				EvtLog.i(Calendar.class, TAG, "Using Debug Log:\t" + (mServiceRequest == null));
				// Registers the caller's handler under this class's TAG.
				mServiceRequest.addSyncStatusHandler(handler, TAG);
			}
		};
		// Replaces any earlier manager reference; closeSyncService closes only the latest one.
		mServiceManager = new ServiceManager(mContext, callBack);
	}

	/**
	 * 请求同步
	 */
	public void syncNow() {
		// Before the service connects, or after closeSyncService, this only logs a warning.
		if (mServiceRequest != null) {
			mServiceRequest.syncNow(); // Ping the Sync Service for a Sync
		} else {
			EvtLog.w(TAG, "Remote syncService not started.");
		}
	}

	/**
	 * 更新指定ID事件
	 * 
	 * @param event 日程
	 * @param id 事件ID
	 */
	public int updateEventById(VEvent event, long id, boolean isAddOrUpdateOpe) {
		event.setRrule(ServerFieldUtils.getRrule(event.getSendInterval(), event.getDateFlag()));
		event.setHasLocalRemincer(event.getEnable() == 1 && Constants.HAS_LOCAL_REMINDER ? 1 : 0);
		// The returned count comes straight from the DAO update.
		return getEventDao().updateEventById(mContext, event, id, isAddOrUpdateOpe);
	}

	/**
	 * 修改自动同步日程
	 * 
	 * @param mid
	 * @param title
	 * @param startTime
	 * @param enable
	 * @param recMySms
	 * @param recMyEmail
	 * @param updateMailEventCallback
	 */
	public void updateMailEvent(final String mid, final String title, final long startTime, final boolean enable, final boolean recMySms, final boolean recMyEmail, final IUpdateMailEventCallback updateMailEventCallback) {
		final MailEvent event = new MailEvent();
		String account = AccountPreferences.getInstance(mContext).getString("account", "");
		// As in addMailEvent, a missing account sends no request and calls no callback.
		if (StringUtil.isNullOrEmpty(account)) {
			return;
		}
		event.setMid(mid).setTitle(title).setContent(title).setDtStart(startTime)
				.setDtEnd(startTime).setRecMobile(account).setEnable(enable ? 1 : 0)
				.setRecMySms(recMySms ? 1 : 0).setRecMyEmail(recMyEmail ? 1 : 0);

		OperateCalendarParser parser = new OperateCalendarParser();
		IReceiverListener listener = new IReceiverListener() {
			@Override
			public void onReceive(AEntity entity) {
				BaseEntity updateCalendarEntity = (UpdateMailCalendarEntity) entity;
				if (updateCalendarEntity.success && "S_OK".equals(updateCalendarEntity.code)) {
					if (updateMailEventCallback != null) {
						updateMailEventCallback.onSuccess(event);
					}
				} else {
					if (updateMailEventCallback != null) {
						updateMailEventCallback.onFail(updateCalendarEntity.code, updateCalendarEntity.errorMsg);
					}
				}
			}
		};

		// The request body is the same PutMailCalendarRequest used for adding; the entity type is
		// what makes it an update.
		BaseEntity updateMailCalendarEntity = new UpdateMailCalendarEntity(mContext, parser, listener);
		CalendarProxy calProxy = CalendarSDK.getInstance(mContext).getCalendarProxy();
		updateMailCalendarEntity.setRequestObj(new PutMailCalendarRequest(event));
		calProxy.sendSyncRequest(updateMailCalendarEntity);
	}

	/**
	 * 请求消息条数的回调接口
	 */
	public interface MessageCountCallback {
		/**
		 * Receives the count parsed from the server response.
		 */
		void onSuccess(int count);

		/**
		 * code and errorMsg are copied from the response entity and may be whatever the entity
		 * holds on failure.
		 */
		void onFail(String code, String errorMsg);
	}

	/**
	 * 新增自动同步日程的回调接口
	 */
	public interface IAddMailEventCallback {
		/**
		 * Receives the event the controller built from the arguments.
		 */
		void onSuccess(MailEvent event);

		void onFail(String code, String errorMsg);
	}

	/**
	 * 更新自动同步日程的回调接口
	 */
	public interface IUpdateMailEventCallback {
		void onSuccess(MailEvent event);

		void onFail(String code, String errorMsg);
	}

	/**
	 * 删除自动同步日程的回调接口
	 */
	public interface IDelMailEventCallback {
		/**
		 * Deleting reports success without any data.
		 */
		void onSuccess();

		void onFail(String code, String errorMsg);
	}

	/**
	 * 获取自动日程信息的回调
	 */
	public interface IFetchMailEventCallback {
		/**
		 * Receives the event converted from the server response.
		 */
		void onSuccess(MailEvent event);

		void onFail(String code, String errorMsg);
	}

}
