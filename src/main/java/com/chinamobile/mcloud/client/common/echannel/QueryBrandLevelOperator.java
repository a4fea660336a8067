/*
 * Queries the brand level for the phone number stored in ConfigUtil and reports the outcome
 * through a CallBack given at construction. doRequest builds a QueryBrandLevelReq whose Account
 * carries that number with account type 1, then sends it with this object as the McsCallback.
 * mcsCallback then picks the outcome: onSuccess only when the outer result code is "0", the inner
 * response code is "0000" and custType is "C001". Every other case calls onError, including a
 * missing output and an event for some other request type.
 */
package com.chinamobile.mcloud.client.common.echannel;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.custom.echannel.QueryBrandLevel;
import com.huawei.mcs.custom.echannel.QueryBrandLevelReq;
import com.huawei.mcs.custom.echannel.QueryBrandLevelRsp;
import com.huawei.mcs.custom.membership.data.Account;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

public class QueryBrandLevelOperator implements McsCallback {
    private static final String TAG = "QueryBrandLevelOperator";
    private Context context;
    private CallBack callBack;
    /**
     * Receivers must handle both branches, because mcsCallback invokes exactly one of them on each
     * callback event it gets.
     */
    public interface CallBack{
        void onSuccess(QueryBrandLevelRsp queryPhoneTypeResp);
        void onError();
    }

    public QueryBrandLevelOperator(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;

    }

    public void doRequest() {
        // Passing this registers mcsCallback as the receiver of the response events for the
        // request.
        QueryBrandLevel queryBrandLevel = new QueryBrandLevel("", this);
        QueryBrandLevelReq req = new QueryBrandLevelReq();
        Account mcsAccount = new Account();
        // The account name is read when the request is sent, not when the operator is constructed.
        mcsAccount.accountName = ConfigUtil.getPhoneNumber(context);
        mcsAccount.accountType = 1;
        req.account = mcsAccount;
        queryBrandLevel.input = req;
        queryBrandLevel.send();
    }

    @Override
    public int mcsCallback(Object o, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
        if (mcsRequest instanceof QueryBrandLevel) {
            QueryBrandLevel query = (QueryBrandLevel) mcsRequest;
            // The request's result is added to the log line only for events other than
            // McsEvent.success.
            LogUtil.i(TAG, "queryBrandLevel mcsCallback event:" + mcsEvent + (mcsEvent != McsEvent.success ? (" result:" + (mcsRequest != null ? mcsRequest.result.toString() : "")) : ""));
            if (query.output != null && TextUtils.equals("0", query.output.resultCode)) {
                if (query.output.queryPhoneTypeResp != null && "0000".equals(query.output.queryPhoneTypeResp.resultCode) && "C001".equals(query.output.queryPhoneTypeResp.custType)){
                    callBack.onSuccess(query.output.queryPhoneTypeResp);
                }else {
                    callBack.onError();
                }
            } else {
                callBack.onError();
            }

        } else {
            callBack.onError();
        }

        // Returns 0 whichever callback branch ran.
        return 0;
    }
}
