package com.chinamobile.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloud.mcsapi.psbo.data.UploadInfoBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UPLOAD_INFO_BEAN".
 */
@NBSInstrumented
public class UploadInfoBeanDao extends AbstractDao<UploadInfoBean, Long> {

    public static final String TABLENAME = "UPLOAD_INFO_BEAN";

    /**
     * Properties of entity UploadInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Finished = new Property(1, boolean.class, "finished", false, "FINISHED");
        public final static Property State = new Property(2, boolean.class, "state", false, "STATE");
        public final static Property GroupId = new Property(3, String.class, "groupId", false, "GROUP_ID");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property FilePath = new Property(5, String.class, "filePath", false, "FILE_PATH");
        public final static Property Path = new Property(6, String.class, "path", false, "PATH");
        public final static Property ContentName = new Property(7, String.class, "contentName", false, "CONTENT_NAME");
        public final static Property IsNeedUpload = new Property(8, boolean.class, "isNeedUpload", false, "IS_NEED_UPLOAD");
        public final static Property ContentId = new Property(9, String.class, "contentId", false, "CONTENT_ID");
        public final static Property CurrentStartPos = new Property(10, long.class, "currentStartPos", false, "CURRENT_START_POS");
        public final static Property CurrentEndPos = new Property(11, long.class, "currentEndPos", false, "CURRENT_END_POS");
        public final static Property TaskId = new Property(12, String.class, "taskId", false, "TASK_ID");
        public final static Property Progress = new Property(13, int.class, "progress", false, "PROGRESS");
        public final static Property IsStopByFront = new Property(14, boolean.class, "isStopByFront", false, "IS_STOP_BY_FRONT");
        public final static Property NeedSave = new Property(15, boolean.class, "needSave", false, "NEED_SAVE");
        public final static Property Speed = new Property(16, int.class, "speed", false, "SPEED");
        public final static Property IsReUpload = new Property(17, boolean.class, "isReUpload", false, "IS_RE_UPLOAD");
        public final static Property ErrorCode = new Property(18, String.class, "errorCode", false, "ERROR_CODE");
        public final static Property PhotoType = new Property(19, String.class, "photoType", false, "PHOTO_TYPE");
        public final static Property CloudID = new Property(20, String.class, "cloudID", false, "CLOUD_ID");
        public final static Property CloudType = new Property(21, Integer.class, "cloudType", false, "CLOUD_TYPE");
        public final static Property CatalogType = new Property(22, Integer.class, "catalogType", false, "CATALOG_TYPE");
        public final static Property FileCount = new Property(23, Integer.class, "fileCount", false, "FILE_COUNT");
        public final static Property TotalSize = new Property(24, Long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property ContentDesc = new Property(25, String.class, "contentDesc", false, "CONTENT_DESC");
        public final static Property TargetName = new Property(26, String.class, "targetName", false, "TARGET_NAME");
    }


    public UploadInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public UploadInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String insertSql = "CREATE TABLE " + constraint + "\"UPLOAD_INFO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"  +
                "\"FINISHED\" INTEGER NOT NULL ,"  +
                "\"STATE\" INTEGER NOT NULL ,"  +
                "\"GROUP_ID\" TEXT ,"  +
                "\"URL\" TEXT ,"  +
                "\"FILE_PATH\" TEXT ,"  +
                "\"PATH\" TEXT ,"  +
                "\"CONTENT_NAME\" TEXT ,"  +
                "\"IS_NEED_UPLOAD\" INTEGER NOT NULL ,"  +
                "\"CONTENT_ID\" TEXT ,"  +
                "\"CURRENT_START_POS\" INTEGER NOT NULL ,"  +
                "\"CURRENT_END_POS\" INTEGER NOT NULL ,"  +
                "\"TASK_ID\" TEXT ,"  +
                "\"PROGRESS\" INTEGER NOT NULL ,"  +
                "\"IS_STOP_BY_FRONT\" INTEGER NOT NULL ,"  +
                "\"NEED_SAVE\" INTEGER NOT NULL ,"  +
                "\"SPEED\" INTEGER NOT NULL ,"  +
                "\"IS_RE_UPLOAD\" INTEGER NOT NULL ,"  +
                "\"ERROR_CODE\" TEXT ,"  +
                "\"PHOTO_TYPE\" TEXT ,"  +
                "\"CLOUD_ID\" TEXT ,"  +
                "\"CLOUD_TYPE\" INTEGER ,"  +
                "\"CATALOG_TYPE\" INTEGER ,"  +
                "\"FILE_COUNT\" INTEGER ,"  +
                "\"TOTAL_SIZE\" INTEGER ,"  +
                "\"CONTENT_DESC\" TEXT ,"  +
                "\"TARGET_NAME\" TEXT);";
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase) (Object) db), insertSql);
        } else {
            db.execSQL(insertSql);
        }
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_INFO_BEAN\"";
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase) (Object) db), sql);
        } else {
            db.execSQL(sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadInfoBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getFinished() ? 1L : 0L);

        stmt.bindLong(3, entity.getState() ? 1L : 0L);

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(4, groupId);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }

        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(8, contentName);
        }

        stmt.bindLong(9, entity.getIsNeedUpload() ? 1L : 0L);

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(10, contentId);
        }

        stmt.bindLong(11, entity.getCurrentStartPos());

        stmt.bindLong(12, entity.getCurrentEndPos());

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(13, taskId);
        }

        stmt.bindLong(14, entity.getProgress());

        stmt.bindLong(15, entity.getIsStopByFront() ? 1L : 0L);

        stmt.bindLong(16, entity.getNeedSave() ? 1L : 0L);

        stmt.bindLong(17, entity.getSpeed());

        stmt.bindLong(18, entity.getIsReUpload() ? 1L : 0L);

        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindString(19, errorCode);
        }

        String photoType = entity.getPhotoType();
        if (photoType != null) {
            stmt.bindString(20, photoType);
        }

        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(21, cloudID);
        }

        Integer cloudType = entity.getCloudType();
        if (cloudType != null) {
            stmt.bindLong(22, cloudType);
        }

        Integer catalogType = entity.getCatalogType();
        if (catalogType != null) {
            stmt.bindLong(23, catalogType);
        }

        Integer fileCount = entity.getFileCount();
        if (fileCount != null) {
            stmt.bindLong(24, fileCount);
        }

        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(25, totalSize);
        }

        String contentDesc = entity.getContentDesc();
        if (contentDesc != null) {
            stmt.bindString(26, contentDesc);
        }

        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(27, targetName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadInfoBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getFinished() ? 1L : 0L);

        stmt.bindLong(3, entity.getState() ? 1L : 0L);

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(4, groupId);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }

        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(8, contentName);
        }

        stmt.bindLong(9, entity.getIsNeedUpload() ? 1L : 0L);

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(10, contentId);
        }

        stmt.bindLong(11, entity.getCurrentStartPos());

        stmt.bindLong(12, entity.getCurrentEndPos());

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(13, taskId);
        }

        stmt.bindLong(14, entity.getProgress());

        stmt.bindLong(15, entity.getIsStopByFront() ? 1L : 0L);

        stmt.bindLong(16, entity.getNeedSave() ? 1L : 0L);

        stmt.bindLong(17, entity.getSpeed());

        stmt.bindLong(18, entity.getIsReUpload() ? 1L : 0L);

        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindString(19, errorCode);
        }

        String photoType = entity.getPhotoType();
        if (photoType != null) {
            stmt.bindString(20, photoType);
        }

        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(21, cloudID);
        }

        Integer cloudType = entity.getCloudType();
        if (cloudType != null) {
            stmt.bindLong(22, cloudType);
        }

        Integer catalogType = entity.getCatalogType();
        if (catalogType != null) {
            stmt.bindLong(23, catalogType);
        }

        Integer fileCount = entity.getFileCount();
        if (fileCount != null) {
            stmt.bindLong(24, fileCount);
        }

        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(25, totalSize);
        }

        String contentDesc = entity.getContentDesc();
        if (contentDesc != null) {
            stmt.bindString(26, contentDesc);
        }

        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(27, targetName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UploadInfoBean readEntity(Cursor cursor, int offset) {
        UploadInfoBean entity = new UploadInfoBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UploadInfoBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFinished(cursor.getShort(offset + 1) != 0);
        entity.setState(cursor.getShort(offset + 2) != 0);
        entity.setGroupId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContentName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsNeedUpload(cursor.getShort(offset + 8) != 0);
        entity.setContentId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCurrentStartPos(cursor.getLong(offset + 10));
        entity.setCurrentEndPos(cursor.getLong(offset + 11));
        entity.setTaskId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProgress(cursor.getInt(offset + 13));
        entity.setIsStopByFront(cursor.getShort(offset + 14) != 0);
        entity.setNeedSave(cursor.getShort(offset + 15) != 0);
        entity.setSpeed(cursor.getInt(offset + 16));
        entity.setIsReUpload(cursor.getShort(offset + 17) != 0);
        entity.setErrorCode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPhotoType(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCloudID(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCloudType(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setCatalogType(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setFileCount(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setTotalSize(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setContentDesc(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTargetName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
    }

    @Override
    protected final Long updateKeyAfterInsert(UploadInfoBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UploadInfoBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UploadInfoBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
