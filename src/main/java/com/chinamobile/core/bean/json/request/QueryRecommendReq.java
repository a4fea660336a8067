/*
 * Holds the query for recommended content in a cloud as a mutable bean with pass-through
 * accessors. Paging, sort type and direction, a content type, an upload-time window and a
 * free-form extension map sit side by side, and no method checks or combines them.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;
import com.chinamobile.core.bean.json.data.PageInfo;
import com.chinamobile.core.bean.json.data.TimeSection;

import java.util.Map;

public class QueryRecommendReq extends BaseJsonBean {

    /**
     * cloudID：String，云盘ID
     * commonAccountInfo：CommonAccountInfo，公共账号信息
     * pageInfo：PageInfo，分页信息
     * sortDirection：Int，0表示升序，1表示降序
     * sortType：Int,排序类型，默认是3，1按名字排，2按大小排，3按修改时间排
     * contType：Int,内容类型，0目录，1文件，2全部
     * uploadtimeSection：TimeSection，上传时间段
     * extInfo：Map(String,Object)，扩展参数
     */
    private String cloudID;

    private CommonAccountInfo commonAccountInfo;
    /**
     * contType is a primitive int, so when unset it reads 0, which the notes list as directories
     * only.
     */
    private int contType;
    /**
     * The setter keeps the caller's map itself, so entries added to it later also appear in this
     * request. Keys and value types are not checked.
     */
    private Map<String, Object> extInfo;

    private PageInfo pageInfo;
    /**
     * sortDirection and sortType are Integer and stay null when unset; this class does not fill in
     * the notes' default sort type of 3.
     */
    private Integer sortDirection;
    private Integer sortType;
    /**
     * uploadtimeSection is stored by reference and stays null unless a time window is set.
     */
    private TimeSection uploadtimeSection;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public int getContType() {
        return contType;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public Integer getSortDirection() {
        return sortDirection;
    }

    public Integer getSortType() {
        return sortType;
    }

    public TimeSection getUploadtimeSection() {
        return uploadtimeSection;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContType(int contType) {
        this.contType = contType;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setSortDirection(Integer sortDirection) {
        this.sortDirection = sortDirection;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }

    public void setUploadtimeSection(TimeSection uploadtimeSection) {
        this.uploadtimeSection = uploadtimeSection;
    }

}
