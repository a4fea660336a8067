package com.neusoft.html;

import android.graphics.PointF;

/** Told how a text selection on the page changes, so the view can show handles and menus. */
public interface SelectStatusNotify {
	void notifySelectStart();

	void notifySelectChange(PointF start, float startHeight, PointF end, float endHeight);

	void notifySelectFinish();

	void invalidate();

	void clearSelection();
}
