/*
 * A full-screen image viewer: it draws a bitmap through a Matrix and turns touch gestures into
 * drag, pinch-zoom and two-finger rotation. Touch handlers edit matrix relative to a currentMatrix
 * snapshot taken when a gesture starts. On release, center builds a MatrixAnimator that settles
 * the picture into bounds or back to fitScreen scale. closePic animates the picture back to its
 * starting scale and position through zoomOut. While an animation runs, animationFinish is false
 * and touch input is ignored.
 */
package com.neusoft.html.view.gestrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.neusoft.reader.page.UIHandler;

public class PicWatchView extends ImageView{
    private String TAG = "PicWatchView";
    private Context mContext;
    private int startX;
    private int startY;
    private PointF startP = new PointF();
    private PointF midP = new PointF();
    private PointF newMidP = new PointF();
    private float oldDist;
    private float newDist;
    private float screenW;
    private float screenH;
    private float initLocationX;
    private float initLocationY;
    private float mInitScale;
    private float fitScreen;
    private float maxScale;
    private float minScale;
    private float mScaleX;
    private float mScaleY;
    private float mScale;
    /**
     * Committed scale of the picture, updated when a pinch ends; mScale is the ratio of the pinch
     * currently in progress.
     */
    private float mScaled;
    private float bitmapW;
    private float bitmapH;
    private TouchMode mode = TouchMode.NONE;
    private Bitmap mBitmap;
    GestrueViewObserver mObserver;
    Matrix matrix;
    /**
     * Snapshot of matrix taken at gesture start; every move event rebuilds matrix from it, so
     * offsets are measured from the start, not added up.
     */
    Matrix currentMatrix;
    private boolean leftToRight;
    private float[] matrixValues = new float[9];
    int mAlpha = 0;
    Handler mHandler;
    /**
     * Finger angles in degrees; curRot - oldRot is the rotation currently applied, and center
     * animates it back to zero.
     */
    float oldRot;
    float curRot;
    private boolean zooming;
    /**
     * Cleared by MatrixAnimator while it runs; onTouchEvent drops all input until it is true
     * again.
     */
    boolean animationFinish = true;
    public PicWatchView(Context context) {
    	super(context);
    	mContext = context;
    }

	public PicWatchView(Context context, Bitmap b,
			float locationX,float locationY,float scale) {
		super(context);
		mContext = context;
		mBitmap = b;
		initLocationX = locationX;
		initLocationY = locationY;
		mInitScale = scale;

		initData();
	}

	 /**
	  * Copies the matrix into the shared nine-element array and returns one entry, indexed by a
	  * Matrix.M* constant such as MTRANS_X.
	  */
	 private float getValues(Matrix m,int num){
			m.getValues(matrixValues);
			return matrixValues[num];
	 }
	 
	
	 /**
	  * Averages the two pointers; with any other pointer count the point becomes (0, 0).
	  */
	 private void midPoint(PointF point, MotionEvent event) {
		float x = 0;
		float y = 0;
		if (event.getPointerCount() == 2) {
			x = event.getX(1) + event.getX(0);
			y = event.getY(1) + event.getY(0);
		}
		point.set(x / 2, y / 2);
	 }

	 /**
	  * Distance between the two pointers; zero unless exactly two pointers are down.
	  */
	 private float getDist(MotionEvent event) {
		 double x = 0;
		 double y = 0;
		 if (event.getPointerCount() == 2) {
			 x = event.getX(0) - event.getX(1);
			 y = event.getY(0) - event.getY(1);
		 }
		 return (float) Math.sqrt(x * x + y * y);
	 }
	 
