/*
 * Holds the metadata of one stored content item, which can be filled from XML in two ways. Simple
 * XML maps elements onto the annotated fields, while parseXml walks a kxml pull parser by hand and
 * assigns each recognised child element. In the hand-written path, numeric children are converted
 * only when their text is non-empty, and nested contentTAGList and exif elements are handed to
 * their own parseXml methods. The loop stops on the closing tag whose name the caller passes in
 * and leaves the parser there. toString prints the fields for logging.
 */
package com.huawei.mcs.transfer.file.data;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;
import com.huawei.mcs.transfer.Exif;
import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 内容信息
 */
@Root(name = "contentInfo", strict = false)
public class ContentInfo implements Serializable {

    /**
     * Like the other int fields, safestate is set by parseXml only from non-empty text; otherwise
     * it stays 0.
     */
    @Element(name = "safestate", required = false)
    public int safestate;

    @Element(name = "transferstate", required = false)
    public int transferstate;

    /**
     * Starts from the parser's current event, so the caller positions it on the opening tag of the
     * element named name; each pass handles one event and then calls next(). On return the parser
     * rests on that element's closing tag, and the caller must advance past it. Unrecognised child
     * tags are not skipped as a block: the loop walks through their contents event by event and
     * stores nothing.
     */
    public void parseXml(KXmlParser parser, String name)
            throws XmlPullParserException, IOException {
        // Cleared only when the closing tag named by the caller is seen; that is the one normal
        // exit from the loop, apart from exceptions thrown by the parser or by number conversion.
        boolean flag = true;
        while (flag) {
            // Taken from the parser on every pass rather than kept from next(), so moves made
            // inside the branches by nextText or nested parseXml calls are seen.
            int eventType = parser.getEventType();

            // Events other than START_TAG and END_TAG, such as TEXT for whitespace between
            // children, match no case and are simply passed over by next().
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    // Tag names match exactly and case-sensitively. Each nextText call consumes
                    // the child's text and leaves the parser on that child's closing tag, which
                    // the bottom next() then steps over without it reaching the END_TAG case.
                    if ("contentID".equals(tagName)) {
                        // String children are stored as nextText returns them, so an empty element
                        // yields an empty string, not null.
                        contentID = parser.nextText();
                    } else if ("contentName".equals(tagName)) {
                        contentName = parser.nextText();
                    } else if ("contentSuffix".equals(tagName)) {
                        contentSuffix = parser.nextText();
                    } else if ("contentSize".equals(tagName)) {
                        // Empty or missing text keeps the prior value, 0 on a fresh object. Text
                        // that is not a decimal number, such as "12kb", makes Long.parseLong throw
                        // NumberFormatException, which is unchecked and escapes parseXml.
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            contentSize = Long.parseLong(str);
                        }
                    } else if ("contentDesc".equals(tagName)) {
                        contentDesc = parser.nextText();
                    } else if ("isShared".equals(tagName)) {
                        // Any case of "true", e.g. "TRUE", sets the flag; "false" or anything else
                        // leaves it as it was, so this path only ever turns it on.
                        if ("true".equalsIgnoreCase(parser.nextText())) {
                            isShared = true;
                        }
                    } else if ("contentType".equals(tagName)) {
                        // Int fields follow the same empty-text rule; text beyond int range, such
                        // as "3000000000", throws NumberFormatException from Integer.parseInt.
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            contentType = Integer.parseInt(str);
                        }
                    } else if ("contentOrigin".equals(tagName)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            contentOrigin = Integer.parseInt(str);
                        }
                    } else if ("updateTime".equals(tagName)) {
                        updateTime = parser.nextText();
                    } else if ("commentCount".equals(tagName)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            commentCount = Integer.parseInt(str);
                        }
                    } else if ("thumbnailURL".equals(tagName)) {
                        thumbnailURL = parser.nextText();
                    } else if ("bigthumbnailURL".equals(tagName)) {
                        bigthumbnailURL = parser.nextText();
                    } else if ("presentURL".equals(tagName)) {
                        presentURL = parser.nextText();
                    } else if ("presentLURL".equals(tagName)) {
                        presentLURL = parser.nextText();
                    } else if ("presentHURL".equals(tagName)) {
                        presentHURL = parser.nextText();
                    } else if ("shareDoneeCount".equals(tagName)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            shareDoneeCount = Integer.parseInt(str);
                        }
                    } else if ("safestate".equals(tagName)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            safestate = Integer.parseInt(str);
                        }
                    } else if ("transferstate".equals(tagName)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            transferstate = Integer.parseInt(str);
                        }
                    } else if ("isFocusContent".equals(tagName)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            isFocusContent = Integer.parseInt(str);
                        }
                    } else if ("updateShareTime".equals(tagName)) {
                        updateShareTime = parser.nextText();
                    } else if ("uploadTime".equals(tagName)) {
                        uploadTime = parser.nextText();
                    } else if ("eTagOprType".equals(tagName)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            eTagOprType = Integer.parseInt(str);
                        }
                    } else if ("openType".equals(tagName)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            openType = Integer.parseInt(str);
                        }
                    } else if ("auditResult".equals(tagName)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            auditResult = Integer.parseInt(str);
                        }
                    } else if ("parentCatalogId".equals(tagName)) {
                        parentCatalogId = parser.nextText();
                    } else if ("channel".equals(tagName)) {
                        channel = parser.nextText();
                    } else if ("geoLocFlag".equals(tagName)) {
                        geoLocFlag = parser.nextText();
                    } else if ("digest".equals(tagName)) {
                        digest = parser.nextText();
                    } else if ("version".equals(tagName)) {
                        version = parser.nextText();
                    } else if ("fileEtag".equals(tagName)) {
                        // fileEtag and fileVersion go through Long.parseLong, so values such as
                        // "5000000000" that overflow an int are kept.
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            fileEtag = Long.parseLong(str);
                        }
                    } else if ("fileVersion".equals(tagName)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            fileVersion = Long.parseLong(str);
                        }
                    } else if ("tombstoned".equals(tagName)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            tombstoned = Integer.parseInt(str);
                        }
                    } else if ("proxyID".equals(tagName)) {
                        proxyID = parser.nextText();
                    } else if ("moved".equals(tagName)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            moved = Integer.parseInt(str);
                        }
                    } else if ("midthumbnailURL".equals(tagName)) {
                        midthumbnailURL = parser.nextText();
                    } else if ("owner".equals(tagName)) {
                        owner = parser.nextText();
                    } else if ("uploader".equals(tagName)) {
                        uploader = parser.nextText();
                    } else if ("modifier".equals(tagName)) {
                        modifier = parser.nextText();
                    } else if ("shareType".equals(tagName)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            shareType = Integer.parseInt(str);
                        }
                    } else if ("contentTAGList".equals(tagName)) {
                        // A new ContentTAGList replaces any earlier one each time this tag
                        // appears. It gets the parser still on the start tag so it can read the
                        // length attribute, and it returns on the closing contentTAGList tag.
                        contentTAGList = new ContentTAGList();
                        contentTAGList.parseXml(parser, tagName);
                    } else if ("exif".equals(tagName)) {
                        // Exif.parseXml receives the parser on the exif start tag; the loop then
                        // continues from wherever that call leaves the parser, stepping once with
                        // next().
                        exif = new Exif();
                        exif.parseXml(parser, tagName);
                    } else if ("localPath".equals(tagName)) {
                        localPath = parser.nextText();
                    } else if ("collectionFlag".equals(tagName)) {
                        String str = parser.nextText();
                        if (!StringUtil.isNullOrEmpty(str)) {
                            collectionFlag = Integer.parseInt(str);
                        }
                    }
                    break;
                // Depth is not tracked: the first closing tag whose name equals name, at any
                // nesting level, ends the loop.
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals(name)) {
                        flag = false;
                    }
                    break;
            }
            if (flag) {
                eventType = parser.next();
            }
        }
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers and booleans are printed bare. Nested
        // objects and the extInfo list use their own toString, so a null reference appears as
        // null.
        return "ContentInfo{" +
                "contentID='" + contentID + '\'' +
                ", contentName='" + contentName + '\'' +
                ", contentSuffix='" + contentSuffix + '\'' +
                ", contentSize=" + contentSize +
                ", contentDesc='" + contentDesc + '\'' +
                ", localPath='" + localPath + '\'' +
                ", isShared=" + isShared +
                ", contentType=" + contentType +
                ", contentOrigin=" + contentOrigin +
                ", updateTime='" + updateTime + '\'' +
                ", commentCount=" + commentCount +
                ", thumbnailURL='" + thumbnailURL + '\'' +
                ", bigthumbnailURL='" + bigthumbnailURL + '\'' +
                ", presentURL='" + presentURL + '\'' +
                ", presentLURL='" + presentLURL + '\'' +
                ", presentHURL='" + presentHURL + '\'' +
                ", contentTAGList=" + contentTAGList +
                ", shareDoneeCount=" + shareDoneeCount +
                ", safestate=" + safestate +
                ", transferstate=" + transferstate +
                ", isFocusContent=" + isFocusContent +
                ", updateShareTime='" + updateShareTime + '\'' +
                ", uploadTime='" + uploadTime + '\'' +
                ", eTagOprType=" + eTagOprType +
                ", openType=" + openType +
                ", auditResult=" + auditResult +
                ", parentCatalogId='" + parentCatalogId + '\'' +
                ", channel='" + channel + '\'' +
                ", geoLocFlag='" + geoLocFlag + '\'' +
                ", digest='" + digest + '\'' +
                ", version='" + version + '\'' +
                ", fileEtag=" + fileEtag +
                ", fileVersion=" + fileVersion +
                ", tombstoned=" + tombstoned +
                ", proxyID='" + proxyID + '\'' +
                ", moved=" + moved +
                ", collectionFlag=" + collectionFlag +
                ", midthumbnailURL='" + midthumbnailURL + '\'' +
                ", owner='" + owner + '\'' +
                ", uploader='" + uploader + '\'' +
                ", modifier='" + modifier + '\'' +
                ", modifierNickName='" + modifierNickName + '\'' +
                ", shareType=" + shareType +
                ", exif=" + exif +
                ", extInfo=" + extInfo +
                ", totalCount=" + totalCount +
                '}';
    }

    /**
     * 内容id
     */
    @Element(name = "contentID", required = false)
    public String contentID;

    /**
     * 内容名称
     */
    @Element(name = "contentName", required = false)
    public String contentName;

    @Element(name = "contentSuffix", required = false)
    public String contentSuffix;

    /**
     * 内容大小
     */
    @Element(name = "contentSize", required = false)
    public long contentSize;

    /**
     * 内容描述
     */
    @Element(name = "contentDesc", required = false)
    public String contentDesc;

    /**
     * 本地路径
     */
    @Element(name = "localPath", required = false)
    public String localPath;

    /**
     * 是否分享
     */
    @Element(name = "isShared", required = false)
    public boolean isShared;

    /**
     * 内容类型
     */
    @Element(name = "contentType", required = false)
    public int contentType;

    /**
     * 内容来源
     */
    @Element(name = "contentOrigin", required = false)
    public int contentOrigin;

    /**
     * 内容更新时间
     */
    @Element(name = "updateTime", required = false)
    public String updateTime;

    @Element(name = "shareType", required = false)
    public int shareType;

    /**
     * 上传时间
     */
    @Element(name = "uploadTime", required = false)
    public String uploadTime;

    @Element(name = "openType", required = false)
    public int openType;

    @Element(name = "midthumbnailURL", required = false)
    public String midthumbnailURL;

    /**
     * Filled only by the Simple XML mapping, from item entries inside extInfo; parseXml has no
     * branch for it, so on that path it stays null.
     */
    @ElementList(name = "extInfo", entry = "item", required = false)
    public List<ExtParam> extInfo;

    @Element(name = "bigthumbnailURL", required = false)
    public String bigthumbnailURL;

    @Element(name = "owner", required = false)
    public String owner;
    @Element(name = "thumbnailURL", required = false)
    public String thumbnailURL;
    @Element(name = "commentCount", required = false)
    public int commentCount;
    @Element(name = "presentURL", required = false)
    public String presentURL;
    @Element(name = "presentLURL", required = false)
    public String presentLURL;
    @Element(name = "presentHURL", required = false)
    public String presentHURL;
    @Element(name = "shareDoneeCount", required = false)
    public int shareDoneeCount;
    @Element(name = "fileEtag", required = false)
    public long fileEtag;
    @Element(name = "version", required = false)
    public String version;
    @Element(name = "parentCatalogId", required = false)
    public String parentCatalogId;
    @Element(name = "uploader", required = false)
    public String uploader;
    @Element(name = "modifier", required = false)
    public String modifier;
    /**
     * Like extInfo, only the Simple XML mapping sets this; parseXml leaves it null.
     */
    @Element(name = "modifierNickName", required = false)
    public String modifierNickName;
    @Element(name = "updateShareTime", required = false)
    public String updateShareTime;
    /**
     * Null until a contentTAGList element is parsed; it then holds the tag list and its length
     * attribute.
     */
    @Element(name = "contentTAGList", required = false)
    public ContentTAGList contentTAGList;
    @Element(name = "isFocusContent", required = false)
    public int isFocusContent;
    @Element(name = "EtagOprType", required = false)
    public int eTagOprType;
    @Element(name = "auditResult", required = false)
    public int auditResult;
    @Element(name = "channel", required = false)
    public String channel;
    @Element(name = "geoLocFlag", required = false)
    public String geoLocFlag;
    @Element(name = "digest", required = false)
    public String digest;
    @Element(name = "fileVersion", required = false)
    public long fileVersion;
    @Element(name = "proxyID", required = false)
    public String proxyID;
    @Element(name = "collectionFlag", required = false)
    public int collectionFlag;
    @Element(name = "tombstoned", required = false)
    public int tombstoned;
    @Element(name = "moved", required = false)
    public int moved;

    /**
     * Has no annotation and no parseXml branch, so neither parse path sets it; it stays 0 unless
     * assigned directly.
     */
    public int totalCount;
    /**
     * Null unless an exif element was present.
     */
    @Element(name = "exif", required = false)
    public Exif exif;

}
