/*
 * Makes fixed-size bitmaps from an image file or a video. Each first gets a bitmap (for an image,
 * by decoding at a reduced sample size) and then centre-crops it to the exact width and height
 * with the platform ThumbnailUtils, recycling the intermediate bitmap.
 */
package com.chinamobile.fakit.common.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ThumbnailUtils {

	public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
		Bitmap bitmap;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 获取这个图片的宽和高，注意此处的Bitmap为null
		options.inJustDecodeBounds = true;
		NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false; // 设为 false
		// 计算缩放比
		int h = options.outHeight;
		int w = options.outWidth;
		// The sample size is the smaller of the two ratios, so neither decoded side falls below
		// its target. For example, 4000x3000 into 200x200 gives 20 and 15, so 15 is used; a ratio
		// of 0, when the image is smaller than the target, becomes 1.
		int beWidth = w / width;
		int beHeight = h / height;
		int be;
		if (beWidth < beHeight) {
			be = beWidth;
		} else {
			be = beHeight;
		}
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be; // 设置缩放比例
		// 重新读入图片，注意此时已经把 options.inJustDecodeBounds 设为 false 啦
		bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options);
		// 利用ThumbnailUtils来创建缩略图，注意：需要的大小
		bitmap = android.media.ThumbnailUtils.extractThumbnail(bitmap, width, height,
				android.media.ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}
	
	public static Bitmap getVideoThumbnail(String uri, int width, int height, int kind) {
		Bitmap bitmap = null;
		// 获取视频的缩略图
		try {
			// If extractThumbnail throws after a frame was taken, that uncropped frame is
			// returned; if createVideoThumbnail throws, null is returned.
			bitmap = android.media.ThumbnailUtils.createVideoThumbnail(uri, kind);
			bitmap = android.media.ThumbnailUtils.extractThumbnail(bitmap, width, height,
					android.media.ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
