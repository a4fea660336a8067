/*
 * A page-reading View that hands drawing, touch and flip animation to an AnimationProvider chosen
 * by AnimationType. wrapAnimationProvider builds that provider and gives it mAnimObserver, which
 * sends the provider's callbacks on to the host's PageFlipObserver and maps a tap to the next or
 * previous page using the trigger rectangles. onDraw draws the provider's animation while a flip
 * runs, and otherwise the current page bitmap from the PageBitmapManager singleton. Auto flip
 * swaps in a BrowseAnimProvider and posts a Runnable every AUTO_FLIP_INTERVAL ms that moves the
 * page by mAutoFlipStep; stopAutoFlip rebuilds the chosen type's provider.
 */
package com.obletec.sdk.migureader.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.obletec.sdk.migureader.page.PageContentManager;
import com.obletec.sdk.migureader.pageflip.AnimationProvider.PageAnimObserver;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager.PageBitmap;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager.PageIndex;

public class PageFlipWidget extends View
{
    /**
     * The constructor applies this type through initView, so a provider exists as soon as the
     * constructor returns.
     */
    protected AnimationType mAnimationType = AnimationType.ANIM_SIMULATE;

    protected AnimationProvider mAnimProvider;

    /**
     * When true, onTouchEvent skips the provider and falls back to plain View touch handling.
     */
    private boolean mDisableFlip = false;

    /**
     * Kept here so each new provider built by wrapAnimationProvider gets the current size; these
     * defaults last until setScreen is called.
     */
    protected int mWidth = 480;
    protected int mHeight = 800;

    private Context mContext;

    private PageFlipObserver mObserver;

    private int mTopPadding;
    private int mBottomPadding;

    private float mBorderWidth = 0.0f;

    /**
     * Pixels moved per auto-flip tick: negative while auto flipping, zero once stopped, and kept
     * as is while paused, which is how isAutoFlipping and resumeAutoFlip tell the states apart.
     */
    private float mAutoFlipStep = 0.0f;

    /**
     * In single-hand mode, a tap anywhere outside mUnHandledArea flips forward.
     */
    private boolean mSingleHandFlipMode = false;

    /**
     * Shared by every provider this widget builds, so provider events always reach the current
     * mObserver.
     */
    private PageAnimObserver mAnimObserver = new PageAnimObserver()
    {
        @Override
        public void drawBackground(Canvas canvas)
        {
            PageContentManager.getInstance().drawBackground(canvas);
        }

        @Override
        public Boolean canFlipPage(PageIndex flipTo)
        {
            // With no observer set, the flip is refused.
            if (null != mObserver)
            {
                return mObserver.flipPage(flipTo, mAnimationType);
            }

            return false;
        }

        @Override
        public boolean checkFlip(int x, int y)
        {
            // The order matters: the unhandled area is checked first, then the forward zones, then
            // the left zone; a tap in no zone returns true without starting a flip.
            if (mUnHandledArea.contains(x, y))
            {
                return false;
            }

            if (mSingleHandFlipMode || mRightRect.contains(x, y) || mBottomMiddleRect.contains(x, y))
            {
                startPageFlip(PageIndex.NEXT_PAGE);
                return true;
            }

            if (mLeftRect.contains(x, y))
            {
                startPageFlip(PageIndex.PRE_PAGE);
                return true;
            }

            return true;
        }

        @Override
        public void flipFinished(PageIndex flipTo, Boolean canFlip)
        {
            if (null != mObserver)
            {
                mObserver.flipFinished(flipTo, canFlip, mAnimationType);
            }
        }

        @Override
        public void refreshPage(PageIndex flipTo, int pageNo)
        {
            if (null != mObserver)
            {
                mObserver.refreshPage(flipTo, pageNo);
            }
        }

        @Override
        public void refreshAttachedView()
        {
            postInvalidate();
        }

        @Override
        public void refreshPageEnd(PageIndex pageIndex, int pageNo)
        {
            if (null != mObserver)
            {
                mObserver.refreshPageEnd(pageIndex, pageNo);
            }
        }

        @Override
        public void stopAutoFlipping()
        {
            if (null != mObserver)
            {
                mObserver.stopAutoFlip();
            }
        }
    };

