/*
 * Describes a request for an upload address: the account, the target cloud and catalog, naming and
 * rename behaviour, the count and total size, the operation, and the items to upload. It extends
 * BaseJsonBean and is itself the parent of GetMultipartUploadFileURLReq. Most fields are private
 * with accessor pairs. seqNo and localFilePath are public and can also be written directly, and
 * localFilePath has no accessor at all.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;
import com.chinamobile.core.bean.json.data.UploadContentInfo;

import java.util.List;

/**
 * <p>ClassName:GetUploadFileURLReq</p>
 * <p>Description:获取文件上传地址请求json</p>
 */
public class GetUploadFileURLReq extends BaseJsonBean
{
    /**
     * The account object is held by reference. The getter and setter for it sit near the end of
     * the class.
     */
    private CommonAccountInfo commonAccountInfo;
    /** 目录类型 */
    private Integer catalogType;
    /** 云id	 */
    private String cloudID;
    /** 云目录名称	 */
    private String newCatalogName;
    /**	存在同名文件时，是否自动重命名	 */
    private int manualRename;
    /**	上传内容总数	 */
    private int fileCount;
    /** 文件大小 */
    private long totalSize;
    /**	文件路径	 */
    private String path;
    /**	父目录ID	 */
    private String parentCatalogID;
    /**	操作类型	 */
    private String operation;
	/**	请求序列号	 */
	public String seqNo;
    /** 云类型 */
    private Integer cloudType;
    /**	指定往哪个目录下上传文件	 */
    private String photoType;
    /** 本地文件路径 */
    public String localFilePath;

    /**
     * The item list is held by reference. Adding to the caller's list after setting it also
     * changes this request.
     */
    private List<UploadContentInfo> uploadContentList;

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

    public String getNewCatalogName()
    {
        return newCatalogName;
    }

    public void setNewCatalogName(String newCatalogName)
    {
        this.newCatalogName = newCatalogName;
    }

    public int getManualRename()
    {
        return manualRename;
    }

    public void setManualRename(int manualRename)
    {
        this.manualRename = manualRename;
    }

    /**
     * This returns the stored primitive, so an unset count gives 0.
     */
    public int getFileCount()
    {
        return fileCount;
    }

    public void setFileCount(int fileCount)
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

    public String getParentCatalogID()
    {
        return parentCatalogID;
    }

    public void setParentCatalogID(String parentCatalogID)
    {
        this.parentCatalogID = parentCatalogID;
    }

    public String getOperation()
    {
        return operation;
    }

    public void setOperation(String operation)
    {
        this.operation = operation;
    }

    public String getSeqNo()
    {
        return seqNo;
    }

    public void setSeqNo(String seqNo)
    {
        this.seqNo = seqNo;
    }

    /**
     * This can return null. Callers must guard before unboxing it into an int.
     */
    public Integer getCloudType()
    {
        return cloudType;
    }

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

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }


    /**
     * This returns 0 when no size was ever set.
     */
    public long getTotalSize()
    {
        return totalSize;
    }

    public void setTotalSize(long totalSize)
    {
        this.totalSize = totalSize;
    }

    public List<UploadContentInfo> getUploadContentList()
    {
        return uploadContentList;
    }

    public void setUploadContentList(List<UploadContentInfo> uploadContentList)
    {
        this.uploadContentList = uploadContentList;
    }

}
