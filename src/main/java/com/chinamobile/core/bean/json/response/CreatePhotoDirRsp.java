/*
 * Adds one CatalogInfo over BaseRsp; it uses CatalogInfo, not the CloudCatalogInfo type that
 * CreateCloudDocRsq holds.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.CatalogInfo;

/**
 * 新建相册目录Rsp
 */
public class CreatePhotoDirRsp extends BaseRsp {

    /**
     * 相簿信息
     */
    private CatalogInfo catalogInfo;

    /**
     * @return 返回 catalogInfo
     */
    public CatalogInfo getCatalogInfo() {
        // Returns the stored object, not a copy.
        return catalogInfo;
    }

    /**
     * @param catalogInfo 要设置的 catalogInfo
     */
    public void setCatalogInfo(CatalogInfo catalogInfo) {
        this.catalogInfo = catalogInfo;
    }

}
