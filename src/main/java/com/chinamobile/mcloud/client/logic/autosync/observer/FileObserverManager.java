/*
 * Keeps one SDCardFileObserver per watched directory, keyed by its resolved absolute path, and
 * starts watching a directory together with every non-hidden subdirectory below it. startWatch and
 * stopWatch resolve the given path the same way: first to a canonical path, then through
 * FileUtil.getRealPath on its lower-cased form, so that keys added by one are found by the other.
 * A second map holds the observers whose path contains a screenshot keyword, and isScreenshot
 * reads it. Both maps are concurrent because observers call back into this singleton from their
 * event callbacks and from worker threads when folders are created, moved or deleted.
 */
package com.chinamobile.mcloud.client.logic.autosync.observer;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理所有的文件夹监听器（FileObserver），对FileObserver类进行封装使用
 */
public class FileObserverManager {
    private static final String TAG = "FileObserverManager";
    private static final FileObserverManager INSTANCE = new FileObserverManager();
    /**
     * All keywords are lower case and are matched as substrings of a lower-cased path, so any one
     * match marks the folder as a screenshot folder.
     */
    private static final String[] KEYWORDS = new String[] { "screenshot", "screen_shot", "screen-shot", "screen shot",
        "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
        "screen-cap", "screen cap", "截屏" };

    // 观察者容器，key为路径，
    private ConcurrentHashMap<String, FileObserver> map = new ConcurrentHashMap<String, FileObserver>();
    //截屏的子目录
    private ConcurrentHashMap<String, FileObserver> screenShopMap = new ConcurrentHashMap<String, FileObserver>();

    /**
     * 检查是否为快截图命名方式
     */
    private boolean checkScreenShot(String path) {
        // Lowering the path makes the match ignore case, e.g. "/sdcard/DCIM/Screenshots" becomes
        // "/sdcard/dcim/screenshots", which contains "screenshot".
        String tmp = path.toLowerCase();
        for (String s : KEYWORDS) {
            if (tmp.contains(s)) {
                return true;
            }
        }
        return false;
    }

    public static FileObserverManager getInstance() {
        return INSTANCE;
    }

    /**
     * Hidden entries are skipped together with their whole subtree, and each directory is
     * registered in the map before its children are walked.
     */
    private void innerStartWatch(File file, Handler handler, Context context) {
        if (FileUtil.isHideFile(file)) {
            LogUtil.d(TAG, "Skip hide file :" + file.getAbsolutePath());
            return;
        }
        String path = file.getAbsolutePath();
        // Returning here also skips recursion, so a second startWatch on a root that is already
        // watched walks nothing, even if new subfolders have appeared under it.
        if (map.get(path) != null) {
            LogUtil.d(TAG, "Skip duplicated path: " + path);
            return;
        }
        FileObserver ob = new SDCardFileObserver(path, handler, context);
        map.put(path, ob);
        if(checkScreenShot(path)){
            screenShopMap.put(path, ob);
        }
        // The observer is stored in both maps before it starts, so stopWatch can find it as soon
        // as it can deliver events.
        ob.startWatching();

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // An empty or unreadable directory only logs; it stays watched itself.
            if (files != null && files.length > 0) {
                for (File f : files) {
                    // Only directories get their own observer; plain files are covered by the
                    // observer of the folder that holds them.
                    if (f.isDirectory()) {
                        innerStartWatch(f, handler, context);
                    }
                }
            } else {
                LogUtil.e(TAG, "文件列表为空：" + path);
            }
        }
    }

    public boolean isScreenshot(String path){
        // This is an exact key match on a watched directory path, so a file path inside a
        // screenshot folder returns false unless the caller passes the folder's own key.
        return !TextUtils.isEmpty(path) && screenShopMap.containsKey(path);
    }

    /**
     * 开始监听子文件夹
     */
    public void startWatch(String path, Handler handler, Context context) {
        File file = new File(path);
        if (!file.exists()) {
            LogUtil.e(TAG, "Skip not exist path: " + path);
            return;
        }
        String realPath = "";
        try {
            // The canonical form resolves "." and ".." and symbolic links; if it fails, nothing is
            // watched.
            realPath = file.getCanonicalPath();
        } catch (IOException e) {
            LogUtil.e(TAG, "Failed to parse path: " + path);
            return;
        }
        // When getRealPath returns null, the canonical path with its original case is used as the
        // key.
        String p = FileUtil.getRealPath(realPath.toLowerCase());
        if (p == null) {
            LogUtil.e(TAG, "Can't get real path of: " + path);
        } else {
            realPath = p;
        }
        LogUtil.i(TAG, "Real path of [" + path + "] is [" + realPath + "]");
        innerStartWatch(new File(realPath), handler, context);
    }

    /**
     * 结束监听子文件夹
     */
    public void stopWatch(String path) {
        // A null path returns before any map is touched.
        if (path == null) {
            LogUtil.e(TAG, "Can't get path: " + path);
            return;
        }
        String realPath = "";
        try {
            realPath = new File(path).getCanonicalPath();
        } catch (IOException e) {
            LogUtil.e(TAG, "Failed to parse path: " + path);
            return;
        }
        String p = FileUtil.getRealPath(realPath.toLowerCase());
        if (p == null) {
            LogUtil.e(TAG, "Can't get real path of: " + path);
        } else {
            realPath = p;
        }

        // The screenshot entry is removed whether or not an observer exists for the path.
        screenShopMap.remove(realPath);
        FileObserver ob = map.remove(realPath);
        if (ob != null) {
            ob.stopWatching();
            LogUtil.i(TAG, "Stop watch path: " + path);
        } else {
            LogUtil.d(TAG, "Observer not exist for path: " + path);
        }

        // Adding the separator limits the prefix match to descendants, e.g. stopping "/a/b" also
        // removes "/a/b/c" but not "/a/bc".
        String prefix = realPath.endsWith(File.separator) ? realPath : realPath + File.separator;
        List<String> subDirs = new ArrayList<String>();
        // Matching keys are collected first; each one is then removed from both maps and its
        // observer is stopped.
        for (Map.Entry<String, FileObserver> ent : map.entrySet()) {
            String key = ent.getKey();
            if (key.startsWith(prefix)) {
                subDirs.add(key);
            }
        }
        for (String s : subDirs) {
            ob = map.remove(s);
            screenShopMap.remove(s);
            if (ob != null) {
                ob.stopWatching();
            }
        }
    }
}
