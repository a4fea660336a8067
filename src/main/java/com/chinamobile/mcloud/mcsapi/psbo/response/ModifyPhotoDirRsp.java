/*
 * Response bean that adds one UpdateCatalogRes object to BaseRsp, read and written through a plain
 * getter and setter.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.UpdateCatalogRes;

public class ModifyPhotoDirRsp extends BaseRsp {
    private UpdateCatalogRes updateCatalogRes;

    public UpdateCatalogRes getUpdateCatalogRes() {
        return updateCatalogRes;
    }

    public void setUpdateCatalogRes(UpdateCatalogRes updateCatalogRes) {
        this.updateCatalogRes = updateCatalogRes;
    }
}
