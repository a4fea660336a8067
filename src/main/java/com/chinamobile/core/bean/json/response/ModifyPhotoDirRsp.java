/*
 * Adds one UpdateCatalogRes over BaseRsp, with accessors that pass the same reference in and out.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.UpdateCatalogRes;

/**
 * 修改相册目录Rsp
 */
public class ModifyPhotoDirRsp extends BaseRsp {

    /**
     * 更新结果
     */
    private UpdateCatalogRes updateCatalogRes;

    /**
     * @return 返回 updateCatalogRes
     */
    public UpdateCatalogRes getUpdateCatalogRes() {
        // Null until setUpdateCatalogRes runs.
        return updateCatalogRes;
    }

    /**
     * @param updateCatalogRes 要设置的 updateCatalogRes
     */
    public void setUpdateCatalogRes(UpdateCatalogRes updateCatalogRes) {
        this.updateCatalogRes = updateCatalogRes;
    }

}
