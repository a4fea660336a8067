/*
 * Sends one request that removes a single account from the cluster VIP list, the counterpart of
 * the add operation. delete wraps the account in a one-element info list, stores the request and
 * sends it through doRequest, which needs delete to have run first.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.album.character.query.DeleteClusterVIP;
import com.huawei.mcs.cloud.album.character.query.DeleteClusterVIPReq;
import com.huawei.mcs.cloud.album.character.vip.UserClusterVIPInfo;

import java.util.ArrayList;

public class DeleteClusterVIPOpr extends BaseFileOperation {

    private DeleteClusterVIP deleteClusterVIP;

    public DeleteClusterVIPOpr(Context context, BaseFileOperation.BaseFileCallBack callback) {
        super(context);
        this.callback = callback;
    }

    public void delete(String acc) {
        DeleteClusterVIPReq req = new DeleteClusterVIPReq();
        req.vipInfoList = new ArrayList<>();

        // Only account is filled in; the time and feature fields that the add path sets are left
        // at their defaults.
        UserClusterVIPInfo info = new UserClusterVIPInfo();
        info.account = acc;
        req.vipInfoList.add(info);

        deleteClusterVIP = new DeleteClusterVIP("", this);
        deleteClusterVIP.input = req;
        doRequest();
    }

    @Override
    public void doRequest() {
        deleteClusterVIP.send();
    }
}
