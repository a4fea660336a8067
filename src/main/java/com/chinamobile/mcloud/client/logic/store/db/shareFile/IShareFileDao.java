/*
 * Declares the schema and data-access contract for shared files. There are three tables: received
 * shares, sent shares and per-file read flags. For each, the file gives create statements, column
 * names and read projections, followed by paging, counting, saving, deleting and read-mark
 * operations. The received and sent tables use one column set, the sent one adding a recipient
 * column. ShareFileColumn strings equal the ShareCatalogColumn ones, which lets ShareCatalogDao
 * query the received table with its own projection and mapper.
 */
package com.chinamobile.mcloud.client.logic.store.db.shareFile;

import android.provider.BaseColumns;
import android.support.annotation.Nullable;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;

import java.util.List;

public interface IShareFileDao {

    /**
     * ShareCatalogDao reads this table directly when its own cache has no rows for a share parent.
     */
    String RECEIVE_SHARE_FILE_TABLE_NAME = "sharefileinfo";

    /**
     * Holds every sharecatalog column under the same names, plus share metadata: object id,
     * sharer, share time, first-share flag, the three present URLs, transfer state and safe state.
     */
    String CTEATE_TABLE_SHAREFILE = "create table " + RECEIVE_SHARE_FILE_TABLE_NAME
            + "("
            + ShareFileColumn._ID + " INTEGER primary key autoincrement" + ","
            + ShareFileColumn.OBJID + " text" + ","
            + ShareFileColumn.SHARER + " text" + ","
            + ShareFileColumn.PARENT_CATALOG_ID + " text" + ","
            + ShareFileColumn.SHARE_PARENT_CATALOG_ID + " text" + ","
            + ShareFileColumn.FILE_ID + " text" + ","
            + ShareFileColumn.SHARE_TIME + " integer" + ","
            + ShareFileColumn.NAME + " text" + ","
            + ShareFileColumn.UPDATE_TIME + " integer" + ","
            + ShareFileColumn.SIZE + " integer" + ","
            + ShareFileColumn.BIG_THUMBNAIL_URL + " text" + ","
            + ShareFileColumn.THUMBNAIL_URL + " text" + ","
            + ShareFileColumn.DIGEST + " text" + ","
            + ShareFileColumn.LOCAL_PATH + " text" + ","
            + ShareFileColumn.IS_FILE_FLAG + " text" + ","
            + ShareFileColumn.TOTAL_NUM + " integer" + ","
            + ShareFileColumn.FIXED_DIR + " integer" + ","
            + ShareFileColumn.ETAG + " integer" + ","
            + ShareFileColumn.ETAG_CHANGE_FLAG + " text" + ","
            + ShareFileColumn.ISSHARED + " text" + ","
            + ShareFileColumn.CONTENT_TYPE + " integer" + ","
            + ShareFileColumn.IS_FIRST_SHARE + " text" + ","
            + ShareFileColumn.SHARETYPE + " integer" + ","
            + ShareFileColumn.PRESENTHURL + " text" + ","
            + ShareFileColumn.PRESENTLURL + " text" + ","
            + ShareFileColumn.PRESENTURL + " text" + ","
            + ShareFileColumn.TRANSFERSTATE + " integer" + ","
            + ShareFileColumn.ROLE + " integer" + ","
            + ShareFileColumn.PATH + " text" + ","
            + ShareFileColumn.SAFESTATE + " integer"
            + ")";
    /**
     * The sent share file table's create statement that follows matches the received one, except
     * for the extra SHARE_TO column after SHARER.
     */
    String SENT_SHARE_FILE_TABLE_NAME = "sent_share_file";
    String CTEATE_TABLE_SENT_SHARE_FILE = "create table " + SENT_SHARE_FILE_TABLE_NAME
            + "("
            + ShareFileColumn._ID + " INTEGER primary key autoincrement" + ","
            + ShareFileColumn.OBJID + " text" + ","
            + ShareFileColumn.SHARER + " text" + ","
            + ShareFileColumn.SHARE_TO + " text" + ","
            + ShareFileColumn.PARENT_CATALOG_ID + " text" + ","
            + ShareFileColumn.SHARE_PARENT_CATALOG_ID + " text" + ","
            + ShareFileColumn.FILE_ID + " text" + ","
            + ShareFileColumn.SHARE_TIME + " integer" + ","
            + ShareFileColumn.NAME + " text" + ","
            + ShareFileColumn.UPDATE_TIME + " integer" + ","
            + ShareFileColumn.SIZE + " integer" + ","
            + ShareFileColumn.BIG_THUMBNAIL_URL + " text" + ","
            + ShareFileColumn.THUMBNAIL_URL + " text" + ","
            + ShareFileColumn.DIGEST + " text" + ","
            + ShareFileColumn.LOCAL_PATH + " text" + ","
            + ShareFileColumn.IS_FILE_FLAG + " text" + ","
            + ShareFileColumn.TOTAL_NUM + " integer" + ","
            + ShareFileColumn.FIXED_DIR + " integer" + ","
            + ShareFileColumn.ETAG + " integer" + ","
            + ShareFileColumn.ETAG_CHANGE_FLAG + " text" + ","
            + ShareFileColumn.ISSHARED + " text" + ","
            + ShareFileColumn.CONTENT_TYPE + " integer" + ","
            + ShareFileColumn.IS_FIRST_SHARE + " text" + ","
            + ShareFileColumn.SHARETYPE + " integer" + ","
            + ShareFileColumn.PRESENTHURL + " text" + ","
            + ShareFileColumn.PRESENTLURL + " text" + ","
            + ShareFileColumn.PRESENTURL + " text" + ","
            + ShareFileColumn.TRANSFERSTATE + " integer" + ","
            + ShareFileColumn.ROLE + " integer" + ","
            + ShareFileColumn.PATH + " text" + ","
            + ShareFileColumn.SAFESTATE + " integer"
            + ")";
    /**
     * Read flags live in a table of their own, keyed by file id, so marks exist separately from
     * the share file rows.
     */
    String SHAREFILE_READ_FLAG_TABLE_NAME = "readflaginfo";
    /**
     * All three columns are text, so IS_READ and IS_FIRST_SHARE are compared as strings.
     */
    String CREATE_TABLE_READFLAG = "create table " + SHAREFILE_READ_FLAG_TABLE_NAME
            + "("
            + ReadFlagColumn._ID + " INTEGER primary key autoincrement" + ","
            + ReadFlagColumn.FILE_ID + " text" + ","
            + ReadFlagColumn.IS_FIRST_SHARE + " text" + ","
            + ReadFlagColumn.IS_READ + " text"
            + ")";

