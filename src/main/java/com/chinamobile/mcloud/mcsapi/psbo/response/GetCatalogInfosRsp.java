/*
 * Response bean that adds a list of catalog info records to the fields inherited from BaseRsp,
 * exposed through one getter and setter pair.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;

import java.util.List;

public class GetCatalogInfosRsp extends BaseRsp {
    /**
     * Stays null until the setter runs; the getter returns this same reference, so a caller that
     * edits the list edits this response.
     */
    private List<CloudCatalogInfo> catalogInfoList;

    public List<CloudCatalogInfo> getCatalogInfoList() {
        return catalogInfoList;
    }

    public void setCatalogInfoList(List<CloudCatalogInfo> catalogInfoList) {
        this.catalogInfoList = catalogInfoList;
    }
}
