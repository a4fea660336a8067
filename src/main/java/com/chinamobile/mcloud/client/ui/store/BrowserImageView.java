/*
 * Displays a bitmap through an image matrix made of a base matrix, which no method here alters,
 * and a supplementary matrix that carries every zoom and pan. Setting a bitmap records its size
 * and computes a fit scale from the screen size read at construction. It then zooms the
 * supplementary matrix to that scale about the screen centre and translates it so the image sits
 * centred. Later zooms and pans post onto the same supplementary matrix and re-apply the combined
 * matrix, with center() closing gaps at the edges. Animated zooms and slides re-post a Runnable on
 * the view's Handler until their duration has elapsed.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BrowserImageView extends ImageView {
	/**
	 * Step factor for the no-argument zoomIn and zoomOut: each call scales by 1.25 or by 1 / 1.25
	 * = 0.8.
	 */
	static final float SCALE_RATE = 1.25F;
	private static final String TAG = "ImageViewTouchBase";
	protected Matrix mBaseMatrix = new Matrix();
	protected Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	/**
	 * Scratch buffer that getValue overwrites on every read of a matrix entry.
	 */
	private final float[] mMatrixValues = new float[9];
	protected Bitmap image = null;
	int mThisWidth = -1;
	int mThisHeight= -1;

	public float getScaleRate() {
		return scaleRate;
	}
	/**
	 * Lower clamp in zoomTo; getValue resets it to 0 on every matrix read, so the clamp never
	 * raises a scale.
	 */
	float mMinZoom;
	/**
	 * Upper clamp in zoomTo; arithScaleRate raises it when the fit scale exceeds it, so the
	 * initial fit is not cut short.
	 */
	public float mMaxZoom = 3.0f;
	protected Handler mHandler = new Handler();
	/**
	 * Fit scale set by arithScaleRate and returned by getScaleRate.
	 */
	private float scaleRate;
	private int imageHeight;
	private int imageWidth;
	private int screenHeight;
	private int screenWidth;
	/**
	 * Distance already applied by the running postTranslateDur animation, so each frame posts only
	 * the difference.
	 */
	float _dy = 0;

	public BrowserImageView(Context context) {
		super(context);

		init();
	}

	public void setScreenView(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	/**
	 * The matrix scale type makes the view honour setImageMatrix, which every zoom and pan below
	 * relies on.
	 */
	private void init() {
		setScreenView(GlobalConstants.DisplayConstants.getScreenWidth(),
				GlobalConstants.DisplayConstants.getFullScreenHeight());
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * The first flag centres horizontally and the second vertically. An axis smaller than the view
	 * is centred; a larger one is shifted only to close a gap at an edge. Example: view height
	 * 1000, mapped height 600 and top 100 give deltaY = (1000 - 600) / 2 - 100 = 100.
	 */
	protected void center(boolean centerHorizontal, boolean centerVertical) {
		if (this.image == null) {
			return;
		}
		Matrix matrix = getImageViewMatrix();

		// Maps the bitmap's own bounds through the combined matrix to get its on-screen rectangle.
		RectF rect = new RectF(0.0F, 0.0F, this.image.getWidth(),
				this.image.getHeight());
		matrix.mapRect(rect);
		float mappedHeight = rect.height();
		float mappedWidth = rect.width();
		float deltaX = 0.0F;
		float deltaY = 0.0F;
		if (centerVertical) {
			int viewHeight = getHeight();
			if (mappedHeight < viewHeight)
				deltaY = (viewHeight - mappedHeight) / 2.0F - rect.top;
			else if (rect.top > 0.0F)
				deltaY = -rect.top;
			else if (rect.bottom < viewHeight)
				deltaY = viewHeight - rect.bottom;
		}

		if (centerHorizontal) {
			int viewWidth = getWidth();
			if (mappedWidth < viewWidth)
				deltaX = (viewWidth - mappedWidth) / 2.0F - rect.left;
			else if (rect.left > 0.0F)
				deltaX = -rect.left;
			else if (rect.right < viewWidth)
				deltaX = viewWidth - rect.right;
		}

		// The shift goes into the supplementary matrix, so it adds on top of any zoom already
		// there.
		postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	public int getImageHeight() {
		return this.imageHeight;
	}

	protected Matrix getImageViewMatrix() {
		// Rebuilt into one shared matrix on each call: base first, then supplementary. Callers get
		// the same instance every time, so a held reference changes with the next call.
		this.mDisplayMatrix.set(this.mBaseMatrix);
		this.mDisplayMatrix.postConcat(this.mSuppMatrix);
		return this.mDisplayMatrix;
	}

	public int getImageWidth() {
		return this.imageWidth;
	}

	/**
	 * Reads only the X scale entry, which equals the zoom factor while scaling stays uniform and
	 * unrotated.
	 */
	protected float getScale(Matrix matrix) {
		return getValue(matrix, Matrix.MSCALE_X);
	}

	public float getScale() {
		return getScale(this.mSuppMatrix);
	}

	protected float getValue(Matrix matrix, int index) {
		matrix.getValues(this.mMatrixValues);
		this.mMinZoom = 0.0F;
		return this.mMatrixValues[index];
	}

	/**
	 * 将图片居中显示
	 */
	public void layoutToCenter() {

		// Target offsets come from the stored image size times the current zoom against the screen
		// size: the leftover is halved, or zero when the image is larger. Example: screen width
		// 1080, image width 800 at scale 1 gives deltaX = 140.
		final float scaleWidth = imageWidth * getScale();
		final float scaleHeight = imageHeight * getScale();

		float deltaX = screenWidth - scaleWidth;

		float deltaY = screenHeight - scaleHeight;
		if (deltaX > 0) {
			deltaX /= 2;
		} else {
			deltaX = 0;
		}
		if (deltaY > 0) {
			deltaY /= 2;
		} else {
			deltaY = 0;
		}

		float[] values = new float[9];
		getImageMatrix().getValues(values);
		// Subtracting the current translation turns the target offset into a relative shift; a
		// target of 140 with MTRANS_X at 40 posts 100.
		deltaX = deltaX - values[Matrix.MTRANS_X];
		deltaY = deltaY - values[Matrix.MTRANS_Y];
		postTranslate(deltaX, deltaY);

	}

	protected float maxZoom() {
		if (this.image == null)
			return 1.0F;
		// Four times the larger ratio of bitmap size to view size; a 2000x1000 bitmap in a
		// 1000x1000 view gives 4 * 2 = 8.
		float widthRatio = (float) this.image.getWidth()
				/ this.mThisWidth;
		float heightRatio = (float) this.image.getHeight()
				/ this.mThisHeight;
		return 4.0F* Math.max(widthRatio, heightRatio);
	}

	protected void panBy(float dx, float dy) {
		postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	public void postTranslate(float dx, float dy) {
		this.mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Slides vertically by dy over duration ms. Each frame computes the distance due so far,
	 * capped at duration, and posts only what _dy has not yet covered. Example: dy 300 over 300 ms
	 * at 100 ms elapsed is due 100.
	 */
	protected void postTranslateDur(float dy, float duration) {
		_dy = 0;
		final float incrementPerMs = dy / duration;
		final long startTime = System.currentTimeMillis();
		mHandler.post(new Runnable() {
			public void run() {
				long now = System.currentTimeMillis();
				float currentMs = Math.min(duration, now - startTime);
				postTranslate(0F, incrementPerMs * currentMs - _dy);
				_dy = incrementPerMs * currentMs;
				if (currentMs < duration) {
					mHandler.post(this);
				}
			}
		});
	}

	/**
	 * The fit scale must be computed before zooming to it, and centring must follow the zoom
	 * because it reads the new scale and translation.
	 */
	public void requestImage() {
		arithScaleRate();
		zoomTo(scaleRate, screenWidth / 2f, screenHeight / 2f);
		layoutToCenter();
	}

	@Override
	public void setImageBitmap(Bitmap bmp) {
		// A null bitmap is ignored, leaving the previous image, sizes and matrix in place.
		if (bmp != null) {
			super.setImageBitmap(bmp);
			imageHeight = bmp.getHeight();
			imageWidth = bmp.getWidth();
			image = bmp;
			requestImage();
		}
	}

	private void arithScaleRate() {
		// The smaller ratio is used so the whole image fits on screen. Example: screen 1080x1920
		// and image 2160x1080 give min(0.5, 1.78) = 0.5.
		scaleRate = Math.min((float) screenWidth / imageWidth,
				(float) screenHeight / imageHeight);
		if (scaleRate > mMaxZoom) {
			mMaxZoom = scaleRate;
		}

	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	@Override
	public void setImageResource(int resid) {
		Bitmap bmp = NBSBitmapFactoryInstrumentation
				.decodeResource(getResources(), resid);
		setImageBitmap(bmp);
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	protected void zoomIn() {
		zoomIn(SCALE_RATE);
	}

	protected void zoomOut() {
		zoomOut(SCALE_RATE);
	}

	public BrowserImageView(Context context, int imageWidth, int imageHeight) {
		super(context);
		// These sizes are used until setImageBitmap replaces them with the bitmap's own.
		this.imageHeight = imageHeight;
		this.imageWidth = imageWidth;
		init();
	}

	public BrowserImageView(Context context, AttributeSet attrs,
			int imageWidth, int imageHeight) {
		super(context, attrs);
		this.imageHeight = imageHeight;
		this.imageWidth = imageWidth;
		init();
	}

	public void zoomTo(float scale, float centerX, float centerY) {
		// After clamping, the target becomes a factor relative to the current scale, so postScale
		// lands on it exactly. Example: current 0.5 and target 1.0 give deltaScale 2.
		if (scale > mMaxZoom) {
			scale = mMaxZoom;
		} else if (scale < mMinZoom) {
			scale = mMinZoom;
		}
		float oldScale = getScale();
		float deltaScale = scale / oldScale;
		mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		// Recentres after every zoom, so scaling about an off-centre point leaves no gaps at the
		// edges.
		center(true, true);
	}

	public void zoomTo(float scale, float centerX, float centerY,
			final float duration) {
		// Interpolates linearly from the scale at call time. Each frame calls the clamping zoomTo
		// with the scale due at the elapsed time, and elapsed is capped at duration, so the last
		// frame asks for exactly the target.
		final float incrementPerMs = (scale - getScale()) / duration;
		final float oldScale = getScale();
		final long startTime = System.currentTimeMillis();

		mHandler.post(new Runnable() {
			public void run() {
				long now = System.currentTimeMillis();
				float currentMs = Math.min(duration, now - startTime);
				float target = oldScale + (incrementPerMs * currentMs);
				zoomTo(target, centerX, centerY);

				if (currentMs < duration) {
					mHandler.post(this);
				}
			}
		});
	}

	protected void zoomTo(float scale) {
		float centerX = getWidth() / 2.0F;
		float centerY = getHeight() / 2.0F;
		zoomTo(scale, centerX, centerY);
	}

	protected void zoomToPoint(float scale, float pointX, float pointY) {
		float centerX = getWidth() / 2.0F;
		float centerY = getHeight() / 2.0F;

		// Pans the chosen point to the view centre first, then zooms about that centre, so the
		// point ends up in the middle.
		panBy(centerX - pointX, centerY - pointY);
		zoomTo(scale, centerX, centerY);
	}

	protected void zoomIn(float rate) {
		// Returns without change at or above the maximum, at or below the minimum, or with no
		// bitmap. It does not clamp, so one step can pass mMaxZoom by up to a factor of 1.25.
		if (getScale() >= this.mMaxZoom)
			return;

		if (getScale() <= this.mMinZoom)
			return;

		if (this.image == null)
			return;

		float centerX = getWidth() / 2.0F;
		float centerY = getHeight() / 2.0F;
		this.mSuppMatrix.postScale(rate, rate, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}

	protected void zoomOut(float rate) {
		if (this.image == null) {
			return;
		}
		float centerX = getWidth() / 2.0F;
		float centerY = getHeight() / 2.0F;
		// Scales a copy first to test the result. If the result would drop below 1, the
		// supplementary matrix is reset to scale 1, which also drops any pan; otherwise the real
		// matrix takes the same step.
		Matrix matrix = new Matrix(this.mSuppMatrix);
		matrix.postScale(1.0F / rate, 1.0F / rate, centerX, centerY);
		float newScale = getScale(matrix);
		if (newScale < 1.0F) {
			this.mSuppMatrix.setScale(1.0F, 1.0F, centerX, centerY);
		} else {
			this.mSuppMatrix.postScale(1.0F / rate, 1.0F / rate, centerX, centerY);
		}
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}
}
