/*
 * Records where a RecyclerView is scrolled: the adapter position of its first attached child and
 * that child's top offset. The static factory reads both from the layout manager, and the setters
 * let callers build one by hand.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScrollPosition4RV {
    private int firstVisiblePosition;
    private int topDistance;

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    public int getTopDistance() {
        return topDistance;
    }

    public void setFirstVisiblePosition(int firstVisiblePosition) {
        this.firstVisiblePosition = firstVisiblePosition;
    }

    public void setTopDistance(int topDistance) {
        this.topDistance = topDistance;
    }

    public static ScrollPosition4RV getCurrentScrollPosition(RecyclerView lv) {
        ScrollPosition4RV currentScrollPosition = new ScrollPosition4RV();
        RecyclerView.LayoutManager manager = lv.getLayoutManager();
        // Child index 0 is taken as the first visible item; it is null when nothing is attached.
        View firstVisibleView = manager.getChildAt(0);

        int firstPosition = 0;
        int topDistance = 0;
        // An empty or not-yet-laid-out list falls back to position 0 with offset 0.
        if (firstVisibleView != null) {
            // Measured from the RecyclerView's top, so a row with 40 pixels hidden gives -40.
            topDistance = firstVisibleView.getTop();
            firstPosition = manager.getPosition(firstVisibleView);
        }

        currentScrollPosition.setFirstVisiblePosition(firstPosition);
        currentScrollPosition.setTopDistance(topDistance);
        return currentScrollPosition;

    }
}
