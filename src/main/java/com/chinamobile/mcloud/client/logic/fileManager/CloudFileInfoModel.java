/*
 * Holds the metadata of one cloud-drive entry, file or folder, as a serializable list item whose
 * fields callers fill through plain getters and setters or, for public and package-private fields,
 * directly. Identity rests on fileID: equals, hashCode and the new-folder placeholder check all
 * read it, so changing fileID changes how a model compares and hashes in sets and maps. Static
 * factories build fixed entries: the drive root, the safe-box root, and per-user phone picture,
 * video and music folders whose IDs join a locally stored config value with a fixed suffix. A few
 * accessors add logic: the editable flag gates selection, the hide flag is read null-safely,
 * download paths prefer an existing temp file, and contentType2String expands a content type code
 * into a 16-character flag string.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import android.content.Context;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbum;

import java.io.Serializable;

/**
 * 文件夹信息实体类
 *
 */

public class CloudFileInfoModel extends PullRefreshListView.MenuMessage implements Serializable {
    /**
     * Reserved fileID for a placeholder row used to create a new folder; isCreateNewFolderItem and
     * setIsCreateNewFolderItem both compare or write this value, so any model whose fileID is "0"
     * reads as that placeholder.
     */
    private static final String CREATE_NEW_FOLDER_ITEM_ID = "0";
    /**
     * Role, share-type and state codes kept as plain ints; setRole, setShareType and
     * setTransferstate store whatever int they are given without checking it against these values.
     */
    public static final int WRITE_ROLE = 1;
    public static final int READ_ROLE = 2;
    public static final int POINT_SHARETYPE = 2;
    public static final int PUBLIC_SHARETYPE_5 = 5;
    public static final int PUBLIC_SHARETYPE_6 = 6;
    public static final int FILE_SYSTEM = 1;
    public static final int TRANSFERSATE_OK = 3;

    /**
     * Fixed serialization version; changing it makes streams written with the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 分组 ID
     */
    private String groupId;
    /**
     * 文件夹的父文件夹
     */
    String parentCatalogID;
    /**
     * 文件夹目录
     */
    String fileID;
    /***层级ID**/
    private String idPath;

    public String getIdPath() {
        return idPath;
    }

    public void setIdPath(String idPath) {
        this.idPath = idPath;
    }

    /**
     * 文件夹名称
     */
    String name;
    /**
     * 文件夹创建时间
     */
    String createTime;
    /**
     * 文件夹最后更新时间
     */
    long updateTime;
    /**
     * 文件夹大小
     */
    long size;
    /**
     * 文件夹缩略图大URL
     */
    String bigThumbnailURL;
    /**
     * 文件夹缩略图URL
     */
    String thumbnailURL;
    /**
     * 文件夹MD5摘要信息
     */
    String digest;
    /**
     * 文件本地路径
     */
    String localPath;
    /**
     * 文件夹中文件总个数
     */
    int totalNum;
    /**
     * Etag标记
     */
    long etag;
    /**
     * 标记是否为本次请求新增文档
     */
    boolean etagChangeFlag;
    /**
     * 文件链接地址
     */
    public String url;
    /**
     * 搜索 关键字
     */
    String keyWords;
    /**
     * 文件上传成功时间
     */
    long uploadTime;
    // 标记是否是最新接收的共享文件
    boolean isRecShare = false;
    // 标记是否是最新发送的共享文件
    private boolean isSentShare = false;

    // 共享时间
    long shareTime;
    /**
     * 文件夹的类型 0=文件，1=文件夹
     */
    boolean isFileFlag;
    /**
     * 文件夹内容类型
     */
    int contentType;
    /**
     * 文件夹是否是系统目录
     */
    int fixedDir;
    /**
     * 是否隐藏性 1-隐藏，0-显示
     */
    private Integer isHide;
    // 是否加入过保险箱 1-没有,0-加入过
    private int safeState;

    /**
     * Returns the raw int; no initializer is given, so a fresh model holds 0 until setSafeState is
     * called.
     */
    public int getSafeState() {
        return safeState;
    }

