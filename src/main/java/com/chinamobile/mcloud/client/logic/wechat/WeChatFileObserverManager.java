/*
 * Keeps one FileObserver per directory, keyed by path, so a directory tree can be watched
 * recursively and later released. startWatch resolves a path to its canonical and real form, then
 * registers that directory and every visible subdirectory. stopWatch resolves a path the same way
 * and removes that key and every key below it, so both must produce the same key for a directory.
 */
package com.chinamobile.mcloud.client.logic.wechat;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;

import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WeChatFileObserverManager {


    /**
     * Single eagerly created instance, so one map spans every watched tree.
     */
    private static final WeChatFileObserverManager INSTANCE = new WeChatFileObserverManager();

    public static WeChatFileObserverManager getInstance(){
        return INSTANCE;
    }


    private static final String TAG = "WeChatFileObserverManager";

    /**
     * Maps an absolute directory path to its observer; a path stays present while its observer is
     * watching.
     */
    private Map<String, FileObserver> map = new HashMap<String, FileObserver>();



    /**
     * Hidden entries, as FileUtil.isHideFile reports them, are skipped along with their whole
     * subtree. A path already in the map also stops the walk, so calling startWatch twice on a
     * tree adds nothing.
     */
    private void innerStartWatch(File root, Handler handler, Context context){
        if (FileUtil.isHideFile(root)) {
            LogUtil.d(TAG, "Skip hide file :" + root.getAbsolutePath());
            return;
        }
        String key = root.getAbsolutePath();
        FileObserver fob = map.get(key);
        if(fob != null){
            LogUtil.d(TAG, "Skip duplicated path: " + key);
            return;
        }
        FileObserver weChatFileObserver = new WeChatFileObserver(key, handler, context);
        map.put(key, weChatFileObserver);
        // The observer starts before the children are listed, so the directory is still watched
        // when listFiles returns null or nothing.
        weChatFileObserver.startWatching();
        if(root.isDirectory()){
            File[] files = root.listFiles();
            if (files==null || files.length<=0) {
                LogUtil.e(TAG, "文件列表为空："+key);
                return;
            }
            // Only subdirectories are recursed into; files are covered by their parent's observer.
            for(File child : files){
                if(child.isDirectory()){
                    innerStartWatch(child, handler, context);
                }
            }
        }
    }

    public void startWatch(String path, Handler handler, Context context){
        File root = new File(path);
        if (!root.exists()) {
            LogUtil.e(TAG, "Skip not exist path: " + path);
            return;
        }

        String cpath;
        try {
            cpath = root.getCanonicalPath();
        } catch (IOException e) {
            LogUtil.e(TAG, "Failed to parse path: " + path);
            return;
        }

        // The lowercased canonical path goes to FileUtil.getRealPath. When that returns null, the
        // canonical path in its original case becomes the key root.
        String rpath = FileUtil.getRealPath(cpath.toLowerCase());
        if (rpath == null) {
            LogUtil.e(TAG, "Can't get real path of: " + path);
        } else {
            cpath = rpath;
        }

        LogUtil.i(TAG, "Real path of [" +path + "] is [" + cpath+"]");
        // start watch
        root = new File(cpath);
        innerStartWatch(root, handler, context);
    }


    /**
     * Removes the observer for the path and those of every directory below it.
     */
    public void stopWatch(String path){


        if(path == null){
            LogUtil.e(TAG, "Can't get path: " + path);
            return;
        }
        String cpath;
        try {
            cpath = new File(path).getCanonicalPath();
        } catch (IOException e) {
            LogUtil.e(TAG, "Failed to parse path: " + path);
            return;
        }

        String rpath = FileUtil.getRealPath(cpath.toLowerCase());
        if (rpath == null) {
            LogUtil.e(TAG, "Can't get real path of: " + path);
        } else {
            cpath = rpath;
        }

        FileObserver fileObserver = map.remove(cpath);

        if(fileObserver != null){
            fileObserver.stopWatching();
            fileObserver = null;
            LogUtil.i(TAG, "Stop watch path: " + path);
        } else{
            LogUtil.d(TAG, "Observer not exist for path: " + path);
        }

        // Matching keys are collected first and removed afterwards, because removing from the map
        // while iterating its entry set would break the iterator.
        List<String> keysNeedDelete = new ArrayList<String>();
        //取消map中的子目录
        Iterator iterator = map.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            // Only keys below cpath match, so stopping "/a/b" keeps a sibling such as "/a/bc".
            if(key.startsWith(cpath + File.separator)){
                keysNeedDelete.add(key);
            }
        }

        for(String key : keysNeedDelete){
            fileObserver = map.remove(key);
            if(fileObserver != null){
                fileObserver.stopWatching();
            }
        }
    }

}
