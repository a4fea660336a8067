/*
 * Defines the SQLite schema for a cache of catalog entries grouped by a share parent catalog id:
 * the table name, its create statement, the column names and the read projection, plus the save
 * and load contract that ShareCatalogDao implements. The column name strings are identical to
 * those of the received share file table in IShareFileDao. Because of that, one projection and one
 * row mapper can read either table.
 */
package com.chinamobile.mcloud.client.logic.store.db.shareCatalog;

import android.provider.BaseColumns;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.List;

public interface IShareCatalogDao {

    String SHARE_CATALOG_TABLE_NAME = "sharecatalog";

    /**
     * Flags such as IS_FILE_FLAG, ETAG_CHANGE_FLAG and ISSHARED are stored as text and not as
     * integers, so readers compare against the strings "0" and "1". _ID comes from BaseColumns and
     * is filled in by autoincrement.
     */
    String CREATE_TABLE_SHARECATALOG = "create table " + SHARE_CATALOG_TABLE_NAME
            + "("
            + ShareCatalogColumn._ID + " INTEGER primary key autoincrement" + ","
            + ShareCatalogColumn.PARENT_CATALOG_ID + " text" + ","
            + ShareCatalogColumn.SHARE_PARENT_CATALOG_ID + " text" + ","
            + ShareCatalogColumn.FILE_ID + " text" + ","
            + ShareCatalogColumn.NAME + " text" + ","
            + ShareCatalogColumn.UPDATE_TIME + " integer" + ","
            + ShareCatalogColumn.SIZE + " integer" + ","
            + ShareCatalogColumn.BIG_THUMBNAIL_URL + " text" + ","
            + ShareCatalogColumn.THUMBNAIL_URL + " text" + ","
            + ShareCatalogColumn.DIGEST + " text" + ","
            + ShareCatalogColumn.LOCAL_PATH + " text" + ","
            + ShareCatalogColumn.IS_FILE_FLAG + " text" + ","
            + ShareCatalogColumn.TOTAL_NUM + " integer" + ","
            + ShareCatalogColumn.FIXED_DIR + " integer" + ","
            + ShareCatalogColumn.ETAG + " integer" + ","
            + ShareCatalogColumn.ETAG_CHANGE_FLAG + " text" + ","
            + ShareCatalogColumn.ISSHARED + " text" + ","
            + ShareCatalogColumn.CONTENT_TYPE + " integer" + ","
            + ShareCatalogColumn.SHARETYPE + " integer" + ","
            + ShareCatalogColumn.ROLE + " integer" + ","
            + ShareCatalogColumn.PATH + " text"
            + ")";

    /**
     * The projection leaves out _ID and SHARE_PARENT_CATALOG_ID, so rows read through it cannot
     * report which parent they were saved under. Every name in it also exists in the received
     * share file table, which lets ShareCatalogDao reuse it for its fallback query on that table.
     */
    String[] ALL_COLUMNS_SHARECATALOG = new String[] {
            ShareCatalogColumn.PARENT_CATALOG_ID,
            ShareCatalogColumn.FILE_ID,
            ShareCatalogColumn.NAME,
            ShareCatalogColumn.UPDATE_TIME,
            ShareCatalogColumn.SIZE,
            ShareCatalogColumn.BIG_THUMBNAIL_URL,
            ShareCatalogColumn.THUMBNAIL_URL,
            ShareCatalogColumn.DIGEST,
            ShareCatalogColumn.LOCAL_PATH,
            ShareCatalogColumn.IS_FILE_FLAG,
            ShareCatalogColumn.TOTAL_NUM,
            ShareCatalogColumn.ETAG,
            ShareCatalogColumn.ETAG_CHANGE_FLAG,
            ShareCatalogColumn.CONTENT_TYPE,
            ShareCatalogColumn.FIXED_DIR,
            ShareCatalogColumn.ISSHARED,
            ShareCatalogColumn.SHARETYPE,
            ShareCatalogColumn.ROLE,
            ShareCatalogColumn.PATH
    };

    /**
     * Extends BaseColumns only to inherit the _ID column name used as the primary key.
     */
    public interface ShareCatalogColumn extends BaseColumns {
        String PARENT_CATALOG_ID = "parentCatalogID";
        String SHARE_PARENT_CATALOG_ID = "shareparentCatalogID";
        String FILE_ID = "fileID";
        String NAME = "name";
        String UPDATE_TIME = "updateTime";
        String SIZE = "size";
        String BIG_THUMBNAIL_URL = "bigthumbnailURL";
        String THUMBNAIL_URL = "thumbnailURL";
        String DIGEST = "digest";
        String LOCAL_PATH = "localPath";
        /**
         * In ShareCatalogDao, "0" marks a folder and "1" anything else.
         */
        String IS_FILE_FLAG = "isFileFlag";
        String TOTAL_NUM = "totalNum";
        String FIXED_DIR = "isfixeddir";
        String ETAG = "etag";
        String ETAG_CHANGE_FLAG = "etagchngflag";
        String ISSHARED = "isshared";
        String CONTENT_TYPE = "contenttype";
        String SHARETYPE = "shareType";
        String ROLE = "role";
        String PATH = "path";
    }

    /**
     * In ShareCatalogDao this replaces every stored row for shareParentCatalogID with the given
     * list.
     */
    void saveShareCatalogs(List<CloudFileInfoModel> listInfo, String shareParentCatalogID);

    /**
     * In ShareCatalogDao this returns only folder rows, with each id path rebuilt under
     * parentPath.
     */
    List<CloudFileInfoModel> getShareCatalogs(String shareParentCatalogID, String parentPath);
}
