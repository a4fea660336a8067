package cn.evledex.library.database;

import cn.evledex.library.base.SingletonFactory;
import cn.evledex.library.data.ConstantSet;
import cn.evledex.library.database.manager.DaoManager;

/**
 * SDK 数据库（ConstantSet.DATABASE_NAME）的 DaoManager
 */
public class DaoManagerFactory {

    public static DaoManager getDaoManager() {
        return SingletonFactory.getDatabaseManagerInstance(ConstantSet.DATABASE_NAME);
    }
}
