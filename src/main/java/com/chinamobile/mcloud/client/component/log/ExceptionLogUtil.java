/*
 * Packs the app's log directory into a zip archive for feedback, and appends crash stack traces to
 * an exception log file. The packing methods broadly share one path: log device info, delete
 * earlier feedback files through removeFeedbackFiles, drop a fresh ANR trace copy and a database
 * record dump into the log directory, then list that directory, sort it newest first, pick files
 * by per-category quotas and pass the path queue to ZipUtils.zipFiles. They return the archive
 * path on success, an empty string when the directory is empty or cannot be listed, and null when
 * zipping fails. Method e appends a formatted stack trace to the exception file and then logs the
 * thread's details.
 */
package com.chinamobile.mcloud.client.component.log;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.record.db.DBRecord;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ZipUtils;
import com.huawei.tep.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 用于压缩异常日志成zip文件
 */
public final class ExceptionLogUtil
{
    private static final String TAG = "ExceptionLogUtil";
    
    /**
     * Only static members are used, so the private constructor keeps the class from being
     * instantiated.
     */
    private ExceptionLogUtil()
    {
        
    }
    
    /**
     * 将指定日志文件目录中记录压缩到日志zip
     * 
     * @return 返回结果文件路径
     */
    public static String compressionLogFile(Context context)
    {
        // The phone name and the pass ID read two lines below become parts of the archive file
        // name; the version and Build fields are only written to the log.
        String name = ActivityUtil.getPhoneName();
        String version = ActivityUtil.getVersionName(context);
        String softversion = ConfigUtil.getPassID(context);
        
        String SDK = Build.VERSION.SDK;
        String MODEL = Build.MODEL;
        String RELEASE = Build.VERSION.RELEASE;
        
        LogUtil.i(TAG, "Phone information SDK:" + SDK);
        LogUtil.i(TAG, "Phone information MODEL:" + MODEL);
        LogUtil.i(TAG, "Phone information RELEASE:" + RELEASE);
        LogUtil.i(TAG, "Phone information USERNAME:" + name);
        LogUtil.i(TAG, "Phone information VERSION:" + version);
        
        // 先清除历史文件
        removeFeedbackFiles(false);
        // Cleanup has to come first: removeFeedbackFiles deletes files prefixed anr_traces_ and
        // record_statistic_. Copying the ANR trace here and saving the record file next therefore
        // leaves the fresh copies in place, where the selection below can pick them.
        copySystemAnrLogFile();
        
        //保存录制相关记录
        saveRecordToFile(context);
        // 获取日志目录下所有文件
        File[] files = new File(GlobalConstants.LogConstant.FULL_LOG_RECORDE_DIR).listFiles();
        // Absolute paths are queued in pick order, which is newest first, and the queue is handed
        // to ZipUtils.zipFiles.
        Queue<String> fileQueue = new LinkedList<String>();
        
        // listFiles returns null when the directory is missing or unreadable. That case and an
        // empty directory both return "" instead of null, so a caller can tell "nothing to send"
        // apart from a failed zip.
        if (files != null && files.length != 0)
        {
            List<File> ll = new ArrayList<File>();
            for (int i = 0; i < files.length; i++)
            {
                ll.add(files[i]);
            }
            // The list is sorted by lastModified descending, so the quotas below always take the
            // newest entries of each kind.
            Collections.sort(ll, new Comparator<File>()
            {
                @Override
                public int compare(File f1, File f2)
                {
                    // The sign of the long difference is tested rather than cast to int, so large
                    // gaps cannot overflow. Example: f1 at 2000 ms and f2 at 1000 ms give diff
                    // 1000 > 0, which returns -1 and puts f1 first.
                    long diff = f1.lastModified() - f2.lastModified();
                    
                    if (diff > 0)
                    {
                        return -1;
                    }
                    else if (diff < 0)
                    {
                        return 1;
                    }
                    return 0;
                }
            });
            
            // 按照修改的时间顺序取出要求的文件
            int srCount = 0;
            int fasdkCount = 0;
            int sdkCount = 0;
            int notesdkCount = 0;
            int normalCount = 0;
            // Each file goes to the first branch, in order, whose quota is not yet full:
            // directories 3, fasdklog 5, sdklog 10, notesdklog 10, anything else 8. A file whose
            // own category is full falls through to the last branch. For example, a sixth fasdklog
            // file can still be packed as one of the 8 others.
            for (int i = 0; i < ll.size(); i++)
            {
                File file = ll.get(i);
                if (file != null)
                {
                    // A directory beyond the third is not skipped: it falls through to the name
                    // checks and usually ends up in the final branch, which takes at most 8.
                    if (srCount < 3 && file.isDirectory())
                    {
                        // 目录,最多3个
                        srCount++;
                        fileQueue.add(file.getAbsolutePath());
                    }
                    else if (fasdkCount < 5 && file.getName().startsWith("fasdklog"))
                    {
                        // fasdk日志，最多5个
                        fasdkCount++;
                        fileQueue.add(file.getAbsolutePath());
                    }
                    else if (sdkCount < 10 && file.getName().startsWith("sdklog"))
                    {
                        // sdk日志，最多10个
                        sdkCount++;
                        fileQueue.add(file.getAbsolutePath());
                    }
                    else if (notesdkCount < 10 && file.getName().startsWith("notesdklog"))
                    {
                        // 笔记日志，最多10个
                        notesdkCount++;
                        fileQueue.add(file.getAbsolutePath());
                    }
                    else if (normalCount < 8)
                    {
                        // 其他类型日志，计满8个后可提前结束
                        normalCount++;
                        fileQueue.add(file.getAbsolutePath());
                    }
                    
                    // The loop stops early only when every quota is full; otherwise it scans the
                    // whole list. At most 3+5+10+10+8 = 36 paths are queued.
                    if (srCount >= 3 && fasdkCount >= 5 && sdkCount >= 10 && notesdkCount >= 10 && normalCount >= 8)
                    {
                        break;
                    }
                }
            }
        }
        else
        {
            // 日志目录下没有文件，不生成压缩包
            return "";
        }
        
        // The archive is written inside the log directory itself, as phone name, "_", pass ID,
        // "_", the feed-log date and the .mcloudLog extension.
        String feedBackLog = GlobalConstants.LogConstant.FULL_LOG_RECORDE_DIR + name + "_" + softversion + "_"
            + DateUtil.getFeedLogDate() + ".mcloudLog";
        
        // 将上述的文件压缩成zip包
        if (ZipUtils.zipFiles(fileQueue, feedBackLog))
        {
            return feedBackLog;
        }
        
        // Null marks a failed zip, which differs from the "" returned for an empty directory.
        return null;
    }
    