	/**
	 * The vector always runs from the finger that was leftmost at pointer-down to the other one.
	 * This keeps the starting angle near 0 instead of near ±180, where atan2 wraps. For example,
	 * fingers at (100,500) and (300,500) give 0 degrees.
	 */
	private float rotation(MotionEvent event) {
		double delta_x = 0;
		double delta_y = 0;
		if (event.getPointerCount() == 2) {
			if (!leftToRight) {
				delta_x = (event.getX(0) - event.getX(1));
				delta_y = (event.getY(0) - event.getY(1));
			} else {
				delta_x = (event.getX(1) - event.getX(0));
				delta_y = (event.getY(1) - event.getY(0));
			}
		}
		
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}
	 
	 /**
	  * Starts a pinch: it records the baseline distance, angle and midpoint. It then shifts the
	  * picture so its centre, computed from mScaled without any rotation, sits under the midpoint.
	  */
	 private void onPointerDownEvent(MotionEvent event) {
		 if (event.getPointerCount() == 2) {
			 mode = TouchMode.ZOOM;
			 if (event.getX(0) < event.getX(1)) {
				 leftToRight = true;
			 } else {
				 leftToRight = false;
			 }
			 
			 oldDist = getDist(event);
			 oldRot = rotation(event);
			 midPoint(midP, event);
			 float transX = getValues(matrix, Matrix.MTRANS_X);
			 float transY = getValues(matrix, Matrix.MTRANS_Y);
			 // move the picture's center under the midpoint of the two fingers
			 float x = midP.x-(transX+mScaled*bitmapW/2);
			 float y = midP.y-(transY+mScaled*bitmapH/2);
			 matrix.postTranslate(x, y);
			 // Later move events are computed against this snapshot.
			 currentMatrix.set(matrix);
			 invalidate();
		 }
	 }

	 /**
	  * Applies the pinch ratio to mScaled if a zoom happened; otherwise it sets curRot to oldRot
	  * so no rotation is left. It then snaps the result into range. For example, with a fit of 2
	  * and a max of 6, a 4x pinch gives 8. That scale animates to 6 with translation (1080 -
	  * 540*6)/2 = -1080 on a 1080-wide screen and a 540-wide bitmap.
	  */
	 private void onPointerUpEvent(MotionEvent event) {
		 float transX = getValues(matrix, Matrix.MTRANS_X);
		 float transY = getValues(matrix, Matrix.MTRANS_Y);
		 if (zooming) {
			 mScaled = mScaled*mScale;
			 zooming = false;
		 } else {
			 curRot = oldRot;
		 }

		 if (Float.compare(mScaled, maxScale) > 0) {
			 float transX1 = (screenW-bitmapW*maxScale)/2;
			 float transY1 = (screenH-bitmapH*maxScale)/2;
			 center(mScaled, maxScale, transX, transY,
					 transX1, transY1, true);
			 mScaled = maxScale;
		 } else if (Float.compare(mScaled, fitScreen) < 0) {
			 closePic(mScaled, transX, transY);
		 } else {
			 center(mScaled, mScaled, transX, transY,
					 (screenW-bitmapW*mScaled)/2, (screenH-bitmapH*mScaled)/2, true);
		 }
		 mode = TouchMode.NONE;
	 }


	 private void onDownEvent(MotionEvent event) {
		 mode = TouchMode.DRAG;
		 startX = (int) event.getX();
		 startY = (int) event.getY();
		 startP.set(startX, startY);
		 currentMatrix.set(matrix);
	 }

