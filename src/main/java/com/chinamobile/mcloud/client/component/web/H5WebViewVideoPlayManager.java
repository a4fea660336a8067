/*
 * Handles fullscreen HTML5 video for a WebView. showCustomView takes the view and callback a
 * WebChromeClient hands over, hides the status bar, forces landscape, hides the WebView and places
 * the video inside a black holder on the activity's decor view. hideCustomView undoes each step,
 * removes the holder, clears the stored fields and reports the view hidden through the saved
 * callback. The state lives in the instance and getInstance returns a new one on each call, so the
 * caller must keep the same object between show and hide.
 */
package com.chinamobile.mcloud.client.component.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.chinamobile.mcloud.client.utils.LogUtil;

public class H5WebViewVideoPlayManager {

    /**
     * tag标签
     */
    private static final String TAG = "tag_H5WebViewVideoPlayManager";

    //全屏的自定义视窗布局
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        /**
         * Returning true consumes every touch reaching the holder, so touches the video view
         * leaves unhandled never fall through to views below.
         */
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Full-size parameters shared by the video inside the holder and by the holder inside the
     * decor view.
     */
    private final static FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private H5WebViewVideoPlayManager() {
    }

    public static H5WebViewVideoPlayManager getInstance() {
        return new H5WebViewVideoPlayManager();
    }

    private void setStatusBarVisibility(Activity h5WebViewMainActivity, boolean visible) {
        // setFlags with FLAG_FULLSCREEN as the mask sets that flag when hiding the bar and clears
        // it when showing, leaving other window flags alone.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (h5WebViewMainActivity != null) {
            Window window = h5WebViewMainActivity.getWindow();
            if (window != null) {
                window.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Non-null only between a successful showCustomView and the next hideCustomView.
     */
    public View getVideoPlayCustomView() {
        return customView;
    }

    public void hideCustomView(Activity h5WebViewMainActivity, WebView webView) {
        // Each argument and both stored fields must be non-null; otherwise nothing is restored and
        // the callback is not invoked.
        if (h5WebViewMainActivity == null || customView == null || webView == null || customViewCallback == null) {
            LogUtil.i(TAG, "something is null");
            return;
        }
        setStatusBarVisibility(h5WebViewMainActivity, true);
        // Orientation is set back to portrait whatever it was before showCustomView.
        h5WebViewMainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FrameLayout decor = (FrameLayout) h5WebViewMainActivity.getWindow().getDecorView();
        if (decor != null) {
            decor.removeView(fullscreenContainer);
        }
        fullscreenContainer = null;
        customView = null;
        // Fields are cleared before the callback runs, so a new showCustomView started from the
        // callback is not refused.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    public void showCustomView(Activity h5WebViewMainActivity, WebView webView, View view, WebChromeClient.CustomViewCallback callback) {
        // While a video view is already shown, a second request is refused by telling its callback
        // at once that it is hidden, keeping the first view in place.
        if (customView != null && callback != null) {
            callback.onCustomViewHidden();
            return;
        }
        if (h5WebViewMainActivity == null || webView == null) {
            LogUtil.i(TAG, "h5WebViewMainActivity or webView is null");
            return;
        }
        setStatusBarVisibility(h5WebViewMainActivity, false);
        h5WebViewMainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        webView.setVisibility(View.INVISIBLE);
        // Assumes the decor view is a FrameLayout.
        FrameLayout decor = (FrameLayout) h5WebViewMainActivity.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(h5WebViewMainActivity);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        if (decor != null) {
            decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        }
        customView = view;
        customViewCallback = callback;
    }
}
