/*
 * Sends a request that changes a user tag's name and description for an account. The constructor
 * stores the values and the callback. doRequest then copies them into a fresh ModUserTagReq, puts
 * it on the request object and sends it.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.album.request.ModUserTag;
import com.huawei.mcs.cloud.album.request.ModUserTagReq;

public class ModifyUserTagOperation extends BaseFileOperation {

    private final String TAG = ModifyUserTagOperation.class.getSimpleName();

    /**
     * Built on the first doRequest and reused on later calls, with a new input each time.
     */
    private ModUserTag	modUserTag;
    private String account;
    private String tagId;
    private String tagName;
    private String descInfo;

    public ModifyUserTagOperation(Context context, String _account, String _tagId, String _tagName, String _descInfo, BaseFileCallBack	_callback) {
        super(context);
        account         = _account;
        tagId           = _tagId;
        tagName         = _tagName;
        descInfo        = _descInfo;
        // callback is the field inherited from BaseFileOperation, so results go to the callback
        // given here.
        callback	= _callback;
    }

    @Override
    public void doRequest() {
        LogUtil.i(TAG, "doRequest() running...............");

        if (modUserTag == null) {
            modUserTag = new ModUserTag(null, this);
        }

        // A new request body is built on every call, so each send uses the values stored in the
        // constructor.
        ModUserTagReq req = new ModUserTagReq();
        req.account     = account;
        req.tagID       = tagId;
        req.tagName     = tagName;
        req.descInfo    = descInfo;

        modUserTag.input = req;
        modUserTag.send();
    }

}
