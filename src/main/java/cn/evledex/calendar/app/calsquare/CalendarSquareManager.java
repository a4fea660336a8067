/*
 * Static helpers that send calendar-square network requests and hand the parsed results to
 * caller-supplied listeners, updating local tables for some of them. Each request method builds an
 * IReceiverListener, a parser, an entity and a request object, attaches the request to the entity,
 * and passes the entity to the calendar proxy from CalendarSDK. When the entity comes back, the
 * receiver casts it and reads success, mType and code. The category and calendar-list fetches
 * replace cached rows before notifying the listener. Subscribing and unsubscribing change the
 * stored subscription status, and unsubscribing also deletes that label's local label and event
 * rows.
 */
package cn.evledex.calendar.app.calsquare;

import android.content.Context;
import android.content.Intent;

import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.database.dao.CLabelDao;
import cn.evledex.calendar.database.dao.LabelDao;
import cn.evledex.calendar.database.dao.LabelSquareDao;
import cn.evledex.calendar.database.dao.VEventDao;
import cn.evledex.calendar.database.model.CLabel;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.database.model.LabelSquare;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.framework.net.AEntity;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.CalendarSquareCalendarEntity;
import cn.evledex.calendar.net.entity.CalendarSquareCategoryEntity;
import cn.evledex.calendar.net.entity.CalendarSquareSearchEntity;
import cn.evledex.calendar.net.entity.CalendarSquareShceduleDetailsEntity;
import cn.evledex.calendar.net.entity.CalendarSquareShceduleEntity;
import cn.evledex.calendar.net.entity.CancelSubscribeLabelEntity;
import cn.evledex.calendar.net.entity.SubscribeLabelEntity;
import cn.evledex.calendar.net.model.request.CalendarDetailRequest;
import cn.evledex.calendar.net.model.request.CalendarSquareCalendarRequest;
import cn.evledex.calendar.net.model.request.CalendarSquareCategoryRequest;
import cn.evledex.calendar.net.model.request.CalendarSquareSearchRequest;
import cn.evledex.calendar.net.model.request.CalendarSquareShceduleRequest;
import cn.evledex.calendar.net.model.request.CancelSubscribeLabelRequest;
import cn.evledex.calendar.net.model.request.SubscribeLabelRequest;
import cn.evledex.calendar.net.model.response.CalendarDetailResponse;
import cn.evledex.calendar.net.model.response.CalendarSquareCalendarResponse;
import cn.evledex.calendar.net.model.response.CalendarSquareCategoryResponse;
import cn.evledex.calendar.net.model.response.CalendarSquareShceduleResponse;
import cn.evledex.calendar.net.model.response.LabelsSearchResponse;
import cn.evledex.calendar.net.model.response.OperateCalendarResponse;
import cn.evledex.calendar.parsers.CalendarDetailParser;
import cn.evledex.calendar.parsers.CalendarSquareCalendarParser;
import cn.evledex.calendar.parsers.CalendarSquareCategoryParser;
import cn.evledex.calendar.parsers.CalendarSquareSearchParser;
import cn.evledex.calendar.parsers.CalendarSquareShceduleParser;
import cn.evledex.calendar.parsers.OperateCalendarParser;
import cn.evledex.calendar.sync.ServiceUtil;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.EvtLog;

import java.util.List;

/**
 * 日历广场管理类
 */
public class CalendarSquareManager {
	
	/**
	 * Log tag shared by every EvtLog call in these static methods.
	 */
	private static final String TAG = "CalendarSquareManager";
	
	/**
	 * Callback for fetchCalendarCategories; errorMessage is null whenever no response object was
	 * parsed.
	 */
	public static interface ICalendarSquareCategory {
		
		public void onFetchSuccess(CalendarSquareCategoryResponse response);
		
		public void onFetchError(String code, String errorMessage);
		
	}
	
	/**
	 * Callback for fetchCalendarListByCategory; a successful response carries labelSquares and
	 * categorySeqNo filled in by that method.
	 */
	public static interface ICalendarSquareCalendar {
		
		public void onFetchSuccess(CalendarSquareCalendarResponse response);
		
		public void onFetchError(String code, String errorMessage);
		
	}
	
