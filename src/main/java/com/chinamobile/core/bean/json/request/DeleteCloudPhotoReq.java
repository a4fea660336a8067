/*
 * Holds the cloud ID, account info and photo ID for deleting a cloud photo. Values pass through
 * the setters unchecked, and fields never set remain null.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class DeleteCloudPhotoReq extends BaseJsonBean
{
    private String cloudID;

    private CommonAccountInfo commonAccountInfo;

    private String photoID;

    public String getCloudID()
    {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    /**
     * The accessors spell the ID as Id, while the field is named photoID.
     */
    public String getPhotoId()
    {
        return photoID;
    }

    public void setCloudID(String cloudID)
    {

        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPhotoId(String photoID)
    {
        this.photoID = photoID;
    }

}
