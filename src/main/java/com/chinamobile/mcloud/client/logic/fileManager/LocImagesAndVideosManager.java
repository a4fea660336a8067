/*
 * Singleton front for a LocImagesAndVideos instance that scans local photo and video albums. Scan
 * requests go through obtainMediaData, which packs the UI handler, type, show type and a
 * just-check-upload flag into a message. That message is posted one second later to a private
 * HandlerThread, and any request still pending is replaced. The worker then calls
 * getAlbumDirectory while the isSearching flag is raised. searchLocImageAndVideo answers from the
 * cached group map and bucket id list when both are non-empty. A MediaStore observer set up
 * through LocalAlbumChangeHelper triggers a full rescan on album changes. The class also decides
 * the new-phone flag from camera media and contact counts, and checks a path's backup state across
 * three stores.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.contact.ContactOperator;
import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 检索本地图片和视频管理
 */
public class LocImagesAndVideosManager {

    private static final String TAG ="LocImagesAndVideosManager";
    /**
     * Created eagerly when the class loads, so the constructor (which reads the application
     * context and starts the worker thread) runs on first use of the class; getInstance only
     * returns this field.
     */
    private static LocImagesAndVideosManager instance = new LocImagesAndVideosManager();
    private LocImagesAndVideos locImagesAndVideos;
    private LocalAlbumChangeHelper localAlbumChangeHelper;

    /**
     * Worker thread whose looper runs every scan posted by obtainMediaData, so scans run off the
     * caller's thread and one at a time.
     */
    private HandlerThread handlerThread = new HandlerThread("LocImagesAndVideosManager");
    private ObtainMediaDataHandler obtainMediaDataHandler;
    private static final int MSG_OBTAIN_MEDIADATA = 1;
    private static final String BUNDLE_JUSTCHECKUPLOAD_KEY = "BUNDLE_JUSTCHECKUPLOAD_KEY";

    /**
     * Raised by the worker only while a scan is running, not while a request is merely pending;
     * obtainMediaData drops new requests while it is set.
     */
    private AtomicBoolean isSearching = new AtomicBoolean(false);

    /**
     * Handler bound to the worker looper that forwards MSG_OBTAIN_MEDIADATA to
     * obtainMediaData(Message); it holds the manager weakly, so messages that arrive after the
     * manager is collected are ignored.
     */
    private static class ObtainMediaDataHandler extends Handler {

        private WeakReference<LocImagesAndVideosManager> weakReference;

        public ObtainMediaDataHandler(Looper looper, LocImagesAndVideosManager locImagesAndVideosManager) {
            super(looper);
            weakReference = new WeakReference<>(locImagesAndVideosManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() == null) {
                return;
            }

            if (msg.what == MSG_OBTAIN_MEDIADATA) {
                weakReference.get().obtainMediaData(msg);
            }
        }
    }

    private LocImagesAndVideosManager() {
        locImagesAndVideos = new LocImagesAndVideos(CCloudApplication.getContext());
        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that is not alive and the handler needs a looper.
        handlerThread.start();
        obtainMediaDataHandler = new ObtainMediaDataHandler(handlerThread.getLooper(), this);
    }
    
    public static synchronized LocImagesAndVideosManager getInstance(){
        return instance;
    }