    public void setSafeState(int safeState) {
        this.safeState = safeState;
    }

    /**
     * 是否已读标记
     */
    private boolean isReaded;
    // 角色(1-可读写，2-只读)
    private int role;
    // 共享 级别
    private int ShareLevel;
    // 分享类型(1-个人，2-公有)//判断 1、所有者 2、参与者
    int shareType;
    // 创建者（发送人）昵称
    private String sharer;
    // 是否可下载
    private int tombstoned;

    // ---------------------- 照片视频分类 module //
    // 1-所有数据，2-本地数据
    public int timeSortingNumber = 0;

    // ---------------------------------------------------------
    private boolean isFromTimeline;
    /**
     * Package-private, like several fields here, so classes in this package can write it directly
     * and bypass setFromUploadPath.
     */
    boolean isFromUploadPath;
    /**
     * 上传路径
     */
    private String uploadPath;
    /**
     * Stored independently of uploadPath; nothing in this class keeps the two in step.
     */
    private String uploadFullPath;
    // ---------------------------------------------------------
    /**
     * 文件完整路径名称
     */
    String fullPathName;
    /**
     * 是否已共享
     */
    boolean isShared;
    /**
     * 是否有其余共享文件，如果有其余共享文件需要先确保没有数据该文件夹之前不能删除
     */
    private boolean isShareHaveChildFile;
    /**
     * 是否被移动，存在目标目录中的被移动的文件的Tag为1
     */
    private int moved;
    /**
     * 标记是否为私密空间中的共享文件
     */
    private boolean isSafeBox;

    //-----下载相关属性
    /**
     * 标记是否显示禁止下载的遮罩层
     **/
    private boolean showDisableLayer = false;
    //-----end
    /**
     * 是否已被选中
     */
    private boolean isSelected;

    /**
     * 是否以根目录的的身份获取该目录下的所有文件
     */
    private boolean isGetFileByType;
    /**
     * 父目录的全路径（id）
     */
    private String fullParentCatalogPath;
    /**
     * 该目录的全路径（id）
     */
    private String fullPath;
    /**
     * Final download location, returned by getDownloadPath whenever the temporary copy is not
     * chosen.
     */
    private String downloadPath;
    /**
     * Temporary download location; getDownloadPath(true) returns it only while FileUtil reports
     * that the file exists.
     */
    private String tempDownloadPath;
    private int transferstate;
    // 编辑框是否可编辑
    private boolean isEditable = true;
    /**
     * 标记是否为第一个或最后一个
     */
    private boolean isFirst;
    /**
     * isFirst and isLast are set by callers through setFirst and setLast; this class never derives
     * them from a list position.
     */
    private boolean isLast;

    //搜索所需参数
    private boolean isSimpleSearch;
    /**
     * Search parameters are plain carriers: apart from their own getters, no method here reads
     * them, and toString leaves them out.
     */
    private String searchDate;
    private String searchRootId;
    private String modifier;
    private String suffixUrl;
    private String modifierNickName; // 修改人名称

    /**
     * 分享归属 0-文件夹内 1-文件分享到 2可读
     */
    int itemType;
    /**
     * 已被选中文件个数：自己目录下文件(文件夹)个数和子文件个数
     */
    private int totalCountBySelect;
    /**
     * 是否个人空间共享
     */
    boolean isPersonalBrower = false;
    boolean isPersonalSearch = false;
    /**
     * downloadState and state are separate status ints; each setter changes only its own field.
     */
    private int downloadState;
    private int state;// 最近文件上传下载状态
    /**
     * 目录被修改表示
     */
    private String lastUpdateFolderName;

    /**
     * 是否已读
     */
    public boolean isReaded() {
        return isReaded;
    }

    /**
     * 图片坐标
     */
    private int[] pos;
    /**
     * 分享内容的描述
     */
    private String descrition;

    /**
     * 以下字段为分享新增字段
     */
    private String shareTo;

