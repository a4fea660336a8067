/*
 * Animates a page turn in which the current page and its neighbour move together, both offset by
 * mTouch.x - mDownX, with no shadow. doTouchEvent chooses the direction after TOUCH_SLOP, loads
 * the bitmaps and tracks mIsDropFlip. On release startAnimation starts the Scroller, and
 * computeScroll feeds its positions into mTouch until it stops, then calls flipFinished with
 * mIsDropFlip. startAnim drives the same animation without a touch. A new ACTION_DOWN first ends
 * any running scroll through autoJudgeAbortFlipAnim.
 */
package com.obletec.sdk.migureader.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.Scroller;

public class TranslateAnimProvider extends AnimationProvider {
	
	public TranslateAnimProvider(Context context, PageAnimObserver observer) {
  		super(context, observer);
  		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
  		mScroller = new Scroller(mContext);
  		MAX_DURATION = 800;
  		mTouch.x = 0.01f;
		mTouch.y = 0.01f;
  	}
	
	/**
	 * slide动画效果绘图函数
	 * @param canvas
	 */
	private void slidAnimDraw(Canvas canvas) {
		// This is the drag distance since the press, negative when the finger moved left; both
		// pages are placed from it.
		final int off = (int) (mTouch.x - mDownX);
		// In a forward turn the current page moves with off. The next page is placed one screen
		// width away on the side the current page is leaving, for example at mWidth + off = 780
		// when width is 1080 and off is -300.
		if (mPageIndex == PageBitmapManager.PageIndex.NEXT_PAGE) {
			// 绘制新页面
			if (off <= 0) {
				if (mNextPageBitmap != null && !mNextPageBitmap.isRecycled()) {
					canvas.drawBitmap(mNextPageBitmap, mWidth + off, 0.0f, mPaint);
				}
			} else {
				if (mNextPageBitmap != null && !mNextPageBitmap.isRecycled()) {
					canvas.drawBitmap(mNextPageBitmap, off - mWidth, 0.0f, mPaint);
				}
			}
			canvas.drawBitmap(mCurPageBitmap, off, 0.0f, mPaint);
		} else {
			if (mNextPageBitmap != null && !mNextPageBitmap.isRecycled()) {
				canvas.drawBitmap(mNextPageBitmap, off, 0.0f, mPaint);
			}
			if (off <= 0) {
				if (mCurPageBitmap != null && !mCurPageBitmap.isRecycled()) {
					canvas.drawBitmap(mCurPageBitmap, off + mWidth, 0.0f, mPaint);
				}
			} else {
				if (mCurPageBitmap != null && !mCurPageBitmap.isRecycled()) {
					canvas.drawBitmap(mCurPageBitmap, off - mWidth, 0.0f, mPaint);
				}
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
		// A dropped turn scrolls back to off = 0, leaving the current page in place. A completed
		// backward turn ends at off = mWidth and a forward one at off = -mWidth, so the neighbour
		// fills the screen.
		if (mPageIndex == PageBitmapManager.PageIndex.PRE_PAGE) {
			if (mIsDropFlip) {
				dx = (int) (mDownX - mTouch.x);
			} else {
				dx = (int) (mDownX + mWidth - mTouch.x);
			}
		} else {
			if (mIsDropFlip) {
				dx = (int) (mDownX - mTouch.x);
			} else {
				dx = (int) (-mWidth + mDownX - mTouch.x);
			}
		}
		// For example, MAX_DURATION 800, width 1000 and a remaining 250 px give 200 ms.
		int duration = (int) (Math.abs(dx) * 1.0f * animationSpeed / mWidth);
		mScroller.startScroll((int) mTouch.x, (int) mTouch.y, dx, dy, duration);
		mIsScrolling = true;
	}
	
	/**
	 * A running animation is cut short on a new touch. flipFinished is then called with
	 * mIsDropFlip, as when the scroller stops.
	 */
	protected void autoJudgeAbortFlipAnim() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
			flipFinished(mIsDropFlip);
		}
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, its position replaces the finger, so each frame draws exactly
		// as a drag would.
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
			autoJudgeAbortFlipAnim();
			
			mTouch.x = event.getX();
			mTouch.y = event.getY();
			
			mDownX = x;
			mDownY = y;

			// 重置判断标志条件
			mIsTouchChecked = false;
			mCheckTouchable = true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (!mCheckTouchable) {
				return false;
			}
			// 判断往后翻页还是往前翻页
			if (!mIsTouchChecked) {
				// A leftward move of at least TOUCH_SLOP picks the next page and a rightward one
				// the previous page. If the observer refuses, the rest of the gesture returns
				// false.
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

					Bitmap nextPageBitmap = getBitmap(PageBitmapManager.PageIndex.CUR_PAGE);
					Bitmap addPageBitmap = getBitmap(mPageIndex);
					setBitmaps(nextPageBitmap, addPageBitmap);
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
					Bitmap nextPageBitmap = getBitmap(PageBitmapManager.PageIndex.CUR_PAGE);
					setBitmaps(pageBitmap, nextPageBitmap);
				}
			}
			// 根据放手的位置判断是否需要抖动翻页，因为抖动需要状态，所以写在每次移动事件里
			if (mPageIndex == PageBitmapManager.PageIndex.NEXT_PAGE) {
				// mRecordX keeps the furthest point reached in the turn's direction. A move back
				// from it of more than DROP_TOUCH_SLOP marks the turn as dropped, so the release
				// animates back to the current page.
				mRecordX = (x < mRecordX) ? x : mRecordX;
				if (x - mRecordX > DROP_TOUCH_SLOP) {
					mIsDropFlip = true;
				} else {
					mIsDropFlip = false;
				}
			} else if (mPageIndex == PageBitmapManager.PageIndex.PRE_PAGE) {
				mRecordX = (x > mRecordX) ? x : mRecordX;
				if (mRecordX - x > DROP_TOUCH_SLOP) {
					mIsDropFlip = true;
				} else {
					mIsDropFlip = false;
				}
			}

