package com.chinamobile.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloud.mcsapi.psbo.data.AdvertInfosBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ADVERT_INFOS_BEAN".
 */
@NBSInstrumented
public class AdvertInfosBeanDao extends AbstractDao<AdvertInfosBean, String> {

    public static final String TABLENAME = "ADVERT_INFOS_BEAN";

    /**
     * Properties of entity AdvertInfosBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ImgUrl = new Property(1, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Sort = new Property(3, String.class, "sort", false, "SORT");
        public final static Property LinkUrl = new Property(4, String.class, "linkUrl", false, "LINK_URL");
        public final static Property ActiveTime = new Property(5, String.class, "activeTime", false, "ACTIVE_TIME");
        public final static Property Tips = new Property(6, String.class, "tips", false, "TIPS");
        public final static Property EndTime = new Property(7, String.class, "endTime", false, "END_TIME");
        public final static Property ImgDigest = new Property(8, String.class, "imgDigest", false, "IMG_DIGEST");
        public final static Property Version = new Property(9, String.class, "version", false, "VERSION");
        public final static Property SsoToken = new Property(10, int.class, "ssoToken", false, "SSO_TOKEN");
        public final static Property EnableShare = new Property(11, int.class, "enableShare", false, "ENABLE_SHARE");
        public final static Property LintType = new Property(12, String.class, "lintType", false, "LINT_TYPE");
        public final static Property IsOldAavert = new Property(13, boolean.class, "isOldAavert", false, "IS_OLD_AAVERT");
    }


    public AdvertInfosBeanDao(DaoConfig config) {
        super(config);
    }

    public AdvertInfosBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String insertSql = "CREATE TABLE " + constraint + "\"ADVERT_INFOS_BEAN\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ,"  +
                "\"IMG_URL\" TEXT ,"  +
                "\"TITLE\" TEXT ,"  +
                "\"SORT\" TEXT ,"  +
                "\"LINK_URL\" TEXT ,"  +
                "\"ACTIVE_TIME\" TEXT ,"  +
                "\"TIPS\" TEXT ,"  +
                "\"END_TIME\" TEXT ,"  +
                "\"IMG_DIGEST\" TEXT ,"  +
                "\"VERSION\" TEXT ,"  +
                "\"SSO_TOKEN\" INTEGER NOT NULL ,"  +
                "\"ENABLE_SHARE\" INTEGER NOT NULL ,"  +
                "\"LINT_TYPE\" TEXT ,"  +
                "\"IS_OLD_AAVERT\" INTEGER NOT NULL);";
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADVERT_INFOS_BEAN\"";
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase) (Object) db), sql);
        } else {
            db.execSQL(sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdvertInfosBean entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(2, imgUrl);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(4, sort);
        }

        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(5, linkUrl);
        }

        String activeTime = entity.getActiveTime();
        if (activeTime != null) {
            stmt.bindString(6, activeTime);
        }

        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(7, tips);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }

        String imgDigest = entity.getImgDigest();
        if (imgDigest != null) {
            stmt.bindString(9, imgDigest);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(10, version);
        }

        stmt.bindLong(11, entity.getSsoToken());

        stmt.bindLong(12, entity.getEnableShare());

        String lintType = entity.getLintType();
        if (lintType != null) {
            stmt.bindString(13, lintType);
        }

        stmt.bindLong(14, entity.getIsOldAavert() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdvertInfosBean entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(2, imgUrl);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(4, sort);
        }

        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(5, linkUrl);
        }

        String activeTime = entity.getActiveTime();
        if (activeTime != null) {
            stmt.bindString(6, activeTime);
        }

        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(7, tips);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }

        String imgDigest = entity.getImgDigest();
        if (imgDigest != null) {
            stmt.bindString(9, imgDigest);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(10, version);
        }

        stmt.bindLong(11, entity.getSsoToken());

        stmt.bindLong(12, entity.getEnableShare());

        String lintType = entity.getLintType();
        if (lintType != null) {
            stmt.bindString(13, lintType);
        }

        stmt.bindLong(14, entity.getIsOldAavert() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public AdvertInfosBean readEntity(Cursor cursor, int offset) {
        AdvertInfosBean entity = new AdvertInfosBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdvertInfosBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImgUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSort(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLinkUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActiveTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTips(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImgDigest(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSsoToken(cursor.getInt(offset + 10));
        entity.setEnableShare(cursor.getInt(offset + 11));
        entity.setLintType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsOldAavert(cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(AdvertInfosBean entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(AdvertInfosBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdvertInfosBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
