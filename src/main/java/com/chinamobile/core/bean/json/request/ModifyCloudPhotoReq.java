/*
 * Updates one photo in a cloud: its name and its theme date, identified by photoID for an account.
 * It is a bean on top of BaseJsonBean with one getter and one setter per field.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class ModifyCloudPhotoReq extends BaseJsonBean
{
    private String cloudID;

    /**
     * 相片ID
     */
    private String photoID;

    /**
     * 照片名称
     */
    private String photoName;

    /**
     * 指定创建日期
     */
    private String themeDate;

    /**
     * The account object is stored by reference and never copied.
     */
    private CommonAccountInfo commonAccountInfo;

    public String getCloudID()
    {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    public String getPhotoID()
    {
        return photoID;
    }

    public String getPhotoName()
    {
        return photoName;
    }

    public String getThemeDate()
    {
        return themeDate;
    }

    public void setCloudID(String cloudID)
    {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPhotoID(String photoID)
    {
        this.photoID = photoID;
    }

    public void setPhotoName(String photoName)
    {
        this.photoName = photoName;
    }

    public void setThemeDate(String themeDate)
    {
        this.themeDate = themeDate;
    }
}
