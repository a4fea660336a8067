/*
 * Uses reflection into hidden platform classes to find the current default SMS package and to set
 * the write-SMS app op to allowed for a chosen package. setDefaultSmsApp records the current
 * default in a static field and then grants the op to the given package when it is a different
 * one; setOriginalSmsApp later applies the same grant to the recorded default. The Context and the
 * recorded name are static, so all instances use the last context passed in.
 * checkNeedSetDefaultSmsApp lets callers skip all of this below API level 19.
 */
package com.huawei.mcs.cloud.msg.operation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 操作默认短信应用
 */
public class SmsDefaultReset {

    private static final String TAG = "SmsDefaultReset";

    private static final String CLASS_SMS = "android.provider.Telephony$Sms";
    
    private static final String METHOD_SETMODE = "setMode";
    
    private static final String METHOD_CHECKOP = "checkOpNoThrow";
    
    private static final String METHOD_DEFAULT = "getDefaultSmsPackage";
    
    public static final String APP_OPS_SERVICE = "appops";
    
    public static final int OP_WRITE_SMS = 15;
    
    public static final int MODE_ALLOWED = 0;
    
    private static final int KITKAT_VERSION = 19;
    
    /**
     * Static, so it survives across instances; null until a lookup succeeds.
     */
    private static String mDefaultSmsAppName;
    
    private static Context mContext;
    
    /**
     * 短信重置构造函数
     *
     * @param context 安卓上下文
     */
    public SmsDefaultReset(Context context) {
        // Replaces the context used by every instance.
        SmsDefaultReset.mContext = context;
    }
    
    /**
     * 反射调用 使用特殊API
     *
     * @param obj 反射调用方法持有对象
     * @param name 方法名
     * @param names 参数值
     * @return Object
     */
    private Object doDefaultMethod(Object obj, String name, Object[] names) {
        // Only methods declared on the runtime class are searched, not inherited ones; a failed
        // invoke is logged and the next same-named method tried; null when none succeeds.
        Method methods[] = obj.getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (name.equals(method.getName())) {
                method.setAccessible(true);
                try {
                    return method.invoke(obj, names);
                } catch (Exception e) {
                    Log.e(TAG, "doDefaultMethod error" + e);
                }
            }
        }
        return null;
    }
    
    /**
     * 获取默认的短信应用
     */
    private void getDefaultSms() {
        try {
            // Nested class looked up by its binary name; its no-argument constructor is made
            // accessible so an instance can be built.
            Class<?> smsProvider = Class.forName(CLASS_SMS);
            @SuppressWarnings("rawtypes")
            Constructor constructor = smsProvider.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object smsObj = constructor.newInstance();
            // Context is the only argument; on any exception the recorded name keeps its previous
            // value.
            mDefaultSmsAppName = (String)doDefaultMethod(smsObj, METHOD_DEFAULT, new Object[] {mContext });
            Log.e(TAG, "default Sms app Name:" + mDefaultSmsAppName);
        } catch (Exception ex) {
            Log.i(TAG, "getDefault error" + ex.toString());
        }
    }
    
    /**
     * 为指定应用恢复写短信权限
     *
     * @param pkg 包名
     */
    private void setSmsPackage(String pkg) {
        try {
            // App ops are keyed by uid and package, so the uid is resolved first; an unknown
            // package is logged and nothing changes.
            int uid = mContext.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_ACTIVITIES).uid;
            Object appOpsManager = mContext.getSystemService(APP_OPS_SERVICE);
            Object checkResult = doDefaultMethod(
                    appOpsManager, METHOD_CHECKOP, new Object[] {OP_WRITE_SMS, uid, pkg });
            // A non-Integer result, such as null from a failed reflective call, skips the change.
            if (checkResult instanceof Integer) {
                if ((Integer)checkResult != MODE_ALLOWED) {
                    Log.e(TAG, pkg + " lost OP_WRITE_SMS: (fixing)");
                    // Sets the op mode only when the check reported something other than allowed.
                    doDefaultMethod(appOpsManager, METHOD_SETMODE, new Object[] {OP_WRITE_SMS, uid, pkg, MODE_ALLOWED });
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(TAG, "setSmsPackage error" + ex);
        }
    }
    
    /**
     * 系统版本是否需要处理默认短信应用
     *
     * @return boolean
     */
    public boolean checkNeedSetDefaultSmsApp() {
        return Build.VERSION.SDK_INT >= KITKAT_VERSION;
    }
    
    /**
     * 记录当前默认短信应用，并为指定应用恢复写短信权限
     *
     * @param packageName String
     */
    public void setDefaultSmsApp(String packageName) {
        Log.i(TAG, "package name is :" + packageName);
        getDefaultSms();
        // Skips a null package and one that already is the recorded default.
        if (null != packageName && !packageName.equals(mDefaultSmsAppName)) {
            setSmsPackage(packageName);
        }
    }
    
    /**
     * 为原默认短信应用恢复写短信权限
     */
    public void setOriginalSmsApp() {
        Log.i(TAG, "setOriginalSmsApp : " + mDefaultSmsAppName);
        // Does nothing when no default was recorded by an earlier setDefaultSmsApp.
        if (null != mDefaultSmsAppName) {
            setSmsPackage(mDefaultSmsAppName);
        }
    }
}
