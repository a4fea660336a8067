/*
 * Base for single cloud file requests. A subclass builds and sends its request in doRequest, with
 * itself as the listener. mcsCallback then maps the resulting event onto the three methods of the
 * callback field. Every event first passes to CommonMcsCallback.handle. Socket errors count as
 * weak network and state errors are dropped. Other errors and unknown events become plain errors.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.migrate.query.QueryTicket;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

public abstract class BaseFileOperation implements McsCallback {
    protected static final String DEVICEID_KEY = "X-DeviceId";
    protected Context mContext;
    private static final  String TAG ="BaseFileOperation";
    protected BaseFileCallBack callback;

    public BaseFileOperation(Context context){
        mContext = context;

    }

    public abstract void doRequest();

    @Override
    public int mcsCallback(Object taskInfo, McsRequest req, McsEvent event, McsParam param) {
        CommonMcsCallback.handle(taskInfo,req,event,param);
        if (callback != null) {
            switch (event) {
                case success:
                    doSuccess(req);
                    break;
                case error:
                    // A state error returns before doError, so the callback hears nothing for it.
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

    protected void doSuccess(McsRequest req){
        if (null != callback) {
            callback.onSuccess(req);
        }
    }

    /**
     * What the callback receives depends on its type. A McsRequestCallBack receives the request
     * itself; other callbacks receive an empty string for weak network, or the mcs code for plain
     * errors. A QueryTicket request goes to onError as is.
     */
    protected void doError(boolean isWeakNet,McsRequest req){
        if(isWeakNet) {
            if(callback instanceof  McsRequestCallBack ){
                callback.onWeakNetError(req);
            }else {
                callback.onWeakNetError("");
            }
        } else {
            if(req instanceof QueryTicket){
                callback.onError(req);
            } else {
                // When the request, its result or the mcs code is null, no callback method runs
                // and nothing is logged.
                if(req != null && req.result != null && req.result.mcsCode != null) {

                    LogUtil.e(TAG, "httpCode = " + req.result.httpCode
                                    + "; mcsCode = " + req.result.mcsCode
                                    + ":" + req.result.mcsDesc);
                    if(callback instanceof  McsRequestCallBack ){
                        callback.onError(req);
                    }else {
                        callback.onError(req.result.mcsCode);
                    }
                }
            }
        }
    }

    /**
     * Marker type: implementing it makes doError pass the request object instead of an empty
     * string or code.
     */
    public interface McsRequestCallBack extends  BaseFileCallBack{
    }

    public interface BaseFileCallBack {
         void onSuccess(Object object);

         void onWeakNetError(Object object);

         void onError(Object object);
    }
}
