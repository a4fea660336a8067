/*
 * Posts the packed UpdateOffLineTaskInput to the same devapp IUploadAndDownload path used by
 * SyncUploadTaskInfo. The reply is never parsed: there is no output field, and onSuccess and
 * onError both return 0 without reading mcsResponse.
 */
package com.huawei.mcs.transfer.trans.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.TransRequest;
import com.huawei.mcs.transfer.trans.data.updateofflinetask.UpdateOffLineTaskInput;

public class UpdateOffLineTask extends TransRequest {
    public UpdateOffLineTaskInput input;
    
    public UpdateOffLineTask(Object transFace, McsCallback callback){
        super(transFace,callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input raises IllegalInputParam before pack() is called.
        if(input==null){
            throw new McsException(McsError.IllegalInputParam,
                    "updateOffLineTaskInput is null", 0);
        }
        return input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IUploadAndDownload";
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {
        return 0;
    }    
}