	 private void onMoveEvent(MotionEvent event) {
		 if (mode == TouchMode.ZOOM) {
			 if (event.getPointerCount() == 2) {
				 matrix.set(currentMatrix);
				 newDist = getDist(event);
				 // Pinches with fingers 10 px apart or closer are ignored, so a tiny distance
				 // can't produce a wild ratio.
				 if (Float.compare(newDist, 10.0f) > 0) {
					 zooming = true;
					 mScale = newDist/oldDist;
					 midPoint(newMidP, event);
					 curRot = rotation(event);
					 float new_dx = newMidP.x - midP.x;
					 float new_dy = newMidP.y - midP.y;
					 matrix.postTranslate(new_dx, new_dy);
					 matrix.postScale(mScale, mScale, newMidP.x, newMidP.y);
					 matrix.postRotate(curRot-oldRot, newMidP.x, newMidP.y);
				 }
			 }

		 } else if (mode == TouchMode.DRAG) {
			 matrix.set(currentMatrix);
			 float x = event.getX() - startP.x;
			 float y = event.getY() - startP.y;
			 // At fitted scale, the picture moves only along Y when width was the limiting side,
			 // and only along X otherwise; at other scales, an axis that is smaller than the
			 // screen stays locked.
			 if (Float.compare(mScaled, fitScreen) == 0) {
				 if (mScaleX < mScaleY) {
					 matrix.postTranslate(0, y);
				 } else {
					 matrix.postTranslate(x,0);
				 }
			 } else if (mScaled*bitmapH < screenH) {
				 matrix.postTranslate(x,0);
			 } else if (mScaled*bitmapW < screenW) {
				 matrix.postTranslate(0,y);
			 } else {
				 matrix.postTranslate(x,y);
			 }
		 }

		 invalidate();
	 }
	 /**
	  * Acts like the back key: at fitted scale the picture closes, otherwise it animates back to
	  * fitScreen with the short axis centred.
	  */
	 private void onCancleEvent(MotionEvent event) {
		 if (mode != TouchMode.NONE) {
			 if (Float.compare(fitScreen,
					 mScaled) == 0) {
				 float transX = getValues(matrix, Matrix.MTRANS_X);
				 float transY = getValues(matrix, Matrix.MTRANS_Y);

				 closePic(mScaled, transX, transY);
			 } else {
				 float transX = 0;
				 float transY = 0;
				 float finalX = 0;
				 float finalY = 0;
				 if (mScaleX < mScaleY) {
					 transX = getValues(matrix, Matrix.MTRANS_X);
					 transY = getValues(matrix, Matrix.MTRANS_Y);
					 // Width is the limiting side here, so the scaled width equals screenW and x =
					 // 0 aligns it.
					 finalX = 0;
					 finalY = (screenH-fitScreen*bitmapH)/2;
				 } else {
					 transX = getValues(matrix, Matrix.MTRANS_X);
					 transY = getValues(matrix, Matrix.MTRANS_Y);
					 finalX = (screenW-fitScreen*bitmapW)/2;
					 finalY = 0;
				 }
				 
				 center(mScaled, fitScreen, transX, transY,
						finalX,
						finalY, false);
				 
				 mScaled = fitScreen;
				 mScale = mScaled;
			 }

		 }
	 }

	 private void onUpEvent(MotionEvent event) {
		 float transX = getValues(matrix, Matrix.MTRANS_X);
		 float transY = getValues(matrix, Matrix.MTRANS_Y);
		 // The slack values are negative when the picture is larger than the screen, so the
		 // allowed translation on each axis runs from slack up to 0.
		 float slack_x = screenW - bitmapW * mScaled;
		 float slack_y = screenH - bitmapH * mScaled;
		 if (mode == TouchMode.DRAG) {
			 if (Float.compare(fitScreen, mScaled) == 0) {
				 closePic(mScaled, transX, transY);
			 } else {
				 // a tap (no real drag) returns the picture to the fitted scale
				 if (Math.abs(event.getX()-startX)<=20&&Math.abs(event.getY()-startY)<=20) {
					float finalX = 0;
					 float finalY = 0;
					 if (mScaleX < mScaleY) {
						 finalX = 0;
						 finalY = (screenH-fitScreen*bitmapH)/2;
					 } else {
						 finalX = (screenW-fitScreen*bitmapW)/2;
						 finalY = 0;
					 }
					 center(mScaled, fitScreen, transX, transY,
							 finalX,
							finalY, false);
					 mScaled = fitScreen;
					 mScale = mScaled;
				 	} else {
				 		// after a drag, pull the picture back so no gap shows at the edges
				 		if ((-transX)>=Math.abs(slack_x)&&(-transY)>=Math.abs(slack_y)) {
				 			rebound(transX, transY, slack_x, slack_y);
				 		} else if (transX>0&&transY>0&&slack_y<0&&slack_x<0) {
				 			rebound(transX, transY, 0, 0);
				 		} else if (transX>0&&(-transY)>=Math.abs(slack_y)&&slack_x<0) {
				 			rebound(transX, transY, 0, slack_y);
				 		} else if ((-transX)>=Math.abs(slack_x)&&transY>0&&slack_y<0) {
				 			rebound(transX, transY, slack_x, 0);
				 		} else if((-transX)>=Math.abs(slack_x)) {
				 			rebound(transX, transY, slack_x, transY);
				 		} else if (transX>=0&&slack_x<0) {
				 			rebound(transX, transY, 0, transY);
				 		} else if ((-transY)>=Math.abs(slack_y)) {
				 			rebound(transX, transY, transX, slack_y);
				 		} else if (transY>=0&&slack_y<0) {
				 			rebound(transX, transY, transX, 0);
				 		}
				 }
			 }
		 }
		 mode = TouchMode.NONE;
	 }