	/**
	 * Callback for fetchShceduleByCalendarId, which passes the parsed response through without
	 * storing it.
	 */
	public static interface ICalendarSquareShcedule {
		
		public void onFetchSuccess(CalendarSquareShceduleResponse response);
		
		public void onFetchError(String code, String errorMessage);
		
	}
	/**
	 * Callback for fetchShceduleDetailsByCalendarId, delivering the single-calendar detail
	 * response.
	 */
	public static interface ICalendarSquareShcedules {
		
		public void onFetchSuccess(CalendarDetailResponse response);
		
		public void onFetchError(String code, String errorMessage);
		
	}
	
	/**
	 * Both callbacks carry the labelID that was requested, so one listener instance can serve
	 * several concurrent subscribe calls.
	 */
	public static interface ICalendarSquareSubscribeListener {
		public void onSuccess(String labelID);
		public void onFail(String labelID, String code, String errorMessage);
	}
	
	/**
	 * Callback for disSubscribeLabel, with the same labelID echo as the subscribe listener.
	 */
	public static interface ICalendarSquareDisSbuscribeListener {
		public void onSuccess(String labelID);
		public void onFail(String labelID, String code, String errorMessage);
	}
	
	/**
	 * Callback for searchCaleandar; unlike the fetch listeners, errorMessage can come from the
	 * entity's errorMsg when no response was parsed.
	 */
	public static interface ICalendarSquareSearchListener {
		public void onFetchSuccess(LabelsSearchResponse response);
		
		public void onFetchError(String code, String errorMessage);
	}
	
	/**
	 * 获取日历分类
	 * @param context
	 * @param listener
	 */
	public static final void fetchCalendarCategories(final Context context, final ICalendarSquareCategory listener) {
		// Runs when the proxy delivers the entity; the cast is only valid because the entity sent
		// below is a CalendarSquareCategoryEntity.
		IReceiverListener parseListener = new IReceiverListener() {
			
			@Override
			public void onReceive(AEntity entity) {
				CalendarSquareCategoryEntity categoryEntity = (CalendarSquareCategoryEntity) entity;
				// The response is read before checking success so the failure branch can report
				// the server's own code and summary.
				CalendarSquareCategoryResponse response = (CalendarSquareCategoryResponse)categoryEntity.mType;
				
				// Logs the raw received payload before any branching, including on failures.
				EvtLog.i(TAG, entity.receiveData);
				
				if (categoryEntity.success) {
					// A successful request whose parsed result is null is reported through
					// onFetchError with the entity code and a null message.
					if (categoryEntity.mType != null) {
						EvtLog.i(TAG, "request events end.");
						try {
							
							// Conversion happens before any database call, so an exception here
							// leaves the stored categories untouched.
							List<CLabel> labels = ServiceUtil.convertToLabelCategory(response.calendarCategories);
							
							CLabelDao labelCategoryDao = DaoManagerFactory.getDaoManager().getDataHelper(CLabelDao.class, CLabel.class);
							
							// deleteAll followed by batchInsert replaces the whole category cache
							// with exactly the rows from this response.
							labelCategoryDao.deleteAll();
							
							labelCategoryDao.batchInsert(labels);
							
							// The listener is notified only after the database write; any
							// exception in conversion or storage is logged and neither callback
							// fires.
							listener.onFetchSuccess(response);
						} catch (Exception ex) {
							EvtLog.e(TAG, ex);
						}
					} else {
						listener.onFetchError(categoryEntity.code, null);
					}
				} else {
					// When the call fails, the server's code and summary are preferred, with the
					// entity code and a null message used otherwise.
					if (response != null) {
						listener.onFetchError(response.code, response.summary);
					} else {
						listener.onFetchError(categoryEntity.code, null);
					}
				}
			}
		};
		CalendarSquareCategoryParser parser = new CalendarSquareCategoryParser();
        BaseEntity entity = new CalendarSquareCategoryEntity(context, parser, parseListener);
        CalendarSquareCategoryRequest requestObj = new CalendarSquareCategoryRequest();
        // The request object must be attached before sendRequest, so that the proxy has the
        // parameters to send.
        entity.setRequestObj(requestObj);
        CalendarSDK.getInstance(context).getCalendarProxy().sendRequest(entity);
	}
	
