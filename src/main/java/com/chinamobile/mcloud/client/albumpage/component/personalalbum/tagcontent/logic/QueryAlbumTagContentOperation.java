/*
 * Queries the content of one album tag over a range of start and end numbers, with a sort
 * direction. The constructor stores the query values. doRequest builds a QryTagContentReq and
 * sends it through a request object created on first use. cancel and getQryTagContent act on that
 * same object, so both depend on doRequest having run first.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.album.request.QryTagContent;
import com.huawei.mcs.cloud.album.request.QryTagContentReq;

public class QueryAlbumTagContentOperation extends BaseFileOperation {

    private final String TAG = QueryAlbumTagContentOperation.class.getSimpleName();

    /**
     * Stays null until the first doRequest.
     */
    private QryTagContent qryTagContent;
    private String account;
    private String tagId;
    private String tagType;
    private int	startNumber;
    private int endNumber;
    private int sortDirection;

    public QueryAlbumTagContentOperation(Context context, String _account, String _tagId, String _tagType, int _startNumber, int _endNumber, int _sortDirection, BaseFileCallBack callback) {
        super(context);

        account = _account;
        tagId   = _tagId;
        tagType = _tagType;
        startNumber = _startNumber;
        endNumber   = _endNumber;
        sortDirection   = _sortDirection;
        // Stores the callback in the field inherited from BaseFileOperation.
        this.callback   = callback;
    }

    @Override
    public void doRequest() {
        LogUtil.i(TAG, "doRequest() running............");

        if (qryTagContent == null) {
            qryTagContent = new QryTagContent(null, this);
        }

        // The stored range and sort values are copied unchanged into the request; no check is made
        // here that startNumber is not above endNumber.
        QryTagContentReq req = new QryTagContentReq();
        req.account         = account;
        req.tagID           = tagId;
        req.tagType         = tagType;
        req.startNumber     = startNumber;
        req.endNumber       = endNumber;
        req.sortDirection   = sortDirection;

        qryTagContent.input = req;
        qryTagContent.send();
    }

    /**
     * Call only after doRequest, because qryTagContent is null before then and this call would
     * throw.
     */
    public void cancel() {
        qryTagContent.cancel();
    }

    /**
     * Returns null if doRequest has not run yet.
     */
    public QryTagContent getQryTagContent() {
        return qryTagContent;
    }
}