    /**
     * Projection for the received table. It omits _ID, SHARE_PARENT_CATALOG_ID and IS_FIRST_SHARE,
     * so those can be filtered on but not read back through it.
     */
    String[] ALL_COLUMNS_SHAREFILE = new String[] {
            ShareFileColumn.OBJID,
            ShareFileColumn.SHARER,
            ShareFileColumn.PARENT_CATALOG_ID,
            ShareFileColumn.SHARE_TIME,
            ShareFileColumn.FILE_ID,
            ShareFileColumn.NAME,
            ShareFileColumn.UPDATE_TIME,
            ShareFileColumn.SIZE,
            ShareFileColumn.BIG_THUMBNAIL_URL,
            ShareFileColumn.THUMBNAIL_URL,
            ShareFileColumn.DIGEST,
            ShareFileColumn.LOCAL_PATH,
            ShareFileColumn.IS_FILE_FLAG,
            ShareFileColumn.TOTAL_NUM,
            ShareFileColumn.ETAG,
            ShareFileColumn.ETAG_CHANGE_FLAG,
            ShareFileColumn.CONTENT_TYPE,
            ShareFileColumn.FIXED_DIR,
            ShareFileColumn.ISSHARED,
            ShareFileColumn.SHARETYPE,
            ShareFileColumn.PRESENTHURL,
            ShareFileColumn.PRESENTLURL,
            ShareFileColumn.PRESENTURL,
            ShareFileColumn.TRANSFERSTATE,
            ShareFileColumn.ROLE,
            ShareFileColumn.PATH,
            ShareFileColumn.SAFESTATE
    };