	 /**
	  * Animates translation only: the scale stays at mScaled and the rotate flag is false.
	  */
	 private void rebound(float transX, float transY,float finalX,float finalY) {
		 center(mScaled, mScaled, transX, transY,
				 				finalX,
				 				finalY, false);
	 }

	 @Override
	 protected void onDraw(Canvas canvas) {
		 // Fills the background with a dark grey at mAlpha opacity before the bitmap is drawn, and
		 // skips the bitmap once it has been recycled.
		 canvas.drawARGB(mAlpha, 22, 22, 22);
		 if(mBitmap != null&&!mBitmap.isRecycled())
		     canvas.drawBitmap(mBitmap, matrix, null);
	 }
    
    private void initData() {
         DisplayMetrics dm = new DisplayMetrics();
         ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
         screenW = dm.widthPixels;
         screenH = dm.heightPixels;
        
        bitmapW = mBitmap.getWidth();
        bitmapH = mBitmap.getHeight();
        // fitScreen is the smaller axis ratio. For example, 1080x1920 over 540x540 gives 2 and
        // about 3.56, so fit = 2, max = 6 and min = 1.
        mScaleX = screenW / bitmapW;
        mScaleY = screenH / bitmapH;
        if (mScaleX < mScaleY) {
       	 	fitScreen = mScaleX;
        } else {
       	 	fitScreen = mScaleY;
        }
        mScale = fitScreen;
        mScaled = fitScreen;
        maxScale = 3f*fitScreen;
        minScale = 0.5f*fitScreen;
        
        currentMatrix = new Matrix();
		matrix = new Matrix();
		// The picture first appears at the caller's scale and location, while mScaled already
		// holds fitScreen.
		matrix.postScale(mInitScale, mInitScale);
		matrix.postTranslate(initLocationX, initLocationY);
		
		mHandler = new UIHandler();

    }
	
	/**
	 * Swaps the bitmap and recomputes every derived size, the matrices and the handler.
	 */
	public void setPicture(Bitmap b,float locationX,float locationY,float scale) {
		mBitmap = b;
		initLocationX = locationX;
		initLocationY = locationY;
		mInitScale = scale;
		initData();
	}

	public void registGestrueViewObserver(GestrueViewObserver observer) {
		mObserver = observer;
	}

