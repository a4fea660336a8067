/*
 * Sends one delete request for a set of catalog and content ids owned by a phone number. The
 * outcome reaches the caller through the callback handling inherited from BaseFileOperation.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.transfer.file.data.delcatalogcontent.DelCatalogContentInput;
import com.huawei.mcs.transfer.file.request.DelCatalogContent;

/**
 * 目录及内容绝对删除接口
 */

public class AbsoluteDeleteOperation extends BaseFileOperation {

    private String[] catalogIDs;

    private String[] contentIDs;

    private String msisdn;

    public AbsoluteDeleteOperation(Context mContext, String msisdn, String[] catalogIDs, String[] contentIDs, BaseFileCallBack callback) {
        super(mContext);
        this.msisdn = msisdn;
        this.catalogIDs = catalogIDs;
        this.contentIDs = contentIDs;
        this.callback = callback;
    }

    @Override
    public void doRequest() {
        // Passing this as the listener routes the request's events into the inherited mcsCallback,
        // which then calls the callback given to the constructor.
        DelCatalogContent delCatalogContent = new DelCatalogContent("", this);
        delCatalogContent.input = new DelCatalogContentInput();
        delCatalogContent.input.catalogIDs = catalogIDs;
        delCatalogContent.input.contentIDs = contentIDs;
        delCatalogContent.input.ownerMSISDN = msisdn;
        delCatalogContent.send();
    }

}
