/*
 * Sends one request that registers a single account as a cluster VIP, built and sent in one call
 * to add. add fills a one-element info list, stores the request in a field and then calls
 * doRequest, which sends that field, so doRequest relies on add having run first.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.album.character.query.AddClusterVIP;
import com.huawei.mcs.cloud.album.character.query.AddClusterVIPReq;
import com.huawei.mcs.cloud.album.character.vip.UserClusterVIPInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AddClusterVIPOpr extends BaseFileOperation {
    private AddClusterVIP addClusterVIP;

    public AddClusterVIPOpr(Context context, BaseFileOperation.BaseFileCallBack callback) {
        super(context);
        this.callback = callback;
    }

    public void add(String acc) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            AddClusterVIPReq req = new AddClusterVIPReq();
            List<UserClusterVIPInfo> list = new ArrayList<>();
            UserClusterVIPInfo info = new UserClusterVIPInfo();
            info.account = acc;
            // Effective, last-update and insert times are each the current epoch milliseconds as a
            // decimal string, read separately, so they can differ by a few milliseconds.
            info.efectiveTime = String.valueOf(System.currentTimeMillis());
            // Expiration is midnight at the start of 2099-12-31 in the device's default time zone,
            // as epoch milliseconds.
            info.expirationTime = String.valueOf(sdf.parse("2099-12-31" ).getTime());
            info.lastUpdateTime = String.valueOf(System.currentTimeMillis());
            info.insertTime = String.valueOf(System.currentTimeMillis());
            info.faceDatection = "1";
            info.thingsClassification = "1";
            info.repetitiveRemoval = "1";
            list.add(info);
            req.vipInfoList = list;

            addClusterVIP = new AddClusterVIP("", this);
            addClusterVIP.input = req;
            doRequest();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doRequest() {
        addClusterVIP.send();
    }
}
