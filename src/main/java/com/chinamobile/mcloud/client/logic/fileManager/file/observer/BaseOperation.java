/*
 * Generic base for cloud requests whose callback gets typed results. Subclasses send in doRequest
 * and override doStart and doSuccess, which do nothing here; this class maps errors onto the
 * callback. Every event first goes to CommonMcsCallback.handle. Nothing reaches the callback when
 * it is null.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

public abstract class BaseOperation<T> implements McsCallback {
    protected static final String DEVICEID_KEY = "X-DeviceId";
    protected Context mContext;
    private static final  String TAG ="BaseOperation";
    protected BaseCallBack<T> callback;

    public BaseOperation(Context context){
        mContext = context;

    }

    public abstract void doRequest();

    @Override
    public int mcsCallback(Object taskInfo, McsRequest req, McsEvent event, McsParam param) {
        CommonMcsCallback.handle(taskInfo,req,event,param);
        if (callback != null) {
            switch (event) {
                // Unlike BaseFileOperation, a started event is routed to doStart rather than
                // treated as an error.
                case started:
                    doStart(req);
                    break;
                case success:
                    doSuccess(req);
                    break;
                case error:
                    // State errors stop here without calling the callback, while socket errors are
                    // treated as weak network.
                    if (req != null && req.result != null && req.result.mcsError==McsError.stateError) {
                        return  0;
                    }else {
                        if (req != null && req.result != null && req.result.mcsError==McsError.SocketError) {
                            doError(true, req);
                        } else {
                            doError(false, req);
                        }
                    }
                    break;
                default:
                    doError(false,req);
                    break;
            }
        }
        return 0;
    }

    protected void doSuccess(McsRequest request) {
    }

    protected void doStart(McsRequest request) {
    }

    protected void doError(boolean isWeakNet,McsRequest req){
        if(isWeakNet) {
            // A null request sends a new McsResult instead. The typed value is null on both error
            // paths.
            callback.onWeakNetError(req != null ? req.result : new McsResult(), null);
        } else {
            if(req != null && req.result != null) {
                LogUtil.w(TAG, "httpCode = " + req.result.httpCode
                        + "; mcsCode = " + req.result.mcsCode + ":" + req.result.mcsDesc);
            }
            // Here a null request yields a null result, unlike the weak-network branch.
            callback.onError(req != null ? req.result : null, null);
        }
    }

    public interface BaseCallBack<T> {
        void onSuccess(T t);

        void onWeakNetError(McsResult result, T t);

        void onError(McsResult result, T t);
    }
}
