/*
 * Sends the duplicate-photo service requests. Each method builds a request object, stamps it with
 * the account read from McsConfig under "user_account", and enqueues it on the API from
 * MCloudApis.getNdApi(). Results therefore arrive only through the caller's ApiCallback, never as
 * return values. Group lists and a group's items are fetched by start and end numbers, and the
 * other two calls read and start the scan task. No fields are kept, so the calls need no
 * particular order.
 */
package com.chinamobile.mcloud.client.albumpage.component.samepicture;

import android.content.Context;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAITaskInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAITaskInfoResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryRepetitiveClassReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryRepetitiveClassResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryRepetitiveContentReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryRepetitiveContentResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.RepetitiveIdentifyReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.RepetitiveIdentifyResult;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;

public class SamePictureMCloudModel implements IBaseModel{
    @Override
    public boolean isNetWorkConnected(Context context) {
        // Delegates to NetworkUtil. The presenter checks this before most requests, so an offline
        // device never enqueues them.
        return NetworkUtil.isNetWorkConnected(context);
    }

    public void getDisk(int startNum, int endNum, ApiCallback<QueryRepetitiveClassResult> callback) {
        QueryRepetitiveClassReq queryRepetitiveClassReq = new QueryRepetitiveClassReq();

        queryRepetitiveClassReq.startNumber = startNum;
        queryRepetitiveClassReq.endNumber = endNum;
        // The account is read again on each request rather than cached, so a change in McsConfig
        // applies to the next call.
        queryRepetitiveClassReq.account = McsConfig.get("user_account");
        ICommonCall<QueryRepetitiveClassResult> call = MCloudApis.getNdApi().queryRepetitiveClass(queryRepetitiveClassReq);
        // enqueue returns at once, and the callback fires later with either success or fail.
        call.enqueue(callback);
    }

    public void getSubDisk(String classID, int startNum, int endNum, ApiCallback<QueryRepetitiveContentResult> callback) {
        QueryRepetitiveContentReq queryRepetitiveContentReq = new QueryRepetitiveContentReq();

        queryRepetitiveContentReq.startNumber = startNum;
        queryRepetitiveContentReq.endNumber = endNum;
        queryRepetitiveContentReq.account = McsConfig.get("user_account");
        // classID picks the group whose items are paged by startNum and endNum.
        queryRepetitiveContentReq.classID = classID;
        ICommonCall<QueryRepetitiveContentResult> call = MCloudApis.getNdApi().queryRepetitiveContent(queryRepetitiveContentReq);
        call.enqueue(callback);
    }

    public void getScanResult(ApiCallback<QueryAITaskInfoResult> callback) {
        QueryAITaskInfoReq queryAITaskInfoReq = new QueryAITaskInfoReq();

        queryAITaskInfoReq.account = McsConfig.get("user_account");
        // Task type 4 is sent as a fixed value on every status query, while startScan sends no
        // task type.
        queryAITaskInfoReq.taskType = 4;
        ICommonCall<QueryAITaskInfoResult> call = MCloudApis.getNdApi().queryAITaskInfo(queryAITaskInfoReq);
        call.enqueue(callback);
    }

    public void startScan(ApiCallback<RepetitiveIdentifyResult> callback) {
        RepetitiveIdentifyReq repetitiveIdentifyReq = new RepetitiveIdentifyReq();

        repetitiveIdentifyReq.account = McsConfig.get("user_account");
        ICommonCall<RepetitiveIdentifyResult> call = MCloudApis.getNdApi().repetitiveIdentify(repetitiveIdentifyReq);
        call.enqueue(callback);
    }
}
