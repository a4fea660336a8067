package com.neusoft.html.view.gestrue;

/**
 * Told by the zoomed-image view when it closes and when an image's note is shown or hidden.
 */
public interface GestrueViewObserver {
	void dismiss();

	void showImgNote();

	void disImgNote();
}
