/*
 * Keeps one SQLite helper per msisdn value, each backed by its own file named album_<msisdn>.db,
 * and defines the table and column names other code uses to read and write album, batch, photo and
 * comment rows. getInstance hands out one shared helper and, when a different msisdn is asked for,
 * closes it and builds a new one. On API level 11 or later the constructor opens the writable
 * database at once, so a new file gets its tables before the helper is returned. onCreate
 * assembles every CREATE statement from the nested constant interfaces and runs the ten tables
 * first and their indexes after, each through the NBS instrumentation wrapper.
 */
package com.chinamobile.mcloud.client.component.database.album;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * As a SQLiteOpenHelper, the platform decides when onCreate and onUpgrade run by comparing the
 * version stored in the file with DATABASE_VERSION. The annotation comes from the same agent
 * library as NBSSQLiteInstrumentation, used in onCreate.
 */
@NBSInstrumented
public class AlbumDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * The constructor joins this prefix, "_", the msisdn and DATABASE_NAME_SUFFIX, so msisdn "abc"
     * gives album_abc.db. Changing the prefix or the suffix points helpers at a new file and
     * leaves the rows in the old file unread.
     */
    private static final String DATABASE_NAME_STR = "album";

    private static final String DATABASE_NAME_SUFFIX = ".db";

    /**
     * A new file is stamped with this value after onCreate succeeds. Raising it makes the platform
     * call onUpgrade for any file that carries a lower stamp.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Guarded by the class lock in getInstance. It is null until the first call and is replaced
     * whenever a different msisdn is requested.
     */
    private static AlbumDatabaseHelper sSingleton = null;

    /**
     * Set once in the constructor. getInstance compares it with equals to decide whether the
     * cached helper can be reused.
     */
    private String mMsisdn;

    /**
     * These names are used both by the CREATE statements in onCreate and by any code that queries
     * the tables.
     */
    public interface Tables
    {
        /**
         * hotPubAlbum and pubAlbum get identical columns and the same kind of unique albumId
         * index.
         */
        String HOT_PUB_ALBUM  = "hotPubAlbum";
        String PUB_ALBUM      = "pubAlbum";
        /**
         * myCrtAlbum and myJoinAlbum share the MyAlbumColumns layout.
         */
        String MY_CRT_ALBUM   = "myCrtAlbum";
        String MY_JOIN_ALBUM  = "myJoinAlbum";
        /**
         * batchInfo, batchInfoPhoto and batchInfoComment pair with the three my* tables below.
         * Only the two comment tables have the same columns.
         */
        String BATCH_INFO  = "batchInfo";
        String BATCH_INFO_PHOTO  = "batchInfoPhoto";
        String BATCH_INFO_COMMENT  = "batchInfoComment";
        String MY_BATCH_INFO  = "myBatchInfo";
        String MY_BATCH_INFO_PHOTO  = "myBatchInfoPhoto";
        String MY_BATCH_INFO_COMMENT  = "myBatchInfoComment";
    }

    /**
     * These columns are common to all four album tables. _ID is the autoincrement key, and albumId
     * is NOT NULL and made unique per table by the indexes created in onCreate.
     */
    public interface BaseAlbum
    {
        String _ID          = "_ID";
        String ALBUM_ID     = "albumId";
        String OWNER_MSISDN = "ownerMsisdn";
        String OWNER_NICKNAME = "ownerNickName";
        String ALBUM_NAME   = "albumName";
        String DESC         = "desc";
        String MEMBER_NUM   = "memberNum";
        /**
         * createTime is stored as TEXT, so ORDER BY on it compares strings; values sort by time
         * only if they are written in a fixed-width form.
         */
        String CREATE_TIME   = "createTime";
    }

    /**
     * Adds memberType for the two public album tables. HotPubAlbumColumns adds nothing, so the
     * same names describe both tables.
     */
    public interface PubAlbumColumns extends BaseAlbum
    {
        String MEMBER_TYPE = "memberType";
    }

    public interface HotPubAlbumColumns extends PubAlbumColumns
    {
    }

    /**
     * These are the columns the two "my" album tables have beyond BaseAlbum. memberType is not
     * created in these tables, so selecting it from them fails with "no such column".
     */
    public interface MyAlbumColumns extends  BaseAlbum
    {
        String PUB_TYPE = "pubType";
        String UN_READ  = "unread";
        String MOD_TIME   = "modTime";
        String CATALOG_ID   = "catalogId";
        /**
         * BaseBatchInfoColumns.PATH has the same string, so "path" names a column in the album
         * tables and in the batch info tables alike.
         */
        String PATH   = "path";
    }

    /**
     * This interface is empty. The myCrtAlbum SQL reads PATH through it, which resolves to
     * MyAlbumColumns.PATH.
     */
    public interface MyCrtAlbumColumns extends MyAlbumColumns
    {

    }

    public interface MyJoinAlbumColumns extends MyAlbumColumns
    {

    }

    /**
     * These columns are shared by batchInfo and myBatchInfo. Each subinterface declares its own
     * BATCH_ID and adds its own extra fields.
     */
    public interface BaseBatchInfoColumns {
        /**
         * _ID and ALBUM_ID repeat BaseAlbum's strings, because these interfaces have no common
         * parent.
         */
        String _ID = "_ID";
        String ALBUM_ID = "albumId";
        String BATCH_DESC = "batchDesc";
        String MSISDN = "msisdn";
        String NICKNAME = "nickname";
        String COMMENT_NUM = "commentNum";
        String PRAISE_NUM = "praiseNum";
        /**
         * selfPraised and isFixed are created as INTEGER columns, since SQLite has no separate
         * boolean type.
         */
        String SELF_PRAISED = "selfPraised";
        String TIME = "time";
        String IS_FIXED = "isFixed";
        String PATH = "path";
    }

    /**
     * These are batchInfo's extra columns. catalogId, releaseStatus, state, releaseId and
     * insertTime appear in no other batch info table, and releaseId gets its own index in
     * onCreate.
     */
    public interface BatchInfoColumns extends BaseBatchInfoColumns {
        /**
         * Same string as MyBatchInfoColumns.BATCH_ID. Neither interface extends the other, so each
         * declares it.
         */
        String BATCH_ID = "batchId";
        String CATALOG_ID = "catalogId";
        String RELEASE_STATUS = "releaseStatus";
        String STATE = "state";
        String RELEASE_ID = "releaseId";
        String INSERT_TIME = "insertTime";
    }

    /**
     * myBatchInfo's extra columns are albumName and pubType. It has no catalogId, releaseStatus,
     * state, releaseId or insertTime column.
     */
    public interface MyBatchInfoColumns extends BaseBatchInfoColumns {
        String BATCH_ID = "batchId";
        String ALBUM_NAME = "albumName";
        String PUB_TYPE = "pubType";
    }

    public interface BaseBatchInfoPhotoColumns {
        String _ID = "_ID";
        String ALBUM_ID = "albumId";
        String CONTENT_ID = "contentId";
        String THUMBNAIL_URL = "thumbnailURL";
        String BIG_THUMBNAIL_URL = "bigthumbnailURL";
    }

    /**
     * These are batchInfoPhoto's extra columns. In onCreate, transId is indexed on its own and
     * batchId is indexed together with albumId.
     */
    public interface BatchInfoPhotoColumns extends BaseBatchInfoPhotoColumns {
        String BATCH_ID = "batchId";
        String LOCAL_PATH = "localPath";
        String REMOTE_URL = "remoteURL";
        String RELEASE_STATUS = "releaseStatus";
        String TRANS_ID = "transId";
        String UPLOAD_STATUS = "uploadStatus";
        String TASK_ID = "taskId";
        /**
         * completeSize and size are created as TEXT, so numbers stored there compare as text:
         * "100" sorts before "9".
         */
        String COMPLETE_SIZE = "completeSize";
        String CONTENT_NAME = "contentName";
        String RELEASE_ID = "releaseId";
        String ETAG = "etag";
        String SIZE = "size";
        String ZIP_LOCAL_PATH = "zipLocalPath";
        String ZIP_FLAG = "zipFlag";
        String INSERT_TIME = "insertTime";
        String SELECT_TYPE = "selectType";
    }

    /**
     * myBatchInfoPhoto uses only the base photo columns plus this one.
     */
    public interface MyBatchInfoPhotoColumns extends BaseBatchInfoPhotoColumns {
        String BATCH_ID = "batchId";
    }

    /**
     * batchInfoComment and myBatchInfoComment are both built from these eight names.
     */
    public interface BatchInfoCommentColumns {
        String _ID = "_ID";
        String ALBUM_ID = "albumId";
        String BATCH_ID = "batchId";
        String MSISDN = "msisdn";
        String COMMENT_ID = "commentId";
        String COMMENT = "comment";
        String NICK_NAME = "nickName";
        String TIME = "time";
    }

    /**
     * This interface is empty. onCreate mixes its names with those of BatchInfoCommentColumns on
     * the my-comment table, which works because the strings are the same.
     */
    public interface MyBatchInfoCommentColumns extends BatchInfoCommentColumns {
    }

    /**
     * Synchronized on the class, so two threads switching msisdn cannot both build a helper. Calls
     * with "abc", "abc", then "xyz" return one helper twice, then close it and return a new one
     * for album_xyz.db. context is read only when a helper is built. A null msisdn throws
     * NullPointerException at equals once a helper exists; on the very first call the null check
     * short-circuits and the file becomes album_null.db.
     */
    public static synchronized AlbumDatabaseHelper getInstance(Context context ,String msisdn){
        if(sSingleton == null || !msisdn.equals(sSingleton.mMsisdn)){
            // close() shuts the old helper's open database, so any caller still holding that
            // helper or its SQLiteDatabase will find it closed after a switch.
            if(sSingleton!=null) sSingleton.close();
            // If the constructor throws, the assignment is skipped and sSingleton still refers to
            // the helper closed above.
            sSingleton = new AlbumDatabaseHelper(context , msisdn);
        }
        return sSingleton;
    }

    /**
     * Being public, the constructor can also be called outside getInstance; that gives a helper,
     * with its own connection, that sSingleton does not track.
     */
    public AlbumDatabaseHelper(final Context context , String msisdn) {
        // super() does not touch the file. The file is opened on the first getWritableDatabase or
        // getReadableDatabase call, and the null factory selects the default cursor factory.
        super(context, DATABASE_NAME_STR+"_"+msisdn + DATABASE_NAME_SUFFIX, null, DATABASE_VERSION);
        // Assigned before the open below and before getInstance reads it for comparison.
        this.mMsisdn = msisdn;
        // enableWriteAheadLogging exists only from API level 11. Below that the file stays
        // unopened here, so onCreate runs on a caller's first open instead.
        if (Build.VERSION.SDK_INT >= 11) {
            // Write-ahead logging lets reads proceed while a write is in progress. This call goes
            // through the synchronized override and forces the first open, so file creation and
            // any onCreate failure surface from the constructor and from getInstance.
            getWritableDatabase().enableWriteAheadLogging();
        }
    }

    /**
     * The override wraps the platform open in this helper's monitor, so the constructor's call and
     * calls from other threads open the file one at a time.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    /**
     * Runs once for a file with no stored version, inside the transaction SQLiteOpenHelper opens
     * for it. Tables are created before indexes because CREATE INDEX needs its table to exist.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Any failure is logged and thrown on. SQLiteOpenHelper then rolls back and records no
        // version, so onCreate runs again the next time this file is opened.
        try {
            //当前所有创建表

            //热门推荐相册
            StringBuffer sb = new StringBuffer("create table ")
                    .append(AlbumDatabaseHelper.Tables.HOT_PUB_ALBUM)
                    .append("(")
                    .append(AlbumDatabaseHelper.BaseAlbum._ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.ALBUM_ID)
                    .append(" TEXT NOT NULL,")
                    .append(AlbumDatabaseHelper.BaseAlbum.OWNER_MSISDN)
                    .append(" TEXT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.OWNER_NICKNAME)
                    .append(" TEXT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.ALBUM_NAME)
                    .append(" TEXT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.DESC)
                    .append(" TEXT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.MEMBER_NUM)
                    .append(" INTEGER,")

                    .append(AlbumDatabaseHelper.PubAlbumColumns.MEMBER_TYPE)
                    .append(" INTEGER,")

                    .append(AlbumDatabaseHelper.BaseAlbum.CREATE_TIME)
                    .append(" TEXT ")


                    .append(")");
            // The assembled text is "create table hotPubAlbum(_ID INTEGER PRIMARY KEY
            // AUTOINCREMENT,albumId TEXT NOT NULL,...,createTime TEXT )". It has no IF NOT EXISTS,
            // so it succeeds only because onCreate runs on a file without tables.
            String CREATE_HOT_PUB_TABLE_SQL = sb.toString();
            // For a non-null db the instanceof test holds and the else branch runs. Both branches
            // run the same statement, the second through NBSSQLiteInstrumentation.execSQL, and
            // this pattern repeats for every statement below.
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_HOT_PUB_TABLE_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_HOT_PUB_TABLE_SQL);
            }

            //公开相册
            sb = new StringBuffer("create table ")
                    .append(AlbumDatabaseHelper.Tables.PUB_ALBUM)
                    .append("(")
                    .append(AlbumDatabaseHelper.BaseAlbum._ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.ALBUM_ID)
                    .append(" TEXT NOT NULL,")
                    .append(AlbumDatabaseHelper.BaseAlbum.OWNER_MSISDN)
                    .append(" TEXT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.OWNER_NICKNAME)
                    .append(" TEXT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.ALBUM_NAME)
                    .append(" TEXT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.DESC)
                    .append(" TEXT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.MEMBER_NUM)
                    .append(" INTEGER,")

                    .append(AlbumDatabaseHelper.PubAlbumColumns.MEMBER_TYPE)
                    .append(" INTEGER,")

                    .append(AlbumDatabaseHelper.BaseAlbum.CREATE_TIME)
                    .append(" TEXT ")


                    .append(")");
            // The SQL is the same as hotPubAlbum's apart from the table name.
            String CREATE_PUB_TABLE_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_PUB_TABLE_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_PUB_TABLE_SQL);
            }
            //我创建的相册
            sb = new StringBuffer("create table ")
                    .append(AlbumDatabaseHelper.Tables.MY_CRT_ALBUM)
                    .append("(")
                    .append(AlbumDatabaseHelper.BaseAlbum._ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.ALBUM_ID)
                    .append(" TEXT NOT NULL,")
                    .append(AlbumDatabaseHelper.BaseAlbum.OWNER_MSISDN)
                    .append(" TEXT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.OWNER_NICKNAME)
                    .append(" TEXT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.ALBUM_NAME)
                    .append(" TEXT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.DESC)
                    .append(" TEXT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.MEMBER_NUM)
                    .append(" INTEGER,")

                    .append(AlbumDatabaseHelper.MyAlbumColumns.PUB_TYPE)
                    .append(" INTEGER,")

                    .append(AlbumDatabaseHelper.BaseAlbum.CREATE_TIME)
                    .append(" TEXT,")

                    .append(AlbumDatabaseHelper.MyAlbumColumns.UN_READ)
                    .append(" INTEGER,")

                    .append(AlbumDatabaseHelper.MyAlbumColumns.MOD_TIME)
                    .append(" TEXT, ")

                    .append(AlbumDatabaseHelper.MyAlbumColumns.CATALOG_ID)
                    .append(" TEXT,")

                    .append(AlbumDatabaseHelper.MyCrtAlbumColumns.PATH)
                    .append(" TEXT ")

                    .append(")");
            // Compared with the public tables, this drops memberType and adds pubType, unread,
            // modTime, catalogId and path. The column order here differs from the declaration
            // order in MyAlbumColumns, which matters only to code that reads columns by position.
            String CREATE_CRT_TABLE_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_CRT_TABLE_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_CRT_TABLE_SQL);
            }
            //我加入的相册
            sb = new StringBuffer("create table ")
                    .append(AlbumDatabaseHelper.Tables.MY_JOIN_ALBUM)
                    .append("(")
                    .append(AlbumDatabaseHelper.BaseAlbum._ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.ALBUM_ID)
                    .append(" TEXT NOT NULL,")
                    .append(AlbumDatabaseHelper.BaseAlbum.OWNER_MSISDN)
                    .append(" TEXT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.OWNER_NICKNAME)
                    .append(" TEXT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.ALBUM_NAME)
                    .append(" TEXT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.DESC)
                    .append(" TEXT,")
                    .append(AlbumDatabaseHelper.BaseAlbum.MEMBER_NUM)
                    .append(" INTEGER,")

                    .append(AlbumDatabaseHelper.MyAlbumColumns.PUB_TYPE)
                    .append(" INTEGER,")

                    .append(AlbumDatabaseHelper.BaseAlbum.CREATE_TIME)
                    .append(" TEXT,")

                    .append(AlbumDatabaseHelper.MyAlbumColumns.UN_READ)
                    .append(" INTEGER,")

                    .append(AlbumDatabaseHelper.MyAlbumColumns.MOD_TIME)
                    .append(" TEXT, ")

                    .append(AlbumDatabaseHelper.MyAlbumColumns.CATALOG_ID)
                    .append(" TEXT,")

                    .append(AlbumDatabaseHelper.MyJoinAlbumColumns.PATH)
                    .append(" TEXT ")

                    .append(")");
            // Built from the same column list as myCrtAlbum.
            String CREATE_JOIN_TABLE_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_JOIN_TABLE_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_JOIN_TABLE_SQL);
            }


            //batchInfo
            sb = new StringBuffer("create table ")
                    .append(AlbumDatabaseHelper.Tables.BATCH_INFO)
                    .append("(")
                    .append(BatchInfoColumns._ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(BatchInfoColumns.ALBUM_ID)
                    .append(" TEXT NOT NULL,")

                    .append(BatchInfoColumns.BATCH_ID)
                    .append(" TEXT,")
                    .append(BatchInfoColumns.RELEASE_STATUS)
                    .append(" INTEGER,")
                    .append(BatchInfoColumns.BATCH_DESC)
                    .append(" TEXT,")
                    .append(BatchInfoColumns.MSISDN)
                    .append(" TEXT,")
                    .append(BatchInfoColumns.NICKNAME)
                    .append(" TEXT,")
                    .append(BatchInfoColumns.COMMENT_NUM)
                    .append(" INTEGER,")
                    .append(BatchInfoColumns.PRAISE_NUM)
                    .append(" INTEGER,")
                    .append(BatchInfoColumns.SELF_PRAISED)
                    .append(" INTEGER,")
                    .append(BatchInfoColumns.TIME)
                    .append(" TEXT,")
                    .append(BatchInfoColumns.IS_FIXED)
                    .append(" INTEGER, ")
                    .append(BatchInfoColumns.CATALOG_ID)
                    .append(" TEXT,")
                    .append(BatchInfoColumns.PATH)
                    .append(" TEXT, ")
                    .append(BatchInfoColumns.STATE)
                    .append(" INTEGER, ")
                    .append(BatchInfoColumns.RELEASE_ID)
                    .append(" TEXT, ")
                    .append(BatchInfoColumns.INSERT_TIME)
                    .append(" TEXT ")
                    .append(")");
            // albumId is the only NOT NULL column, so a row may be inserted with only albumId set.
            // This table gets two indexes below, on albumId and on releaseId.
            String CREATE_BATCH_INFO_TABLE_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_BATCH_INFO_TABLE_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_BATCH_INFO_TABLE_SQL);
            }

            //BatchInfoPhoto
            sb = new StringBuffer("create table ")
                    .append(AlbumDatabaseHelper.Tables.BATCH_INFO_PHOTO)
                    .append("(")
                    .append(BatchInfoPhotoColumns._ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(BatchInfoPhotoColumns.ALBUM_ID)
                    .append(" TEXT NOT NULL,")
                    .append(BatchInfoPhotoColumns.BATCH_ID)
                    .append(" TEXT,")
                    .append(BatchInfoPhotoColumns.RELEASE_STATUS)
                    .append(" INTEGER,")
                    .append(BatchInfoPhotoColumns.CONTENT_ID)
                    .append(" TEXT,")
                    .append(BatchInfoPhotoColumns.THUMBNAIL_URL)
                    .append(" TEXT,")
                    .append(BatchInfoPhotoColumns.BIG_THUMBNAIL_URL)
                    .append(" TEXT,")
                    .append(BatchInfoPhotoColumns.LOCAL_PATH)
                    .append(" TEXT, ")
                    .append(BatchInfoPhotoColumns.TRANS_ID)
                    .append(" TEXT,")
                    .append(BatchInfoPhotoColumns.UPLOAD_STATUS)
                    .append(" INTEGER,")
                    .append(BatchInfoPhotoColumns.TASK_ID)
                    .append(" TEXT,")
                    .append(BatchInfoPhotoColumns.COMPLETE_SIZE)
                    .append(" TEXT,")
                    .append(BatchInfoPhotoColumns.CONTENT_NAME)
                    .append(" TEXT, ")
                    .append(BatchInfoPhotoColumns.RELEASE_ID)
                    .append(" TEXT, ")
                    .append(BatchInfoPhotoColumns.REMOTE_URL)
                    .append(" TEXT, ")
                    .append(BatchInfoPhotoColumns.ETAG)
                    .append(" TEXT, ")
                    .append(BatchInfoPhotoColumns.SIZE)
                    .append(" TEXT, ")
                    .append(BatchInfoPhotoColumns.ZIP_LOCAL_PATH)
                    .append(" TEXT, ")
                    .append(BatchInfoPhotoColumns.ZIP_FLAG)
                    .append(" INTEGER, ")
                    .append(BatchInfoPhotoColumns.INSERT_TIME)
                    .append(" TEXT, ")
                    .append(BatchInfoPhotoColumns.SELECT_TYPE)
                    .append(" INTEGER ")
                    .append(")");
            // This is the widest table, with twenty-one columns ending in selectType. An INSERT
            // that lists no column names must give all twenty-one values in this order.
            String CREATE_BATCH_INFO_PHOTO_TABLE_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_BATCH_INFO_PHOTO_TABLE_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_BATCH_INFO_PHOTO_TABLE_SQL);
            }

            //batchInfoComment
            sb = new StringBuffer("create table ")
                    .append(AlbumDatabaseHelper.Tables.BATCH_INFO_COMMENT)
                    .append("(")
                    .append(BatchInfoCommentColumns._ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(BatchInfoCommentColumns.ALBUM_ID)
                    .append(" TEXT NOT NULL,")
                    .append(BatchInfoCommentColumns.BATCH_ID)
                    .append(" TEXT,")
                    .append(BatchInfoCommentColumns.MSISDN)
                    .append(" TEXT,")
                    .append(BatchInfoCommentColumns.COMMENT_ID)
                    .append(" TEXT,")
                    .append(BatchInfoCommentColumns.COMMENT)
                    .append(" TEXT,")
                    .append(BatchInfoCommentColumns.NICK_NAME)
                    .append(" TEXT,")
                    .append(BatchInfoCommentColumns.TIME)
                    .append(" TEXT ")
                    .append(")");
            // myBatchInfoComment below gets the same eight-column layout.
            String CREATE_BATCH_INFO_COMMENT_TABLE_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_BATCH_INFO_COMMENT_TABLE_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_BATCH_INFO_COMMENT_TABLE_SQL);
            }

            //myBatchInfo
            sb = new StringBuffer("create table ")
                    .append(AlbumDatabaseHelper.Tables.MY_BATCH_INFO)
                    .append("(")
                    .append(MyBatchInfoColumns._ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(MyBatchInfoColumns.ALBUM_ID)
                    .append(" TEXT NOT NULL,")
                    .append(MyBatchInfoColumns.BATCH_ID)
                    .append(" TEXT,")
                    .append(MyBatchInfoColumns.BATCH_DESC)
                    .append(" TEXT,")
                    .append(MyBatchInfoColumns.MSISDN)
                    .append(" TEXT,")
                    .append(MyBatchInfoColumns.NICKNAME)
                    .append(" TEXT,")
                    .append(MyBatchInfoColumns.COMMENT_NUM)
                    .append(" INTEGER,")
                    .append(MyBatchInfoColumns.PRAISE_NUM)
                    .append(" INTEGER,")
                    .append(MyBatchInfoColumns.SELF_PRAISED)
                    .append(" INTEGER,")
                    .append(MyBatchInfoColumns.TIME)
                    .append(" TEXT,")
                    .append(MyBatchInfoColumns.IS_FIXED)
                    .append(" INTEGER,")
                    .append(MyBatchInfoColumns.ALBUM_NAME)
                    .append(" TEXT,")
                    .append(MyBatchInfoColumns.PUB_TYPE)
                    .append(" INTEGER, ")
                    .append(MyBatchInfoColumns.PATH)
                    .append(" TEXT ")
                    .append(")");
            // Beyond its primary key, myBatchInfo gets no index in onCreate.
            String CREATE_MY_BATCH_INFO_TABLE_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_MY_BATCH_INFO_TABLE_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_MY_BATCH_INFO_TABLE_SQL);
            }

            //MyBatchInfoPhoto
            sb = new StringBuffer("create table ")
                    .append(AlbumDatabaseHelper.Tables.MY_BATCH_INFO_PHOTO)
                    .append("(")
                    .append(MyBatchInfoPhotoColumns._ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(MyBatchInfoPhotoColumns.ALBUM_ID)
                    .append(" TEXT NOT NULL,")
                    .append(MyBatchInfoPhotoColumns.BATCH_ID)
                    .append(" TEXT,")
                    .append(MyBatchInfoPhotoColumns.CONTENT_ID)
                    .append(" TEXT,")
                    .append(MyBatchInfoPhotoColumns.THUMBNAIL_URL)
                    .append(" TEXT,")
                    .append(MyBatchInfoPhotoColumns.BIG_THUMBNAIL_URL)
                    .append(" TEXT ")
                    .append(")");
            // Only six columns: _ID, albumId, batchId, contentId and the two thumbnail URLs.
            String CREATE_MY_BATCH_INFO_PHOTO_TABLE_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_MY_BATCH_INFO_PHOTO_TABLE_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_MY_BATCH_INFO_PHOTO_TABLE_SQL);
            }

            //MYBatchInfoComment
            sb = new StringBuffer("create table ")
                    .append(AlbumDatabaseHelper.Tables.MY_BATCH_INFO_COMMENT)
                    .append("(")
                    .append(MyBatchInfoCommentColumns._ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(MyBatchInfoCommentColumns.ALBUM_ID)
                    .append(" TEXT NOT NULL,")
                    .append(MyBatchInfoCommentColumns.BATCH_ID)
                    .append(" TEXT,")
                    .append(MyBatchInfoCommentColumns.MSISDN)
                    .append(" TEXT,")
                    .append(MyBatchInfoCommentColumns.COMMENT_ID)
                    .append(" TEXT,")
                    .append(MyBatchInfoCommentColumns.COMMENT)
                    .append(" TEXT,")
                    .append(MyBatchInfoCommentColumns.NICK_NAME)
                    .append(" TEXT,")
                    .append(MyBatchInfoCommentColumns.TIME)
                    .append(" TEXT ")
                    .append(")");
            // The same eight columns as batchInfoComment.
            String CREATE_MY_BATCH_INFO_COMMENT_TABLE_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_MY_BATCH_INFO_COMMENT_TABLE_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_MY_BATCH_INFO_COMMENT_TABLE_SQL);
            }


            //index
            sb = new StringBuffer("create UNIQUE index index_hot_albumId_unique on ")
                    .append(AlbumDatabaseHelper.Tables.HOT_PUB_ALBUM)
                    .append("( ")
                    .append(AlbumDatabaseHelper.BaseAlbum.ALBUM_ID)
                    .append(") ");
            // Because the index is UNIQUE, a second plain insert of an existing albumId into
            // hotPubAlbum fails with a constraint error. An insert with a REPLACE conflict rule
            // instead deletes the old row and adds a new one with a fresh _ID.
            String CREATE_HOT_PUB_ALBUM_ID_INDEX_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_HOT_PUB_ALBUM_ID_INDEX_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_HOT_PUB_ALBUM_ID_INDEX_SQL);
            }

            // The index is per table, so one albumId can still appear in both hotPubAlbum and
            // pubAlbum.
            sb = new StringBuffer("create UNIQUE index index_pub_albumId_unique on ")
                    .append(AlbumDatabaseHelper.Tables.PUB_ALBUM)
                    .append("( ")
                    .append(AlbumDatabaseHelper.BaseAlbum.ALBUM_ID)
                    .append(") ");
            String CREATE_PUB_ALBUM_ID_INDEX_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_PUB_ALBUM_ID_INDEX_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_PUB_ALBUM_ID_INDEX_SQL);
            }

            // An albumId can also sit in both myCrtAlbum and myJoinAlbum, because no index spans
            // two tables.
            sb = new StringBuffer("create UNIQUE index index_myCrt_albumId_unique on ")
                    .append(AlbumDatabaseHelper.Tables.MY_CRT_ALBUM)
                    .append("( ")
                    .append(AlbumDatabaseHelper.BaseAlbum.ALBUM_ID)
                    .append(") ");
            String CREATE_MY_CRT_ALBUM_ID_INDEX_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_MY_CRT_ALBUM_ID_INDEX_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_MY_CRT_ALBUM_ID_INDEX_SQL);
            }

            // This is the last of the four unique indexes. The batch indexes below accept
            // duplicates.
            sb = new StringBuffer("create UNIQUE index index_myJoin_albumId_unique on ")
                    .append(AlbumDatabaseHelper.Tables.MY_JOIN_ALBUM)
                    .append("( ")
                    .append(AlbumDatabaseHelper.BaseAlbum.ALBUM_ID)
                    .append(") ");
            String MY_JOIN_ALBUM_ID_INDEX_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(MY_JOIN_ALBUM_ID_INDEX_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, MY_JOIN_ALBUM_ID_INDEX_SQL);
            }

            //batchInfo
            sb = new StringBuffer("create index index_batchInfo_albumId on ")
                    .append(AlbumDatabaseHelper.Tables.BATCH_INFO)
                    .append("( ")
                    .append(BatchInfoColumns.ALBUM_ID)
                    .append(") ");
            // Non-unique, because many batchInfo rows can share one albumId.
            String CREATE_BATCH_ALBUM_ID_INDEX_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_BATCH_ALBUM_ID_INDEX_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_BATCH_ALBUM_ID_INDEX_SQL);
            }

            // This index lets batchInfo rows be found by releaseId alone. Null and repeated values
            // are both accepted.
            sb = new StringBuffer("create index index_batchInfo_releaseId on ")
                    .append(AlbumDatabaseHelper.Tables.BATCH_INFO)
                    .append("( ")
                    .append(BatchInfoColumns.RELEASE_ID)
                    .append(") ");
            String CREATE_BATCH_RELEASE_ID_INDEX_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_BATCH_RELEASE_ID_INDEX_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_BATCH_RELEASE_ID_INDEX_SQL);
            }

            //batchInfoPhoto
            sb = new StringBuffer("create index index_photo_batchId on ")
                    .append(AlbumDatabaseHelper.Tables.BATCH_INFO_PHOTO)
                    .append("( ")
                    .append(BatchInfoPhotoColumns.ALBUM_ID)
                    .append(",")
                    .append(BatchInfoPhotoColumns.BATCH_ID)
                    .append(") ");
            // SQLite can use this (albumId, batchId) index for a WHERE on albumId alone or on
            // albumId plus batchId, but not for batchId alone, because the entries are ordered by
            // albumId first.
            String CREATE_BATCH_INFO_PHOTO_BATCH_ID_INDEX_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_BATCH_INFO_PHOTO_BATCH_ID_INDEX_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_BATCH_INFO_PHOTO_BATCH_ID_INDEX_SQL);
            }

            // The only single-column index on batchInfoPhoto, so lookups by transId need no
            // albumId.
            sb = new StringBuffer("create index index_photo_transId on ")
                    .append(AlbumDatabaseHelper.Tables.BATCH_INFO_PHOTO)
                    .append("( ")
                    .append(BatchInfoPhotoColumns.TRANS_ID)
                    .append(") ");
            String CREATE_BATCH_INFO_PHOTO_TRANS_ID_INDEX_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_BATCH_INFO_PHOTO_TRANS_ID_INDEX_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_BATCH_INFO_PHOTO_TRANS_ID_INDEX_SQL);
            }

            //batchComment
            sb = new StringBuffer("create index index_comment_batchId on ")
                    .append(AlbumDatabaseHelper.Tables.BATCH_INFO_COMMENT)
                    .append("( ")
                    .append(BatchInfoCommentColumns.ALBUM_ID)
                    .append(",")
                    .append(BatchInfoCommentColumns.BATCH_ID)
                    .append(") ");
            // Same (albumId, batchId) ordering as the photo index, so a comment lookup must filter
            // on albumId to use it.
            String CREATE_BATCH_INFO_COMMENT_BATCH_ID_INDEX_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_BATCH_INFO_COMMENT_BATCH_ID_INDEX_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_BATCH_INFO_COMMENT_BATCH_ID_INDEX_SQL);
            }

            //myBatchInfoPhoto
            sb = new StringBuffer("create index index_my_photo_batchId on ")
                    .append(AlbumDatabaseHelper.Tables.MY_BATCH_INFO_PHOTO)
                    .append("( ")
                    .append(MyBatchInfoPhotoColumns.ALBUM_ID)
                    .append(",")
                    .append(MyBatchInfoPhotoColumns.BATCH_ID)
                    .append(") ");
            // Gives myBatchInfoPhoto the same (albumId, batchId) lookup path.
            String CREATE_MY_BATCH_INFO_PHOTO_BATCH_ID_INDEX_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_MY_BATCH_INFO_PHOTO_BATCH_ID_INDEX_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_MY_BATCH_INFO_PHOTO_BATCH_ID_INDEX_SQL);
            }

            //myBatchComment
            sb = new StringBuffer("create index index_my_comment_batchId on ")
                    .append(AlbumDatabaseHelper.Tables.MY_BATCH_INFO_COMMENT)
                    .append("( ")
                    .append(BatchInfoCommentColumns.ALBUM_ID)
                    .append(",")
                    .append(BatchInfoCommentColumns.BATCH_ID)
                    .append(") ");
            // Uses BatchInfoCommentColumns names on myBatchInfoComment; MyBatchInfoCommentColumns
            // inherits those strings unchanged.
            String CREATE_MY_BATCH_INFO_COMMENT_BATCH_ID_INDEX_SQL = sb.toString();
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_MY_BATCH_INFO_COMMENT_BATCH_ID_INDEX_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_MY_BATCH_INFO_COMMENT_BATCH_ID_INDEX_SQL);
            }
        }
        catch(Exception e){
            // The failure is logged and then passed on to the caller of onCreate.
            LogUtil.e("AlbumDatabaseHelper","onCreate:",e);
            // android.database.SQLException, which execSQL raises, is a RuntimeException and is
            // rethrown with its type intact.
            if (e instanceof RuntimeException) throw (RuntimeException) e;
            // Checked exceptions are wrapped because onCreate declares none; the original remains
            // the cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * SQLiteOpenHelper calls this only when a file's stored version is lower than
     * DATABASE_VERSION. The body makes no change, so tables or columns added to onCreate do not
     * reach files that already exist.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
