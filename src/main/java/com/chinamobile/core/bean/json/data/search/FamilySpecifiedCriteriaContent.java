/*
 * Holds one content record as plain fields and turns it into the mcsapi data objects ContentInfo
 * and AlbumInfo. Callers fill the fields through the setters. They then call convertInfo to get a
 * ContentInfo for the item, or createAlbum to get an AlbumInfo for the catalog that contains it.
 * Both methods read the current field values and build new objects on every call without changing
 * this one, so they can be called in any order and more than once.
 */
package com.chinamobile.core.bean.json.data.search;

import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.Exif;

import java.util.HashMap;
import java.util.Map;

/**
 * No field is checked. Setters store whatever they are given, String fields read null until set,
 * and int and long fields read 0.
 */
public class FamilySpecifiedCriteriaContent
{
    /**
     * This field feeds neither convertInfo nor createAlbum, so changing it alters only what its
     * getter returns. The same holds for batchNo, cloudCreator, cls, contDesc, duration, the three
     * isExtract flags, md5, the owner and uploader BmpUserID and NDUserID fields,
     * uploaderAccounttype, serviceType, shotTm, tagData and thumbnail.
     */
    private String address;

    private String batchNo;

    private String cloudCatalogType;

    private String cloudCreator;

    /**
     * Read by both conversion methods, so it becomes the cloud ID of the ContentInfo and also of
     * the AlbumInfo.
     */
    private String cloudID;

    /**
     * Only createAlbum reads this; the ContentInfo built by convertInfo gets no cloud name.
     */
    private String cloudName;

    private int cls;

    private String contDesc;

    private String contID;

    private String contName;

    /**
     * A long, passed unchanged to setContentSize; 0 if the record never set it.
     */
    private long contSize;

    private String contSuffix;

    private int contType;

    /**
     * Kept as a string and handed on by convertInfo without any parsing or format check.
     */
    private String crtTm;

    private int duration;

    private int isExtractLoc;

    private int isExtractShotTime;

    private int isExtractVideoExt;

    /**
     * convertInfo sends this to setBigthumbnailURL and smallThumbnail to setThumbnailURL; the
     * separate thumbnail field is used for neither.
     */
    private String largeThumbnail;

    private String md5;

    /**
     * Read by both methods: convertInfo copies it, with ownerAccounttype, into ContentInfo, and
     * createAlbum pairs the two into a CommonAccountInfo.
     */
    private String ownerAccount;

    private String ownerAccounttype;

    private String ownerBmpUserID;

    private String ownerNDUserID;

    /**
     * Plays two parts: it is the item's parent catalog ID in ContentInfo and the photo ID of the
     * AlbumInfo from createAlbum, which ties that album to the catalog holding the item.
     */
    private String parentCatalogID;

    /**
     * Not set directly on ContentInfo; convertInfo stores it in the extInfo map under the key
     * "path".
     */
    private String path;

    private String presentHURL;

    private String presentLURL;

    private String presentURL;

    private int serviceType;

    private String shotTm;

    private String smallThumbnail;

    private String tagData;

    private String thumbnail;

    /**
     * convertInfo uses this twice, as the update time and as the Exif createTime.
     */
    private String updTm;

    /**
     * convertInfo passes this to setModifier; the uploader's account type and user IDs are not
     * carried over.
     */
    private String uploaderAccount;

    private String uploaderAccounttype;

    private String uploaderBmpUserID;

    private String uploaderNDUserID;

