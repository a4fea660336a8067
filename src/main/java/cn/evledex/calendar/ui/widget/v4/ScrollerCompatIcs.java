/*
 * Reads the current fling velocity from a scroller passed as Object; the cast fails unless it is
 * an OverScroller.
 */
package cn.evledex.calendar.ui.widget.v4;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.OverScroller;

/**
 * From Android 4.0.
 * 
 *
 */
class ScrollerCompatIcs {
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static float getCurrVelocity(Object scroller) {
		return ((OverScroller) scroller).getCurrVelocity();
	}
}
