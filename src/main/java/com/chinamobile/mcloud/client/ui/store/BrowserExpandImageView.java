/*
 * Wraps one full-size BrowserImageView in a RelativeLayout that carries Gallery layout params, so
 * it can serve as a Gallery cell showing a picture or a placeholder.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.chinamobile.mcloud.R;

public class BrowserExpandImageView extends RelativeLayout {

	/**
	 * The only child; it fills the whole cell.
	 */
	public BrowserImageView image; // 图片

	public BrowserExpandImageView(Context context) {
		super(context);
		Init();
	}

	private void Init() {
		// Gallery.LayoutParams are set on the layout itself so that it fills the Gallery slot.
		setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LayoutParams lpImage = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		image = new BrowserImageView(getContext());
		image.setLayoutParams(lpImage);
		this.addView(image);
	}

	// 设置缺省图片
	public void setDefaultImage() {
		// The placeholder is the login_logo drawable.
		image.setImageResource(R.drawable.login_logo);
	}

	// 设置图片
	public void setImageBitmap(Bitmap bitmap) {
			this.image.setImageBitmap(bitmap);
	}
}
