/*
 * Declares the schema and data-access contract for the album file cache table: its CREATE
 * statements, column names, column projections, share, order and content-type codes, and the query
 * and update operations an implementation must provide. DBAlbumHelper runs CREATE_TABLE and then
 * the two index statements when the database is created. Implementations read and write rows
 * through the Column names. Callers supply ordering and document-filter choices through the two
 * observer interfaces and their setters.
 */
package com.chinamobile.mcloud.client.logic.newalbum.db;

import android.provider.BaseColumns;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.model.CloudFileTokenBean;

import java.util.List;

/**
 * Constants declared in this interface are implicitly public static final, so the int codes below
 * are compile-time constants shared by every implementation.
 */
public interface IAlbumNewDao {

    //云盘目录数据库名
    String TABLE_NAME = "albumnewinfo";
    /**
     * Indexes fileID so lookups of a single row by cloud file ID avoid a full table scan.
     */
    String CREATE_FILE_INDEX = "CREATE INDEX idx_cloudfileinfo_fileid ON " + TABLE_NAME + " (fileID)";
    /**
     * Indexes parentCatalogID so that listing or counting the children of one folder stays fast as
     * the cache grows.
     */
    String CREATE_FOLDER_INDEX = "CREATE INDEX idx_cloudfileinfo_folderid ON " + TABLE_NAME + " (parentCatalogID)";
    //创建数据库


    String CREATE_TABLE = "create table " +
            TABLE_NAME +//表名字
            "(" +
            "_id INTEGER primary key autoincrement," +//id
            "parentCatalogID text," +//父目录ID
            "fileID text," + //文件id
            "name text," +//文件名字
            "updateTime integer," +//最后一次修改时间
            "size integer," +//大小
            "bigthumbnailURL text," +//大图下载地址
            "thumbnailURL text," +//小图下载地址
            "digest text," +//文件摘要
            "localPath text," +//本地路径
            "isFileFlag text," +//是否是文件 0是文件 1是文件夹
            "totalNum integer," +//目录下子文件数
            "isfixeddir integer," +//是否固定目录
            "etag integer," +//文件夹更新的标记
            "etagchngflag text," +//手动改变文件夹的标记
            "isshared text," +//是否共享过
            "contenttype integer," + //文件类型
            "nameOrderKey text," +  //文件拼音首字母拼接的key值
            "syncToken integer," + //同步当前syncToken（文件夹使用整数）
            "shareType integer," +//文件和照片是否分享
            "presentHURL text," +
            "presentLURL text," +
            "presentURL text," +
            "transferstate integer," + //传输状态 1 未传输 2 我的最爱
            "getDiskUpdateTime integer," + //getDisk检查修改时间
            "createTime text," + //创建时间
            "safestate integer,"+ //保险状态
            "snapshotToken integer,"+//快照token
            "getDiskNodesCount integer default -1" + ")";//参考getDisk中返回的nodesCount

    /**
     * Projection of 25 columns; it leaves out _id, nameOrderKey, syncToken and snapshotToken, so a
     * query using only this array cannot read those four values back.
     */
    String[] ALL_COLUMNS = new String[]{Column.PARENT_CATALOG_ID, Column.FILE_ID, Column.NAME,
            Column.UPDATE_TIME, Column.SIZE, Column.BIG_THUMBNAIL_URL,
            Column.THUMBNAIL_URL, Column.DIGEST, Column.LOCAL_PATH,
            Column.IS_FILE_FLAG, Column.TOTAL_NUM, Column.ETAG,
            Column.ETAG_CHANGE_FLAG, Column.CONTENT_TYPE,Column.FIXED_DIR,
            Column.ISSHARED, Column.SHARETYPE, Column.PRESENTHURL,
            Column.PRESENTLURL, Column.PRESENTURL,
            Column.TRANSFERSTATE, Column.CREATE_TIME, Column.GETDISK_UPDATE_TIME,
            Column.GETDISK_NODES_COUNT ,Column.SAFESTATE};


