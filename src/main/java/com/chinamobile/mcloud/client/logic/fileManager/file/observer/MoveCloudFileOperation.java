/*
 * Moves the given files and folders of the account into the folder newCatalogID with a
 * MoveContentCatalog request. Besides the input fields, doRequest adds an X-DeviceId header. Its
 * value is read from local config under "login_device_id" through the context stored by
 * BaseFileOperation.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.MoveContentCatalogInput;
import com.huawei.mcs.transfer.file.request.MoveContentCatalog;

import java.util.HashMap;
import java.util.Map;

/**
 * 移动云盘文件
 */

public class MoveCloudFileOperation extends BaseFileOperation {
    /**
     * The constructor only stores its arguments. The fields are declared below it, which makes no
     * difference in Java.
     */
    public MoveCloudFileOperation(Context context, String msisdn, String[] contentInfoList, String[] catalogInfoList, String newCatalogID, BaseFileCallBack callBack) {
        super(context);
        this.msisdn = msisdn;
        this.contentInfoList = contentInfoList;
        this.catalogInfoList = catalogInfoList;
        this.newCatalogID = newCatalogID;
        this.callback = callBack;
    }

    private String msisdn;
    private String[] contentInfoList;
    private String[] catalogInfoList;
    private String newCatalogID;

    @Override
    public void doRequest() {
        MoveContentCatalog request = new MoveContentCatalog("",this);
        request.input = new MoveContentCatalogInput();

        request.input.catalogInfoList = catalogInfoList;
        request.input.contentInfoList = contentInfoList;
        request.input.msisdn = msisdn;
        request.input.newCatalogID = newCatalogID;
        // The device id is read on every call, so a value stored after construction is still used
        // by the next request.
        String deviceId = ConfigUtil.LocalConfigUtil.getString(mContext, "login_device_id");
        Map<String, String> _header = new HashMap<>();
        _header.put("X-DeviceId", deviceId);
        request.addRequestHead(_header);
        request.send();
    }
}
