/*
 * Holds one page of cloud file listing results: the CloudFileInfoModel list, response strings, a
 * total count, a LinkNode array, the parent catalog id and a refresh flag. Every member is a plain
 * getter or setter with no checks.
 */
package com.chinamobile.mcloud.client.logic.model;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.huawei.mcs.cloud.share.node.LinkNode;

import java.util.List;

public class FilesCloud {
    //true表示 重新获取数据
    private boolean isfresh;

    public List<CloudFileInfoModel> getCloudFiles() {
        return cloudFiles;
    }

    private List<CloudFileInfoModel> cloudFiles;

    public List<String> getRspInfos() {
        return rspInfos;
    }

    public void setRspInfos(List<String> rspInfos) {
        this.rspInfos = rspInfos;
    }

    private List<String> rspInfos;
    
    /**
     * Stored on its own, so nothing ties it to the size of cloudFiles.
     */
    private int totalNum;

    public void setCloudFiles(List<CloudFileInfoModel> cloudFiles) {
        this.cloudFiles = cloudFiles;
    }

    public boolean isIsfresh() {
        return isfresh;
    }

    public void setIsfresh(boolean isfresh) {
        this.isfresh = isfresh;
    }
    
    /**
     * The array is stored and returned as the same reference, so a caller's changes to its
     * elements are seen by every holder.
     */
    private LinkNode [] paramNode ;

    /**
     * Parent catalog id of the listed items, kept as given with no checks.
     */
    private String parentCatalogId;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public LinkNode [] getParamNode() {
        return paramNode;
    }

    public void setParamNode(LinkNode [] paramNode) {
        this.paramNode = paramNode;
    }

    public String getParentCatalogId() {
        return parentCatalogId;
    }

    public void setParentCatalogId(String parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }
}
