/*
 * Sends one request that applies a top operation, chosen by the integer opt, to the listed cluster
 * IDs for an account. top builds and stores the request, and doRequest sends the stored request,
 * so top must come first.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.album.character.opr.OprAIClusterTop;
import com.huawei.mcs.cloud.album.character.opr.OprAIClusterTopReq;

public class OprAIClusterTopOpr extends BaseFileOperation {

    private OprAIClusterTop oprAIClusterTop;

    public OprAIClusterTopOpr(Context context, BaseFileOperation.BaseFileCallBack callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void doRequest() {
        oprAIClusterTop.send();
    }

    public void top(String acc, Integer opt, String[] classIDList) {
        OprAIClusterTopReq req = new OprAIClusterTopReq();
        req.account = acc;
        // opt is boxed and passed through as is, so a null reaches the request unchanged.
        req.oprType = opt;
        req.classIDList = classIDList;

        oprAIClusterTop = new OprAIClusterTop("", this);
        oprAIClusterTop.input = req;
        doRequest();
    }
}
