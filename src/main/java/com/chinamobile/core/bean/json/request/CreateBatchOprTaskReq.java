/*
 * Describes a batch task: a task type; a source and a destination, each with a cloud ID, type code
 * and catalog type; lists of catalog and content IDs; a path and a destination path; and the
 * account record. Every field has a plain getter and setter with no checks.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

public class CreateBatchOprTaskReq extends BaseJsonBean {
    /**
     * This list and contentList are both held by reference, so changes the caller makes after
     * setting them show through the getters.
     */
    private List<String> catalogList;
    private CommonAccountInfo commonAccountInfo;
    private List<String> contentList;
    /**
     * The integer codes here are boxed, so a field never set stays null rather than 0, which keeps
     * an unset code distinct from a code of zero.
     */
    private Integer destCatalogType;
    private String destCloudID;
    /**
     * Separate from path; the two strings are set independently and nothing here links them.
     */
    private String destPath;
    private Integer destType;
    private String path;
    private Integer sourceCatalogType;
    private String sourceCloudID;
    private Integer sourceType;
    /**
     * Like the other Integer fields, it is null until setTaskType is called, and any value,
     * negative included, is accepted.
     */
    private Integer taskType;

    public List<String> getCatalogList() {
        return this.catalogList;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public List<String> getContentList() {
        return this.contentList;
    }

    public Integer getDestCatalogType() {
        return this.destCatalogType;
    }

    public String getDestCloudID() {
        return this.destCloudID;
    }

    public String getDestPath() {
        return this.destPath;
    }

    public Integer getDestType() {
        return this.destType;
    }

    public String getPath() {
        return this.path;
    }

    public Integer getSourceCatalogType() {
        return this.sourceCatalogType;
    }

    public String getSourceCloudID() {
        return this.sourceCloudID;
    }

    public Integer getSourceType() {
        return this.sourceType;
    }

    public Integer getTaskType() {
        return this.taskType;
    }

    public void setCatalogList(List<String> catalogList) {
        this.catalogList = catalogList;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentList(List<String> contentList) {
        this.contentList = contentList;
    }

    public void setDestCatalogType(Integer destCatalogType) {
        this.destCatalogType = destCatalogType;
    }

    public void setDestCloudID(String destCloudID) {
        this.destCloudID = destCloudID;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public void setDestType(Integer destType) {
        this.destType = destType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSourceCatalogType(Integer sourceCatalogType) {
        this.sourceCatalogType = sourceCatalogType;
    }

    public void setSourceCloudID(String sourceCloudID) {
        this.sourceCloudID = sourceCloudID;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }
}
