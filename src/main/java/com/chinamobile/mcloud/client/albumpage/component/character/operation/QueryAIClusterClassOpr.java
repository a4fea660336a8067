/*
 * Fetches one range of an account's cluster classes. query sets the start and end numbers plus a
 * fixed isHide of 1, stores the request and sends it through doRequest, which depends on query
 * having been called first.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.album.character.query.QueryAIClusterClass;
import com.huawei.mcs.cloud.album.character.query.QueryAIClusterClassReq;

public class QueryAIClusterClassOpr extends BaseFileOperation {

    private QueryAIClusterClass queryAIClusterClass;

    public QueryAIClusterClassOpr(Context context, BaseFileOperation.BaseFileCallBack callback) {
        super(context);
        this.callback = callback;
    }

    public void query(String acc, int start, int end) {
        QueryAIClusterClassReq req = new QueryAIClusterClassReq();
        req.account = acc;
        // The bounds go to the server as given, with no check of their order or sign.
        req.startNumber = start;
        req.endNumber = end;
        req.isHide = 1;

        queryAIClusterClass = new QueryAIClusterClass("", this);
        queryAIClusterClass.input = req;
        doRequest();
    }

    @Override
    public void doRequest() {
        queryAIClusterClass.send();
    }
}
