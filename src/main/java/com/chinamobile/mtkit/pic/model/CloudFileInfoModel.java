/*
 * Holds one entry of a cloud catalog listing, file or folder, as a mutable Serializable bean.
 * Screens and request builders fill it through its setters, and two static factories build fixed
 * catalog entries from a Context. Identity rests on fileID alone: equals, hashCode and the
 * new-folder placeholder check all read it, so fileID is the field that must be set and kept
 * stable. Three methods carry logic beyond storage. Selection only sticks while the entry is
 * editable, getDownloadPath picks between a cached and a normal path, and contentType2String turns
 * a content code into a 16-character mask string.
 */
package com.chinamobile.mtkit.pic.model;

import android.content.Context;

import com.chinamobile.fakit.R;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbum;
import com.chinamobile.mtkit.bean.CloudProductInfo;
import com.chinamobile.mtkit.util.FileUtils;
import com.chinamobile.mtkit.util.LocalConfigUtil;
import com.chinamobile.mtkit.util.StringUtils;

import java.io.Serializable;

/**
 * 文件目录条目
 */
public class CloudFileInfoModel implements Serializable {
    public final static int POINT_SHARETYPE = 2; // 点对点分享
    public final static int PUBLIC_SHARETYPE_5 = 5; // 彩云公共链接
    public final static int PUBLIC_SHARETYPE_6 = 6; // 私密链接
    public final static int FILE_SYSTEM = 1; // 标识为文件系统
    public static final int READ_ROLE = 2; // 标识用户为只读权限
    public static final int WRITE_ROLE = 1; // 标识用户为可写权限
    public static final int TRANSFERSATE_OK = 3; // 备份导入状态
    /**
     * Pinned so Java serialization does not compute an ID from the class shape. Adding or removing
     * fields still changes what a serialized stream holds, so older streams may carry fewer
     * values.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The fileID value that marks a list row as the "add folder" icon rather than a real catalog
     * entry. setIsCreateNewFolderItem writes it and isCreateNewFolderItem tests for it.
     */
    private static final String CREATE_NEW_FOLDER_ITEM_ID = "0"; // 添加文件夹图标
    /**
     * Starts true, so setSelected works on a fresh instance until setEditable(false) is called.
     */
    private boolean isEditable = true; // 是否可编辑

    /**
     * Builds the entry for the phone album catalog. Only parent ID, file ID, display name and
     * local path are set; every other field keeps its Java default, for example 0, false or null.
     */
    public static CloudFileInfoModel getPicCloudFileInfoModel(Context context) {
        CloudFileInfoModel model = new CloudFileInfoModel();
        model.setParentCatalogID("00019700101000000001");
        // The file ID is the string stored under "user_nd_id" in local config with a fixed literal
        // appended. Two users therefore get different IDs, and equals/hashCode treat their album
        // entries as different.
        model.setFileID(LocalConfigUtil.getString(context,
                "user_nd_id") + "00019700101000000043");
        // The display name comes from a string resource, so it follows the device locale rather
        // than being stored in the model.
        model.setName(context.getResources().getString(R.string.phone_pic)); //本机相册目录名
        // Both factories set localPath to "/" as the entry's local root.
        model.setLocalPath("/");

        return model;
    }

    /**
     * Builds the root catalog entry. Its parent ID and file ID are the same literal, so code
     * walking up through getParentCatalogID from the root gets the root back.
     */
    public static CloudFileInfoModel getRootCloudFileInfoModel(Context context) {
        CloudFileInfoModel model = new CloudFileInfoModel();
        model.setParentCatalogID("00019700101000000001");
        model.setFileID("00019700101000000001");
        model.setName(context.getResources().getString(R.string.root_catalog_name));
        model.setLocalPath("/");

        return model;
    }

    /**
     * 目录树所属父ID
     */
    String parentCatalogID;

    /**
     * 目录树ID
     */
    String fileID;

    /**
     * 目录树名称
     */
    String name;

