/*
 * Holds one content record tied to a group by groupID and groupName, as plain fields, each with a
 * getter and setter and no other logic. Besides content values also found in
 * FamilySpecifiedCriteriaContent, it carries catalog, creator, priority, role and view-type
 * values. Unlike that class it has no conversion method, so any other object built from it must
 * copy fields out through the getters. Setters store values as given, and int and long fields read
 * 0 until set.
 */
package com.chinamobile.core.bean.json.data.search;

public class GroupFileContent
{
    private String address;
    
    /**
     * Held separately from parentCatalogID; nothing here relates the two or fills one from the
     * other.
     */
    private String catalogID;
    
    private String catalogName;
    
    /**
     * An int, whereas FamilySpecifiedCriteriaContent holds cloudCatalogType as a String, so
     * copying between them needs a conversion.
     */
    private int catalogType;
    
    private int cls;
    
    private String contDesc;
    
    private String contID;
    
    private String contName;
    
    /**
     * A long, like contSize in FamilySpecifiedCriteriaContent, so it passes between the two
     * classes without narrowing.
     */
    private long contSize;
    
    private String contSuffix;
    
    private int contType;
    
    /**
     * The creator fields form a full set of account, account type, both user IDs and a nickname,
     * separate from the owner and uploader sets below.
     */
    private String creatorAccount;
    
    private String creatorAccounttype;
    
    private String creatorBmpUserID;
    
    private String creatorNDUserID;
    
    private String creatorNickName;
    
    private String crtTm;
    
    /**
     * A long here but an int in FamilySpecifiedCriteriaContent, so copying it into that class
     * needs a narrowing cast that can lose large values.
     */
    private long duration;
    
    /**
     * Links this record to a group. GroupContent carries a groupID of the same name, and matching
     * the two is left to callers.
     */
    private String groupID;
    
    private String groupName;
    
    private String largeThumbnail;
    
    private String md5;
    
    private String ownerAccount;
    
    
    private String ownerAccounttype;
    
    private String ownerBmpUserID;
    
    private String ownerNDUserID;
    
    private String parentCatalogID;
    
    private String path;
    
    private String presentHURL;
    
    private String presentLURL;
    
    private String presentURL;
    
    /**
     * Stored and returned only; no ordering or comparison uses it here.
     */
    private int priority;
    
    /**
     * Typed Object, so a value of any type is kept as set. Readers must check its runtime type
     * before casting, and a wrong cast throws ClassCastException.
     */
    private Object roleID;
    
    private int serviceType;
    
    private String shotTm;
    
    /**
     * The small, plain and large thumbnail strings are held independently; none is derived from
     * another.
     */
    private String smallThumbnail;
    
    private String tagData;
    
    private String thumbnail;
    
    private String updTm;
    
    private String uploaderAccount;
    
    private String uploaderAccounttype;
    
    private String uploaderBmpUserID;
    
    private String uploaderNDUserID;
    
    private int viewType;

    public String getAddress()
    {
        return address;
    }

    public String getCatalogID()
    {
        return catalogID;
    }

    public String getCatalogName()
    {
        return catalogName;
    }

    public int getCatalogType()
    {
        return catalogType;
    }

    public int getCls()
    {
        return cls;
    }

    public String getContDesc()
    {
        return contDesc;
    }

    public String getContID()
    {
        return contID;
    }

    public String getContName()
    {
        return contName;
    }

    public long getContSize()
    {
        return contSize;
    }

    public String getContSuffix()
    {
        return contSuffix;
    }

    public int getContType()
    {
        return contType;
    }

    public String getCreatorAccount()
    {
        return creatorAccount;
    }

    public String getCreatorAccounttype()
    {
        return creatorAccounttype;
    }

    public String getCreatorBmpUserID()
    {
        return creatorBmpUserID;
    }

    public String getCreatorNDUserID()
    {
        return creatorNDUserID;
    }

    public String getCreatorNickName()
    {
        return creatorNickName;
    }

    public String getCrtTm()
    {
        return crtTm;
    }

    public long getDuration()
    {
        return duration;
    }

