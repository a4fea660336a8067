package com.chinamobile.mcloud.client.groupshare.logic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.grouprequest.ShareGroup;
import com.huawei.mcs.cloud.groupshare.grouprequest.ShareGroupReq;

import java.util.List;

/**
 * 文件分享请求，针对原来底层请求的重装
 */

public class ShareGroupOperator extends BaseFileOperation {
    private ShareGroup shareGroup;

    private String groupID;
    private String destCatalogID;
    private List<String> uploadCatalogList, uploadContentList;
    private AccountInfo accountInfo;

    /**
     * The callback goes into the inherited field. One ShareGroup request is built with this
     * operator as its handler and reused on every send.
     */
    public ShareGroupOperator(Context context, BaseFileCallBack callback) {
        super(context);
        this.callback = callback;
        shareGroup = new ShareGroup("", this);
    }

    @Override
    public void doRequest() {
        // A new request input is built on each send from the current fields. shareGroupParam must
        // therefore be called before doRequest, and its values are the ones sent.
        shareGroup.input = new ShareGroupReq();
        shareGroup.input.accountInfo = accountInfo;
        shareGroup.input.groupID = groupID;
        shareGroup.input.destCatalogID = destCatalogID;
        shareGroup.input.uploadCatalogList = uploadCatalogList;
        // The lists are passed through exactly as stored by shareGroupParam. A null list stays
        // null.
        shareGroup.input.uploadContentList = uploadContentList;
        shareGroup.send();
    }


    /**
     * 设置分享的参数
     * @param accountInfo
     * @param groupID
     * @param destCatalogID
     * @param uploadCatalogList
     * @param uploadContentList
     */
    public ShareGroupOperator shareGroupParam(@NonNull AccountInfo accountInfo, @Nullable String groupID,
                                              @Nullable String destCatalogID, @Nullable List<String> uploadCatalogList, @Nullable List<String> uploadContentList) {
        // This replaces every value from the previous call and returns this so that doRequest can
        // be chained.
        this.accountInfo = accountInfo;
        this.groupID = groupID;
        this.destCatalogID = destCatalogID;
        this.uploadCatalogList = uploadCatalogList;
        this.uploadContentList = uploadContentList;
        return this;
    }
}
