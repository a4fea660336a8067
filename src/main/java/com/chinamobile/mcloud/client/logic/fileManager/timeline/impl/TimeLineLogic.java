/*
 * Keeps the timeline of events for one account as two in-memory lists, one plain and one filtered
 * by time and event sort, and fills them from the local cache through EventInfoCacheDao or from
 * the server through GetEventsOperation. Each load path (first page, refresh, more) tries the
 * cache first where it can and falls back to the network when the cache is empty or short of a
 * page. Every network answer comes back through getEventCallback, which uses a request type from 0
 * to 5 to pick the list and the save mode, then posts a TimeLineMessage to the UI. The flags
 * isSendingRequest and isSendingRequestFilter allow at most one request of each kind to be in
 * flight, and curEventSort ties filtered refresh and load-more calls to the sort set by the latest
 * filtered first load.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.impl;

import android.content.Context;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.net.http.IHttpListener;
import com.chinamobile.mcloud.client.component.net.http.Response;
import com.chinamobile.mcloud.client.logic.BasicLogic;
import com.chinamobile.mcloud.client.logic.basic.BaseCallback;
import com.chinamobile.mcloud.client.logic.basic.ErrorInfo;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.db.EventInfoCacheDao;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.http.QryAccountHttpManager;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.http.QryAccountResult;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ITimeLineLogic;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.EventInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.QueryEventModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.operation.GetEventsOperation;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.operation.NewEventOperation;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.operation.UndoEventOperation;
import com.chinamobile.mcloud.client.logic.model.ScrollPosition;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Work is started on ThreadRunner background threads, while the lists are handed to callers by
 * reference, so the UI reads the same objects that the loaders and callbacks change.
 */
public class TimeLineLogic extends BasicLogic implements ITimeLineLogic {
	
	private static final String TAG = "TimeLineLogic";
	
	/** 最新事件的列表, 不含过滤条件 */
	private List<EventInfoModel> showEventInfoList = new ArrayList<EventInfoModel>();
	
	/** 最新事件列表, 含过滤条件 */
	private List<EventInfoModel> showEventInfoFilterList = new ArrayList<EventInfoModel>();
	
	/** 是否需要继续加载更多的事件, 不含过滤条件 */
	private boolean isNeedLoadMore = false;
	
	/** 是否需要继续加载更多的事件, 含有过滤条件 */
	private boolean isNeedLoadMoreFilter = false;
	
	/** 上下文 */
	private Context mContext;
	
	/** 每次加载事件的数量 */
	private final int PAGE_SIZE = 30;
	
	/** 请求时是否正在进行发送请求 */
	private boolean isSendingRequest = false;
	
	/** 请求时是否正在进行发送请求, 过滤条件 */
	private boolean isSendingRequestFilter = false;
	
	/** 存储刚进入此界面,滑动后返回此界面的位置 */
	private ScrollPosition position;
	
	/**
	 * Event sort of the latest filtered first load; filtered refresh and load-more requests, and
	 * their answers, are ignored when their sort does not equal this value.
	 */
	private String curEventSort = "";
	
	/** 保存方式: 追加到列表末尾 */
	private final int SAVE_TYPE_EDN = 0;
	
	/** 保存方式: 清空后覆盖列表 */
	private final int SAVE_TYPE_COVER = 1;
	
	/** 保存方式: 插入到列表前面 */
	private final int SAVE_TYPE_FRONT = 2;
	
	/** 
	 * 新增事件接口返回的回调
	 */
	private BaseCallback newEventCallback = new BaseCallback() {
		
		// Nothing is kept from a successful new-event answer, and no message is sent.
		@Override
		public void doProcess(Object response) {
			
		}
		
		@Override
		public void doError() {
			LogUtil.e(TAG, "newEventCallback, error");
		}

		@Override
		public void doError(Object error) {
			// The error object is cast straight to ErrorInfo, so any other type would throw a
			// ClassCastException here.
			ErrorInfo errorInfo = (ErrorInfo)error;
			LogUtil.e(TAG, "newEventCallback, error, errorInfo <" + 
					errorInfo.getErrorCode() + ", " + errorInfo.getDescripe() + ">");
		}
	};
	
	/** 
	 * 回收事件接口返回的回调
	 */
	private BaseCallback undoEventCallback = new BaseCallback() {
		
		@Override
		public void doProcess(Object response) {
			// The response is an array whose second slot holds the id of the undone event.
			Object[] objs = (Object[]) response;
			
			String eventID = (String) objs[1];
			// The event is marked in both lists before the message is sent, so a UI that redraws
			// on the message already sees the new state.
			updateEventInfoState(eventID);
			
			sendMessage(GlobalMessageType.TimeLineMessage.UNDO_EVENT_SUCCEED, response);
		}
		
		@Override
		public void doError() {
			LogUtil.e(TAG, "undoEventCallback, error");
			sendEmptyMessage(GlobalMessageType.TimeLineMessage.UNDO_EVENT_FAILED);
		}

		@Override
		public void doError(Object errorResult) {
			LogUtil.e(TAG, "undoEventCallback, error, response " + errorResult);
			
			sendMessage(GlobalMessageType.TimeLineMessage.UNDO_EVENT_FAILED, errorResult);
		}
	};
	