    /**
     * 文件下载url
     **/
    public String cdnDownLoadUrl;
    /**
     * 网盘高清 jpg/png/gif
     **/
    public String cdnFHDUrl;
    /**
     * 网盘标清 jpg/png/gif
     **/
    public String cdnTFUrl;
    /**
     * Public fields from here on can be assigned directly as well as through their setters, so a
     * setter is not the only place these values change.
     */
    public int coType;
    /**
     * 文件扩展类型
     **/
    public String contentSuffix;
    /**
     * 是否收藏
     **/
    public int collectionFlag;
    /**
     * 是否加密 0 否 1 是
     **/
    public int encrypt;
    /**
     * 密码
     **/
    public String passwd;
    /**
     * 下载次数
     **/
    public int downloads;
    /**
     * 浏览次数
     **/
    public int brwTimes;
    /**
     * 是否可下载 1 是 0 否
     **/
    public int ifCdn;
    /**
     * 是否失效 0 未失效 1 已失效
     **/
    public int isOutLinkInvalid;
    public int svTimes;
    /**
     * 分享类型，1：照片分享；3：专辑分享；4：家庭相册下载码分享；5：相册外链；6：家庭相册下载码外链；7：家庭相册空间直接分享；
     */
    public int objType;

    /**
     * AiAlbum  data
     */
    public AIAlbum aiAlbum;

    private int isIngested;
    /**
     * 文件失效时间
     */
    public String invalidTime;
    /**
     * Kept as a String next to invalidTime; this class neither parses nor compares either time.
     */
    public String expireTime;
    /**
     * Public with no getter or setter in this class, so it is read and written directly.
     */
    public boolean isAllowCellular;

    public int pubType;

    /**
     * Three separate present URLs, each with its own accessor pair; none falls back to another
     * when it is null.
     */
    private String presentURL;
    private String presentLURL;
    private String presentHURL;

    /**
     * 产品及产品包信息
     * 作为临时数据传递，不需要持久化
     **/
    private transient CloudProductInfo productInfo;

    private int subflag;

    /**
     * Stores the role as given; the field note pairs 1 with read-write and 2 with read-only,
     * matching WRITE_ROLE and READ_ROLE.
     */
    public int getRole() {
        return role;
    }
    public void setRole(int role) {
        this.role = role;
    }
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getSubflag() {
        return subflag;
    }

    public void setSubflag(int subflag) {
        this.subflag = subflag;
    }

    public int getRecommflag() {
        return recommflag;
    }

    public void setRecommflag(int recommflag) {
        this.recommflag = recommflag;
    }

    /**
     * Declared after its accessors; Java allows fields anywhere in the class body, so the getter
     * and setter above still reach it.
     */
    private int recommflag;

    private int sortBy;

    public int getSortBy() {
        return sortBy;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }


    /**
     * Calls equals on the constant rather than on fileID, so a null fileID yields false instead of
     * throwing.
     */
    public boolean isCreateNewFolderItem() {
        return CREATE_NEW_FOLDER_ITEM_ID.equals(fileID);
    }

    /**
     * Overwrites fileID, so the model also takes on the placeholder identity for equals and
     * hashCode, and any earlier ID is lost.
     */
    public void setIsCreateNewFolderItem() {

        this.fileID = CREATE_NEW_FOLDER_ITEM_ID;
    }