	/**
	 * 根据分类ID获取该分类下的日历列表
	 * @param context
	 * @param listener
	 * @param categoryId 日历分类ID
	 * @param limit 一页日历数
	 * @param offset 偏移量（相对于一页日历数）
	 */
	public static final void fetchCalendarListByCategory(final Context context, 
			final ICalendarSquareCalendar listener, final int categoryId, int limit, int offset) {
		// Receiver for one page of calendars; categoryId is captured so the stored rows and the
		// response can be tagged with it.
		IReceiverListener parseListener = new IReceiverListener() {
			
			@Override
			public void onReceive(AEntity entity) {
				CalendarSquareCalendarEntity cEntity = (CalendarSquareCalendarEntity) entity;
				CalendarSquareCalendarResponse response = (CalendarSquareCalendarResponse)cEntity.mType;
				// Unlike the category fetch, a success with a null mType reaches neither callback
				// here.
				if (cEntity.success) {
					if (cEntity.mType != null) {
						EvtLog.i(TAG, "request events end.");
						try {
							
							List<LabelSquare> labels = ServiceUtil.convertCalendarSquareToLabelSquare(response.calendarSquares, categoryId);
							
							EvtLog.i(TAG, "labelSquares::" + labels.toString());
							
							LabelSquareDao cSquareDao = DaoManagerFactory.getDaoManager().getDataHelper(LabelSquareDao.class, LabelSquare.class);
							
							// Only this category's rows are deleted, so cached pages for other
							// categories remain in the LabelSquare table.
							cSquareDao.deleteByCID(categoryId);
							
							cSquareDao.batchInsert(labels);
							
							//将获取的CalendarSquare数据转换为LabelSquare，
							//并清空CalendarSquare以节省内存
							response.labelSquares = labels;
							// calendarSquares may be null in a parsed response, so it is cleared
							// only when present.
							if (response.calendarSquares != null) {
								response.calendarSquares.clear();
							}
							
							// Stamping categorySeqNo with the requested categoryId lets a listener
							// shared across categories tell which one this page belongs to.
							response.categorySeqNo = categoryId;
							
							listener.onFetchSuccess(response);
						} catch (Exception ex) {
							EvtLog.e(TAG, ex);
						}
					}
				} else {
					if (response != null) {
						listener.onFetchError(response.code, response.summary);
					} else {
						listener.onFetchError(cEntity.code, null);
					}
				}
			}
		};
		CalendarSquareCalendarParser parser = new CalendarSquareCalendarParser();
        BaseEntity entity = new CalendarSquareCalendarEntity(context, parser, parseListener);
        // The request receives the arguments in the same order as this method: categoryId, limit,
        // offset.
        CalendarSquareCalendarRequest requestObj = new CalendarSquareCalendarRequest(categoryId, limit, offset);
        entity.setRequestObj(requestObj);
        CalendarSDK.getInstance(context).getCalendarProxy().sendRequest(entity);
	}
	
	/**
	 * Fetches a page of schedules for one calendar and relays the parsed response as is, without
	 * touching local storage.
	 */
	public static void fetchShceduleByCalendarId(final Context context, final ICalendarSquareShcedule listener,
						int calendarId, int currentPageNo, int totalCount) {
		IReceiverListener parseListener = new IReceiverListener() {
			
			@Override
			public void onReceive(AEntity entity) {
				CalendarSquareShceduleEntity cEntity = (CalendarSquareShceduleEntity) entity;
				CalendarSquareShceduleResponse response = (CalendarSquareShceduleResponse)cEntity.mType;
				if (cEntity.success) {
					if (cEntity.mType != null) {
						EvtLog.i(TAG, "request events end.");
						try {
							// An exception thrown by the listener itself is caught and logged, and
							// does not propagate to the proxy.
							listener.onFetchSuccess(response);
						} catch (Exception ex) {
							EvtLog.e(TAG, ex);
						}
					}
				} else {
					if (response != null) {
						listener.onFetchError(response.code, response.summary);
					} else {
						listener.onFetchError(cEntity.code, null);
					}
				}
			}
		};
		CalendarSquareShceduleParser shceduleParser = new CalendarSquareShceduleParser();
		BaseEntity shceduleEntity = new CalendarSquareShceduleEntity(context, shceduleParser, parseListener);
		// The request constructor takes totalCount before currentPageNo, which is the reverse of
		// this method's parameter order.
		CalendarSquareShceduleRequest shceduleRequestObj = new CalendarSquareShceduleRequest(calendarId, totalCount, currentPageNo);
		shceduleEntity.setRequestObj(shceduleRequestObj);
		CalendarSDK.getInstance(context).getCalendarProxy().sendRequest(shceduleEntity);
	}
	
