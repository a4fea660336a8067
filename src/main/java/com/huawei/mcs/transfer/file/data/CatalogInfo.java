/*
 * Describes one catalog record read from server XML, and it can be filled in two ways. Simple XML
 * fills it through the @Element annotations under a "catalogInfo" root; every element is optional
 * and, because strict is false, unknown elements are ignored. parseXml fills it by hand from a
 * pull parser. parseXml reads only a subset of the fields, so the photo, extProp, sign, softLink,
 * collectionFlag and modifierNickName fields keep their defaults on that path. toString prints the
 * fields parseXml reads except isSynced.
 */
package com.huawei.mcs.transfer.file.data;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Root(name = "catalogInfo", strict = false)
public class CatalogInfo {

    public CatalogInfo() {
    }

    @Element(name = "createTime", required = false)
    public String createTime;

    @Element(name = "catalogID", required = false)
    public String catalogID;

    @Element(name = "catalogLevel", required = false)
    public int catalogLevel;

    @Element(name = "catalogType", required = false)
    public int catalogType;

    @Element(name = "catalogName", required = false)
    public String catalogName;
    
    /**
     * parseXml sets this only when the text equals "true" in any case. It never resets the field
     * to false, so a reused instance keeps an earlier true.
     */
    @Element(name = "isShared", required = false)
    public boolean isShared;

    @Element(name = "updateTime", required = false)
    public String updateTime;
    
    /**
     * The XML element name ends in "Id" while the field ends in "ID". The annotation and parseXml
     * both match the element spelling "parentCatalogId".
     */
    @Element(name = "parentCatalogId", required = false)
    public String parentCatalogID;

    // 每次新建或修改文件或文件夹都赋一个新的数，可用此数去做增量同步
    @Element(name = "dirEtag", required = false)
    public long dirEtag;
    
    @Element(name = "isSynced", required = false)
    public int isSynced;
    
    @Element(name = "proxyID", required = false)
    public String proxyID;
    
    /**
     * 内容个数展现
     */
    @Element(name = "photoNumberCount", required = false)
    public String photoNumberCount;

    /**
     * 封面地址
     */
    @Element(name = "photoCoverURL", required = false)
    public String photoCoverURL;

    /**
     * 封面ID
     */
    @Element(name = "photoCoverID", required = false)
    public String photoCoverID;

    @Element(name = "owner", required = false)
    public String owner;

    @Element(name = "shareType", required = false)
    public int shareType;

    @Element(name = "extProp1", required = false)
    public String extProp1;

    @Element(name = "extProp2", required = false)
    public String extProp2;

    @Element(name = "extProp3", required = false)
    public String extProp3;

    @Element(name = "extProp4", required = false)
    public String extProp4;

    @Element(name = "extProp5", required = false)
    public String extProp5;

    @Element(name = "openType", required = false)
    public int openType;

    @Element(name = "modifierNickName", required = false)
    public String modifierNickName;

    @Element(name = "creator", required = false)
    public String creator;

    @Element(name = "modifier", required = false)
    public String modifier;

    @Element(name = "sign", required = false)
    public String sign;

    @Element(name = "tombstoned", required = false)
    public int tombstoned;

    @Element(name = "softLink", required = false)
    public int softLink;

    @Element(name = "shareDoneeCount", required = false)
    public int shareDoneeCount;

    // 目录下信息变更策略：（0：发增量事件通知；1不发事件通知，即不影响父目录下其它记录）
    @Element(name = "ETagOprType", required = false)
    public int eTagOprType;

    /**
     * The preset table insert writes this value into its SysFlag column.
     */
    @Element(name = "isFixedDir", required = false)
    public int isFixedDir;

    @Element(name = "collectionFlag", required = false)
    public int collectionFlag;

    @Element(name = "moved", required = false)
    public int moved;

    @Element(name = "path", required = false)
    public String path;

