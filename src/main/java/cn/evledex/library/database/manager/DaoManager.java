package cn.evledex.library.database.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cn.evledex.library.app.BaseApplication;
import cn.evledex.library.data.ConstantSet;
import cn.evledex.library.error.DroidException;

/**
 * 一个数据库及其各表的 Dao（每个 Dao 类一个实例）
 */
public class DaoManager {

    private final String name;
    private SQLiteDatabase database;
    private final Map<Class<?>, BaseDao<?, ?>> daos = new HashMap<Class<?>, BaseDao<?, ?>>();

    public DaoManager(String name) {
        this.name = name;
    }

    /** 打开数据库：ConstantSet.DATABASE_PATH 已设置时用它，否则用应用的数据库目录中的 name */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            Context context = BaseApplication.CONTEXT;
            // 相对路径（如 "data/data/包名/databases/x.db"，设备上相对于根目录）取应用数据库目录下的同名文件
            File file = TextUtils.isEmpty(ConstantSet.DATABASE_PATH) ? context.getDatabasePath(name)
                    : new File(ConstantSet.DATABASE_PATH).isAbsolute() ? new File(ConstantSet.DATABASE_PATH)
                    : context.getDatabasePath(new File(ConstantSet.DATABASE_PATH).getName());
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        return database;
    }

    /** 关闭后重新打开数据库 */
    public synchronized SQLiteDatabase openDatabase() {
        return getDatabase();
    }

    @SuppressWarnings("unchecked")
    public synchronized <D extends BaseDao<T, ?>, T> D getDataHelper(Class<D> daoClass, Class<T> entityClass) {
        D dao = (D) daos.get(daoClass);
        if (dao == null) {
            try {
                dao = daoClass.newInstance();
            } catch (Exception e) {
                throw new DroidException("创建Dao失败!", e);
            }
            dao.database = getDatabase();
            dao.init(entityClass, name);
            daos.put(daoClass, dao);
        }
        return dao;
    }

    public synchronized void closeDatabase() {
        daos.clear();
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
