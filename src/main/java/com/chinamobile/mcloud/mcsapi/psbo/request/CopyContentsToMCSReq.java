/*
 * Holds a copy request into a cloud: the account, the target cloud ID, an int source type, lists
 * of source contents and catalogs, and a destination path. Void setters store each value
 * unchecked, and toString renders all six fields in declaration order.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

/**
 * 内容拷贝到彩云的请求
 */
public class CopyContentsToMCSReq extends BaseJsonBean
{
    private CommonAccountInfo commonAccountInfo;//账号信息
    private String cloudID;//彩云ID
    private int sourceType;//源类型
    private List<String> contentList;//源内容列表
    private List<String> catalogList;//源目录列表
    private String destPath;//目标路径
    
    public List<String> getCatalogList() {
        return this.catalogList;
    }
    
    public String getCloudID() {
        return this.cloudID;
    }
    
    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }
    
    public List<String> getContentList() {
        return this.contentList;
    }
    
    public String getDestPath() {
        return this.destPath;
    }
    
    public int getSourceType() {
        return this.sourceType;
    }
    
    public void setCatalogList(final List<String> catalogList) {
        this.catalogList = catalogList;
    }
    
    public void setCloudID(final String cloudID) {
        this.cloudID = cloudID;
    }
    
    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    /**
     * The list reference is kept as given, so later edits by the caller show through in this
     * request.
     */
    public void setContentList(final List<String> contentList) {
        this.contentList = contentList;
    }
    
    public void setDestPath(final String destPath) {
        this.destPath = destPath;
    }
    
    public void setSourceType(final int sourceType) {
        this.sourceType = sourceType;
    }
    
    @Override
    public String toString() {
        // Strings are quoted and other values print bare. With cloudID set to "c1" and nothing
        // else set, this gives CopyContentsToMCSReq{commonAccountInfo=null, cloudID='c1',
        // sourceType=0, contentList=null, catalogList=null, destPath='null'}.
        return "CopyContentsToMCSReq{commonAccountInfo=" + this.commonAccountInfo + ", cloudID='" + this.cloudID + '\'' + ", sourceType=" + this.sourceType + ", contentList=" + this.contentList + ", catalogList=" + this.catalogList + ", destPath='" + this.destPath + '\'' + '}';
    }
}