    /**
     * The same projection as ALL_COLUMNS_SHAREFILE, plus SHARE_TO. It suits only the sent table,
     * since the received table has no SHARE_TO column.
     */
    String[] ALL_COLUMNS_SENT_SHAREFILE = new String[] {
            ShareFileColumn.OBJID,
            ShareFileColumn.SHARER,
            ShareFileColumn.SHARE_TO,
            ShareFileColumn.PARENT_CATALOG_ID,
            ShareFileColumn.FILE_ID,
            ShareFileColumn.NAME,
            ShareFileColumn.SHARE_TIME,
            ShareFileColumn.UPDATE_TIME,
            ShareFileColumn.SIZE,
            ShareFileColumn.BIG_THUMBNAIL_URL,
            ShareFileColumn.THUMBNAIL_URL,
            ShareFileColumn.DIGEST,
            ShareFileColumn.LOCAL_PATH,
            ShareFileColumn.IS_FILE_FLAG,
            ShareFileColumn.TOTAL_NUM,
            ShareFileColumn.ETAG,
            ShareFileColumn.ETAG_CHANGE_FLAG,
            ShareFileColumn.CONTENT_TYPE,
            ShareFileColumn.FIXED_DIR,
            ShareFileColumn.ISSHARED,
            ShareFileColumn.SHARETYPE,
            ShareFileColumn.PRESENTHURL,
            ShareFileColumn.PRESENTLURL,
            ShareFileColumn.PRESENTURL,
            ShareFileColumn.TRANSFERSTATE,
            ShareFileColumn.ROLE,
            ShareFileColumn.PATH,
            ShareFileColumn.SAFESTATE
    };

    /**
     * Like ALL_COLUMNS_SHAREFILE but without OBJID and SHARER. It carries the file fields a
     * CloudFileInfoModel holds, while the share metadata columns are left out.
     */
    String[] ALL_COLUMNS_SHARECACO = new String[] {
            ShareFileColumn.PARENT_CATALOG_ID,
            ShareFileColumn.FILE_ID,
            ShareFileColumn.NAME,
            ShareFileColumn.SHARE_TIME,
            ShareFileColumn.UPDATE_TIME,
            ShareFileColumn.SIZE,
            ShareFileColumn.BIG_THUMBNAIL_URL,
            ShareFileColumn.THUMBNAIL_URL,
            ShareFileColumn.DIGEST,
            ShareFileColumn.LOCAL_PATH,
            ShareFileColumn.IS_FILE_FLAG,
            ShareFileColumn.TOTAL_NUM,
            ShareFileColumn.ETAG,
            ShareFileColumn.ETAG_CHANGE_FLAG,
            ShareFileColumn.CONTENT_TYPE,
            ShareFileColumn.FIXED_DIR,
            ShareFileColumn.ISSHARED,
            ShareFileColumn.SHARETYPE,
            ShareFileColumn.PRESENTHURL,
            ShareFileColumn.PRESENTLURL,
            ShareFileColumn.PRESENTURL,
            ShareFileColumn.TRANSFERSTATE,
            ShareFileColumn.ROLE,
            ShareFileColumn.PATH,
            ShareFileColumn.SAFESTATE
    };

    /**
     * Only the read state is projected, because lookups already select by file id.
     */
    String[] READFLAG_COLUMNS = new String[] {
            ReadFlagColumn.IS_READ
    };

    /**
     * One set of column names serves both the received and the sent tables. SHARE_TO exists only
     * in the sent one.
     */
    public interface ShareFileColumn extends BaseColumns {
        String OBJID = "objId";
        String SHARER = "sharer";
        String SHARE_TO = "share_to";
        String PARENT_CATALOG_ID = "parentCatalogID";
        String SHARE_PARENT_CATALOG_ID = "shareparentCatalogID";
        String FILE_ID = "fileID";
        String SHARE_TIME = "shareTime";
        String NAME = "name";
        String UPDATE_TIME = "updateTime";
        String SIZE = "size";
        String BIG_THUMBNAIL_URL = "bigthumbnailURL";
        String THUMBNAIL_URL = "thumbnailURL";
        String DIGEST = "digest";
        String LOCAL_PATH = "localPath";
        /**
         * Rows read through ShareCatalogDao's mapper treat "0" as a folder.
         */
        String IS_FILE_FLAG = "isFileFlag";
        String TOTAL_NUM = "totalNum";
        String FIXED_DIR = "isfixeddir";
        String ETAG = "etag";
        String ETAG_CHANGE_FLAG = "etagchngflag";
        String ISSHARED = "isshared";
        String CONTENT_TYPE = "contenttype";
        /**
         * Stored as text. ShareCatalogDao's fallback query selects rows where this is "0".
         */
        String IS_FIRST_SHARE = "isfirstshare";
        String SHARETYPE = "shareType";
        String PRESENTHURL = "presentHURL";
        String PRESENTLURL = "presentLURL";
        String PRESENTURL = "presentURL";
        String TRANSFERSTATE = "transferstate";
        String ROLE = "role";
        String PATH = "path";
        String SAFESTATE = "safestate";
    }

