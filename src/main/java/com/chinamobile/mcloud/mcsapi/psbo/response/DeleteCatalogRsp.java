/*
 * Delete response listing IdResult entries for catalogs; the list is stored by reference and is
 * null until set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.IdResult;

import java.util.List;

public class DeleteCatalogRsp extends BaseRsp {

    private List<IdResult> catalogRst;          // 删除目录结果

    public List<IdResult> getCatalogRst() {
        return catalogRst;
    }

    public void setCatalogRst(List<IdResult> catalogRst) {
        this.catalogRst = catalogRst;
    }
}