	/** 
	 * 最新事件接口返回的回调
	 */
	private BaseCallback getEventCallback = new BaseCallback() {
		
		@Override
		public void doProcess(Object response) {
			// Both kinds of request report to this one callback, so each result clears only the
			// in-flight flag of its own kind: types 0 to 2 are unfiltered, 3 to 5 are filtered.
			Object[] result = (Object[]) response;
			
			// Types 0, 1 and 2 come from getEventInfosFromNet, and types 3, 4 and 5 come from
			// getEventInfosFilterFromNet.
			int type = (Integer) result[1];
			if (type < 3) {
				isSendingRequest = false;
			} else {
				isSendingRequestFilter = false;
			}
			String eventSort = (String) result[2];
			List<EventInfoModel> evnetInfoList = (List<EventInfoModel>) result[3];
			
			LogUtil.d(TAG, "getEventCallback doProcess, eventInfoList:" + evnetInfoList.toString());
			
			switch (type) {
				// 首次从网络获取
				case 0: {
					// A full page means the server may hold more; for example, 30 results set
					// isNeedLoadMore to true and 12 set it to false.
					if (evnetInfoList.size() >= PAGE_SIZE) {
						isNeedLoadMore = true;
					} else {
						isNeedLoadMore = false;
					}
					
					saveShowEventInfos(SAVE_TYPE_COVER, evnetInfoList);
					sendMessage(GlobalMessageType.TimeLineMessage.GET_EVENT_SUCCEED, type);
					
					break;
				}
				
				// 从网络刷新
				case 1: {
					// When exactly 200 events come back, the list is cleared before the new events
					// go in front, and load-more is switched on again.
					if (evnetInfoList.size() == 200) {
						showEventInfoList.clear();
						isNeedLoadMore = true;
					}
					
					for (EventInfoModel evnetInfo : evnetInfoList) {
						// An event of type 3 or 5 refers to another event through
						// getRelativeEventID, and that referred event is marked in both lists, the
						// same way undoEventCallback marks one.
						if (evnetInfo.getEventType() == 3 || evnetInfo.getEventType() == 5) {
							updateEventInfoState(evnetInfo.getRelativeEventID());
						}
					}
					
					// FRONT mode skips events already in the list, so refreshing with events the
					// list already holds adds nothing twice.
					saveShowEventInfos(SAVE_TYPE_FRONT, evnetInfoList);
					sendMessage(GlobalMessageType.TimeLineMessage.GET_EVENT_SUCCEED, type);
					
					break;
				}
				
				// 从网络加载更多
				case 2: {
					if (evnetInfoList.size() >= PAGE_SIZE) {
						isNeedLoadMore = true;
					} else {
						isNeedLoadMore = false;
					}
					
					saveShowEventInfos(SAVE_TYPE_EDN, evnetInfoList);
					sendMessage(GlobalMessageType.TimeLineMessage.GET_EVENT_SUCCEED, type);
					
					break;
				}
				
				// 含过滤条件, 首次从网络获取
				case 3: {
					if (evnetInfoList.size() >= PAGE_SIZE) {
						isNeedLoadMoreFilter = true;
					} else {
						isNeedLoadMoreFilter = false;
					}
					
					saveShowEventInfosFilter(SAVE_TYPE_COVER, evnetInfoList);
					sendMessage(GlobalMessageType.TimeLineMessage.GET_EVENT_FILTER_SUCCEED, type);
					
					break;
				}
				
				// 含过滤条件, 从网络刷新
				case 4: {
					LogUtil.d(TAG, "getEventCallback, GET_EVENT_FROM_NET_FILTER_REFRESH, eventSort = " + eventSort + ", curEventSort = " + curEventSort);
					// An answer for a sort the user has since left is dropped without a message,
					// so stale events never enter the filtered list.
					if (!eventSort.equals(curEventSort)) {
						LogUtil.w(TAG, "getEventCallback, GET_EVENT_FROM_NET_FILTER_REFRESH , eventSort not match");
						return;
					}
					if (evnetInfoList.size() == 200) {
						showEventInfoFilterList.clear();
						isNeedLoadMoreFilter = true;
					}
					
					for (EventInfoModel evnetInfo : evnetInfoList) {
						if (evnetInfo.getEventType() == 3 || evnetInfo.getEventType() == 5) {
							updateEventInfoState(evnetInfo.getRelativeEventID());
						}
					}
					
					saveShowEventInfosFilter(SAVE_TYPE_FRONT, evnetInfoList);
					sendMessage(GlobalMessageType.TimeLineMessage.GET_EVENT_FILTER_SUCCEED, type);
					
					break;
				}
				
				// 含过滤条件, 从网络加载更多
				case 5: {
					LogUtil.d(TAG, "getEventCallback, GET_EVENT_FROM_NET_FILTER_MORE, eventSort = " + eventSort + ", curEventSort = " + curEventSort);
					// Same guard as the filtered refresh: older pages for a sort that is no longer
					// current are thrown away.
					if (!eventSort.equals(curEventSort)) {
						LogUtil.w(TAG, "getEventCallback, GET_EVENT_FROM_NET_FILTER_MORE , eventSort not match");
						return;
					}
					
					// As in case 2, only a full page keeps load-more on for the filtered list.
					if (evnetInfoList.size() >= PAGE_SIZE) {
						isNeedLoadMoreFilter = true;
					} else {
						isNeedLoadMoreFilter = false;
					}
					
					saveShowEventInfosFilter(SAVE_TYPE_EDN, evnetInfoList);
					sendMessage(GlobalMessageType.TimeLineMessage.GET_EVENT_FILTER_SUCCEED, type);
				}
				
				default:
					break;
			}
		}
		
		@Override
		public void doError() {
			// Both flags are cleared because this overload carries no type, so the kind of request
			// that failed is unknown.
			isSendingRequest = false;
			isSendingRequestFilter = false;
			sendEmptyMessage(GlobalMessageType.TimeLineMessage.GET_EVENT_FAILED);
		}

		@Override
		public void doError(Object response) {
			// Both in-flight flags are cleared even though only one kind of request failed; this
			// also frees the other kind for its next call.
			isSendingRequest = false;
			isSendingRequestFilter = false;
			
			// The error array keeps the same layout as a success: type in the second slot and
			// ErrorInfo in the fourth.
			Object[] result = (Object[]) response;
			
			int type = (Integer) result[1];
			// 含过滤条件的刷新失败时清空过滤列表
			if (type == 4) {
				showEventInfoFilterList.clear();
			}
			
			ErrorInfo errorInfo = (ErrorInfo)result[3];
			LogUtil.d(TAG, "getEventCallback doError, errorCode:" + errorInfo.getErrorCode());
			
			sendMessage(GlobalMessageType.TimeLineMessage.GET_EVENT_FAILED, errorInfo.getErrorCode());
		}
	};
	
