/*
 * Holds the parameters of an upload-URL request: cloud and catalog identifiers, account info, the
 * UploadContentInfo list with its file count and total size, and naming and path options.
 * GetMultipartUploadFileURLReq extends this class, so changes to its fields or accessors reach
 * that subclass as well. Values pass through unchanged, and nothing ties fileCount or totalSize to
 * the list.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadContentInfo;

import java.util.List;

public class GetUploadFileURLReq extends BaseJsonBean {

    /**
     * Boxed like cloudType, so both stay null until set, whereas fileCount, manualRename and
     * totalSize are primitives that read 0 when unset.
     */
    private Integer catalogType;
    private String cloudID;
    private Integer cloudType ;
    private CommonAccountInfo commonAccountInfo;
    private int fileCount;
    private int manualRename;
    private String newCatalogName;
    /**
     * A String here, unlike the int operation in GetDownloadFileURLReq, so moving the value
     * between the two needs a conversion.
     */
    private String operation;
    private String parentCatalogID;
    private String path;
    private String photoType;
    /**
     * Public, so it can be written directly as well as through setSeqNo; both reach the same
     * field.
     */
    public String seqNo;
    /**
     * A primitive long, so it cannot be null, while GetFileUploadURLReq holds the same value as a
     * nullable Long.
     */
    private long totalSize;
    /**
     * The setter keeps the caller's list reference, and the getter returns that same list, or null
     * if never set.
     */
    private List<UploadContentInfo> uploadContentList;
    /**
     * Has no getter or setter, so code reaches it only through this public field.
     */
    public String localFilePath ;
    public Integer getCatalogType() {
        return catalogType;
    }

    public String getCloudID() {
        return cloudID;
    }

    public Integer getCloudType() {
        return cloudType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public int getFileCount() {
        return fileCount;
    }

    public int getManualRename() {
        return manualRename;
    }

    public String getNewCatalogName() {
        return newCatalogName;
    }

    public String getOperation() {
        return operation;
    }

    public String getParentCatalogID() {
        return parentCatalogID;
    }

    public String getPath() {
        return path;
    }

    public String getPhotoType() {
        return photoType;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public List<UploadContentInfo> getUploadContentList() {
        return uploadContentList;
    }

    public void setCatalogType(Integer catalogType) {
        this.catalogType = catalogType;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudType(Integer cloudType) {
        this.cloudType = cloudType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setManualRename(int manualRename) {
        this.manualRename = manualRename;
    }

    public void setNewCatalogName(String newCatalogName) {
        this.newCatalogName = newCatalogName;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setParentCatalogID(String parentCatalogID) {
        this.parentCatalogID = parentCatalogID;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUploadContentList(List<UploadContentInfo> uploadContentList) {
        this.uploadContentList = uploadContentList;
    }

}
