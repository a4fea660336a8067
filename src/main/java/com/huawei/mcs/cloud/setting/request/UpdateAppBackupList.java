/*
 * Sends an app-backup-list update to the IBackup service, with the body packed from the caller-set
 * input. The response is not parsed, and onSuccess and onError both return 0.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.setting.data.updateAppBackupList.UpdateAppBackupListReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class UpdateAppBackupList extends MsgRequest {
    
    public UpdateAppBackupList(Object ctx, McsCallback callback) {
        super(ctx, callback);
    }

    /**
     * Required before sending; its pack() result is the whole request body.
     */
    public UpdateAppBackupListReq input;

    @Override
    protected String getRequestBody() throws McsException {
        String body = "";
        // A null input stops the request with IllegalInputParam before anything is packed.
        if (input == null)
            throw new McsException(McsError.IllegalInputParam, "UpdateAppBackupList pack() input is null.", 0);
        body = input.pack();
        return body;
    }

    @Override
    protected int onSuccess() {
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        // This path has no leading slash, unlike the other request paths here.
        return "richlifeApp/devapp/saes_CYAPK.IBackup";
    }

}
