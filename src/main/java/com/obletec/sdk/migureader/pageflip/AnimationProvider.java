/*
 * Base for page-turn animations: it owns the shared flip state flags, the observer callbacks and a
 * cross-fade refresh animation, while subclasses supply startAnim and drawInternal. The host calls
 * draw on each frame, and draw either renders and advances the refresh cross-fade or calls
 * drawInternal followed by computeScroll. Touch input enters through doTouchEvent and code-started
 * flips through startPageFlip. Both paths end in flipFinished, which reports the page index to the
 * observer, clears the flip flags and resets mPageIndex to CUR_PAGE. Page bitmaps come from the
 * PageBitmapManager singleton.
 */
package com.obletec.sdk.migureader.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * 翻页动画基类
 * 
 *          1、AnimationProvider初始化时设置回调PageAnimObserver。
 * 
 *          2、AnimationProvider类:
 *          a、所有翻页动画基类，其核心方法：drawInternal;
 *          b、回调开始、结束翻页的提供者，包括：startPageFlip()、flipFinished()
 * 
 */
public abstract class AnimationProvider {
	/**
	 * mPageState holds one of these three values, and canFlipPage rewrites it on every call.
	 */
	protected static final int PAGE_STATE_START_REACHED = 1;
	protected static final int PAGE_STATE_END_REACHED = 2;
	protected static final int PAGE_STATE_NORMAL = 0;
	
	/**
	 * 翻页回调接口
	 * 
	 * checkFlip：判断当前坐标是否能触发翻页，True则触发翻页效果。 drawBackground：绘制翻页背景Canvas。
	 * canFlipPage：回调翻页状态，True则触发翻页动画。 flipFinished：翻页完成回调。
	 */
	public interface PageAnimObserver {
		boolean checkFlip(int x, int y);

		void drawBackground(Canvas canvas);

		Boolean canFlipPage(PageBitmapManager.PageIndex pageIndex);
		
		void flipFinished(PageBitmapManager.PageIndex pageIndex, Boolean isScroll);

		void stopAutoFlipping();

		void refreshAttachedView();
		
		void refreshPage(PageBitmapManager.PageIndex pageIndex, int motionEvent);
		
		void refreshPageEnd(PageBitmapManager.PageIndex pageIndex, int motionEvent);
	}
	protected int mRecordX, mRecordY;
	protected int mDownX, mDownY;
	protected boolean mIsScrolling = false;
	/**
	 * Set once a drag has passed TOUCH_SLOP and a flip is active. When mCheckTouchable is false,
	 * doTouchEvent rejects events instead.
	 */
	protected boolean mIsTouchChecked;
	protected boolean mCheckTouchable = true;
	/**
	 * 页码索引，标识当前处理是下一页或者上一页。
	 * 
	 * @see PageBitmapManager.PageIndex
	 */
	protected PageBitmapManager.PageIndex mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;

	/**
	 * 黑夜模式的颜色
	 */
	protected final int NIGHT_COLOR = 0xff1C1C1C;
	/**
	 * 背景颜色
	 */
	protected int mBackgroundColor = 0xffAAAAAA;
	/**
	 * 屏幕宽度
	 */
	protected int mWidth = 480;
	/**
	 * 屏幕高度
	 */
	protected int mHeight = 800;
	/**
	 * 画笔
	 */
	protected Paint mPaint;
	/**
	 * 上边距
	 */
	protected int mTopPadding = 0;
	/**
	 * 下边距
	 */
	protected int mBottomPadding = 0;
	/**
	 * 触发翻页动画的最小距离。
	 */
	protected int TOUCH_SLOP = 10;
	/**
	 * 翻页动画的最大时间。
	 */
	protected int MAX_DURATION = 600;
	/**
	 * 翻页动画控制
	 */
	protected Scroller mScroller;
	/**
	 * 当前页内容bitmap
	 */
	protected Bitmap mCurPageBitmap = null;
	/**
	 * 下一页内容bitmap
	 */
	protected Bitmap mNextPageBitmap = null;
	/**
	 * 触摸位置坐标
	 */
	protected PointF mTouch = new PointF();
	/**
	 * 需要通知的翻页观察者。
	 */
	protected PageAnimObserver mObserver;
	/**
	 * 松手后触发快速翻页的最小距离，单位：pixel。
	 */
	protected int DROP_TOUCH_SLOP = 0;
	/**
	 * 指示在滚动时是否快速翻页。
	 */
	protected boolean mIsDropFlip = false;
	/**
	 * 边界线宽度
	 */
	protected float mBorderWidth = 0;
	protected Context mContext;
	/**
	 * 页面状态，在检测是否能翻页时更新。
	 */
	protected int mPageState = PAGE_STATE_NORMAL;

