/*
 * Copies group catalogs and contents into the catalog named by destProfileCatalogID, in batches.
 * copy passes both ID lists to ArrayUtils.getPackage. For each PackageItem it returns, copy builds
 * a new CopyConsToProCatalog request with the same account, group and destination and sends it.
 * Every batch's request is created with this operator, so all batches share the constructor's
 * callback.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.core.util.ArrayUtils;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CopyConsToProCatalog;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CopyConsToProCatalogReq;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.util.List;

public class CopyGroupCatalogContentToCloudOperator extends BaseFileOperation {
    private CopyConsToProCatalog copyConsToProCatalog;

    public CopyGroupCatalogContentToCloudOperator(Context context, BaseFileCallBack callBack){
    	super(context);
        this.callback = callBack;
    }

    public void copy(@NonNull AccountInfo ownerAccountInfo, @NonNull String groupID, List<String> catIDList, List<String> conIDList, String destProfileCatalogID/*target catalog*/) {

        // The content IDs go first and the catalog IDs second. An empty result means no request is
        // sent.
        List<ArrayUtils.PackageItem> packs = ArrayUtils.getPackage(conIDList, catIDList);
        for (ArrayUtils.PackageItem param : packs) {
            // The field is overwritten on every pass, so doRequest has to run inside the loop to
            // send this batch's request before the next one replaces it.
            copyConsToProCatalog = new CopyConsToProCatalog("", this);
            copyConsToProCatalog.input = new CopyConsToProCatalogReq();
            copyConsToProCatalog.input.accountInfo = ownerAccountInfo;
            copyConsToProCatalog.input.groupID = groupID;
            copyConsToProCatalog.input.catalogIDList = Arrays.asList(param.catalogList);
            copyConsToProCatalog.input.contentIDList = Arrays.asList(param.contentList);
            copyConsToProCatalog.input.destProfileCatalogID = destProfileCatalogID;
            doRequest();
        }

    }

    @Override
    public void doRequest() {
    	copyConsToProCatalog.send();
    }
}
