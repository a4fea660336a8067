/*
 * Holds the advanced search result: an error text, a result code, a count and the list of matching
 * rows, each a SearchResultContent. A row is a file or a ctlg hit, told apart by cls. Its numeric
 * catalogType and contType and its string cloudCatalogType are read against the constant sets
 * declared on the row class. Each row's updTm is the field that the request's SortInfo names for
 * sorting. The classes hold only getters and setters, and no value is checked or converted here.
 */
package com.chinamobile.mcloud.mcsapi.esbo.content;

import com.chinamobile.mcloud.mcsapi.psbo.response.BaseRsp;

import java.util.List;

public class AdvanceSearchRsp extends BaseRsp {

    private String error;
    /**
     * Total as given in the response; nothing in this class ties it to the size of rows.
     */
    private int count;
    private int resultCode;
    /**
     * No default list is assigned, so this is null until set; check before iterating.
     */
    private List<SearchResultContent> rows;

    public int getCount() {
        return count;
    }

    public String getError() {
        return error;
    }

    /**
     * Reads resultCode, the field written by setResultCode.
     */
    public int getResult1Code() {
        return resultCode;
    }

    public List<SearchResultContent> getRows() {
        return rows;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Written here and read back through getResult1Code.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Stores the list reference as given, without copying it.
     */
    public void setRows(List<SearchResultContent> rows) {
        this.rows = rows;
    }

    /**
     * One search hit. Its type values come in three separate sets: CATALOG_TYPE_ for catalogType,
     * CONT_TYPE_ for contType, and CLOUD_CATALOG_TYPE_ strings for cloudCatalogType. The same
     * numbers occur in both int sets, so compare each field only against its own set.
     */
    public static class SearchResultContent {

        /**
         * 目录类型: 文档
         */
        public static final int CATALOG_TYPE_DOCUMENT = 5;

        /**
         * 目录类型: 图片
         */
        public static final int CATALOG_TYPE_IMAGE = 1;

        /**
         * 目录类型: 音乐
         */
        public static final int CATALOG_TYPE_MUSIC = 2;
        /**
         * 目录类型: 视频
         */
        public static final int CATALOG_TYPE_VIDEO = 3;

        /**
         * 目录类型: 消息
         */
        public static final int CATALOG_TYPE_MESSAGE = 4;

        /**
         * 目录类型: 应用
         */
        public static final int CATALOG_TYPE_APP = 6;

        /**
         * 目录类型: 同步盘
         */
        public static final int CATALOG_TYPE_SYNC = 7;
        /**
         * 目录类型: 普通
         */
        public static final int CATALOG_TYPE_NORMAL = 0;

        /**
         * 实体类型: 图片
         */
        public static final int CONT_TYPE_IMAGE = 1;

        /**
         * 实体类型: 音乐
         */
        public static final int CONT_TYPE_MUSIC = 2;

        /**
         * 实体类型: 视频
         */
        public static final int CONT_TYPE_VIDEO = 3;

        /**
         * 实体类型: 消息
         */
        public static final int CONT_TYPE_MESSAGE = 4;

        /**
         * 实体类型: 文档
         */
        public static final int CONT_TYPE_DOCUMENT = 5;

        /**
         * 实体类型: 分享
         */
        public static final int CONT_TYPE_SHARE = 6;

        /**
         * 实体类型: 表单
         */
        public static final int CONT_TYPE_FORM = 7;

        /**
         * 实体类型: 新闻分享（图集分享）
         */
        public static final int CONT_TYPE_SLIDE = 8;

        /**
         * 实体类型: 预留
         */
        public static final int CONT_TYPE_RESERVED = 9;
        /**
         * 实体类型: 歌单快捷方式
         */
        public static final int CONT_TYPE_PLAYLIST_SHORTCUT = 10;

        /**
         * 实体类型: 内容快捷方式
         */
        public static final int CONT_TYPE_CONTENT_SHORTCUT = 11;

        /**
         * 实体类型: 移动软件
         */
        public static final int CONT_TYPE_MOBILE_SOFTWARE = 12;

        /**
         * 实体类型: 其他
         */
        public static final int CONT_TYPE_OTHER = 0;

        /**
         * 内容类别: 云账户 人像
         */
        public static final String CLOUD_CATALOG_TYPE_HEAD = "1004";

        /**
         * 内容类别: 云账户 NewMusic(原Music)
         */
        public static final String CLOUD_CATALOG_TYPE_MUSIC = "1001";

        /**
         * 内容类别: 云账户 Album
         */
        public static final String CLOUD_CATALOG_TYPE_ALBUM = "1000";

        /**
         * 内容类别: 云账户 Movie(原Video)
         */
        public static final String CLOUD_CATALOG_TYPE_MOVIE = "1005";

        /**
         * 内容类别: 云账户 Document
         */
        public static final String CLOUD_CATALOG_TYPE_DOCUMENT = "1002";

        /**
         * 内容类别: 云账户 Magzine(原Note)
         */
        public static final String CLOUD_CATALOG_TYPE_MAGAZINE = "1006";


        /**
         * Value of cls for a file hit; it equals the file source that AdvanceSearchReq sends.
         */
        public static final String CLS_FILE = "file";

        /**
         * Value of cls for a ctlg hit; it equals the ctlg source that AdvanceSearchReq sends.
         */
        public static final String CLS_CTLG = "ctlg";

        /**
         * 云账户 ID
         */
        private String cloudID;

        /**
         * 内容名称
         */
        private String contName;

        /**
         * 内容描述、备注
         */
        private String contDesc;

        /**
         * 内容ID
         */
        private String contID;

        /**
         * 目录名称
         */
        private String catalogName;
        /**
         * 目录ID
         */
        private String catalogID;

        /**
         * 所在目录ID
         */
        private String parentCatalogID;

        /**
         * 创建时间 文件夹创建时间,文件上传时间
         */
        private String crtTm;

        /**
         * 是否已提取位置信息
         */
        private int isExtractLoc;

        /**
         * 是否已提取拍摄时间
         */
        private int isExtractShotTime;

        /**
         * 目录路径（多个时以分隔符分隔）超级目录/..../文件夹和子目录/..../文件夹
         */
        private String path;

        /**
         * 是否已提取视频扩展信息
         */
        private int isExtractVideoExt;

        /**
         * 更新时间
         */
        private String updTm;

        /**
         * 视图类型，不参与序列化
         */
        private transient int viewType;


        /**
         * 内容实体类型，详见 CONT_TYPE_ 常量
         */
        private int contType;

        /**
         * 结果类别：file 或 ctlg
         */
        private String cls;

        /**
         * The Address.
         */
        private String address;

        /**
         * The Catalog type.
         */
        private int catalogType;

        /**
         * The Cloud catalog type.
         */
        private String cloudCatalogType;

        /**
         * The Content suffix.
         */
        private String contSuffix;

        /**
         * The Content size.
         */
        private long contSize;

        /**
         * The Creator account.
         */
        private String creatorAccount;

        /**
         * The Creator account type.
         */
        private String creatorAccounttype;

        /**
         * The Creator bmp user id.
         */
        private String creatorBmpUserID;

        /**
         * The Creator nd user id.
         */
        private String creatorNDUserID;

        /**
         * The Duration.
         */
        private int duration;

        /**
         * The Large thumbnail(第三方视频文件用).
         */
        private String largeThumbnail;

        /**
         * The Men id.
         */
        private String menId;

        /**
         * The Owner account.
         */
        private String ownerAccount;

        /**
         * The Owner account type.
         */
        private String ownerAccounttype;

        /**
         * The Owner bmp user id.
         */
        private String ownerBmpUserID;

        /**
         * The Owner nd user id.
         */
        private String ownerNDUserID;

        /**
         * The Present hurl.
         */
        private String presentHURL;

        /**
         * The Present lurl.
         */
        private String presentLURL;

        /**
         * The Present url.
         */
        private String presentURL;

        /**
         * The Service type.
         */
        private int serviceType;

        /**
         * The Shot tm.
         */
        private String shotTm;

        /**
         * The Small thumbnail(第三方视频文件用).
         */
        private String smallThumbnail;

        /**
         * The Thumbnail.
         */
        private String thumbnail;

        /**
         * The Uploader account.
         */
        private String uploaderAccount;

        /**
         * The Uploader account type.
         */
        private String uploaderAccounttype;

        /**
         * The Uploader bmp user id.
         */
        private String uploaderBmpUserID;

        /**
         * The Uploader nd user id.
         */
        private String uploaderNDUserID;

        public String getAddress() {
            return address;
        }

        /**
         * Identifier of the directory itself, distinct from parentCatalogID, which names the
         * directory that holds the hit.
         */
        public String getCatalogID() {
            return catalogID;
        }

        /**
         * The search keyword is matched against this name as a prefix.
         */
        public String getCatalogName() {
            return catalogName;
        }

        /**
         * Compare with the CATALOG_TYPE_ constants; 0 is CATALOG_TYPE_NORMAL and is also the value
         * before any set.
         */
        public int getCatalogType() {
            return catalogType;
        }

        /**
         * A string code compared with the CLOUD_CATALOG_TYPE_ constants, so use equals rather than
         * ==; it is null until set.
         */
        public String getCloudCatalogType() {
            return cloudCatalogType;
        }

        /**
         * The request conditions filter on this value through the cloudID clause.
         */
        public String getCloudID() {
            return cloudID;
        }

        /**
         * Compare with CLS_FILE or CLS_CTLG using equals; the value is a String and may be null.
         */
        public String getCls() {
            return cls;
        }

        /**
         * Matched against the keyword as a prefix, as an alternative to contName.
         */
        public String getContDesc() {
            return contDesc;
        }

        /**
         * Content identifier, kept separately from catalogID.
         */
        public String getContID() {
            return contID;
        }

        /**
         * Matched against the keyword as a prefix by the request conditions.
         */
        public String getContName() {
            return contName;
        }

        /**
         * Held as a long, so sizes beyond the int range are kept without overflow.
         */
        public long getContSize() {
            return contSize;
        }

        public String getContSuffix() {
            return contSuffix;
        }

        /**
         * Compare with the CONT_TYPE_ constants; 0, which is CONT_TYPE_OTHER, is also the value
         * before any set.
         */
        public int getContType() {
            return contType;
        }

        /**
         * Creator of the hit, described by account, account type, BMP user id and ND user id, the
         * same four fields that owner and uploader carry.
         */
        public String getCreatorAccount() {
            return creatorAccount;
        }

        public String getCreatorAccounttype() {
            return creatorAccounttype;
        }

        public String getCreatorBmpUserID() {
            return creatorBmpUserID;
        }

        public String getCreatorNDUserID() {
            return creatorNDUserID;
        }

        /**
         * Creation time is kept as the raw string; nothing here parses it.
         */
        public String getCrtTm() {
            return crtTm;
        }

        /**
         * Duration as an int; its unit is not defined in this class.
         */
        public int getDuration() {
            return duration;
        }

        /**
         * These extraction flags are ints rather than booleans, and each is 0 before it is set.
         */
        public int getIsExtractLoc() {
            return isExtractLoc;
        }

        public int getIsExtractShotTime() {
            return isExtractShotTime;
        }

        public int getIsExtractVideoExt() {
            return isExtractVideoExt;
        }

        public String getLargeThumbnail() {
            return largeThumbnail;
        }

        public String getMenId() {
            return menId;
        }

        /**
         * Owner account of the hit, one of the four owner identity fields returned as given.
         */
        public String getOwnerAccount() {
            return ownerAccount;
        }

        public String getOwnerAccounttype() {
            return ownerAccounttype;
        }

        public String getOwnerBmpUserID() {
            return ownerBmpUserID;
        }

        public String getOwnerNDUserID() {
            return ownerNDUserID;
        }

        /**
         * Directory that contains this hit, as opposed to catalogID.
         */
        public String getParentCatalogID() {
            return parentCatalogID;
        }

        /**
         * One string that can hold several paths; no splitting is done here.
         */
        public String getPath() {
            return path;
        }

        /**
         * The three preview URLs, presentURL, presentLURL and presentHURL, are stored separately,
         * and this class does not choose among them.
         */
        public String getPresentHURL() {
            return presentHURL;
        }

        public String getPresentLURL() {
            return presentLURL;
        }

        public String getPresentURL() {
            return presentURL;
        }

        public int getServiceType() {
            return serviceType;
        }

        /**
         * Shooting time as a raw string; isExtractShotTime is its related flag.
         */
        public String getShotTm() {
            return shotTm;
        }

        public String getSmallThumbnail() {
            return smallThumbnail;
        }

        /**
         * General thumbnail, separate from the large and small thumbnails.
         */
        public String getThumbnail() {
            return thumbnail;
        }

        /**
         * Shares its name with the field that the request's SortInfo sorts on; kept as a raw
         * string.
         */
        public String getUpdTm() {
            return updTm;
        }

        /**
         * Uploader account, the first of the same four identity fields that creator and owner
         * carry.
         */
        public String getUploaderAccount() {
            return uploaderAccount;
        }

        public String getUploaderAccounttype() {
            return uploaderAccounttype;
        }

        public String getUploaderBmpUserID() {
            return uploaderBmpUserID;
        }

        public String getUploaderNDUserID() {
            return uploaderNDUserID;
        }

        /**
         * The field is transient, so serializers that skip transient fields never fill it from the
         * response; it stays 0 until setViewType is called.
         */
        public int getViewType() {
            return viewType;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCatalogID(String catalogID) {
            this.catalogID = catalogID;
        }

        public void setCatalogName(String catalogName) {
            this.catalogName = catalogName;
        }

        public void setCatalogType(int catalogType) {
            this.catalogType = catalogType;
        }

        public void setCloudCatalogType(String cloudCatalogType) {
            this.cloudCatalogType = cloudCatalogType;
        }

        public void setCloudID(String cloudID) {
            this.cloudID = cloudID;
        }

        public void setCls(String cls) {
            this.cls = cls;
        }

        public void setContDesc(String contDesc) {
            this.contDesc = contDesc;
        }

        public void setContID(String contID) {
            this.contID = contID;
        }

        public void setContName(String contName) {
            this.contName = contName;
        }

        /**
         * Takes a long to match the getter, so large sizes pass through unchanged.
         */
        public void setContSize(long contSize) {
            this.contSize = contSize;
        }

        public void setContSuffix(String contSuffix) {
            this.contSuffix = contSuffix;
        }

        public void setContType(int contType) {
            this.contType = contType;
        }

        public void setCreatorAccount(String creatorAccount) {
            this.creatorAccount = creatorAccount;
        }

        public void setCreatorAccounttype(String creatorAccounttype) {
            this.creatorAccounttype = creatorAccounttype;
        }

        public void setCreatorBmpUserID(String creatorBmpUserID) {
            this.creatorBmpUserID = creatorBmpUserID;
        }

        public void setCreatorNDUserID(String creatorNDUserID) {
            this.creatorNDUserID = creatorNDUserID;
        }

        public void setCrtTm(String crtTm) {
            this.crtTm = crtTm;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setIsExtractLoc(int isExtractLoc) {
            this.isExtractLoc = isExtractLoc;
        }

        public void setIsExtractShotTime(int isExtractShotTime) {
            this.isExtractShotTime = isExtractShotTime;
        }

        public void setIsExtractVideoExt(int isExtractVideoExt) {
            this.isExtractVideoExt = isExtractVideoExt;
        }

        public void setLargeThumbnail(String largeThumbnail) {
            this.largeThumbnail = largeThumbnail;
        }

        public void setMenId(String menId) {
            this.menId = menId;
        }

        public void setOwnerAccount(String ownerAccount) {
            this.ownerAccount = ownerAccount;
        }

        public void setOwnerAccounttype(String ownerAccounttype) {
            this.ownerAccounttype = ownerAccounttype;
        }

        public void setOwnerBmpUserID(String ownerBmpUserID) {
            this.ownerBmpUserID = ownerBmpUserID;
        }

        public void setOwnerNDUserID(String ownerNDUserID) {
            this.ownerNDUserID = ownerNDUserID;
        }

        public void setParentCatalogID(String parentCatalogID) {
            this.parentCatalogID = parentCatalogID;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setPresentHURL(String presentHURL) {
            this.presentHURL = presentHURL;
        }

        public void setPresentLURL(String presentLURL) {
            this.presentLURL = presentLURL;
        }

        public void setPresentURL(String presentURL) {
            this.presentURL = presentURL;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public void setShotTm(String shotTm) {
            this.shotTm = shotTm;
        }

        public void setSmallThumbnail(String smallThumbnail) {
            this.smallThumbnail = smallThumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setUpdTm(String updTm) {
            this.updTm = updTm;
        }

        public void setUploaderAccount(String uploaderAccount) {
            this.uploaderAccount = uploaderAccount;
        }

        public void setUploaderAccounttype(String uploaderAccounttype) {
            this.uploaderAccounttype = uploaderAccounttype;
        }

        public void setUploaderBmpUserID(String uploaderBmpUserID) {
            this.uploaderBmpUserID = uploaderBmpUserID;
        }

        public void setUploaderNDUserID(String uploaderNDUserID) {
            this.uploaderNDUserID = uploaderNDUserID;
        }

        /**
         * Sets the local-only view type, which is left out when the object is serialized.
         */
        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }

}
