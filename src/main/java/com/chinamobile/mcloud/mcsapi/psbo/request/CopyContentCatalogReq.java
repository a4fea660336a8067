/*
 * Describes a copy from one cloud to another, naming the sources both as catalog IDs and as
 * content IDs, plus the destination cloud and catalog. All six fields are set independently
 * through void setters. Nothing here requires either source list to be non-empty or checks that
 * source and destination differ.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

/**
 * 拷贝内容目录接口
 */
public class CopyContentCatalogReq extends BaseJsonBean
{
    private CommonAccountInfo commonAccountInfo;//账号信息
    private String destCatalogID;//目标彩云目录ID
    private String destCloudID;//目标彩云ID
    private List<String> sourceCatalogIDs;//源彩云内容目录ID列表
    private String sourceCloudID;//源彩云ID
    private List<String> sourceContentIDs;//源彩云内容ID列表
    
    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }
    
    public String getDestCatalogID() {
        return this.destCatalogID;
    }
    
    public String getDestCloudID() {
        return this.destCloudID;
    }
    
    public List<String> getSourceCatalogIDs() {
        return this.sourceCatalogIDs;
    }
    
    public String getSourceCloudID() {
        return this.sourceCloudID;
    }
    
    public List<String> getSourceContentIDs() {
        return this.sourceContentIDs;
    }
    
    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    public void setDestCatalogID(final String destCatalogID) {
        this.destCatalogID = destCatalogID;
    }
    
    public void setDestCloudID(final String destCloudID) {
        this.destCloudID = destCloudID;
    }
    
    /**
     * The list reference is kept, not copied, so edits to the caller's list after this call change
     * the request.
     */
    public void setSourceCatalogIDs(final List<String> sourceCatalogIDs) {
        this.sourceCatalogIDs = sourceCatalogIDs;
    }
    
    public void setSourceCloudID(final String sourceCloudID) {
        this.sourceCloudID = sourceCloudID;
    }
    
    /**
     * Like the catalog list, this list is stored by reference and null is allowed.
     */
    public void setSourceContentIDs(final List<String> sourceContentIDs) {
        this.sourceContentIDs = sourceContentIDs;
    }
}
