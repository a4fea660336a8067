/*
 * Sends one management request over given catalogs and content items of an account; the operation
 * code picks the action. The short constructor always uses OPR_LOGIC_DELETE, while the long one
 * passes through whatever code it is given, such as OPR_RECOVERY or OPR_VIR_DIR_EMPTY. doRequest
 * adds the stored device ID as a request header before sending.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.transfer.file.data.mgtvirdirinfo.MgtVirDirInput;
import com.huawei.mcs.transfer.file.request.MgtVirDirInfo;

import java.util.HashMap;
import java.util.Map;

public class DeleteOperation extends BaseFileOperation {

    private String msisdn;
    private String[] catalogIDs;
    private String[] contentIDs;
    /**
     * Overwritten by both constructors, so the initial value 2 only mirrors OPR_LOGIC_DELETE.
     */
    private int opr = 2;
    public static final int OPR_RECOVERY = 1;
    public static final int OPR_LOGIC_DELETE = 2;
    public static final int OPR_VIR_DIR_EMPTY = 3;

    public DeleteOperation(Context context, String msisdn, String[] catalogIDs, String[] contentIDs, BaseFileCallBack
            callBack) {
        super(context);
        this.msisdn = msisdn;
        this.catalogIDs = catalogIDs;
        this.contentIDs = contentIDs;
        this.callback = callBack;
        opr = OPR_LOGIC_DELETE;
    }

    public DeleteOperation(Context context, int opr, String msisdn, String[] catalogIDs, String[] contentIDs, BaseFileCallBack
            callBack) {
        super(context);
        this.msisdn = msisdn;
        this.catalogIDs = catalogIDs;
        this.contentIDs = contentIDs;
        this.callback = callBack;
        this.opr = opr;
    }

    @Override
    public void doRequest() {
        MgtVirDirInfo mvd = new MgtVirDirInfo("", this);
        mvd.input = new MgtVirDirInput();
        mvd.input.account = msisdn;
        mvd.input.catalogIDList = catalogIDs;
        mvd.input.contentIDList = contentIDs;
        mvd.input.opr = opr;

        // Fixed virtual catalog ID, sent unchanged whatever the operation code.
        mvd.input.virCatalogID = "00019700101000000054";
        // Read from local config on every call and sent as the X-DeviceId header.
        String deviceId = ConfigUtil.LocalConfigUtil.getString(mContext, "login_device_id");
        Map<String, String> map = new HashMap<String, String>();
        map.put("X-DeviceId", deviceId);
        mvd.addRequestHead(map);
        mvd.send();
    }


}
