/*
 * Response returning a CloudCatalogInfo; the object is stored and returned as given, and is null
 * if the reply has none.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;

public class CreateCloudDocRsq extends BaseRsp {
    private CloudCatalogInfo catalogInfo;

    public CloudCatalogInfo getCatalogInfo() {
        return this.catalogInfo;
    }

    public void setCatalogInfo(CloudCatalogInfo catalogInfo) {
        this.catalogInfo = catalogInfo;
    }
}
