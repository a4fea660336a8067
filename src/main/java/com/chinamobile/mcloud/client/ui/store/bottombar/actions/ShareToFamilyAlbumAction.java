/*
 * Starts a background job, from a bottom-bar action, that builds a slash-separated ID path for
 * each selected cloud file and then opens a family-album selector with those paths. handle()
 * creates a ShareToHeAlbumRunnable and runs it on a new thread. Its run() starts a second thread
 * through getItemFullIdPath, which walks the local cloudfileinfo table from each item up to the
 * root and fills a shared array, while run() waits on a one-count latch. After the wait, if every
 * item has content type 1 or 3 the paths go to the album selector; otherwise they are split into
 * folder and file lists using typePosition, which the path thread fills. stop() on either class
 * sets a volatile flag that the path thread checks before each query.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.core.FamilyAlbumLoginInfo;
import com.chinamobile.fakit.FaUIKit;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.db.DBStoreHelper;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ShareToFamilyAlbumAction implements IBottomAction {

    private static final String TAG = "ShareToFamilyAlbumAction";
    /**
     * Request code passed to both FaUIKit selector calls, so the selector's result can be matched
     * to this share.
     */
    public static final int HEALBUM_REQUEST_CODE = 0x102;
    private ILoginLogic iLoginLogic;
    private Context context;
    private List<CloudFileInfoModel> cloudFileInfoModels;
    private ShareToHeAlbumRunnable shareToHeAlbumRunnable;
    private ShareToHeAlbumRunnable.OnFinishCallBack onFinishCallBack;

    /**
     * The Context must be an Activity, because handle() casts it. The list is kept by reference,
     * and onFinishCallBack may be null.
     */
    public ShareToFamilyAlbumAction(@NonNull Context context, @NonNull ILoginLogic iLoginLogic, @NonNull List<CloudFileInfoModel> cloudFileInfoModels, ShareToHeAlbumRunnable.OnFinishCallBack onFinishCallBack) {
        this.context = context;
        this.iLoginLogic = iLoginLogic;
        this.cloudFileInfoModels = cloudFileInfoModels;
        this.onFinishCallBack = onFinishCallBack;
    }

    @Override
    public void handle() {
        // Null or empty input makes this a no-op: no thread is started and no callback fires.
        if (context == null || iLoginLogic == null || cloudFileInfoModels == null || cloudFileInfoModels.isEmpty()) {
            return;
        }

        // Each call creates a new runnable and replaces the one held here, so stop() only reaches
        // the latest share.
        shareToHeAlbumRunnable = new ShareToHeAlbumRunnable((Activity) context, cloudFileInfoModels, iLoginLogic);
        ThreadRunner.runInNewThread(shareToHeAlbumRunnable);
        shareToHeAlbumRunnable.setOnFinishCallBack(onFinishCallBack);

    }

    /**
     * Holds the Activity only through a WeakReference and reads the phone number once, at
     * construction; run() does the lookup and the selector launch off the calling thread.
     */
    public static class ShareToHeAlbumRunnable implements Runnable {

        public interface OnFinishCallBack {
            void onFinish();
            void onError();
        }

        /**
         * Volatile because stop() sets it from another thread, while the path thread reads it
         * inside its loop and run() reads it after the wait.
         */
        private volatile boolean isStopped = false;
        private ILoginLogic iLoginLogic;
        private final WeakReference<Activity> contextWeakReference;
        private Context context;
        private String phoneNumber;
        List<CloudFileInfoModel> selected;
        /**
         * One entry per item in list order: 0 for a folder and 1 for anything else. run() uses it
         * to split fullPathArr by index.
         */
        private List<Integer> typePosition;
        ShareToHeAlbumRunnable.OnFinishCallBack onFinishCallBack;



        public ShareToHeAlbumRunnable(Activity context, List<CloudFileInfoModel> selected, ILoginLogic iLoginLogic) {
            this.selected = selected;
            this.iLoginLogic = iLoginLogic;
            contextWeakReference = new WeakReference<>(context);
            // This phone number is used for FamilyAlbumLoginInfo; the path thread reads its own
            // value from local config for the database.
            this.phoneNumber = ConfigUtil.getPhoneNumber(contextWeakReference.get());
            this.typePosition = new ArrayList<>();
        }

        /**
         * Appends one flag per item in list order and does not clear earlier entries.
         */
        public void getCatalogPosition(final List<CloudFileInfoModel> list){
            for (int i = 0; i < list.size(); i++) {
                CloudFileInfoModel fileInfoModel = list.get(i);
                if(fileInfoModel.isFolder()){
                    typePosition.add(0);
                }else{
                    typePosition.add(1);
                }
            }
        }

        /**
         * Returns the array at once, before it is filled; the caller must wait on countDownLatch
         * before reading it. Returns null for a null or empty list.
         */
        public String[] getItemFullIdPath(final android.content.Context mContext, final List<CloudFileInfoModel> list, final CountDownLatch countDownLatch, final boolean isStopped) {
            if(list == null || list.size() == 0){
                return null;
            }
            // Only the first 2000 items get a path. For a list of 2500, slots 2000 to 2499 stay
            // null; the image branch in run() drops null slots.
            int cyclesCountLimit = list.size() > 2000 ? 2000 : list.size();
            final String[] fullPathArr = new String[list.size()];

            final int finalCyclesCountLimit = cyclesCountLimit;
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                        for (int i = 0; i < finalCyclesCountLimit; i++) {
                            CloudFileInfoModel mCloudFileInfoModel = list.get(i);
                            // The builder starts as "/" plus the item's own ID, for example "/F",
                            // and each ancestor found is prepended to it.
                            StringBuilder fullPathBuilder = new StringBuilder(File.separator + mCloudFileInfoModel.getFileID());

                            // The walk starts at the parent catalog, or at the item itself when it
                            // has no parent ID.
                            String startFileID =
                                    TextUtils.isEmpty(mCloudFileInfoModel.getParentCatalogID()) ?
                                            mCloudFileInfoModel.getFileID()
                                            : mCloudFileInfoModel.getParentCatalogID();

                            String phoneNumber = ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number");
                            // The database handle and the user ID are looked up again for every
                            // item, inside the loop.
                            SQLiteDatabase db = DBStoreHelper.getInstance(mContext, phoneNumber).getReadableDatabase();
                            String userId = ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id");
                            String rootId = "00019700101000000001";
                            String fileId = startFileID;
                            // 从数据库逐级查询父目录ID，直到根目录
                            while (!rootId.equals(fileId) && !(userId + rootId).equals(fileId)) {
                                // On stop, the latch is released at once. Later slots stay null
                                // and getCatalogPosition is skipped, so typePosition stays empty.
                                if (ShareToHeAlbumRunnable.this.isStopped) {
                                    countDownLatch.countDown();
                                    return;
                                }
                                String selection = "fileID=?";

                                Cursor c = null;
                                try {
                                    c = db.query("cloudfileinfo", ICloudFileDao.FILE_COLUMNS, selection, new String[]{fileId}, null, null, null, null);

                                    if (c != null && c.moveToFirst()) {
                                        // Moves one level up: the next query uses this row's
                                        // parent. The row's own ID is prepended unless it is the
                                        // item itself, which happens when the walk started from
                                        // the item. Example: F in folder B, B in A, A under the
                                        // root gives "/B/F", then "/A/B/F", and then the loop
                                        // stops at the root.
                                        fileId = c.getString(c.getColumnIndex("parentCatalogID"));
                                        String id = c.getString(c.getColumnIndex("fileID"));
                                        if (!mCloudFileInfoModel.getFileID().equals(id))
                                            fullPathBuilder.insert(0, File.separator + id);
                                    } else {
                                        break;
                                    }
                                } catch (Exception e) {
                                    // A failed query ends this item's lookup. The latch is counted
                                    // down only after all items are done.
                                    e.printStackTrace();
                                    LogUtil.e(TAG, "Exception: " + e.getLocalizedMessage());
                                    break;
                                } finally {
                                    if (c != null) {
                                        c.close();
                                    }
                                }
                            }

                            mCloudFileInfoModel.setFullIdPath(rootId + File.separator + mCloudFileInfoModel.getFileID());
                            // The builder always holds at least "/" plus the item ID here, so the
                            // root ID is prepended, giving for example the root ID followed by
                            // "/A/B/F".
                            if (fullPathBuilder.length() > 0)
                                fullPathBuilder.insert(0, rootId);
                            LogUtil.d(TAG, "查询文件全路径结束,fullPathBuilder: " + fullPathBuilder.toString());
                            mCloudFileInfoModel.setFullIdPath(fullPathBuilder.toString());
                            // Slot i matches list index i, and typePosition follows the same
                            // order.
                            fullPathArr[i] = fullPathBuilder.toString();
                        }
                        // Folder and file flags are added only after all paths are built and just
                        // before the latch is released, so run() sees both at once.
                        getCatalogPosition(list);
                        countDownLatch.countDown();

                }
            });

            return fullPathArr;
        }


        @Override
        public void run() {
            try {

                // This single count is released by the path thread when it finishes or is stopped.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                // The token is read before the lookup starts; whether it is empty is checked only
                // after the wait.
                String mAuthToken = McsConfig.get("user_token");
                String[] fullPathArr = getItemFullIdPath(contextWeakReference.get(),selected,countDownLatch,isStopped);
                // Waits at most 30 seconds. After a timeout, the lookup is stopped and nothing is
                // opened.
                if (!countDownLatch.await(30000, TimeUnit.MILLISECONDS)) {
                    stop();
                }

                // onFinish fires after the wait in every case, whether the lookup finished, timed
                // out or was stopped, and before any of the checks below.
                if (onFinishCallBack != null) {
                    onFinishCallBack.onFinish();
                }

                // Both a timeout and an outside stop() end the job here, without a toast or a
                // selector.
                if (isStopped) {
                    return;
                }

                if (TextUtils.isEmpty(mAuthToken)) {
                    ToastUtil.showDefaultToast(contextWeakReference.get(), R.string.share_to_healbum_fail);
                    return;
                }
                FamilyAlbumLoginInfo loginInfo = new FamilyAlbumLoginInfo(phoneNumber, mAuthToken);
                // isAllImages stays true only if every item has content type 1 or 3. The first
                // other type sends the whole selection to the folder selector.
                boolean isAllImages = true;
                for(CloudFileInfoModel fileModel : selected){
                    int contentType = fileModel.getContentType();
                    if (contentType != 1 && contentType != 3){
                        isAllImages = false;
                        break;
                    }
                }

                if (isAllImages){
                    // The count covers only the slots that hold a path.
                    List<String> sharePaths = new ArrayList<>();
                    for (String path : fullPathArr) {
                        if (path != null) {
                            sharePaths.add(path);
                        }
                    }
                    long shareCount = sharePaths.size();
                    FaUIKit.toSelectAlbumActivity(contextWeakReference.get(), loginInfo, sharePaths.toArray(new String[0]), shareCount, HEALBUM_REQUEST_CODE);
                }else {
                    List<String> catalogIds = new ArrayList<>();
                    List<String> contentIds = new ArrayList<>();
                    // typePosition[i] lines up with fullPathArr[i]. Flag 0 puts the path in
                    // catalogIds, and any other value puts it in contentIds.
                    for (int i = 0; i < typePosition.size(); i++) {
                        if (typePosition.get(i) == 0) {
                            catalogIds.add(fullPathArr[i]);
                        } else {
                            contentIds.add(fullPathArr[i]);
                        }
                    }
                    // The count is the sum of both lists, which equals the number of entries in
                    // typePosition.
                    long shareCount = contentIds.size() + catalogIds.size();
                    FaUIKit.toSelectFolderActivity(contextWeakReference.get(), loginInfo, contentIds.toArray(new String[0]), catalogIds.toArray(new String[0]), shareCount, HEALBUM_REQUEST_CODE);
                }
            } catch (Exception e) {
                // Any exception is reported through onError and the share fail toast.
                if (onFinishCallBack != null) {
                    onFinishCallBack.onError();
                }
                ToastUtil.showDefaultToast(contextWeakReference.get(), R.string.share_to_healbum_fail);
                e.printStackTrace();
            }
        }

        public void setOnFinishCallBack(OnFinishCallBack onFinishCallBack) {
            this.onFinishCallBack = onFinishCallBack;
        }

        /**
         * Only sets the flag. The path thread notices it before its next query, and run() acts on
         * it only after the wait returns.
         */
        public void stop() {
            isStopped = true;
        }
    }

    public void stop() {
        // Does nothing until handle() has created a runnable.
        if (shareToHeAlbumRunnable != null) shareToHeAlbumRunnable.stop();
    }
}
