/*
 * Requests one page of a group's catalog and content listing through a QueryGroupContentList
 * request. The constructor keeps the caller's callback in the inherited callback field. query()
 * copies its filter, sort and range arguments into a request body unchanged, then calls
 * doRequest(), which sends it.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.QueryGroupContentList;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.QueryGroupContentListReq;

public class QueryGroupContentListOperator extends BaseFileOperation {

    private QueryGroupContentList queryGroupContentList;

    public QueryGroupContentListOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

        @Override
    public void doRequest() {

        // Sends the request from the last query() call; it builds no body itself.
        queryGroupContentList.send();

    }

    /**
     * startNumber and endNumber are passed through with no range checks, so any ordering rules
     * between them are left to the service.
     */
    public void query(@NonNull AccountInfo accountInfo,@NonNull String groupID,
                      String catalogID,String path,
                      int filterType,int catalogSortType,int contentType,int contentSortType,int sortDirection,
                      int startNumber,int endNumber) {
        // Replaced on every query, and this operator is passed as the second argument.
        queryGroupContentList = new QueryGroupContentList("",this);
        QueryGroupContentListReq input = new QueryGroupContentListReq();
        input.accountInfo = accountInfo;
        input.groupID = groupID;
        // A null or empty catalogID is not copied, so the body keeps the request class's own
        // default for that field and the listing is driven by the other arguments, such as path.
        // For example, catalogID "" leaves the field untouched, while any non-empty ID is set.
        if (!TextUtils.isEmpty(catalogID)) {
            input.catalogID = catalogID;
        }
        // The path is set even when catalogID is also given, so the request may carry both values.
        input.path = path;
        input.filterType = filterType;
        input.catalogSortType = catalogSortType;
        input.contentType = contentType;
        input.contentSortType = contentSortType;
        input.sortDirection = sortDirection;
        input.startNumber = startNumber;
        input.endNumber = endNumber;
        queryGroupContentList.input = input;
        doRequest();
    }

}
