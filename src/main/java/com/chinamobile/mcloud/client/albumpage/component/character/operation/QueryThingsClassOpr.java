/*
 * Builds a paged query for a user's smart clustering albums and sends it through the base file
 * operation. The caller passes a callback to the constructor, then calls query. query creates a
 * new request and sends it at once, and doRequest only works after query has set the field.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.album.character.query.QueryThingsClass;
import com.huawei.mcs.cloud.album.character.query.QueryThingsClassReq;

/**
 * 查询用户所有智能聚类相册接口
 */

public class QueryThingsClassOpr extends BaseFileOperation {
    /**
     * Null until the first query call, then replaced on each call.
     */
    private QueryThingsClass queryThingsClass;
    @Override
    public void doRequest() {
        queryThingsClass.send();
    }
    public QueryThingsClassOpr(Context context, BaseFileCallBack baseFileCallBack) {
        super(context);
        // callback is inherited from BaseFileOperation and is assigned here, before any request
        // can be sent.
        this.callback = baseFileCallBack;
    }

    public void query(String user, int startNumber,int endNumber){
        QueryThingsClassReq queryThingsClassReq = new QueryThingsClassReq();
        queryThingsClassReq.account = user;
        queryThingsClassReq.startNumber = startNumber;
        queryThingsClassReq.endNumber = endNumber;
        // A new sender per call, so earlier queries are not reused.
        queryThingsClass = new QueryThingsClass("",this);
        queryThingsClass.input = queryThingsClassReq;
        doRequest();
    }
}
