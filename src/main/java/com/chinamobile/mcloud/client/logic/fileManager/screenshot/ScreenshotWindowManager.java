/*
 * Shows a screenshot as a small floating thumbnail window over the current activity and removes it
 * later. createWindow returns at once if a window is showing. Otherwise it loads and rounds the
 * image on a worker thread, then adds a ScreenshotWindowView on the UI thread and records it in a
 * static map keyed by a random UUID. While that map holds an entry, no new window is created, and
 * removeWindow empties it. A timer removes the window after 3500 ms, and the view itself calls
 * removeWindow on a swipe, a tap or an outside touch.
 */
package com.chinamobile.mcloud.client.logic.fileManager.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.HomeFileManagerActivity;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;

import java.io.File;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ScreenshotWindowManager {
    private static final String TAG = "ScreenshotWindowManager";
    /**
     * Fetched again by each getWindowManager call and set to null on removal.
     */
    private static volatile WindowManager mWindowManager;
    /**
     * Layout of the window now showing, moved by drags; it is null when no window exists.
     */
    private static volatile WindowManager.LayoutParams mLayoutParams;
    /**
     * createWindow adds an entry only while the map is empty, and removeWindow clears it.
     */
    private static Map<String, ScreenshotWindowView> windowViewMap = new ConcurrentHashMap<>();
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes; larger files are compressed before decoding.
     */
    private static long fileSizeLimit = 1 * 1024 * 1024 * 2;//2M
    /**
     * Set on each successful add; the auto-remove timer measures elapsed time against it.
     */
    private static volatile long lastCreateTime;

    public static void createWindow(Activity context, String path) {
        //存在且未消失
        if (!windowViewMap.isEmpty())
            return;
        // A HomeFileManagerActivity is replaced by the nearest MenuActivity in the stack, and all
        // later window and bitmap work uses the result.
        final Activity currentActivity = filterHomeFileManagerActivity(context);
        // Orientation is read now, on the caller's thread, and later decides the window's size and
        // placement.
        final int ori = currentActivity.getResources().getConfiguration().orientation;
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The rest of this runnable stays off the UI thread: a 300 ms pause, then the
                    // file check, compression and decoding.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtil.i(TAG, "screenshot get a path:" + path);
                File file = new File(path);
                // A missing file skips compression, and decoding then decides whether a window
                // appears.
                if (file.exists() && file.length() > fileSizeLimit) {//压缩
                    ImageUtils.compressImage(path, FileUtil.getFileName(path), 4);
                }
                final Bitmap bitmap = ImageUtils.getBitmap(path,ScreenUtil.dip2px(currentActivity, 58 * 400));
                if (bitmap == null) {
                    // No window is made when decoding fails, and the map stays empty so a later
                    // call can try again.
                    LogUtil.e(TAG, "screenshot window create error,bitmap is null, path:" + path);
                    return;
                }

                // Corners are rounded with radius 10 before display.
                final Bitmap roundBitmap = ImageUtils.bitmapRound(bitmap, 10);
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread because another call may have added a
                        // window during decoding; the unused bitmap is recycled.
                        if (!windowViewMap.isEmpty()) {
                            roundBitmap.recycle();
                            return;
                        }
                        final WindowManager windowManager = getWindowManager(currentActivity);
                        // Display size in pixels places the window relative to the screen edges
                        // and centre.
                        int width = windowManager.getDefaultDisplay().getWidth();
                        int height = windowManager.getDefaultDisplay().getHeight();
                        final String uid = UUID.randomUUID().toString();
                        ScreenshotWindowView windowView = new ScreenshotWindowView(currentActivity, path, uid, windowManager);
                        windowView.setScreenshotSrc(roundBitmap);
                        windowView.setOriLandscape(ori == Configuration.ORIENTATION_LANDSCAPE);
                        mLayoutParams = new WindowManager.LayoutParams();
                        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                        mLayoutParams.format = PixelFormat.RGBA_8888;
                        // Not focusable, so key input stays with the activity; outside touches
                        // reach the view as ACTION_OUTSIDE.
                        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                        mLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
                        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                        // Landscape: 220 x 140 dp, left edge 85 dp left of the horizontal centre
                        // and 12 dp below the top; any other orientation value keeps the
                        // LayoutParams defaults.
                        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                            mLayoutParams.x = width / 2 - ScreenUtil.dip2px(currentActivity, 85);
                            mLayoutParams.y = ScreenUtil.dip2px(currentActivity, 12);
                            int h = ScreenUtil.dip2px(currentActivity, 140);
                            int w = ScreenUtil.dip2px(currentActivity, 220);
                            mLayoutParams.width = w;
                            mLayoutParams.height = h;
                        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                            // Portrait: 121 x 264 dp, left edge 129 dp in from the right edge, and
                            // top 132 dp above the vertical centre, half the 264 dp height, so the
                            // window is centred vertically.
                            mLayoutParams.x = width - ScreenUtil.dip2px(currentActivity, 129);
                            mLayoutParams.y = height / 2 - ScreenUtil.dip2px(currentActivity, 132);
                            int h = ScreenUtil.dip2px(currentActivity, 264);
                            int w = ScreenUtil.dip2px(currentActivity, 121);
                            mLayoutParams.width = w;
                            mLayoutParams.height = h;
                        }
                        try {
                            // The view gets this same params object, so its drags move this
                            // layout.
                            windowView.setParams(mLayoutParams);
                            windowManager.addView(windowView, mLayoutParams);
                            // Recorded only after addView succeeds, so a failed add leaves the map
                            // empty.
                            windowViewMap.put(uid, windowView);
                            lastCreateTime = System.currentTimeMillis();
                            LogUtil.i(TAG, "screenshot window create success, path:" + path+" lastCreateTime:"+ lastCreateTime);
                            // One-shot timer: after 3500 ms it cancels itself and removes the
                            // window only if no newer window was created since.
                            final Timer timer = new Timer();
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    long result = System.currentTimeMillis() - lastCreateTime;
                                    LogUtil.i(TAG, "remove window result:" + result);
                                    if (result >= 3500) {
                                        currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Removal uses whatever activity ActivityStack
                                                // returns at that moment, which removeWindow filters
                                                // again.
                                                removeWindow(ActivityStack.get(), uid);
                                            }
                                        });
                                    }
                                }
                            };
                            timer.schedule(timerTask, 3500);
                        } catch (Exception e) {
                            // The bitmap is recycled when the add fails, because no view will show
                            // it.
                            roundBitmap.recycle();
                            e.printStackTrace();
                            LogUtil.e(TAG, "screenshot window create error, context:" + currentActivity.toString() + "  " + e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns context unless it is a HomeFileManagerActivity. In that case it pops a copy of
     * ActivityStack.mActivityStack from its last element backwards and returns the first
     * MenuActivity found. If there is none, it returns context, and the shared stack is left
     * untouched.
     */
    private static Activity filterHomeFileManagerActivity(Activity context) {
        if (context instanceof HomeFileManagerActivity) {
            //向下查找最近的MenuActivity
            Stack<Activity> mActivityStack = new Stack<>();
            mActivityStack.addAll(ActivityStack.mActivityStack);
            Activity pop = context;
            while (!mActivityStack.isEmpty()) {
                pop = mActivityStack.pop();
                if (pop instanceof MenuActivity) {
                    break;
                }
            }
            // With no MenuActivity in the stack, the home file manager itself is used.
            if (!(pop instanceof MenuActivity)) {
                pop = context;
            }
            LogUtil.e(TAG, "filterHomeFileManagerActivity:" + pop.toString());
            return pop;
        }
        return context;
    }

    /**
     * Looks up the window service from the given context on every call and stores it in
     * mWindowManager.
     */
    private static WindowManager getWindowManager(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return mWindowManager;
    }

    //移除windows
    public static void removeWindow(Activity context, String uuid) {
        // An unknown uuid only logs, which covers repeated calls from the timer and touch
        // handlers.
        ScreenshotWindowView screenshotWindowView = windowViewMap.get(uuid);
        if (screenshotWindowView != null) {
            try {
                // Filtered the same way as in createWindow.
                context = filterHomeFileManagerActivity(context);
                getWindowManager(context).removeView(screenshotWindowView);
                screenshotWindowView.recycle();
            } catch (Exception e) {
                LogUtil.e(TAG, "screenshot window remove error, context:" + context.toString() + "  " + e.getMessage());
            } finally {
                // Runs even when removal throws: the whole map is cleared, not just this uuid, so
                // createWindow can show a new window, and the stored window state is dropped.
                windowViewMap.remove(uuid);
                windowViewMap.clear();
                mWindowManager = null;
                mLayoutParams = null;
            }
            LogUtil.i(TAG, "window remove");
        } else {
            LogUtil.i(TAG, "window remove cancel");
        }
    }

    /**
     * Copies a dragged position into the stored layout; ignored when no window is showing.
     */
    public static void setWindowParamsPosition(WindowManager.LayoutParams layoutParams) {
        if (mLayoutParams != null) {
            mLayoutParams.x = layoutParams.x;
            mLayoutParams.y = layoutParams.y;
        }
    }

}
