/*
 * Carries the parameters for creating a photo album in a cloud: account info, cloud ID, album
 * name, a theme code and a theme date string. The three THEME_ constants name the codes 0, 1 and 2
 * for setTheme, though the setter accepts any int without checking it.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class CreateCloudPhotoReq extends BaseJsonBean
{
    public static final int THEME_COMMON = 0;

    public static final int THEME_FAMILY = 1;

    public static final int THEME_TRAVEL = 2;

    private CommonAccountInfo commonAccountInfo;

    private String cloudID;

    private String photoName;

    /**
     * Primitive int, so a request built without calling setTheme carries 0, which equals
     * THEME_COMMON.
     */
    private int theme;

    /**
     * Free-form string; no date format is checked here.
     */
    private String themeDate;

    public String getCloudID()
    {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    public String getPhotoName()
    {
        return photoName;
    }

    public int getTheme()
    {
        return theme;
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

    public void setPhotoName(String photoName)
    {
        this.photoName = photoName;
    }

    public void setTheme(int theme)
    {
        this.theme = theme;
    }

    public void setThemeDate(String themeDate)
    {
        this.themeDate = themeDate;
    }

}
