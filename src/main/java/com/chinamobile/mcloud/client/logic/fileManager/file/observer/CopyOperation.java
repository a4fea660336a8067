/*
 * Copies the given content and catalog ids into a target catalog for an account in one request.
 * The request adds the device id header and an optional event id, and the outcome goes to the
 * callback from construction.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.transfer.file.data.copycontentcatalog.CopyContentCatalogInput;
import com.huawei.mcs.transfer.file.request.CopyContentCatalog;

import java.util.HashMap;
import java.util.Map;

public class CopyOperation extends BaseFileOperation {
    private String msisdn;
    private String[] contentInfoList;
    private String[] catalogInfoList;
    private String newCatalogID;
    private String mEventID;

    /**
     * contentIDList and folderIDList become the request's content and catalog lists as given;
     * newDirectoryID is the target catalog.
     */
    public CopyOperation(Context context,
                              String msisdn,
                              String[] contentIDList,
                              String[] folderIDList,
                              String newDirectoryID,
                              BaseFileCallBack baseCallBack) {
        super(context);
        this.msisdn=msisdn;
        this.contentInfoList = contentIDList;
        this.catalogInfoList = folderIDList;
        this.newCatalogID = newDirectoryID;
        this.callback = baseCallBack;

    }

    @Override
    public void doRequest(){
        CopyContentCatalog copy = new CopyContentCatalog("", this);
        copy.input = new CopyContentCatalogInput();
        copy.input.catalogInfoList = catalogInfoList;
        copy.input.contentInfoList= contentInfoList;
        copy.input.msisdn = msisdn;
        copy.input.newCatalogID = newCatalogID;
        // The device id comes from the local config key login_device_id and is sent as the
        // X-DeviceId header.
        String deviceID = ConfigUtil.LocalConfigUtil.getString(mContext, "login_device_id");
        Map<String,String> headData = new HashMap<>();
        headData.put("X-DeviceId",deviceID);
        copy.addRequestHead(headData);
        // Only a non-empty event id set before doRequest is attached to the request.
        if (StringUtils.isNotEmpty(mEventID)) {
            copy.eventID = mEventID;
        }
        copy.send();
    }
    public void setEventID(String eventID) {
        mEventID = eventID;
    }
}
