package com.obletec.sdk.migureader.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

public class NavigationBarUtil {

    /** Hides the navigation bar on the window, on top of its default system UI flags. */
    public static void hideNavigationBar(Window window, int defaultSystemUIVisibility) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(defaultSystemUIVisibility
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** How much of the screen's bottom the navigation bar takes now; 0 when it is hidden. */
    public static int getNavigationBarShowingHeight(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return 0;
        }
        Point real = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(real);
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        int height = real.y - visible.bottom;
        return height > 0 ? height : 0;
    }
}
