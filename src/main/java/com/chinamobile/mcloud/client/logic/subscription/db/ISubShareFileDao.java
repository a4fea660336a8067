/*
 * Describes storage for files received through shares: sharefileinfo holds file and folder
 * metadata and readflaginfo holds per-file read state, each with its column names, projections and
 * creation statement. ShareFileColumn inherits the pricing columns from ProductColumns, so a share
 * row can also carry purchase and discount data. The methods fetch one file by id, page through
 * the entries under a catalog id, count them, save a catalog's entries and report the latest
 * update time. The creation statements spell most column names as literals, so renaming a constant
 * without editing the matching SQL breaks queries.
 */
package com.chinamobile.mcloud.client.logic.subscription.db;

import android.provider.BaseColumns;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.List;

public interface ISubShareFileDao {
    String RECEIVE_SHARE_FILE_TABLE_NAME = "sharefileinfo";

    String SHAREFILE_READ_FLAG_TABLE_NAME = "readflaginfo";

    /**
     * Inherits _ID from BaseColumns and the eight product columns from ProductColumns, which is
     * why the projections below can list PRODUCT_ID and the discount fields under this interface.
     */
    interface ShareFileColumn extends ProductColumns {
        String OBJID = "objId";
        String SHARER = "sharer";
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
        String IS_FILE_FLAG = "isFileFlag";
        String TOTAL_NUM = "totalNum";
        String ETAG = "etag";
        String ETAG_CHANGE_FLAG = "etagchngflag";
        String CONTENT_TYPE = "contenttype";
        String FIXED_DIR = "isfixeddir";
        String ISSHARED = "isshared";
        String IS_FIRST_SHARE = "isfirstshare";

        String SHARETYPE = "shareType";
        String PRESENTHURL = "presentHURL";
        String PRESENTLURL = "presentLURL";
        String PRESENTURL = "presentURL";
        String TRANSFERSTATE = "transferstate";
        String ROLE = "role";
        String PATH = "path";
    }

    /**
     * Columns of readflaginfo; isread and isfirstshare are stored as text, and the schema declares
     * no foreign key to sharefileinfo, only a matching fileID value.
     */
    interface ReadFlagColumn extends BaseColumns {
        String FILE_ID = "fileID";
        String IS_READ = "isread";
        String IS_FIRST_SHARE = "isfirstshare";
    }

    /**
     * Projection of the read flag alone, for lookups that need nothing but isread.
     */
    String[] READFLAG_COLUMNS = new String[]{
            ReadFlagColumn.IS_READ
    };

    /**
     * Full projection for sharefileinfo; shareparentCatalogID and isfirstshare exist in the table
     * but are not listed, so a cursor built from this array cannot read them.
     */
    String[] ALL_COLUMNS_SHAREFILE = new String[]{
            ShareFileColumn.OBJID,
            ShareFileColumn.SHARER,
            ShareFileColumn.PARENT_CATALOG_ID,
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
            ShareFileColumn.PRODUCT_ID,
            ShareFileColumn.ORIG_DISP_PRICE,
            ShareFileColumn.PAYED,
            ShareFileColumn.ORIG_REAL_PRICE,
            ShareFileColumn.DISCOUNT,
            ShareFileColumn.DISCOUNT_DESC,
            ShareFileColumn.DISCOUNT_BEGIN_TIME,
            ShareFileColumn.DISCOUNT_END_TIME,
    };

    /**
     * Same columns as ALL_COLUMNS_SHAREFILE minus objId and sharer, so every index shifts by two
     * between the arrays: name sits at index 4 there and at index 2 here.
     */
    String[] ALL_COLUMNS_SHARECACO = new String[]{
            ShareFileColumn.PARENT_CATALOG_ID,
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
            ShareFileColumn.PRODUCT_ID,
            ShareFileColumn.ORIG_DISP_PRICE,
            ShareFileColumn.PAYED,
            ShareFileColumn.ORIG_REAL_PRICE,
            ShareFileColumn.DISCOUNT,
            ShareFileColumn.DISCOUNT_DESC,
            ShareFileColumn.DISCOUNT_BEGIN_TIME,
            ShareFileColumn.DISCOUNT_END_TIME
    };

    /**
     * The literal names must stay equal to the ReadFlagColumn constants; _id autoincrements, so
     * inserting the same fileID twice creates two rows.
     */
    String CREATE_TABLE_READFLAG = "create table readflaginfo" +
            "(" +
            "_id INTEGER primary key autoincrement," +
            "fileID text," +
            "isfirstshare text," +
            "isread text" +
            ")";

    /**
     * Share fields use literal names and product fields use the constants, so both must agree with
     * ShareFileColumn; discount defaults to 100, the same value PubAccDao writes when no product
     * info exists, and etag and contenttype are integers while isFileFlag and isshared are text.
     */
    String CTEATE_TABLE_SHAREFILE = "create table sharefileinfo" +
            "(" +
            "_id INTEGER primary key autoincrement," +
            "objId text," +
            "sharer text," +
            "parentCatalogID text," +
            "shareparentCatalogID text," +
            "fileID text," +
            "name text," +
            "updateTime integer," +
            "size integer," +
            "bigthumbnailURL text," +
            "thumbnailURL text," +
            "digest text," +
            "localPath text," +
            "isFileFlag text," +
            "totalNum integer," +
            "isfixeddir integer," +
            "etag integer," +
            "etagchngflag text," +
            "isshared text," +
            "contenttype integer," +
            "isfirstshare text," +
            "shareType integer," +
            "presentHURL text," +
            "presentLURL text," +
            "presentURL text," +
            "transferstate integer," +
            "role integer," +
            "path text," +
            ShareFileColumn.PRODUCT_ID + " text," +
            ShareFileColumn.ORIG_DISP_PRICE + " text," +
            ShareFileColumn.PAYED + " integer," +
            ShareFileColumn.ORIG_REAL_PRICE + " integer," +
            ShareFileColumn.DISCOUNT + " integer default 100," +
            ShareFileColumn.DISCOUNT_DESC + " text," +
            ShareFileColumn.DISCOUNT_BEGIN_TIME + " text," +
            ShareFileColumn.DISCOUNT_END_TIME + " text" +
            ")";

    CloudFileInfoModel getCloudFileInfoById(String _fileID);

    void delByCatalogId(String catalogId);

    Boolean isExist();

    long getLastUpdateTime();

    /**
     * getCaCoFileCount takes the same catalogID, so together they let a caller work out the page
     * count, for example 45 entries at a pageSize of 20 fill 3 pages.
     */
    List<CloudFileInfoModel> getCaCoFileInfos(int pageNo, int pageSize, String catalogID);

    int getCaCoFileCount(String catalogID);

    void saveShareCaCoInfos(List<CloudFileInfoModel> items, boolean isShareReceive, String catalogID, boolean isFixedDir);
}
