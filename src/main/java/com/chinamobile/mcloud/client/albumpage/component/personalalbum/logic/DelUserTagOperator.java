/*
 * Deletes a user tag by id on the album service, using the account read from local config at
 * construction. It overrides error handling so that the service's result code reaches the
 * callback.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.album.request.DelUserTag;
import com.huawei.mcs.cloud.album.request.DelUserTagReq;
import com.huawei.mcs.transfer.base.request.McsRequest;

public class DelUserTagOperator extends BaseFileOperation {
    private static final String TAG = "DelUserTagOperator";
    private DelUserTag delUserTag;
    private String userAccount;

    private String tagID;

    public DelUserTagOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        delUserTag = new DelUserTag("", this);
        userAccount = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        callback = callBack;
    }

    @Override
    protected void doError(boolean setNetError, McsRequest request) {
        if (setNetError) {
            callback.onWeakNetError(request);
        } else {
            String code = "";
            if (request != null && request.result != null) {
                code = request.result.mcsCode;
                LogUtil.w(TAG, "httpCode = " + request.result.httpCode + "; mcsCode = " + request.result.mcsCode + ":" + request.result.mcsDesc);
            }
            callback.onError(code);
        }
    }


    @Override
    public void doRequest() {
        delUserTag.input = new DelUserTagReq();
        delUserTag.input.tagID = this.tagID;
        delUserTag.input.account = this.userAccount;
        delUserTag.send();
    }

    /**
     * Returns this for chaining; the id must be set before the request is sent.
     */
    public DelUserTagOperator setReqParameters(String tagID) {
        this.tagID = tagID;
        return this;
    }

}
