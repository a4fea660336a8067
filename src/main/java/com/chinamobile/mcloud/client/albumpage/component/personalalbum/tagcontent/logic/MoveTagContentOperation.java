/*
 * Sends a request that moves content items from one tag to another for an account. The constructor
 * stores the source and target tag IDs and types, the content list and the callback. doRequest
 * copies them into a new MovTagContentReq, sets it as the input of a request object created once
 * and reused, and sends it.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.album.request.MovTagContent;
import com.huawei.mcs.cloud.album.request.MovTagContentReq;

public class MoveTagContentOperation extends BaseFileOperation {

    private final String TAG = MoveTagContentOperation.class.getSimpleName();

    private MovTagContent movTagContent;
    private String account;
    private String oldTagId;
    private String oldTagType;
    private String newTagId;
    private String newTagType;
    /**
     * The array reference is stored and passed on as given, so later changes to the caller's array
     * show up in the next doRequest.
     */
    private String[] cntList;

    public MoveTagContentOperation(Context context, String _account, String _oldTagId, String _oldTagType, String _newTagId, String _newTagType, String[] _cntList, BaseFileCallBack _callback) {
        super(context);

        account     = _account;
        oldTagId    = _oldTagId;
        oldTagType  = _oldTagType;
        newTagId    = _newTagId;
        newTagType  = _newTagType;
        cntList     = _cntList;
        // Sets the inherited callback field that receives this operation's results.
        callback	= _callback;
    }

    @Override
    public void doRequest() {
        LogUtil.i(TAG, "doRequest() running...............");

        // The request object is created once, so repeated doRequest calls reuse it and only
        // replace its input.
        if (movTagContent == null) {
            movTagContent = new MovTagContent(null, this);
        }

        MovTagContentReq req = new MovTagContentReq();
        req.account     = account;
        req.oldTagID    = oldTagId;
        req.oldTagType  = oldTagType;
        req.newTagID    = newTagId;
        req.newTagType  = newTagType;
        req.cntList     = cntList;

        movTagContent.input = req;
        movTagContent.send();
    }

}
