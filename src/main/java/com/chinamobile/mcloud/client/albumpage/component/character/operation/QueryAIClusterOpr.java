/*
 * Queries one cluster class, by its ID, over a start and end number range for an account. query
 * sets those fields, stores the request and sends it through doRequest, which depends on query
 * having run first. Each call replaces the stored request object with a new one.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.album.character.query.QueryAICluster;
import com.huawei.mcs.cloud.album.character.query.QueryAIClusterReq;

public class QueryAIClusterOpr extends BaseFileOperation {

    private QueryAICluster queryAICluster;

    public QueryAIClusterOpr(Context context, BaseFileOperation.BaseFileCallBack callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void doRequest() {
        queryAICluster.send();
    }

    public void query(String acc, String id, int start, int end) {
        QueryAIClusterReq req = new QueryAIClusterReq();
        req.account = acc;
        req.startNumber = start;
        req.endNumber = end;
        req.classID = id;

        queryAICluster = new QueryAICluster("", this);
        queryAICluster.input = req;
        doRequest();
    }
}
