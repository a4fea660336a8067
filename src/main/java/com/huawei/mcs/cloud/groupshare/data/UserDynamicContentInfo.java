/*
 * Describes one content item attached to a group dynamic, with private fields behind getters and
 * setters plus two derived flag checks. contentType is meant to hold FILE or FOLDER as an Integer,
 * and isExist is meant to hold FILE_EXIST or FILE_NOT_EXIST as a String. isHide() and isVisible()
 * turn their nullable Integer flags into booleans that read false for null or any value other than
 * 1. isSelected and index are plain fields that no other member reads or updates.
 */
package com.huawei.mcs.cloud.groupshare.data;

public class UserDynamicContentInfo
{
    /**
     * 文件夹类型
     */
    public static final int FOLDER = 1;

    /**
     * 文件类型
     */
    public static final int FILE = 0;

    /**
     * 源文件不存在
     */
    public static final String FILE_NOT_EXIST = "0";

    /**
     * 源文件存在
     */
    public static final String FILE_EXIST = "1";

    /**
     * 内容的ID标识 --标识某圈子下某内容唯一性标识
     */
    private String contentID;

    /**
     * 内容名称
     */
    private String contentName;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 内容大小
     */
    private String contentSize;

    /**
     * 内容类型 0表示文件 1表示文件夹
     */
    private Integer contentType;

    /**
     * 内容保存原始路径地址
     */
    private String path;

    /**
     * 图片的大缩略图
     */
    private String bigthumbnailURL;

    /**
     * 图片的缩略图URL
     */
    private String thumbnailURL;

    /**
     * 图片的预览URL
     */
    private String presentURL;

    /**
     * 动态ID
     */
    private String dynamicID;

    /**
     * 用户的内容类型
     */
    private int userContentType;

    /**
     * Defaults to false and changes only through setSelected; no other member depends on it.
     */
    private boolean isSelected;

    /**
     * 是否对用户不可见 1:不可见
     */
    private Integer isHide;

    /**
     * 是否可见 1:可见
     */
    private Integer isVisible;

    /**
     * 涉及到的资源是否被从云端删除掉
     */
    private String isExist;

    /**
     * index
     */
    private int index;

    /**
     * 分享者
     */
    private String sharer;

    public String getBigthumbnailURL()
    {
        return bigthumbnailURL;
    }

    public String getContentID()
    {
        return contentID;
    }

    public String getContentName()
    {
        return contentName;
    }

    /**
     * The size comes back as a String, unlike the long contentSize in GroupContent, so callers
     * must parse it before doing arithmetic.
     */
    public String getContentSize()
    {
        return contentSize;
    }

    /**
     * Returns the boxed value, which is null when unset. Compare it with FILE (0) or FOLDER (1)
     * using equals or after a null check, because unboxing null throws.
     */
    public Integer getContentType()
    {
        return contentType;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public String getDynamicID()
    {
        return dynamicID;
    }

    /**
     * Plain int that stays 0 until setIndex is called; nothing in this class keeps it in step with
     * any list position.
     */
    public int getIndex()
    {
        return index;
    }

    /**
     * Returns the raw string, so compare it with FILE_EXIST or FILE_NOT_EXIST using equals; a null
     * isExist matches neither.
     */
    public String getIsExist()
    {
        return isExist;
    }

    /**
     * The raw nullable Integer behind isHide(). Use it when the caller must tell a missing flag
     * apart from 0.
     */
    public Integer getIsHide()
    {
        return isHide;
    }

    public Integer getIsVisible()
    {
        return isVisible;
    }

    public String getPath()
    {
        return path;
    }

    public String getPresentURL()
    {
        return presentURL;
    }

    public String getSharer()
    {
        return sharer;
    }

    /**
     * The accessor is spelled getThumbnailUrl while the field is thumbnailURL, so bean-style tools
     * see a property named thumbnailUrl.
     */
    public String getThumbnailUrl()
    {
        return thumbnailURL;
    }

    public int getUserContentType()
    {
        return userContentType;
    }

    /**
     * The null check runs first, so a missing flag gives false instead of a NullPointerException
     * from unboxing. For example, null gives false, 0 gives false and 1 gives true.
     */
    public boolean isHide()
    {
        return isHide != null && isHide == 1;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    /**
     * Follows the same rule as isHide(): true only when isVisible is exactly 1, so null, 0 or 2
     * all read false. The two flags are stored separately, and neither method looks at the other.
     */
    public boolean isVisible()
    {
        return isVisible != null && isVisible == 1;
    }

    public void setBigthumbnailURL(String bigthumbnailURL)
    {
        this.bigthumbnailURL = bigthumbnailURL;
    }

    public void setContentID(String contentID)
    {
        this.contentID = contentID;
    }

    public void setContentName(String contentName)
    {
        this.contentName = contentName;
    }

    public void setContentSize(String contentSize)
    {
        this.contentSize = contentSize;
    }

    public void setContentType(Integer contentType)
    {
        this.contentType = contentType;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public void setDynamicID(String dynamicID)
    {
        this.dynamicID = dynamicID;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setIsExist(String isExist)
    {
        this.isExist = isExist;
    }

    public void setIsHide(Integer isHide)
    {
        this.isHide = isHide;
    }

    public void setIsVisible(Integer isVisible)
    {
        this.isVisible = isVisible;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setPresentURL(String presentURL)
    {
        this.presentURL = presentURL;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }

    public void setSharer(String sharer)
    {
        this.sharer = sharer;
    }

    /**
     * Writes thumbnailURL despite the Url spelling in the method name, pairing with
     * getThumbnailUrl.
     */
    public void setThumbnailUrl(String thumbnailURL)
    {
        this.thumbnailURL = thumbnailURL;
    }

    public void setUserContentType(int userContentType)
    {
        this.userContentType = userContentType;
    }
}
