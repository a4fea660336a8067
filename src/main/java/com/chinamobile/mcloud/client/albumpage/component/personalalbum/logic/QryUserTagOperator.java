/*
 * Builds and sends one user-tag query through a QryUserTag request, with this operator as the
 * request's callback target, and reports failures to the BaseFileCallBack. Callers set the sort
 * direction with setReqParameters, which returns this for chaining, then call doRequest; if it is
 * never set, the direction stays 0. The account comes from the stored phone_number setting, read
 * once at construction.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.album.request.QryUserTag;
import com.huawei.mcs.cloud.album.request.QryUserTagReq;
import com.huawei.mcs.transfer.base.request.McsRequest;

public class QryUserTagOperator extends BaseFileOperation {

    private static final String TAG = "QryUserTagOperator";
    private QryUserTag qryUserTag;
    private final String userAccount;

    public QryUserTagOperator(Context context, BaseFileCallBack callback) {
        super(context);
        this.qryUserTag = new QryUserTag("", this);
        this.callback = callback;
        userAccount = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
    }

    private int sortDirection;

    /**
     * A weak-network failure goes to onWeakNetError with the request. Any other failure goes to
     * onError with the result's mcsCode, or an empty string when the request or its result is
     * null.
     */
    @Override
    protected void doError(boolean weekNetError, McsRequest mcsRequest) {
        if (weekNetError) {
            callback.onWeakNetError(mcsRequest);
        } else {
            String errCode = "";
            if (mcsRequest != null && mcsRequest.result != null) {
                errCode = mcsRequest.result.mcsCode;
                LogUtil.w(TAG, "httpCode = " + mcsRequest.result.httpCode
                        + "; mcsCode = " + mcsRequest.result.mcsCode + ":"
                        + mcsRequest.result.mcsDesc);
            }
            callback.onError(errCode);
        }
    }

    @Override
    public void doRequest() {
        // A fresh input is built on each call, so no values from an earlier send carry over.
        // withCover, startNumber and endNumber are fixed, and only the account and sort direction
        // vary.
        qryUserTag.input = new QryUserTagReq();
        qryUserTag.input.account = userAccount;
        qryUserTag.input.sortDirection = sortDirection;
        qryUserTag.input.withCover = 1;
        qryUserTag.input.startNumber = -1;
        qryUserTag.input.endNumber = 100;

        qryUserTag.send();
    }

    public QryUserTagOperator setReqParameters(int sortDirection) {
        this.sortDirection = sortDirection;
        return this;
    }
}