    /**
     * Builds a ContentInfo by copying fields one to one under the target's names, for example
     * contID to contentID and crtTm to createTime. Null fields are passed on as null and nothing
     * is validated. A new ContentInfo, Exif and map are made on each call, so results of separate
     * calls share no mutable parts.
     */
    public ContentInfo convertInfo()
    {
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setCloudID(cloudID);
        contentInfo.setContentID(contID);
        contentInfo.setContentName(contName);
        contentInfo.setContentType(contType);
        contentInfo.setContentSuffix(contSuffix);
        contentInfo.setContentSize(contSize);
        contentInfo.setCreateTime(crtTm);
        contentInfo.setUpdateTime(updTm);
        contentInfo.setThumbnailURL(smallThumbnail);
        contentInfo.setBigthumbnailURL(largeThumbnail);
        contentInfo.setPresentURL(presentURL);
        contentInfo.setPresentLURL(presentLURL);
        contentInfo.setPresentHURL(presentHURL);
        contentInfo.setParentCatalogId(parentCatalogID);
        contentInfo.setModifier(uploaderAccount);
        // The next line writes createTime straight into the exif field instead of through a
        // setter, so the new Exif has to be attached first.
        contentInfo.setExif(new Exif());
        // Takes the same updTm value that was passed to setUpdateTime above.
        contentInfo.exif.createTime = updTm;
        contentInfo.setOwnerAccount(ownerAccount);
        contentInfo.setOwnerAccounttype(ownerAccounttype);
        // A new HashMap on each call, holding the single key "path"; a null path is stored as a
        // null value, which HashMap allows.
        Map<String, String> extInfo = new HashMap<String, String>();
        extInfo.put("path", path);
        contentInfo.setExtInfo(extInfo);
        contentInfo.setCloudCatalogType(cloudCatalogType);
        return contentInfo;
    }
    
    
    /**
     * Describes the catalog that holds this item rather than the item itself: parentCatalogID
     * becomes the photo ID, and the cloud and owner fields are copied. A new AlbumInfo and
     * CommonAccountInfo are made on each call.
     */
    public AlbumInfo createAlbum()
    {
        AlbumInfo album = new AlbumInfo();
        album.setPhotoID(parentCatalogID);
        album.setPhotoName("");
        album.setCloudID(cloudID);
        album.setCloudName(cloudName);
        // The owner account goes first and its type second; both are strings, so swapping them
        // would compile and silently mix them up.
        album.setCommonAccountInfo(new CommonAccountInfo(ownerAccount, ownerAccounttype));
        return album;
    }

    public String getAddress()
    {
        return address;
    }

    public String getBatchNo()
    {
        return batchNo;
    }

    public String getCloudCatalogType()
    {
        return cloudCatalogType;
    }

    public String getCloudCreator()
    {
        return cloudCreator;
    }

    public String getCloudID()
    {
        return cloudID;
    }

    public String getCloudName()
    {
        return cloudName;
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

    public String getCrtTm()
    {
        return crtTm;
    }

    public int getDuration()
    {
        return duration;
    }

    public int getIsExtractLoc()
    {
        return isExtractLoc;
    }

    public int getIsExtractShotTime()
    {
        return isExtractShotTime;
    }

    public int getIsExtractVideoExt()
    {
        return isExtractVideoExt;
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

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setBatchNo(String batchNo)
    {
        this.batchNo = batchNo;
    }

    public void setCloudCatalogType(String cloudCatalogType)
    {
        this.cloudCatalogType = cloudCatalogType;
    }

    public void setCloudCreator(String cloudCreator)
    {
        this.cloudCreator = cloudCreator;
    }

    public void setCloudID(String cloudID)
    {
        this.cloudID = cloudID;
    }

    public void setCloudName(String cloudName)
    {
        this.cloudName = cloudName;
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

    public void setCrtTm(String crtTm)
    {
        this.crtTm = crtTm;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setIsExtractLoc(int isExtractLoc)
    {
        this.isExtractLoc = isExtractLoc;
    }

    public void setIsExtractShotTime(int isExtractShotTime)
    {
        this.isExtractShotTime = isExtractShotTime;
    }

    public void setIsExtractVideoExt(int isExtractVideoExt)
    {
        this.isExtractVideoExt = isExtractVideoExt;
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
}
