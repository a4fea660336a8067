/*
 * Adds a list of CloudCatalogInfo entries over BaseRsp with pass-through accessors.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.CloudCatalogInfo;

import java.util.List;

public class GetCatalogInfosRsp extends BaseRsp {

    /**
     * Null until the setter runs; an empty list and an unset one are different states.
     */
    private List<CloudCatalogInfo> catalogInfoList;

    /**
     * @return 返回 catalogInfoList
     */
    public List<CloudCatalogInfo> getCatalogInfoList() {
        return catalogInfoList;
    }

    /**
     * @param catalogInfoList 要设置的 catalogInfoList
     */
    public void setCatalogInfoList(List<CloudCatalogInfo> catalogInfoList) {
        this.catalogInfoList = catalogInfoList;
    }

}
