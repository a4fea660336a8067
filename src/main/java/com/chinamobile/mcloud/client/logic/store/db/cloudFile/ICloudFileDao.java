/*
 * Defines the cloudfileinfo table: its DDL, two indexes, the column names and the projections. It
 * also holds the numeric codes callers pass for sort order, view mode, content-type filter and
 * share kind, and the DAO contract for saving, querying, renaming, moving and deleting cloud file
 * and folder records by catalog. The index statements and projections are built from the Column
 * constants, so renaming a column means changing CREATE_TABLE and Column together. Two nested
 * callback types let a caller supply the current sort order and document filter through the
 * matching setter methods.
 */
package com.chinamobile.mcloud.client.logic.store.db.cloudFile;

import android.provider.BaseColumns;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.model.CloudFileTokenBean;

import java.util.List;

public interface ICloudFileDao {
    String TABLE_NAME = "cloudfileinfo";
    /**
     * getDiskNodesCount is the only column with a default, -1, so a row inserted without it reads
     * -1 rather than null. isFileFlag, isshared and createTime are declared text. The ALL_COLUMNS
     * projection below leaves out _id, nameOrderKey, syncToken and snapshotToken, so a cursor
     * built from it has none of those four columns.
     */
    String CREATE_TABLE = "create table cloudfileinfo(_id INTEGER primary key autoincrement,parentCatalogID text,fileID text,name " +
            "text,updateTime " +
            "integer,size integer,bigthumbnailURL text,thumbnailURL text,digest text,localPath text,isFileFlag text,totalNum " +
            "integer,isfixeddir integer,etag integer,etagchngflag text,isshared text,contenttype " +
            "integer,nameOrderKey text,syncToken integer,shareType integer,presentHURL text,presentLURL text,presentURL " +
            "text,transferstate integer,getDiskUpdateTime integer,"
            + "safestate integer,snapshotToken integer,getDiskNodesCount integer default -1,uploadTime integer,collectionFlag " +
            "integer,createTime text)";
    /**
     * The index on fileID serves single-record lookups by ID, and the next one serves filtering by
     * parentCatalogID, so neither has to scan the whole table.
     */
    String CREATE_FILE_INDEX = "CREATE INDEX idx_cloudfileinfo_fileid ON " + TABLE_NAME + " (" + Column.FILE_ID + ")";
    String CREATE_FOLDER_INDEX = "CREATE INDEX idx_cloudfileinfo_folderid ON " + TABLE_NAME + " (" + Column.PARENT_CATALOG_ID +
            ")";

    /**
     * 获取所有的字段
     */
    String[] ALL_COLUMNS = { Column.PARENT_CATALOG_ID, Column.FILE_ID, Column.NAME, Column.UPDATE_TIME, Column.SIZE, Column.BIG_THUMBNAIL_URL, Column
            .THUMBNAIL_URL, Column.DIGEST, Column.LOCAL_PATH, Column.IS_FILE_FLAG, Column.TOTAL_NUM, Column.ETAG, Column.ETAG_CHANGE_FLAG,
            Column.CONTENT_TYPE, Column.FIXED_DIR, Column.ISSHARED, Column.SHARETYPE,
            Column.PRESENTHURL, Column.PRESENTLURL, Column.PRESENTURL, Column.TRANSFERSTATE, Column.GETDISK_UPDATE_TIME, Column
            .GETDISK_NODES_COUNT, Column.SAFESTATE, Column.COLLECTIONFLAG, Column.UPLOAD_TIME,Column.CREATE_TIME};
    //获取ID的列
    String[] FILE_COLUMNS = new String[]{Column.FILE_ID, Column.IS_FILE_FLAG, Column.PARENT_CATALOG_ID};
    /**
     * 文件管理按什么排序
     */
    int ORDER_BY_TIME = 0;//按时间
    /**
     * Descending codes are the ascending code plus 10 (time 0 becomes 10, name 2 becomes 12); size
     * has no descending code.
     */
    int ORDER_BY_SIZE = 1;//按大小
    int ORDER_BY_NAME = 2;//按名称
    int ORDER_BY_TIME_DESC = 10;//按时间 倒序
    int ORDER_BY_NAME_DESC = 12;//按名称 倒序
    /**
     * View modes for the four-argument getCatalogList, which takes viewMode alongside filterType
     * and order.
     */
    int VIEW_MODE_LIST = 0;
    int VIEW_MODE_THUMBNAIL = 1;
    /**
     * 查询条件
     */
    int CONTENT_TYPE_DOCUMENT = 0x5;//文档
    /**
     * Content-type codes, one per category; 0xD is a separate code for images and videos together,
     * not the sum of the image and video codes.
     */
    int CONTENT_TYPE_IMAGE = 0x1;//图片
    int CONTENT_TYPE_MUSIC = 0x2;//音频
    int CONTENT_TYPE_VIDEO = 0x3;//视频
    int CONTENT_TYPE_IMAGE_AND_VIDEO = 0xD;//图片和视频
    int CONTENT_TYPE_OTHERS = 0x4;//其他
    int CONTENT_TYPE_ALL = 0x0;//全部
    int CONTENT_TYPE_SOFTWARE = 0xC;//安装包

