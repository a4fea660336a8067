/*
 * Invokes public methods by name on an object that RouterClassUtil resolves from a string key:
 * either a registered instance or a new instance of a registered class. Calls without arguments
 * look up a zero-parameter method. Calls with BaseObjectParameterBean lists are split into
 * parallel type and value lists; the types select the method and the values are passed in the same
 * order. Checked reflection errors are printed and end in null, so a missing object, a missing
 * method and a method that returned null all look the same to callers.
 */
package com.chinamobile.core.util.router;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 调用方法业务接口
 */
public class BaseObjectUtil {
    /**
     * 调用指定类名和方法名的方法
     *
     * @param className  类名
     * @param methodName 方法名
     */
    public static Object callMethodInModule(@NonNull String className, @NonNull String methodName) {
        // getObject returns the registered instance for className if there is one, otherwise a new
        // no-argument instance of the registered class, otherwise null.
        Object object = RouterClassUtil.getInstance().getObject(className);
        if (null != object) {
            // A null type list makes getMethod look up the zero-parameter overload.
            Method method = getMethod(object, methodName, null);
            if (null != method) {
                try {
                    return method.invoke(object);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Uses Class.getMethod, so only public methods, including inherited ones, are found. Returns
     * null for a null object, an empty name or no matching method.
     */
    private static Method getMethod(Object object, @NonNull String methodName, List<Class> parameterTypes) {
        Method method = null;
        if (null != object && !TextUtils.isEmpty(methodName)) {
            try {
                if (null != parameterTypes && parameterTypes.size() > 0) {
                    Class[] classes = new Class[parameterTypes.size()];
                    for (int i = 0; i < parameterTypes.size(); i++) {
                        // A null entry leaves that array slot null.
                        if (parameterTypes.get(i) != null) {
                            classes[i] = parameterTypes.get(i);
                        }
                    }
                    method = object.getClass().getMethod(methodName, classes);
                } else {
                    method = object.getClass().getMethod(methodName);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return method;
    }

    /**
     * @param className     类名
     * @param methodName    方法名
     * @param parameterBean 方法参数类
     */
    public static Object callMethodInModule(@NonNull String className, @NonNull String methodName, List<BaseObjectParameterBean> parameterBean) {
        // A null or empty bean list falls back to the no-argument overload.
        if (null != parameterBean && parameterBean.size() > 0) {
            List<Class> parameterTypes = new ArrayList<>();
            List parameterValues = new ArrayList();
            for (int i = 0; i < parameterBean.size(); i++) {
                BaseObjectParameterBean bean = parameterBean.get(i);
                if (null != bean) {
                    // Beans with a null type or null value are skipped. For example, (String,"a")
                    // and (Integer,null) select a one-parameter method taking String.
                    if (null != bean.getParameterValue() && null != bean.getParameterType()) {
                        parameterTypes.add(bean.getParameterType());
                        parameterValues.add(bean.getParameterValue());
                    }
                }
            }

            // If every bean was skipped, null is returned without trying the zero-argument method.
            if (parameterTypes.size() > 0 && parameterValues.size() > 0) {
                Object object = RouterClassUtil.getInstance().getObject(className);
                if (null != object) {
                    Method method = getMethod(object, methodName, parameterTypes);
                    //调用方法
                    Object result = null;
                    if (null != method) {
                        try {
                            // After filtering, parameterValues has no nulls and lines up index by
                            // index with parameterTypes.
                            Object[] objects = new Object[parameterValues.size()];
                            for (int j = 0; j < parameterValues.size(); j++) {
                                if (null != parameterValues.get(j)) {
                                    objects[j] = parameterValues.get(j);
                                }
                            }
                            result = method.invoke(object, objects);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                    // Null here means no method matched, invoke failed, or the method returned
                    // null or void.
                    return result;
                }
            }
        } else {
            return callMethodInModule(className, methodName);
        }
        return null;
    }


    /**
     * 调用指定类名中指定构造参数的构造函数实例type，且方法名为methodName无入参的方法
     *
     * @param typeName      类全局唯一名
     * @param methodName    方法名
     * @param parameterBean 构造方法参数
     */
    public static void callMethodWithConstructor(@NonNull String typeName, @NonNull String methodName, @NonNull List<BaseObjectParameterBean> parameterBean) {
        // When nothing is cached for typeName, the object is built through a declared constructor
        // matching the bean types. It is not cached, so each such call builds a new object.
        Object object = RouterClassUtil.getInstance().getObjectWithConstructor(typeName, parameterBean);
        if (null != object) {
            Method method = getMethod(object, methodName, null);
            //调用方法
            if (null != method) {
                try {
                    // The return value of the invoked method is discarded.
                    method.invoke(object);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