    /**
     * Tick length in milliseconds; the step formulas also use it, so changing it keeps the scroll
     * speed in pixels per second.
     */
    private static int AUTO_FLIP_INTERVAL = 20;

    private int mBackColor = 0xFFAAAAAA;

    /**
     * These start empty, so contains() is false until setTriggerRect runs, and before then only
     * single-hand mode can start a flip.
     */
    private Rect mLeftRect = new Rect(0, 0, 0, 0);
    private Rect mRightRect = new Rect(0, 0, 0, 0);
    private Rect mTopMiddleRect = new Rect(0, 0, 0, 0);
    private Rect mBottomMiddleRect = new Rect(0, 0, 0, 0);
    private Rect mUnHandledArea = new Rect(0, 0, 0, 0);

    /**
     * It reposts itself before translating so ticks continue until removeCallbacks; once the
     * provider is no longer a BrowseAnimProvider, it stops reposting on its own.
     */
    private Runnable mAutoFlipRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (null != mAnimProvider && mAnimProvider instanceof BrowseAnimProvider)
            {
                postDelayed(this, AUTO_FLIP_INTERVAL);
                ((BrowseAnimProvider)mAnimProvider).translatePage(mAutoFlipStep);
            }
        }
    };

    public PageFlipWidget(Context context)
    {
        super(context);

        mContext = context;

        initView();
    }

    private void initView()
    {
        setAnimationType(mAnimationType);
    }
    //动画执行使用硬件加速
    private void setHardwareAcceleration(AnimationType type)
    {
        //6.0以下系统中仿真翻页不使用硬件加速
        boolean isAccelerated = Build.VERSION.SDK_INT < Build.VERSION_CODES.M && type == AnimationType.ANIM_SIMULATE
                ? false : true;

        // Software layers are used only for the simulate animation below API 23. Comparing with
        // getLayerType avoids calling setLayerType when the layer type is already right.
        if (isAccelerated)
        {
            int layerType = View.LAYER_TYPE_HARDWARE;
            if (layerType != getLayerType())
            {
                setLayerType(layerType, null);
            }
        }
        else
        {
            int layerType = View.LAYER_TYPE_SOFTWARE;
            if (layerType != getLayerType())
            {
                setLayerType(layerType, null);
            }
        }
    }

    public void abortFlipAnim()
    {
        if (null != mAnimProvider)
        {
            mAnimProvider.abortFlipAnim();
        }
    }

    public void clear()
    {
        // The callbacks must be removed before the field is nulled, because removeCallbacks needs
        // the same Runnable instance that was posted.
        removeCallbacks(mAutoFlipRunnable);
        mAutoFlipRunnable = null;

        mLeftRect = null;
        mRightRect = null;
        mTopMiddleRect = null;
        mBottomMiddleRect = null;
        mUnHandledArea = null;

        if (null != mAnimProvider)
        {
            mAnimProvider.clear();
            mAnimProvider = null;
        }

        mContext = null;

        mObserver = null;
    }

    public void disableFlip(boolean disable)
    {
        mDisableFlip = disable;
    }

    /**
     * Draws CUR_PAGE at the origin, and draws nothing if the manager is empty or the bitmap is
     * null or recycled; only the browse provider gets the background drawn beneath it.
     */
    public void drawStatic(Canvas canvas)
    {
        if (!PageBitmapManager.getInstance().isEmpty())
        {
            PageBitmap bitmap = PageBitmapManager.getInstance().getPageBitmap(PageIndex.CUR_PAGE);

            if (null == bitmap)
            {
                return;
            }

            Bitmap bm = bitmap.getBitmap();
            if (null != bm && !bm.isRecycled())
            {
                if (mAnimProvider instanceof BrowseAnimProvider)
                {
                    mAnimObserver.drawBackground(canvas);
                }
                canvas.drawBitmap(bm, 0, 0, null);
            }
        }
    }

    public void forceTouchDone()
    {
        if (null != mAnimProvider)
        {
            mAnimProvider.forceTouchDone();
        }
    }

    public boolean isAutoFlipping()
    {
        // A negative step means auto flip is running or paused; zero means it is stopped.
        return mAutoFlipStep < 0.0f ? true : false;
    }

    public boolean isRefreshing()
    {
        if (null != mAnimProvider)
        {
            return mAnimProvider.isRefreshing();
        }

        return false;
    }

    public boolean isTurnedFinished()
    {
        if (null == mAnimProvider)
        {
            return true;
        }
        else
        {
            // Browse mode scrolls continuously and has no discrete turn, so it always counts as
            // finished.
            if (mAnimProvider instanceof BrowseAnimProvider)
            {
                return true;
            }
            else
            {
                return !mAnimProvider.isInPageFlipping();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        Log.e("PageFlipWidget", "onDraw 0");
        // This relies on a provider being present.
        if (mAnimProvider.isInPageFlipping())
        {
            Log.e("PageFlipWidget", "onDraw 1");
            mAnimProvider.draw(canvas);
        }
        else
        {
            drawStatic(canvas);
            Log.e("PageFlipWidget", "onDraw 2");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        boolean ret = false;
        Log.e("PageFlipWidget", "onTouchEvent 0 : e=" + e + ", ret=" + ret);
        if (null != mAnimProvider && !mDisableFlip)
        {
            // The provider's result is returned directly, so it alone decides whether the gesture
            // is consumed.
            ret = mAnimProvider.doTouchEvent(e);
            Log.e("PageFlipWidget", "onTouchEvent 2 : e=" + e + ", ret=" + ret);
            return ret;
        }

        ret = super.onTouchEvent(e);

        Log.e("PageFlipWidget", "onTouchEvent 1 : e=" + e + ", ret=" + ret);

        return ret;
    }

    public void pauseAutoFlip()
    {
        removeCallbacks(mAutoFlipRunnable);
    }

    public void refreshPage(int pageNo)
    {
        if (null != mAnimProvider)
        {
            mAnimProvider.refreshPage(pageNo);
        }
    }

    public void reset()
    {

    }

    public void resumeAutoFlip()
    {
        // Only a paused auto flip is resumed, since stopAutoFlip resets the step to zero.
        if (isAutoFlipping())
        {
            // startAutoFlip recomputes the step, so the current step is restored afterwards to keep
            // any speed set by setAutoFlipSpeed.
            float step = mAutoFlipStep;
            startAutoFlip();
            mAutoFlipStep = step;
        }
    }

    public void setAnimationType(AnimationType type)
    {
        // The provider is rebuilt only when none exists or the type differs. Pages are refreshed
        // only when switching into or out of browse mode, and never on the first call from
        // initView, where there is no previous provider.
        if (null == mAnimProvider || (null != mAnimProvider && mAnimProvider.getAnimationType() != type))
        {
            boolean updateAllPage = false;
            if (null != mAnimProvider)
            {
                AnimationType aniType = mAnimProvider.getAnimationType();
                updateAllPage = aniType == AnimationType.ANIM_BROWSE || type == AnimationType.ANIM_BROWSE;
            }
            
            mAnimationType = type;
            wrapAnimationProvider(mAnimationType);

            if (updateAllPage)
            {
                updateAllPage();
            }
        }
    }

    public void setAutoFlipSpeed(int speed)
    {
        // Only adjusts a running auto flip. For speed below 105, the content height scrolls in
        // (105 − speed) seconds: with height 800, no padding and speed 5, the step is 800 × 20 /
        // 100000 = 0.16 px per 20 ms tick.
        if (mAutoFlipStep < 0.0f && speed > 0)
        {
            mAutoFlipStep = -(mHeight - mTopPadding - mBottomPadding) * AUTO_FLIP_INTERVAL / (((105 - speed) * 1000.0f));
        }
    }

    public void setBackPageColor(int color)
    {
        // Stored so providers built later get the same color.
        mBackColor = color;
        if (null != mAnimProvider)
        {
            mAnimProvider.setBackgroundColor(mBackColor);
        }
    }
    
    public void setBorderWidth(float width)
    {
        mBorderWidth = width;
        if (null != mAnimProvider)
        {
            mAnimProvider.setBorderWidth(mBorderWidth);
        }
    }

    public void setFlipFooterEnable(boolean enable)
    {

    }

    public void setPageFlipObserver(PageFlipObserver observer)
    {
        mObserver = observer;
    }

    /**
     * Stored so a provider built later gets the same size.
     */
    public void setScreen(int width, int height)
    {
        mWidth = width;
        mHeight = height;

        if (null != mAnimProvider)
        {
            mAnimProvider.setScreen(mWidth, mHeight);
        }
    }

    public void setSingleHandFlipMode(boolean enable)
    {
        mSingleHandFlipMode = enable;
    }

    /**
     * The unhandled area is the middle band above the bottom row: from topLeft's right to
     * bottomRight's left, and from y = 0 to bottomRight's top. The left and right zones each span
     * their two corner rects vertically.
     */
    public void setTriggerRect(Rect topLeft, Rect bottomLeft, Rect topRight, Rect bottomRight)
    {
        mUnHandledArea.set(topLeft.right, 0, bottomRight.left, bottomRight.top);
        mLeftRect.set(topLeft.left, topLeft.top, bottomLeft.right, bottomLeft.bottom);
        mRightRect.set(topRight.left, topRight.top, bottomRight.right, bottomRight.bottom);
        mTopMiddleRect.set(topLeft.right, topLeft.top, topRight.left, topRight.bottom);
        mBottomMiddleRect.set(bottomLeft.right, bottomLeft.top, bottomRight.left, bottomRight.bottom);
    }

    public void setVerticalPadding(int top, int bottom)
    {
        mTopPadding = top;
        mBottomPadding = bottom;
        // The padding also feeds the auto-flip step, which is computed at the next startAutoFlip
        // or setAutoFlipSpeed.
        mAnimProvider.setVerticalPadding(mTopPadding, mBottomPadding);
    }

    public boolean shiftBrowseToSlide()
    {
        // mAnimationType stays ANIM_BROWSE here, which lets shiftSlideToBrowse switch back later.
        if (mAnimationType == AnimationType.ANIM_BROWSE && !(mAnimProvider instanceof SlideAnimProvider))
        {
            wrapAnimationProvider(AnimationType.ANIM_SLIDE);
            updateAllPage();
            return true;
        }

        return false;
    }

    public boolean shiftSlideToBrowse()
    {
        if (mAnimationType == AnimationType.ANIM_BROWSE && !(mAnimProvider instanceof BrowseAnimProvider))
        {
            wrapAnimationProvider(AnimationType.ANIM_BROWSE);
            updateAllPage();
            return true;
        }

        return false;
    }

    public boolean startAutoFlip()
    {
        boolean firstStart = false;

        // Returns true only when this call replaced a non-browse provider.
        if (!(mAnimProvider instanceof BrowseAnimProvider))
        {
            wrapAnimationProvider(AnimationType.ANIM_BROWSE);
            updateAllPage();
            firstStart = true;
        }

        // The default pace scrolls the content height in 35 seconds: with height 800 and no
        // padding, that is 800 × 20 / 35000 ≈ 0.457 px per tick.
        mAutoFlipStep = -(mHeight - mTopPadding - mBottomPadding) * AUTO_FLIP_INTERVAL / (35 * 1000.0f);

        // Removing first keeps repeated starts from stacking two tick chains.
        removeCallbacks(mAutoFlipRunnable);
        postDelayed(mAutoFlipRunnable, AUTO_FLIP_INTERVAL);

        return firstStart;
    }

    public void startPageFlip(PageIndex pageIndex)
    {
        Log.e("PFW", "startPageFlip()", new Exception().fillInStackTrace());
        if (null != mAnimProvider)
        {
            // Any running animation is aborted first so the new one starts from rest.
            mAnimProvider.abortFlipAnim();
            mAnimProvider.startAnim(pageIndex);
        }

    }

    public boolean stopAutoFlip()
    {
        if (null != mAnimProvider)
        {
            // A non-browse provider means auto flip is not active, so nothing is stopped.
            boolean stopped = mAnimProvider instanceof BrowseAnimProvider;
            if (stopped)
            {
                removeCallbacks(mAutoFlipRunnable);
                mAutoFlipStep = 0.0f;

                // If the user's chosen type is browse, the provider is kept, only the ticks stop,
                // and the method returns false.
                if (mAnimationType != AnimationType.ANIM_BROWSE)
                {
                    mAnimProvider.flipFinished(false);
                    wrapAnimationProvider(mAnimationType);
                    updateAllPage();
                    return true;
                }
            }
        }

        return false;
    }

    public void translatePage(int offset)
    {
        // Offsets only apply to the browse provider and are ignored otherwise.
        if (!(mAnimProvider instanceof BrowseAnimProvider))
        {
            return;
        }

        ((BrowseAnimProvider)mAnimProvider).translatePage(offset);
    }

    protected void updateAllPage()
    {

    }

    public void wrapAnimationProvider(AnimationType type)
    {
        // The old provider is cleared before the new one is built, so only one provider exists at
        // a time.
        if (null != mAnimProvider)
        {
            mAnimProvider.clear();
            mAnimProvider = null;
        }

        // The layer type is set before the new provider exists, so it draws with the right
        // acceleration from its first frame.
        setHardwareAcceleration(type);

        switch (type)
        {
            case ANIM_NONE:
                mAnimProvider = new NoneAnimProvider(mContext, mAnimObserver);
                break;
            case ANIM_SIMULATE:
                mAnimProvider = new SimulateAnimProvider(mContext, mAnimObserver);
                break;
            case ANIM_TRANSLAT:
                mAnimProvider = new TranslateAnimProvider(mContext, mAnimObserver);
                break;
            case ANIM_SLIDE:
                mAnimProvider = new SlideAnimProvider(mContext, mAnimObserver);
                break;
            case ANIM_BROWSE:
                mAnimProvider = new BrowseAnimProvider(mContext, mAnimObserver);
                break;
            default:
                // Any other type falls back to the simulate animation.
                mAnimProvider = new SimulateAnimProvider(mContext, mAnimObserver);
                break;
        }

        // Stored settings are pushed to the new provider so that color, size, padding and border
        // survive every swap.
        mAnimProvider.setBackgroundColor(mBackColor);
        mAnimProvider.setScreen(mWidth, mHeight);
        mAnimProvider.setVerticalPadding(mTopPadding, mBottomPadding);
        mAnimProvider.setBorderWidth(mBorderWidth);
    }

    /**
     * Implemented by the host to approve flips, learn their outcome, refresh page content and be
     * told when auto flip should stop.
     */
    public interface PageFlipObserver
    {
        void stopAutoFlip();

        Boolean flipPage(PageIndex flipTo, AnimationType animType);

        void flipFinished(PageIndex flipTo, Boolean canFlip, AnimationType animType);

        void refreshPage(PageIndex pageIndex, int pageNo);

        void refreshPageEnd(PageIndex pageIndex, int pageNo);
    }
}
