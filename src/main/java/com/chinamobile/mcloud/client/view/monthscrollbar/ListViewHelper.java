/*
 * Scrolls a ListView by a pixel amount, using the platform method from KITKAT on and reflectively
 * invoking AbsListView's trackMotionScroll on older versions.
 */
package com.chinamobile.mcloud.client.view.monthscrollbar;

import android.support.annotation.NonNull;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Method;

public class ListViewHelper {

    public static void scrollListBy(@NonNull ListView listView, int y) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            listView.scrollListBy(y);
        } else {
            // Before KITKAT scrollListBy is unavailable, so call the hidden AbsListView method instead
            final int dy = -y;
            trackMotionScroll(listView, dy, dy);
        }
    }

    private static void trackMotionScroll(@NonNull ListView listView, int deltaY, int incrementalDeltaY) {
        try {
            // Looked up on every call; nothing is cached.
            Method trackMotionScroll = AbsListView.class.getDeclaredMethod("trackMotionScroll", int.class, int.class);
            trackMotionScroll.setAccessible(true);
            trackMotionScroll.invoke(listView, deltaY, incrementalDeltaY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
