/*
 * Saves lists of API results as JSON text files in a "cache_api" directory, one file per name, and
 * reads them back. getFilePath picks the directory, using external app storage when it is mounted
 * and internal app storage otherwise, and creates it when needed. writeApiToCache,
 * queryAPiFromCache and clearApiFromCache all resolve their files through getFilePath. Exceptions
 * are caught and printed, so a failed read returns null instead of throwing.
 */
package com.chinamobile.fakit.common.cache;

import android.content.Context;
import android.os.Environment;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.fakit.common.util.JsonUtils;
import com.chinamobile.fakit.common.util.file.FileUtils;

import java.io.File;
import java.util.List;

public class FakitCacheUtil {
    /**
     * Removing a name that has no cached file does nothing.
     */
    public static void clearApiFromCache(Context context,String name){
        try {
            String appCacheDir = getFilePath(context, "cache_api");
            File file = new File(appCacheDir,name);
            if(file.exists()){
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Example: with external storage unmounted and dirName "cache_api", the result is the internal
     * files dir followed by "/cache_api". The directory is created if it does not exist yet.
     */
    public static String getFilePath(Context context,String dirName) {
        String filePath = "";

        File file;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = context.getExternalFilesDir(dirName);
            filePath = file.getAbsolutePath();
        } else {
            filePath = context.getFilesDir() + File.separator + dirName;
        }

        file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return filePath;
    }

    /**
     * Returns null when the file does not exist or when loading or parsing throws. The time taken
     * by a successful read is logged.
     */
    public static  <T> List<T> queryAPiFromCache(Context context, Class<T> clazz, String name){
        try{
            long start = System.currentTimeMillis();
            String appCacheDir = getFilePath(context,"cache_api");
            File file = new File(appCacheDir,name);
            if(file.exists()){
                String info = FileUtils.loadString(file);
                List<T> result = JsonUtils.loadCallLogsFromJson(info,clazz);
                LogUtilsFile.d("wxp","家庭云查询缓存时间：" + (System.currentTimeMillis()-start) +"/ms");
                return result;
            }
        }catch (Exception e){
            LogUtilsFile.d("wxp","家庭云查询缓存异常日志: " + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes any existing file first so that the new JSON replaces the old content. A write
     * failure is only printed, so callers cannot tell it happened.
     */
    public static  <T> void writeApiToCache(Context context, List<T> value ,String name){
        try {
            String appCacheDir = getFilePath(context,"cache_api");
            File file = new File(appCacheDir,name);
            if(file.exists()){
                file.delete();
            }

            FileUtils.saveString(file,JsonUtils.toJson(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
