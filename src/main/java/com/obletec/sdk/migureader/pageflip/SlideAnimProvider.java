/*
 * Animates a slide page turn: the page being turned moves sideways over the page beneath, with a
 * narrow gradient shadow on its trailing edge. doTouchEvent picks the direction once the finger
 * passes TOUCH_SLOP, loads both bitmaps through setBitmaps, and tracks whether the drag has turned
 * back far enough to cancel the turn (mIsDropFlip). On release, or when startAnim is called
 * without a touch, startAnimation hands the remaining distance to the Scroller. computeScroll then
 * copies each scroller position into mTouch until the scroll stops, and passes mIsDropFlip to
 * flipFinished. slidAnimDraw draws every frame from the single offset mTouch.x - mDownX.
 */
package com.obletec.sdk.migureader.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/*
* Slide 动画
*/
public class SlideAnimProvider extends AnimationProvider {
	
	private final int mSimpleBackShadowColors[] = new int[] {
		0x35333333, 0x01333333, 0x00333333
    };
	
	private GradientDrawable mSimpleBackShadowDrawableLR;
	
	/**
	* 左右翻页阴影线条的宽
	*/
	private int mShadowStrokeWidth;
	
	/**
	* 构造函数
	* @param context 上下文类对象
	* @param observer 翻页观察者
	*/
	SlideAnimProvider(Context context, PageAnimObserver observer) {
		super(context, observer);
		
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		
		mScroller = new Scroller(mContext, new DecelerateInterpolator(1.1f));
		mTouch.x = 0.01f;
		mTouch.y = 0.01f;
		
		mSimpleBackShadowDrawableLR = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mSimpleBackShadowColors);
		mSimpleBackShadowDrawableLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// Shadow width in pixels is 35 dp scaled by screen density, for example 105 px at density
		// 3.0.
		mShadowStrokeWidth = (int) (35 * mContext.getResources().getDisplayMetrics().density);
		MAX_DURATION = 500;
  	}
	
	/**
	 * 设置bitmap
	 * @param mCurPageBitmap 当前页面位图
	 * @param mNextPageBitmap 下一页或者前一页位图
	 */
	private void setBitmaps(Bitmap mCurPageBitmap, Bitmap mNextPageBitmap) {
		this.mCurPageBitmap = mCurPageBitmap;
	    this.mNextPageBitmap = mNextPageBitmap;
	}
	
	/**
	 * slide动画效果绘图函数
	 * @param canvas
	 */
	private void slidAnimDraw(Canvas canvas) {
		// The horizontal drag since the press is negative when the finger has moved left, and
		// every drawing position below comes from it.
		final int off = (int) (mTouch.x - mDownX);
		// In a forward turn the next page stays fixed while the current page slides left over it.
		// For PRE_PAGE, setBitmaps swaps the roles, so mCurPageBitmap holds the previous page and
		// mNextPageBitmap the current one.
		if (mPageIndex == PageBitmapManager.PageIndex.NEXT_PAGE) {
			// 绘制新页面
			if (mNextPageBitmap != null && !mNextPageBitmap.isRecycled()) {
				canvas.drawBitmap(mNextPageBitmap, 0.0f, 0.0f, mPaint);
			}
			if (off < 0) {
				if (mCurPageBitmap != null && !mCurPageBitmap.isRecycled()) {
					canvas.drawBitmap(mCurPageBitmap, off, 0.0f, mPaint);
				}
				// The shadow is drawn just right of the sliding page, and only while part of it is
				// on screen. At off = -mWidth - mShadowStrokeWidth, where a completed forward turn
				// ends, the shadow has fully left.
				if (off > -mWidth - mShadowStrokeWidth) {
					mSimpleBackShadowDrawableLR.setBounds(off + mWidth, 0, off + mWidth + mShadowStrokeWidth, mHeight);
					mSimpleBackShadowDrawableLR.draw(canvas);
				}
			} else {
				if (mCurPageBitmap != null && !mCurPageBitmap.isRecycled()) {
					canvas.drawBitmap(mCurPageBitmap, 0.0f, 0.0f, mPaint);
				}

				mSimpleBackShadowDrawableLR.setBounds(off, 0, off + mShadowStrokeWidth, mHeight);
			}
		} else {
			// In a backward turn the current page stays underneath and the previous page enters
			// from the left with its right edge at off. For example, width 1080 and off 300 draw
			// it from x = -780.
			if (mNextPageBitmap != null && !mNextPageBitmap.isRecycled()) {
				canvas.drawBitmap(mNextPageBitmap, 0.0f, 0.0f, mPaint);
			}
			if (off > -mShadowStrokeWidth) {
				if (mCurPageBitmap != null && !mCurPageBitmap.isRecycled()) {
					canvas.drawBitmap(mCurPageBitmap, off - mWidth, 0.0f, mPaint);
				}

				mSimpleBackShadowDrawableLR.setBounds(off, 0, off + mShadowStrokeWidth, mHeight);
				mSimpleBackShadowDrawableLR.draw(canvas);

			}
		}
	}
	
	/**
	 * 执行动画效果
	 * @param animationSpeed 动画时长
	 */
	private void startAnimation(int animationSpeed) {
		int dx, dy;
		dy = 0;
		// dx sets where off ends. A completed backward turn ends at mWidth, so the previous page
		// covers the screen. A completed forward turn ends at -mWidth - mShadowStrokeWidth, so the
		// page and its shadow are gone. A dropped turn heads to the other end.
		if (mPageIndex == PageBitmapManager.PageIndex.PRE_PAGE) {
			if (!mIsDropFlip) {
				dx = (int) (mDownX + mWidth - mTouch.x);
			} else {
				dx = (int) (-mWidth + mDownX - mTouch.x - mShadowStrokeWidth);
			}
		} else {
			if (mIsDropFlip) {
				dx = (int) (mDownX + mWidth - mTouch.x);
			} else {
				dx = (int) (-mWidth + mDownX - mTouch.x - mShadowStrokeWidth);
			}
		}
		// Duration is in proportion to the distance left. For example, mWidth 1080, dx -540 and
		// speed 500 give 250 ms.
		int duration = (int) (Math.abs(dx) * 1.0f * animationSpeed / mWidth);
		mScroller.startScroll((int) mTouch.x, (int) mTouch.y, dx, dy, duration);
		mIsScrolling = true;
	}
	
	@Override
	public void computeScroll() {
		if (mIsScrolling && mScroller != null) {
			if (mScroller.computeScrollOffset()) {
				float x = mScroller.getCurrX();
				float y = mScroller.getCurrY();
				mTouch.x = x;
				mTouch.y = y;
				refreshAttachedView();
				return;
			}
		}
		if (mIsScrolling) {
			flipFinished(mIsDropFlip);
		}
	}
	
	@Override
	public boolean doTouchEvent(MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			// 按下时中止正在进行的翻页动画
			abortFlipAnim();
			
			mTouch.x = event.getX();
			mTouch.y = event.getY();
			
			mDownX = x;
			mDownY = y;
			
			// 重置判断标志条件
			mIsTouchChecked = false;
			mCheckTouchable = true;
			
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Once the observer has refused a turn, the rest of the gesture is ignored until the
			// next ACTION_DOWN.
			if (!mCheckTouchable) {
				return false;
			}
			
			// 判断往后翻页还是往前翻页
			if (!mIsTouchChecked) {
				// Direction is chosen once per gesture. For example, a press at 500 followed by x
				// = 470 is a 30 px move to the left, which gives NEXT_PAGE if it reaches
				// TOUCH_SLOP.
				if (Math.abs(mDownX - x) < TOUCH_SLOP) { 
					return true;
				} else if (mDownX - x >= TOUCH_SLOP) {
					if (!canFlipPage(PageBitmapManager.PageIndex.NEXT_PAGE)) {
						mCheckTouchable = false;
						return false;
					}
					mPageIndex = PageBitmapManager.PageIndex.NEXT_PAGE;
					mIsTouchChecked = true;
					// 保留触屏位置以备计算恢复点
					mRecordX = x;
					mRecordY = y;
					
					Bitmap bttomBkratpBitmap = getBitmap(PageBitmapManager.PageIndex.CUR_PAGE);
					Bitmap nextPageBitmap = getBitmap(mPageIndex);
					setBitmaps(bttomBkratpBitmap, nextPageBitmap);
				} else if (mDownX - x <= -TOUCH_SLOP) {
					if (!canFlipPage(PageBitmapManager.PageIndex.PRE_PAGE)) {
						mCheckTouchable = false;
						return false;
					}
					mPageIndex = PageBitmapManager.PageIndex.PRE_PAGE;
					mIsTouchChecked = true;
					// 保留触屏位置以备计算恢复点
					mRecordX = x;
					mRecordY = y;
					
					Bitmap pageBitmap = getBitmap(mPageIndex);
					Bitmap bttomBkratpBitmap = getBitmap(PageBitmapManager.PageIndex.CUR_PAGE);
					setBitmaps(pageBitmap, bttomBkratpBitmap);
				}
			}
			// 根据放手的位置判断是否需要抖动翻页，因为抖动需要状态，所以写在每次移动事件里
			if (mPageIndex == PageBitmapManager.PageIndex.NEXT_PAGE) {
				// In a forward turn mRecordX keeps the leftmost x reached. Moving back right by
				// more than DROP_TOUCH_SLOP from that point marks the turn as dropped; for
				// example, a leftmost x of 300 with the finger now at 360 is a 60 px reversal.
				mRecordX = (x < mRecordX) ? x : mRecordX;
				mIsDropFlip = ((x - mRecordX) > DROP_TOUCH_SLOP);
			} else if (mPageIndex == PageBitmapManager.PageIndex.PRE_PAGE) {
				mRecordX = (x > mRecordX) ? x : mRecordX;
				mIsDropFlip = ((mRecordX - x) > DROP_TOUCH_SLOP);
			}
			
			mTouch.x = event.getX();
			mTouch.y = event.getY();
			refreshAttachedView();
			
		} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
			// 未判定为翻页时交给父类处理
			if (!mIsTouchChecked) {
				// A tap or short move never chose a direction, so the base class handles it.
				return super.doTouchEvent(event);
			}
			
			// 根据放手的位置判断是否需要抖动翻页
			if (mPageIndex == PageBitmapManager.PageIndex.NEXT_PAGE) {
				mRecordX = (x < mRecordX) ? x : mRecordX;
				mIsDropFlip = ((x - mRecordX) > DROP_TOUCH_SLOP);
			} else if (mPageIndex == PageBitmapManager.PageIndex.PRE_PAGE) {
				mRecordX = (x > mRecordX) ? x : mRecordX;
				mIsDropFlip = ((mRecordX - x) > DROP_TOUCH_SLOP);
			}
			
			startAnimation(MAX_DURATION);
			refreshAttachedView();
			
			// 松手时重置checked，checkable为true
			mIsTouchChecked = false;
			mCheckTouchable = true;
		}
		return true;
	}

	@Override
	public void drawInternal(Canvas canvas) {
		slidAnimDraw(canvas);
	}

	@Override
	public AnimationType getAnimationType() {
		return AnimationType.ANIM_SLIDE;
	}
	
	@Override
	protected void startAnim(PageBitmapManager.PageIndex pageIndex) {
		if (pageIndex == PageBitmapManager.PageIndex.CUR_PAGE) {
			return;
		}
		if (mObserver != null) {
			Boolean nextShadow = mObserver.canFlipPage(pageIndex);
			if (nextShadow == null || nextShadow == false) {
				return;
			}
		}
		mPageIndex = pageIndex;
		switch (pageIndex) {
			case PRE_PAGE: {
				// mDownX and mTouch.x start at the same value, so off starts at 0. The scroll end
				// still depends on mIsDropFlip as last set.
				mDownX = 0;
				mTouch.x = 0;
				final Bitmap pageBitmap = getBitmap(mPageIndex);
				final Bitmap bttomBkratpBitmap = getBitmap(PageBitmapManager.PageIndex.CUR_PAGE);
				setBitmaps(pageBitmap, bttomBkratpBitmap);
				startAnimation(MAX_DURATION);
				break;
			}
			case NEXT_PAGE: {
				mDownX = mWidth;
				mTouch.x = mWidth;
				final Bitmap bttomBkratpBitmap = getBitmap(PageBitmapManager.PageIndex.CUR_PAGE);
				final Bitmap nextPageBitmap = getBitmap(mPageIndex);
				setBitmaps(bttomBkratpBitmap, nextPageBitmap);
				startAnimation(MAX_DURATION);
				break;
			}
		}
		refreshAttachedView();
	}
};
