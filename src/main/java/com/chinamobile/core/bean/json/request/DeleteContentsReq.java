/*
 * Carries the parameters for deleting content from a cloud: account info, a path, the cloud ID, a
 * cloud type, a catalog type and a list of content IDs. Setters store values unchanged, and
 * toString prints every field on one line.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

/**
 * 删除内容参数
 */
public class DeleteContentsReq extends BaseJsonBean
{
    private CommonAccountInfo commonAccountInfo;

    /**
     * 路径 文件夹：/folder/aaa 文件英文名字/folder/aaa.jpg
     */
    private String path;

    private String cloudID;

    /**
     * cloudType and catalogType are primitive ints, so both read 0 when they are never set.
     */
    private int cloudType;

    private int catalogType;

    /**
     * The list reference is kept, not copied.
     */
    private List<String> contentIDList;

    public int getCatalogType()
    {
        return catalogType;
    }

    public String getCloudID()
    {
        return cloudID;
    }

    public int getCloudType()
    {
        return cloudType;
    }

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    public List<String> getContentIDList()
    {
        return contentIDList;
    }

    public String getPath()
    {
        return path;
    }

    public void setCatalogType(int catalogType)
    {
        this.catalogType = catalogType;
    }

    public void setCloudID(String cloudID)
    {
        this.cloudID = cloudID;
    }

    public void setCloudType(int cloudType)
    {
        this.cloudType = cloudType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentIDList(List<String> contentIDList)
    {
        this.contentIDList = contentIDList;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    /**
     * Builds a one-line dump of all six fields. Strings are quoted, so the path /folder/aaa prints
     * as path='/folder/aaa' and a null cloudID prints as cloudID='null'. The list prints through
     * List.toString, for example as [a, b].
     */
    @Override
    public String toString()
    {
        return "DeleteContentsReq{" + "commonAccountInfo=" + commonAccountInfo + ", path='" + path + '\''
                + ", cloudID='" + cloudID + '\'' + ", cloudType=" + cloudType + ", catalogType=" + catalogType
                + ", contentIDList=" + contentIDList + '}';
    }

}
