/*
 * Page turning with no animation: a flip only changes which bitmap is drawn and then finishes at
 * once. Programmatic flips (startAnim) and drags (doTouchEvent) both load the page pair from
 * PageBitmapManager and then call flipFinished. flipFinished resets mPageIndex to CUR_PAGE, so
 * later frames draw mCurPageBitmap. During a leftward drag, the next page is drawn as soon as the
 * drag passes TOUCH_SLOP.
 */
package com.obletec.sdk.migureader.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

public class NoneAnimProvider extends AnimationProvider {

	public NoneAnimProvider(Context context, PageAnimObserver observer) {
		super(context, observer);
		mTouch.x = 0.01f;
		mTouch.y = 0.01f;
	}

	private void noneAnimDraw(Canvas canvas) {
		// NEXT_PAGE draws the next bitmap. Every other index draws mCurPageBitmap, including
		// PRE_PAGE, whose setBitmaps call puts the previous page there.
		if (mPageIndex == PageBitmapManager.PageIndex.NEXT_PAGE) { // 下一页
			canvas.drawBitmap(mNextPageBitmap, 0, 0, mPaint);

		} else {
			canvas.drawBitmap(mCurPageBitmap, 0, 0, mPaint);
		}

	}

	@Override
	public AnimationType getAnimationType() {
		return AnimationType.ANIM_NONE;
	}

	public void setBitmaps(Bitmap cur, Bitmap next) {
		mCurPageBitmap = cur;
		mNextPageBitmap = next;
	}

	/**
	 * 触发点击翻页
	 * 
	 * @param pageIndex
	 *            页码
	 */
	@Override
	protected void startAnim(PageBitmapManager.PageIndex pageIndex) {
		if (pageIndex == PageBitmapManager.PageIndex.CUR_PAGE) {
			return;
		}

		if (mObserver != null) {
			// Asks the observer directly rather than through canFlipPage, so mPageState is not
			// updated and a null answer does not stop auto flipping.
			Boolean ret = mObserver.canFlipPage(pageIndex);
			if (ret == null || !ret) {
				return;
			}
		}

		mPageIndex = pageIndex;
		switch (pageIndex) {
		case NEXT_PAGE:
			mDownX = mWidth;
			mTouch.x = mWidth;
			// For NEXT, the current page becomes the front bitmap and the next page the back;
			// flipFinished then reports NEXT_PAGE and resets the index.
			setBitmaps(getBitmap(PageBitmapManager.PageIndex.CUR_PAGE),
					getBitmap(mPageIndex));
			flipFinished(false);
			refreshAttachedView();
			break;

		case PRE_PAGE:
			mDownX = 0;
			mTouch.x = 0;
			setBitmaps(getBitmap(mPageIndex),
					getBitmap(PageBitmapManager.PageIndex.CUR_PAGE));
			flipFinished(false);
			refreshAttachedView();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean doTouchEvent(MotionEvent evt) {
		int x = (int) evt.getX();
		int y = (int) evt.getY();

		if (evt.getAction() == MotionEvent.ACTION_DOWN) {

			// A new touch ends any flip still running before the down point is recorded.
			abortFlipAnim(); // 终止翻页（因为短时间内可能多次触屏中断翻页）

			mTouch.x = evt.getX();
			mTouch.y = evt.getY();

			// 记录手指按下的x/y
			mDownX = x;
			mDownY = y;
			mIsTouchChecked = false;
			mCheckTouchable = true;
		} else if (evt.getAction() == MotionEvent.ACTION_MOVE) {
			if (!mCheckTouchable) {
				return false;
			}
			boolean flip = false;
			if (!mIsTouchChecked) {
				// Example with TOUCH_SLOP 16 and mDownX 300: x 290 is still within the tap range,
				// x 284 or less flips to the next page, and x 316 or more flips to the previous
				// page.
				if (Math.abs(mDownX - x) < TOUCH_SLOP) { // 避免点击时即激活翻页
					return true;
				}
				if (mDownX - x >= TOUCH_SLOP) {
					// 如果已经处于本页面的终点，需要通知外面的Controller去读取下一页，
					// 如果当前没有内容，可以调用stopAutoFlipping停止自动翻页
					if (!canFlipPage(PageBitmapManager.PageIndex.NEXT_PAGE)) {
						// A refused flip locks out the rest of this gesture; only the next
						// ACTION_DOWN sets mCheckTouchable again.
						mCheckTouchable = false;
						return false;
					}
					flip = true;
					mPageIndex = PageBitmapManager.PageIndex.NEXT_PAGE;

				} else if (mDownX - x <= -TOUCH_SLOP) {

					if (!canFlipPage(PageBitmapManager.PageIndex.PRE_PAGE)) {
						mCheckTouchable = false;
						return false;
					}

					flip = true;
					mPageIndex = PageBitmapManager.PageIndex.PRE_PAGE;
				}

				mIsTouchChecked = flip; // 是否可以激活翻页
				if (flip) {

					// 切换bitmap
					if (mPageIndex == PageBitmapManager.PageIndex.PRE_PAGE) {
						setBitmaps(getBitmap(mPageIndex),
								getBitmap(PageBitmapManager.PageIndex.CUR_PAGE));

					} else {
						setBitmaps(getBitmap(PageBitmapManager.PageIndex.CUR_PAGE),
								getBitmap(mPageIndex));
					}
				}
			}

			// 记录移动后的x/y坐标
			mTouch.x = evt.getX();
			mTouch.y = evt.getY();
			// 通知刷新视图
			refreshAttachedView();
		} else if (evt.getAction() == MotionEvent.ACTION_UP
				|| evt.getAction() == MotionEvent.ACTION_CANCEL) {

			// An active drag flip completes immediately on release or cancel. Otherwise the base
			// class handles the event, and an UP there may count as a tap.
			if (mIsTouchChecked) {
				flipFinished(false);
				refreshAttachedView();
				this.mIsTouchChecked = false;
				mCheckTouchable = true;
			} else {
				return super.doTouchEvent(evt);
			}
		}
		return true;
	}

	@Override
	public void drawInternal(Canvas canvas) {
		noneAnimDraw(canvas);
	}
}