	public TimeLineLogic(Context context) {
		this.mContext = context;
	}
	
	@Override
	public void newEvent(Object invoker, String account, int eventType,
			String subObjectID,
			String eventContent, String extraEventInfo, int status) {
		LogUtil.d(TAG, "newEvent, msisdn = " + 
				account + ", eventType = " + eventType + ", space = " + subObjectID + ", subObjects = " +
				eventContent + ", extInfo = " + extraEventInfo + ", objectNum = " + status);
		
		// The request is passed to NewEventOperation with newEventCallback, whose success handler
		// does nothing, so callers get no message about the outcome.
		NewEventOperation operation = new NewEventOperation(
				mContext, invoker, newEventCallback, account, eventType, 
				subObjectID, eventContent, extraEventInfo, status);
		operation.exec();
	}
	
	@Override
	public void undoEvent(Object invoker, String undoMsisdn, String msisdn,
			String eventID) {
		LogUtil.d(TAG, "undoEvent, msisdn = " + undoMsisdn + 
				", eventOwner = " + msisdn + ", eventID = " + eventID);
		
		// Success and failure come back through undoEventCallback, which posts UNDO_EVENT_SUCCEED
		// or UNDO_EVENT_FAILED.
		UndoEventOperation undoEventOperation = new UndoEventOperation(
				mContext, invoker, undoEventCallback, 
				undoMsisdn, msisdn, eventID);
		undoEventOperation.exec();	
	}
	
	/** 
	 * 将内存中指定事件的状态更新为已撤销
	 */
	private void updateEventInfoState(final String eventID) {
		LogUtil.d(TAG, "updateEventInfoState, eventID = " + eventID);
		// A null id returns at once, which also covers events with no related event id from the
		// refresh cases.
		if (null == eventID) {
			return;
		}
		
		// 更新内存中的事件状态
		for (EventInfoModel eventInfo : showEventInfoList) {
			// Each match in both lists gets status 2, not just the first, so duplicate entries
			// stay consistent.
			if (eventInfo.getEventID().equals(eventID)) {
				eventInfo.setStatus(2);
			}
		}
		
		for (EventInfoModel eventInfo : showEventInfoFilterList) {
			if (eventInfo.getEventID().equals(eventID)) {
				eventInfo.setStatus(2);
			}
		}
	}
	