    /**
     * Narrow projection of the ID and the file/folder flag (0 is a file, 1 is a folder), enough to
     * tell which rows are folders without loading full rows.
     */
    String[] FILE_COLUMNS = new String[]{Column.FILE_ID, Column.IS_FILE_FLAG};



    /**
     * Callback that hands the DAO the current document filter as a string; it is registered
     * through setDocumentFilterTypeObserver.
     */
    public interface DocumentFilterTypeObserver {
        String filterType();
    }

    /**
     * Callback that the DAO can ask for the current sort order; it is registered through
     * setFileManagerOrderObserver.
     */
    public interface FileManagerOrderObserver {
        /**
         * 获得云盘文件排序方式
         *
         * @return 文件排序方式
         */
        int getOrder();
    }




    /**
     * Extending BaseColumns makes Column._ID resolve to "_id", the autoincrement key that
     * CREATE_TABLE declares and that is absent from ALL_COLUMNS.
     */
    public interface Column extends BaseColumns {
        /**
         * 父目录ID
         */
        String PARENT_CATALOG_ID = "parentCatalogID";

        /**
         * 文件id
         */
        String FILE_ID = "fileID";

        /**
         * 文件名字
         */
        String NAME = "name";

        /**
         * 最后一次修改时间
         */
        String UPDATE_TIME = "updateTime";

        /**
         * 大小
         */
        String SIZE = "size";

        /**
         * 大图下载地址
         */
        String BIG_THUMBNAIL_URL = "bigthumbnailURL";

        /**
         * 小图下载地址
         */
        String THUMBNAIL_URL = "thumbnailURL";

        /**
         * 文件摘要
         */
        String DIGEST = "digest";

        /**
         * 本地路径
         */
        String LOCAL_PATH = "localPath";

        /**
         * 是否是文件 0是文件 1是文件夹
         */
        String IS_FILE_FLAG = "isFileFlag";

        /**
         * 目录下子文件数
         */
        String TOTAL_NUM = "totalNum";

        /**
         * 是否固定目录
         */
        String FIXED_DIR = "isfixeddir";


        /**
         * 文件夹更新的标记
         */
        String ETAG = "etag";

        /**
         * 手动改变文件夹的标记
         */
        String ETAG_CHANGE_FLAG = "etagchngflag";

        /**
         * 是否共享过
         */
        String ISSHARED = "isshared";

        /**
         * Stored as an integer column; the CONTENT_TYPE_* codes declared below are int values of
         * the same kind.
         */
        String CONTENT_TYPE = "contenttype"; //文件类型

        //其他列名字可以使用android:SQLiteOpenHelper 的_id

        String NAME_ORDER_KEY = "nameOrderKey"; //文件拼音首字母拼接的key值

        /**
         * The table declares syncToken as an integer, while the folder token APIs below
         * (getTokenByCatalogId, updateCatalogToken) exchange a CloudFileTokenBean rather than a
         * raw number.
         */
        String SYNTOKEN = "syncToken";//当同步当前syncToken

        /**
         * The share codes declared below run from 0 to 3; LINK_AND_POINT_SHARE (3) equals
         * LINK_SHARE (1) combined with POINT_SHARE (2).
         */
        String SHARETYPE = "shareType"; //文件和照片是否分享

        String PRESENTHURL = "presentHURL";
        String PRESENTLURL = "presentLURL";
        String PRESENTURL = "presentURL";

        String TRANSFERSTATE = "transferstate"; //传输状态 1 未传输 2 我的最爱

        String GETDISK_UPDATE_TIME = "getDiskUpdateTime"; //getDisk检查修改时间

        /**
         * CREATE_TABLE gives this column a default of -1, so a row that never had its count
         * written reads -1, which keeps it apart from a folder whose recorded count is 0.
         */
        String GETDISK_NODES_COUNT = "getDiskNodesCount"; //getDisk中返回的nodesCount

