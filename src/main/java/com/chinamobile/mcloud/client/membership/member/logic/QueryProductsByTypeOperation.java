/*
 * Wraps one QueryProductsByType request. The constructors store the query parameters and the
 * result callback, doRequest copies them into a fresh input and sends it, and cancelRequest
 * cancels the request if one was created. The operation passes itself to the request as its second
 * argument.
 */
package com.chinamobile.mcloud.client.membership.member.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.auth.data.checkVersion.NamedParameter;
import com.huawei.mcs.custom.membership.data.NamedParameterList;
import com.huawei.mcs.custom.membership.data.PageInfo;
import com.huawei.mcs.custom.membership.data.QueryProductsByTypeInput;
import com.huawei.mcs.custom.membership.request.QueryProductsByType;

import java.util.ArrayList;

public class QueryProductsByTypeOperation extends BaseFileOperation {
    private static final String TAG = "QueryProductsByTypeOperation";
    private QueryProductsByType queryProductsByType;
    private int who;
    private String appID;
    private int saleType;
    private String contactId;
    private int isReturnCnt;
    public PageInfo pageInfo;
    private String account;

    public QueryProductsByTypeOperation(Context context, int who, String appID,  int saleType,
                                        int isReturnCnt, PageInfo pageInfo, String account, BaseFileCallBack callBack) {
        // Same as the full constructor, with contactId left null.
        this(context, who, appID, saleType, null, isReturnCnt, pageInfo, account, callBack);
    }

    public QueryProductsByTypeOperation(Context context, int who, String appID,  int saleType,String contactId,
                                        int isReturnCnt, PageInfo pageInfo, String account, BaseFileCallBack callBack) {
        super(context);
        this.who = who;
        this.appID = appID;
        this.saleType = saleType;
        this.contactId = contactId;
        this.isReturnCnt = isReturnCnt;
        this.pageInfo = pageInfo;
        this.account = account;
        // callback is the field inherited from BaseFileOperation.
        this.callback = callBack;
    }

    public void cancelRequest() {
        if (queryProductsByType != null) {
            queryProductsByType.cancel();
        }
    }

    @Override
    public void doRequest() {
        LogUtil.i(TAG, "doRequest "+saleType);
        // The request object is created on the first call and reused after that. Later calls
        // overwrite its input, so re-sending picks up any change made to the public pageInfo in
        // between.
        if (queryProductsByType == null) {
            queryProductsByType = new QueryProductsByType(null, this);
        }
        queryProductsByType.input = new QueryProductsByTypeInput();
        queryProductsByType.input.saleType = saleType;
        queryProductsByType.input.who = who;
        queryProductsByType.input.appID = appID;
        queryProductsByType.input.contractId = contactId;
        queryProductsByType.input.isReturnCnt = isReturnCnt;
        queryProductsByType.input.pageInfo = pageInfo;
        // Sent alongside the typed fields: the account plus a fixed weightSort of "1".
        queryProductsByType.input.extensionInfo = createInfo(account);
        queryProductsByType.send();
    }

    /**
     * Builds a two-entry list in fixed order, account first and then weightSort; a null account
     * gives an entry with a null value.
     */
    private NamedParameterList createInfo(String account) {
        NamedParameterList namedParameterList = new NamedParameterList();
        namedParameterList.namedParameters = new ArrayList<>();
        NamedParameter namedParameter = new NamedParameter();
        namedParameter.key = "account";
        namedParameter.value = account;
        namedParameterList.namedParameters.add(namedParameter);
        NamedParameter namedParameter1 = new NamedParameter();
        namedParameter1.key = "weightSort";
        namedParameter1.value = "1";
        namedParameterList.namedParameters.add(namedParameter1);
        return namedParameterList;
    }

}
