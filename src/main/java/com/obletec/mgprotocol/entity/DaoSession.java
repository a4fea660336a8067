/*
 * Gives each session its own copy of the two DAO configs, sets their identity scope, and builds
 * one DAO per entity over the shared database. The cloning matters because identity caches live in
 * the config. Sessions built from the same DaoMaster therefore do not share cached entities, and
 * clear() empties only this session's caches.
 */
package com.obletec.mgprotocol.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig shelfBookmarkDaoConfig;
    private final DaoConfig systemBookmarkDaoConfig;

    private final ShelfBookmarkDao shelfBookmarkDao;
    private final SystemBookmarkDao systemBookmarkDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get() must find the class, which DaoMaster's constructor registered, or clone() is
        // called on null.
        shelfBookmarkDaoConfig = daoConfigMap.get(ShelfBookmarkDao.class).clone();
        shelfBookmarkDaoConfig.initIdentityScope(type);

        systemBookmarkDaoConfig = daoConfigMap.get(SystemBookmarkDao.class).clone();
        systemBookmarkDaoConfig.initIdentityScope(type);

        shelfBookmarkDao = new ShelfBookmarkDao(shelfBookmarkDaoConfig, this);
        systemBookmarkDao = new SystemBookmarkDao(systemBookmarkDaoConfig, this);

        // Maps each entity class to its DAO so that the generic session methods can find the right
        // DAO for an entity.
        registerDao(ShelfBookmark.class, shelfBookmarkDao);
        registerDao(SystemBookmark.class, systemBookmarkDao);
    }

    public void clear() {
        // Drops the cached entities, so later loads in this session read fresh rows from the
        // database.
        shelfBookmarkDaoConfig.clearIdentityScope();
        systemBookmarkDaoConfig.clearIdentityScope();
    }

    public ShelfBookmarkDao getShelfBookmarkDao() {
        return shelfBookmarkDao;
    }

    public SystemBookmarkDao getSystemBookmarkDao() {
        return systemBookmarkDao;
    }

}
