/*
 * Requests one range of entries from a fixed virtual catalog through the transfer library's
 * GetVirDirInfo request. The constructor stores the account and range and sets sort type and
 * direction to 0. doRequest builds the input, attaches it and sends it, and cancel stops the
 * request that doRequest last created.
 */
package com.chinamobile.mcloud.client.logic.recyclebin;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.data.getvirdirinfo.GetVirDirInput;
import com.huawei.mcs.transfer.file.request.GetVirDirInfo;

public class GetVirDirInfoOperation extends BaseFileOperation {
    private String account;
    private String[] catalogIDList;
    private int sortType;
    private int sortDirection;
    private int startRange;
    private int endRange;

    public GetVirDirInfoOperation(Context context, String account, int startRange, int endRange, BaseFileCallBack baseFileCallBack) {
        super(context);
        this.account = account;
        this.catalogIDList = new String[]{"00019700101000000054"};
        sortType = 0;
        sortDirection = 0;
        this.startRange = startRange;
        this.endRange = endRange;
        this.callback = baseFileCallBack;
    }

    /**
     * Null until doRequest runs. Each doRequest replaces it, so cancel reaches only the most
     * recent request.
     */
    private GetVirDirInfo getVirDirInfo;

    public void cancel() {
        // Copied into a local before the null check, so the same reference is both checked and
        // cancelled.
        McsRequest request = getVirDirInfo;
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void doRequest() {
        getVirDirInfo = new GetVirDirInfo("", this);
        GetVirDirInput getVirDirInput = new GetVirDirInput();
        getVirDirInput.account = account;
        getVirDirInput.catalogIDList = catalogIDList;
        getVirDirInput.sortType = sortType;
        getVirDirInput.sortDirection = sortDirection;
        getVirDirInput.startRange = startRange;
        getVirDirInput.endRange = endRange;
        getVirDirInfo.input = getVirDirInput;
        getVirDirInfo.send();
    }

}
