/*
 * Gathers the parameters for listing files in a catalog. They cover where to look (catalog ID or
 * path, catalog type, account info and MSISDN), which content to include (type, suffix and
 * filter), how to sort (catalog sort, content sort and direction), and which slice of results to
 * return (from startNumber to endNumber). Every setter stores its argument unchecked, and every
 * getter returns it unchanged.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

/**
 * 获取文件列表需要的参数
 * 
 */
public class GetDiskReq extends BaseJsonBean
{
    // 如果是根目录 填0
    // 如果不是根目录 需要填catalogID
    private String catalogID;

    /**
     * Its codes are not defined here; like every int field in this class, it reads 0 when never
     * set.
     */
    private int catalogSortType;

    // 请求云类型为个人云时为100,家庭云为200,共享云为300
    private int catalogType;

    private CommonAccountInfo commonAccountInfo;

    // 排序方式：1-时间 2-名称 3-大小
    private int contentSortType;

    // 希望获取的文件后缀名数组,如".jpg",".avi",".mpg".空表示过滤所有后缀名文件否则接收指定后缀的文件.注意必须是和contentType一起使用不能单独使用
    private String contentSuffix;

    // 图片为1 音乐为2 视频为3 文档为4 其他为5
    private int contentType;

    // 结束位置
    private int endNumber;

    /**
     * Its codes are not defined here; an unset value reads 0.
     */
    private int filterType;

    /**
     * The field name is upper case, and the accessors are getMSISDN and setMSISDN.
     */
    private String MSISDN;

    // 文件绝对路径
    private String path;

    // 内容排序方式（0-升序 1-降序
    private int sortDirection;

    // 起始位置
    private int startNumber;

    /**
     * catalogID is a String, so the root case described on the field is the text "0", not a
     * number.
     */
    public String getCatalogID()
    {
        return catalogID;
    }

    public int getCatalogSortType()
    {
        return catalogSortType;
    }

    public int getCatalogType()
    {
        return catalogType;
    }

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    public int getContentSortType()
    {
        return contentSortType;
    }

    /**
     * Following the field's own rule, a suffix only takes effect together with contentType.
     */
    public String getContentSuffix()
    {
        return contentSuffix;
    }

    public int getContentType()
    {
        return contentType;
    }

    public int getEndNumber()
    {
        return endNumber;
    }

    public int getFilterType()
    {
        return filterType;
    }

    public String getMSISDN()
    {
        return MSISDN;
    }

    public String getPath()
    {
        return path;
    }

    /**
     * Left unset it reads 0, which the field's comment defines as ascending.
     */
    public int getSortDirection()
    {
        return sortDirection;
    }

    public int getStartNumber()
    {
        return startNumber;
    }

    public void setCatalogID(String catalogID)
    {
        this.catalogID = catalogID;
    }

    public void setCatalogSortType(int catalogSortType)
    {
        this.catalogSortType = catalogSortType;
    }

    public void setCatalogType(int catalogType)
    {
        this.catalogType = catalogType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentSortType(int contentSortType)
    {

        this.contentSortType = contentSortType;
    }

    public void setContentSuffix(String contentSuffix)
    {
        this.contentSuffix = contentSuffix;
    }

    public void setContentType(int contentType)
    {
        this.contentType = contentType;
    }

    public void setEndNumber(int endNumber)
    {
        this.endNumber = endNumber;
    }

    public void setFilterType(int filterType)
    {
        this.filterType = filterType;
    }

    public void setMSISDN(String MSISDN)
    {
        this.MSISDN = MSISDN;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setSortDirection(int sortDirection)
    {
        this.sortDirection = sortDirection;
    }

    public void setStartNumber(int startNumber)
    {
        this.startNumber = startNumber;
    }

}
