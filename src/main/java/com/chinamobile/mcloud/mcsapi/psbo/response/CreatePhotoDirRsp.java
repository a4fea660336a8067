/*
 * Response returning a CatalogInfo for the new directory; the object is kept by reference and is
 * null until set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.CatalogInfo;

public class CreatePhotoDirRsp extends BaseRsp {
    private CatalogInfo catalogInfo;

    public CatalogInfo getCatalogInfo() {
        return catalogInfo;
    }

    public void setCatalogInfo(CatalogInfo catalogInfo) {
        this.catalogInfo = catalogInfo;
    }
}
