/*
 * Requests the info of a single shared resource, identified by account, object id, type and name.
 * doRequest wraps the id, name and type in one DirFileID and sends it as a one-element list in a
 * GetShareInfo request.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.cloud.share.data.DirFileID;
import com.huawei.mcs.cloud.share.data.getshareinfo.GetShareInfoReq;
import com.huawei.mcs.cloud.share.request.GetShareInfo;

/**
 * 获取单个分享文件夹的内容信息
 */

public class GetShareInfoOperation extends BaseFileOperation {

    private String account;
    private String id;
    private int type;
    private String name;

    /**
     * These are the expected values for the type argument. The constructor does not check type, so
     * any other int is copied into objType unchanged.
     */
    public static final int CONTENT_TYPE = 1;//文件
    public static final int CATALOG_TYPE = 2;//文件夹

    public GetShareInfoOperation(Context context, String account, String id, int type, String name, BaseFileCallBack callBack) {
        super(context);
        this.account = account;
        this.id = id;
        this.type = type;
        this.name = name;
        this.callback = callBack;
    }

    public void doRequest(){
        GetShareInfo request = new GetShareInfo("", this);
        request.input = new GetShareInfoReq();
        request.input.account = account;
        DirFileID folder = new DirFileID();
        folder.name = name;
        folder.objID = id;
        folder.objType = type;//1文件，2文件夹
        // The request field takes an array, but this operation always sends exactly one entry.
        request.input.shareRscIDList = new DirFileID[]{folder};
        request.send();
    }
}