    /**
     * 团队空间中文件所在路径名用/分隔组成
     */
    String fullPathName;

    /**
     * 创建时间
     */
    String createTime;

    /**
     * 最近更新时间
     */
    long updateTime;

    /**
     * 目录树大小
     */
    long size;

    /**
     * 目录树大图缩略图URL
     */
    String bigThumbnailURL;

    /**
     * 目录树预览图缩略图URL
     */
    String thumbnailURL;

    /**
     * 目录Digest
     */
    String digest;

    /**
     * 目录树Local上传地址
     */
    String localPath;

    /**
     * 是否是文件：true标识为文件，false标识为文件夹
     */
    boolean isFileFlag;

    /**
     * 目录树包含子目录个数
     */
    int totalNum;

    /**
     * Etag
     */
    long etag;

    /**
     * Etag是否发生变化
     */
    boolean etagChangeFlag;

    /**
     * 内容类型(0表示文件夹和txt文档、1表示音乐、2表示视频、3表示照片、4表示电子书, 5表示其他类型等)
     */
    int contentType;
    /**
     * 文件状态, 默认0
     */
    private int state;

    /**
     * 检索关键字
     */
    String keyWords;

    /**
     * 是否是接收的分享文件或文件夹：true表示是接收的分享文件或文件夹，false相反
     */
    boolean isRecShare = false;

    // 是否是发出去的分享
    private boolean isSentShare = false;
    /**
     * 是否是分享的根目录或分享目录的子目录：true标识为分享的根目录或分享目录的子目录，false相反
     */
    boolean isShared;

    /**
     * 查看分享时判断是否有子文件夹：true标识此分享中有子目录，false相反
     */
    private boolean isShareHaveChildFile;

    /**
     * 目录树ID(含根目录编号)
     */
    private String fullIdPath;

    /**
     * 父目录路径(含根目录编号)
     */
    private String fullParentCatalogPath;

    /**
     * 保留原路径，用于批量接口调用
     */
    private String fullPath;

    /**
     * 目录菜单是否选中
     */
    private boolean isSelected;

    /**
     * itemType 代表手机文件的分类，包括 isFolder,isTxt,isJpg,isJpeg,isPng,isBmp,MICRO_VIDEO,VIDEO,NOTE,MUSIC
     */
    int itemType;
    /**
     * 1：按照创建时间 2：按照更新时间 3：按名称排序
     */
    private int sortBy;

    /**
     * 判断是否是通过文件类型查询
     */
    private boolean isGetFileByType;

    /**
     * 文件路径由哪些节点ID构成，节点ID用/分隔开 返回值为符合条件的路径集合形式为nodeID/nodeID/nodeID/,nodeID/nodeID/nodeID/.
     */
    private String idPath;

    /**
     * 是否是从时间轴页面进入文件夹页面
     */
    private boolean isFromTimeline;

    /**
     * 查询文件时，所用到的最近更新文件夹名称
     */
    private String lastUpdateFolderName;

    //移动文件中，通过此字段标示文件已移动成功
    private int moved;

    /**
     * 文件路径由哪些节点构成，节点ID用/分隔开 返回值为符合条件的路径集合形式为节点/节点/节点/,节点/节点/节点/.
     */
    private String uploadPath;
    /**
     * 上传文件全路径名用/分隔组成，可用于接口查询上传路径
     */
    private String uploadFullPath;

    /**
     * 时间轴的排序依据，三种排序模式 按照导入时间排序，记录排序数字
     */
    public int timeSortingNumber = 0;

    /**
     * 是否来自上传路径
     */
    boolean isFromUploadPath;
    /**
     * 块索引,若含有此字段代表用户更新自定义块的此块缩略图
     */
    private int[] pos;

    /**
     * Public and also exposed through getUrl/setUrl. Direct writes skip nothing, since the setter
     * only assigns.
     */
    public String url;

    private boolean isFirst;

    private boolean isLast;