	private IHttpListener queryAccountListener = new IHttpListener() {
		
		@Override
		public void onResult(int resultCode, Response response) {
			// Nothing is stored when the response or its payload is null; otherwise the operDate
			// of the result is saved through ConfigUtil.putRegisterTime.
			if (response != null && response.getObj() != null) {
				QryAccountResult.QryAccountRet result = (QryAccountResult.QryAccountRet) response.getObj();
				LogUtil.d(TAG, "queryAccountListener, onResult, result = " + result);
				
				String oldTime = result.getOperDate();
				ConfigUtil.putRegisterTime(mContext, oldTime);
			} else {
				LogUtil.e(TAG, "queryAccountListener, onResult, response is null");
			}
		}
		
		@Override
		public void onProgress(boolean indeterminate) {
		}
	};

	/** 
	 * 查询用户账号信息
	 */
	@Override
	public void queryAccount(Object invoker, String msisdn) {
		LogUtil.d(TAG, "queryAccount, msisdn = " + msisdn);
		
		// The fixed arguments are passed as they stand, and the answer is handled only by
		// queryAccountListener.
		QryAccountHttpManager manager = new QryAccountHttpManager(mContext);
		manager.qryAccount(0, "1234567890", msisdn, "100031", "500001", queryAccountListener);
	}

	/**
	 * 当前为非搜索模式, 实际为: 指定1~30条
	 */
	@Override
	public void getEventInfosFirst(final QueryEventModel queryEventModel) {
		LogUtil.d(TAG, "getEventInfosFirst, queryEventModel = " + queryEventModel.toString());
		
		ThreadRunner.runInThread(new Runnable() {
			
			@Override
			public void run() {
				// The cache uses a zero-based offset while the server uses a one-based range, so
				// bNum minus 1 reads cache rows 0 to 29 and the server is asked for items 1 to 30.
				final int bNum = 1;
				final int eNum = PAGE_SIZE;
				
				List<EventInfoModel> evnetInfoList = getEventInfosFromDb(queryEventModel.account, bNum - 1, eNum);
				
				// 数据库中无数据, 去网络获取
				if (evnetInfoList == null || evnetInfoList.isEmpty()) {
					LogUtil.d(TAG, "getEventInfosFirst, DB Cache is empty, get data from the net");
					
					// Type 0 makes the callback replace the plain list with the result.
					getEventInfosFromNet(queryEventModel.invoker, queryEventModel.account, null, bNum, eNum, 
							queryEventModel.bTime, queryEventModel.eTime, 0);
				} else {
					LogUtil.d(TAG, "getEventInfosFirst, get timeline list from the DB Cache, cache size:" + evnetInfoList.size());
					if (evnetInfoList.size() >= PAGE_SIZE) {
						isNeedLoadMore = true;
					} else {
						isNeedLoadMore = false;
					}
					
					saveShowEventInfos(SAVE_TYPE_COVER, evnetInfoList);
					// The cached page is shown at once through an empty success message; the
					// refresh that follows brings in events newer than the cache.
					sendEmptyMessage(GlobalMessageType.TimeLineMessage.GET_EVENT_SUCCEED);
					
					// 把数据库中的数据更新到最新
					getEventInfosRefresh(QueryEventModel.getInstance());
				}
			}
		});
	}

	/**
	 * 从网络获取数据库中最新事件时间之后的事件
	 */
	@Override
	public void getEventInfosRefresh(final QueryEventModel queryEventModel) {
		LogUtil.d(TAG, "getEventInfosRefresh, queryEventModel = " + queryEventModel.toString());
		// Zero for both bounds asks for events by time only, starting at the cache's last
		// operation time.
		final int bNum = 0;
		final int eNum = 0;
		
		ThreadRunner.runInThread(new Runnable() {
			
			@Override
			public void run() {
				// The last operation time is read on the background thread because it is a
				// database read.
				String lastOperTime = EventInfoCacheDao.getInstance(
						mContext, queryEventModel.account).getLastEventOperTime();
				
				getEventInfosFromNet(queryEventModel.invoker, queryEventModel.account, null, bNum, eNum, 
						lastOperTime, null, 1);
			}
		});
	}