	/**
	 * Fetches one calendar's detail by its string id and relays it to the listener; success with a
	 * null result calls nothing.
	 */
	public static void fetchShceduleDetailsByCalendarId(final Context context, String calendarId, 
								final ICalendarSquareShcedules listener) {
		IReceiverListener parseListener = new IReceiverListener() {
			
			@Override
			public void onReceive(AEntity entity) {
				CalendarSquareShceduleDetailsEntity cEntity = (CalendarSquareShceduleDetailsEntity) entity;
				CalendarDetailResponse response = (CalendarDetailResponse)cEntity.mType;
				if (cEntity.success) {
					if (cEntity.mType != null) {
						EvtLog.i(TAG, "request events end.");
						try {
							listener.onFetchSuccess(response);
						} catch (Exception ex) {
							EvtLog.e(TAG, ex);
						}
					}
				} else {
					if (response != null) {
						listener.onFetchError(response.code, response.summary);
					} else {
						listener.onFetchError(cEntity.code, null);
					}
				}
			}
		};
		//查询单条数据
		CalendarDetailParser shceduleParser = new CalendarDetailParser();
		// A detail-specific entity is paired with CalendarDetailParser, so the receiver's cast to
		// CalendarDetailResponse matches what the parser produces.
		BaseEntity shceduleEntity = new CalendarSquareShceduleDetailsEntity(context, shceduleParser, parseListener);
		CalendarDetailRequest shceduleRequestObj = new CalendarDetailRequest(calendarId,"");
		shceduleEntity.setRequestObj(shceduleRequestObj);
		CalendarSDK.getInstance(context).getCalendarProxy().sendRequest(shceduleEntity);
	}
	
	/**
	 * 推荐标签带所有关键字搜索
	 * @param context
	 * @param labelKey
	 * @param listener
	 */
	public static void searchCaleandar(final Context context, String labelKey, final ICalendarSquareSearchListener listener) {
		// Search receiver; on failure with no parsed response it forwards the entity's errorMsg
		// rather than null.
		IReceiverListener parseListener = new IReceiverListener() {
			
			@Override
			public void onReceive(AEntity entity) {
				CalendarSquareSearchEntity cEntity = (CalendarSquareSearchEntity) entity;
				LabelsSearchResponse response = (LabelsSearchResponse)cEntity.mType;
				if (cEntity.success) {
					if (cEntity.mType != null) {
						EvtLog.i(TAG, "request events end.");
						try {
							listener.onFetchSuccess(response);
						} catch (Exception ex) {
							EvtLog.e(TAG, ex);
						}
					}
				} else {
					if (response != null) {
						listener.onFetchError(response.code, response.summary);
					} else {
						listener.onFetchError(cEntity.code, cEntity.errorMsg);
					}
				}
			}
		};
		
		CalendarSquareSearchParser searchParser = new CalendarSquareSearchParser();
		BaseEntity searchEntity = new CalendarSquareSearchEntity(context, searchParser, parseListener);
		// The search key is handed to the request unchanged.
		CalendarSquareSearchRequest searchRequestObj = new CalendarSquareSearchRequest(labelKey);
		searchEntity.setRequestObj(searchRequestObj);
		CalendarSDK.getInstance(context).getCalendarProxy().sendRequest(searchEntity);
	}
	
