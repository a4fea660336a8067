/*
 * Process-wide registry of two string-keyed caches, one for ready instances and one for classes,
 * filled by routerT and routerV. getObject prefers a registered instance and otherwise creates one
 * from the registered class with its no-argument constructor. getObjectWithConstructor does the
 * same through a declared constructor matching the bean types. Neither method stores what it
 * creates, so only registered instances are shared between calls. A type that was never registered
 * makes both return null.
 */
package com.chinamobile.core.util.router;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 跳转相关类
 *
 *
 * 跳到指定类实例且调用某方法的流程：
 * 1.类中必备一个无参构造函数
 * 2.获取这个类对应的对象getObject
 * 3.获取这个对象的某个方法,getMethod
 * 4.调用这个方法
 */
public class RouterClassUtil {
    private static RouterClassUtil mInstance;
    private ConcurrentHashMap<String, Class<? extends Object>> mClassCache;
    private ConcurrentHashMap<String, Object> mObjectCache;

    private RouterClassUtil() {
        super();
        mClassCache = new ConcurrentHashMap<>();
        mObjectCache = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking on the class object creates the single instance on the first call.
     */
    public static RouterClassUtil getInstance() {
        if (null == mInstance) {
            synchronized (RouterClassUtil.class) {
                if (null == mInstance) {
                    mInstance = new RouterClassUtil();
                }
            }

        }
        return mInstance;
    }

    public Object getObject(String type) {
        Object object = invokeT(type);
        Class clazz;
        if (null == object) {
            try {
                clazz = invokeV(type);
                if (null != clazz) {
                    // A class without a no-argument constructor throws InstantiationException; a
                    // private one throws IllegalAccessException. Both are printed and leave null.
                    object = clazz.newInstance();
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    public Object getObjectWithConstructor(String type, List<BaseObjectParameterBean> parameterBean) {
        Object object = invokeT(type);
        Class clazz;
        if (null == object) {
            try {
                clazz = invokeV(type);
                if (null == clazz) {
                    return object;
                }
                // Every bean must be non-null, and types are matched by position. For example,
                // (Context,ctx) and (String,"x") select a constructor taking (Context,String).
                Class[] parameterTypes = new Class[parameterBean.size()];
                for (int i = 0; i < parameterTypes.length; i++) {
                    parameterTypes[i] = parameterBean.get(i).getParameterType();
                }
                Constructor constructor = clazz.getDeclaredConstructor(parameterTypes);
                // Makes private constructors usable too.
                constructor.setAccessible(true);
                Object[] initArgs = new Object[parameterBean.size()];
                for (int i = 0; i < initArgs.length; i++) {
                    initArgs[i] = parameterBean.get(i).getParameterValue();
                }
                object = constructor.newInstance(initArgs);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * get object by type in cache
     */
    public Object invokeT(String type) {
        // A null type throws NullPointerException, because ConcurrentHashMap does not allow null
        // keys.
        return mObjectCache.get(type);
    }

    /**
     * get class by type in cache
     */
    public Class<? extends Object> invokeV(String type) {
        return mClassCache.get(type);
    }

    /**
     * put object by type in cache
     */
    public void routerT(String type, Object object) {
        Object cachedObject = mObjectCache.get(type);
        // Stores the object when none is cached or the cached one is a different instance. A null
        // object throws NullPointerException from ConcurrentHashMap.
        if (null == cachedObject || object != cachedObject) {
            mObjectCache.put(type, object);
        }
    }

    /**
     * put class by type in cache
     */
    public void routerV(String type, Class<?> clazz) {
        Class cacheCls = mClassCache.get(type);
        // Same rule as routerT, applied to the class cache.
        if (null == cacheCls || clazz != cacheCls) {
            mClassCache.put(type, clazz);
        }
    }

}