	/**
	 * 加载更多事件, 数据库中不足一页时去网络获取
	 */
	@Override
	public void getEventInfosMore(final QueryEventModel queryEventModel) {
		LogUtil.d(TAG, "getEventInfosMore, queryEventModel = " + queryEventModel.toString());
		
		ThreadRunner.runInThread(new Runnable() {
			
			@Override
			public void run() {
				// Both ranges are based on the current list length; with 30 events shown, the
				// cache is read at offset 30 for 30 rows and the server is asked for items 31 to
				// 60.
				final int bNumTemp = showEventInfoList.size();
				final int eNumTemp = bNumTemp + PAGE_SIZE;
				
				List<EventInfoModel> evnetInfoList = getEventInfosFromDb(queryEventModel.account, bNumTemp, eNumTemp);
				
				final int bNum = showEventInfoList.size() + 1;
				final int eNum = bNum + PAGE_SIZE - 1;
				
				// A short cache page is discarded, not shown, and the whole page is fetched from
				// the server instead, so partial cache rows and server rows are never mixed.
				if (evnetInfoList == null || evnetInfoList.size() < PAGE_SIZE) {
					// 数据库中数据不足, 去网络获取
					getEventInfosFromNet(queryEventModel.invoker, queryEventModel.account, null, bNum, eNum,
							queryEventModel.bTime, queryEventModel.eTime, 2);
				} else {
					// A full page from the cache keeps load-more on without asking the server.
					isNeedLoadMore = true;
					
					saveShowEventInfos(SAVE_TYPE_EDN, evnetInfoList);
					sendEmptyMessage(GlobalMessageType.TimeLineMessage.GET_EVENT_SUCCEED);
				}
			}
		});
	}
	
	/**
	 * 含过滤条件, 实际为: 指定1~30条
	 */
	@Override
	public void getEventInfosFilterFirst(final Object invoker, final QueryEventModel queryEventModel) {
		LogUtil.d(TAG, "getEventInfosFilterFirst, queryEventModel=" + queryEventModel.toString());
		
		// The sort is recorded before the thread starts, so later refresh and load-more calls
		// check against it at once.
		curEventSort  = queryEventModel.eventSort;
		
		ThreadRunner.runInThread(new Runnable() {
			
			@Override
			public void run() {
				List<EventInfoModel> evnetInfoList = null;
				// The cache can only filter by time, so any query with other conditions goes
				// straight to the server.
				if (!queryEventModel.onlyQueryByTime()) {
					getEventInfosFilterFirstFromNet(invoker, queryEventModel);
					return;
				}
				final int bNum = 0;
				final int eNum = PAGE_SIZE;
				 
				// Zero and PAGE_SIZE give a cache read of the first 30 rows inside the time range.
				evnetInfoList = getFilterEventInfosFromDb(queryEventModel.account, bNum, eNum, queryEventModel.bTime,
						queryEventModel.eTime);
				
				// 数据库中无数据, 去网络获取
				if (evnetInfoList == null || evnetInfoList.isEmpty()) {
					LogUtil.d(TAG, "getEventInfosFilterFirst, DB Cache is empty");
					getEventInfosFilterFirstFromNet(invoker, queryEventModel);
				} else {
					LogUtil.d(TAG, "getEventInfosFilterFirst, get timeline filter list from the DB Cache, cache size:" + evnetInfoList.size());
					if (evnetInfoList.size() >= PAGE_SIZE) {
						isNeedLoadMoreFilter = true;
					} else {
						isNeedLoadMoreFilter = false;
					}
					
					saveShowEventInfosFilter(SAVE_TYPE_COVER, evnetInfoList);
					sendEmptyMessage(GlobalMessageType.TimeLineMessage.GET_EVENT_FILTER_SUCCEED);
				}
			}
		});
	}
	
	/**
	 * 从服务器中获取最新的30条
	 * @param invoker
	 * @param queryEventModel
	 */
	private void getEventInfosFilterFirstFromNet(final Object invoker, final QueryEventModel queryEventModel) {
		// One-based range for the server, matching getEventInfosFirst.
		final int bNum = 1;
		final int eNum = PAGE_SIZE;
		// 目前过滤条件只有时间和事件的排序
		getEventInfosFilterFromNet(invoker, queryEventModel.account, queryEventModel.eventSort, null, bNum,
				eNum, queryEventModel.bTime, queryEventModel.eTime, 3);
	}

	/**
	 * (1~x)条操作
	 */
	@Override
	public void getEventInfosFilterRefresh(final Object invoker, final QueryEventModel queryEventModel) {
		LogUtil.d(TAG, "getEventInfosFilterRefresh, queryEventModel=" + queryEventModel.toString());
		
		// A refresh for a sort other than the current one is dropped with only a log line; no
		// message is sent.
		if (!queryEventModel.eventSort.equals(curEventSort)) {
			LogUtil.w(TAG, "getEventInfosFilterRefresh, eventSort not match "); 
			return;
		}
		
		ThreadRunner.runInThread(new Runnable() {
			
			@Override
			public void run() {
				
				// The refresh starts from the query's begin time when the filtered list is empty,
				// otherwise from the time of its first item, which FRONT saves keep as the newest.
				String OprTime = queryEventModel.bTime;
				
				if (showEventInfoFilterList != null && showEventInfoFilterList.size() > 0) {
					
					OprTime = showEventInfoFilterList.get(0).getOprTime();
					
				
				}
				
				getEventInfosFilterRefreshFromNet(invoker, queryEventModel, OprTime);
			
			}
		});
	}
	
