package com.obletec.sdk.web.view.ptr;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

public abstract class PtrDefaultHandler implements PtrHandler {

    /**
     * To check whether the view can still scroll up, i.e. is not at the top.
     *
     * @param view
     * @return
     */
    public static boolean canChildScrollUp(View view) {
        // View.canScrollVertically exists only from API 14, so older versions check positions by
        // hand.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                // An empty list counts as at the top; otherwise it is scrolled when the first row
                // is off screen or above the top padding.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() <
                        absListView.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        }
        else {
            // -1 asks whether the view can still scroll toward its top.
            return view.canScrollVertically(-1);
        }
    }

    /**
     * Default implement for check can perform pull to refresh
     *
     * @param frame
     * @param content
     * @param header
     * @return
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    /**
     * Check whether refresh can be performed.
     *
     * @param frame
     * @return
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
