/*
 * Holds one directory record that the Simple XML framework reads from a catalogInfo element,
 * binding each public field to the child element named in its annotation. Because strict is false
 * and every element is optional, unknown children are skipped and missing ones leave the Java
 * default: null for the strings and for isHide, 0 for the int and long fields, and false for
 * isShared. CatalogList gathers these records, and toString renders most of them as one line for
 * logging.
 */
package com.chinamobile.mcloud.mcsapi.ose.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "catalogInfo", strict = false)
public class CatalogInfo
{
    @Element(name = "catalogID", required = false)
    public String catalogID;

    @Element(name = "catalogName", required = false)
    public String catalogName;

    /**
     * A missing element leaves 0 here, so a type sent as 0 cannot be told apart from no type at
     * all; the same holds for every int field below.
     */
    @Element(name = "catalogType", required = false)
    public int catalogType;

    @Element(name = "createTime", required = false)
    public String createTime;

    @Element(name = "updateTime", required = false)
    public String updateTime;

    @Element(name = "isShared", required = false)
    public boolean isShared;

    @Element(name = "catalogLevel", required = false)
    public int catalogLevel;

    @Element(name = "shareDoneeCount", required = false)
    public int shareDoneeCount;

    /**
     * XML names are case-sensitive: this class reads the element "ETagOprType", while ContentInfo
     * reads "EtagOprType".
     */
    @Element(name = "ETagOprType", required = false)
    public int eTagOprType;

    @Element(name = "openType", required = false)
    public int openType;

    /**
     * The element is spelled parentCatalogId but the field parentCatalogID, so code must use the
     * field spelling and the XML must use the element spelling.
     */
    @Element(name = "parentCatalogId", required = false)
    public String parentCatalogID;

    /**
     * Kept as long, so tag values above the int range still parse; absent means 0.
     */
    @Element(name = "dirEtag", required = false)
    public long dirEtag;

    @Element(name = "tombstoned", required = false)
    public int tombstoned;

    @Element(name = "proxyID", required = false)
    public String proxyID;

    @Element(name = "moved", required = false)
    public int moved;

    @Element(name = "isFixedDir", required = false)
    public int isFixedDir;

    @Element(name = "isSynced", required = false)
    public int isSynced;

    @Element(name = "owner", required = false)
    public String owner;

    @Element(name = "creator", required = false)
    public String creator;

    @Element(name = "modifier", required = false)
    public String modifier;

    @Element(name = "modifierNickName", required = false)
    public String modifierNickName;

    @Element(name = "path", required = false)
    public String path;

    @Element(name = "shareType", required = false)
    public int shareType;

    /**
     * The only boxed number in the class, so it stays null when the element is absent, and callers
     * must check for null before unboxing it into an int.
     */
    @Element(name = "isHide", required = false)
    public Integer isHide;

    @Element(name = "photoCoverURL", required = false) //相册封面URL
    public String photoCoverURL;

    @Element(name = "photoCoverID", required = false) //相册的封面Id
    public String photoCoverID;

    /**
     * Read as raw text rather than as a number, so any value the server sends is kept without a
     * parse step.
     */
    @Element(name = "photoNumberCount", required = false)
    public String photoNumberCount;
    /**
     * 更新标识
     */
    @Element(name = "sign", required = false)
    public String sign;

    /**
     * 扩展属性1
     */
    @Element(name = "extProp1", required = false)
    public String extProp1;

    /**
     * 扩展属性2
     */
    @Element(name = "extProp2", required = false)
    public String extProp2;

    /**
     * 扩展属性3
     */
    @Element(name = "extProp3", required = false)
    public String extProp3;

    /**
     * 扩展属性4
     */
    @Element(name = "extProp4", required = false)
    public String extProp4;

    /**
     * 扩展属性5
     */
    @Element(name = "extProp5", required = false)
    public String extProp5;

    /**
     * 软连接
     */
    @Element(name = "softLink", required = false)
    public int softLink;

    /**
     * Lists fields in declaration order from catalogID to isHide but leaves out isSynced and
     * modifierNickName, and every field declared after isHide, so those never show in this text;
     * null strings print as "null".
     */
    @Override
    public String toString()
    {
        return "CatalogInfo [catalogID=" + catalogID +
                ", catalogName=" + catalogName +
                ", catalogType=" + catalogType +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", isShared=" + isShared +
                ", catalogLevel=" + catalogLevel +
                ", shareDoneeCount=" + shareDoneeCount +
                ", eTagOprType=" + eTagOprType +
                ", openType=" + openType +
                ", parentCatalogID=" + parentCatalogID +
                ", dirEtag=" + dirEtag +
                ", tombstoned=" + tombstoned +
                ", proxyID=" + proxyID +
                ", moved=" + moved +
                ", isFixedDir=" + isFixedDir +
                ", owner=" + owner +
                ", creator=" + creator +
                ", modifier=" + modifier +
                ", path=" + path +
                ", shareType=" + shareType +
                ", isHide=" + isHide + "]";
    }

}