    int FILE_BE_CHECKING = 64;
    /**
     * Share kinds used with updateShareType; the combined value 3 equals LINK_SHARE | POINT_SHARE,
     * that is 1 | 2.
     */
    int NO_SHARE = 0;//未分享
    int LINK_SHARE = 1;//链接分享
    int POINT_SHARE = 2;//点对点分享
    int LINK_AND_POINT_SHARE = 3; //既点对点又链接分享

    /**
     * Callback registered through setFileManagerOrderObserver; getOrder returns an int sort code.
     */
    interface FileManagerOrderObserver {
        int getOrder();
    }

    /**
     * Callback registered through setDocumentFilterTypeObserver; unlike the int content-type
     * codes, the filter type it returns is a String.
     */
    interface DocumentFilterTypeObserver {
        /**
         * 过滤类型
         *
         * @return
         */
        String filterType();
    }

    /**
     * 保存个人云文件目录结构至db中
     *
     * @param catalogInfos
     */
    boolean saveCloudFileInfos(List<CloudFileInfoModel> catalogInfos);

    /**
     * 在已有更新线程情况下，提前停止高开销的保存任务
     */
    void stopSaveData();

    /**
     * 获取某目录下的所有文件
     * @param catalogID
     * @return
     */
    List<CloudFileInfoModel> getCloudFileInfos(String catalogID, int offset, int limit, int scope, int filterType);

    /**
     * 获取某目录下的文件和文件夹
     * @param catalogID
     * @return
     */
    List<CloudFileInfoModel> getCloudFileInfosByDir(String catalogID, int offset, int limit, int scope, int filterType);
    /**
     * Counterpart of getCloudFileInfosByDir that takes the same catalog and filter type but no
     * offset, limit or scope.
     */
    int getCloudFileCountByDir(String catalogID,int filterType);
    /**
     * 保存文件目录结构至db中
     *
     * @param catalogInfo
     */
    void saveCloudFileInfo(CloudFileInfoModel catalogInfo);

    /**
     * 更新分享状态
     *
     * @param shareType
     */
    void updateShareType(String[] contentIds,int shareType);

    /**
     * 查询某目录下所有的文件文件夹
     *
     * @param path
     */
    List<CloudFileInfoModel> getCloudFileInfosByCatalogId(String path);

    /**
     * 查询某目录下所有文件夹个数
     *
     * @param path
     * @return
     */
    int getCountByCatalogId(String path);

    /**
     * 根据目录的内容id获取目录的token
     *
     * @param catalogContentId 目录内容id
     * @return
     */
    CloudFileTokenBean getTokenByCatalogId(String catalogContentId);

    /**
     * 更新所有的同步标识
     *
     * @param syncToken 同步标识
     */
    void updateAllSyncToken(long syncToken);

    /**
     * 根据目录的内容id更新目录的token
     *
     * @param catalogContentId 目录内容id
     */
    void updateCatalogToken(String catalogContentId, CloudFileTokenBean token);

    /**
     * 根据cataid or fileInfoId获取数据库里保存的个人云文件;构造CloudFileInfoModel类型bean，方便后续取用
     *
     * @param dirId
     * @return
     */
    CloudFileInfoModel getCloudFileInfoById(String dirId);

    /**
     * 根据文件名获取所有数据
     *
     * @param fileName
     * @return
     */
    List<CloudFileInfoModel> getCloudFileInfosByFileName(String fileName);

    /**
     * 根据fileName获取文件夹
     *
     * @param fileName
     * @return
     */
    List<CloudFileInfoModel> getFoldersByFileName(String fileName);

    /**
     * 删除某目录下信息
     *
     * @param catalogID
     */
    void deleteCloudFileInfo(String catalogID, boolean isAll);

    /**
     * 不依赖文件夹，直接删除文件
     *
     * @param contentIds
     */
    boolean deleteCloudFileInfos(String[] contentIds, String[] varchar);

    /**
     * 更新保存名
     *
     * @param newName
     */
    void updateName(String contentId, String newName);

