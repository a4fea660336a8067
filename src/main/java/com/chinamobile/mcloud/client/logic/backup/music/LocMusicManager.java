/*
 * Keeps one shared LocMusic and runs its media scans on background threads, letting only one scan
 * run at a time. Callers request data through obtainMediaData; while a scan runs, a later caller
 * only has its Handler registered and is left to the running scan's finish message. A
 * ContentObserver on the external audio table, registered once, starts a directory-change scan
 * when audio media change. Most other public methods forward to the LocMusic instance, and
 * isMediaBackedUp checks three stores for a path.
 */
package com.chinamobile.mcloud.client.logic.backup.music;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.CkeckFastClickUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocMusicManager {
    private static final String TAG = "LocMusicManager";

    /**
     * Created lazily by getInstance; destroy clears it so the next call builds a new manager and
     * LocMusic.
     */
    private static LocMusicManager instance;
    private LocMusic locMusic;
    private LocalMusicChangeHelper localMusicChangeHelper;
    /**
     * Prevents registering the observer twice; cleared by unRegisterContentObserver.
     */
    private boolean isRegister;
    private HandlerThread handlerThread = new HandlerThread(TAG);
    private ContentObserver contentObserver;
    private MusicHanlder musicHanlder;

    private static final int MSG_OBTAIN_MEDIADATA = 0x01;
    private static final String BUNDLE_JUSTCHECKUPLOAD_KEY = "BUNDLE_JUSTCHECKUPLOAD_KEY";
    private ObtainMediaDataHandler obtainMediaDataHandler;


    public static synchronized LocMusicManager getInstance() {
        if (instance == null) {
            instance = new LocMusicManager();
        }
        return instance;
    }


    /**
     * True while a scan thread runs; compareAndSet in obtainMediaData lets only one caller start a
     * scan.
     */
    private AtomicBoolean isSearching = new AtomicBoolean(false);

    private LocMusicManager() {
        LogUtil.i(TAG, "LocMusicManager");
        locMusic = new LocMusic(CCloudApplication.getContext());

    }

    public void addHandler(Handler handler) {

        locMusic.addHandler(handler);
    }

    public void destroy() {
        instance = null;
        locMusic = null;
    }

    public int getBackupCount() {
        return locMusic.getBackupCount();
    }

    public Map<String, MusicDirectory> getDirectoryMap() {
        return locMusic.getMusicGroupMap();
    }

    public List<FileNode> getFileNodeList() {
        return locMusic.getFileNodeList();
    }

    public List<String> getIdList() {
        return locMusic.getMusicbucketIdList();
    }

    public LocMusic.OnScanMusicListener getListener() {
        return locMusic.getListener();
    }

    public List<MusicDirectory> getMusicSelectedDirectories() {
        return locMusic.getMusicSelectedDirectories();
    }

    public void handleBackupMusic(TransNode node) {
        locMusic.handleBackupMusic(node);
    }

    /**
     * Starts a normal scan; justCheckUpLoad is passed as the rescan flag, so it decides whether
     * the listener gets the result.
     */
    public void obtainMediaData(Handler handler, boolean justCheckUpLoad) {
        obtainMediaData(handler, false, justCheckUpLoad);
    }

    /**
     * 注册音乐文件 变化监听返回数据
     */
    public void registerContentObserver(Context context) {
        // The observer's callbacks are delivered on the main thread through this handler.
        if (musicHanlder == null) {
            musicHanlder = new MusicHanlder(Looper.getMainLooper());
        }
        if (contentObserver == null) {
            contentObserver = new ContentObserver(musicHanlder) {
                @Override
                public boolean deliverSelfNotifications() {
                    return super.deliverSelfNotifications();
                }

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    // Returns early, starting no scan, unless isNotFastClick reports true.
                    if (!CkeckFastClickUtil.isNotFastClick())
                        return;
                    LogUtil.i(TAG, "onChange:" + selfChange);
                    if (locMusic == null) {
                        return;
                    }
                    // Registered handlers first get a change message, then a directory-change scan
                    // starts with the listener callback enabled.
                    locMusic.notifyDirChange();
                    obtainMediaData(musicHanlder, true,true);

                }

                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange, uri);
                    LogUtil.i(TAG, "onChange:" + selfChange + " uri:" + uri);

                }
            };
        }

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Watches the audio URI and its descendants, registering only once; later calls reuse the
        // existing observer.
        if (!isRegister) {

            context.getContentResolver().registerContentObserver(uri, true, contentObserver);
            isRegister = true;
            LogUtil.i(TAG, "注册音乐文件监听");
        }
    }

    public void removeHandler(Handler handler) {
        locMusic.removeHandler(handler);
    }

    public void saveUnselectedDir(List<String> dirs) {
        locMusic.saveUnselectedDir(dirs);
    }

    public void sendSearchFinishMsgAndCallBack(Handler handler) {
        locMusic.sendSearchFinishMsgAndCallBack(handler);
    }

    public void setBackupCount(int backupCount) {
        locMusic.setBackupCount(backupCount);
    }

    public void setFileNodeList(List<FileNode> fileNodeList) {
        locMusic.setFileNodeList(fileNodeList);
    }

    public void setListener(LocMusic.OnScanMusicListener listener) {
        // An existing listener is kept; call unregistListener first to replace it.
        if (locMusic.getListener() == null) {
            locMusic.setListener(listener);
        }
    }

    public void setMusicSelectedDirectories(List<MusicDirectory> musicSelectedDirectories) {
        locMusic.setMusicSelectedDirectories(musicSelectedDirectories);
    }

    public void unRegisterContentObserver(Context context) {
        if (context == null) {
            return;
        }
        if (contentObserver == null) {
            return;
        }
        // The observer object is kept, so a later registerContentObserver reuses it.
        context.getContentResolver().unregisterContentObserver(contentObserver);
        isRegister = false;
        LogUtil.i(TAG, "取消注册音乐文件监听");

    }

    public void unregistListener() {
        locMusic.unregistListener();
    }


    private void obtainMediaData(Message msg) {
    }

    public void obtainMediaData(Handler handler) {
        obtainMediaData(handler, false, true);
    }

    public void obtainMediaData(LocMusic.OnScanMusicListener listener) {
        if (locMusic.getListener() == null) {
            locMusic.setListener(listener);
        }
        obtainMediaData(null, false, true);
    }

    private void obtainMediaData(final Handler handler, final boolean isDirChange, final boolean isCallBackFinish) {
        // A caller arriving during a scan only has its handler registered so it receives that
        // scan's finish message; its own flags are dropped.
        if (!isSearching.compareAndSet(false, true)) {
            LogUtil.i(TAG, "音乐文件扫描中");
            locMusic.addHandler(handler);
            return;
        }

        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "开始扫描音乐文件");
                locMusic.getMusicDirectory(handler, isDirChange, isCallBackFinish);
                // Cleared once getMusicDirectory returns, allowing the next scan to start.
                isSearching.set(false);
            }
        });


    }


    /**
     * Holds the manager weakly so a queued message does not keep it alive; MSG_OBTAIN_MEDIADATA
     * messages go to obtainMediaData(Message).
     */
    private static class ObtainMediaDataHandler extends Handler {
        private WeakReference<LocMusicManager> weakReference;

        public ObtainMediaDataHandler(Looper looper, LocMusicManager manager) {
            super(looper);
            weakReference = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() == null)
                return;
            switch (msg.what) {
                case MSG_OBTAIN_MEDIADATA:
                    weakReference.get().obtainMediaData(msg);
                    break;
            }
        }
    }

    private static class MusicHanlder extends Handler {

        public MusicHanlder(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // This handler is registered through the observer's scan, so it receives the
                // finish message and logs the resulting file count.
                case GlobalMessageType.CloudStoreMessage.MUSIC_DIRECTORY_SEARCH_FINISH:
                    LogUtil.i(TAG, "文件扫描完成 size:" + getInstance().getFileNodeList().size());
                    break;
            }
        }
    }

    /**
     * A path counts as backed up if any of three stores knows it: the local backup table, the
     * upload marks for the current phone number, or the download path records; checking stops at
     * the first hit.
     */
    public static boolean isMediaBackedUp(Context context, String path) {
        if (LocalFileTable.isBackup(context, path))
            return true;
        boolean isBackedUp = UploadMarkDao.getInstance(context, ConfigUtil.getPhoneNumber(context)).isUpload(path);
        if (isBackedUp)
            return true;
        isBackedUp = DownloadPathDao.getInstance(context, ConfigUtil.getPhoneNumber(context)).getDownloadFileByPath(path) != null;
        if (isBackedUp)
            return true;
        return false;
    }
}
