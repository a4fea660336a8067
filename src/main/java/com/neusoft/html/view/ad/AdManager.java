package com.neusoft.html.view.ad;

import android.view.View;

/**
 * Supplies the adverts that pages show, and is told when one was seen. The reader sets none.
 */
public interface AdManager {
	/** The advert to show next, or null for none. */
	AdData getAdData();

	void onExposed(AdData data, View view);
}
