/*
 * Sends one delete request that carries an account, a class ID and content IDs. query builds the
 * request, keeps it in a field and calls doRequest, which sends that field, so doRequest depends
 * on query having run first. Unlike the virtual-directory delete, it sets no catalog ID.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.album.character.delete.DeleteAICluster;
import com.huawei.mcs.cloud.album.character.delete.DeleteAIClusterReq;

public class DeleteAIClusterOpr extends BaseFileOperation {

    private DeleteAICluster deleteAICluster;

    public DeleteAIClusterOpr(Context context, BaseFileOperation.BaseFileCallBack callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void doRequest() {
        deleteAICluster.send();
    }

    public void query(String acc, String id, String[] contentIDs) {
        DeleteAIClusterReq req = new DeleteAIClusterReq();
        req.account = acc;
        req.classID = id;
        req.contentIDs = contentIDs;

        deleteAICluster = new DeleteAICluster("", this);
        deleteAICluster.input = req;
        doRequest();
    }
}