    /**
     * Plain int, stored and read only through getSubflag/setSubflag in this class.
     */
    private int subflag ;

    /**
     * 是否为保险箱文件夹
     */
    private boolean isSafeBox;

    /**
     * 是否加密(0 未加密，1 加密)
     */
    public int encrypt;/** 备注 */
    /**
     * Set and read through setDescrition/getDescrition, which use this spelling; callers must use
     * these names.
     */
    private String descrition;

    /**
     * 分享权限属性
     */
    int shareType;

    /**
     * 共享状态, 0未共享, 1分享, 2表示开启公开链接分享, 5表示已关闭公开链接分享
     */
    public int pubType;

    private boolean isSimpleSearch;
    /**
     * 查询全部照片时的计数
     */
    private int totalCountBySelect;

    /** 是否加入收藏 */
    public int collectionFlag;

    /** 来源渠道 */
    public int coType;

    /** 分享等级*/
    private int ShareLevel;

    /** 上传者*/
    private String modifier;

    /** 上传者昵称*/
    private String modifierNickName;

    /**
     * 保险箱状态:0正常  1新建保险箱VIP过期,提示续费过程中的状态，所有接口直接访问保险箱返回10024   2关闭保险箱VIP过期,关闭保险箱时调用关闭保险箱成功之前的状态，所有接口操作返回10024
     * 3新建VIP生效，延时等待创建保险箱过程中 4关闭imsi被用户忘记登录,关闭保险箱操作过程中的状态，所有接口操作返回不能访问保险箱  5关闭IMSI一直未登录,强制关闭保险箱
     */
    private int safeState;

    /**报备与否*/
    private int recommflag;

    /**
     * 文件的缓存地址
     */
    private String tempDownloadPath;
    /**
     * 文件的下载地址
     */
    private String downloadPath;

    /**
     * 权限，协作，共享直播相册用（1-二者都有，2-只读，0-都没有）
     */
    private int role;

    // 该文件所属分享组的id
    private String groupId;
    //移动文件中，通过此字段标示是否回收站文件
    private int tombstoned;

    //是否读取过
    private boolean isReaded;

    private String presentLURL;
    private String presentHURL;
    private String presentURL;


    private String suffixUrl;

    //分享的来源，点对点传传入的 SP_M_ES。共享相册为 GROUP_SHARE
    private String shareTo;

    //分享者
    private String sharer;


    /**
     * Only stored here. Nothing in this class reads it when deciding selection; setSelected looks
     * at isEditable alone.
     */
    private boolean showDisableLayer;//是否显示不可选择状态的蒙层
    /**
     * 传输状态
     */
    private int transferstate;

    /**
     * AI相册类
     */
    public AIAlbum aiAlbum;

    /**
     * Kept as a String with no parsing or format check in this class.
     */
    public String invalidTime;
    //外链是否失效
    public int isOutLinkInvalid;
    // 云产品信息
    private transient CloudProductInfo productInfo;

    //是否显示允许该文件通过手机流量备份到移动云盘  true:显示  false：不显示
    public boolean isAllowCellular;

    /**
     * The public fields from here down can be written directly or through the accessors below. The
     * accessors only read or assign, so both routes behave the same.
     */
    public int brwTimes;

    public String cdnDownLoadUrl;

    public String cdnFHDUrl;

    public String cdnTFUrl;

    public String contentSuffix;

    public int downloads;

    public String expireTime;

    /**
     * Package-private and printed by toString, but not part of equals or hashCode.
     */
    int fixedDir;

    public int ifCdn;

    public int objType;

    public String passwd;

    private String searchDate;

    private String searchRootId;

    /**
     * Like uploadTime below, a long with no unit conversion applied by this class.
     */
    long shareTime;

    public int svTimes;

    long uploadTime;

    /**
     * Both personal flags default to false and change only through setPersonalSearch and
     * setPersonalBrower.
     */
    boolean isPersonalSearch = false;