	/** 订阅标签 */
	public static void subscribeLabel(final Context context, final String labelID, final String shareURL, 
									 final ICalendarSquareSubscribeListener listener) {
		// Receiver for a subscribe call; labelID and context are captured for the status update
		// and the broadcast.
		IReceiverListener parseListener = new IReceiverListener() {
			@Override
			public void onReceive(AEntity entity) {
				SubscribeLabelEntity cEntity = (SubscribeLabelEntity) entity;
				OperateCalendarResponse response = (OperateCalendarResponse)cEntity.mType;
				if (cEntity.success) {
					if (cEntity.mType != null) {
						EvtLog.i(TAG, "request events end.");
						try {
							// Status 1 marks the label as subscribed in the square table;
							// disSubscribeLabel writes 0 for the reverse.
							DaoManagerFactory.getDaoManager().getDataHelper(LabelSquareDao.class, LabelSquare.class)
										.updateSubscribeStatus(labelID, 1);
							// The listener hears success before the broadcast is sent, so a
							// failure while broadcasting is only logged after success has already
							// been reported.
							listener.onSuccess(labelID);
							//通过广播，触发闹钟，重新拉去事件列表
							Intent serviceIntent = new Intent("cn.evledex.calendar.action.SYNC_ALARM");
							context.sendBroadcast(serviceIntent);
						} catch (Exception ex) {
							EvtLog.e(TAG, ex);
						}
					}
				} else {
					if (response != null) {
						listener.onFail(labelID, response.code, response.summary);
					} else {
						listener.onFail(labelID, cEntity.code, cEntity.errorMsg);
					}
				}
			}
		};
		
		OperateCalendarParser subscribeParser = new OperateCalendarParser();
		BaseEntity subscribeEntity = new SubscribeLabelEntity(context, subscribeParser, parseListener);
		// The share URL travels with the label ID in the subscribe request.
		SubscribeLabelRequest subsCribeRequestObj = new SubscribeLabelRequest(labelID,shareURL);
		subscribeEntity.setRequestObj(subsCribeRequestObj);
		CalendarSDK.getInstance(context).getCalendarProxy().sendRequest(subscribeEntity);
	}
	
	public static void disSubscribeLabel(final Context context, final String labelID, 
										 final ICalendarSquareDisSbuscribeListener listener) {
		// Receiver for an unsubscribe call; on success it updates the square table and then
		// removes the label's local data.
		IReceiverListener parseListener = new IReceiverListener() {
			@Override
			public void onReceive(AEntity entity) {
				CancelSubscribeLabelEntity cEntity = (CancelSubscribeLabelEntity) entity;
				OperateCalendarResponse response = (OperateCalendarResponse)cEntity.mType;
				if (cEntity.success) {
					if (cEntity.mType != null) {
						EvtLog.i(TAG, "request events end.");
						try {
							//更新广场表中该标签的订阅状态信息
							DaoManagerFactory.getDaoManager()
							.getDataHelper(LabelSquareDao.class, LabelSquare.class)
							.updateSubscribeStatus(labelID, 0);
							// onSuccess fires before the label and event rows are deleted, so the
							// listener may still see them, and a deletion error is only logged.
							listener.onSuccess(labelID);
							//删除本地主标签表中的数据
							DaoManagerFactory.getDaoManager().getDataHelper(LabelDao.class, Label.class)
									.deleteLabelRecordById(labelID);
							// Removes every stored event whose labelId column equals labelID,
							// using a parameterised selection.
							DaoManagerFactory.getDaoManager().getDataHelper(VEventDao.class, VEvent.class)
									.delete("labelId=?", new String[]{labelID});
						} catch (Exception ex) {
							EvtLog.e(TAG, ex);
						}
					}
				} else {
					if (response != null) {
						listener.onFail(labelID, response.code, response.summary);
					} else {
						listener.onFail(labelID, cEntity.code, cEntity.errorMsg);
					}
				}
			}
		};
		
		OperateCalendarParser subscribeParser = new OperateCalendarParser();
		BaseEntity disSubscribeEntity = new CancelSubscribeLabelEntity(context, subscribeParser, parseListener);
		// Only the label ID is sent; no share URL is involved in cancelling.
		CancelSubscribeLabelRequest subsCribeRequestObj = new CancelSubscribeLabelRequest(labelID);
		disSubscribeEntity.setRequestObj(subsCribeRequestObj);
		CalendarSDK.getInstance(context).getCalendarProxy().sendRequest(disSubscribeEntity);
	}
	
	
	/**
	 * Returns immediately without sending a request or touching storage; context and labelID are
	 * not read.
	 */
	public static final void fetchLabelSearchByCCID(Context context, int labelID) {
		
	}
	
}
