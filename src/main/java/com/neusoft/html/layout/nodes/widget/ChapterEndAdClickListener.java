/*
 * Routes clicks from a chapter-end ad's buttons to the event callback. The detail button shows ad
 * details at the last touch point, the remove button removes the ad, and other widgets are
 * ignored.
 */
package com.neusoft.html.layout.nodes.widget;

import android.graphics.Point;
import android.graphics.RectF;

class ChapterEndAdClickListener implements WidgetListener {
	final ChapterEndAdNode owner;
	
	ChapterEndAdClickListener(ChapterEndAdNode node) {
		owner = node;
	}
	@Override
	public void onWidgetClick(BaseWidget item) {
		if (owner.callback == null) {
			return;
		}
		if (item == owner.detailButton) {
			Point lastPoint = owner.detailButton.getLastPoint();
			// Falls back to (0, 0) when no touch point was recorded.
			int x = 0;
			int y = 0;
			if (lastPoint != null) {
				x = lastPoint.x;
				y = lastPoint.y;
			}
			// The rectangle is the ad card in page coordinates, without the remove text below it.
			owner.callback.showAdDetail(x, y, owner.adData, new RectF(owner.box.x, owner.box.y, owner.box.x + owner.adWidth, owner.box.y + owner.adHeight));
		}else if (item == owner.removeButton) {
			owner.callback.removeAd();
		}
	}

}