	public AnimationProvider(Context context, PageAnimObserver observer) {
		this.mContext = context;
		this.mObserver = observer;
		final ViewConfiguration conf = ViewConfiguration.get(context);
		// Both thresholds scale with the platform touch slop. With a scaled slop of 8 px,
		// TOUCH_SLOP becomes 16 and DROP_TOUCH_SLOP becomes 32.
		TOUCH_SLOP = conf.getScaledTouchSlop() * 2;
		DROP_TOUCH_SLOP = conf.getScaledTouchSlop() * 4;
		// 刷新动画
		mRefreshScroller = new Scroller(mContext, new LinearInterpolator());
		mPaint = new Paint();
	}

	/**
	 * 刷新动画计算
	 */
	private void computeRefresh() {
		// If a refresh is flagged but there is no scroller, the refresh is ended at once so
		// isRefreshing does not stay set.
		if (!isRefreshing || mRefreshScroller == null) {
			if (isRefreshing) {
				flipFinished(mIsDropFlip);
			}
			return;
		}
		// The scroller carries the alpha from 255 down to 0. Each frame stores the current value
		// and requests another redraw, and once the scroller has finished, flipFinished ends the
		// refresh.
		if (mRefreshScroller.computeScrollOffset()) {
			mFrontAlpha = mRefreshScroller.getCurrX();
			refreshAttachedView();
		} else {
			flipFinished(mIsDropFlip);
		}
	}

