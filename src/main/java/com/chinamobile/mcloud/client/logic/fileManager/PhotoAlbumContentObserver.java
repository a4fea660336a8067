/*
 * Watches the media store for image changes and turns them into two kinds of listener calls: a
 * debounced album-change signal and a screenshot notice. Each accepted onChange starts or extends
 * a burst through isChanging. It then schedules a check 300 ms later on a new RxJava thread, and
 * that check reports onLocalAlbumChange once no change has come for more than 300 ms. Separately,
 * at most once per second and only while the app is in the foreground, it reads the newest image
 * row. It reports that row as a screenshot if the image was added within 3 seconds, was taken
 * after listening began, and has a screenshot keyword in its path. lastAlbumChangedTime and
 * isChanging are shared between the observer callback and the delayed thread under the object
 * lock.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.tep.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PhotoAlbumContentObserver extends ContentObserver {
    private final String TAG = PhotoAlbumContentObserver.class.getSimpleName();
    private Context context;

    private OnLocalAlbumChangeListener changeListener;

    /**
     * True from the first change of a burst until the debounced check fires, so
     * listener.isChanging() is called once per burst rather than once per change.
     */
    private boolean isChanging = false;

    /**
     * Column set for devices below Jelly Bean; the other set adds width and height, but only path,
     * date taken and date added are read.
     */
    private static final String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATE_ADDED,
    };
    private static final String[] MEDIA_PROJECTIONS_API_16 = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.DATE_ADDED,
    };
    /**
     * Matched as substrings of the lower-cased image path; one hit is enough to treat the image as
     * a screenshot.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
            , "截屏"
    };
    private long lastAlbumChangedTime;
    /**
     * Paths already reported as screenshots, oldest first, so the same file is not announced twice
     * when the media store fires repeatedly for it.
     */
    private final List<String> sHasCallbackPaths = new LinkedList<String>();
    /**
     * Millisecond wall-clock time at construction; images taken before this are never reported.
     */
    private long mStartListenTime;

    private static final int DELAY_HANDLE_TIME = 300;

    /**
     * Creates a content observer.
     *
     * @param handler The handler to run {@link #onChange} on, or null if none.
     */
    public PhotoAlbumContentObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.mStartListenTime = System.currentTimeMillis();
    }

    /**
     * Returns true if the path was reported before; otherwise records it and returns false. When
     * 20 paths are held, the 5 oldest are dropped before adding, so the list goes from 20 to 15 to
     * 16.
     */
    private boolean checkCallback(String imagePath) {
        if (sHasCallbackPaths.contains(imagePath)) {
            return true;
        }
        // 大概缓存15条记录便可
        if (sHasCallbackPaths.size() >= 20) {
            for (int i = 0; i < 5; i++) {
                sHasCallbackPaths.remove(0);
            }
        }
        sHasCallbackPaths.add(imagePath);
        return false;
    }

    /**
     * 判断指定的图片文件是否为截屏图片
     *
     * @param data 图片本地路径
     * @param date 图片添加时间
     * @return 判断结果
     */
    private boolean checkScreenShot(String data, long date) {
        /*
         * 判断依据一: 时间判断
         */
        // 如果截屏时间 < 监听开始时间则,该事件为历史图片.
        if (date < mStartListenTime || System.currentTimeMillis() - date > 10 * 1000) {
            return false;
        }

        /*
         * 判断依据二: 路径判断
         */
        // 判断图片路径是否含有指定的关键字之一, 如果有, 则认为当前截屏了
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        String lowerImagePath = data.toLowerCase();
        for (String keyWork : KEYWORDS) {
            if (lowerImagePath.contains(keyWork)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each change schedules its own check 300 ms later on a fresh thread; only a check that finds
     * the burst quiet acts.
     */
    private synchronized void deadLoop(boolean selfChange, Uri uri) {
        Observable.just(1)
                .subscribeOn(Schedulers.newThread())
                .delay(DELAY_HANDLE_TIME, TimeUnit.MILLISECONDS)
                .subscribe(integer -> handleDeadLoop(selfChange, uri));
    }


    private void handleContentChange(Uri uri) {
        Cursor mediaCursor = null;
        try {
            // The sort clause carries a limit, so only the most recently added image row comes
            // back.
            mediaCursor = context.getContentResolver().query(uri,
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? MEDIA_PROJECTIONS : MEDIA_PROJECTIONS_API_16,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " desc limit 1");
            if (mediaCursor == null) {
                Log.e(TAG, "Deviant logic.");
                return;
            }
            if (!mediaCursor.moveToFirst()) {
                Log.d(TAG, "Cursor no data.");
                return;
            }
            int dataindex = mediaCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int datetakenindex = mediaCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            int dateAddedIndex = mediaCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);

            String imgPath = mediaCursor.getString(dataindex);
            // DATE_TAKEN is in milliseconds while DATE_ADDED is in seconds, which is why the two
            // are checked by different methods.
            long date = mediaCursor.getLong(datetakenindex);
            long dateAddedSecond = mediaCursor.getLong(dateAddedIndex);

            Log.e(TAG, imgPath + " dateAdd:" + dateAddedSecond);
            handleMediaRowData(imgPath, date, dateAddedSecond);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mediaCursor != null && !mediaCursor.isClosed()) {
                mediaCursor.close();
            }

        }
    }

    private synchronized void handleDeadLoop(boolean selfChange, Uri uri) {
        // Example: with changes at t=0 and t=200 ms, the check run at t=300 sees only 100 ms since
        // the last change and does nothing. A later check fires once the gap exceeds 300 ms.
        if (Math.abs(System.currentTimeMillis() - lastAlbumChangedTime) > DELAY_HANDLE_TIME) {
            if (changeListener != null) {
                LogUtil.i(TAG, selfChange + " onLocalAlbumChange: " + "Uri = " + uri);
                // isChanging is cleared only here and only when a listener is set, so the next
                // change after this starts a new burst notice.
                isChanging = false;
                changeListener.onLocalAlbumChange();
            }
        }
    }

    private void handleMediaRowData(String data, long dateTaken, long dateAdd) {
        // Freshness is checked first, in seconds: the row must have been added less than 3 seconds
        // from now.
        if (!isTimeValid(dateAdd)) {
            Logger.e(TAG, "Screen Shot File is overdue");
            return;
        }
        if (checkScreenShot(data, dateTaken)) {
            // A listener must be set; checkCallback both tests and records the path, so a second
            // event for the same file is dropped.
            if (changeListener != null && !checkCallback(data)) {
                Logger.i(TAG, "Screen Shot success:" + data);
                // 有新的截屏图片
                changeListener.screenshotHappened(data);
            }
        } else {
            // 不是截屏图片
            Logger.w(TAG, "Media content changed, but not screenshot: path = " + data
                    + " date = " + dateTaken);
        }
    }


    /**
     * Looks up the task manager on each call and returns true on the first picture or video task
     * that is running a restore.
     */
    private boolean hasRestoringMediaTask() {
        boolean result = false;
        List<TaskItem> taskList = ((ITasksManagerLogic) LogicBuilder.getInstance(context.getApplicationContext())
                .getLogicByInterfaceClass(ITasksManagerLogic.class)).getTaskList();
        TaskItem item;
        for (Iterator<TaskItem> it = taskList.iterator(); it.hasNext(); ) {
            item = it.next();
            if ((item.getType() == TaskEnum.TaskActionType.PICS || item.getType() == TaskEnum.TaskActionType.VIDEO)
                    && item.getStatus() == TaskEnum.TaskStatus.RUNNING
                    && item.getAction() == TaskEnum.TaskAction.RESTORE) {
                result = true;
                break;
            }
        }
        LogUtil.d(TAG, "hasRestoringMediaTask: " + result);
        return result;
    }

    private boolean hasRunningDownloadTask() {
        boolean result = false;
        if (TransferTaskManager.getInstance(context).hasRunningDownloadTask() ||
                SafeBoxTransferTaskManager.getInstance(context).hasRunningDownloadTask()) {
            result = true;
        }
        LogUtil.d(TAG, "hasRunningDownloadTask: " + result);
        return result;
    }

    private boolean isTimeValid(long date) {
        // 过期时间3秒
        return Math.abs(System.currentTimeMillis() / 1000 - date) < 3;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    /**
     * Time of the last screenshot query, used to space queries more than one second apart;
     * starting at zero lets the first change through.
     */
    long lastTime;

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        LogUtil.i(TAG, selfChange + "图库有改变: " + "Uri = " + uri);
        super.onChange(selfChange, uri);
        // While any download or picture/video restore runs, neither the album signal nor the
        // screenshot check happens for this change.
        if (changeListener != null && !hasRunningDownloadTask() && !hasRestoringMediaTask()) {
            synchronized (this) {
                lastAlbumChangedTime = System.currentTimeMillis();
                if (!isChanging) {
                    changeListener.isChanging();
                }
                isChanging = true;
                deadLoop(selfChange, uri);
            }
            long when=System.currentTimeMillis();

            // lastTime moves only when the app is in the foreground, so background changes do not
            // delay the next foreground check.
            if (when-lastTime>1000) {
                if (ActivityUtil.isRunningForeground(context)) {
                    lastTime=when;
                    Log.i("ScreenShot","图片数据库发生变化："+when);
                    handleContentChange(uri);
                }
            }
        }
    }

    public void setOnLocalAlbumChangeListener(OnLocalAlbumChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * isChanging marks the start of a burst, onLocalAlbumChange comes after it settles and runs on
     * the RxJava thread, and screenshotHappened carries the image path.
     */
    public interface OnLocalAlbumChangeListener {
        void onLocalAlbumChange();
        void screenshotHappened(String path);
        void isChanging();
    }
}
