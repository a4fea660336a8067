/*
 * Sends one request that deletes the given content IDs from a cluster's virtual directory. query
 * builds the request with a fixed virtual catalog ID, stores it in a field and sends it, so
 * doRequest relies on query having run first.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.album.character.delete.DelAICluMgtVirDir;
import com.huawei.mcs.cloud.album.character.delete.DelAICluMgtVirDirReq;

public class DelAICluMgtVirDirOpr extends BaseFileOperation {

    private DelAICluMgtVirDir delAICluMgtVirDir;

    public DelAICluMgtVirDirOpr(Context context, BaseFileOperation.BaseFileCallBack callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void doRequest() {
        delAICluMgtVirDir.send();
    }

    public void query(String acc, String id, String[] contentIDs) {
        DelAICluMgtVirDirReq req = new DelAICluMgtVirDirReq();
        req.account = acc;
        req.classID = id;
        // This is the same fixed catalog ID that the batch delete operation uses.
        req.virCatalogID = "00019700101000000054";
        req.contentIDs = contentIDs;

        delAICluMgtVirDir = new DelAICluMgtVirDir("", this);
        delAICluMgtVirDir.input = req;
        doRequest();
    }
}
