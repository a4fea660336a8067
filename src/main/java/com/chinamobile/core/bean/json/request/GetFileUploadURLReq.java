/*
 * Builds the request for an upload address: the account, the target location, and the list of
 * items with their count and total size. Some numbers are boxed so they can stay null. For two of
 * them, fileCount and cloudType, the getter turns null into 0 and there are overloaded int and
 * Integer setters. The other boxed fields, catalogType and totalSize, return null as stored.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;
import com.chinamobile.core.bean.json.data.UploadContentInfo;

import java.util.List;

/**
 * <p>ClassName:GetFileUploadURLReq</p>
 * <p>Description:获取文件上传地址请求json</p>
 */
public class GetFileUploadURLReq extends BaseJsonBean {
    /**
     * The account object is held by reference and never copied.
     */
    private CommonAccountInfo commonAccountInfo;
    /** 目录类型 */
    private Integer catalogType;
    /** 云id	 */
    private String cloudID;
    /**	去重标记	 */
    private int manualRename;
    /**	上传内容总数	 */
    private Integer fileCount;
    /** 文件夹路径	 */
    private String path;
    /** 云类型 */
    private Integer cloudType;
    /** 指定往哪个目录下上传文件	 */
    private String photoType;
    /** 上传内容列表 */
    private List<UploadContentInfo> uploadContentList;
    /** 上传总文件大小 */
    private Long totalSize;
    /**
     * This has no existing description. It is stored and returned unchanged.
     */
    private String seqNo;

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }

    public Integer getCatalogType()
    {
        return catalogType;
    }

    public void setCatalogType(Integer catalogType)
    {
        this.catalogType = catalogType;
    }

    public String getCloudID()
    {
        return cloudID;
    }

    public void setCloudID(String cloudID)
    {
        this.cloudID = cloudID;
    }

    /**
     * Unlike the boxed fields, manualRename is a primitive, so it reads 0 before any setter call.
     */
    public int getManualRename()
    {
        return manualRename;
    }

    public void setManualRename(int manualRename)
    {
        this.manualRename = manualRename;
    }

    /**
     * This maps an unset count to 0 rather than returning null. For example, after new
     * GetFileUploadURLReq() it returns 0, and after setFileCount(3) it returns 3.
     */
    public int getFileCount()
    {
        return fileCount == null ? 0 : fileCount;
    }

    /**
     * The int overload autoboxes into the Integer field, so a value passed here can no longer be
     * null.
     */
    public void setFileCount(int fileCount)
    {
        this.fileCount = fileCount;
    }

    /**
     * Passing null here resets the count, and the getter then reports 0.
     */
    public void setFileCount(Integer fileCount)
    {
        this.fileCount = fileCount;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    /**
     * This unboxes with a null guard, so an unset cloud type reads as 0 instead of throwing.
     */
    public int getCloudType()
    {
        return cloudType == null ? 0 : cloudType;
    }

    /**
     * The primitive argument is boxed on assignment.
     */
    public void setCloudType(int cloudType)
    {
        this.cloudType = cloudType;
    }

    /**
     * The boxed overload accepts null, which restores the getter's 0 fallback.
     */
    public void setCloudType(Integer cloudType)
    {
        this.cloudType = cloudType;
    }

    public String getPhotoType()
    {
        return photoType;
    }

    public void setPhotoType(String photoType)
    {
        this.photoType = photoType;
    }

    public List<UploadContentInfo> getUploadContentList()
    {
        return uploadContentList;
    }

    public void setUploadContentList(List<UploadContentInfo> uploadContentList)
    {
        this.uploadContentList = uploadContentList;
    }

    /**
     * This has no null fallback, so callers that unbox the result must handle an unset total.
     */
    public Long getTotalSize()
    {
        return totalSize;
    }

    public void setTotalSize(Long totalSize)
    {
        this.totalSize = totalSize;
    }

    public String getSeqNo()
    {
        return seqNo;
    }

    public void setSeqNo(String seqNo)
    {
        this.seqNo = seqNo;
    }
}
