/*
 * Wraps Fresco's image pipeline so that callers get a decoded Bitmap through an AndroidDeferred
 * promise instead of a data subscriber. Each fetch subscribes a BaseBitmapDataSubscriber whose
 * callbacks run on a background dispatch queue through the shared executor. A non-null,
 * non-recycled result is copied and resolves the promise, and anything else rejects it. The Uri
 * overloads build an ImageRequest, with an optional resize, and pass it to the request overload.
 */
package com.obletec.mgsdk.network.image.config;

import android.graphics.Bitmap;
import android.net.Uri;

import com.obletec.mgreadsdkbase.promise.AndroidDeferred;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

public class CMImageLoader {

	/**
	 * Created on the first getInstance call and reused for every call after that.
	 */
	private static CMImageLoader instance = null;

	/**
	 * Passed to every subscribe call, so the subscriber callbacks run off the caller's thread.
	 */
	private Executor mExecutor;

	public static CMImageLoader getInstance() {
		if (instance == null) {
			instance = new CMImageLoader();
		}

		return instance;
	}

	private CMImageLoader() {
		// Deliver pipeline results on a background dispatch queue
		mExecutor = new Executor() {
			@Override
			public void execute(Runnable command) {
				DispatchUtil.getGlobalQueue(GlobalQueuePriority.BACK_GROUND).async(command);
			}
		};
	}

	/**
	 * Returns the promise at once, and it settles later on the executor thread. Progress is never
	 * reported, which is why the progress type is Void.
	 */
	public AndroidDeferred<Bitmap, Exception, Void> fetchDecodedImage(@NotNull ImageRequest request) {
		final AndroidDeferred<Bitmap, Exception, Void> androidDeferred = new AndroidDeferred<>();
		Fresco.getImagePipeline().fetchDecodedImage(request, null).subscribe(
				new BaseBitmapDataSubscriber() {
					@Override
					protected void onNewResultImpl(Bitmap bitmap) {
						// Fresco only keeps the pipeline's bitmap valid during this callback, so a
						// private copy goes to the promise. If the bitmap is null or recycled, or
						// the copy fails, the promise is rejected.
						Bitmap copy = bitmap != null && !bitmap.isRecycled() ? copyOf(bitmap) : null;
						if (copy != null) {
							androidDeferred.resolve(copy);
						} else {
							androidDeferred.reject(new Exception("bitmap is null or recycled"));
						}
					}

					@Override
					protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
						// Closes the data source to release its pipeline resources before
						// rejecting. Every failure cause gives the same message.
						dataSource.close();
						androidDeferred.reject(new Exception("file download error!"));
					}
				}, mExecutor);

		return androidDeferred;
	}

	public AndroidDeferred<Bitmap, Exception, Void> fetchDecodedImage(@NotNull Uri uri) {
		return fetchDecodedImage(ImageRequest.fromUri(uri));
	}

	public AndroidDeferred<Bitmap, Exception, Void> fetchDecodedImage(@NotNull Uri uri, int width, int height) {
		// Both sizes must be positive to apply ResizeOptions. For example, width 200 with height 0
		// fails this check, so the image decodes without a resize.
		if (width > 0 && height > 0) {
			ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
			request.setResizeOptions(new ResizeOptions(width, height));
			return fetchDecodedImage(request.build());
		} else {
			return fetchDecodedImage(uri);
		}
	}

	/**
	 * Looks up only the decoded-bitmap memory cache, so a miss never starts a disk read or a
	 * network download.
	 */
	public AndroidDeferred<Bitmap, Exception, Void> fetchImageFromBitmapCache(@NotNull ImageRequest request) {
		final AndroidDeferred<Bitmap, Exception, Void> androidDeferred = new AndroidDeferred<>();
		Fresco.getImagePipeline().fetchImageFromBitmapCache(request, null).subscribe(
				new BaseBitmapDataSubscriber() {
					@Override
					protected void onNewResultImpl(Bitmap bitmap) {
						Bitmap copy = bitmap != null && !bitmap.isRecycled() ? copyOf(bitmap) : null;
						if (copy != null) {
							androidDeferred.resolve(copy);
						} else {
							androidDeferred.reject(new Exception("bitmap is null or recycled"));
						}
					}

					@Override
					protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
						dataSource.close();
						androidDeferred.reject(new Exception("file download error!"));
					}
				}, mExecutor);

		return androidDeferred;
	}

	private static Bitmap copyOf(Bitmap bitmap) {
		Bitmap.Config config = bitmap.getConfig();
		// Keeps the source pixel format. getConfig can return null for some bitmaps, and then
		// ARGB_8888 is used instead. The copy is immutable.
		return bitmap.copy(config != null ? config : Bitmap.Config.ARGB_8888, false);
	}
}
