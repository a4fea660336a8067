/*
 * Sends one NewEvent request that records a timeline event for the account. The request carries
 * the event type, space, sub-object list, extra info and object count, copied unchanged from the
 * constructor. exec builds and sends the request with this instance, wrapped in CommonMcsCallback,
 * as the reply handler.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.logic.basic.BaseCallback;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.setting.data.newEvent.NewEventReq;
import com.huawei.mcs.cloud.setting.request.NewEvent;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

public class NewEventOperation implements McsCallback {
    protected final static String TAG = "NewEventOperation";

    private Context mContext;
    private String msisdn;

    private String space;   //参考spaceContext
    private String subObjects;   //包含范围
    private int eventType; //事件类型
    private String extInfo;
    private int objectNum;

    public NewEventOperation(Context context, Object invoker, BaseCallback callBack, String msisdn, int eventType, String space, String subObjects, String extInfo, int objectNum) {
        this.mContext = context;
        this.msisdn = msisdn;
        this.eventType = eventType;
        this.space = space;
        this.subObjects = subObjects;
        this.extInfo = extInfo;
        this.objectNum = objectNum;
    }

    /**
     * Each call builds a fresh NewEventReq, so exec can be repeated with the same values.
     */
    public void exec() {
        LogUtil.d(TAG, "NewEventOperation: exec()");
        NewEvent newEventRequest = new NewEvent(mContext, new CommonMcsCallback(this));

        NewEventReq newEventReq = new NewEventReq();
        newEventReq.account = msisdn;
        newEventReq.eventType = eventType;
        newEventReq.space = space;
        newEventReq.subObjects = subObjects;
        newEventReq.extInfo = extInfo;
        newEventReq.objectNum = objectNum;
        newEventRequest.input = newEventReq;
        newEventRequest.send();
    }

    /**
     * The reply is logged with its event, MCS code and description, and the method returns 0. No
     * result or error is passed on to any caller.
     */
    @Override
    public int mcsCallback(Object sender, McsRequest req, McsEvent event, McsParam param) {
        LogUtil.d(TAG, "NewEventOperation: mcsCallback()-"
                + "Event = " + event.name() + ", McsCode = " + req.result.mcsCode
                + ", McsDesc = " + req.result.mcsDesc);
        return 0;
    }
}