	/**
	 * 更新
	 * @param invoker
	 * @param queryEventModel
	 * @param OprTime
	 */
	private void getEventInfosFilterRefreshFromNet(final Object invoker, final QueryEventModel queryEventModel, final String OprTime) {
		// 目前过滤条件只有时间和事件的排序
		getEventInfosFilterFromNet(invoker, queryEventModel.account, queryEventModel.eventSort, null, 0,
				0, OprTime, queryEventModel.eTime, 4);
	}

	/**
	 * 相关的时间的操作x到y条
	 */
	@Override
	public void getEventInfosFilterMore(final Object invoker, final QueryEventModel queryEventModel) {
		LogUtil.d(TAG, "getEventInfosFilterMore, queryEventModel=" + queryEventModel.toString());
		
		if (!queryEventModel.eventSort.equals(curEventSort)) {
			LogUtil.w(TAG, "getEventInfosFilterMore, eventSort not match ");
			return;
		}
		
		ThreadRunner.runInThread(new Runnable() {
			
			@Override
			public void run() {
				// With 30 filtered events shown, the server range is 31 to 60, while the cache
				// read below starts at offset 30.
				final int bNum = showEventInfoFilterList.size() + 1;
				final int eNum = bNum + PAGE_SIZE - 1;
				
				if (!queryEventModel.onlyQueryByTime()) {
					getEventInfosFilterMoreFromNet(invoker, queryEventModel, bNum, eNum);
					return;
				}

				final int bNumTemp = showEventInfoFilterList.size();
				final int eNumTemp = bNumTemp + PAGE_SIZE;
				List<EventInfoModel> evnetInfoList = getFilterEventInfosFromDb(queryEventModel.account, bNumTemp, eNumTemp, queryEventModel.bTime,
						queryEventModel.eTime);
				// As in getEventInfosMore, a cache page shorter than PAGE_SIZE is dropped in
				// favour of a server request.
				if (evnetInfoList == null || evnetInfoList.size() < PAGE_SIZE) {
					// 数据库中数据不足, 去网络获取
					getEventInfosFilterMoreFromNet(invoker, queryEventModel, bNum, eNum);
				} else {
					isNeedLoadMoreFilter = true;
					
					saveShowEventInfosFilter(SAVE_TYPE_EDN, evnetInfoList);
					sendEmptyMessage(GlobalMessageType.TimeLineMessage.GET_EVENT_FILTER_SUCCEED);
				}
				
			}
		});
	}
	
	/**
	 * Type 5 makes the callback append to the filtered list, but only if the sort still matches
	 * curEventSort.
	 */
	private void getEventInfosFilterMoreFromNet(final Object invoker, final QueryEventModel queryEventModel, final int bNum, final int eNum) {
		// 目前过滤条件只有时间和事件的排序
		getEventInfosFilterFromNet(invoker, queryEventModel.account, queryEventModel.eventSort, null, bNum,
				eNum, queryEventModel.bTime, queryEventModel.eTime, 5);
		
	}

	/**
	 * 在后台线程中刷新事件列表
	 */
	@Override
	public void getEventInfosSwitch(final QueryEventModel queryEventModel) {
		LogUtil.d(TAG, "getEventInfosSwitch, queryEventModel = " + queryEventModel.toString());
		
		ThreadRunner.runInThread(new Runnable() {
			
			@Override
			public void run() {
				// getEventInfosRefresh starts its own thread, so this runnable only hands the call
				// on.
				getEventInfosRefresh(queryEventModel);
			}
		});
		
	}
	
	/** 
	 * 从网络获取定制消息, 不含过滤条件
	 * 
	 * @param invoker 调用者信息
	 * @param account 当前登录用户号码
	 * @param subObjects 指定某些显示定制消息
	 * @param bNum 获取定制消息列表的起始位置
	 * @param eNum 获取定制消息列表的截止位置
	 * @param bTime 定制消息列表的开始时间
	 * @param eTime 定制消息列表的结束时间
	 * @param type 请求类型
	 */
	private synchronized void getEventInfosFromNet(Object invoker, String account, 
			String[] subObjects, int bNum, int eNum, String bTime, String eTime, int type) {
		LogUtil.d(TAG, "getEventInfosFromNet, account = " + account + "; bNum = " + bNum +
				"; eNum = " + eNum + "; bTime = " + bTime + "; eTime = " + eTime + "; type = " + type);
		
		// When offline or logged out, the failure message is sent without a type, and the
		// in-flight flag is not touched.
		if (!isOnlineAndLogined()) {
			sendEmptyMessage(GlobalMessageType.TimeLineMessage.GET_EVENT_FAILED);
			return;
		}
		
		// A second call while a request is in flight is dropped with only a log line, so its
		// caller gets no message; the flag is cleared only in getEventCallback.
		if (isSendingRequest) {
			LogUtil.w(TAG, "getEventInfosFromNet, isSendingRequest = true");
			return;
		}
		
		isSendingRequest = true;
		// The plain request passes a fixed sort string, unlike the filtered path, which passes the
		// query's eventSort.
		GetEventsOperation getEventsOperation = new GetEventsOperation(
				mContext, invoker, getEventCallback, account, 
				"100000000000000000000000000000", subObjects, bNum, eNum, bTime, eTime, type);
		getEventsOperation.exec();
	}
	
