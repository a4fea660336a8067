/*
 * Wraps the exit-outbound-link-share call as a file operation. doRequest builds a request from the
 * account and link IDs given to the constructor and sends it, with this object as the callback.
 */
package com.chinamobile.mcloud.client.ui.store.fileshare;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class ExitOutLinkShareOperation extends BaseFileOperation {
    private final String TAG = ExitOutLinkShareOperation.class.getSimpleName();

    private ExitOutLinkShareContent exitOutLinkShareContent;
    private String[] linkIDList;
    private String account;

    public ExitOutLinkShareOperation(Context context, String account, String[] linkIDList, BaseFileCallBack callBack) {
        super(context);

        this.account = account;
        this.linkIDList = linkIDList;
        this.callback = callBack;
    }

    @Override
    public void doRequest() {
        LogUtil.i(TAG, "doRequest() running........");
        // The content object is created on the first call and reused on later doRequest calls.
        if (exitOutLinkShareContent == null) {
            exitOutLinkShareContent = new ExitOutLinkShareContent(null, this);
        }
        // A fresh request is built on every call, and tagType and tagID are left unset. Validation
        // happens later, when the content packs the body.
        ExitOutLinkShareReq exitOutLinkShareReq = new ExitOutLinkShareReq();
        exitOutLinkShareReq.account = account;
        exitOutLinkShareReq.linkIDList = linkIDList;
        exitOutLinkShareContent.input = exitOutLinkShareReq;
        exitOutLinkShareContent.send();
    }
}
