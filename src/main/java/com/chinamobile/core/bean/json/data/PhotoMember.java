/*
 * Describes one member entry: an account info object, creator and default-head-picture flags, a
 * rights string, a sign string, and the member's image id and URL, all set and read through
 * accessors.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

public class PhotoMember implements Serializable
{
	/**
	 * Java serialization of this class also writes this object, so a non-null value whose class is
	 * not Serializable makes serialization fail with NotSerializableException.
	 */
	private CommonAccountInfo commonAccountInfo;

	private boolean isCreater;
	
	private boolean isDefaultHeadPicture;
	
	private String rights;
	
	private String sign;

	private String userImageID;

	private String userImageURL;
	
    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }
    
    public String getRights()
    {
        return rights;
    }
    
    public String getSign()
    {
        return sign;
    }
    
    public String getUserImageID()
    {
        return userImageID;
    }
    
    public String getUserImageURL()
    {
        return userImageURL;
    }

    /**
     * The boolean accessors drop the field's is prefix in the setters, so the pairs are
     * isCreater/setCreater and isDefaultHeadPicture/setDefaultHeadPicture.
     */
    public boolean isCreater()
    {
        return isCreater;
    }
    
    public boolean isDefaultHeadPicture()
    {
        return isDefaultHeadPicture;
    }
    
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    public void setCreater(boolean isCreater)
    {
        this.isCreater = isCreater;
    }
    
    public void setDefaultHeadPicture(boolean isDefaultHeadPicture)
    {
        this.isDefaultHeadPicture = isDefaultHeadPicture;
    }
    
    public void setRights(String rights)
    {
        this.rights = rights;
    }
    
    public void setSign(String sign)
    {
        this.sign = sign;
    }
    
    public void setUserImageID(String userImageID)
    {
        this.userImageID = userImageID;
    }
    
    public void setUserImageURL(String userImageURL)
    {
        this.userImageURL = userImageURL;
    }

	
}
