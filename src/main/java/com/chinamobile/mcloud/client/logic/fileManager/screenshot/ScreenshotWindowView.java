/*
 * Floating thumbnail view that shows a screenshot and handles touches inside its window.
 * ScreenshotWindowManager builds it, sets the bitmap, orientation and layout params, then adds it.
 * The view keeps the window manager and params so that a drag moves the window. A swipe in the
 * dismiss direction, a tap or a touch outside calls ScreenshotWindowManager.removeWindow with this
 * view's uuid. A tap first opens a web page carrying the screenshot path.
 */
package com.chinamobile.mcloud.client.logic.fileManager.screenshot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.Constant;
import com.huawei.mcs.EnvManager;

import java.lang.reflect.Field;

public class ScreenshotWindowView extends LinearLayout {
    private static final String TAG = "ScreenshotWindowView";
    /**
     * Shared by all instances; 0 means not yet read, so a failed lookup is retried on the next
     * call.
     */
    private static int statusBarHeight;
    private float xInScreen;
    private float yInScreen;
    /**
     * Screen position at ACTION_DOWN, used for the swipe distance and to tell a tap from a drag.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * Finger offset inside the view, kept so the window's corner follows the finger without
     * jumping.
     */
    private float xInView;
    private float yInView;
    ImageView mScreenImageView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private String mPath;
    private String uuid;
    private boolean mIsOriLandscape;

    public ScreenshotWindowView(Context context, String path, String uuid, WindowManager windowManager) {
        super(context);
        mWindowManager = windowManager;
        // The layout must contain an ImageView with id screenshot_window_layout, which shows the
        // bitmap.
        LayoutInflater.from(context).inflate(R.layout.window_screenshot, this);
        mScreenImageView = (ImageView) findViewById(R.id.screenshot_window_layout);
        mPath = path;
        this.uuid = uuid;
    }

    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                // Reads the platform's internal status_bar_height dimension by reflection; on any
                // failure the height stays 0 and raw Y is used unchanged.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public static String getUserNumber() {
        // Reads the phone_number value from local config using the application context.
        return ConfigUtil.LocalConfigUtil.getString(CCloudApplication.getContext(), "phone_number", "");
    }

    private void openBigWindow() {
        toCustomerService(getContext());
    }

    private void toCustomerService(Context context) {
        String url = "https://cs.example/cs-wap/questionFeedback/feedbackPage";
        // The testing market environment switches to a different page.
        if (Constant.MarketingServer.Testing == EnvManager.marketCurrentEnv) {
            url = "https://cs.example/cs-wap-test/questionFeedback/feedbackPage";
        }
        // The query carries #ssoToken# and #version# markers, and WebEntry is built with
        // needSsoToken(true) and the screenshot path.
        url += "?product=YOUR_PRODUCT_ID&token=#ssoToken#&version=#version#";
        WebEntry webEntry = WebEntry.newBuilder().needSsoToken(true).url(url).screenshotPath(mPath).build();
        webEntry.go(context);
    }

    private void updateViewPosition() {
        if (mParams != null && mWindowManager != null) {
            // Window origin is the finger's screen position minus its offset in the view; a finger
            // at 500 with offset 40 gives x = 460.
            mParams.x = (int) (xInScreen - xInView);
            mParams.y = (int) (yInScreen - yInView);
            mWindowManager.updateViewLayout(this, mParams);
            // Also pushes the position into the manager's stored layout params.
            ScreenshotWindowManager.setWindowParamsPosition(mParams);
        }
    }

    public String getUUID() {
        return uuid;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // Y values drop the status bar height so they line up with window coordinates.
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                updateViewPosition();
                // The dismiss swipe goes up in landscape and right in portrait, toward the edge
                // the manager placed the window near; more than 35 px from the down point removes
                // it.
                if (mIsOriLandscape) {
                    if (yDownInScreen - yInScreen > 35)
                        ScreenshotWindowManager.removeWindow((Activity) getContext(), uuid);
                    LogUtil.e(TAG, "yDownInScreen:" + yDownInScreen + "  yInScreen:" + yInScreen + " " + (yDownInScreen - yInScreen));
                } else {
                    if (xInScreen - xDownInScreen > 35)
                        ScreenshotWindowManager.removeWindow((Activity) getContext(), uuid);
                    LogUtil.e(TAG, "xDownInScreen:" + xDownInScreen + "  xInScreen:" + xInScreen + " " + (xInScreen - xDownInScreen));
                }
                break;
            case MotionEvent.ACTION_UP:
                // xInScreen and yInScreen change only on ACTION_MOVE, so equality means no move
                // arrived, which counts as a tap.
                if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {
                    openBigWindow();
                    ScreenshotWindowManager.removeWindow((Activity) getContext(), uuid);
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                // Delivered because of FLAG_WATCH_OUTSIDE_TOUCH; returning false leaves the event
                // unconsumed.
                ScreenshotWindowManager.removeWindow((Activity) getContext(), uuid);
                return false;
        }
        // Other events are consumed so that the drag keeps reaching this view.
        return true;
    }

    public void recycle() {
        // Called after the view is removed; the null checks in updateViewPosition make later move
        // events skip repositioning.
        mWindowManager = null;
        mParams = null;
        mScreenImageView.setImageBitmap(null);
        mScreenImageView = null;
    }

    public void setOriLandscape(boolean oriLandscape) {
        this.mIsOriLandscape = oriLandscape;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    public void setScreenshotSrc(Bitmap bitmap) {
        // Must be called before recycle, which sets the image view to null.
        mScreenImageView.setImageBitmap(bitmap);
    }
}