	/** 
	 * 从网络获取定制信息, 包括过滤条件
	 * 
	 * @param invoker 调用者信息
	 * @param account 当前登录用户号码
	 * @param eventSort 每日事件及特定事件排序
	 * @param subObjects 指定某些显示定制消息
	 * @param bNum 获取定制消息列表的起始位置
	 * @param eNum 获取定制消息列表的截止位置
	 * @param bTime 定制消息列表的开始时间
	 * @param eTime 定制消息列表的结束时间
	 * @param type 请求类型
	 */
	private synchronized void getEventInfosFilterFromNet(Object invoker, String account, String eventSort,
			String[] subObjects, int bNum, int eNum, String bTime, String eTime, int type) {
		LogUtil.d(TAG, "getEventInfosFilterFromNet, msisdn = " + account + "; eventSort = " + eventSort +
				"; bNum = " + bNum + "; eNum = " + eNum + "; bTime = " + bTime + "; eTime = " + eTime + "; type = " + type);

		if (!isOnlineAndLogined()) {
			// A failed filtered first load empties the filtered list so no results from an earlier
			// filter stay on screen.
			if (type == 3) {
				showEventInfoFilterList.clear();
			}
			
			sendEmptyMessage(GlobalMessageType.TimeLineMessage.GET_EVENT_FILTER_FAILED);
			return;
		}
		
		if (isSendingRequestFilter) {
			LogUtil.w(TAG, "getEventInfosFromNet, isSendingRequest = true");
			return;
		}
		
		// The flag is set inside this synchronized method before the operation runs, so two
		// threads cannot both pass the check above.
		isSendingRequestFilter = true;
		
		GetEventsOperation getEventsOperation = new GetEventsOperation(
				mContext, invoker, getEventCallback, account, 
				eventSort, subObjects, bNum, eNum, bTime, eTime, type);
		getEventsOperation.exec();
	}
	
	/** 
	 * 从本地数据库中获取定制消息
	 * 
	 * @param account 当前用户账号
	 * @param offset 根据某种排序方式, 从数据库的第offset条数据开始查找  
	 * @param size 查找的截止位置   
	 */
	private synchronized List<EventInfoModel> getEventInfosFromDb(String account,
			int offset, int size) {
		LogUtil.d(TAG, "getEventInfosFromDb, account = " + account + "; bNum = " + offset +
				"; eNum = " + size + "; count = " + (size - offset));
		
		EventInfoCacheDao dao = EventInfoCacheDao.getInstance(
				mContext, account);
		
		// The DAO takes an offset and a count, so the end index is turned into a count; offset 30
		// and size 60 read 30 rows.
		List<EventInfoModel> list = dao.queryEventInfo(offset, size - offset);
		
		// list.size() is called without a null check, so a null from the DAO would throw here.
		LogUtil.d(TAG, "getEventInfosFromDb, evnetInfoList: length = " + list.size());
		
		return list;
	}
	
	/** 
	 * 从本地数据库中获取定制消息, 包括过滤条件
	 * 
	 * @param account 当前用户账号
	 * @param offset 根据某种排序方式, 从数据库的第offset条数据开始查找
	 * @param size 查找的截止位置
	 * @param startTime 查询列表的开始时间
	 * @param endTime 查询列表的结束时间
	 */
	public synchronized List<EventInfoModel> getFilterEventInfosFromDb(String account,
			int offset, int size, String startTime, String endTime) {
		LogUtil.d(TAG, "getFilterEventInfosFromDb, account = " + account + "; bNum = " + offset
				+ "; eNum = " + size + "; count = " + (size - offset));

		// Same offset-to-count conversion as getEventInfosFromDb, with the time range added.
		List<EventInfoModel> list = EventInfoCacheDao.getInstance(mContext, account).queryFilterEventInfo(offset,
				size - offset, startTime, endTime);
		LogUtil.d(TAG, "queryFilterEventInfo, evnetInfoList: length = " + list.size());
		return list;
	}
	