	private void drawRefresh(Canvas canvas) {
		if (mCurPageBitmap == null || mNextPageBitmap == null) {
			return;
		}
		// draw current page
		mPaint.setAlpha(mFrontAlpha);
		// The current page is drawn at mFrontAlpha and the next page over it at 255 - mFrontAlpha.
		// At 255 only the current page shows, and as the value falls to 0 the next page fades in.
		canvas.drawBitmap(mCurPageBitmap, 0, 0, mPaint);
		// draw next page
		mPaint.setAlpha(255 - mFrontAlpha);
		canvas.drawBitmap(mNextPageBitmap, 0, 0, mPaint);
		// The paint is shared, so its alpha is reset to keep it from carrying into later drawing.
		mPaint.reset();
	}
	/**
	 * 终止当前翻页
	 */
	public void abortFlipAnim() {
		// Stops a running subclass scroller first, then finishes any touch flip, scroll or refresh
		// still in progress so the observer is told it ended.
		if (mScroller != null && !mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		if (isInPageFlipping()) {
			flipFinished(mIsDropFlip);
		}
	}

	public boolean canFlipPage(PageBitmapManager.PageIndex pageIndex) {
		if (mObserver != null) {
			Boolean result = mObserver.canFlipPage(pageIndex);
			// A null answer means the observer has no page in that direction. Reaching the end
			// also stops auto flipping, and in both directions the flip is refused.
			if (result == null) {
				if (pageIndex == PageBitmapManager.PageIndex.NEXT_PAGE) {
					mPageState = PAGE_STATE_END_REACHED;
					mObserver.stopAutoFlipping();
				} else {
					mPageState = PAGE_STATE_START_REACHED;
				}
				return false;
			} else {
				mPageState = PAGE_STATE_NORMAL;
				return result;
			}
		}
		// With no observer, every flip is allowed.
		mPageState = PAGE_STATE_NORMAL;
		return true;
	}



	/**
	 * 根据页码index分配匹配的本地bitmap。
	 * 
	 * @param pageIndex
	 *            页码，确定是上一页或者下一页。
	 */
	public Bitmap getBitmap(PageBitmapManager.PageIndex pageIndex) {
		// Goes through the PageBitmapManager singleton, which assigns a slot to this index if none
		// holds it yet.
		return PageBitmapManager.getInstance().getPageBitmap(pageIndex)
				.getBitmap();
	}

	public boolean isInPageFlipping() {
		// True while a drag flip is active, a scroll animation runs or the refresh cross-fade
		// runs.
		return mIsTouchChecked || mIsScrolling || isRefreshing;
	}

	/**
	 * 返回是否在刷新
	 */
	public boolean isRefreshing() {
		return isRefreshing;
	}

	/**
	 * 翻页结束回调。
	 */
	protected void flipFinished(Boolean isAutoFlipping) {
		mIsScrolling = false;
		mCheckTouchable = true;
		mIsTouchChecked = false;
		if (mObserver != null) {
			// isRefreshing is still set at this point, so a refresh ends with refreshPageEnd and
			// its motion event, while a flip ends with flipFinished. mPageIndex is reported here,
			// before it is reset to CUR_PAGE below.
			if (isRefreshing) {
				mObserver.refreshPageEnd(mPageIndex, mRefreshAction);
			} else {
				mObserver.flipFinished(mPageIndex, isAutoFlipping);
			}
		}
		mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
		mIsDropFlip = false;
		isRefreshing = false;
		refreshAttachedView();
	}

	public void forceTouchDone() {
		mIsTouchChecked = false;
		// Touch input stays rejected by doTouchEvent until flipFinished or a subclass sets
		// mCheckTouchable again.
		mCheckTouchable = false;
	}

	/**
	 * 获取当前动画类型。
	 */
	public abstract AnimationType getAnimationType();

	/**
	 * Empty hook that runs after drawInternal on every frame; subclasses that animate override it.
	 */
	public void computeScroll() {

	}

	/**
	 * 通知观察者刷新附着的视图
	 */
	void refreshAttachedView() {
		if (mObserver != null) {
			mObserver.refreshAttachedView();
		}
	}

	protected Scroller mRefreshScroller;
	/**
	 * Alpha of the current page during the refresh cross-fade, from 255 (fully visible) down to 0.
	 */
	private int mFrontAlpha = 1;
	private boolean isRefreshing = false;
	/**
	 * Motion event value passed to the observer's refreshPage and, when the refresh ends, to
	 * refreshPageEnd.
	 */
	private int mRefreshAction;

	/**
	 * 页面刷新
	 * 
	 * @param motionEvent
	 */
	public void refreshPage(int motionEvent) {
		mRefreshAction = motionEvent;
		// The refresh starts from a fully opaque current page and targets NEXT_PAGE.
		mFrontAlpha = 255;
		isRefreshing = true;
		mPageIndex = PageBitmapManager.PageIndex.NEXT_PAGE;
		mIsDropFlip = false;
		if (mObserver != null) {
			// The observer is called before both bitmaps are fetched from the manager.
			mObserver.refreshPage(mPageIndex, mRefreshAction);
		}
		mCurPageBitmap = getBitmap(PageBitmapManager.PageIndex.CUR_PAGE);
		mNextPageBitmap = getBitmap(PageBitmapManager.PageIndex.NEXT_PAGE);
		// Moves x from 255 by -255 over 900 ms with a linear interpolator, so the alpha falls at a
		// constant rate.
		mRefreshScroller.startScroll(mFrontAlpha, 0, -mFrontAlpha, 0, 900);
		refreshAttachedView();
	}

	public void setBackgroundColor(int color) {
		this.mBackgroundColor = color;
	}

	public void setBorderWidth(float width) {
		this.mBorderWidth = width;
	}

	/**
	 * 设置阅读控件的大小
	 * 
	 * @param w
	 *            ：屏幕宽度
	 * @param h
	 *            ：屏幕高度
	 */
	public void setScreen(int w, int h) {
		mWidth = w;
		mHeight = h;

	}

	public void setVerticalPadding(int top, int bottom) {
		mTopPadding = top;
		mBottomPadding = bottom;
	}

	/**
	 * 根据人为触发进行翻页
	 * 
	 * @param pageIndex
	 *            页码，记录是前向还是后向
	 */
	public void startPageFlip(PageBitmapManager.PageIndex pageIndex) {
		// Ignored while a scroll animation runs, and for CUR_PAGE, which names no direction.
		if (mIsScrolling) {
			return;
		}

		if (pageIndex == PageBitmapManager.PageIndex.CUR_PAGE) {
			return;
		}

		mPageIndex = pageIndex;
		mIsDropFlip = false;
		startAnim(pageIndex);
	}

	/**
	 * 触发翻页
	 * 
	 * @param pageIndex
	 *            页码
	 */
	protected abstract void startAnim(PageBitmapManager.PageIndex pageIndex);

	protected abstract void drawInternal(Canvas canvas);

	public boolean doTouchEvent(MotionEvent event) {
		// Rejected after a refused flip or after forceTouchDone.
		if (!mCheckTouchable) {
			Log.e("AnimationProvider", "doTouchEvent 1 : event=" + event);
			return false;
		}
		// 抬起时未激活翻页，交给观察者判断是否翻页
		if (event.getAction() == MotionEvent.ACTION_UP && !mIsTouchChecked) {
			// An UP that never activated a flip is treated as a tap, and the observer's checkFlip
			// decides from its position. With no observer, the event counts as handled.
			if (mObserver != null) {
				boolean ret = mObserver.checkFlip((int) event.getX(), (int) event.getY());
				Log.e("AnimationProvider", "doTouchEvent 2 : event=" + event + ", ret=" + ret);
				return ret;
			}
		}
		Log.e("AnimationProvider", "doTouchEvent 3 : event=" + event);
		return true;
	}

	public void clear() {
		// Drops the references to the context, observer, page bitmaps and paint.
		mContext = null;
		mObserver = null;
		mCurPageBitmap = null;
		mNextPageBitmap = null;
		mPaint = null;
	}

	public void draw(Canvas canvas) {
		// During a refresh, the cross-fade replaces the subclass drawing entirely.
		if (isRefreshing) {
			drawRefresh(canvas);
			computeRefresh();
		} else {
			drawInternal(canvas);
			computeScroll();
		}
	}
}