	/**
	 * Turns start and target values into per-millisecond steps over 300 ms. The rotation always
	 * heads from the current offset to 0, but MatrixAnimator applies rotation only when rotate is
	 * true.
	 */
	private void center(float scale_start,float scale_finish,
			float x_start,float y_start,
			float x_finish,float y_finish,
			boolean rotate) {
		long startTime = System.currentTimeMillis();
		float rotateStart = curRot-oldRot;
		float rotateFinish = 0;
		float scaleStep = (scale_finish-scale_start)/300f;
		float rotateStep = (rotateFinish-rotateStart)/300f;
		float transXStart = x_start;
		float transXStep = (x_finish-x_start)/300f;
		float transYStart = y_start;
		float transYStep = (y_finish-y_start)/300f;
		mHandler.post(new MatrixAnimator(PicWatchView.this,
				startTime,
				scaleStep,
				scale_start,
				rotateStep,
				transXStep,
				transXStart,
				transYStep,
				transYStart,
				rotate));
	}

	/**
	 * Notifies any observer, then animates back to the initial scale and location, with mAlpha as
	 * the alpha target.
	 */
	private void closePic(float scale_start,float x_start,float y_start) {
		if (mObserver != null) {
			mObserver.disImgNote();
		}
		zoomOut(scale_start, mInitScale, x_start, y_start, initLocationX, initLocationY, mAlpha, false);
	}

	public boolean finish() {
		float transX = getValues(matrix, Matrix.MTRANS_X);
		float transY = getValues(matrix, Matrix.MTRANS_Y);
		closePic(mScaled, transX, transY);

		return true;
	}

	public void zoomOut(float scale_start,float scale_finish,
			float x_start,float y_start,
			float x_finish,float y_finish,
			int alpha_finish,
			boolean rotate) {
		long startTime = System.currentTimeMillis();
		float scaleStart = scale_start;
		float scaleFinish = scale_finish;
		float transXStart = x_start;
		float transXFinish = x_finish;
		float transYStart = y_start;
		float transYFinish = y_finish;
		float scaleStep = (scaleFinish - scaleStart) / 300f;
		float transX = (transXFinish - transXStart) / 300f;
		float transY = (transYFinish - transYStart) / 300f;
		// Argument order differs from MatrixAnimator: each start comes before its step.
		mHandler.post(new ZoomOutAnimator(PicWatchView.this, startTime, scaleStep, scaleStart, transXStart, transX, transYStart, transY, rotate, alpha_finish));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!animationFinish) {
			return true;
		}
		// Masking removes the pointer-index bits, so secondary pointer events match POINTER_DOWN
		// and POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			onDownEvent(event);
			break;
		case MotionEvent.ACTION_UP:
			onUpEvent(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			onPointerDownEvent(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onPointerUpEvent(event);
			break;
		case MotionEvent.ACTION_CANCEL:
			onCancleEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			onMoveEvent(event);
			break;
		}
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(android.view.KeyEvent event) {
		// Back is consumed on key down and acted on at key up; other keys return false without
		// reaching the superclass.
		if (event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
			if (event.getAction() != KeyEvent.ACTION_UP) {
				return true;
			}
			if (Float.compare(fitScreen,
					mScaled) == 0) {
				float transX = getValues(matrix, Matrix.MTRANS_X);
				float transY = getValues(matrix, Matrix.MTRANS_Y);

				closePic(mScaled, transX, transY);
			} else {
				float transX = 0;
				float transY = 0;
				float finalX = 0;
				float finalY = 0;
				if (mScaleX < mScaleY) {
					transX = getValues(matrix, Matrix.MTRANS_X);
					transY = getValues(matrix, Matrix.MTRANS_Y);
					finalX = 0;
					finalY = (screenH-fitScreen*bitmapH)/2;
				} else {
					transX = getValues(matrix, Matrix.MTRANS_X);
					transY = getValues(matrix, Matrix.MTRANS_Y);
					finalX = (screenW-fitScreen*bitmapW)/2;
					finalY = 0;
				}
				
				center(mScaled, fitScreen, transX, transY,
					   finalX,
					   finalY, false);
				
				mScaled = fitScreen;
				mScale = mScaled;
			}
			return true;
		}
		return false;
	}

	/**
	 * Only forwards to the observer, if one is registered.
	 */
	public void dismiss() {
		if (mObserver != null) {
			mObserver.dismiss();
		}

	}
}