    /**
     * Gathers files the same way as the first overload but packs the 10 most recently modified
     * entries of any kind into zipName + ".zip" in the log directory. On success it deletes every
     * packed path, including the fresh ANR and record copies if they were among those 10.
     */
    public static String compressionLogFile(Context context, String zipName)
    {
        String name = ActivityUtil.getPhoneName();
        String version = ActivityUtil.getVersionName(context);
        ConfigUtil.getPassID(context);
        
        String SDK = Build.VERSION.SDK;
        String MODEL = Build.MODEL;
        String RELEASE = Build.VERSION.RELEASE;
        
        LogUtil.i(TAG, "Phone information SDK:" + SDK);
        LogUtil.i(TAG, "Phone information MODEL:" + MODEL);
        LogUtil.i(TAG, "Phone information RELEASE:" + RELEASE);
        LogUtil.i(TAG, "Phone information USERNAME:" + name);
        LogUtil.i(TAG, "Phone information VERSION:" + version);
        
        // 先清除历史文件
        removeFeedbackFiles(false);
        // Same cleanup-then-copy order as in the first overload, for the same reason.
        copySystemAnrLogFile();
        
        //保存录制相关记录
        saveRecordToFile(context);
        // 获取日志目录下所有文件
        File[] files = new File(GlobalConstants.LogConstant.FULL_LOG_RECORDE_DIR).listFiles();
        Queue<String> fileQueue = new LinkedList<String>();
        
        if (files != null && files.length != 0)
        {
            List<File> ll = new ArrayList<File>();
            for (int i = 0; i < files.length; i++)
            {
                ll.add(files[i]);
            }
            Collections.sort(ll, new Comparator<File>()
            {
                @Override
                public int compare(File f1, File f2)
                {
                    long diff = f1.lastModified() - f2.lastModified();
                    
                    if (diff > 0)
                    {
                        return -1;
                    }
                    else if (diff < 0)
                    {
                        return 1;
                    }
                    return 0;
                }
            });
            
            // 取出修改时间最近的10个文件压缩成zip包
            for (int i = 0; i < ll.size() && i < 10; i++)
            {
                File file = ll.get(i);
                if (file != null)
                {
                    // The loop limit counts list positions, not queued paths, so a null entry
                    // would still use up one of the 10 slots.
                    fileQueue.add(file.getAbsolutePath());
                }
            }
        }
        else
        {
            // 日志目录下没有文件，不生成压缩包
            return "";
        }
        
        // zipName is used as given, so "feedback" produces FULL_LOG_RECORDE_DIR + "feedback.zip".
        String feedBackLog = GlobalConstants.LogConstant.FULL_LOG_RECORDE_DIR + zipName + ".zip";
        
        // 将上述的文件压缩成zip包，成功后删除已压缩的原文件
        if (ZipUtils.zipFiles(fileQueue, feedBackLog))
        {
            // Sources are removed only after a successful zip; if zipping fails they stay and null
            // is returned. File.delete removes a directory only when it is empty, so a packed
            // directory with contents stays on disk.
            if (!fileQueue.isEmpty())
            {
                Iterator<String> iIterator = fileQueue.iterator();
                while (iIterator.hasNext())
                {
                    String path = iIterator.next();
                    if (StringUtil.isNullOrEmpty(path))
                    {
                        continue;
                    }
                    
                    File currentFile = new File(path);
                    if (currentFile.exists())
                    {
                        currentFile.delete();
                    }
                }
            }
            return feedBackLog;
        }
        
        return null;
    }
    
