/*
 * Sends calendar label and schedule operations to a remote service and reports each outcome to a
 * caller-supplied listener. Every public method creates its own parser, an anonymous receiver and
 * an entity of the matching type, attaches a request object, and passes the entity to the SDK
 * calendar proxy through sendSyncRequest. When the receiver fires, it maps the result to one of
 * three outcomes: a server code of "S_OK" calls onSuccess, any other parsed code is forwarded with
 * its summary, a successful receive with no parsed response becomes FS_UNKNOWN, and a failed
 * receive becomes ERROR with the entity's error message. One lazily created instance keeps the
 * Context that every request uses.
 */
package cn.evledex.calendar.app.defaultCalendar;

import android.content.Context;

import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.app.defaultCalendar.listener.EventCreateOrUpdateListener;
import cn.evledex.calendar.app.defaultCalendar.listener.EventDeleteListener;
import cn.evledex.calendar.app.defaultCalendar.listener.EventDetailListener;
import cn.evledex.calendar.app.defaultCalendar.listener.EventSyncListener;
import cn.evledex.calendar.app.defaultCalendar.listener.LabelCreateOrUpdateListener;
import cn.evledex.calendar.app.defaultCalendar.listener.LabelDeleteListener;
import cn.evledex.calendar.app.defaultCalendar.listener.LabelDetailListener;
import cn.evledex.calendar.app.defaultCalendar.listener.LabelDetailsAllListener;
import cn.evledex.calendar.framework.net.AEntity;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.defaultCalendar.CalendarCreateOrUpdateEntity;
import cn.evledex.calendar.net.entity.defaultCalendar.CalendarDeleteEntity;
import cn.evledex.calendar.net.entity.defaultCalendar.CalendarFetchDetailEntity;
import cn.evledex.calendar.net.entity.defaultCalendar.CalendarListFetchFullEntity;
import cn.evledex.calendar.net.entity.defaultCalendar.ScheduleCreateOrUpdateEntity;
import cn.evledex.calendar.net.entity.defaultCalendar.ScheduleDeleteEntity;
import cn.evledex.calendar.net.entity.defaultCalendar.SyncScheduleDetailFetchBatchEntity;
import cn.evledex.calendar.net.entity.defaultCalendar.SyncScheduleListIncremByTokenEntity;
import cn.evledex.calendar.net.model.request.defaultCalendar.CalendarCreateOrUpdateRequest;
import cn.evledex.calendar.net.model.request.defaultCalendar.CalendarFetchDetailRequest;
import cn.evledex.calendar.net.model.request.defaultCalendar.CalendarListFetchFullRequest;
import cn.evledex.calendar.net.model.request.defaultCalendar.ScheduleDeleteRequest;
import cn.evledex.calendar.net.model.request.defaultCalendar.ScheduleCreateOrUpdateRequest;
import cn.evledex.calendar.net.model.request.defaultCalendar.SyncScheduleDetailFetchBatchRequest;
import cn.evledex.calendar.net.model.request.defaultCalendar.SyncScheduleListIncremByTokenRequest;
import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarCreateOrUpdateResponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarFetchDetailResponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarListFetchFullResponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarOrScheduleDeleteResponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.ScheduleCreateOrUpdateResponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.SyncVEventListReponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.VEventDetailReponse;
import cn.evledex.calendar.parsers.defaultCalendar.CalendarCreateOrUpdateParser;
import cn.evledex.calendar.parsers.defaultCalendar.CalendarFetchDetailParser;
import cn.evledex.calendar.parsers.defaultCalendar.CalendarListFetchFullParser;
import cn.evledex.calendar.parsers.defaultCalendar.CalendarOrScheduleDeleteParser;
import cn.evledex.calendar.parsers.defaultCalendar.ScheduleCreateOrUpdateParser;
import cn.evledex.calendar.parsers.defaultCalendar.SyncScheduleDetailParser;
import cn.evledex.calendar.parsers.defaultCalendar.SyncScheduleListByTokenParser;
import cn.evledex.library.types.DroidType;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.StringUtil;

import java.util.List;

/**
 * Holds no per-request state, because each call builds its own parser, receiver and entity, so
 * replies to overlapping calls are handled by separate receivers.
 */
public class ProtogenicCalendarSyncManager {

    private static final String TAG = ProtogenicCalendarSyncManager.class.getSimpleName();
    /**
     * Passed to every entity constructor and to CalendarSDK.getInstance, so it must stay valid for
     * as long as requests are sent.
     */
    private Context mContext;
    /**
     * Set once by the first getInstance call and then returned to all later callers.
     */
    private static ProtogenicCalendarSyncManager instance;

