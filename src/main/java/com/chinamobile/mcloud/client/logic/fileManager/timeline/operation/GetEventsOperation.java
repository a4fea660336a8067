/*
 * Runs one GetEvents request and turns the reply into timeline event models for a BaseCallback.
 * exec sends a request built from the constructor arguments, and the reply arrives at mcsCallback.
 * mcsCallback fills results slots 0–2, then either reports an ErrorInfo via doError or, on a zero
 * resultCode, hands parsing to ThreadRunner. parseEventInfos converts each EventInfo, updates the
 * EventInfoCacheDao cache according to type, and finishes with doProcess. The results array lives
 * on the instance, so each instance serves one request.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.operation;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.basic.BaseCallback;
import com.chinamobile.mcloud.client.logic.basic.ErrorInfo;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.db.EventInfoCacheDao;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.EventInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.QueryEventModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.util.TimeLineUtil;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.setting.data.getEvents.EventInfo;
import com.huawei.mcs.cloud.setting.data.getEvents.GetEventsOutput;
import com.huawei.mcs.cloud.setting.data.getEvents.GetEventsReq;
import com.huawei.mcs.cloud.setting.data.getEvents.GetEventsRes;
import com.huawei.mcs.cloud.setting.request.GetEvents;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GetEventsOperation implements McsCallback{
    protected final static String TAG = "GetEventsOperation";

    private Context mContext;
    private Object mInvoker;
    private BaseCallback callBack;
    private String msisdn;
    
    private int bNum;	//批量查询开始记录数
    private int eNum;	//批量查询结束记录数
    private String bTime;	//操作起始时间
    private String eTime;	//操作结束时间
    private String eventSort;	//分类方式
    private String[] eventIDs;	//指定事件ID集合
    private int type;
    
    /**
     * Callback payload: [0] invoker, [1] type, [2] eventSort, [3] event list or ErrorInfo, [4]
     * server count (success only).
     */
    Object[] results = new Object[5];

    public GetEventsOperation(Context context, Object invoker, BaseCallback callBack, String msisdn, String eventSort, String[] eventIDs, int bNum, int eNum, String bTime, String eTime, int type) {
        this.mContext = context;
        this.mInvoker = invoker;
        this.callBack = callBack;
        this.msisdn = msisdn;
        this.eventSort = eventSort;
        this.eventIDs = eventIDs;
        this.bNum = bNum;
        this.eNum = eNum;
        this.bTime = bTime;
        this.eTime = eTime;
        this.type = type;
    }

    private void parseEventInfos(GetEventsRes res) {
    	// count is the server-side total from the reply and can differ from eventList.length. It
    	// is what the caller gets in results[4], and it decides the cache purge below.
    	int count = res.count;
        EventInfo[] eventInfos = res.eventList;
        List<EventInfoModel> events = new ArrayList<>();
        // No events: report an empty list and a count of 0 through doProcess, without touching the
        // cache.
        if (eventInfos == null || eventInfos.length == 0) {
        	results[3] = events;
        	results[4] = 0;
            callBack.doProcess(results);
            return;
        } else {
            LogUtil.d(TAG, "parseEventInfos, count = " + count + "; length = " + eventInfos.length);
            for (EventInfo eventInfo : eventInfos) {
                EventInfoModel event = BeanUtils.turnEventInfoToEventInfoModel(eventInfo);
                String operName = TimeLineUtil.getOperName(mContext, event);
                event.setOperatorName(operName);
                events.add(event);
                // For event types 3 and 5, the cached event named by relativeEventID has its
                // status set to 2 in the eventInfo cache.
                if(eventInfo.eventType == 3 || eventInfo.eventType == 5) {
                    EventInfoCacheDao.getInstance(mContext, msisdn).updateEventStatus(eventInfo.relativeEventID, 2,
                            "eventInfo");
                }
            }
            // Types 0 and 1 write the whole batch to the eventInfo cache. When the server count
            // exceeds 200, the cache is emptied first; for example, count 250 clears everything
            // and keeps only this batch.
            if(type == 0 || type == 1) {
                if(count > 200) { //empty cache
                    EventInfoCacheDao.getInstance(mContext, msisdn).deleteAll();
                }
                EventInfoCacheDao.getInstance(mContext, msisdn).saveEventInfos(events, "eventInfo");
            }
            // Types 3, 4 and 5 save to the timeFilterEventInfo cache only when the shared
            // QueryEventModel filters by time alone and its eTime falls outside the current month.
            // An empty eTime counts as the current month, so in that case nothing is saved.
            if(type == 3 || type == 5 || type == 4) {
                if (QueryEventModel.getInstance().onlyQueryByTime()) {
                    boolean isCurrentMonth = false;
                    if (!TextUtils.isEmpty(QueryEventModel.getInstance().eTime)) {
                        isCurrentMonth = DateUtil.isSameMonth(DateUtil.getCurrentTimestamp(), QueryEventModel.getInstance().eTime);
                    } else {
                        isCurrentMonth = true;
                    }
                    if (!isCurrentMonth) {
                        EventInfoCacheDao.getInstance(mContext, msisdn).saveEventInfos(events, "timeFilterEventInfo");
                    }
                }
            }
            results[3] = events;
            results[4] = count;
            callBack.doProcess(results);
        }

    }

	public void exec() {
		LogUtil.d(TAG, "GetEventsOperation: exec()");
        GetEvents getEventsRequest = new GetEvents(mContext, new CommonMcsCallback(this));
        // With neither time given, bTime becomes TimeLineUtil.getOldestTime of the current time
        // formatted as yyyyMMddHHmmss, while eTime is sent as given. The field itself is
        // overwritten, so a repeated exec keeps that value.
        if (StringUtil.isNullOrEmpty(bTime) && StringUtil.isNullOrEmpty(eTime)) {
            //未指定时间时使用默认的起始时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.CHINA);
            bTime = TimeLineUtil.getOldestTime(simpleDateFormat.format(new Date(System.currentTimeMillis())));
        }
        
        GetEventsReq getEventsReq = new GetEventsReq();
        getEventsReq.account = msisdn;
        getEventsReq.bNum = bNum;
        getEventsReq.bTime = bTime;
        getEventsReq.eNum = eNum;
        getEventsReq.eTime = eTime;
        getEventsReq.eventIDs = eventIDs;
        getEventsReq.eventSort = eventSort;
        // spaceSort is always sent as 1.
        getEventsReq.spaceSort = 1;
        getEventsRequest.input = getEventsReq;
        LogUtil.d(TAG, "GetEventsOperation: bNum = " + bNum + ", eNum = " + eNum
                + ", bTime = " + bTime + ", eTime = " + eTime);
        getEventsRequest.send();
	}
	
	@Override
	public int mcsCallback(Object sender, McsRequest req, McsEvent event, McsParam param) {
		LogUtil.d(TAG, "GetEventsOperation: mcsCallback()-"
			        + "Event = " + event.name() + ", McsCode = " + req.result.mcsCode 
			        + ", McsDesc = " + req.result.mcsDesc);
		// Without a callback, the reply is dropped after logging.
		if (callBack == null) {
			LogUtil.e(TAG, "callback is null");
			return 0;
		}
		// These are filled before any branch, so every doError and doProcess carries the invoker,
		// type and eventSort.
		results[0] = mInvoker;
		results[1] = type;
        results[2] = eventSort;
        if(!(req instanceof GetEvents) || req == null) {
            LogUtil.e(TAG, "GetEvents request error");
            results[3] = new ErrorInfo("GetEvents request error", "0");
            callBack.doError(results);
            return 0;
        }
        GetEvents getEvents = (GetEvents) req;
        switch (event) {
            case success:
                GetEventsOutput output = getEvents.output;
                if (output == null || output.getEventsRes == null) {
                    LogUtil.e(TAG, "GetEvents resp error");
                    results[3] = new ErrorInfo("GetEvents resp error", "0");
                    callBack.doError(results);
                    return 0;
                }
                GetEventsRes getEventsRes = output.getEventsRes;
                int result = output.resultCode;
                if (result == 0) {
                    // Parsing, cache writes and doProcess run on a ThreadRunner thread, not on the
                    // thread delivering this callback.
                    ThreadRunner.runInThread(new Runnable() {
                        @Override
                        public void run() {
                            parseEventInfos(getEventsRes);
                        }
                    });
                } else {
                    LogUtil.e(TAG, "GetEvents resp error");
                    results[3] = new ErrorInfo("GetEvents resp error", "0");
                    callBack.doError(results);
                }
                break;
            case error:
                McsResult mcsResult = req.result;
                // Socket failures are reported with code "1"; other errors carry mcsCode.
                ErrorInfo errorInfo = new ErrorInfo(mcsResult.mcsDesc,
                        mcsResult.mcsError == McsError.SocketError ? "1" : mcsResult.mcsCode);
                results[3] = errorInfo;
                callBack.doError(results);
                break;
            default:
                // Any other event is reported as a failure with code "0".
                results[3] = new ErrorInfo(req.result.mcsDesc, "0");
                callBack.doError(results);
                break;
        }
		return 0;
	}
}
