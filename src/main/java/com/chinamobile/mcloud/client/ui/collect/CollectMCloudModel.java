/*
 * Builds and sends requests that query, add and cancel collection entries through the Nd API from
 * MCloudApis, stamping each request with the account stored in McsConfig under "user_account".
 * Each call is asynchronous: the request is enqueued and the caller's ApiCallback receives the
 * result. Adding and cancelling build the same payload, turning each selected CloudFileInfoModel
 * into one entry typed by whether it is a folder. The class holds no state, so its methods can be
 * called in any order.
 */
package com.chinamobile.mcloud.client.ui.collect;

import android.content.Context;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionList;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListReq;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListReq;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.QryCollectionListReq;
import com.chinamobile.mcloud.mcsapi.ose.icollection.QryCollectionListResult;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.util.ArrayList;
import java.util.List;

public class CollectMCloudModel implements IBaseModel {
    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    /**
     * startNum and endNum become the request's start and end numbers, order becomes the sort
     * direction and orderby the sort type; nothing is returned, since the result arrives only
     * through apiCallback.
     */
    public void qryCollectionLists(int startNum, int endNum, int order, int orderby, ApiCallback<QryCollectionListResult> apiCallback) {
        QryCollectionListReq req = new QryCollectionListReq();
        req.account = McsConfig.get("user_account");
        req.startNumber = startNum;
        req.endNumber = endNum;
        req.sortDirection = order;
        req.sortType = orderby;
        MCloudApis.getNdApi().qryCollectionList(req).enqueue(apiCallback);
    }

    /**
     * mSel must not be null, because the loop dereferences it; an empty list still sends a request
     * with length 0.
     */
    public void addCollection(List<CloudFileInfoModel> mSel, ApiCallback<AddCollectionListResult> apiCallback) {
        AddCollectionListReq addCollectionListReq = new AddCollectionListReq();
        AddCollectionList addCollectionList = new AddCollectionList();
        List<AddCollectionInfo> addCollectionInfos = new ArrayList<>();
        for (CloudFileInfoModel mCloudFileInfoModel: mSel) {
            AddCollectionInfo addCollectionInfo = new AddCollectionInfo();
            // Folders are sent as resource type 2 and every other entry as type 1, so one folder
            // plus one file gives types 2 and 1 with length 2.
            if (mCloudFileInfoModel.isFolder()) {
                addCollectionInfo.resourceType = 2;
            } else {
                addCollectionInfo.resourceType = 1;
            }
            addCollectionInfo.resourceID = mCloudFileInfoModel.getFileID();
            addCollectionInfos.add(addCollectionInfo);
        }
        addCollectionList.collectionInfo = addCollectionInfos;
        // length is set from the finished list after the loop, so it always equals the number of
        // entries sent.
        addCollectionList.length = addCollectionInfos.size();
        addCollectionListReq.collectionList = addCollectionList;
        addCollectionListReq.account = McsConfig.get("user_account");
        MCloudApis.getNdApi().addCollectionList(addCollectionListReq).enqueue(apiCallback);
    }

    /**
     * Builds the same entry list as addCollection, wraps it in AddCollectionList inside the cancel
     * request, and sends it to cancelCollectionList instead.
     */
    public void cancelCollection(List<CloudFileInfoModel> mSel, ApiCallback<CancelCollectionListResult> apiCallback) {
        CancelCollectionListReq cancelCollectionListReq = new CancelCollectionListReq();
        AddCollectionList addCollectionList = new AddCollectionList();
        List<AddCollectionInfo> addCollectionInfos = new ArrayList<>();
        for (CloudFileInfoModel mCloudFileInfoModel: mSel) {
            AddCollectionInfo addCollectionInfo = new AddCollectionInfo();
            if (mCloudFileInfoModel.isFolder()) {
                addCollectionInfo.resourceType = 2;
            } else {
                addCollectionInfo.resourceType = 1;
            }
            addCollectionInfo.resourceID = mCloudFileInfoModel.getFileID();
            addCollectionInfos.add(addCollectionInfo);
        }
        addCollectionList.length = addCollectionInfos.size();
        addCollectionList.collectionInfo = addCollectionInfos;
        cancelCollectionListReq.collectionList = addCollectionList;
        cancelCollectionListReq.account = McsConfig.get("user_account");
        MCloudApis.getNdApi().cancelCollectionList(cancelCollectionListReq).enqueue(apiCallback);
    }
}