        String CREATE_TIME = "createTime"; //创建时间

        /**
         * Declared as an integer column and included in ALL_COLUMNS, unlike SNAPSHOTTOKEN below.
         */
        String SAFESTATE = "safestate"; //保险状态

        String SNAPSHOTTOKEN = "snapshotToken"; //快照token

    }

    /**
     * 未被分享的文件
     */
    public int NO_SHARE = 0;

    /**
     * 链接分享
     */
    public int LINK_SHARE = 1;
    /**
     * 点对点分享
     */
    public int POINT_SHARE = 2;
    /**
     * 链接、点对点 都有分享
     */
    public int LINK_AND_POINT_SHARE = 3;


    /**
     * 文件按修改时间降序排列
     */
    public int ORDER_BY_TIME_DESC = 10;

    /**
     * 文件按修改时间升序排列
     */
    public int ORDER_BY_TIME = 0;

    /**
     * 文件按大小升序排列
     */
    public int ORDER_BY_SIZE = 1;

    /**
     * 文件按文件名升序排列
     */
    public int ORDER_BY_NAME = 2;

    /**
     * 文件按文件名降序排列
     */
    public int ORDER_BY_NAME_DESC = 12;

    /**
     * Content-type codes are not contiguous (4 and 6 to 11 are absent here), so treat them as
     * discrete values, not a range; 13 stands for image and video together, apart from 1 and 3.
     */
    public int CONTENT_TYPE_ALL = 0; //所有类型
    public int CONTENT_TYPE_IMAGE = 1; //图片
    public int CONTENT_TYPE_MUSIC = 2; //音频
    public int CONTENT_TYPE_VIDEO = 3; //视频
    public int CONTENT_TYPE_DOCUMENT = 5; //文件
    public int CONTENT_TYPE_SOFTWARE = 12;  //软件
    public int CONTENT_TYPE_IMAGE_AND_VIDEO = 13; //图片和视频
    public int CONTENT_TYPE_OTHERS = 14; //其他

    /**
     * 保存一条云文件
     */
    void saveCloudFileInfo(CloudFileInfoModel model);

    /**
     * 批量保存云文件
     */
    boolean saveCloudFileInfos(List<CloudFileInfoModel> list);

    /**
     * 目录下父文件夹信息
     */
    CloudFileInfoModel getParentCatalogInfo(String id);

    /**
     * 获得同级列表的父子路径
     *
     * @param startFileInfo:开始文件夹
     * @return 父文件夹、上级父文件夹、上上级父文件夹集合.....list（数量获到根文件夹）,不包括其本身
     */
    List<CloudFileInfoModel> getAllParentInfo(CloudFileInfoModel startFileInfo);

    /**
     * 根据FileID获得云文件信息
     * <p>
     * <p>
     * FileID 云端文件ID
     *
     * @return 云文件信息
     */
    CloudFileInfoModel getCloudFileInfoById(String fileID);

    /**
     * 获取根据文件的某种类型获取文件
     * <p>
     * <p>
     * catalogId 父目录ID
     * indexPage 请求的页码
     * indexSize 一页显示的数量
     */
    List<CloudFileInfoModel> getCloudFileInfos(String catalogId, int indexPage, int indexSize, int contentType, int order);

    /**
     * 获取云文件的数量
     *
     * @param contentType
     * @return
     */
    int getCloudFileCount(String ownerMSISDN, int contentType);

    /**
     * 查询指定父目录下的文件总数(包括文件夹)
     */
    public int getCloudFileCountByDir(String ownerMSISDN, int type);

    /**
     * 目录下文件夹信息
     *
     * @param CatalogId 父目录ID
     * @return
     */
    List<CloudFileInfoModel> getCatalogList(String CatalogId, int order);

