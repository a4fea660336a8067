/*
 * Carries the parameters for listing one kind of content inside a catalog as a plain mutable bean:
 * setters store each value unchanged and getters return it. catalogID, cloudType and catalogType
 * together pick which catalog is read, and pageInfo controls paging.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;
import com.chinamobile.core.bean.json.data.PageInfo;

/**
 * 获取目录内某种类型的内容列表;
 *
 */
public class QueryContentListReq extends BaseJsonBean {

    /**
     * 1,path
     * 目录路径，对应请求消息中catalogID为0和cloudType为2时，此节点才有意义，内容，string 2,contentSortType
     * 0表示获取全部文件,1表示获取图片,2表示获取音频,3表示获取视频,4表示获取文档; int 3,commonAccountInfo 公共账号信息，CommonAccountInfo
     * 4,sortDirection 排序方向。 值为0：从大到小； 值为1：从小到大， int 5,pageInfo 分页信息，PageInfo 6,cloudID
     * 云盘ID，内容，string 7,catalogID
     * 目录ID。cloudType为0对应关注家庭云的家庭账号，cloudType为1对应个人云存储的家庭账号，cloudType为2对应彩云照片，
     * cloudType为3对应彩云同步助手同步目录
     * ，为0表示查询最上层目录列表，非0表示目录ID，内容，string 8,catalogType 目录类型，0表示彩云照片上传目录,int 9,cloudType 云盘类型， 2 彩云照片云，int
     * 10,contentType 0表示获取目录,1表示文件,2表示全部,int
     *
     */
    private String catalogID;
    /**
     * catalogType and cloudType are Integer, so they stay null when unset, unlike the primitive
     * int fields below, which read 0.
     */
    private Integer catalogType;
    private String cloudID;
    private Integer cloudType;
    private CommonAccountInfo commonAccountInfo;
    /**
     * Left unset, contentSortType reads 0, which the notes map to all files rather than one media
     * kind.
     */
    private int contentSortType;
    /**
     * Unset contentType reads 0, meaning directories only per the notes; 2 requests both
     * directories and files.
     */
    private int contentType;
    /**
     * The setter keeps the caller's PageInfo reference, so later changes to that object show up in
     * this request.
     */
    private PageInfo pageInfo;
    private String path;
    /**
     * sortDirection defaults to 0, which the notes give as largest first; set 1 for smallest
     * first.
     */
    private int sortDirection;

    public String getCatalogID() {
        return catalogID;
    }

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

    public int getContentSortType() {
        return contentSortType;
    }

    public int getContentType() {
        return contentType;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public String getPath() {
        return path;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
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

    public void setContentSortType(int contentSortType) {
        this.contentSortType = contentSortType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
    }

}
