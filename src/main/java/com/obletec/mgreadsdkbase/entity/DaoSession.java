package com.obletec.mgreadsdkbase.entity;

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

    private final DaoConfig promptDaoConfig;

    private final PromptDao promptDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        promptDaoConfig = daoConfigMap.get(PromptDao.class).clone();
        promptDaoConfig.initIdentityScope(type);

        promptDao = new PromptDao(promptDaoConfig, this);

        registerDao(Prompt.class, promptDao);
    }

    public void clear() {
        promptDaoConfig.clearIdentityScope();
    }

    public PromptDao getPromptDao() {
        return promptDao;
    }

}