    /**
     * FILE_ID and IS_FIRST_SHARE use the same strings as in ShareFileColumn, so the names line up
     * across the tables.
     */
    public interface ReadFlagColumn extends BaseColumns {
        String FILE_ID = "fileID";
        String IS_FIRST_SHARE = "isfirstshare";
        String IS_READ = "isread";
    }

    /**
     * Returns ShareFileInfo wrappers, which keep the object id alongside the file model, unlike
     * the CaCo queries that return bare models.
     */
    List<ShareFileInfo> getShareFileInfos(int pageNumber, int pageSize, int shareType);

    List<ShareFileInfo> getOfficialFileInfos(int pageNumber, int pageSize);

    List<CloudFileInfoModel> getCaCoFileInfos(int pageNumber, int pageSize, String shareParentCatalogID);

    /**
     * Pages like getCaCoFileInfos, with an extra timeline string argument.
     */
    List<CloudFileInfoModel> getCaCoFileInfosByTimeline(int pageNumber, int pageSize, String shareParentCatalogID, String timeline);

    int getShareFileCount(int shareType);

    int getOfficailShareCount();

    int getCaCoFileCount(String shareParentCatalogID);

    /**
     * Overload that narrows the count by parentCatalogID as well as the share parent id.
     */
    int getCaCoFileCount(String shareParentCatalogID,String parentCatalogID);

    long getLastUpdateTime();

    /**
     * The overload without shareType takes only the list and the refresh flag.
     */
    void saveShareFileInfos(List<ShareFileInfo> listInfo, int shareType, boolean isRefresh);

    void saveShareFileInfos(List<ShareFileInfo> listInfo, boolean isRefresh);

    void saveOffShareFileInfos(List<ShareFileInfo> listInfo, boolean isRefresh);

    /**
     * Saves CaCo entries under the given share parent id, with isRefresh passed alongside as in
     * the other save methods.
     */
    void saveShareCaCoInfos(List<CloudFileInfoModel> listInfo, boolean isRefresh, String shareParentCatalogID);

    /**
     * 保存共享文件信息
     */
    void saveCloudFileInfo(CloudFileInfoModel fileInfo, String shareParentCatalogID);

    /**
     * Takes no share parent id, unlike IShareCatalogDao's method of the same name.
     */
    List<CloudFileInfoModel> getShareCatalogs();

    CloudFileInfoModel getOfficailShareFileCatalog();


    Boolean isExist();

    CloudFileInfoModel getCloudFileInfoById(String fileId);

    void deleteOfficailFile();


    /**
     * 查询已分享的文件
     * @param pageNumber
     *        页码
     * @param pageSize
     *        每页个数
     */
    @Nullable
    FilesCloud getSentShareFileInfoList(int pageNumber, int pageSize);


    /**
     * Conditions arrive as separate column and value arrays, not as a prepared selection string.
     */
    void deleteCaCoFileInfo(String[] whereColumns, String[] whereValues);

    void deleteShareFileInfo(String[] whereColumns, String[] whereValues);

    /**
     * 保存已分享的文件
     *
     * @param shareFileInfos 已分享文件
     * @param isRefresh      是否刷新
     */
    void saveSentShareFileInfoList(List<ShareFileInfo> shareFileInfos, boolean isRefresh);

    /**
     * 标记文件已读
     */
    void markReadFlag(String fileID);

    /**
     * Takes the same column and value array form as the delete methods.
     */
    void markReadFlag(String[] whereColumns, String[] whereValues);

    boolean isRead(String fileId);

    /**
     * Takes a single file id, the same key the read flag table stores.
     */
    void deleteMark(String fileId);
}