    /**
     * Writes isFileFlag, the value isFolder returns, so passing true makes isFolder report a
     * folder.
     */
    public void setIsFolder(boolean isFoler) {

        this.isFileFlag = isFoler;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {

        this.url = url;
    }

    // ---------------当前目录主路径 -----------------------
    private String fullIdPath;

    /**
     * One of several path strings (idPath, fullIdPath, fullPath, fullParentCatalogPath); each has
     * its own field, and none is derived from another here.
     */
    public String getFullIdPath() {
        return fullIdPath;
    }

    public void setFullIdPath(String fullIdPath) {
        this.fullIdPath = fullIdPath;
    }


    /**
     * ====================get set方法========================
     **/
    public int getCollectionFlag() {
        return collectionFlag;
    }

    public void setCollectionFlag(int collectionFlag) {
        this.collectionFlag = collectionFlag;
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

    public int getBrwTimes() {
        return brwTimes;
    }

    public void setBrwTimes(int brwTimes) {
        this.brwTimes = brwTimes;
    }

    public int getSvTimes() {
        return svTimes;
    }

    public void setSvTimes(int svTimes) {
        this.svTimes = svTimes;
    }

    public int getCoType() {
        return coType;
    }

    public void setCoType(int coType) {
        this.coType = coType;
    }

    public String getContentSuffix() {
        return contentSuffix;
    }

    public void setContentSuffix(String contentSuffix) {
        this.contentSuffix = contentSuffix;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * 判断是否是文件夹
     *
     * @return
     */
    public boolean isFolder() {
        // Returns isFileFlag directly; the only setter for that flag is setIsFolder.
        return isFileFlag;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public int getIfCdn() {
        return ifCdn;
    }

    public void setIfCdn(int ifCdn) {
        this.ifCdn = ifCdn;
    }

    public int getIsOutLinkInvalid() {
        return isOutLinkInvalid;
    }

    public void setIsOutLinkInvalid(int isOutLinkInvalid) {
        this.isOutLinkInvalid = isOutLinkInvalid;
    }

    public String getBigThumbnailURL() {
        return bigThumbnailURL;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDigest() {
        return digest;
    }

    public String getFileID() {
        return fileID;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public String getParentCatalogID() {
        return parentCatalogID;
    }

    public long getSize() {
        return size;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setbigThumbnailURL(String bigThumbnailURL) {
        this.bigThumbnailURL = bigThumbnailURL;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    /**
     * Changing fileID changes equals and hashCode, so set it before the model goes into a HashSet
     * or serves as a HashMap key; changing it afterwards makes later lookups miss the entry.
     */
    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentCatalogID(String parentCatalogID) {
        this.parentCatalogID = parentCatalogID;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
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

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public boolean isRecShare() {
        return isRecShare;
    }

    public void setRecShare(boolean isRecShare) {
        this.isRecShare = isRecShare;
    }

    public boolean isSentShare() {
        return isSentShare;
    }

    /**
     * Takes a boxed Boolean that is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setSentShare(Boolean isSendShare) {
        this.isSentShare = isSendShare;
    }

    public long getShareTime() {
        return shareTime;
    }

    public void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getFixedDir() {
        return fixedDir;
    }

    public void setFixedDir(int fixedDir) {
        this.fixedDir = fixedDir;
    }

    /**
     * Checks for null first, because comparing a null Integer with 1 would unbox it and throw;
     * null and any value other than 1 read as not hidden. Example: setIsHide(1) gives true,
     * setIsHide(0) gives false, and an unset value gives false.
     */
    public boolean isHide() {
        return isHide != null && isHide == 1;
    }

    public Integer getIsHide() {
        return isHide;
    }

    public void setIsHide(Integer isHide) {
        this.isHide = isHide;
    }

    public void setReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }

    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean isShared) {
        this.isShared = isShared;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getShareLevel() {
        return ShareLevel;
    }

    /**
     * The field ShareLevel differs from the parameter shareLevel only in case, so the unqualified
     * assignment reaches the field.
     */
    public void setShareLevel(int shareLevel) {
        ShareLevel = shareLevel;
    }


    /**
     * Equality depends on fileID alone: the other object must be a CloudFileInfoModel, this fileID
     * must pass StringUtils.isNotEmpty, and the two fileID strings must match. Every other field
     * is ignored, so two models with fileID "a1" but different names or sizes are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CloudFileInfoModel && StringUtils.isNotEmpty(this.fileID)
                && this.fileID.equals(((CloudFileInfoModel) o).getFileID());
    }

    /**
     * Hashes fileID alone, which stays consistent with equals comparing only fileID; it
     * dereferences fileID, so a model needs a fileID before it is hashed.
     */
    @Override
    public int hashCode() {
        return this.fileID.hashCode();
    }


    /**
     * The field note gives 1 for all data and 2 for local data; the initializer starts the field
     * at 0 until a caller sets it.
     */
    public int getTimeSortingNumber() {
        return timeSortingNumber;
    }

    public void setTimeSortingNumber(int timeSortingNumber) {
        this.timeSortingNumber = timeSortingNumber;
    }


    public boolean isFromUploadPath() {
        return isFromUploadPath;
    }

    public void setFromUploadPath(boolean isFromUploadPath) {
        this.isFromUploadPath = isFromUploadPath;
    }

    /**
     * Prints only a subset of fields for logging; url, passwd, the CDN and present URLs and most
     * share fields are left out, so the output is not a full dump.
     */
    @Override
    public String toString() {
        return "CloudFileInfoModel [parentCatalogID=" + parentCatalogID + ", fileID=" + fileID + ", name=" + name
                + ", createTime=" + createTime + ",updateTime=" + updateTime + ", size=" + size
                + ", bigThumbnailURL=" + bigThumbnailURL + ", thumbnailURL=" + thumbnailURL + ", digest=" + digest
                + ", localPath=" + localPath + ", isFileFlag=" + isFileFlag + ", totalNum=" + totalNum + ", etag="
                + etag + ", etagChangeFlag=" + etagChangeFlag + ", keyWords=" + keyWords + ", isRecShare="
                + isRecShare + ", contentType=" + contentType + ", fixedDir=" + fixedDir + ", isShared=" + isShared
                + ", state=" + state + ", isSelected=" + isSelected + ", isGetFileByType=" + isGetFileByType
                + ", idPath=" + idPath + ", sharer=" + sharer + "]";
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getUploadFullPath() {
        return uploadFullPath;
    }

    public void setUploadFullPath(String uploadFullPath) {
        this.uploadFullPath = uploadFullPath;
    }

    public boolean isFromTimeline() {
        return isFromTimeline;
    }

    public void setFromTimeline(boolean isFromTimeline) {
        this.isFromTimeline = isFromTimeline;
    }

    public String getFullPathName() {
        return fullPathName;
    }

    public void setFullPathName(String fullPathName) {
        this.fullPathName = fullPathName;
    }

    public int getMoved() {
        return moved;
    }

    public void setMoved(int moved) {
        this.moved = moved;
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

    public boolean isSimpleSearch() {
        return isSimpleSearch;
    }

    public void setSimpleSearch(boolean isSimpleSearch) {
        this.isSimpleSearch = isSimpleSearch;
    }

    public int getTransferstate() {
        return transferstate;
    }

    public void setTransferstate(int transferstate) {
        this.transferstate = transferstate;
    }

    public boolean isShowDisableLayer() {
        return showDisableLayer;
    }

    public void setShowDisableLayer(boolean showDisableLayer) {
        this.showDisableLayer = showDisableLayer;
    }

    public boolean isShareHaveChildFile() {
        return isShareHaveChildFile;
    }

    public void setShareHaveChildFile(boolean isShareHaveChildFile) {
        this.isShareHaveChildFile = isShareHaveChildFile;
    }

    public boolean isSafeBox() {
        return isSafeBox;
    }

    public void setIsSafeBox(boolean isSafeBox) {
        this.isSafeBox = isSafeBox;
    }


    /**
     * 保险箱主根目录
     *
     * @param mContext
     * @return
     */
    public static CloudFileInfoModel getSafeBoxRootCloudFileInfoModel(Context mContext) {
        // Parent ID and file ID are the same fixed string, so this root is its own parent; its
        // name is a literal string, not a resource lookup.
        CloudFileInfoModel rootFile = new CloudFileInfoModel();
        rootFile.setParentCatalogID("00019700101000000040");
        rootFile.setFileID("00019700101000000040");
        rootFile.setName("保险箱");
        rootFile.setLocalPath("/");
        return rootFile;

    }

    /**
     * 云盘根目录
     *
     * @param mContext
     * @return
     */
    public static CloudFileInfoModel getRootCloudFileInfoModel(Context mContext) {
        // 云盘根目录
        CloudFileInfoModel rootFile = new CloudFileInfoModel();
        // Like the safe-box root, it is its own parent, with a different fixed ID; the name comes
        // from R.string.root_catalog_name, so the Context must be able to resolve resources.
        rootFile.setParentCatalogID("00019700101000000001");
        rootFile.setFileID("00019700101000000001");
        rootFile.setName(mContext.getResources().getString(R.string.root_catalog_name));
        rootFile.setLocalPath("/");

        return rootFile;

    }

    /**
     * 云盘-手机视频
     *
     * @param mContext
     * @return
     */
    public static CloudFileInfoModel getVideoCloudFileInfoModel(Context mContext) {
        CloudFileInfoModel vedioFile = new CloudFileInfoModel();

        // The parent is the drive root's ID. The fileID is the config string stored under
        // "user_nd_id" followed by a fixed suffix, so it differs from user to user, and a model
        // built before that value changes keeps the old ID.
        vedioFile.setParentCatalogID("00019700101000000001");
        vedioFile.setFileID(ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id") +
                "00019700101000000044");
        // The display name joins two resource strings with ">", so resources "A" and "B" give
        // "A>B".
        vedioFile.setName(mContext.getResources().getString(R.string.my_file).concat(">") +
                mContext.getResources().getString(R.string.phone_video));
        vedioFile.setLocalPath("/");

        return vedioFile;
    }

    /**
     * 云盘-手机图片
     *
     * @param mContext
     * @return
     */
    public static CloudFileInfoModel getPicCloudFileInfoModel(Context mContext) {
        CloudFileInfoModel phoneFile = new CloudFileInfoModel();

        // Built the same way as the video folder, with its own fixed suffix appended to the stored
        // "user_nd_id" value and the same root parent.
        phoneFile.setParentCatalogID("00019700101000000001");
        phoneFile.setFileID(ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id") +
                "00019700101000000043");
        // The name joins R.string.my_file and R.string.phone_pic with ">", in the same form as the
        // video folder.
        phoneFile.setName(mContext.getResources().getString(R.string.my_file).concat(">") +
                mContext.getResources().getString(R.string.phone_pic));
        phoneFile.setLocalPath("/");

        return phoneFile;
    }

    /**
     * 云盘-音乐
     *
     * @param mContext
     * @return
     */
    public static CloudFileInfoModel getMusicCloudFileInfoModel(Context mContext) {
        CloudFileInfoModel MusicFile = new CloudFileInfoModel();

        // Uses the same root parent and the same ID scheme as the picture and video folders, with
        // its own fixed suffix.
        MusicFile.setParentCatalogID("00019700101000000001");
        MusicFile.setFileID(ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id") +
                "00019700101000000228");
        MusicFile.setLocalPath("/");

        return MusicFile;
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

    public String getSharer() {
        return sharer;
    }

    public void setSharer(String sharer) {
        this.sharer = sharer;
    }

    public int getTombstoned() {
        return tombstoned;
    }

    public void setTombstoned(int tombstoned) {
        this.tombstoned = tombstoned;
    }

    public int[] getPos() {
        // Returns the stored array itself, not a copy, so changes a caller makes to its elements
        // show up in this model.
        return pos;
    }

    public void setPos(int[] pos) {
        // Keeps the caller's array reference, so the caller and this model share one array after
        // the call.
        this.pos = pos;
    }

    public String getDescrition() {
        return descrition;
    }

    public void setDescrition(String descrition) {
        this.descrition = descrition;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        // Combines the request with isEditable() using &, so selection only sticks on editable
        // items: setSelected(true) while isEditable is false stores false. Changing the editable
        // flag later does not revisit the stored selection.
        this.isSelected = isSelected & isEditable();
    }

    public boolean isGetFileByType() {
        return isGetFileByType;
    }

    public void setGetFileByType(boolean isGetFileByType) {
        this.isGetFileByType = isGetFileByType;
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

    /**
     * Returns tempDownloadPath only when isTemp is true and FileUtil.isFileExist reports that file
     * as present; otherwise it returns downloadPath, even when the temp path was requested. The
     * existence check is written first, so it runs even when isTemp is false.
     */
    public String getDownloadPath(boolean isTemp) {
        // 需要临时路径且临时文件存在时，返回临时文件路径
        if (FileUtil.isFileExist(tempDownloadPath) && isTemp) {
            return tempDownloadPath;
        } else {
            return downloadPath;
        }
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getTempDownloadPath() {
        return tempDownloadPath;
    }

    public void setTempDownloadPath(String tempDownloadPath) {
        this.tempDownloadPath = tempDownloadPath;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean isEditable) {
        // Affects only later setSelected calls; an item that is already selected stays selected
        // after this is set to false.
        this.isEditable = isEditable;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getSuffixUrl() {
        return suffixUrl;
    }

    public void setSuffixUrl(String suffixUrl) {
        this.suffixUrl = suffixUrl;
    }

    public String getModifierNickName() {
        return modifierNickName;
    }

    public void setModifierNickName(String modifierNickName) {
        this.modifierNickName = modifierNickName;
    }

    public int getObjType() {
        return objType;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getTotalCountBySelect() {
        return totalCountBySelect;
    }

    /**
     * Stored as given; this class does not count the selected children itself.
     */
    public void setTotalCountBySelect(int totalCountBySelect) {
        this.totalCountBySelect = totalCountBySelect;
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

    public String getLastUpdateFolderName() {
        return lastUpdateFolderName;
    }

    public void setLastUpdateFolderName(String lastUpdateFolderName) {
        this.lastUpdateFolderName = lastUpdateFolderName;
    }

    public int getPubType() {
        return pubType;
    }

    public void setPubType(int pubType) {
        this.pubType = pubType;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getIsIngested() {
        return isIngested;
    }

    public void setIsIngested(int isIngested) {
        this.isIngested = isIngested;
    }

    public String getPresentURL() {
        return presentURL;
    }

    public void setPresentURL(String presentURL) {
        this.presentURL = presentURL;
    }

    public String getPresentLURL() {
        return presentLURL;
    }

    public void setPresentLURL(String presentLURL) {
        this.presentLURL = presentLURL;
    }

    public String getPresentHURL() {
        return presentHURL;
    }

    public void setPresentHURL(String presentHURL) {
        this.presentHURL = presentHURL;
    }

    /**
     * productInfo is transient, so it is null after the model is deserialized and travels only
     * with the in-memory object.
     */
    public CloudProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(CloudProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    /**
     * 将内容类型转换为16位类型标识串
     */
    public static String contentType2String(int contentType) {
        // Sixteen zeros are the default, returned for any code without a case, such as 4, 6 or a
        // negative value.
        String contentTypeExpandString = "0000000000000000";

        // Code 0 sets all sixteen characters to 1. Codes 1, 2, 3, 5, 7 and 8 each set exactly one
        // character, moving right in that order: 1 sets the first, 5 the fourth and 8 the sixth.
        // Example: contentType2String(7) returns "0000100000000000".
        switch (contentType) {
            case 0:
                contentTypeExpandString = "1111111111111111";
                break;
            case 1:
                contentTypeExpandString = "1000000000000000";
                break;
            case 2:
                contentTypeExpandString = "0100000000000000";
                break;
            case 3:
                contentTypeExpandString = "0010000000000000";
                break;
            case 5:
                contentTypeExpandString = "0001000000000000";
                break;
            case 7:
                contentTypeExpandString = "0000100000000000";
                break;
            case 8:
                contentTypeExpandString = "0000010000000000";
                break;
        }

        return contentTypeExpandString;
    }
}