	/**
	 * 将从本地数据库中获取的定制消息或从网络获取的定制消息保存到showEventInfoList集合中
	 * 
	 * @param type 保存方式: 追加到末尾, 覆盖, 或插入到前面
	 * @param list 需要保存的事件列表
	 */
	private void saveShowEventInfos(int type, List<EventInfoModel> list) {
		switch (type) {
			case SAVE_TYPE_EDN:
			{
				showEventInfoList.addAll(list);
				break;
			}
			case SAVE_TYPE_COVER:
			{
				showEventInfoList.clear();
				showEventInfoList.addAll(list);
				break;
			}
			case SAVE_TYPE_FRONT:
			{
				// Walking the new list from its end and inserting each item at index 0 keeps its
				// order; [a, b, c] in front of [x] gives [a, b, c, x].
				for(int i = list.size() - 1; i >= 0; i--){
					EventInfoModel evnetInfo = list.get(i);
					
					// Items that List.contains finds already present are skipped, so a repeated
					// refresh does not add them twice.
					if (!isExit(showEventInfoList, evnetInfo)) {
						showEventInfoList.add(0, evnetInfo);
					}
				}
				
				break;
			}
		}
	}
	
	private void saveShowEventInfosFilter(int type, List<EventInfoModel> list) {
		switch (type) {
		case SAVE_TYPE_EDN:
		{
			showEventInfoFilterList.addAll(list);
			break;
		}
		case SAVE_TYPE_COVER:
		{
			showEventInfoFilterList.clear();
			showEventInfoFilterList.addAll(list);
			break;
		}
		case SAVE_TYPE_FRONT:
		{
			// Same reverse walk as saveShowEventInfos, keeping the order of the new events at the
			// front of the filtered list.
			for (int i = list.size() - 1; i >= 0; i--) {
				EventInfoModel evnetInfo = list.get(i);
				
				// 这里传的时间与列表中最新项时间相同，所以第一项会有一条重复。
				if (!isExit(showEventInfoFilterList, evnetInfo)) {
					showEventInfoFilterList.add(0, evnetInfo);
				}
			}
			
			break;
		}
		}
	}
	
	/** 
	 * 检验事件信息是否已经存在
	 * 
	 * @param list 事件列表
	 * @param info 单条事件
	 */
	private boolean isExit(List<EventInfoModel> list, EventInfoModel info) {
		// A null event counts as not present, so FRONT mode would insert it.
		if (null == info) {
			return false;
		}
		
		// Presence depends on how EventInfoModel defines equals; with identity equality, equal
		// events from separate responses would both be kept.
		if (list.contains(info)) {
			return true;
		}
		return false;
	}
	
	@Override
	public List<EventInfoModel> getShowEventInfoFilterList() {
		// Returns the live list, not a copy, so callers see every later change made by the loaders
		// and callbacks.
		return showEventInfoFilterList;
	}
	
	/** 
	 * 获取事件列表
	 * 
	 * @return 事件列表
	 */
	@Override
	public List<EventInfoModel> getShowEventInfoList() {
		// Also the live list; its order is newest first after FRONT saves, and cache or server
		// order after COVER and END saves.
		return showEventInfoList;
	}
	
	/** 
	 * 是否需要加载更多事件
	 * 
	 * @return 需要true, 不需要false
	 */
	@Override
	public boolean isNeedLoadMore() {
		// Set from the size of the last loaded page: true only after a full page of PAGE_SIZE, or
		// after a refresh that returned exactly 200 events.
		return isNeedLoadMore;
	}
	
	@Override
	public boolean isNeedLoadMoreFilter() {
		return isNeedLoadMoreFilter;
	}

	/** 
	 * 判断网络是否打开, 并且是否为登录状态
	 * 
	 * @return 在线且已登录true, 否则false
	 */
	private boolean isOnlineAndLogined() {
		// The network check comes first, so login state is read only when a network is present.
		if (!NetworkUtil.checkNetwork(mContext)) {
			return false;
		}

		if (!GlobalConfig.getInstance().isLogined(mContext)) {
			return false;
		}
		
		return true;
	}
	
	/** 
	 * 删除过期数据
	 */
	@Override
	public void deleteExpireData(final String msisdn) {
		ThreadRunner.runInThread(new Runnable() {
			
			@Override
			public void run() {
				// The DAO returns the number of rows removed, which is only logged.
				long deleteNum = EventInfoCacheDao.getInstance(mContext, msisdn).deleteExpireData();

				LogUtil.d(TAG, "deleteExpireData, deleteNum = " + deleteNum);
			}
			
		});
	}
	
	@Override
	public ScrollPosition getPosition() {
		// Null until savePosition is called, and again after clearPostion.
		return position;
	}

	@Override
	public void savePosition(ScrollPosition position) {
		this.position = position;
	}

	@Override
	public void clearPostion() {
		this.position = null;
	}
}
