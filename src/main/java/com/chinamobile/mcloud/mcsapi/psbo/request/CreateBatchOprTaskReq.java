/*
 * Carries the parameters of one batch operation task as a mutable bean that inherits from
 * BaseJsonBean. Most fields come in source and destination pairs: path and destPath, the two cloud
 * IDs, the two resource types and the two catalog types. Beside those sit a task type, the account
 * info and two string lists. Callers fill it through the setters, and nothing here validates the
 * fields or relates them to one another.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

/**
 * 批量操作任务请求
 */
public class CreateBatchOprTaskReq extends BaseJsonBean {
    /**
     * The numeric fields here are boxed Integer, so each stays null until its setter runs.
     * Unboxing a getter's result into an int before that throws NullPointerException.
     */
    private Integer destCatalogType;// 目标类型
    private String destCloudID;// 目标云ID
    private String destPath; // 目标资源路径
    private Integer destType;// 目标资源类型
    private String path; // 源资源路径
    private Integer sourceCatalogType;// 源类型
    private String sourceCloudID;// 源云ID
    /**
     * Source-side counterpart of destType, also a boxed Integer that is null until set.
     */
    private Integer sourceType;
    private Integer taskType;// 任务类型

    /**
     * Account info sent with the task; it stays null until setCommonAccountInfo is called.
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * Both lists start null and are never created here, so a caller must supply them or readers
     * must handle null.
     */
    private List<String> catalogList;
    private List<String> contentList;

    public List<String> getCatalogList() {
        return catalogList;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public List<String> getContentList() {
        return contentList;
    }

    public Integer getDestCatalogType() {
        return destCatalogType;
    }

    public String getDestCloudID() {
        return destCloudID;
    }

    public String getDestPath() {
        return destPath;
    }

    public Integer getDestType() {
        return destType;
    }

    public String getPath() {
        return path;
    }

    public Integer getSourceCatalogType() {
        return sourceCatalogType;
    }

    public String getSourceCloudID() {
        return sourceCloudID;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public Integer getTaskType() {
        return taskType;
    }

    /**
     * Keeps the caller's list reference as is, so later edits to that list show through
     * getCatalogList. setContentList behaves the same way.
     */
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
