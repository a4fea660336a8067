/*
 * Collects the module providers behind a fixed list of route paths and hands them out through one
 * shared launcher. init() resolves each path through ARouter once and stores every non-null result
 * in a static map. getInstance() refuses to work until that has happened. getModuleProvider() then
 * answers from the map, and for paths the map does not hold it asks ARouter again without storing
 * the answer. The map and the init flag are static, so all callers share them.
 */
package com.obletec.mgprotocol;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obletec.mgprotocol.constants.MiguModuleConstants;
import com.obletec.mgprotocol.service.IModuleProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 集团统一协议服务
 * <p>
 *     这里实现思路分两步：<br>
 *         1.对于已完成改造好的，启动初始化时有则注册。<br>
 *         2.对于未改造好的，实现IModuleProvider，然后在getAllModule()添加路由地址，以便协议请求的路由分发
 */
public class MiguServiceLauncher {
    public static final String TAG = "MiguSchema";
    /**
     * Created lazily by getInstance(); volatile so that the double-checked locking there publishes
     * a fully built object.
     */
    private static volatile MiguServiceLauncher sInstance = null;

    /**
     * Set only at the end of init(), after the map is filled, so a thread that reads true here
     * also sees the filled map.
     */
    private static volatile boolean hasInit = false;
    /**
     * Path-to-provider cache; it stays null until init() runs, and register() writes into it, so
     * register() may only be called after init().
     */
    private static Map<String, IModuleProvider> mProcessorMap;

    /**
     * 初始化，注册所有能找到的模块
     */
    public static void init() {
        // A second call does nothing, so providers added later through register() are kept and not
        // rebuilt.
        if (!hasInit) {
            String[] array = getAllModule();
            mProcessorMap = new HashMap<>();

            for (String path : array) {
                IModuleProvider module = (IModuleProvider) ARouter.getInstance().build(path).navigation();
                // A null result leaves the path out of the map, and getModuleProvider() will then
                // try ARouter again on each request for it.
                if(module != null){
                    register(path, module);
                }
            }

            hasInit = true;
        }
    }

    /**
     * 定义所有的业务模块路由地址
     *
     * @return String[]数组
     */
    public static String[] getAllModule() {
        // init() resolves these eight paths in this order; a module is only picked up at start-up
        // if its path is listed here.
        String[] array = {
                MiguModuleConstants.MiguIntentPath.MIGU_SDK_PATH_SHELF,
                MiguModuleConstants.MiguIntentPath.MIGU_SDK_PATH_BOOK_STORE,
                MiguModuleConstants.MiguIntentPath.MIGU_SDK_PATH_MAIN,
                MiguModuleConstants.MiguIntentPath.MIGU_SDK_PATH_MINE,
                MiguModuleConstants.MiguIntentPath.MIGU_SDK_PATH_WEB,
                MiguModuleConstants.MiguIntentPath.MIGU_SDK_PATH_BOOK_READER,
                MiguModuleConstants.MiguIntentPath.MIGU_SDK_PATH_LOGIN,
                MiguModuleConstants.MiguIntentPath.MIGU_SDK_PATH_LOCAL_READER
        };
        return array;
    }

    /**
     * 单例模式
     *
     * @return MiguServiceLauncher
     */
    public static MiguServiceLauncher getInstance() {
        if (!hasInit) {
            throw new InitException("MiguSchema::Init::Invoke init() first!");
        } else {
            if (sInstance == null) {
                // Locks on ARouter.class rather than on this class, so it shares that monitor with
                // any other code synchronizing on ARouter.class.
                synchronized (ARouter.class) {
                    if (sInstance == null) {
                        sInstance = new MiguServiceLauncher();
                    }
                }
            }
            return sInstance;
        }
    }

    private MiguServiceLauncher() {
    }

    /**
     * 注册各模块的IModuleProvider路由映射
     *
     * @param path 模块路由地址
     * @param processor IModuleProvider
     */
    public static void register(String path, IModuleProvider processor) {
        if (processor != null) {
            // An existing entry for the same path is replaced, so the last registration wins.
            mProcessorMap.put(path, processor);
        }
    }

    /**
     * 获取模块对应的IModuleProvider
     *
     * @param path 模块路由地址
     * @return IModuleProvider
     */
    public IModuleProvider getModuleProvider(String path) {
        if (mProcessorMap == null) {
            return null;
        }
        // Cached providers win; otherwise ARouter is asked each time and the result is not stored,
        // so repeated calls for an unregistered path repeat the lookup.
        if (mProcessorMap.get(path) != null) {
            return mProcessorMap.get(path);
        } else {
            return (IModuleProvider) ARouter.getInstance().build(path).navigation();
        }
    }
}
