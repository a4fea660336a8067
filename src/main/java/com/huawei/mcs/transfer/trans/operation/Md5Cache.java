/*
 * Keeps one process-wide map from file path to MD5 string, and can fill it ahead of time on a
 * background thread. computeMd5 takes a path list, skips its first THRESHOLD entries and any path
 * already cached, and stores each new digest; interrupt sets a flag that the running batch checks
 * before each file. getMd5, putMd5 and removeMd5 read and edit the same map, and all of them
 * ignore null or empty keys.
 */
package com.huawei.mcs.transfer.trans.operation;

import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.util.MessageDigestUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class Md5Cache {

    /**
     * 线程安全、并满足懒加载，DoubleCheckLock
     */
    private static volatile Md5Cache INSTANCE = null;

    /**
     * Stop flag shared by every batch; computeMd5 clears it and interrupt sets it.
     */
    private AtomicBoolean isCanceled = new AtomicBoolean(false);

    /**
     * Double-checked locking on the volatile field builds the instance once, even when several
     * threads call this at the same time.
     */
    public static Md5Cache getINSTANCE(){
        if(INSTANCE == null){
            synchronized (Md5Cache.class){
                if(INSTANCE == null){
                    INSTANCE = new Md5Cache();
                }
            }
        }
        return INSTANCE;
    }
    private Md5Cache(){
        // Refuses to build a second object once INSTANCE is set.
        if(INSTANCE != null){
            throw new IllegalStateException("Already initialized");
        }
    }

    // 阈值
    private static int THRESHOLD = 5;
    private Map<String,String> cache =new ConcurrentHashMap<>();

    /**
     * 计算 Md5 线程
     * @param fileNames 文件路径列表，从阈值位置开始计算
     * @param isLowPriority 是否以低优先级计算
     */
    public void computeMd5(final String[] fileNames, final boolean isLowPriority) {
        // Lists of THRESHOLD (5) entries or fewer start no work; a list of 8 paths computes only
        // indexes 5, 6 and 7.
        if(fileNames != null && fileNames.length > THRESHOLD){
            isCanceled.set(false);
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    for(int i = THRESHOLD; i < fileNames.length; i++){
                        // computeMd5 resets isCanceled for each new batch. After interrupt(), the
                        // running batch stops at once.
                        if(isCanceled.get()){
                            break;
                        }

                        String fileName = fileNames[i];
                        if(!StringUtil.isNullOrEmpty(fileName)){
                            // Paths that already have a cached digest are not hashed again.
                            String data = getMd5(fileName);
                            if(StringUtil.isNullOrEmpty(data)){
                                // A null or empty digest is dropped by putMd5, so it is not cached
                                // and the path is hashed again next time.
                                data = MessageDigestUtil.MD5(fileName, null, isLowPriority);
                                putMd5(fileName,data);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null for an empty key or a path with no cached digest.
     */
    public String getMd5(String key) {
        String md5Str;
        if(!StringUtil.isNullOrEmpty(key) && cache.containsKey(key)){
            md5Str = cache.get(key);
        }else {
            md5Str = null;
        }
        return md5Str;
    }

    public void interrupt(){
        isCanceled.set(true);
    }

    public void putMd5(String key,String md5) {
        if(StringUtil.isNullOrEmpty(key) || StringUtil.isNullOrEmpty(md5)){
            return;
        }
        cache.put(key,md5);
    }

    public void removeMd5(String key){
        if(!StringUtil.isNullOrEmpty(key)){
            // Empty keys are ignored, and removing a path that is not cached does nothing.
            cache.remove(key);
        }
    }
}