    /**
     * Expects the parser to be at or inside the element named tagName. It reads events until the
     * END_TAG whose name equals tagName, then stops on that tag without advancing, so the caller
     * resumes from the closing tag. Example with tagName "catalogInfo" and input
     * <catalogInfo><catalogID>7</catalogID></catalogInfo>: the START_TAG catalogInfo matches no
     * field, so next() runs. At START_TAG catalogID, nextText() returns "7" and leaves the parser
     * on END_TAG catalogID, and next() runs again. At END_TAG catalogInfo the name matches, so the
     * loop ends.
     */
    public void parseXml(KXmlParser parser, String tagName) throws XmlPullParserException, IOException {
        // done stays true while parsing should continue. It turns false only at the closing tag
        // named tagName.
        boolean done = true;

        while (done) {
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    // Every START_TAG is checked, including those nested inside unrecognised
                    // elements. A nested tag that shares a field's name therefore overwrites that
                    // field.
                    String name = parser.getName();
                    if ("catalogID".equals(name)) {
                        catalogID = parser.nextText();
                    } else if ("catalogName".equals(name)) {
                        catalogName = parser.nextText();
                    } else if ("catalogType".equals(name)) {
                        String str = parser.nextText();
                        // Numeric fields are parsed only when StringUtil.isNullOrEmpty rejects the
                        // text, so empty text leaves the default 0. Non-numeric text makes
                        // Integer.parseInt throw NumberFormatException, which parseXml does not
                        // catch and passes to its caller.
                        if (!StringUtil.isNullOrEmpty(str)) {
                            catalogType = Integer.parseInt(str);
                        }
                    } else if ("createTime".equals(name)) {
                        createTime = parser.nextText();
                    } else if ("updateTime".equals(name)) {
                        updateTime = parser.nextText();
                    } else if ("isShared".equals(name)) {
                        if ("true".equalsIgnoreCase(parser.nextText())) {
                            isShared = true;
                        }
                    } else if ("catalogLevel".equals(name)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            catalogLevel = Integer.parseInt(str);
                        }
                    } else if ("shareDoneeCount".equals(name)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            shareDoneeCount = Integer.parseInt(str);
                        }
                    } else if ("ETagOprType".equals(name)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            eTagOprType = Integer.parseInt(str);
                        }
                    } else if ("openType".equals(name)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            openType = Integer.parseInt(str);
                        }
                    } else if ("parentCatalogId".equals(name)) {
                        parentCatalogID = parser.nextText();
                    } else if ("dirEtag".equals(name)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            // dirEtag is a long, so it goes through Long.parseLong. It accepts
                            // values beyond the int range that the other numeric fields would
                            // reject.
                            dirEtag = Long.parseLong(str);
                        }
                    } else if ("tombstoned".equals(name)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            tombstoned = Integer.parseInt(str);
                        }
                    } else if ("proxyID".equals(name)) {
                        proxyID = parser.nextText();
                    } else if ("moved".equals(name)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            moved = Integer.parseInt(str);
                        }
                    } else if ("isFixedDir".equals(name)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            isFixedDir = Integer.parseInt(str);
                        }
                    } else if ("isSynced".equals(name)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            isSynced = Integer.parseInt(str);
                        }
                    } else if ("owner".equals(name)) {
                        owner = parser.nextText();
                    } else if ("creator".equals(name)) {
                        creator = parser.nextText();
                    } else if ("modifier".equals(name)) {
                        modifier = parser.nextText();
                    } else if ("path".equals(name)) {
                        path = parser.nextText();
                    } else if ("shareType".equals(name)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            shareType = Integer.parseInt(str);
                        }
                    }

                    // Tags that match no branch fall through here without reading their text. The
                    // parser then steps into their children with next().
                    break;
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.END_TAG:
                    // An inner END_TAG such as the one after a field's text does not stop the
                    // loop, because its name differs from tagName.
                    if (parser.getName().equals(tagName)) {
                        done = false;
                    }
                    break;
                // Reaching END_DOCUMENT does not end the loop. Only the END_TAG named tagName
                // does.
                case XmlPullParser.END_DOCUMENT:
                default:
                    break;
            }

            // Skipping next() after the closing tag keeps the parser on that tag, so the caller's
            // own loop can see it.
            if (done) {
                parser.next();
            }
        }

    }

    /**
     * Prints the fields that parseXml fills except isSynced. Fields that are only filled through
     * annotations are left out.
     */
    @Override
    public String toString() {
        return "CatalogInfo [catalogID="
                + catalogID
                + ", catalogName="
                + catalogName
                + ", catalogType="
                + catalogType
                + ", createTime="
                + createTime
                + ", updateTime="
                + updateTime
                + ", isShared="
                + isShared
                + ", catalogLevel="
                + catalogLevel
                + ", shareDoneeCount="
                + shareDoneeCount
                + ", eTagOprType="
                + eTagOprType
                + ", openType="
                + openType
                + ", parentCatalogID="
                + parentCatalogID
                + ", dirEtag="
                + dirEtag
                + ", tombstoned="
                + tombstoned
                + ", proxyID="
                + proxyID
                + ", moved="
                + moved
                + ", isFixedDir="
                + isFixedDir
                + ", owner="
                + owner
                + ", creator="
                + creator
                + ", modifier="
                + modifier
                + ", path="
                + path
                + ", shareType="
                + shareType
                + "]";
    }

}