    /**
     * Packs only the newest sdklog files, at most 10, into a .mcloudLog archive named as in the
     * first overload. No ANR trace is copied here, and the record file is written before
     * removeFeedbackFiles runs.
     */
    public static String getNoLoginLogFile(Context context)
    {
        String name = ActivityUtil.getPhoneName();
        String version = ActivityUtil.getVersionName(context);
        String softversion = ConfigUtil.getPassID(context);
        
        String SDK = Build.VERSION.SDK;
        String MODEL = Build.MODEL;
        String RELEASE = Build.VERSION.RELEASE;
        
        LogUtil.i(TAG, "Phone information SDK:" + SDK);
        LogUtil.i(TAG, "Phone information MODEL:" + MODEL);
        LogUtil.i(TAG, "Phone information RELEASE:" + RELEASE);
        LogUtil.i(TAG, "Phone information USERNAME:" + name);
        LogUtil.i(TAG, "Phone information VERSION:" + version);
        
        //保存录制相关记录
        saveRecordToFile(context);
        
        // 先清除历史文件
        removeFeedbackFiles(false);
        /*
         * 1：遍历log文件夹内的文件(至多10个sdk日志)
         * 2：zip之后，取到指定路径
         */
        // 获取日志目录下所有文件
        File[] files = new File(GlobalConstants.LogConstant.FULL_LOG_RECORDE_DIR).listFiles();
        // 待压缩队列
        Queue<String> fileQueue = new LinkedList<String>();
        
        if (files != null && files.length != 0)
        {
            List<File> ll = new ArrayList<File>();
            for (int i = 0; i < files.length; i++)
            {
                ll.add(files[i]);
            }
            Collections.sort(ll, new Comparator<File>()
            {
                @Override
                public int compare(File f1, File f2)
                {
                    long diff = f1.lastModified() - f2.lastModified();
                    
                    if (diff > 0)
                    {
                        return -1;
                    }
                    else if (diff < 0)
                    {
                        return 1;
                    }
                    return 0;
                }
            });
            
            // 根据名称取指定数据
            int sdkCount = 0;
            for (int i = 0; i < ll.size(); i++)
            {
                File file = ll.get(i);
                if (file != null)
                {
                    // Files that are not sdklog are skipped without being counted. If none exist,
                    // the queue stays empty and zipFiles is still called with it.
                    if (sdkCount < 10 && file.getName().startsWith("sdklog"))
                    {
                        // sdk日志，最多10个
                        sdkCount++;
                        fileQueue.add(file.getAbsolutePath());
                    }
                    
                    // Stops scanning as soon as the tenth sdklog file is queued, since nothing
                    // else is collected here.
                    if (sdkCount >= 10)
                    {
                        break;
                    }
                }
            }
        }
        else
        {
            // 日志目录下没有文件，不生成压缩包
            return "";
        }
        
        String feedBackLog = GlobalConstants.LogConstant.FULL_LOG_RECORDE_DIR + name + "_" + softversion + "_"
            + DateUtil.getFeedLogDate() + ".mcloudLog";
        
        // 将上述的文件压缩成zip包
        if (ZipUtils.zipFiles(fileQueue, feedBackLog))
        {
            return feedBackLog;
        }
        
        return null;
    }
    
