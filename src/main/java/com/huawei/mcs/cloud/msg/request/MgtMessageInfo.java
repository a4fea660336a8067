/*
 * Sends the packed MgtMessageInfoReq XML to the message interface and keeps no reply data. There
 * is no output field, and onSuccess returns 0 without reading the reply. A null input is rejected
 * with IllegalInputParam before the body is built.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.data.mgtmessageinfo.MgtMessageInfoReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class MgtMessageInfo extends MsgRequest {
    
    public MgtMessageInfoReq input;
    
    public MgtMessageInfo(Object reqTag, McsCallback callBack){
        super(reqTag, callBack); 
    }
    
    /**
     * The reply body is not parsed; only the outcome handled by the parent request matters here.
     */
    @Override
    protected int onSuccess() {
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IMessage";
    }

    @Override
    protected String getRequestBody() throws McsException {
        if(input == null){
            throw new McsException(McsError.IllegalInputParam, "MgtMessageInfo pack() mgtMessageInfoReq is null or error.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onError() {
        return 0;
    }
}
