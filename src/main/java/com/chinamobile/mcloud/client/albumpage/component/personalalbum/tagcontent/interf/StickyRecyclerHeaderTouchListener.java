/*
 * Turns single taps on the pinned header drawn by StickySectionedHeaderDecoration into
 * onStickyHeaderClick calls and plays a click sound. Interception is active only after a listener
 * has been set. Each intercepted event that the tap detector does not consume refreshes the header
 * rectangle and position from the decoration. Claiming an ACTION_DOWN inside that rectangle makes
 * the RecyclerView send the rest of the gesture to onTouchEvent. onTouchEvent feeds those events
 * to the same detector, so onSingleTapUp sees the release and tests it against the stored
 * rectangle.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.StickySectionedHeaderDecoration;

public class StickyRecyclerHeaderTouchListener implements RecyclerView.OnItemTouchListener {

    private OnStickyHeaderClickListener onStickyHeaderClickListener;
    private GestureDetector mTapDetector;
    private Rect pinnedHeaderRect;
    private int pinnedHeaderPosition;
    private RecyclerView recyclerView;
    private StickySectionedHeaderDecoration decor;

    public StickyRecyclerHeaderTouchListener(final RecyclerView recyclerView, final StickySectionedHeaderDecoration decor) {
        this.recyclerView = recyclerView;
        this.decor = decor;
        mTapDetector= new GestureDetector(recyclerView.getContext(), new SingleTapDetector());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if(onStickyHeaderClickListener != null) {
	        if (mTapDetector.onTouchEvent(e)) {
	            return true;
	        }
	        // The rectangle and position are read fresh so that a later tap acts on the header
	        // that is pinned now, not one from an earlier scroll state.
	        pinnedHeaderRect = decor.getStickyHeaderRect();
	        pinnedHeaderPosition = decor.getStickyHeaderPosition();

	        // Only the down event is claimed. Any other event falls through to false and stays
	        // with the normal child and scroll handling.
	        if (e.getAction() == MotionEvent.ACTION_DOWN) {
	            if (pinnedHeaderRect.contains((int) e.getX(), (int) e.getY())) {
	                return true;
	            }
	        }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mTapDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public void setOnStickyHeaderClickListener(final OnStickyHeaderClickListener onStickyHeaderClickListener) {
        this.onStickyHeaderClickListener = onStickyHeaderClickListener;
    }

    private class SingleTapDetector extends GestureDetector.SimpleOnGestureListener{

        /**
         * Double taps are consumed here and never reach the header listener.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();

            // The test uses the rectangle saved during the last intercept, since this handler has
            // no access to the decoration.
            if (pinnedHeaderRect.contains((int) x, (int) y)) {
                onStickyHeaderClickListener.onStickyHeaderClick(pinnedHeaderPosition);
                recyclerView.playSoundEffect(SoundEffectConstants.CLICK);
                return true;
            }
            return false;
        }

    }
}
