/*
 * Singleton entry point that starts and stops the record queue and hands out one reusable
 * RecordPackage per key. init stores the context, then initialises and starts RecordPackageQueue;
 * release stops it and drops the cached packages.
 */
package com.chinamobile.mcloud.client.component.record.core;

import android.content.Context;

import java.util.HashMap;

/**
 * 
 * <p>
 * description:上报使用的类
 * </p>
 */
public class RecordPackageUtils {
    private static RecordPackageUtils mInstance = null;
    private Context context = null;
    /**
     * Repeated get calls with one key return the same package, so start() and finish() made in
     * different places share its timing.
     */
    private HashMap<String, RecordPackage> packageMap = null;
    
    private RecordPackageUtils() {
        packageMap = new HashMap<String, RecordPackage>();
    }
    
    public static synchronized RecordPackageUtils getInstance() {
        if (null == mInstance) {
            mInstance = new RecordPackageUtils();
        }
        return mInstance;
    }

    /**
     * 替换操作ID为友盟平台的操作ID<br/>
     * .和空格替换为_
     * 
     * @param s
     * @return String
     */
    public String ToUMengEvenID(String s) {
        // Null or empty input returns null.
        if (null == s || s.length() == 0) {
            return null;
        }
        // Example: "a.b c" becomes "a_b_c".
        if (s.contains(".") || s.contains(" ")) {
            s = s.replace(".", "_");
            s = s.replace(" ", "_");
        }
        return s;
    }

    /**
     * 获取key对应的RecordPackage，不存在则创建
     * 
     * @param key
     * @return RecordPackage
     */
    public RecordPackage get(String key) {
        // Null or empty keys return null and nothing is cached.
        if (null == key || key.length() == 0) {
            return null;
        }
        RecordPackage recordPackage = packageMap.get(key);
        if (null == recordPackage) {
            recordPackage = new RecordPackage(key);
            packageMap.put(key, recordPackage);
        }
        return recordPackage;
    }
    
    /**
     * 
     * <p>
     * description:初始化组件
     * </p>
     */
    public void init(Context context) {
        this.context = context;
        RecordPackageQueue.getInstance().init(context);
        // init is called before start, because start returns at once without a context.
        RecordPackageQueue.getInstance().start();
    }
    
    /**
     * 
     * <p>
     * description:释放组件
     * </p>
     */
    public void release() {
        RecordPackageQueue.getInstance().stop();
        RecordPackageQueue.getInstance().clear();
        // After clearing, get creates fresh packages with new builders.
        if (null != packageMap) {
            packageMap.clear();
        }
    }
}