    /**
     * 目录下文件夹信息 分页
     *
     * @param CatalogId 父目录ID
     * @return
     */
    List<CloudFileInfoModel> getCatalogList(String CatalogId, int order, int start, int end);

    /**
     * 目录下文件夹数量
     */
    int getCatalogCount(String CatalogId);

    /**
     * 删除一条以及以下所有文件文件信息
     *
     * @param fileID   :需要删除的文件或文件夹的ID
     * @param isFolder :是否为文件夹
     */
    void deleteCloudFileInfo(String fileID, boolean isFolder);

  /**
     * 更新此文件的上级目录ID
     * @param filesId
     */
	boolean updateParentId(List<String> filesId, String parentCatalogId);

    /**
     * 更新所有token（用于使原有数据token无效或用于clearToken）
     *
     * @param token
     */
   void updateAllSyncToken(long token);

    /**
     * 更新分享类型
     */
	void updateShareType(String[] fileID, int shareType);

    /**
     * 作废处理
     */
	void stopSaveData();
    
    /**
     * Takes only a catalog ID, with no content-type or owner argument, unlike getCloudFileCount
     * and getCloudFileCountByDir.
     */
    int getCountByCatalogId(String catalogId);

    /**
     * 获取过滤后的文件列表
     */
	List<CloudFileInfoModel> getCloudFileInfosByDir(String catalogId,
													int contentType, int indexPage, int indexSize, int order);



    /**
     * 设置 云盘文件管理排序规则回调
     *
     * @param fileManagerOrderObserver
     *
     */
    void setFileManagerOrderObserver(FileManagerOrderObserver fileManagerOrderObserver);
    /**
     * 设置 文件过滤回调
     *
     * @param documentFilterTypeObserver
     *
     */
    void setDocumentFilterTypeObserver(DocumentFilterTypeObserver documentFilterTypeObserver);

    /**
     * 更新文件名字
     *
     * @param ID
     * @param name
     */
	void updateName(String ID, String name);

	/**
	 * 查询指定的名字有没有出现过
	 * @param name
	 * @return
	 */
	List<CloudFileInfoModel> getCloudFileInfosByFileName(String name);

	/**
	 * 获取一个token
	 * @param catalogId
	 */
	CloudFileTokenBean getTokenByCatalogId(String catalogId);

	/**
	 * 更新某个目录下的syncToken
	 * @param cid
	 * @param tokenBean
	 */
	void updateCatalogToken(String cid, CloudFileTokenBean tokenBean);

	/**
	 * 删除数据库信息
	 *
	 * @param fileIDs
	 * @param folderIDs
	 */
	boolean deleteCloudFileInfos(String[] fileIDs, String[] folderIDs);

	/**
	 * 获得云文件集合信息
	 *
	 * @param fileIDs
	 */
	List<CloudFileInfoModel> getCloudFileInfosByCatalogId(String fileIDs);

	/**
	 * Narrows the count to one content type within the given source catalog, unlike
	 * getCountByCatalogId.
	 */
	int getFileCountByType(String sourceCatalogID, int contentType);

	/**
	 * Takes selectAll and fileOnly as int arguments next to the catalog and order, and returns a
	 * single row, not a list.
	 */
	CloudFileInfoModel getCloudFileByIndex(String catalogId, int selectAll, int order, int fileOnly);

	long getGetDiskTime(String id);

	void insertOrUpdateGetDiskInfo(String parentCatalogId, int nodesCount);

	int getGetDiskNodesCount(String catalogId);

	/**
	 * Takes no table name, unlike IAlbumNewLogic.clearTableDatas.
	 */
	void clearTableData();

	boolean isCloudFileInfoExite(String cid);


	/**
	 * Pages by indexPage and indexSize with no catalog, content type or order argument, unlike
	 * getCloudFileInfos.
	 */
	List<CloudFileInfoModel> getCloudFileByIdenx(int indexPage, int indexSize);
}