    public String getGroupID()
    {
        return groupID;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public String getLargeThumbnail()
    {
        return largeThumbnail;
    }

    public String getMd5()
    {
        return md5;
    }

    public String getOwnerAccount()
    {
        return ownerAccount;
    }

    public String getOwnerAccounttype()
    {
        return ownerAccounttype;
    }

    public String getOwnerBmpUserID()
    {
        return ownerBmpUserID;
    }

    public String getOwnerNDUserID()
    {
        return ownerNDUserID;
    }

    public String getParentCatalogID()
    {
        return parentCatalogID;
    }

    public String getPath()
    {
        return path;
    }

    public String getPresentHURL()
    {
        return presentHURL;
    }

    public String getPresentLURL()
    {
        return presentLURL;
    }

    public String getPresentURL()
    {
        return presentURL;
    }

    public int getPriority()
    {
        return priority;
    }

    /**
     * Returns the stored Object unchanged, or null if it was never set.
     */
    public Object getRoleID()
    {
        return roleID;
    }

    public int getServiceType()
    {
        return serviceType;
    }

    public String getShotTm()
    {
        return shotTm;
    }

    public String getSmallThumbnail()
    {
        return smallThumbnail;
    }

    public String getTagData()
    {
        return tagData;
    }

    public String getThumbnail()
    {
        return thumbnail;
    }

    public String getUpdTm()
    {
        return updTm;
    }

    public String getUploaderAccount()
    {
        return uploaderAccount;
    }

    public String getUploaderAccounttype()
    {
        return uploaderAccounttype;
    }

    public String getUploaderBmpUserID()
    {
        return uploaderBmpUserID;
    }

    public String getUploaderNDUserID()
    {
        return uploaderNDUserID;
    }

    public int getViewType()
    {
        return viewType;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setCatalogID(String catalogID)
    {
        this.catalogID = catalogID;
    }

    public void setCatalogName(String catalogName)
    {
        this.catalogName = catalogName;
    }

    public void setCatalogType(int catalogType)
    {
        this.catalogType = catalogType;
    }

    public void setCls(int cls)
    {
        this.cls = cls;
    }

    public void setContDesc(String contDesc)
    {
        this.contDesc = contDesc;
    }

    public void setContID(String contID)
    {
        this.contID = contID;
    }

    public void setContName(String contName)
    {
        this.contName = contName;
    }

    public void setContSize(long contSize)
    {
        this.contSize = contSize;
    }

    public void setContSuffix(String contSuffix)
    {
        this.contSuffix = contSuffix;
    }

    public void setContType(int contType)
    {
        this.contType = contType;
    }

    public void setCreatorAccount(String creatorAccount)
    {
        this.creatorAccount = creatorAccount;
    }

    public void setCreatorAccounttype(String creatorAccounttype)
    {
        this.creatorAccounttype = creatorAccounttype;
    }

    public void setCreatorBmpUserID(String creatorBmpUserID)
    {
        this.creatorBmpUserID = creatorBmpUserID;
    }

    public void setCreatorNDUserID(String creatorNDUserID)
    {
        this.creatorNDUserID = creatorNDUserID;
    }

    public void setCreatorNickName(String creatorNickName)
    {
        this.creatorNickName = creatorNickName;
    }

    public void setCrtTm(String crtTm)
    {
        this.crtTm = crtTm;
    }

    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    public void setGroupID(String groupID)
    {
        this.groupID = groupID;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public void setLargeThumbnail(String largeThumbnail)
    {
        this.largeThumbnail = largeThumbnail;
    }

    public void setMd5(String md5)
    {
        this.md5 = md5;
    }

    public void setOwnerAccount(String ownerAccount)
    {
        this.ownerAccount = ownerAccount;
    }

    public void setOwnerAccounttype(String ownerAccounttype)
    {
        this.ownerAccounttype = ownerAccounttype;
    }

    public void setOwnerBmpUserID(String ownerBmpUserID)
    {
        this.ownerBmpUserID = ownerBmpUserID;
    }

    public void setOwnerNDUserID(String ownerNDUserID)
    {
        this.ownerNDUserID = ownerNDUserID;
    }

    public void setParentCatalogID(String parentCatalogID)
    {
        this.parentCatalogID = parentCatalogID;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setPresentHURL(String presentHURL)
    {
        this.presentHURL = presentHURL;
    }

    public void setPresentLURL(String presentLURL)
    {
        this.presentLURL = presentLURL;
    }

    public void setPresentURL(String presentURL)
    {
        this.presentURL = presentURL;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    /**
     * Accepts any object, including null, a boxed number or a string, with no conversion.
     */
    public void setRoleID(Object roleID)
    {
        this.roleID = roleID;
    }

    public void setServiceType(int serviceType)
    {
        this.serviceType = serviceType;
    }

    public void setShotTm(String shotTm)
    {
        this.shotTm = shotTm;
    }

    public void setSmallThumbnail(String smallThumbnail)
    {
        this.smallThumbnail = smallThumbnail;
    }

    public void setTagData(String tagData)
    {
        this.tagData = tagData;
    }

    public void setThumbnail(String thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    public void setUpdTm(String updTm)
    {
        this.updTm = updTm;
    }

    public void setUploaderAccount(String uploaderAccount)
    {
        this.uploaderAccount = uploaderAccount;
    }

    public void setUploaderAccounttype(String uploaderAccounttype)
    {
        this.uploaderAccounttype = uploaderAccounttype;
    }

    public void setUploaderBmpUserID(String uploaderBmpUserID)
    {
        this.uploaderBmpUserID = uploaderBmpUserID;
    }

    public void setUploaderNDUserID(String uploaderNDUserID)
    {
        this.uploaderNDUserID = uploaderNDUserID;
    }

    public void setViewType(int viewType)
    {
        this.viewType = viewType;
    }

}
