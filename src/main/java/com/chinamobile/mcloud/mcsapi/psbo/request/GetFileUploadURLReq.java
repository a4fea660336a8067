/*
 * Holds the parameters of an upload-URL request, including a list of UploadContentInfo entries
 * plus their count and total size. Values pass through setters and getters unchanged. Nothing here
 * checks that fileCount matches the list size or that totalSize matches the entries. cloudType and
 * fileCount each have an int setter and an Integer setter that write the same boxed field, while
 * their getters unbox to int.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadContentInfo;

import java.util.List;

public class GetFileUploadURLReq extends BaseJsonBean {
    private String cloudID;
    /**
     * Boxed like catalogType and fileCount, so it stays null until set.
     */
    private Integer cloudType;
    private Integer catalogType;
    private CommonAccountInfo commonAccountInfo;
    private Integer fileCount;
    private Long totalSize;
    /**
     * The setter keeps the caller's list and the getter hands back that same list, so later edits
     * to it show up here.
     */
    private List<UploadContentInfo> uploadContentList;
    private int manualRename;
    private String seqNo;
    private String path;

    public Integer getCatalogType() {
        return catalogType;
    }

    public String getCloudID() {
        return cloudID;
    }

    /**
     * Unboxes the Integer field, so it throws NullPointerException if no cloudType was ever set.
     */
    public int getCloudType() {
        return cloudType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    /**
     * Unboxes like getCloudType, so reading fileCount before it is set throws
     * NullPointerException.
     */
    public int getFileCount() {
        return fileCount;
    }

    public int getManualRename() {
        return manualRename;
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

    public Long getTotalSize() {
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

    /**
     * Forms an overload with setCloudType(Integer) below. setCloudType(3) binds here and boxes 3,
     * while an Integer argument, including null, binds to the other and may store null.
     */
    public void setCloudType(int cloudType) {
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

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUploadContentList(List<UploadContentInfo> uploadContentList) {
        this.uploadContentList = uploadContentList;
    }

    public void setCloudType(Integer cloudType) {
        this.cloudType = cloudType;
    }

    public void setFileCount(Integer fileCount) {
        this.fileCount = fileCount;
    }

    /**
     * Declared after the methods, but a field's scope covers the whole class, so getPhotoType and
     * setPhotoType above use it normally.
     */
    private String photoType ;

}
