/*
 * Holds a list of per-catalog IdResult entries over BaseRsp; IdResult is imported from the mcsapi
 * psbo data package, not this project's data package.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.IdResult;

import java.util.List;

/**
 * 删除相册目录Rsp
 */
public class DeleteCatalogRsp extends BaseRsp {

    /**
     *目录删除结果
     */
    private List<IdResult> catalogRst;

    /**
     * @return 返回 catalogRst
     */
    public List<IdResult> getCatalogRst() {
        // Null until set.
        return catalogRst;
    }

    /**
     * @param catalogRst 要设置的 catalogRst
     */
    public void setCatalogRst(List<IdResult> catalogRst) {
        this.catalogRst = catalogRst;
    }

}
