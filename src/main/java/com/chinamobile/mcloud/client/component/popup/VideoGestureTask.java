/*
 * Shows a full-screen gesture guide over the given activity. A finishing activity gets nothing.
 * Any touch on the guide dismisses it, and otherwise the supplied handler closes it after 3000 ms.
 * The guide manager is marked as shown right after display. No priority is set, so it keeps the
 * default 0.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.chinamobile.mcloud.R;

public class VideoGestureTask extends PopupTask {
    private Activity activity;
    private String tag;
    private Handler handler;
    private VideoGestureGuideManager guideManager;

    public VideoGestureTask(Activity activity, Handler handler, VideoGestureGuideManager guideManager, String tag) {
        super(tag);
        this.activity = activity;
        this.handler = handler;
        this.guideManager = guideManager;
        this.tag = tag;
    }

    @Override
    public void popup() {
        if (activity.isFinishing()) {
            return;
        }
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.player_first_guide_layout, null);
        final PopupWindow popupWindow = new PopupWindow();
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(view);
        // With clipping off, the window may extend past the screen bounds to cover the full area.
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                popupWindow.dismiss();
                // Returning false leaves the touch unconsumed after dismissing.
                return false;
            }
        });
        popupWindow.showAsDropDown(view);
        // Marked right after showing, so the guide counts as seen even if it closes at once.
        guideManager.setHasGuideShown(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the dismiss if a touch already closed the window.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 3000);
    }
}