    /**
     * type 1 means all media, 2 images and 3 videos; any other type leaves maps null, which forces
     * a scan. A cache hit is served only when handler is non-null: the handler is registered, sent
     * the finish message and a local broadcast goes out. A null handler always leads to a rescan,
     * with tabType passed as the show type.
     */
    public void searchLocImageAndVideo(Context context, Handler handler, int type, int tabType){
        Map<String, AlbumDirectory> maps = null;
        List<String> ids = null;
        if (1 == type){
            maps = locImagesAndVideos.getAllGroupMap();
            ids = locImagesAndVideos.getAllBucketIdList();
        }else if (2 == type){
            maps = locImagesAndVideos.getImageGroupMap();
            ids = locImagesAndVideos.getImgBucketIdList();
        }else if (3 == type){
            maps = locImagesAndVideos.getVideoGroupMap();
            ids = locImagesAndVideos.getVideoBucketIdList();
        }
        if (checkCache(maps, ids) && handler != null){
            // 命中缓存
            locImagesAndVideos.addHandler(handler);
            locImagesAndVideos.sendMessage(handler, GlobalMessageType.CloudStoreMessage.ALBUM_DIRECTORY_SEARCH_FINISH);
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("album_directory_search_finish"));
            LogUtil.i(TAG, "searchLocImageAndVideo hit cache");
            return;
        }
        obtainMediaData(handler, type, tabType, false);
    }
    
    /**
     * The cache counts only when both collections are non-null and non-empty, so a device with no
     * albums misses every time and rescans on each call.
     */
    private boolean checkCache(Map<String, AlbumDirectory> maps, List<String> ids){
        if (maps == null || maps.isEmpty() || ids == null || ids.isEmpty()){
            return false;
        }
        return true;
    }
    
    /**
     * 获取相机目录id
     * @return 相机目录id
     */
    public String getCameraAlbumId(){
        // Reads the field directly without triggering a scan.
        return locImagesAndVideos.cameraAlbumId;
    }
    /**
     *  关闭搜索
     */
    public void closeSeachTask(){
        if(locImagesAndVideos != null){
            locImagesAndVideos.closeSearchTask();
        }
    }

    /**
     * 添加handler
     * @param handler
     */
    public void addHandler(Handler handler){
        if (handler == null) {
            return;
        }
        locImagesAndVideos.addHandler(handler);
    }

    /**
     * 移除handler
     * @param handler
     */
    public void removeHandler(Handler handler){
        locImagesAndVideos.removeHandler(handler);
    }

    /**
     * 注册监听
     * @param context
     */
    public void registerContentObserver(final Context context){
        LogUtil.d(TAG, "registerContentObserver");
        // The helper is created once and reused, so the context from the first call is the one
        // kept; later calls register the same observer again with a new listener.
        if (localAlbumChangeHelper == null)
            localAlbumChangeHelper = new LocalAlbumChangeHelper(context);

        localAlbumChangeHelper.registerContentObserver(new PhotoAlbumContentObserver.OnLocalAlbumChangeListener() {
            @Override
            public void onLocalAlbumChange() {
                // Any media change schedules a full scan (type 1, show type 2, no UI handler);
                // screenshot and changing callbacks do nothing here.
                LogUtil.d(TAG, "onLocalAlbumChange obtainMediaDataAll");
                LocImagesAndVideosManager.this.obtainMediaDataAll();
            }

            @Override
            public void screenshotHappened(String path) {

            }

            @Override
            public void isChanging() {

            }
        });
    }

    /**
     * 获取物理目录
     * @return 物理目录
     */
    public Map<String, AlbumDirectory> getDirectoryMap(int tabType){
        // Uses the same 1/2/3 mapping as searchLocImageAndVideo; any other value returns a fresh
        // empty map that is not cached.
        if (1 == tabType){
            return locImagesAndVideos.getAllGroupMap();
        }else if (2 == tabType){
            return locImagesAndVideos.getImageGroupMap();
        }else if (3 == tabType){
            return locImagesAndVideos.getVideoGroupMap();
        }else{
            return new HashMap<String, AlbumDirectory>();
        }
    }
    
    /**
     * 获取相机目录中最新的部分文件
     * @param maxNum
     */
    public synchronized void getCameraNewPartListById(Handler handler, int maxNum){
        locImagesAndVideos.getCameraNewPartListById(handler, maxNum);
    }
    
    /**
     * 根据图片和联系人数量判断是否为新手机
     * @param maxNum
     */
    public synchronized void checkMigrateCloudPhoneType(Handler handler, int maxNum){
        // Without both storage permissions the method returns and leaves the stored new-phone flag
        // unchanged.
        if (!PermissionHelper.checkPermissions(CCloudApplication.getContext(), "android.permission.READ_EXTERNAL_STORAGE") ||
                !PermissionHelper.checkPermissions(CCloudApplication.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            LogUtil.i(TAG, "checkMigrateCloudPhoneType 无储存权限");
            return;
        }
        long start = System.currentTimeMillis();
        ArrayList<FileBase> fileBases = new ArrayList<>();
        int num = 0;
        // Requests maxNum+1 items of each kind and sums the counts returned; the threshold of 10
        // below is fixed and does not depend on maxNum. Example: 6 images plus 5 videos gives num
        // 11.
        num += locImagesAndVideos.getCameraNewPartImageListById(handler, maxNum+1, fileBases);
        num += locImagesAndVideos.getCameraNewPartVideoListById(handler, maxNum+1, fileBases);
        LogUtil.i(TAG, "耗时:" + (System.currentTimeMillis()-start));
        LogUtil.i(TAG, "checkMigrateCloudPhoneType 图片数量：" + num);

        // Without contact permission only the media count decides: num 11 marks an old phone, num
        // 9 a new one.
        if (!hasContactPermission()){
            if(num >= 10){
                ConfigUtil.setIsNewPhone(CCloudApplication.getContext(), false);
                LogUtil.i(TAG, "checkMigrateCloudPhoneType 旧手机");
            }else{
                ConfigUtil.setIsNewPhone(CCloudApplication.getContext(), true);
                LogUtil.i(TAG, "checkMigrateCloudPhoneType 新手机");
            }

            return;
        }

        int conSize = ContactOperator.getInstance().getContactListSize();
        LogUtil.i(TAG, "checkMigrateCloudPhoneType 联系人数量 =" + conSize);

        // With contact permission, both counts must reach 10 for an old phone; 12 media and 3
        // contacts still mark a new phone.
        if(num >= 10 && conSize >= 10){
            ConfigUtil.setIsNewPhone(CCloudApplication.getContext(), false);
            LogUtil.i(TAG, "checkMigrateCloudPhoneType 旧手机");
        }else{
            ConfigUtil.setIsNewPhone(CCloudApplication.getContext(), true);
            LogUtil.i(TAG, "checkMigrateCloudPhoneType 新手机");
        }
    }

    private boolean hasContactPermission() {
        return PermissionHelper.checkPermissions(CCloudApplication.getContext(), "android.permission.READ_CONTACTS")
                && PermissionHelper.checkPermissions(CCloudApplication.getContext(), "android.permission.WRITE_CONTACTS");
    }

    /**
     * 获取分组ID
     * @return
     */
    public List<String> getIdList(int tabType){
        // Uses the same tab mapping as getDirectoryMap; an unknown tab returns a fresh empty list.
        if (1 == tabType){
            return locImagesAndVideos.getAllBucketIdList();
        }else if (2 == tabType){
            return locImagesAndVideos.getImgBucketIdList();
        }else if (3 == tabType){
            return locImagesAndVideos.getVideoBucketIdList();
        }else{
            return new ArrayList<String>();
        }
    }

    /**
     * 更新文件上传成功状态
     */
    public int updateFileUploadSuccess(String uploadId){
        return locImagesAndVideos.updateFileUploadSuccess(uploadId);
    }

    /**
     * Checks three sources in order and stops at the first hit: the local file table, the upload
     * marks for the current phone number, then the download records for the path. It returns false
     * only when all three miss.
     */
    public static boolean isMediaBackedUp(Context context, String path) {
        boolean isBackedUp = LocalFileTable.isBackup(context, path);
        if (isBackedUp) {
            return true;
        }
        isBackedUp = UploadMarkDao.getInstance(context, ConfigUtil.getPhoneNumber(context)).isUpload(path);
        if (isBackedUp) {
            return true;
        }
        isBackedUp = DownloadPathDao.getInstance(context, ConfigUtil.getPhoneNumber(context)).getDownloadFileByPath(path) != null;
        return isBackedUp;
    }

    public boolean isSearching() {
        return isSearching.get();
    }

    public void obtainMediaDataAll() {
        obtainMediaData(null, 1, 2,false);
    }

    public void obtainMediaDataAll(boolean isJustUpload){
        obtainMediaData(null, 1, 2, isJustUpload);
    }

    /**
     * Returns silently while a scan runs. Otherwise the scan is delayed by 1000 ms, and
     * removeMessages drops any pending request first, so bursts collapse into the last one and its
     * arguments win. Example: three change notifications within a second produce one scan.
     */
    public void obtainMediaData(Handler uiHandler, int type, int showType,boolean justCheckUpload){
        if (isSearching()) {
            return;
        }

        Message obtainMediaMsg = obtainMediaDataHandler.obtainMessage();
        obtainMediaMsg.what = MSG_OBTAIN_MEDIADATA;
        obtainMediaMsg.obj = uiHandler;
        obtainMediaMsg.arg1 = type;
        obtainMediaMsg.arg2 = showType;
        Bundle bundle = new Bundle();
        // arg1 and arg2 already carry type and show type, so the boolean travels in the bundle as
        // 1 or 0.
        bundle.putInt(BUNDLE_JUSTCHECKUPLOAD_KEY, justCheckUpload ? 1 : 0);
        obtainMediaMsg.setData(bundle);

        obtainMediaDataHandler.removeMessages(MSG_OBTAIN_MEDIADATA);
        LogUtil.i(TAG, "sendMessageDelayed");
        obtainMediaDataHandler.sendMessageDelayed(obtainMediaMsg, 1000);
    }

    /**
     * Runs on the worker thread. isSearching stays true for the whole of getAlbumDirectory, and a
     * missing bundle is read as justCheckUpload false.
     */
    private void obtainMediaData(Message msg) {
        if (msg == null) {
            return;
        }
        isSearching.set(true);
        LogUtil.i(TAG, "obtainMediaData by msg");
        Handler uiHandler = (Handler) msg.obj;
        int type = msg.arg1;
        int showType = msg.arg2;
        Bundle bundle = msg.getData();
        boolean justCheckUpload = false;
        if (bundle != null && bundle.getInt(BUNDLE_JUSTCHECKUPLOAD_KEY) == 1) {
            justCheckUpload = true;
        }
        locImagesAndVideos.getAlbumDirectory(uiHandler, type, showType,justCheckUpload);
        isSearching.set(false);
    }
}