			mTouch.x = event.getX();
			mTouch.y = event.getY();
			refreshAttachedView();
		} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
			// 未判定为翻页时交给父类处理
			if (!mIsTouchChecked) {
				// With no direction chosen, as after a tap, the base class handles the release.
				return super.doTouchEvent(event);
			}
			// 根据放手的位置判断是否需要抖动翻页
			if (mPageIndex == PageBitmapManager.PageIndex.NEXT_PAGE) {
				// The release point may itself be a new extreme, so the drop decision is made
				// again before animating.
				mRecordX = (x < mRecordX) ? x : mRecordX;
				if (x - mRecordX > DROP_TOUCH_SLOP) {
					mIsDropFlip = true;
				} else {
					mIsDropFlip = false;
				}
			} else if (mPageIndex == PageBitmapManager.PageIndex.PRE_PAGE) {
				mRecordX = (x > mRecordX) ? x : mRecordX;
				if (mRecordX - x > DROP_TOUCH_SLOP) {
					mIsDropFlip = true;
				} else {
					mIsDropFlip = false;
				}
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
		return AnimationType.ANIM_TRANSLAT;
	}
	
	public void setBitmaps(Bitmap mCurPageBitmap, Bitmap mNextPageBitmap) {
		this.mCurPageBitmap = mCurPageBitmap;
	    this.mNextPageBitmap = mNextPageBitmap;
	}
	
	@Override
	protected void startAnim(PageBitmapManager.PageIndex pageIndex) {
		// CUR_PAGE is not a direction, and a null or false answer from the observer ends the call
		// without animating.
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
				// With mDownX equal to mTouch.x, off starts at 0 and the scroll end depends on
				// mIsDropFlip as last set.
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
				Bitmap nextPageBitmap = getBitmap(PageBitmapManager.PageIndex.CUR_PAGE);
				Bitmap addPageBitmap = getBitmap(mPageIndex);
				setBitmaps(nextPageBitmap, addPageBitmap);
				startAnimation(MAX_DURATION);
				break;
			}
		}
		refreshAttachedView();
	}
}
