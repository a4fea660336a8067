/*
 * Queries subscription relations for one user, filtering by the product offering ID, product type
 * and who value given at construction. Unlike the other operators here, it builds a new request
 * object on every doRequest, so no request state from an earlier send is reused.
 */
package com.chinamobile.mcloud.client.membership.memberrights.logic;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.custom.membership.data.querySubscribeRelation.QuerySubscribeRelationInput;
import com.huawei.mcs.custom.membership.request.QuerySubscribeRelationRequest;

public class QuerySubscribeRelationOperator extends BaseFileOperation {
    private QuerySubscribeRelationRequest request;

    private String productOfferingID;
    private String userId;
    private int who;
    private String productType;

    /**
     * userId is marked NonNull, and the other filter values are copied into the input as given,
     * including null.
     */
    public QuerySubscribeRelationOperator(Context context, String productOfferingID, @NonNull String userId, int who, String productType, BaseFileCallBack callBack) {
        super(context);
        this.productOfferingID = productOfferingID;
        this.userId = userId;
        this.who = who;
        this.productType = productType;
        callback = callBack;
    }

    @Override
    public void doRequest() {
        request = new QuerySubscribeRelationRequest(null, this);
        request.input = new QuerySubscribeRelationInput();
        request.input.productOfferingID = productOfferingID;
        request.input.userId = userId;
        request.input.who = who;
        request.input.productType = productType;
        request.send();
    }

}
