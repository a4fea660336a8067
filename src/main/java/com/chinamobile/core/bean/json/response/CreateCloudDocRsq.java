/*
 * Adds one CloudCatalogInfo field over BaseRsp.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.CloudCatalogInfo;

/**
 * 创建家庭云文件目录Rsp
 */
public class CreateCloudDocRsq extends BaseRsp {

    /**
     * Null until setCatalogInfo runs; the getter hands back the same object that was set.
     */
    private CloudCatalogInfo catalogInfo;

    /**
     * @return 返回 catalogInfo
     */
    public CloudCatalogInfo getCatalogInfo() {
        return catalogInfo;
    }

    /**
     * @param catalogInfo 要设置的 catalogInfo
     */
    public void setCatalogInfo(CloudCatalogInfo catalogInfo) {
        this.catalogInfo = catalogInfo;
    }

}