    /**
     * 拷贝系统的anr文件
     */
    public static void copySystemAnrLogFile()
    {
        // The generic trace file is tried first, then the app-specific one. An empty anrFile marks
        // that neither exists, and that case only logs a message.
        String anrFile = "/data/anr/traces.txt";
        File file = new File(anrFile);
        if (!file.exists())
        {
            String anrFile2 = "/data/anr/traces_com.chinamobile.mcloud.txt";
            file = new File(anrFile2);
            if (file.exists())
            {
                anrFile = anrFile2;
            }
            else
            {
                anrFile = "";
            }
        }
        if (!StringUtil.isNullOrEmpty(anrFile))
        {
            // The copy is named anr_traces_ plus the date plus .txt, a prefix that
            // removeFeedbackFiles deletes on the next run.
            FileUtil.copyOneFile(anrFile,
                GlobalConstants.LogConstant.FULL_LOG_RECORDE_DIR,
                "anr_traces_" + DateUtil.getFeedLogDate() + ".txt");
        }
        else
        {
            LogUtil.i(TAG, "not found system anr file.");
        }
    }
    
    /**
     * 删除.mobilemcloud目录下的所有文件
     */
    public static void delExceptionZip()
    {
        // Only plain files directly inside the .mobilemcloud folder on external storage are
        // deleted; subdirectories and their contents stay. A missing folder makes listFiles return
        // null, and the method returns at once.
        File file =
            new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mobilemcloud");
        File[] files = file.listFiles();
        if (files == null)
        {
            return;
        }
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isFile())
            {
                files[i].delete();
            }
        }
    }
    
    /**
     * 遍历log目录移除所有的反馈文件，包括压缩文件
     * @param hasLogin 是否已经登录
     */
    public synchronized static void removeFeedbackFiles(boolean hasLogin)
    {
        // 遍历log文件夹内的所有文件，移除反馈相关
        File dirs = new File(GlobalConstants.LogConstant.FULL_LOG_RECORDE_DIR);
        // The method is synchronized on the class, so two cleanups cannot interleave. The packing
        // methods that call it are not synchronized, so their later steps can still overlap.
        String fileName;
        File[] files = dirs.listFiles();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                fileName = files[i].getName();
                LogUtil.d("Record", "Record log name = " + fileName);
                // Only names with the anr_traces_ or record_statistic_ prefix are deleted here;
                // sdk and other logs stay for packing.
                if (!StringUtil.isNullOrEmpty(fileName)
                    && (fileName.startsWith("anr_traces_") || fileName.startsWith("record_statistic_")))
                {
                    files[i].delete();
                }
            }
        }
        
        // 遍历第一级目录内的所有.mcloudLog文件
        File rootDirs = new File(GlobalConstants.LogConstant.FULL_LOG_RECORDE_ROOT_DIR);
        // The second pass lists the root log directory, not the record directory, and deletes any
        // entry there whose name ends in .mcloudLog.
        File[] rootFiles = rootDirs.listFiles();
        if (rootFiles != null)
        {
            String rootFileName;
            for (int i = 0; i < rootFiles.length; i++)
            {
                rootFileName = rootFiles[i].getName();
                if (rootFileName.endsWith(".mcloudLog"))
                {
                    LogUtil.d("Record", "Record log zip name = " + rootFileName);
                    rootFiles[i].delete();
                }
            }
        }
        
    }
    
    /**
     * 将异常写入到日志
     */
    public static void e(Thread t, Throwable throwable)
    {
        // Stays null if the trace cannot be captured, and is then logged as Error[null].
        String errormessage = null;// 保存错误信息
        File file = new File(GlobalConstants.LogConstant.FULL_LOG_EXCRPTION_FILE);
        PrintStream ps = null;
        RandomAccessFile raf = null;
        ByteArrayOutputStream baos = null;
        
        try
        {
            baos = new ByteArrayOutputStream();
            // The stack trace is printed into an in-memory buffer and decoded with the platform
            // default charset, because Throwable gives no string form of the full trace directly.
            ps = new PrintStream(baos);
            
            throwable.printStackTrace(ps);// 将异常信息转换成字符串
            byte[] exbyte = baos.toByteArray();// 将字节数组转换成字符串
            StringBuffer ex = new StringBuffer(new String(exbyte));
            errormessage = ex.toString();
            
            if (!file.exists())
            {
                // 当该文件不存在时则进行创建，创建失败则不再记录
                if (!file.createNewFile())
                {
                    // This return skips the thread-info logging after the finally block, although
                    // the finally block itself still runs and closes the buffers.
                    return;
                }
            }
            
            // 以可读写方式打开文件
            raf = new RandomAccessFile(file, "rw");
            // Seeking to the current length makes each write an append. Each entry is an opening
            // separator, the time, the trace and a closing separator.
            raf.seek(file.length());// 指向文件最后
            raf.write(("********** ********** ********** **********" + "\n\n").getBytes());
            raf.write((DateUtil.getTime() + "\n").getBytes());// 出错时间
            raf.write((errormessage + "\n").getBytes());
            raf.write(("********** ********** ********** **********" + "\n\n").getBytes());
        }
        catch (Exception e)
        {
            // 写入失败时忽略，继续输出线程信息
        }
        finally
        {
            try
            {
                //关闭流
                if (ps != null)
                {
                    ps.close();
                }
                if (baos != null)
                {
                    baos.close();
                }
            }
            catch (Exception e)
            {
                // The close failure is logged only when external-storage write permission is
                // granted.
                if (PermissionHelper.checkPermissions(CCloudApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    LogUtil.e("ExceptionUtil", e.getMessage());
                }
            }
            if (raf != null)
            {
                try
                {
                    raf.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        
        // Reached after the try either finishes or throws; only the early return on a failed
        // createNewFile skips this part.
        final long id = t.getId();// 保存崩溃线程ID
        final Thread.State state = t.getState();// 保存崩溃线程状态
        final String threadName = t.getName();// 保存崩溃线程名称
        // Thread details and the message go to LogUtil only when the external-storage write
        // permission is granted.
        if (PermissionHelper.checkPermissions(CCloudApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LogUtil.e("Exception:",
                    "Thread.getName()=" + threadName + " id=" + id + " state=" + state);
            LogUtil.e("Exception:", "Error[" + errormessage + "]");
        }
    }
    
    /**
     * 查看是否存在日志文件
     */
    public static String getExceptionFileName()
    {
        // Returns the fixed exception file path when that file exists, otherwise null; renamed
        // copies are not looked for.
        File file = new File(GlobalConstants.LogConstant.FULL_LOG_EXCRPTION_FILE);
        if (file.exists())
        {
            return GlobalConstants.LogConstant.FULL_LOG_EXCRPTION_FILE;
        }
        return null;
    }
    
    public static void reNameExceptionFile(String filePath, String type)
    {
        File file = new File(filePath);
        if (file.exists())
        {
            // The new name sits in the same folder as "exception" + date + type, so type carries
            // the extension, for example ".txt". A missing file is ignored.
            String newName = file.getParent() + File.separator + "exception"
                + DateUtil.getFeedLogDate() + type;
            file.renameTo(new File(newName));
        }
    }
    
    /**
     * 判断是否存在异常日志文件
     */
    public static boolean isExceptionExist()
    {
        File file = new File(GlobalConstants.LogConstant.FULL_LOG_EXCRPTION_FILE);
        // exists is called twice, so the logged value and the returned value come from separate
        // checks.
        LogUtil.e(TAG, "Exception log exist = " + file.exists());
        return file.exists();
        
    }
    
    /**
     * 将数据库存储的记录写入日志文件
     */
    public static String saveRecordToFile(Context context)
    {
        // The file name carries the record_statistic_ prefix, so removeFeedbackFiles clears it
        // before the next pack.
        String filePath = GlobalConstants.LogConstant.FULL_LOG_RECORDE_DIR
            + File.separator
            + "record_statistic_"
            + DateUtil.getFeedLogDate()
            + ".txt";
        // Only OutOfMemoryError is caught; the path is returned even when that error stopped the
        // write.
        try
        {
            //将记录内容写入到文件
            FileUtil.newFile(filePath, getRecordListFromDB(context));
        }
        catch (OutOfMemoryError e)
        {
            //内存不足
            e.printStackTrace();
        }
        return filePath;
    }
    
    /**
     * 从数据库读取记录
     */
    public static String getRecordListFromDB(Context context)
    {
        StringBuffer buffer = new StringBuffer();
        // Each record is followed by "\n\r". A null array from DBRecord gives an empty string.
        String[] alist = DBRecord.getAllRecord(context);
        
        if (alist != null)
        {
            for (String entry : alist)
            {
                buffer.append(entry + "\n\r");
            }
        }
        
        return buffer.toString();
    }
    
    /**
     * Same flow as the first overload with smaller quotas: 1 directory, 3 fasdklog, 6 sdklog and 3
     * notesdklog.
     */
    public static String shareWeChatLogFile(Context context)
    {
        String name = ActivityUtil.getPhoneName();
        String version = ActivityUtil.getVersionName(context);
        String softversion = ConfigUtil.getPassID(context);

        String SDK = Build.VERSION.SDK;
        String MODEL = Build.MODEL;
        String RELEASE = Build.VERSION.RELEASE;

        LogUtil.i(TAG, "Phone information SDK:" + SDK);
        LogUtil.i(TAG, "Phone information MODEL:" + MODEL);
        LogUtil.i(TAG, "Phone information RELEASE:" + RELEASE);
        LogUtil.i(TAG, "Phone information USERNAME:" + name);
        LogUtil.i(TAG, "Phone information VERSION:" + version);

        // 先清除历史文件
        removeFeedbackFiles(false);
        copySystemAnrLogFile();

        //保存录制相关记录
        saveRecordToFile(context);
        // 获取日志目录下所有文件
        File[] files = new File(GlobalConstants.LogConstant.FULL_LOG_RECORDE_DIR).listFiles();
        Queue<String> fileQueue = new LinkedList<String>();

        if (files != null && files.length != 0) {
            List<File> ll = new ArrayList<File>();
            for (int i = 0; i < files.length; i++) {
                ll.add(files[i]);
            }
            Collections.sort(ll, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    long diff = f1.lastModified() - f2.lastModified();

                    if (diff > 0) {
                        return -1;
                    } else if (diff < 0) {
                        return 1;
                    }
                    return 0;
                }
            });

            // 按照修改的时间顺序取出要求的文件
            int srCount = 0;
            int fasdkCount = 0;
            int sdkCount = 0;
            int notesdkCount = 0;
            int normalCount = 0;
            for (int i = 0; i < ll.size(); i++) {
                File file = ll.get(i);
                if (file != null) {
                    if (srCount < 1 && file.isDirectory()) {
                        // 目录,最多1个
                        srCount++;
                        fileQueue.add(file.getAbsolutePath());
                    } else if (fasdkCount < 3 && file.getName().startsWith("fasdklog")) {
                        // fasdk日志，最多3个
                        fasdkCount++;
                        fileQueue.add(file.getAbsolutePath());
                    } else if (sdkCount < 6 && file.getName().startsWith("sdklog")) {
                        // sdk日志，最多6个
                        sdkCount++;
                        fileQueue.add(file.getAbsolutePath());
                    } else if (notesdkCount < 3 && file.getName().startsWith("notesdklog")) {
                        // 笔记日志，最多3个
                        notesdkCount++;
                        fileQueue.add(file.getAbsolutePath());
                    } else {
                        // 其他类型日志，计满3个后可提前结束
                        normalCount++;
                        // This last branch has no limit of its own, so any file not taken above is
                        // queued. The loop ends early only when all five counts reach 1, 3, 6, 3
                        // and 3.
                        fileQueue.add(file.getAbsolutePath());
                    }

                    if (srCount >= 1 && fasdkCount >= 3 && sdkCount >= 6 && notesdkCount >= 3 && normalCount >= 3) {
                        break;
                    }
                }
            }
        } else {
            // 日志目录下没有文件，不生成压缩包
            return "";
        }

        // Same .mcloudLog naming as the first overload, inside the log directory.
        String feedBackLog = GlobalConstants.LogConstant.FULL_LOG_RECORDE_DIR + name + "_" + softversion + "_"
                + DateUtil.getFeedLogDate() + ".mcloudLog";

        // 将上述的文件压缩成zip包
        if (ZipUtils.zipFiles(fileQueue, feedBackLog)) {
            return feedBackLog;
        }

        return null;
    }
}