    private ProtogenicCalendarSyncManager(Context context) {
        mContext = context;
    }

    /**
     * Only the Context given on the first call is kept; later calls return the existing instance
     * and ignore their argument.
     */
    public static ProtogenicCalendarSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProtogenicCalendarSyncManager(context);
        }
        return instance;
    }


    /**
     * 创建/修改日程
     */
    public void createOrUpdateEvent(ScheduleCreateOrUpdateRequest request, final EventCreateOrUpdateListener listener) {
        // A new parser per call, so no parse state carries over between requests.
        ScheduleCreateOrUpdateParser parser = new ScheduleCreateOrUpdateParser();
        IReceiverListener receiver = new IReceiverListener() {

            @Override
            public void onReceive(AEntity entity) {
                // The cast relies on the proxy handing back the same ScheduleCreateOrUpdateEntity
                // built below, which carries this receiver.
                ScheduleCreateOrUpdateEntity aEntity = (ScheduleCreateOrUpdateEntity) entity;
                DroidType droidType = aEntity.mType;
                // Casting a null reference is legal in Java, so a missing response does not fail
                // here; it is caught by the droidType check that follows.
                ScheduleCreateOrUpdateResponse mResponse = (ScheduleCreateOrUpdateResponse) droidType;
                // When success is false, the parsed response is never inspected and the ERROR
                // branch runs.
                if (aEntity.success) {
                    if (droidType != null) {
                        if (isOperationOK(mResponse.code)) {
                            // On "S_OK" the listener gets the schedule's gid and modifyTime from
                            // the response.
                            listener.onSuccess(mResponse.gid, mResponse.modifyTime);
                        } else {
                            // Server failure codes such as FA_INVALID_SESSION reach the caller
                            // unchanged, together with the server's own summary text.
                            listener.onError(mResponse.code, mResponse.summary);
                        }
                    } else {
                        // Logs the raw receiveData because the reply did not yield a response
                        // object, which leaves only the raw text for diagnosis.
                        EvtLog.e(TAG, "createOrUpdateEvent receiver data is:" + aEntity.receiveData);
                        listener.onError(CODE_UNKNOWN, SUMMARY_UNKNOWN);
                    }
                } else {
                    // Transport-level failure: the code is always the fixed ERROR string, and the
                    // detail comes from the entity's errorMsg.
                    listener.onError(CODE_ERROR, aEntity.errorMsg);
                }
            }

        };
        // The receiver is bound to the entity here, which is how the reply finds its way back to
        // this method's listener.
        @SuppressWarnings("rawtypes")
        BaseEntity entity = new ScheduleCreateOrUpdateEntity(mContext, parser, receiver);
        // The request must be attached before sendSyncRequest, since the entity is what carries it
        // to the proxy.
        entity.setRequestObj(request);
        // The proxy is looked up on every call, not cached in a field.
        CalendarSDK.getInstance(mContext).getCalendarProxy().sendSyncRequest(entity);
    }

    /**
     * 创建/修改日历标签。
     */
    public void createOrUpdateLabel(CalendarCreateOrUpdateRequest request, final LabelCreateOrUpdateListener listener) {
        // Same flow as createOrUpdateEvent, but with the calendar-label entity, parser and
        // response types.
        CalendarCreateOrUpdateParser parser = new CalendarCreateOrUpdateParser();
        IReceiverListener receiver = new IReceiverListener() {

            @Override
            public void onReceive(AEntity entity) {
                CalendarCreateOrUpdateEntity aEntity = (CalendarCreateOrUpdateEntity) entity;
                DroidType droidType = aEntity.mType;
                CalendarCreateOrUpdateResponse mResponse = (CalendarCreateOrUpdateResponse) droidType;
                if (aEntity.success) {
                    if (droidType != null) {
                        if (isOperationOK(mResponse.code)) {
                            // labelId goes through String.valueOf, so the listener always receives
                            // text; for example a labelId of 42 arrives as "42", followed by the
                            // gid.
                            listener.onSuccess(String.valueOf(mResponse.labelId), mResponse.gid);
                        } else {
                            listener.onError(mResponse.code, mResponse.summary);
                        }
                    } else {
                        EvtLog.e(TAG, "createOrUpdateLabel receiver data is:" + aEntity.receiveData);
                        listener.onError(CODE_UNKNOWN, SUMMARY_UNKNOWN);
                    }
                } else {
                    listener.onError(CODE_ERROR, aEntity.errorMsg);
                }
            }
        };
        @SuppressWarnings("rawtypes")
        BaseEntity entity = new CalendarCreateOrUpdateEntity(mContext, parser, receiver);
        entity.setRequestObj(request);
        CalendarSDK.getInstance(mContext).getCalendarProxy().sendSyncRequest(entity);
    }

    /**
     * 根据ID，删除日程。
     */
    public void deleteEvent(List<String> ids, final EventDeleteListener listener) {
        // Shares its parser type with deleteLabel, because both replies are read into
        // CalendarOrScheduleDeleteResponse.
        CalendarOrScheduleDeleteParser parser = new CalendarOrScheduleDeleteParser();
        IReceiverListener receiver = new IReceiverListener() {

            @Override
            public void onReceive(AEntity entity) {
                ScheduleDeleteEntity aEntity = (ScheduleDeleteEntity) entity;
                DroidType droidType = aEntity.mType;
                CalendarOrScheduleDeleteResponse mResponse = (CalendarOrScheduleDeleteResponse) droidType;
                if (aEntity.success) {
                    if (droidType != null) {
                        if (isOperationOK(mResponse.code)) {
                            listener.onSuccess();
                        } else {
                            // Unlike deleteLabel, every error path here also passes the entity's
                            // sentStatus to the listener.
                            listener.onError(mResponse.code, mResponse.summary, aEntity.sentStatus);
                        }
                    } else {
                        EvtLog.e(TAG, "deleteEvent receiver data is:" + aEntity.receiveData);
                        listener.onError(CODE_UNKNOWN, SUMMARY_UNKNOWN, aEntity.sentStatus);
                    }
                } else {
                    listener.onError(CODE_ERROR, aEntity.errorMsg, aEntity.sentStatus);
                }
            }

        };
        @SuppressWarnings("rawtypes")
        BaseEntity entity = new ScheduleDeleteEntity(mContext, parser, receiver);
        // The id list is wrapped in a ScheduleDeleteRequest built here, so callers only supply the
        // ids.
        entity.setRequestObj(new ScheduleDeleteRequest(ids));
        CalendarSDK.getInstance(mContext).getCalendarProxy().sendSyncRequest(entity);
    }

    /**
     * 根据ID，删除日历标签。
     */
    public void deleteLabel(List<String> ids, final LabelDeleteListener listener) {
        // Same shape as deleteEvent, but the listener's onError takes only a code and a summary,
        // with no sentStatus.
        CalendarOrScheduleDeleteParser parser = new CalendarOrScheduleDeleteParser();
        IReceiverListener receiver = new IReceiverListener() {

            @Override
            public void onReceive(AEntity entity) {
                CalendarDeleteEntity aEntity = (CalendarDeleteEntity) entity;
                DroidType droidType = aEntity.mType;
                CalendarOrScheduleDeleteResponse mResponse = (CalendarOrScheduleDeleteResponse) droidType;
                if (aEntity.success) {
                    if (droidType != null) {
                        if (isOperationOK(mResponse.code)) {
                            listener.onSuccess();
                        } else {
                            listener.onError(mResponse.code, mResponse.summary);
                        }
                    } else {
                        EvtLog.e(TAG, "deleteLabel receiver data is:" + aEntity.receiveData);
                        listener.onError(CODE_UNKNOWN, SUMMARY_UNKNOWN);
                    }
                } else {
                    listener.onError(CODE_ERROR, aEntity.errorMsg);
                }
            }

        };
        @SuppressWarnings("rawtypes")
        BaseEntity entity = new CalendarDeleteEntity(mContext, parser, receiver);
        // Uses the same ScheduleDeleteRequest type as deleteEvent; only the entity type,
        // CalendarDeleteEntity, differs between the two calls.
        entity.setRequestObj(new ScheduleDeleteRequest(ids));
        CalendarSDK.getInstance(mContext).getCalendarProxy().sendSyncRequest(entity);
    }

    /**
     * 根据ID，批量获取日程详情。
     */
    public void fetchEventDetailsBatch(final List<String> idList, final EventDetailListener listener) {
        final SyncScheduleDetailParser parser = new SyncScheduleDetailParser();
        // The request is built up front from idList and attached just before sending.
        final SyncScheduleDetailFetchBatchRequest request = new SyncScheduleDetailFetchBatchRequest(idList);

        // Here the receiver is created inline as a constructor argument instead of through a local
        // variable; the dispatch logic is the same.
        BaseEntity entity = new SyncScheduleDetailFetchBatchEntity(mContext, parser,
                new IReceiverListener() {

                    @Override
                    public void onReceive(AEntity entity) {
                        SyncScheduleDetailFetchBatchEntity aEntity = (SyncScheduleDetailFetchBatchEntity) entity;
                        DroidType droidType = aEntity.mType;
                        // This response type exposes its code and summary through getters, not
                        // public fields.
                        VEventDetailReponse mResponse = (VEventDetailReponse) droidType;
                        if (aEntity.success) {
                            if (droidType != null) {
                                if (isOperationOK(mResponse.getCode())) {
                                    // The whole parsed response goes to the listener, so callers
                                    // read the batch of event details from it directly.
                                    listener.onSuccess(mResponse);
                                } else {
                                    listener.onError(mResponse.getCode(), mResponse.getSummary(), aEntity.sentStatus);
                                }
                            } else {
                                EvtLog.e(TAG, "fetchEventDetailsBatch receiver data is:" + aEntity.receiveData);
                                listener.onError(CODE_UNKNOWN, SUMMARY_UNKNOWN, aEntity.sentStatus);
                            }
                        } else {
                            // This is the only failure branch that logs before notifying the
                            // listener; the other methods report a failed receive silently.
                            EvtLog.e(TAG, "fetchEventDetailsBatch success is false:");
                            listener.onError(CODE_ERROR, aEntity.errorMsg, aEntity.sentStatus);
                        }
                    }
                });
        entity.setRequestObj(request);
        CalendarSDK.getInstance(mContext).getCalendarProxy().sendSyncRequest(entity);
    }

    /**
     * 根据标签ID，获取标签信息。
     */
    public void getLabelDetail(String labelId, final LabelDetailListener listener) {
        // Fetches one label by id and delivers the full CalendarFetchDetailResponse on success.
        CalendarFetchDetailParser parser = new CalendarFetchDetailParser();
        IReceiverListener receiver = new IReceiverListener() {

            @Override
            public void onReceive(AEntity entity) {
                CalendarFetchDetailEntity aEntity = (CalendarFetchDetailEntity) entity;
                DroidType droidType = aEntity.mType;
                CalendarFetchDetailResponse mResponse = (CalendarFetchDetailResponse) droidType;
                if (aEntity.success) {
                    if (droidType != null) {
                        if (isOperationOK(mResponse.getCode())) {
                            // Passes the response object itself, not selected fields, as
                            // createOrUpdateLabel does.
                            listener.onSuccess(mResponse);
                        } else {
                            listener.onError(mResponse.getCode(), mResponse.getSummary());
                        }
                    } else {
                        EvtLog.e(TAG, "getLabelDetail receiver data is:" + aEntity.receiveData);
                        listener.onError(CODE_UNKNOWN, SUMMARY_UNKNOWN);
                    }
                } else {
                    listener.onError(CODE_ERROR, aEntity.errorMsg);
                }
            }

        };
        @SuppressWarnings("rawtypes")
        BaseEntity entity = new CalendarFetchDetailEntity(mContext, parser, receiver);
        // A single labelId string is wrapped into the request here.
        entity.setRequestObj(new CalendarFetchDetailRequest(labelId));
        CalendarSDK.getInstance(mContext).getCalendarProxy().sendSyncRequest(entity);
    }

    /**
     * 获取所有标签详情。
     */
    public void getLabelDetailsAll(LabelType labelType, final LabelDetailsAllListener listener) {
        CalendarListFetchFullParser parser = new CalendarListFetchFullParser();
        IReceiverListener receiver = new IReceiverListener() {

            @Override
            public void onReceive(AEntity entity) {
                CalendarListFetchFullEntity aEntity = (CalendarListFetchFullEntity) entity;
                DroidType droidType = aEntity.mType;
                CalendarListFetchFullResponse mResponse = (CalendarListFetchFullResponse) droidType;
                if (aEntity.success) {
                    if (droidType != null) {
                        if (isOperationOK(mResponse.code)) {
                            // Only the labels list is handed to the listener; the code and summary
                            // are dropped once the code is "S_OK".
                            listener.onSuccess(mResponse.labels);
                        } else {
                            listener.onError(mResponse.code, mResponse.summary);
                        }
                    } else {
                        EvtLog.e(TAG, "getLabelDetailsAll receiver data is:" + aEntity.receiveData);
                        listener.onError(CODE_UNKNOWN, SUMMARY_UNKNOWN);
                    }
                } else {
                    listener.onError(CODE_ERROR, aEntity.errorMsg);
                }
            }

        };
        @SuppressWarnings("rawtypes")
        BaseEntity entity = new CalendarListFetchFullEntity(mContext, parser, receiver);
        // The labelType argument is passed through as-is into the full-list request.
        entity.setRequestObj(new CalendarListFetchFullRequest(labelType));
        CalendarSDK.getInstance(mContext).getCalendarProxy().sendSyncRequest(entity);
    }


    /**
     * 根据token，进行日程增量式同步。
     */
    @SuppressWarnings("unchecked")
    public void syncEventByToken(String token, String targetTime, final EventSyncListener listener) {
        final SyncScheduleListByTokenParser parser = new SyncScheduleListByTokenParser();

        // The token and targetTime are sent together; the parsed SyncVEventListReponse is passed
        // back whole on success, so callers read the next sync state from it.
        final SyncScheduleListIncremByTokenRequest request = new SyncScheduleListIncremByTokenRequest(
                token, targetTime);

        BaseEntity entity = new SyncScheduleListIncremByTokenEntity(mContext, parser,
                new IReceiverListener() {

                    @Override
                    public void onReceive(AEntity entity) {
                        SyncScheduleListIncremByTokenEntity aEntity = (SyncScheduleListIncremByTokenEntity) entity;
                        DroidType droidType = aEntity.mType;
                        SyncVEventListReponse mResponse = (SyncVEventListReponse) droidType;
                        if (aEntity.success) {
                            if (droidType != null) {
                                if (isOperationOK(mResponse.getCode())) {
                                    listener.onSuccess(mResponse);
                                } else {
                                    // entity.sentStatus reads the receive parameter, which is the
                                    // same object as aEntity after the cast.
                                    listener.onError(mResponse.getCode(), mResponse.getSummary(), entity.sentStatus);
                                }
                            } else {
                                // With no parsed response, this branch logs the raw data at
                                // warning level and then the entity's code and errorMsg at error
                                // level before reporting FS_UNKNOWN.
                                EvtLog.w(TAG, "syncEventByToken receiver data is:" + aEntity.receiveData);
                                EvtLog.e(TAG,
                                        StringUtil.format(
                                                "syncEventByToken error code=%s summary=%s",
                                                aEntity.code, aEntity.errorMsg));
                                listener.onError(CODE_UNKNOWN, SUMMARY_UNKNOWN, entity.sentStatus);
                            }
                        } else {
                            // The failure path still passes sentStatus, so callers can see how far
                            // the request got.
                            listener.onError(CODE_ERROR, aEntity.errorMsg, entity.sentStatus);
                        }
                    }

                });
        entity.setRequestObj(request);
        CalendarSDK.getInstance(mContext).getCalendarProxy().sendSyncRequest(entity);
    }

    /**
     * The only code that counts as success; isOperationOK compares against it.
     */
    public static final String CODEOK = "S_OK";
    public static final String CODE_INVALID_SESSION = "FA_INVALID_SESSION";

    public static final String CODE_INVALID_REQUEST = "FR_INVALID_REQUEST";

    public static final String CODE_SECURITY = "FA_SECURITY";

    /**
     * Sent to listeners when a receive succeeds but produces no response object.
     */
    public static final String CODE_UNKNOWN = "FS_UNKNOWN";

    public static final String CODE_INVALID_PARAMETER = "FA_INVALID_PARAMETER";

    static final String CODE_NET_ERROR = "Net Error";

    /**
     * Sent to listeners whenever the entity's success flag is false.
     */
    static final String CODE_ERROR = "ERROR";

    /**
     * Always paired with CODE_UNKNOWN in this class's error callbacks.
     */
    static final String SUMMARY_UNKNOWN = "未知错误";

    static final String SUMMARY_INVALID_PARAMETER = "参数错误";

    static final String SUMMARY_INVALID_SESSION = "Session不合法，通常表示用户超时。";

    static final String SUMMARY_INVALID_REQUEST = "非法请求，如格式错误，协议错误等";

    static final String SUMMARY_NET_ERROR = "网络相关错误";

    static final String SUMMARY_SECURITY = "提交的session没有通过安全检查，例如IP或cookie不匹配";

    // ----------- private helper --------

    /**
     * 操作是否成功。
     */
    private static boolean isOperationOK(String code) {
        // Calling equals on the constant means a null code returns false without throwing, so a
        // response with no code takes the onError branch with a null code.
        return CODEOK.equals(code);
    }
}
