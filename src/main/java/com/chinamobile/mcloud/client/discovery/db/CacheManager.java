package com.chinamobile.mcloud.client.discovery.db;

import android.content.Context;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 按 key 存取的缓存（单例）：内存中保留一份，并序列化到应用缓存目录的 discovery_cache 下，
 * 重启后仍可读到；数据不可序列化时只存内存
 */
public class CacheManager {

    private static final String TAG = "CacheManager";

    private static final String DIR_NAME = "discovery_cache";

    private static volatile CacheManager sInstance;

    private final Map<String, CacheEntity<?>> mMemory = new HashMap<String, CacheEntity<?>>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        if (sInstance == null) {
            synchronized (CacheManager.class) {
                if (sInstance == null) {
                    sInstance = new CacheManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 取缓存；没有时为 null
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> CacheEntity<T> get(String key) {
        CacheEntity<?> entity = mMemory.get(key);
        if (entity == null) {
            entity = readFile(key);
            if (entity != null) {
                mMemory.put(key, entity);
            }
        }
        return (CacheEntity<T>) entity;
    }

    /**
     * 写入（覆盖）缓存
     */
    public synchronized void replace(String key, CacheEntity<?> entity) {
        if (entity == null) {
            remove(key);
            return;
        }
        mMemory.put(key, entity);
        writeFile(key, entity);
    }

    public synchronized void remove(String key) {
        mMemory.remove(key);
        File file = fileOf(key);
        if (file != null && file.exists() && !file.delete()) {
            LogUtil.w(TAG, "remove: delete failed, key = " + key);
        }
    }

    private File fileOf(String key) {
        Context context = CCloudApplication.getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, MD5.getMD5StringByCase(key, true));
    }

    private CacheEntity<?> readFile(String key) {
        File file = fileOf(key);
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            Object o = in.readObject();
            return o instanceof CacheEntity ? (CacheEntity<?>) o : null;
        } catch (Exception e) {
            LogUtil.w(TAG, "readFile failed, key = " + key + ": " + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(fis);
        }
    }

    private void writeFile(String key, CacheEntity<?> entity) {
        File file = fileOf(key);
        if (file == null) {
            return;
        }
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            fos = new FileOutputStream(file);
            out = new ObjectOutputStream(fos);
            out.writeObject(entity);
        } catch (Exception e) {
            LogUtil.w(TAG, "writeFile failed (kept in memory only), key = " + key + ": " + e.getMessage());
            closeQuietly(out);
            out = null;
            closeQuietly(fos);
            file.delete();
        } finally {
            closeQuietly(out);
            closeQuietly(fos);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