    boolean isPersonalBrower = false;

    /**
     * Overwrites any existing fileID with the placeholder value. From then on, equals matches this
     * object with every other placeholder row and hashCode is the placeholder's hash.
     */
    public void setIsCreateNewFolderItem() {
        this.fileID = CREATE_NEW_FOLDER_ITEM_ID;
    }

    /**
     * Calls equals on the constant rather than on fileID, so a null fileID simply yields false.
     */
    public boolean isCreateNewFolderItem() {
        return CREATE_NEW_FOLDER_ITEM_ID.equals(this.fileID);
    }

    /**
     * Equality uses fileID only; name, path and flags are ignored. Example: two models with fileID
     * "A" but different names are equal. The result is false when the argument is not a
     * CloudFileInfoModel, or when StringUtils.isNotEmpty rejects this object's fileID.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof CloudFileInfoModel) {
            // The other object's ID is read through getFileID and passed to String.equals, so a
            // null ID on the other side gives false, not an exception.
            if (StringUtils.isNotEmpty(this.fileID))
                return this.fileID.equals(((CloudFileInfoModel) object)
                        .getFileID());
        }
        return false;
    }

    /**
     * Uses the same single field as equals, so equal objects hash alike. Changing fileID through
     * setFileID while the object sits in a HashSet or HashMap key leaves it under its old hash,
     * and lookups then miss it.
     */
    @Override
    public int hashCode() {
        return this.fileID.hashCode();
    }

    public String getBigThumbnailURL() {
        return bigThumbnailURL;
    }

    /**
     * The lowercase "b" in this setter's name differs from the getter; callers must use it as
     * spelled.
     */
    public void setbigThumbnailURL(String bigThumbnailURL) {
        this.bigThumbnailURL = bigThumbnailURL;
    }

    public int getBrwTimes() {
        return brwTimes;
    }

    public void setBrwTimes(int brwTimes) {
        this.brwTimes = brwTimes;
    }

    public String getCdnDownLoadUrl() {
        return cdnDownLoadUrl;
    }

    public void setCdnDownLoadUrl(String cdnDownLoadUrl) {
        this.cdnDownLoadUrl = cdnDownLoadUrl;
    }

    public String getCdnFHDUrl() {
        return cdnFHDUrl;
    }

    public void setCdnFHDUrl(String cdnFHDUrl) {
        this.cdnFHDUrl = cdnFHDUrl;
    }

    public String getCdnTFUrl() {
        return cdnTFUrl;
    }

    public void setCdnTFUrl(String cdnTFUrl) {
        this.cdnTFUrl = cdnTFUrl;
    }

    public int getCoType() {
        return coType;
    }

    public void setCoType(int coType) {
        this.coType = coType;
    }

    public int getCollectionFlag() {
        return collectionFlag;
    }

    public void setCollectionFlag(int collectionFlag) {
        this.collectionFlag = collectionFlag;
    }

    public String getContentSuffix() {
        return contentSuffix;
    }