    /**
     * 更新父目录id
     *
     * @param newParentId
     */
    boolean updateParentId(List<String> contentIds, String newParentId);

    /**
     * 通过文件Id判断文件是否存在
     *
     * @param fileId
     * @return
     */
    boolean isCloudFileInfoExite(String fileId);

    /**
     * 设置文件管理中排序回调
     */
    void setFileManagerOrderObserver(FileManagerOrderObserver observer);

    /**
     * 设置文件管理中文档类型过滤回调
     */
    void setDocumentFilterTypeObserver(DocumentFilterTypeObserver observer);

    /**
     * 根据分类查询下属文件信息
     *
     * @return
     */
    CloudFileInfoModel getCloudFileByIndex(String lastCatalogId, int levelOffset, int filterType, int order);

    /**
     * 查询所包含文件信息
     *
     * @return
     */
    List<CloudFileInfoModel> getCatalogList(String lastCatalogId, int filterType, int viewMode, int order);

    /**
     * Overload of getCatalogList without the viewMode and order arguments.
     */
    List<CloudFileInfoModel> getCatalogList(String lastCatalogId, int filterType);
    /**
     * 查询所包含文件数量
     *
     * @return
     */
    int getCatalogCount(String lastCatalogId);

    /**
     * Takes the offset, limit, scope and filter arguments of getCloudFileInfos plus a long
     * descTime.
     */
    List<CloudFileInfoModel> getCloudFileInfosByDate(String dire, int offset, int limit, long descTime, int scope,int filterType);
    /**
     * 根据类型获取文件个数
     */
    int getFileCountByType(String directory, int contentType);

    int getCloudFileCount(String contentIds,int scope);
    /**
     * getGetDiskTime and getGetDiskNodesCount below take the same catalog ID key as this method.
     */
    void insertOrUpdateGetDiskInfo(String catalogId, int getDiskNodesCount);
    long getGetDiskTime(String catalogId);

    /**
     * 根据当前目录，获取层级列表
     *
     * @param model
     * @return
     */
    List<CloudFileInfoModel> getAllParentInfo(CloudFileInfoModel model);

    CloudFileInfoModel getParentCatalogInfo(String folderId);

    int getGetDiskNodesCount(String catalogId);

    /**
     * Extends BaseColumns, so _ID is inherited as _id, the autoincrement key in CREATE_TABLE;
     * every other name here must match a CREATE_TABLE column because the index statements and
     * projections are built from these constants.
     */
    interface Column extends BaseColumns {
        String NAME_ORDER_KEY = "nameOrderKey";//文件名称拼音
        String PARENT_CATALOG_ID = "parentCatalogID";//所在父目录ID
        String FILE_ID = "fileID";//个人云文件ID
        String NAME = "name";//个人云文件或文件夹名称
        String IS_FILE_FLAG = "isFileFlag";
        String UPDATE_TIME = "updateTime";//文件上次更新时间
        String UPLOAD_TIME = "uploadTime";//上传时间
        String ETAG = "etag";//图片版本
        String ETAG_CHANGE_FLAG = "etagchngflag";//图片是否更新了
        String DIGEST = "digest";//文件唯一标识
        String SIZE = "size";//文件大小
        String LOCAL_PATH = "localPath";//本地文件路径(有文件名称)
        String TOTAL_NUM = "totalNum";//文件夹下的总文件个数
        String BIG_THUMBNAIL_URL = "bigthumbnailURL";//大缩略图
        String THUMBNAIL_URL = "thumbnailURL";//小缩略图
        String CONTENT_TYPE = "contenttype";//文件分类
        String FIXED_DIR = "isfixeddir";//文件夹是否固定
        String ISSHARED = "isshared";//目录或文件是否共享
        String SYNTOKEN = "syncToken"; //目录下文件夹和文件信息同步标识
        String SHARETYPE = "shareType";//链接分享类型标识
        String PRESENTHURL = "presentHURL";
        String PRESENTLURL = "presentLURL";
        String PRESENTURL = "presentURL";
        String TRANSFERSTATE = "transferstate";//目录或文件跳转状态
        String GETDISK_UPDATE_TIME = "getDiskUpdateTime";//更新目录下Count的时间
        String GETDISK_NODES_COUNT = "getDiskNodesCount";//保存第一层包含的节点的数量
        String SAFESTATE = "safestate";//数据安全状态
        String SNAPSHOTTOKEN = "snapshotToken";//快照标识
        String COLLECTIONFLAG = "collectionFlag";//收藏标志
        String CREATE_TIME = "createTime";//创建时间
    }
}
