/*
 * Creates a new catalog under a parent catalog for an account by sending one extended
 * create-catalog request with the device id header, and reports to the callback from construction.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.transfer.file.data.createcatalogext.CreatCatalogInput;
import com.huawei.mcs.transfer.file.request.CreatCatalogExt;

import java.util.HashMap;
import java.util.Map;

public class CreateCatalogOperation extends BaseFileOperation {
    private String path;
    private String msisdn;
    private String parentCatalogID;
    private String newCatalogName;
    private int catalogType;
    private int manualRename;


    /**
     * manualRename comes before catalogType in this parameter list, unlike the field order, so
     * callers passing the two ints must keep this order.
     */
    public CreateCatalogOperation(Context context,
                                  String msisdn,
                                  String parentCatalogID,
                                  String newCatalogName,
                                  int manualRename,
                                  int catalogType,
                                  String path,
                                  BaseFileCallBack baseCallBack) {
        super(context);
        this.msisdn = msisdn;
        this.parentCatalogID = parentCatalogID;
        this.newCatalogName = newCatalogName;
        this.manualRename = manualRename;
        this.catalogType = catalogType;
        this.path = path;
        this.callback = baseCallBack;
    }


    @Override
    public void doRequest() {
        CreatCatalogExt task = new CreatCatalogExt("", this);
        task.input = new CreatCatalogInput();
        // The account number is sent as the owner of the new catalog; manualRename, catalogType
        // and path are passed through unchanged.
        task.input.ownerMSISDN =msisdn ;
        task.input.parentCatalogID = parentCatalogID;
        task.input.newCatalogName = newCatalogName;
        task.input.manualRename = manualRename;
        task.input.catalogType = catalogType;
        task.input.path = path;
        // The device id comes from the local config key login_device_id and travels in the
        // X-DeviceId header; unlike the copy operation, no event id is set here.
        String deviceID = ConfigUtil.LocalConfigUtil.getString(mContext, "login_device_id");
        Map<String,String> headData = new HashMap<>();
        headData.put("X-DeviceId",deviceID);
        task.addRequestHead(headData);
        task.send();
    }
}