    public void setContentSuffix(String contentSuffix) {
        this.contentSuffix = contentSuffix;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescrition() {
        return descrition;
    }

    public void setDescrition(String descrition) {
        this.descrition = descrition;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    /**
     * Stores the normal path returned by getDownloadPath whenever the cached-file branch is not
     * taken.
     */
    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /**
     * Returns the raw cached path without the existence check that getDownloadPath applies.
     */
    public String getTempDownloadPath() {
        return tempDownloadPath;
    }

    public void setTempDownloadPath(String tempDownloadPath) {
        this.tempDownloadPath = tempDownloadPath;
    }

    /**
     * 获取下载路径。
     *
     * @param isHdCardBroken 为true且缓存文件存在时返回tempDownloadPath
     * @return 下载路径
     */
    public String getDownloadPath(boolean isHdCardBroken) {
        // FileUtils.isFileExist runs first on every call, even when isHdCardBroken is false. The
        // cached path is returned only when both tests pass. Example: cached file present and flag
        // true gives tempDownloadPath; cached file present and flag false gives downloadPath; flag
        // true with no cached file gives downloadPath.
        return FileUtils.isFileExist(tempDownloadPath) && isHdCardBroken ? tempDownloadPath : downloadPath;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public boolean isEditable() {
        return this.isEditable;
    }

    /**
     * Does not touch isSelected. An entry selected before setEditable(false) stays selected until
     * setSelected is called again.
     */
    public void setEditable(boolean state) {
        this.isEditable = state;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public long getEtag() {
        return etag;
    }

    public void setEtag(long etag) {
        this.etag = etag;
    }

    public boolean isEtagChangeFlag() {
        return etagChangeFlag;
    }

    public void setEtagChangeFlag(boolean etagChangeFlag) {
        this.etagChangeFlag = etagChangeFlag;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getFileID() {
        return fileID;
    }

    /**
     * fileID is the identity key for equals, hashCode and the placeholder check. Set it before
     * putting the object into hashed collections, and don't change it while it is there.
     */
    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public int getFixedDir() {
        return fixedDir;
    }

    public void setFixedDir(int fixedDir) {
        this.fixedDir = fixedDir;
    }

    public boolean isFromTimeline() {
        return isFromTimeline;
    }

    public void setFromTimeline(boolean isFromTimeline) {
        this.isFromTimeline = isFromTimeline;
    }

    public boolean isFromUploadPath() {
        return isFromUploadPath;
    }

    public void setFromUploadPath(boolean isFromUploadPath) {
        this.isFromUploadPath = isFromUploadPath;
    }

    public String getFullIdPath() {
        return fullIdPath;
    }

    public void setFullIdPath(String fullIdPath) {
        this.fullIdPath = fullIdPath;
    }

    public String getFullParentCatalogPath() {

        return fullParentCatalogPath;
    }

    public void setFullParentCatalogPath(String fullParentCatalogPath) {

        this.fullParentCatalogPath = fullParentCatalogPath;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getFullPathName() {
        return fullPathName;
    }

    public void setFullPathName(String fullPathName) {
        this.fullPathName = fullPathName;
    }

    public boolean isGetFileByType() {
        return isGetFileByType;
    }

    public void setGetFileByType(boolean isGetFileByType) {
        this.isGetFileByType = isGetFileByType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getIdPath() {
        return idPath;
    }

    public void setIdPath(String idPath) {
        this.idPath = idPath;
    }

    public int getIfCdn() {
        return ifCdn;
    }

    public void setIfCdn(int ifCdn) {
        this.ifCdn = ifCdn;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

    public int getIsOutLinkInvalid() {
        return isOutLinkInvalid;
    }

    public void setIsOutLinkInvalid(int isOutLinkInvalid) {
        this.isOutLinkInvalid = isOutLinkInvalid;
    }

    /**
     * Returns isFileFlag unchanged. setIsFolder below writes the same field, so true here means
     * whatever the caller stored through setIsFolder.
     */
    public boolean isFolder() {
        return isFileFlag;
    }

    /**
     * The only writer of isFileFlag, which toString prints as isFileFlag.
     */
    public void setIsFolder(boolean isFileFlag) {
        this.isFileFlag = isFileFlag;
    }

    public boolean isSafeBox() {
        return isSafeBox;
    }

    public void setIsSafeBox(boolean isSafeBox) {
        this.isSafeBox = isSafeBox;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    public String getLastUpdateFolderName() {
        return lastUpdateFolderName;
    }

    public void setLastUpdateFolderName(String lastUpdateFolderName) {
        this.lastUpdateFolderName = lastUpdateFolderName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getModifierNickName() {
        return modifierNickName;
    }

    public void setModifierNickName(String modifierNickName) {
        this.modifierNickName = modifierNickName;
    }

    public int getMoved() {
        return moved;
    }

    public void setMoved(int moved) {
        this.moved = moved;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getObjType() {
        return objType;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public String getParentCatalogID() {
        return parentCatalogID;
    }

    public void setParentCatalogID(String parentCatalogID) {
        this.parentCatalogID = parentCatalogID;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public boolean isPersonalBrower() {
        return isPersonalBrower;
    }

    public void setPersonalBrower(boolean isPersonalBrower) {
        this.isPersonalBrower = isPersonalBrower;
    }

    public boolean isPersonalSearch() {
        return isPersonalSearch;
    }

    public void setPersonalSearch(boolean isPersonalSearch) {
        this.isPersonalSearch = isPersonalSearch;
    }

    /**
     * Hands back the stored array itself, so a caller that edits its elements changes this model's
     * pos.
     */
    public int[] getPos() {
        return pos;
    }

    /**
     * Keeps the caller's array reference; later edits by the caller show up here.
     */
    public void setPos(int[] pos) {
        this.pos = pos;
    }

    public String getPresentHURL() {
        return presentHURL;
    }

    public void setPresentHURL(String presentHURL) {
        this.presentHURL = presentHURL;
    }

    public String getPresentLURL() {
        return presentLURL;
    }

    public void setPresentLURL(String presentLURL) {
        this.presentLURL = presentLURL;
    }

    public String getPresentURL() {
        return presentURL;
    }

    public void setPresentURL(String presentURL) {
        this.presentURL = presentURL;
    }

    /**
     * productInfo is transient, so after Java deserialization this returns null until
     * setProductInfo is called again.
     */
    public CloudProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(CloudProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public int getPubType() {
        return pubType;
    }

    public void setPubType(int pubType) {
        this.pubType = pubType;
    }

    public boolean isReaded() {
        return isReaded;
    }

    public void setReaded(boolean reded) {
        isReaded = reded;
    }

    public boolean isRecShare() {
        return isRecShare;
    }

    public void setRecShare(boolean isRecShare) {
        this.isRecShare = isRecShare;
    }

    public int getRecommflag() {
        return recommflag;
    }

    public void setRecommflag(int recommflag) {
        this.recommflag = recommflag;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getSafeState() {
        return safeState;
    }

    public void setSafeState(int safeState) {
        this.safeState = safeState;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public String getSearchRootId() {
        return searchRootId;
    }

    public void setSearchRootId(String searchRootId) {
        this.searchRootId = searchRootId;
    }

    /**
     * Reflects the last setSelected call combined with the editable state at that moment.
     */
    public boolean isSelected() {
        return this.isSelected;
    }

    // 不可编辑时不会被选中
    public void setSelected(boolean selected) {
        // Uses non-short-circuit & so isEditable() is always evaluated. Example: selected=true
        // with isEditable=false stores false; selected=false always stores false.
        this.isSelected = selected & isEditable();
    }

    public int getShareLevel() {
        return ShareLevel;
    }

    public void setShareLevel(int shareLevel) {
        ShareLevel = shareLevel;
    }

    public long getShareTime() {
        return shareTime;
    }

    public void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }

    public String getShareTo() {
        return shareTo;
    }

    public void setShareTo(String shareTo) {
        this.shareTo = shareTo;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean isShared) {
        this.isShared = isShared;
    }

    public String getSharer() {
        return sharer;
    }

    public void setSharer(String sharer) {
        this.sharer = sharer;
    }

    public boolean isShowDisableLayer() {
        return showDisableLayer;
    }

    public void setShowDisableLayer(boolean showDisableLayer) {
        this.showDisableLayer = showDisableLayer;
    }

    public boolean isSimpleSearch() {
        return isSimpleSearch;
    }

    public void setSimpleSearch(boolean simpleSearch) {
        isSimpleSearch = simpleSearch;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getSortBy() {
        return sortBy;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public boolean isSentShare() {
        return isSentShare;
    }

    /**
     * Takes a boxed Boolean and unboxes it on assignment to the primitive field, so passing null
     * throws NullPointerException.
     */
    public void setSentShare(Boolean sentShare) {
        this.isSentShare = sentShare;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSubflag() {
        return subflag;
    }

    public void setSubflag(int subflag) {
        this.subflag = subflag;
    }

    public String getSuffixUrl() {
        return suffixUrl;
    }

    public void setSuffixUrl(String suffixUrl) {
        this.suffixUrl = suffixUrl;
    }

    public int getSvTimes() {
        return svTimes;
    }

    public void setSvTimes(int svTimes) {
        this.svTimes = svTimes;
    }

    public boolean isShareHaveChildFile() {
        return isShareHaveChildFile;
    }

    public void setShareHaveChildFile(boolean shareHaveChildFile) {
        isShareHaveChildFile = shareHaveChildFile;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public int getTimeSortingNumber() {
        return timeSortingNumber;
    }

    public void setTimeSortingNumber(int timeSortingNumber) {
        this.timeSortingNumber = timeSortingNumber;
    }

    public int getTombstoned() {
        return tombstoned;
    }

    public void setTombstoned(int tombstoned) {
        this.tombstoned = tombstoned;
    }

    public int getTotalCountBySelect() {
        return totalCountBySelect;
    }

    public void setTotalCountBySelect(int totalCountBySelect) {
        this.totalCountBySelect = totalCountBySelect;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTransferstate() {
        return transferstate;
    }

    public void setTransferstate(int transferstate) {
        this.transferstate = transferstate;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUploadFullPath() {
        return uploadFullPath;
    }

    public void setUploadFullPath(String uploadFullPath) {
        this.uploadFullPath = uploadFullPath;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints a fixed subset of fields; fields added later do not appear unless added to this
     * concatenation by hand.
     */
    @Override
    public String toString() {
        return "CloudFileInfoModel [parentCatalogID=" + parentCatalogID
                + ", fileID=" + fileID + ", name=" + name + ", createTime="
                + createTime + ",updateTime=" + updateTime + ", size=" + size
                + ", bigThumbnailURL=" + bigThumbnailURL + ", thumbnailURL="
                + thumbnailURL + ", digest=" + digest + ", localPath="
                + localPath + ", isFileFlag=" + isFileFlag + ", totalNum="
                + totalNum + ", etag=" + etag + ", etagChangeFlag="
                + etagChangeFlag + ", keyWords=" + keyWords + ", isRecShare="
                + isRecShare + ", contentType=" + contentType + ", fixedDir="
                + fixedDir + ", isShared=" + isShared
                + ", state=" + state + ", isSelected="
                + isSelected + ", isGetFileByType=" + isGetFileByType
                + ", idPath=" + idPath + ", sharer=" + sharer
                + "]";
    }

    /**
     * Maps a content code to a 16-character string of '0' and '1'. Codes 1, 2, 3, 5, 7 and 8 each
     * put a single '1' in positions 1 to 6, in that order. Code 0 gives all ones, and any other
     * code, such as 4 or 6, gives all zeros. Example: 5 gives "0001000000000000".
     */
    public static String contentType2String(int contentType) {
        // The empty starting value is replaced in every branch, including default, so the method
        // never returns an empty string.
        String str = "";
        switch (contentType) {
            case 1:
                str = "1000000000000000";
                break;
            case 2:
                str = "0100000000000000";
                break;
            case 3:
                str = "0010000000000000";
                break;
            case 5:
                str = "0001000000000000";
                break;
            case 7:
                str = "0000100000000000";
                break;
            case 8:
                str = "0000010000000000";
                break;
            // Code 0 is the only input that sets all sixteen characters to '1', not just one of
            // the first six.
            case 0:
                str = "1111111111111111";
                break;
            // Unlisted codes, including negative ones, fall here. An all-zero string sets no
            // position.
            default:
                str = "0000000000000000";
                break;
        }
        // Always exactly 16 characters long, whichever branch was taken.
        return str;
    }

}
