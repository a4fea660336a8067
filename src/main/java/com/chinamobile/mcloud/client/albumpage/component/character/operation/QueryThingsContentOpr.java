/*
 * Sends a paged query for the pictures inside one smart clustering album, chosen by its album ID.
 * It follows the same order as the album list query. The caller constructs it with a callback,
 * then calls query, which fills a new request, wraps it in a new sender held in the field, and
 * sends it immediately.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.album.character.query.QueryThingsContent;
import com.huawei.mcs.cloud.album.character.query.QueryThingsContentReq;

public class QueryThingsContentOpr extends BaseFileOperation {
    /**
     * Null until query runs; doRequest relies on query having set it.
     */
    private QueryThingsContent queryThingsContent ;

    public QueryThingsContentOpr(Context context, BaseFileCallBack baseFileCallBack) {
        super(context);
        this.callback = baseFileCallBack;
    }

    @Override
    public void doRequest() {
        queryThingsContent.send();
    }


    /**
     * 查询该用户，根据相册ID等来查询底下的所有图片
     *
     * @param user         用户账号
     * @param startNumber  起始图片
     * @param classID  相册ID
     * @param endNumber    结束图片
     */
    public void query(String user, String classID, int startNumber, int endNumber) {
        // startNumber and endNumber are copied as given, with no range check here.
        QueryThingsContentReq queryThingsContentReq = new QueryThingsContentReq();
        queryThingsContentReq.account = user;
        queryThingsContentReq.startNumber = startNumber;
        queryThingsContentReq.endNumber = endNumber;
        queryThingsContentReq.classID = classID;
        // Replaces any earlier sender, so the field always refers to the latest query.
        queryThingsContent = new QueryThingsContent("", this);
        queryThingsContent.input = queryThingsContentReq;
        doRequest();
    }
}
