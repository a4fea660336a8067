/*
 * Scans the device media store for audio files, groups them by parent directory into
 * MusicDirectory entries, and decides which directories are selected for backup and which files
 * still need uploading. getMusicDirectory drives each scan: it clears the per-scan lists, calls
 * scanMusicFile, copies the result into allMusicMap, sorts the directory path list by last path
 * segment, then messages every registered Handler and, when asked, the scan listener. Selection
 * comes from the in-memory selected list, the '#'-joined unselected-directory preference, and
 * whether a directory is new since the last scan. Results live in shared fields read through
 * getters, so callers should read them after the finish message arrives.
 */
package com.chinamobile.mcloud.client.logic.backup.music;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.autosync.bean.LocalFileInfo;
import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocMusic {
    private String TAG = "LocMusic";
    private Context mContext;
    /**
     * Lower-case extensions accepted by isAudio; a path is kept only when the text after its last
     * dot equals one of these exactly.
     */
    private String[] allAudioFormat = new String[]{"wav", "pcm", "tta", "flac", "au", "ape", "mp3", "wma", "ogg", "aac", "ra",
            "midi", "mpc", "pac", "mv", "cmf", "cda", "aif", "aiff", "m4a", "mka", "mp2", "mpa", "wv", "ac3", "dts", "3gpp"};
    private String count = "count";
    private boolean isRuning = false;

    /**
     * Receives fileNodeList after a scan run with rescan true, or from
     * sendSearchFinishMsgAndCallBack; null means no callback.
     */
    OnScanMusicListener listener;
    /**
     * Handlers that get every message from sendMessage; addHandler keeps them unique, and each
     * stays registered until removeHandler is called.
     */
    private List<Handler> handlers = new ArrayList<>();
    /**
     * Directories from the latest scan keyed by parent path; the next scan also reads it to tell
     * whether a directory is new.
     */
    private Map<String, MusicDirectory> allMusicMap = new HashMap<>();//所有的文件目录
    /**
     * Null until setMusicSelectedDirectories is called, and while null every scanned directory
     * starts selected; scanMusicFile may append newly found directories to it.
     */
    private List<MusicDirectory> musicSelectedDirectories;//选中的文件目录
    /**
     * Parent paths in first-seen order, sorted afterwards by getMusicDirectory; cleared at the
     * start of each scan.
     */
    private List<String> musicBucketIdList = new ArrayList<>();//文件目录的bucketId列表

    /**
     * Number of selected directories: scanMusicFile recounts it from zero, and
     * setMusicSelectedDirectories sets it to the list size.
     */
    private int backupCount = 0;//备份数量

    /**
     * Files in selected directories not yet marked as backed up; rebuilt on each scan and handed
     * to the listener.
     */
    private List<FileNode> fileNodeList = new ArrayList<>();//音乐文件列表
    public static final String MUSIC_DIRECTORY_SEARCH_FINISH = "music_directory_search_finish";//广播字符串

    public LocMusic(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取音乐文件
     */
    private Map<String, MusicDirectory> scanMusicFile(Uri uri, boolean isScanDirChange) {
        // Recounted from zero because each newly found selected directory below adds one.
        backupCount = 0;
        ContentResolver contentResolver = mContext.getApplicationContext().getContentResolver();
        Cursor cursor = null;
        // Backup records under the fixed root id; isBackup removes each record it matches, so one
        // record marks at most one scanned path as uploaded.
        List<LocalFileInfo> backupList = LocalFileTable.getListByRoot(mContext, "00019700101000000228");
        // Mutable list of the saved unselected directory paths; entries are removed as they are
        // applied.
        List<String> unselectedDir = getUnselectedDir();
        Map<String, MusicDirectory> dirMap = new HashMap<>();
        String[] fileColumns = new String[]{
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.SIZE,
        };
        //需要选中过滤的条件
        String selection = null;
        try {
            // Rows with zero size are excluded by the query itself.
            selection = MediaStore.Audio.Media.SIZE + ">0";
            cursor = contentResolver.query(uri, fileColumns, selection, null, null);
            // A null cursor or empty result leaves dirMap empty, and the caller still replaces
            // allMusicMap with it.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    // continue inside a do-while jumps to the moveToNext test, so skipped rows
                    // still advance the cursor.
                    if (!isAudio(path, allAudioFormat)) {
                        continue;
                    }
                    FileBase file = new FileBase();
                    boolean isBackUp = isBackup(path, backupList);
                    file.setUpload(isBackUp);
                    file.setPath(path);
                    File f = new File(file.getPath());
                    // The parent directory path is the grouping key, e.g. /sdcard/Music/a.mp3
                    // groups under /sdcard/Music.
                    String bucketId = f.getParent();
                    // A path with no parent gets a time-based key so it still forms a group of its
                    // own.
                    if (bucketId == null) {
                        bucketId = "" + System.currentTimeMillis();
                    }

                    file.setBucketId(bucketId);

                    file.setName(f.getName());
                    file.setFileType("local_music");
                    // The id is the MD5 of the full path, so the same file gets the same id on
                    // every scan.
                    file.setId(MD5.getMD5String(file.getPath()));
                    file.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
                    // DATE_MODIFIED is in seconds; multiplying by 1000 gives milliseconds, e.g. 60
                    // becomes 60000.
                    file.setLastModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)) * 1000);
                    LogUtil.i(TAG, "setBucketId:" + bucketId);
                    MusicDirectory musicDirectory = dirMap.get(bucketId);


                    if (musicDirectory == null) {//第一次创建
                        // Created from the folder name, a count of 1 and this first file; later
                        // files in the folder only add to the count.
                        musicDirectory = new MusicDirectory(f.getParentFile().getName(), 1, bucketId, file);
                        musicDirectory.setChildThumbnailList(new ArrayList<FileBase>());
                        musicDirectory.setChildFileList(new ArrayList<FileBase>());
                        LogUtil.i(TAG, "groupMusicByBucketId 创建musicDirectory size:" + musicDirectory.getDirSize()+" dirName:"+musicDirectory.getDirName());

                        // With a previous selection, the directory is selected only if its path
                        // matches that of an already chosen directory.
                        if (musicSelectedDirectories != null) {//有选择过
                            for (int i = 0; i < musicSelectedDirectories.size(); i++) {
                                if (musicDirectory.getDirPath().equals(musicSelectedDirectories.get(i).getDirPath())) {
                                    musicDirectory.setSelected(true);
                                    break;
                                }
                            }

                            // allMusicMap still holds the previous scan here, because
                            // getMusicDirectory replaces it only after this method returns; a
                            // folder missing from it is treated as new, selected and appended to
                            // the shared selected list.
                            if (isScanDirChange) {//只有在变化的时候生效
                                //allMusicMap中不存在，表示有新增加的文件夹，默认选中
                                if (allMusicMap.get(bucketId) == null) {
                                    LogUtil.i(TAG, "新增加的文件:" + musicDirectory.getDirName());
                                    musicDirectory.setSelected(true);
                                    musicSelectedDirectories.add(musicDirectory);
                                }
                            }

                        } else {
                            //第一次选择，默认全部
                            musicDirectory.setSelected(true);
                        }
                        //未选中的文件的设置
                        if (unselectedDir.size() > 0) {
                            // The saved unselected paths override both rules above; each match is
                            // removed so later searches are shorter.
                            for (int i = 0; i < unselectedDir.size(); i++) {
                                if (bucketId.equals(unselectedDir.get(i))) {
                                    LogUtil.i(TAG, "文件夹设置成未选中:" + musicDirectory.getDirPath());
                                    musicDirectory.setSelected(false);
                                    unselectedDir.remove(i);
                                    break;
                                }

                            }
                        }
                        // backupCount grows once per selected directory, not per file.
                        if (musicDirectory.isSelected()) {
                            backupCount++;
                        }

                        dirMap.put(bucketId, musicDirectory);
                        // Each key is added once, since this branch runs only for a directory not
                        // yet in dirMap.
                        musicBucketIdList.add(bucketId);
                    } else {//已存在的目录，数量累加
                        // Later files in a known directory only raise its count; its selection was
                        // fixed when it was first seen.
                        musicDirectory.addDirSize(1);
                        LogUtil.i(TAG, "groupMusicByBucketId 已经有musicDirectory size:" + dirMap.get(bucketId).getDirSize());

                    }


                    musicDirectory.getChildFileList().add(file);
                    // Only files in selected directories that isBackup did not match are queued
                    // for upload.
                    if (musicDirectory.isSelected() && !file.isUpload()) {
                        FileNode node = new FileNode(f);
                        node.type = FileNode.Type.audio;
                        fileNodeList.add(node);
                        LogUtil.i(TAG, "需要备份文件目录:" + path);
                    }


                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // A failure mid-scan is only printed; the directories gathered so far are still
            // returned.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return dirMap;
    }

    /**
     * Linear search of the backup records by exact path; a match is removed from the list, so
     * later lookups scan fewer records and a path seen twice matches only as many records as
     * exist.
     */
    private boolean isBackup(String path, List<LocalFileInfo> list) {
        if (TextUtils.isEmpty(path) || list == null) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (path.equals(list.get(i).getPath())) {
                LogUtil.i(TAG, "结束for循环 i:" + i + " path:" + path);
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Logs each stored backup record's path and root id; it changes no state.
     */
    private void getBackupMusic() {
        List<LocalFileInfo> backupList = LocalFileTable.getListByRoot(mContext, "00019700101000000228");
        for (LocalFileInfo info : backupList) {
            LogUtil.i(TAG, "getPath:" + info.getPath() + " " + info.getRootCatalogId());
        }
    }


    public List<MusicDirectory> getMusicSelectedDirectories() {
        return musicSelectedDirectories;
    }

    /**
     * 筛选选中过的目录
     *
     * @param musicSelectedDirectories
     */
    public void setMusicSelectedDirectories(List<MusicDirectory> musicSelectedDirectories) {
        // The list is kept by reference, so scanMusicFile may later append to the caller's own
        // list.
        this.musicSelectedDirectories = musicSelectedDirectories;
        if (musicSelectedDirectories != null) {
            // The count becomes the list size, e.g. three chosen directories give 3; a null list
            // leaves the count unchanged.
            this.backupCount = musicSelectedDirectories.size();
        }
    }

    private boolean isAudio(String path, String[] type) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the whole path
        // is compared, e.g. "a/B.MP3" yields "mp3" and matches, while "song" matches nothing.
        String substring = path.substring(path.lastIndexOf(".") + 1);
        substring = substring.toLowerCase();
        for (String s : type) {
            if (substring.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 重新扫描本地文件
     *
     * @param handler
     */

    public void getMusicDirectory(Handler handler, boolean isScanDirChange, boolean rescan) {
        // Per-scan lists are cleared first because scanMusicFile only appends to them.
        musicBucketIdList.clear();
        fileNodeList.clear();
        LogUtil.time(TAG, "查找音乐文件scanMusicFile", false);
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // This second assignment is the one used, so the query runs over the external files table
        // and isAudio does the audio filtering.
        uri = MediaStore.Files.getContentUri("external");

        Map<String, MusicDirectory> bucketIdAudioMap = scanMusicFile(uri, isScanDirChange);
        LogUtil.i(TAG, "nodelist size:" + fileNodeList.size());
        LogUtil.time(TAG, "查找音乐文件scanMusicFile", true);

        // scanMusicFile always returns a map, so allMusicMap is replaced by the new result on
        // every scan.
        if (bucketIdAudioMap != null) {
            allMusicMap.clear();
            allMusicMap.putAll(bucketIdAudioMap);
        }
        // Sorts by last path segment, case-insensitively, e.g. /a/Zed comes after /b/alpha because
        // "zed" is greater than "alpha".
        Collections.sort(musicBucketIdList, new Comparator<String>() {
            public int compare(String arg0, String arg1) {
                String arg0Temp = arg0.contains("/") ? arg0.substring(arg0.lastIndexOf("/") + 1) : arg0;
                String arg1Temp = arg1.contains("/") ? arg1.substring(arg1.lastIndexOf("/") + 1) : arg1;
                return arg0Temp.toLowerCase().compareTo(arg1Temp.toLowerCase());
            }
        });
        // The given handler is registered first, then every registered handler gets the finish
        // message.
        sendMessage(handler, GlobalMessageType.CloudStoreMessage.MUSIC_DIRECTORY_SEARCH_FINISH);
        // The listener gets the file list only when rescan is true.
        if (null != listener && rescan) {
            listener.onScanResult(fileNodeList);
        }

    }


    public void addHandler(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            this.handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        if (handler != null) {
            boolean removeSuccess = this.handlers.remove(handler);
            LogUtil.i(TAG, "删除handler成功？" + removeSuccess);
        }

    }

    protected void sendMessage(Handler handler, int what) {
        // Sending also registers the handler, so it keeps receiving later messages until removed;
        // addHandler ignores null.
        addHandler(handler);
        for (Handler h : handlers) {
            Message msg = h.obtainMessage();
            msg.what = what;
            h.sendMessage(msg);
        }
    }


    public Map<String, MusicDirectory> getMusicGroupMap() {
        return allMusicMap;
    }

    /**
     * Returns the live list, which the next scan clears and refills.
     */
    public List<String> getMusicbucketIdList() {
        return musicBucketIdList;
    }

    public interface OnScanMusicListener {
        void onScanResult(List<FileNode> fileNodeList);
    }


    public OnScanMusicListener getListener() {
        return listener;
    }

    public void setListener(OnScanMusicListener listener) {
        this.listener = listener;
    }

    public void unregistListener() {
        this.listener = null;
    }

    private List<String> getUnselectedDir() {
        // Saved format is directory paths joined by '#', as written by saveUnselectedDir.
        String dirs = Preferences.getInstance(mContext).getMusicBackupUnselectedDirectory();
        LogUtil.i(TAG, "getUnselectedDir:" + dirs);
        List<String> dirDetails;
        if (TextUtils.isEmpty(dirs)) {
            dirDetails = new ArrayList<>();

        } else {
            String[] split = dirs.split("#");
            String[] split1 = split;
            List<String> strings = Arrays.asList(split1);
            // Copied into an ArrayList because Arrays.asList is fixed-size and scanMusicFile
            // removes entries from it.
            dirDetails = new ArrayList<>(strings);
        }
        return dirDetails;
    }

    public void saveUnselectedDir(List<String> dirs) {
        if (dirs == null) {
            LogUtil.i(TAG, "saveUnselectedDir =null");
            return;
        }
        // Joins paths with '#' and no trailing separator, e.g. [/a, /b] becomes "/a#/b"; an empty
        // list saves an empty string, which reads back as no unselected directories.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < dirs.size(); i++) {
            stringBuffer.append(dirs.get(i));
            LogUtil.i(TAG, "dirs.get(i):" + dirs.get(i));
            if (i < dirs.size() - 1) {
                stringBuffer.append("#");
            }
        }
        Preferences.getInstance(mContext).putMusicBackupUnselectedDirectory(stringBuffer.toString());
        LogUtil.i(TAG, "stringBuffer:" + stringBuffer.toString());
    }

    public int getBackupCount() {

        return backupCount;
    }

    public void setBackupCount(int backupCount) {
        this.backupCount = backupCount;
    }


    public List<FileNode> getFileNodeList() {
        return fileNodeList;
    }


    public void setFileNodeList(List<FileNode> fileNodeList) {
        this.fileNodeList = fileNodeList;
    }


    public void handleBackupMusic(TransNode node) {
        //更新数据库
        if (node == null) {
            return;
        }
        // Records the transferred file's path and current modification time under the same root id
        // scanMusicFile reads, so the next scan marks that file as backed up.
        boolean isSuccess = LocalFileTable.insertLocalFile(mContext, "00019700101000000228", node.localPath, 1, new File(node.localPath).lastModified(), 1, 1);
        LogUtil.i(TAG, "是否成功保存到数据库:" + isSuccess);
        LogUtil.i(TAG, "node " + node.toString());
    }


    public void sendSearchFinishMsgAndCallBack(Handler handler) {
        // Unlike getMusicDirectory, this calls the listener regardless of any flag and does not
        // scan again.
        sendMessage(handler, GlobalMessageType.CloudStoreMessage.MUSIC_DIRECTORY_SEARCH_FINISH);
        if (null != listener) {
            listener.onScanResult(fileNodeList);
        }
    }

    /**
     * Appends each file to the directory matching its bucketId, skipping null files and empty or
     * unknown ids; each directory keeps only its first four files as thumbnails.
     */
    private void groupMediaData(HashMap<String, MusicDirectory> groupMap, List<FileBase> mediaData) {
        if (groupMap == null || mediaData == null) {
            return;
        }
        if (mediaData.isEmpty()) {
            return;
        }

        for (int i = 0; i < mediaData.size(); i++) {
            FileBase tmpFile = mediaData.get(i);
            if (tmpFile == null) {
                continue;
            }
            if (TextUtils.isEmpty(tmpFile.getBucketId()) || !groupMap.containsKey(tmpFile.getBucketId())) {
                continue;
            }
            MusicDirectory mAlbum = groupMap.get(tmpFile.getBucketId());
            if (mAlbum == null) {
                continue;
            }

            LogUtil.i(TAG, "groupMediaData tmpFile:" + tmpFile.getName() + " getBucketId:" + tmpFile.getBucketId() + " directory:" + mAlbum.getDirName());

            if (mAlbum.getChildFileList() == null) {
                mAlbum.setChildFileList(new ArrayList<FileBase>());
            }
            mAlbum.getChildFileList().add(tmpFile);

            if (mAlbum.getChildThumbnailList() == null) {
                mAlbum.setChildThumbnailList(new ArrayList<FileBase>());
            }
            if (mAlbum.getChildThumbnailList().size() < 4) {
                mAlbum.getChildThumbnailList().add(tmpFile);
            }
        }
    }

    private void checkUploadState(final Handler handler, final List<String> keys, final boolean contains) {
        final long checkUploadstartTime = SystemClock.currentThreadTimeMillis();
        // The copy is shallow, so the MusicDirectory objects whose flags are refreshed are the
        // same ones held in allMusicMap.
        final HashMap<String, MusicDirectory> tempMap = new HashMap<>(allMusicMap);
        checkUpload(tempMap, keys, contains);
        allMusicMap.putAll(tempMap);
        long checkUploadEndTime = SystemClock.currentThreadTimeMillis() - checkUploadstartTime;
        LogUtil.i(TAG, "checkUpload cost =" + checkUploadEndTime);
        // Sends a local broadcast with the search-finish action every time, and the handler
        // message only when a handler was given.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(MUSIC_DIRECTORY_SEARCH_FINISH));

        if (handler != null) {
            sendMessage(handler, GlobalMessageType.CloudStoreMessage.ALBUM_DIRECTORY_SEARCH_FINISH);
        }

    }

    /**
     * With a non-empty ids list, contains=true skips the listed keys and contains=false processes
     * only the listed keys; a null or empty list processes every directory.
     */
    private void checkUpload(Map<String, MusicDirectory> map, List<String> ids, boolean contains) {
        if (map == null) {
            return;
        }
        if (!map.isEmpty()) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key == null) {
                    continue;
                }
                if (ids != null && ids.size() > 0) {
                    if (contains && ids.contains(key)) {
                        continue;
                    }
                    if (!contains && !ids.contains(key)) {
                        continue;
                    }
                }
                MusicDirectory imageDirectory = map.get(key);
                if (imageDirectory == null) {
                    continue;
                }
                List<FileBase> simpleNodeList = imageDirectory.getChildFileList();
                if (simpleNodeList == null) {
                    continue;
                }

                for (FileBase fileNode : simpleNodeList) {
                    // Each file's upload flag is recomputed from the backup stores, overwriting
                    // what the scan set.
                    boolean backedUp = LocMusicManager.isMediaBackedUp(mContext, fileNode.getPath());
                    fileNode.setUpload(backedUp);
                }

            }
        }
    }


    public void notifyDirChange() {
        // A null handler registers nothing, so the change message reaches only handlers already
        // registered.
        sendMessage(null, GlobalMessageType.CloudStoreMessage.MUSIC_DIRECTORY_CHANGE);
    }


}
