/*
 * Scans storage for files whose suffix is in a fixed lowercase list of picture, video, document
 * and music extensions, builds FileInfo records and hands the sorted list to a LoadFileListener.
 * loadFileByPath runs one recursive walk as a single pool task. loadAllFile keeps a stack of
 * pending directories: its calling thread pops each one and submits a FileLoadTask, tasks push the
 * subdirectories they find, and the last task to finish with the stack empty fires the callback
 * and sets stopped. The singleton's monitor guards stopped, runningThreadCount and the
 * pop-and-submit step.
 */
package com.chinamobile.fakit.common.util.file;

import com.chinamobile.core.util.log.TvLogger;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton file scanner. loadFileByPath walks a tree in one background task. loadAllFile spreads
 * directories over a pool and blocks its caller until the scan ends or cancel.
 */
public class FileLoader {
    /**
     * Created on the first getInstance call; its monitor is the lock that cancel, loadAllFile and
     * each task synchronize on.
     */
    private static FileLoader mFileLoader;

    // 多线程
    private int threadCount = 3;
    /**
     * Number of FileLoadTask objects constructed and not yet finished; reaching 0 with an empty
     * stack marks the end of a loadAllFile scan.
     */
    private int runningThreadCount = 0;
    private LoadFileListener loadFileListener;

    private long begin;
    /**
     * Set by cancel or by the finishing task; the loop, the task callbacks and getFiles check it
     * to stop early.
     */
    private boolean stopped;
    private ExecutorService executorService;
    private List<FileInfo> filelist;
    /**
     * Directories still to scan in loadAllFile; tasks push, only the calling thread pops, and its
     * monitor carries the wait and notify signals.
     */
    private Stack<File> mStack;

    /**
     * Lowercase union of the four suffix arrays, filled once by the constructor; both scanners
     * test a file's lowercased suffix against it.
     */
    private List<String> supSuffixList = new ArrayList<String>();

    // Pic suffix
    public static final String[] supPicSuffix = new String[]{"bmp", "ilbm", "png",
            "gif", "jpeg", "jpg", "mng", "ppm","heic"};

    public static Map<String, String> supPicSuffixMap = new HashMap<String, String>();

    static {
        for (String pic : supPicSuffix) {
            supPicSuffixMap.put(pic.toLowerCase(), pic.toLowerCase());
        }
    }

    // Video suffix
    public static final String[] supVideoSuffix = new String[]{"AVI", "MPEG", "MPG", "DIVX",
            "XVID", "RM", "RMVB", "MOV", "QT",
            "ASF", "WMV", "nAVI", "vob", "3gp",
            "mp4", "flv","AVS", "MKV", "ogm",
            "ts", "tp", "nsv", "swf"};

    public static Map<String, String> supVideoSuffixMap = new HashMap<String, String>();

    static {
        for (String video : supVideoSuffix) {
            supVideoSuffixMap.put(video.toLowerCase(), video.toLowerCase());
        }
    }


    // Document suffix
    public static final String[] supSuffix = new String[]{"xlsx", "xls","docx", "doc", "pptx", "ppt","zip", "rar", "7z", "pdf", "txt","apk"};

    // music suffix
    public static final String[] supMusicSuffix = new String[]{"aac", "mp3","wav", "flac", "amr", "wma","ogg", "m4r", "m4a", "ac3","mp2", "ape", "au","pcm", "tta", "ra", "midi","mpc", "pac", "mv", "cmf","cda", "aif", "aiff", "mka", "mpa", "wv","dts","3gpp"};
    public static Map<String, String> supMusicSuffixMap = new HashMap<String, String>();

    static {
        for (String music : supMusicSuffix) {
            supMusicSuffixMap.put(music.toLowerCase(), music.toLowerCase());
        }
    }

    public static FileLoader getInstance() {
        if (mFileLoader == null) {
            mFileLoader = new FileLoader();
        }
        return mFileLoader;
    }

    /**
     * Marks the scan stopped, empties the result list, stops the pool from taking new tasks and
     * wakes the loadAllFile loop so it can return. Holding the singleton's lock keeps a task from
     * delivering its callback in the middle of this.
     */
    public void cancel() {
        synchronized (mFileLoader) {
            stopped = true;
            if (filelist != null) {
                filelist.clear();
            }
            if (executorService != null) {
                executorService.shutdown();
            }
            if (mStack != null) {
                mStack.clear();
                // clear alone does not wake a thread blocked in mStack.wait; notifyAll under the
                // stack's monitor lets the loop see stopped and exit.
                synchronized (mStack) {
                    mStack.notifyAll();
                }
            }
        }
    }

