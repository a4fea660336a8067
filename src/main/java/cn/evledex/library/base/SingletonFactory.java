/*
 * Keeps one shared instance per class name and one DaoManager per database name in two
 * synchronized static maps. Each is built by reflection on first request, and creation failures
 * are rethrown as DroidException. releaseCache closes the database of every cached DaoManager and
 * empties both maps, so later requests build fresh instances.
 */
package cn.evledex.library.base;

import cn.evledex.library.database.manager.DaoManager;
import cn.evledex.library.error.DroidException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 单例工厂
 * <p>
 * 创建单实例对象
 */
public class SingletonFactory {

    private static final String TAG = "SingletonFactory";

    private static Map<String, Object> objectCache = Collections.synchronizedMap(new HashMap<String, Object>());
    private static Map<String, DaoManager> databaseManagerCache = Collections
            .synchronizedMap(new HashMap<String, DaoManager>());

    /**
     * 使用指定构造器参数创建对象实例
     *
     * @param clazz      Class
     * @param parameters 构造器参数类型
     * @param args       构造器参数
     * @param <T>        泛型
     * @return T 创建的实例对象
     */
    private static <T> T createInstance(Class<T> clazz, Class<?>[] parameters, Object[] args) {


        try {
            // Only public constructors whose parameter types match exactly are found; reflection
            // errors and exceptions thrown inside the constructor all surface as DroidException.
            return clazz.getConstructor(parameters).newInstance(args);
        } catch (InstantiationException e) {
            throw new DroidException("创建对象实例失败!", e);
        } catch (Exception e) {
            throw new DroidException("创建对象实例失败!", e);
        }
    }

    /**
     * 创建对象实例（不支持有参构造器的类）
     *
     * @param clazz Class
     * @param <T>   泛型
     * @return T 创建的实例对象
     */
    private static <T> T createInstance(Class<T> clazz) {
        try {
            // This needs an accessible no-argument constructor; exceptions thrown by the
            // constructor itself propagate directly rather than being wrapped.
            return clazz.newInstance();
        } catch (InstantiationException e) {
            throw new DroidException("创建对象实例失败!", e);
        } catch (IllegalAccessException e) {
            throw new DroidException("创建对象实例失败!", e);
        }
    }

    /**
     * 获取单例数据库操作对象（DaoManager和子类）
     *
     * @param name 数据库名称标识
     * @return DaoManager 数据库操作对象
     */
    public static DaoManager getDatabaseManagerInstance(String name) {
        // The map is checked for null under the class lock first, since locking on a null
        // reference below would throw.
        synchronized (SingletonFactory.class) {
            if (databaseManagerCache == null) {
                databaseManagerCache = Collections.synchronizedMap(new HashMap<String, DaoManager>());
            }
        }
        // Locking the map makes the get-then-put step atomic, so concurrent calls with the same
        // name receive the same DaoManager.
        synchronized (databaseManagerCache) {
            DaoManager dm = null;
            if ((dm = databaseManagerCache.get(name)) == null) {
                // The base DaoManager class is always built through its public (String)
                // constructor.
                dm = createInstance(DaoManager.class, new Class<?>[]{String.class}, new Object[]{name});
                databaseManagerCache.put(name, dm);
            }
            return dm;
        }
    }

    /**
     * 获取单例对象
     *
     * @param clazz 对象类
     * @param <T>   对象泛型
     * @return T 单例对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> clazz) {
        synchronized (SingletonFactory.class) {
            if (objectCache == null) {
                objectCache = Collections.synchronizedMap(new HashMap<String, Object>());
            }
        }
        synchronized (objectCache) {
            T obj = null;
            // The cache is keyed by Class.getName, and the cached value is cast unchecked back to
            // T.
            if ((obj = (T) objectCache.get(clazz.getName())) == null) {
                obj = createInstance(clazz);
                objectCache.put(clazz.getName(), obj);
            }
            return obj;
        }
    }

    /**
     * 释放缓存
     */
    public static void releaseCache() {
        if (databaseManagerCache != null) {
            synchronized (databaseManagerCache) {
                // Iteration runs inside the map's lock, as synchronizedMap requires, and each
                // database is closed before the entries are cleared.
                for (String key : databaseManagerCache.keySet()) {
                    databaseManagerCache.get(key).closeDatabase();
                }
                databaseManagerCache.clear();
            }
        }
        if (objectCache != null) {
            // Cached singletons are only dropped, not closed or otherwise released.
            objectCache.clear();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // The caches are static, so collecting any one factory instance releases the shared state
        // for all callers.
        releaseCache();
        super.finalize();
    }
}
