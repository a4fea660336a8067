/*
 * Scans local storage for files whose names end in listed document, archive or package extensions,
 * and turns them into path strings or FileModel entries; it also has helpers for sorting, depth
 * checks and path display. Most scanners walk breadth-first: a LinkedList serves as a queue of
 * directories still to be listed. Subdirectories deeper than maxLevel below the external-storage
 * root, as measured by isMoreThanMaxLevel, are pruned. Variants that take a target list first scan
 * those directories in full, then skip them by exact absolute path while walking the main path.
 * traverseFolderFM2 instead hands batches of top-level subdirectories to FileScanTask objects on
 * the shared TaskDispatcher and delivers the merged list through a callback. loadLocalFiles and
 * loadLocalFolders run their listing inside TaskScheduler tasks and pass results to callbacks
 * through observers.
 */
package com.chinamobile.mcloud.client.utils.fileFilterUtils;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.widget.TextView;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.module.taskscheduler.callback.Observer;
import com.chinamobile.mcloud.client.module.taskscheduler.callback.Task;
import com.chinamobile.mcloud.client.module.taskscheduler.schedule.Schedulers;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FileFilterUtils
{

    public static String TAG = "FileFilterUtils";


    /**
     * Static and shared across calls. Only recursionFile increments it (once per non-directory
     * file, whatever its extension), and nothing in this class resets it. A caller who wants a
     * per-scan total must zero it first.
     */
    public static long count; //文件总数

    /**
     * Adds the absolute path only for the listed extensions. Matching is case-sensitive, so
     * "A.DOC" is not added. Unlike addToFileListFM, ".zip" is not in this list.
     */
    private static void addToFileList(List<String> list, File file)
    {
        if (file.getName().endsWith(".ppt") || file.getName().endsWith(".pptx") || file.getName().endsWith(".xls") || file.getName().endsWith(".xlsx") || file.getName().endsWith(".doc") || file.getName().endsWith(".docx")
                || file.getName().endsWith(".txt") || file.getName().endsWith(".rar") || file.getName().endsWith(".apk") )
        {
            list.add(file.getAbsolutePath());
        }
    }

    /**
     * Same extension test as addToFileList with ".zip" added. The model is added only when
     * convertToFileModel returns non-null, so hidden files are dropped even if their extension
     * matches.
     */
    private static void addToFileListFM(List<FileModel> list, File file, Context context)
    {
        if (file.getName().endsWith(".ppt") || file.getName().endsWith(".pptx") || file.getName().endsWith(".xls") || file.getName().endsWith(".xlsx") || file.getName().endsWith(".doc") || file.getName().endsWith(".docx")
                || file.getName().endsWith(".txt") || file.getName().endsWith(".apk") || file.getName().endsWith(".rar") || file.getName().endsWith(".zip"))
        {
            FileModel model = convertToFileModel(file, context);
            if(model!=null)
                list.add(model);
        }
    }

    /**
     * Returns null for hidden files and logs the skip; callers must check for null. For any other
     * file it builds a FileModel, sets an icon chosen from the file name, and sets the upload
     * flag. That flag comes from UploadMarkDao, looked up with the stored "phone_number" config
     * value (empty string if unset) and queried by the model's path.
     */
    public static FileModel convertToFileModel(File file, Context context)
    {
        if (file.isHidden())
        {
            LogUtil.d("fileFilterUtils:","Skip  file :"+file.getAbsolutePath());
            return null;
        }
        FileModel model = new FileModel(file);
        int resId = FileUtil.getIconByFileName(model.getFileName());
        model.setIconResID(resId);
        model.setUpload(UploadMarkDao.getInstance(context, ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "")).isUpload(model.getPath()));
        return model;
    }

    /**
     * Returns true for every file except the one whose absolute path equals FULL_SDK_LOG_FILE, so
     * scanners call it to leave that single log file out of results.
     */
    private static boolean isFiltered(@NonNull File file){
        return !GlobalConstants.LogConstant.FULL_SDK_LOG_FILE.equals(file.getAbsolutePath());
    }

    /**
     * The document extension set differs from the scan lists: it adds ".pdf" and ".html" but has
     * no archives or ".apk". A file that matches must also be non-empty and not hidden; a
     * zero-byte "a.txt" returns false.
     */
    public static boolean isFileDocument(File file)
    {
        if (file.getName().endsWith(".ppt") || file.getName().endsWith(".pptx") || file.getName().endsWith(".xls") || file.getName().endsWith(".xlsx") || file.getName().endsWith(".doc") || file.getName()
                .endsWith(".docx") || file.getName().endsWith(".txt") || file.getName().endsWith(".pdf") || file.getName().endsWith(".html"))
        {
            if (file.length() > 0 && !file.isHidden())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Depth-first recursion that appends matching paths to list. A null list returns before any
     * listing. listFiles yields null for non-directories or I/O errors, which also ends the call
     * quietly. The method is not synchronized, yet it writes the static count.
     */
    public static void recursionFile(File file, List<String> list, int maxLevel, int rootLevel)
    {
        if (list == null)
        {
            return;
        }
        File files[] = file.listFiles();
        if (files == null)
        {
            return;
        }
        for (File f : files)
        {
            if (f.isDirectory())
            {
                // A subdirectory is descended into only while its depth stays within maxLevel.
                // Files directly inside an allowed directory are always examined.
                if (!isMoreThanMaxLevel(f, maxLevel, rootLevel))
                {
                    recursionFile(f, list, maxLevel, rootLevel);
                }
            }
            else
            {
                count++;
                addToFileList(list, f);
            }
        }
    }

    public static List<String> removeDuplicates(List<String> list)
    {
        List<String> list1 = new ArrayList<String>();
        for (String path : list)
        {
            if (new File(path).exists())
            {
                if (list1.size() == 0)
                {
                    list1.add(path);
                }
                LogUtil.i(TAG, "-removeDuplicates: (exists)" + path);
            }
            else
            {
                LogUtil.i(TAG, "-removeDuplicates: (notExists)" + path);
            }
        }
        return list1;
    }

    /**
     * Sorts the given list in place, newest lastModifyTime first, and returns that same list. A
     * null or empty input returns null, not an empty list, so callers must handle null. Equal
     * times compare as 0, so Collections.sort keeps their original relative order.
     */
    public static List<FileModel> sortDataList(List<FileModel> list)
    {
        if (list == null || list.size() == 0)
        {
            return null;
        }
        Collections.sort(list, new Comparator<FileModel>()
        {
            @Override
            public int compare(FileModel f, FileModel f2)
            {
                if (f.getLastModifyTime() > f2.getLastModifyTime())
                {
                    return -1;
                }
                if (f.getLastModifyTime() == f2.getLastModifyTime())
                {
                    return 0;
                }
                return 1;
            }
        });
        return list;
    }

    /**
     * 遍历文件夹
     *
     * @param path
     */
    public static synchronized void traverseFolder(String path, List<String> list)
    {
        int folderCount = 0;
        int fileCount = 0;
        File file = new File(path);
        if (file.exists())
        {
            LinkedList<File> list1 = new LinkedList<File>();
            File files[] = file.listFiles();
            // listFiles returns null when path is a file rather than a directory, or cannot be
            // read; an empty array makes such a path yield nothing.
            if (files == null) files = new File[0];
            for (File file2 : files)
            {
                if (file2.isDirectory())
                {
                    list1.add(file2);
                    folderCount++;
                }
                else
                {
                    fileCount++;
                    addToFileList(list, file2);
                }
            }
            File temp_file;
            while (!list1.isEmpty())
            {
                // removeFirst on a queue that add appends to gives breadth-first order: all
                // children of one directory are listed before any grandchild.
                temp_file = list1.removeFirst();
                files = temp_file.listFiles();
                if (files == null) continue;
                for (File file2 : files)
                {
                    if (file2.isDirectory())
                    {
                        list1.add(file2);
                        folderCount++;
                    }
                    else
                    {
                        fileCount++;
                        addToFileList(list, file2);
                    }
                }
            }
        }
        else
        {
            LogUtil.i("FileFilterUtils", "文件不存在!");
        }
        LogUtil.i("FileFilterUtils", path + ":文件夹共有:" + folderCount + ",文件共有:" + fileCount);
    }

    /**
     * 遍历文件夹
     *
     * @param path
     */
    public static void traverseFolder(String path, List<String> list, int maxLevel)
    {
        // rootLevel is the segment count of the external-storage path split on "/". For
        // "/storage/emulated/0" that is 4, because the leading "/" yields an empty first element.
        int rootLevel = Environment.getExternalStorageDirectory().getAbsolutePath().split("/").length;

        int folderCount = 0;
        int fileCount = 0;
        File file = new File(path);
        if (file.exists())
        {
            LinkedList<File> list1 = new LinkedList<File>();
            File files[] = file.listFiles();
            if (files == null) files = new File[0];
            for (File file2 : files)
            {
                if (file2.isDirectory())
                {
                    // Directories are counted even when pruned by depth, so folderCount includes
                    // folders that were never opened.
                    folderCount++;
                    if (!FileFilterUtils.isMoreThanMaxLevel(file2, maxLevel, rootLevel))
                    {
                        list1.add(file2);
                    }
                }
                else
                {
                    fileCount++;
                    addToFileList(list, file2);
                }
            }
            File temp_file;
            while (!list1.isEmpty())
            {
                temp_file = list1.removeFirst();
                files = temp_file.listFiles();

                if (files == null)
                {
                    continue;
                }
                for (File file2 : files)
                {
                    if (file2.isDirectory())
                    {
                        folderCount++;
                        if (!FileFilterUtils.isMoreThanMaxLevel(file2, maxLevel, rootLevel))
                        {
                            list1.add(file2);
                        }
                    }
                    else
                    {
                        fileCount++;
                        addToFileList(list, file2);
                    }
                }
            }
        }
        else
        {
            LogUtil.i("FileFilterUtils", "文件不存在!");
        }
        LogUtil.i("FileFilterUtils", "文件夹共有:" + folderCount + ",文件共有:" + fileCount);
    }

    /**
     * 遍历文件夹，先完整扫描targetList中的目录，扫描path时跳过这些目录
     *
     * @param path
     */
    public static void traverseFolder(String path, List<String> list, int maxLevel, List<String> targetList)
    {
        // Target directories are scanned completely, with no depth limit, through the synchronized
        // overload before path is walked. targetList must not be null, or the for-each throws.
        int rootLevel = Environment.getExternalStorageDirectory().getAbsolutePath().split("/").length;
        Map<String, String> targetMap = new HashMap<String, String>();
        for (String target : targetList)
        {
            targetMap.put(target, target);
        }
        for (String target : targetList)
        {
            traverseFolder(target, list);
        }

        int folderCount = 0;
        int fileCount = 0;
        File file = new File(path);
        if (file.exists())
        {
            LinkedList<File> list1 = new LinkedList<File>();
            File files[] = file.listFiles();
            if (files == null) files = new File[0];
            for (File file2 : files)
            {
                if (file2.isDirectory())
                {
                    folderCount++;
                    // Exclusion is an exact string match against getAbsolutePath. A target given
                    // with a trailing slash or a relative form never matches and is scanned a
                    // second time under path.
                    if (targetMap.containsKey(file2.getAbsolutePath()))
                    {
                        LogUtil.i("contains==", file2.getAbsolutePath());
                    }
                    else if (!FileFilterUtils.isMoreThanMaxLevel(file2, maxLevel, rootLevel))
                    {
                        list1.add(file2);
                    }
                }
                else
                {
                    fileCount++;
                    addToFileList(list, file2);
                }
            }
            File temp_file;
            while (!list1.isEmpty())
            {
                temp_file = list1.removeFirst();
                files = temp_file.listFiles();

                if (files == null)
                {
                    continue;
                }
                for (File file2 : files)
                {
                    if (file2.isDirectory())
                    {
                        folderCount++;
                        if (targetMap.containsKey(file2.getAbsolutePath()))
                        {
                            LogUtil.i("contains==", file2.getAbsolutePath());
                        }
                        else if (!FileFilterUtils.isMoreThanMaxLevel(file2, maxLevel, rootLevel))
                        {
                            list1.add(file2);
                        }
                    }
                    else
                    {
                        fileCount++;
                        addToFileList(list, file2);
                    }
                }
            }
        }
        else
        {
            LogUtil.i("FileFilterUtils", "文件不存在!");
        }
        LogUtil.i("FileFilterUtils", "文件夹共有:" + folderCount + ",文件共有:" + fileCount);
    }

    /**
     * 遍历文件夹，先完整扫描targetList中的目录，扫描path时跳过这些目录
     *
     * @param path
     */
    public static void traverseFolder(String path, List<String> list, int maxLevel, int rootLevel, List<String> targetList)
    {
        Map<String, String> targetMap = new HashMap<String, String>();
        for (String target : targetList)
        {
            targetMap.put(target, target);
        }
        for (String target : targetList)
        {
            traverseFolder(target, list);
        }

        int folderCount = 0;
        int fileCount = 0;
        File file = new File(path);
        if (file.exists())
        {
            LinkedList<File> list1 = new LinkedList<File>();
            File files[] = file.listFiles();
            if (files == null) files = new File[0];
            for (File file2 : files)
            {
                if (file2.isDirectory())
                {
                    folderCount++;
                    if (targetMap.containsKey(file2.getAbsolutePath()))
                    {
                        LogUtil.i("contains==", file2.getAbsolutePath());
                    }
                    else if (!FileFilterUtils.isMoreThanMaxLevel(file2, maxLevel, rootLevel))
                    {
                        list1.add(file2);
                    }
                }
                else
                {
                    fileCount++;
                    addToFileList(list, file2);
                }
            }
            File temp_file;
            while (!list1.isEmpty())
            {
                temp_file = list1.removeFirst();
                files = temp_file.listFiles();

                if (files == null)
                {
                    continue;
                }
                for (File file2 : files)
                {
                    if (file2.isDirectory())
                    {
                        folderCount++;
                        if (targetMap.containsKey(file2.getAbsolutePath()))
                        {
                            LogUtil.i("contains==", file2.getAbsolutePath());
                        }
                        else if (!FileFilterUtils.isMoreThanMaxLevel(file2, maxLevel, rootLevel))
                        {
                            list1.add(file2);
                        }
                    }
                    else
                    {
                        fileCount++;
                        addToFileList(list, file2);
                    }
                }
            }
        }
        else
        {
            LogUtil.i("FileFilterUtils", "文件不存在!");
        }
        LogUtil.i("FileFilterUtils", "文件夹共有:" + folderCount + ",文件共有:" + fileCount);
    }

    /**
     * 遍历文件夹
     *
     * @param path
     */
    public static void traverseFolderFM(Context context, String path, List<FileModel> list, int maxLevel, int rootLevel, @NonNull List<String> targetList, @NonNull List<String> targetHasScannerList)
    {

        Map<String, String> targetMap = new HashMap<String, String>();

        // Both lists must be non-null for either step to happen. If either is null, no targets are
        // scanned and nothing is excluded, so the whole tree under path is walked subject only to
        // depth.
        if (targetList != null && targetHasScannerList != null)
        {
            for (String target : targetHasScannerList)
            {
                LogUtil.i(TAG, "targetMap contains :" + target);
                targetMap.put(target, target);
            }
            for (String target : targetList)
            {
                LogUtil.i(TAG, "targetList contains :" + target);
                traverseFolderFM(target, list, context);
            }
        }
        int folderCount = 0;
        int fileCount = 0;
        File file = new File(path);
        if (file.exists())
        {
            LinkedList<File> list1 = new LinkedList<File>();
            File files[] = file.listFiles();
            if (files == null) files = new File[0];
            for (File file2 : files)
            {
                if (file2.isDirectory())
                {
                    folderCount++;

                    if (targetMap.containsKey(file2.getAbsolutePath()))
                    {
                        LogUtil.i(TAG, "ignore contains==" + file2.getAbsolutePath());
                    }
                    else if (!FileFilterUtils.isMoreThanMaxLevel(file2, maxLevel, rootLevel))
                    {
                        list1.add(file2);
                    }
                }
                else
                {
                    fileCount++;
                    addToFileListFM(list, file2, context);
                }
            }
            File temp_file;
            while (!list1.isEmpty())
            {
                temp_file = list1.removeFirst();
                files = temp_file.listFiles();

                if (files == null)
                {
                    continue;
                }
                for (File file2 : files)
                {
                    if (file2.isDirectory())
                    {
                        folderCount++;

                        if (targetMap.containsKey(file2.getAbsolutePath()))
                        {
                            LogUtil.i(TAG, "ignore contains==" + file2.getAbsolutePath());
                        }
                        else if (!FileFilterUtils.isMoreThanMaxLevel(file2, maxLevel, rootLevel))
                        {
                            list1.add(file2);
                        }
                    }
                    else
                    {
                        // Files found below the first level pass through isFiltered, so the SDK
                        // log file is not added, and fileCount counts only files that pass.
                        if (FileFilterUtils.isFiltered(file2))
                        {
                            fileCount++;
                            addToFileListFM(list, file2, context);
                        }
                    }
                }
            }
        }
        else
        {
            LogUtil.i(TAG, "文件不存在!");
        }
        LogUtil.i(TAG, "文件夹共有:" + folderCount + ",文件共有:" + fileCount);
    }

    

    /**
     * Batch size for traverseFolderFM2. The field is static and mutable, and each
     * traverseFolderFM2 call overwrites it, so concurrent calls share one value.
     */
    private static int FILE_SCAN_NUM_FOR_THREAD = 100;

    /**
     * 遍历文件夹
     *
     * @param path
     */
    public static synchronized void traverseFolderFM(String path, List<FileModel> list, Context context){

        File file = new File(path);

        if(file.exists()){
            int folderCount = 0;
            int fileCount = 0;
            LinkedList<File> list1 = new LinkedList<File>();
            File files[] = file.listFiles();
            if (files == null) files = new File[0];
            for (File file2: files){
                if(file2.isDirectory()){
                    folderCount++;
                    list1.add(file2);
                }else{
                    if (isFiltered(file2)) {
                        fileCount++;
                        addToFileListFM(list, file2, context);
                    }
                }
            }
            File temp_file;
            while (!list1.isEmpty()){
                temp_file = list1.removeFirst();
                files = temp_file.listFiles();
                if (files == null) continue;
                for (File file2: files){
                    if(file2.isDirectory()){
                        folderCount++;
                        list1.add(file2);
                    }else{

                        if(isFiltered(file2)){
                            fileCount++;
                            addToFileListFM(list, file2, context);
                        }

                    }
                }
            }
            LogUtil.i("FileFilterUtils", path+":文件夹共有:" + folderCount + ",文件共有:" + fileCount);
        }else{
            LogUtil.i("FileFilterUtils", path+":文件不存在!");
        }
}

    /**
     * 将子目录分批交给扫描任务并行扫描，全部任务完成后回调结果
     */
    public static void traverseFolderFM2(final Context context, final String path, final List<FileModel> fileList
            , int maxLevel, int rootLevel, @NonNull List<String> targetList
            , @NonNull List<String> targetHasScannerList
            , final LoadFoldersTaskCallBack<List<FileModel>> callback)
    {
        final long startTime = System.currentTimeMillis();
        Map<String, String> targetMap = new HashMap<String, String>();
        // Reset comes before any addTask in this call, so the tasks for this scan are added after
        // it.
        TaskDispatcher.getInstance().reset();
        if (targetList != null && targetHasScannerList != null)
        {
            for (String target : targetHasScannerList)
            {
                LogUtil.i(TAG, "targetMap contains :" + target);
                targetMap.put(target, target);
            }

            LinkedList<File> list1 = new LinkedList<File>();
            File file = null;
            for (String target : targetList)
            {
                LogUtil.i(TAG, "targetMap contains :" + target);
                file = new File(target);
                if(file.exists()){
                    list1.add(file);
                }
            }
            // All existing target directories go into one task, even when none exist and list1 is
            // empty.
            FileScanTask task = new FileScanTask(list1, maxLevel, rootLevel, 0);
            TaskDispatcher.getInstance().addTask(task);

        }

        File file = new File(path);

        if (file.exists())
        {
            LinkedList<File> list1 = new LinkedList<File>();
            File files[] = file.listFiles();
            if(files != null)
                for (File file2: files)
                {
                    // Only visible directories whose names do not start with "." are queued for
                    // tasks. Anything else, hidden directories included, goes to addToFileListFM,
                    // which keeps it only if it is not hidden and its name has a listed extension.
                    if (file2.isDirectory() && !file2.isHidden() && !file2.getName().startsWith("."))
                    {
                        if (targetMap.containsKey(file2.getAbsolutePath()))
                        {
                            LogUtil.i(TAG, "ignore contains==" + file2.getAbsolutePath());
                        }
                        else
                        {
                            // Integer.MAX_VALUE means no depth limit, so the path split in
                            // isMoreThanMaxLevel is skipped for each directory.
                            if (maxLevel == Integer.MAX_VALUE)
                            {
                                list1.add(file2);
                            }
                            else
                            {
                                if (!FileFilterUtils.isMoreThanMaxLevel(file2, maxLevel, rootLevel))
                                {
                                    list1.add(file2);
                                }
                            }
                        }

                    }
                    else
                    {
                        addToFileListFM(fileList, file2, context);
                    }

                }

            // 每个扫描任务分配的目录数，至少为1
            FILE_SCAN_NUM_FOR_THREAD = Math.max(1, list1.size()/2);
            // Batch i covers indexes [size*(i-1), min(size*i, n)). With n=5, the size is max(1,
            // 5/2)=2, giving batches [0,2), [2,4) and [4,5), so three tasks. Any even n gives two
            // tasks, n=1 gives one, and n=0 gives none, because the condition 0<0 fails at once.
            for (int i=1;(FILE_SCAN_NUM_FOR_THREAD*(i-1))<list1.size();i++) {
                // The sublist is copied into a new LinkedList, so each task holds its own list of
                // directories, independent of list1.
                LinkedList<File> subList1 = new LinkedList<File>(list1.subList(FILE_SCAN_NUM_FOR_THREAD*(i-1), FILE_SCAN_NUM_FOR_THREAD*i<=list1.size()?FILE_SCAN_NUM_FOR_THREAD*i:list1.size()));
                FileScanTask task = new FileScanTask(subList1, maxLevel, rootLevel, 0);
                TaskDispatcher.getInstance().addTask(task);
            }
            TaskDispatcher.getInstance().addTasksFinishCallBack(new TaskListener()
            {
                @Override
                public void call(Object data, com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task task, boolean isFinished)
                {
                    // Only List results are merged into fileList. The callback fires once, when
                    // the dispatcher reports isFinished, and the listener is removed right after
                    // so it cannot fire again.
                    if (data instanceof List){
                        fileList.addAll((List<FileModel>)data);
                        LogUtil.i(TAG, ",文件共有:" + fileList.size());
                        if (isFinished)
                        {
                            callback.onFinish(path, fileList);
                            TaskDispatcher.getInstance().removeTasksListener();
                            long endTime = System.currentTimeMillis();
                            LogUtil.e(TAG, " endscan:" + (endTime - startTime) + "  总共扫描文件:" + fileList.size());
                        }
                    }

                }
            }).start();
        }
        else
        {
            LogUtil.i(TAG, "文件不存在!");
        }

    }

    /**
     * 文件夹遍历
     * @param path
     * @param list
     *
     */
    public static void traverseFolders(String path, List<File> list)
    {
        File file = new File(path);
        if (file.exists())
        {
            int folderCount = 0;
            int fileCount = 0;
            LinkedList<File> list1 = new LinkedList<File>();
            File files[] = file.listFiles();
            if (files == null) files = new File[0];
            for (File file2: files)
            {
                if (file2.isDirectory())
                {
                    list1.add(file2);
                    folderCount++;
                    list.add(file2);
                }
                else
                {
                    fileCount++;
                }
            }
            File temp_file;
            while (!list1.isEmpty())
            {
                temp_file = list1.removeFirst();
                files = temp_file.listFiles();
                if (files == null) continue;
                for (File file2: files)
                {
                    if (file2.isDirectory())
                    {
                        list1.add(file2);
                        folderCount++;
                        list.add(file2);
                    }
                    else
                    {
                        fileCount++;
                    }
                }
            }
            LogUtil.i("FileFilterUtils", path + ":文件夹共有:" + folderCount + ",文件共有:" + fileCount);
        }
        else
        {
            LogUtil.i("FileFilterUtils", path + ":文件不存在!");
        }
    }

    /**
     * Available width for path text: view width minus horizontal padding minus four text-size
     * widths. With width 600, padding 20 and 20, and textSize 30, the result is 600-40-120=440.
     * Before layout, getWidth returns 0, so the result is negative.
     */
    public static int measureCloudPathWidth(final TextView tv)
    {
        TextPaint paint = tv.getPaint();
        int paddingLeft = tv.getPaddingLeft();
        int paddingRight = tv.getPaddingRight();
        int textSize = (int) paint.getTextSize();
        //预留四个字号的宽度作为折行的依据
        int pathWidth = textSize * 4;
        return tv.getWidth()-paddingLeft-paddingRight-pathWidth;
    }

    /**
     * 格式化云空间展示路径
     *
     * @param cloudPath
     * @return
     */
    public static String formatCloudPathString(Context context,final String cloudPath, TextView tv)
    {
        String path = cloudPath;
        StringBuffer cloudPathsb = new StringBuffer();
        if(StringUtils.isEmpty(path)||path.equals("/")){
            cloudPathsb.append("/");
        }else{
            int pos = path.lastIndexOf("/");
            pos += 1;
            if(pos > 0 && pos < path.length()){
                path = path.substring(pos);
            }
            cloudPathsb.append(path);

        }
        return cloudPathsb.toString();
    }

    /**
     * Callback for folder loading: onStart before work begins, onError on failure, onFinish with
     * the path and the result.
     */
    public interface LoadFoldersTaskCallBack<T>
    {
        void onStart();

        void onError(Throwable throwable);

        void onFinish(String path, T t);
    }

    public interface LoadFileTaskCallBack
    {
        void finish(String path, List<FileModel> list);

    }
     /**
      * Segment count of the external-storage path split on "/", the same measure
      * isMoreThanMaxLevel uses. It returns 0 if reading the path throws.
      */
     public static int getRootLevel(){
         int rootLevel=0;
         try {
             String rootStr = Environment.getExternalStorageDirectory().getAbsolutePath();
             String[] rootPathList = rootStr.split("/");
             rootLevel = rootPathList.length;
         } catch (Exception e) {
             LogUtil.i("FileFilterUtils: ", e.getMessage());
         }
         return  rootLevel;
     }

    /**
     * Depth is the file's segment count minus rootLevel plus one, so the root itself is level 1.
     * With a root of "/storage/emulated/0" (4 segments), "/storage/emulated/0/DCIM" has 5
     * segments, level 5-4+1=2, and is too deep only when maxLevel is below 2. If splitting throws,
     * the result is false, so the directory is still scanned.
     */
    public static boolean isMoreThanMaxLevel(File file, int maxLevel, int rootLevel){

        int filePathLevel = 0;
        try {
            String filePathStr = file.getAbsolutePath();
            String[] filePathList = filePathStr.split("/");
            filePathLevel = filePathList.length;
        } catch (Exception e) {
            LogUtil.i("isMoreThanMaxLevel: ", e.getMessage());
            return false;
        }

        if ( (filePathLevel - rootLevel + 1) > maxLevel ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Lists path through FileUtil.createFileList, sorts the result with FileComparator(2), and
     * delivers it on the main-thread scheduler. A null list becomes an empty list, so finish never
     * receives null.
     */
    public static void loadLocalFiles(final Context context,final String path,
                                      final LoadFileTaskCallBack callback)
    {
        TaskScheduler.create(new Task<List<FileModel>>()
        {
            @Override
            public List<FileModel> run()
            {
                FileModel fm = new FileModel(new File(path));
                List<FileModel> fileList = FileUtil.createFileList(context,
                        fm, ".");

                if (fileList != null && fileList.size() != 0)
                {
                    // largeSize is read from the first entry before sorting and written to
                    // whichever entry is first afterwards, so the value stays attached to position
                    // 0 rather than to a particular file.
                    long largeSize = fileList.get(0).getLargeSize();
                    Collections.sort(fileList, new FileModel.FileComparator(
                            2).getComparator());
                    fileList.get(0).setLargeSize(largeSize);
                }

                if (fileList == null)
                    fileList = new ArrayList<FileModel>();
                return fileList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new Observer<List<FileModel>>()
        {

            @Override
            public void onNext(@NonNull List<FileModel> files)
            {
                if (callback != null)
                {
                    callback.finish(path, files);
                }
            }

            @Override
            public void onError(Throwable e)
            {

            }
        });
    }

    /**
     * Runs traverseFolders inside a task and reports the folder list through callback. The
     * callback may be null; every call on it is guarded.
     */
    public static void loadLocalFolders(final Context context, final String path,
            final LoadFoldersTaskCallBack<List<File>> callback)
    {
        TaskScheduler.create(new Task<List<File>>()
        {
            @Override
            public List<File> run()
            {
                ArrayList<File> list = new ArrayList<File>();
                if (callback != null)
                {
                    // onStart is called from inside run, so it executes where the task executes,
                    // not through the main-thread observer.
                    callback.onStart();
                }
                FileFilterUtils.traverseFolders(path, list);
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new Observer<List<File>>()
        {
            @Override
            public void onError(Throwable e)
            {
                if (callback != null)
                {
                    callback.onError(e);
                }
            }

            @Override
            public void onNext(@NonNull List<File> folders)
            {
                if (callback != null)
                {
                    callback.onFinish(path, folders);
                }
            }
        });
    }

}