    private FileLoader() {
        // 初始化
        runningThreadCount = 0;
        // once will be assignment,after will not change
        for (String s : supPicSuffix) {
            supSuffixList.add(s.toLowerCase());
        }
        for (String s : supVideoSuffix) {
            supSuffixList.add(s.toLowerCase());
        }
        for (String s : supSuffix) {
            supSuffixList.add(s.toLowerCase());
        }
        for (String s : supMusicSuffix) {
            supSuffixList.add(s.toLowerCase());
        }
    }

    /**
     * Recursively collects the supported files under the given directory on a
     * background thread and reports the sorted result to the listener.
     */
    public void loadFileByPath(final String path, final LoadFileListener loadFileListener, final FileType fileType) {
        TvLogger.e("loadFileByPath", "loadFileByPath begin");
        final File dicFile = new File(path);
        stopped = false;
        int threadCount = 3;
        // Only one task goes to this pool, so the walk runs on a single background thread and the
        // caller returns at once.
        executorService = Executors.newFixedThreadPool(threadCount);
        this.loadFileListener = loadFileListener;
        final List<FileInfo> fileInfos = new ArrayList<FileInfo>();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                getFiles(dicFile, fileInfos,fileType);
                // Orders by the shared FileInfo setting, which each FileInfo built during the walk
                // resets to date descending.
                Collections.sort(fileInfos);
                // Checked under the lock cancel takes, so a cancel that completes before this
                // point suppresses the callback.
                synchronized (mFileLoader) {
                    if (!stopped) {
                        loadFileListener.onLoadFileFinished(fileInfos,path);
                    }
                }
            }
        });
        executorService.shutdown();
    }

    /**
     * Depth-first: the filter adds matching files from this directory, then every entry is visited
     * again, and non-directories return at once. A stop request takes effect at the next directory
     * entered.
     */
    private void getFiles(File file,List<FileInfo> fileInfos,FileType fileType){
        if (!file.isDirectory() || stopped){
            return;
        }
        File[] subFiles = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                FileInfo fileInfo = new FileInfo();
                String name = file.getName();
                int size = name.lastIndexOf('.');
                if (!file.isDirectory()){
                    if (size!= -1){
                        // The suffix starts at the last dot, without the dot. "photo.jpg"
                        // gives "jpg", and "a.tar.gz" gives "gz".
                        String suffix = name.substring(size);
                        suffix = suffix.replace(".","");
                        // Hidden files are skipped, but hidden directories are still walked
                        // because the directory path never reaches this check.
                        if (!file.isHidden()){
                            if (fileType ==FileType.ALL){
                                // For example, "Photo.JPG" gives suffix "JPG", which lowercases to
                                // "jpg" and matches; the FileInfo keeps the original case.
                                if(supSuffixList.contains(suffix.toLowerCase())){
                                    long fileSize = file.length();
                                    fileInfo.setFileName(file.getName());
                                    fileInfo.setFilePath(file.getAbsolutePath());
                                    fileInfo.setFileSize(fileSize);
                                    fileInfo.setSuffix(suffix);
                                    fileInfo.setDate(file.lastModified());
                                    fileInfo.setItemType(0);
                                    fileInfos.add(fileInfo);
                                }

                            }else {
                                if(supSuffixList.contains(suffix.toLowerCase())){
                                    fileInfo.setFileName(file.getName());
                                    fileInfo.setFilePath(file.getAbsolutePath());
                                    fileInfo.setFileSize(file.length());
                                    fileInfo.setSuffix(suffix);
                                    fileInfo.setDate(file.lastModified());
                                    fileInfo.setItemType(0);
                                    fileInfos.add(fileInfo);
                                }
                            }
                        }
                    }
                }
                // Accepting every entry keeps directories in subFiles, which the recursion below
                // needs.
                return true;
            }
        });

        // listFiles returns null for directories that cannot be read
        if (subFiles == null) {
            return;
        }
        for (File f:subFiles){
            getFiles(f,fileInfos,fileType);
        }
    }

    /**
     * Blocks the caller until the last task finds the stack empty, cancel runs, or the thread is
     * interrupted, then returns filelist, which cancel may have emptied. The pool has one thread
     * per available processor.
     */
    public List<FileInfo> loadAllFile(File dir, LoadFileListener fileLoaderListener) {
        stopped = false;
        begin = System.currentTimeMillis();
        threadCount = Runtime.getRuntime().availableProcessors();
        loadFileListener = fileLoaderListener;
        executorService = Executors.newFixedThreadPool(threadCount);
        filelist = Collections.synchronizedList(new ArrayList<FileInfo>());
        mStack = new Stack<File>();
        stopped = false;
        mStack.push(dir);
        while (true) {
            if (!stopped) {
                synchronized (mStack) {
                    while (mStack.empty() && !stopped) {
                        try {
                            // Sleeps until a task pushes a subdirectory, or the scan ends or is cancelled.
                            mStack.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }
                // The wait loop breaks only after restoring the interrupt flag, so an interrupt
                // during the wait becomes a cancel.
                if (Thread.currentThread().isInterrupted()) {
                    cancel();
                    break;
                }

                // Re-checks outside the stack lock and logs on each pass until a directory is
                // present or the scan has stopped.
                while (mStack.isEmpty() && !stopped) {
                    TvLogger.e("FileLoader", "mStack.isEmpty()");
                }
                // The pop and the task constructor, which raises runningThreadCount, run under the
                // same lock a finishing task uses for its end check, so no task can see zero
                // running tasks and an empty stack between the pop and the count increase.
                synchronized (mFileLoader) {
                    if (!stopped) {
                        File filePath = mStack.pop();
                        executorService.execute(new FileLoadTask(filePath));
                    } else {
                        break;
                    }
                }
            } else {
                break;
            }
        }
        // The loop only exits through stopped, so this returns after cancel or when the scan ends.
        stopped = true;
        executorService.shutdown();
        return filelist;
    }

    /**
     * Sorts the collected files and hands them to the listener.
     */
    private void callBack(String filePath) {
        // Runs on the pool thread of the last task while it holds the singleton's lock, so the
        // listener is called there with the lock held; filePath is that task's directory, not the
        // root given to loadAllFile.
        Collections.sort(filelist);
        loadFileListener.onLoadFileFinished(filelist, filePath);
        TvLogger.i("FileLoader", "use time " + (System.currentTimeMillis() - begin));
    }

    /**
     * Lists one directory; files with a supported suffix go into filelist and subdirectories go
     * onto mStack for the loop to pick up.
     */
    class FileLoadTask implements Runnable {
        private File dicFile;

        public FileLoadTask(File file) {
            this.dicFile = file;
            synchronized (mFileLoader) {
                runningThreadCount++;
            }
        }

        @Override
        public void run() {
            // The returned array is discarded; the filter does all the work through its side
            // effects, and an unreadable directory simply yields nothing.
            dicFile.listFiles(new FileFilter() {

                @Override
                public boolean accept(File file) {
                    String name = file.getName();
                    int size = name.lastIndexOf('.');
                    // Directories are pushed for scanning whatever their name. Hidden files are
                    // not filtered here.
                    if (size != -1 && !file.isDirectory()) {
                        String suffix = name.substring(size);
                        suffix = suffix.replace(".", "");
                        if (supSuffixList.contains(suffix.toLowerCase())) {
                            FileInfo fileInfo = new FileInfo();
                            fileInfo.setFileName(file.getName());
                            fileInfo.setFilePath(file.getAbsolutePath());
                            fileInfo.setFileSize(file.length());
                            fileInfo.setSuffix(suffix);
                            fileInfo.setDate(file.lastModified());
                            filelist.add(fileInfo);
                            return true;
                        }
                    } else if (file.isDirectory()) {
                        // notifyAll under the stack's monitor wakes loadAllFile if it is waiting
                        // for work.
                        mStack.push(file);
                        synchronized (mStack) {
                            if (!mStack.isEmpty()) {
                                mStack.notifyAll();
                            }
                        }
                    }
                    return false;
                }
            });
            synchronized (mFileLoader) {
                TvLogger.i("FileLoader", "runningThreadCount : " + runningThreadCount);
                TvLogger.i("FileLoader", "mStack.size() : " + mStack.size());
                TvLogger.i("FileLoader", "stopped : " + stopped);
                runningThreadCount--;
                // No running task, no pending directory and no cancel means the whole tree is
                // done; setting stopped makes the loop exit and blocks a second callback.
                if ((runningThreadCount == 0) && (mStack.size() == 0) && (stopped == false)) {
                    callBack(dicFile.getAbsolutePath());
                    stopped = true;
                    synchronized (mStack) {
                        mStack.notifyAll();
                    }
                }
            }
        }
    }

    /**
     * LoadFileListener:
     */
    public interface LoadFileListener {

        void onLoadFileFinished(final List<FileInfo> files, String filePath);
    }
}
