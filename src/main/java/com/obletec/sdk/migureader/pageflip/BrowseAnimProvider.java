/*
 * Drives a continuous vertical-scroll page mode. translatePage takes each drag delta and moves a
 * shared offset; when the offset crosses a page boundary, it reports the flip to the observer and
 * changes which page bitmaps sit above and below the moving boundary. slidAnimDraw paints the two
 * bitmaps from mScrollY, clipping text pages to the band between top and bottom padding, while
 * image pages move at full height. When a target page is not ready, the leftover drag is parked in
 * mDy and further drags are refused. A later draw adopts the page once its bitmap is no longer
 * marked obsolete.
 */
package com.obletec.sdk.migureader.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.Scroller;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.compose.PageInfo;

/**
 * 实现连续滚动的翻页模式.
 */
public class BrowseAnimProvider extends AnimationProvider {
    private final static String TAG = "BrowseAnimProvider";
    /**
     * Floats whose absolute value is at or below this count as zero when checking mDy for a
     * pending drag.
     */
    private static final float ZERO_COMPARE_VALUE = 0.001f;
    /**
     * Leftover drag distance that could not be applied because the target page bitmap was not
     * ready. While it is non-zero, translatePage refuses new drags, and slidAnimDraw moves it into
     * mScrollY once the page arrives. Negative points toward the next page, positive toward the
     * previous one.
     */
    private float mDy = 0;
    /**
     * Offset of the flip in progress: between minus the flip height and 0 while moving to the next
     * page, between 0 and the flip height while moving to the previous one, and 0 at rest.
     */
    private float mScrollY;
    /**
     * Page drawn above the boundary: the current page in a next-page flip, the previous page in a
     * previous-page flip; null while it is not available.
     */
    private PageBitmapManager.PageBitmap mUpperPageBitmap = null;
    /**
     * Page drawn below the boundary: the next page in a next-page flip, the current page in a
     * previous-page flip.
     */
    private PageBitmapManager.PageBitmap mUnderPageBitmap = null;

    public BrowseAnimProvider(Context context, PageAnimObserver observer) {
        super(context, observer);
        // The fill paint is shared by every bitmap draw in slidAnimDraw.
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mScroller = new Scroller(mContext);
    }

    @Override
    public void drawInternal(Canvas canvas) {
        // The picture depends only on the stored offsets and page pair, so redrawing at any moment
        // shows the current drag position.
        slidAnimDraw(canvas);
    }

    /**
     * Does nothing here; in this class pages move through translatePage.
     */
    @Override
    protected void startAnim(PageBitmapManager.PageIndex index) {
    }

    private boolean isWaitingData() {
        // True while a drag remainder is parked in mDy waiting for a page bitmap.
        return Math.abs(mDy) > ZERO_COMPARE_VALUE;
    }

    private void endFlipping(boolean isIndexChanged) {
        // Returns to rest on the current page. Passing two nulls to setPageBitmaps marks no page
        // obsolete. Callers pass true on paths that return false before translatePage's own
        // invalidate, and false on paths that reach it, so each path redraws once.
        mDy = mScrollY = 0;
        mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
        setPageBitmaps(null, null);
        if (isIndexChanged) {
            invalidate();
        }
    }

    @Override
    public void abortFlipAnim() {
        super.abortFlipAnim();
        // Also clears the direction block held in mPageState (1 or 2), so drags in both directions
        // are accepted again.
        mPageState = 0;
    }

    @Override
    protected void flipFinished(Boolean pageFlipSucess) {
        // 以下是对翻页失败的处理
        if ((mPageIndex == PageBitmapManager.PageIndex.PRE_PAGE && mUpperPageBitmap == null)
                || (mPageIndex == PageBitmapManager.PageIndex.NEXT_PAGE && mUnderPageBitmap == null)) {
            // A flip toward a page whose bitmap never became available is reported with null
            // instead of the given result; the parameter is a boxed Boolean so null can be passed
            // on.
            pageFlipSucess = null;
        }
        super.flipFinished(pageFlipSucess);
        // Whatever the outcome, the offset, the pending drag and both page references are cleared,
        // so the next drag starts from fresh lookups.
        mScrollY = mDy = 0;
        mUpperPageBitmap = mUnderPageBitmap = null;
    }

    /**
     * Called when a drag crosses a page boundary. It reports the index and flag to the observer,
     * then rearranges the two page references for the state after the crossing. mPageIndex itself
     * is left for the caller to change. Everything, including the swap, is skipped when there is
     * no observer.
     */
    protected void finishFlipping(boolean isIndexChanged) {
        mIsScrolling = false;
        if (mObserver != null) {
            mObserver.flipFinished(mPageIndex, isIndexChanged);
            // True is passed when the drag returns to the page it started from. The manager's
            // current page is then reused as the upper page after a next flip and as the under
            // page after a previous flip.
            if (isIndexChanged) {
                if (mPageIndex == PageBitmapManager.PageIndex.NEXT_PAGE) {
                    mUpperPageBitmap = getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE);
                    mUnderPageBitmap = null;
                } else if (mPageIndex == PageBitmapManager.PageIndex.PRE_PAGE) {
                    mUnderPageBitmap = getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE);
                    mUpperPageBitmap = null;
                }
            } else {
                // With false, the page that scrolled in stays on screen. In a next flip the under
                // page moves up to the upper slot; in a previous flip the upper page moves down to
                // the under slot.
                if (mPageIndex == PageBitmapManager.PageIndex.NEXT_PAGE) {
                    mUpperPageBitmap = mUnderPageBitmap;
                    mUnderPageBitmap = null;
                } else if (mPageIndex == PageBitmapManager.PageIndex.PRE_PAGE) {
                    mUnderPageBitmap = mUpperPageBitmap;
                    mUpperPageBitmap = null;
                }
            }
        }
    }

    private void setPageBitmaps(PageBitmapManager.PageBitmap upperPageBitmap,
            PageBitmapManager.PageBitmap underPageBitmap) {
        // When exactly one side is null, the manager's page for that side (previous for upper,
        // next for under) is marked obsolete. slidAnimDraw uses that flag to tell when fresh
        // content has arrived. Two nulls or two pages mark nothing.
        if (upperPageBitmap == null && underPageBitmap != null) {
            getPageBitmap(PageBitmapManager.PageIndex.PRE_PAGE).setObsolete(true);
            NLog.e(TAG, "setPageBitmaps -- set  mUpperPageBitmap: "
                    + getPageBitmap(PageBitmapManager.PageIndex.PRE_PAGE) + " obsolete");
        } else if (upperPageBitmap != null && underPageBitmap == null) {
            getPageBitmap(PageBitmapManager.PageIndex.NEXT_PAGE).setObsolete(true);
            NLog.e(TAG, "setPageBitmaps -- set  mUnderPageBitmap: "
                    + getPageBitmap(PageBitmapManager.PageIndex.NEXT_PAGE) + " obsolete");
        }
        mUpperPageBitmap = upperPageBitmap;
        mUnderPageBitmap = underPageBitmap;
    }

    private PageBitmapManager.PageBitmap getPageBitmap(PageBitmapManager.PageIndex index) {
        // Asks the singleton manager on every call, so each lookup sees its current assignment of
        // previous, current and next.
        return PageBitmapManager.getInstance().getPageBitmap(index);
    }

    @Override
    public AnimationType getAnimationType() {
        return AnimationType.ANIM_BROWSE;
    }

    private boolean isPageOfImage(PageBitmapManager.PageBitmap bitmap) {
        // A null bitmap counts as an image page, and so does any page without a border; both use
        // the full view height in layout math.
        return bitmap != null ? !bitmap.hasBorder() : true;
    }

    private int getPageContentHeight(PageBitmapManager.PageBitmap bitmap) {
        // Text pages scroll only the band between the paddings. Full height is also used while the
        // tag is still unset, so a page without layout info never shrinks the flip.
        if (isPageOfImage(bitmap)) {// 图片页为单独一页
            return mHeight;
        }
        PageInfo pageInfo = (PageInfo) bitmap.getTag();
        if (pageInfo == null) {// 有可能tag未初始化
            return mHeight;
        }
        return mHeight - mTopPadding - mBottomPadding;
    }

    private int getPageFlipHeight() {
        int upperPageContentHeight = getPageContentHeight(mUpperPageBitmap);
        int underPageContentHeight = getPageContentHeight(mUnderPageBitmap);

        // The flip distance is the larger content height of the two pages. With height 1920 and
        // paddings 100 and 80, two text pages give 1740; if either page is an image page or null,
        // it is 1920.
        return (upperPageContentHeight > underPageContentHeight ? upperPageContentHeight
                : underPageContentHeight);
    }

    private void invalidate() {
        // Asks the attached view to redraw.
        refreshAttachedView();
    }

    /**
     * 翻页具体实现，不保证Bitmap的有效性。
     */
    private void slidAnimDraw(Canvas canvas) {
        NLog.e(
                TAG,
                "slidAnimDraw -- mUpperPageBitmap:" + mUpperPageBitmap + ", mUnderPageBitmap:"
                        + mUnderPageBitmap + ", mScrollY: " + mScrollY + ", mDy: " + mDy
                        + ", mPageIndex: " + mPageIndex);
        // A missing upper page is accepted only while a previous-page remainder (mDy > 0) waits.
        // In every other case the frame returns before even the background is drawn.
        if (mUpperPageBitmap == null) {
            NLog.e(TAG, "\tslidAnimDraw -- null == mUpperPageBitmap");
            if (mPageIndex != PageBitmapManager.PageIndex.PRE_PAGE || mDy <= 0) {
                return;
            }
            PageBitmapManager.PageBitmap upperBitmap = getPageBitmap(PageBitmapManager.PageIndex.PRE_PAGE);
            // The bitmap was marked obsolete when the wait began, so a non-obsolete flag means its
            // data arrived. The parked drag then becomes the scroll offset and the page is
            // adopted. While it is still obsolete, drawing goes on without it.
            if (!upperBitmap.isObsolete()) {
                NLog.e(TAG, "\tslidAnimDraw -- after data arrived, tag of upper page is "
                        + upperBitmap.getTag());
                mScrollY = mDy;
                mDy = 0;
                mUpperPageBitmap = upperBitmap;
            }
        }
        if (mUnderPageBitmap == null) {
            // Same rule for the under page, which waits on a negative remainder toward the next
            // page.
            if (mPageIndex != PageBitmapManager.PageIndex.NEXT_PAGE || mDy >= 0) {
                return;
            }
            PageBitmapManager.PageBitmap underBitmap = getPageBitmap(PageBitmapManager.PageIndex.NEXT_PAGE);
            if (!underBitmap.isObsolete()) {
                NLog.e(TAG, "slidAnimDraw -- after data arrived, tag of under page is "
                        + underBitmap.getTag());
                mScrollY = mDy;
                mDy = 0;
                mUnderPageBitmap = underBitmap;
            }
        }
        int flipHeight = getPageFlipHeight();
        // bottomOffset is the height left below the content band. With height 1920, top 100 and
        // bottom 80, two text pages give flipHeight 1740 and bottomOffset 80, so content spans
        // rows 100 to 1840. With an image page, flipHeight is 1920 and bottomOffset becomes -100.
        int bottomOffset = mHeight - mTopPadding - flipHeight;

        if (mObserver != null) {
            // Painted before the pages, so uncovered areas, such as the blank top of an image page
            // or a skipped bitmap, show the background.
            mObserver.drawBackground(canvas);
        }

        // Next-page flip: the current page slides up by mScrollY, and the next page fills the gap
        // below it.
        if (mPageIndex == PageBitmapManager.PageIndex.NEXT_PAGE) {
            if (mUpperPageBitmap != null) {
                NLog.e(TAG, "\tslidAnimDraw -- PageIndex.NEXT_PAGE, mUpperPage: "
                        + mUpperPageBitmap.getTag());
                final Bitmap currentContent = mUpperPageBitmap.getBitmap();
                NLog.e(TAG, "\tslidAnimDraw -- PageIndex.NEXT_PAGE, mUpperPageBitmap: "
                        + mUpperPageBitmap);
                // A missing or recycled bitmap is skipped and leaves the background showing.
                if (currentContent != null && !currentContent.isRecycled()) {
                    NLog.e(TAG,
                            "\t\t\tslidAnimDraw -- mUpperPageBitmap != null && !mUpperPageBitmap.isRecycled()");
                    RectF rect = new RectF();
                    canvas.save();
                    // The clip is set after translating, so it is in bitmap coordinates. In the
                    // text example with mScrollY -300, bitmap rows 400 to 1840 show on screen from
                    // 100 to 1540. In the image case, rows 300 to 1920 show from 0 to 1620.
                    canvas.translate(0, mScrollY);

                    // 图片页(恒等于一页高，此时顶部空白区为背景)
                    if (isPageOfImage(mUpperPageBitmap) || isPageOfImage(mUnderPageBitmap)) {
                        rect.set(0, -mScrollY, mWidth, mHeight);
                    } else {
                        rect.set(0, mTopPadding - mScrollY, mWidth, mHeight - bottomOffset);
                    }
                    canvas.clipRect(rect);

                    canvas.drawBitmap(currentContent, 0, 0, mPaint);
                    canvas.restore();
                }
            }
            if (mUnderPageBitmap != null) {
                NLog.e(TAG, "\tslidAnimDraw -- PageIndex.NEXT_PAGE, mUnderPage: "
                        + mUnderPageBitmap.getTag());
                final Bitmap nextContent = mUnderPageBitmap.getBitmap();
                NLog.e(TAG, "\tslidAnimDraw -- PageIndex.NEXT_PAGE, mUnderPageBitmap: "
                        + mUnderPageBitmap);
                RectF rect = new RectF();
                if (nextContent != null && !nextContent.isRecycled()) {
                    NLog.e(TAG,
                            "\t\t\tslidAnimDraw -- mUnderPageBitmap != null && !mUnderPageBitmap.isRecycled()");
                    // 图片页(恒等于一页高，此时顶部空白区为背景)
                    if (!(isPageOfImage(mUpperPageBitmap) || isPageOfImage(mUnderPageBitmap))) {
                        // For two text pages, the incoming page's header (above the top padding)
                        // and footer (from 1840 down) are drawn without offset, so they stay still
                        // while only the body scrolls.
                        canvas.save();
                        rect.set(0, 0, mWidth, mTopPadding);
                        canvas.clipRect(rect);
                        canvas.drawBitmap(nextContent, 0, 0, mPaint);
                        canvas.restore();
                        canvas.save();
                        rect.set(0, mHeight - bottomOffset, mWidth, mHeight);
                        canvas.clipRect(rect);
                        canvas.drawBitmap(nextContent, 0, 0, mPaint);
                        canvas.restore();
                    }

                    canvas.save();
                    // Places the next page's top slice directly under the current page's last
                    // visible row. Text example, mScrollY -300: rows 100 to 400 are shifted by
                    // 1840 - 400 = 1440, to screen 1540 to 1840. Image example: rows 0 to 300 are
                    // shifted by 1620, to screen 1620 to 1920.
                    if (isPageOfImage(mUnderPageBitmap) || isPageOfImage(mUpperPageBitmap)) {
                        canvas.translate(0, mHeight - (-mScrollY));
                        rect.set(0, 0, mWidth, -mScrollY);
                    } else {
                        canvas.translate(0, mHeight - bottomOffset - (mTopPadding - mScrollY));
                        rect.set(0, mTopPadding, mWidth, mTopPadding - mScrollY);
                    }
                    canvas.clipRect(rect);
                    canvas.drawBitmap(nextContent, 0, 0, mPaint);
                    canvas.restore();
                }
            }
        } else {
            // Any index other than next: the previous page's bottom slice appears above, while the
            // under page slides down by mScrollY.
            if (mUpperPageBitmap != null) {
                NLog.e(TAG, "\tslidAnimDraw -- PageIndex.PRE_PAGE, mUpperPage: "
                        + mUpperPageBitmap.getTag());
                final Bitmap preContent = mUpperPageBitmap.getBitmap();
                NLog.e(TAG, "\tslidAnimDraw -- PageIndex.PRE_PAGE, mUpperPageBitmap: "
                        + mUpperPageBitmap);
                if (preContent != null && !preContent.isRecycled()) {
                    NLog.e(TAG,
                            "\t\t\tslidAnimDraw -- mUpperPageBitmap != null && !mUpperPageBitmap.isRecycled()");
                    RectF rect = new RectF();
                    // As in the next-page case, the incoming page supplies a fixed header and
                    // footer when both pages are text pages.
                    if (!(isPageOfImage(mUpperPageBitmap) || isPageOfImage(mUnderPageBitmap))) {
                        canvas.save();
                        rect.set(0, 0, mWidth, mTopPadding);
                        canvas.clipRect(rect);
                        canvas.drawBitmap(preContent, 0, 0, mPaint);
                        canvas.restore();
                        canvas.save();
                        rect.set(0, mHeight - bottomOffset, mWidth, mHeight);
                        canvas.clipRect(rect);
                        canvas.drawBitmap(preContent, 0, 0, mPaint);
                        canvas.restore();
                    }

                    canvas.save();
                    // Text example, mScrollY 300: rows 1540 to 1840, the last 300 content rows,
                    // are shifted by 100 + 300 - 1840 = -1440, to screen 100 to 400. Image
                    // example: rows 1620 to 1920 are shifted by -1620, to screen 0 to 300.
                    if (isPageOfImage(mUpperPageBitmap) || isPageOfImage(mUnderPageBitmap)) {
                        canvas.translate(0, mScrollY - mHeight);
                        rect.set(0, mHeight - mScrollY, mWidth, mHeight);
                    } else {
                        canvas.translate(0, mTopPadding + mScrollY - (mHeight - bottomOffset));
                        rect.set(0, mHeight - bottomOffset - mScrollY, mWidth, mHeight
                                - bottomOffset);
                    }
                    canvas.clipRect(rect);
                    canvas.drawBitmap(preContent, 0, 0, mPaint);
                    canvas.restore();
                }
            }
            if (mUnderPageBitmap != null) {
                NLog.e(TAG, "\tslidAnimDraw -- PageIndex.PRE_PAGE, mUnderPage: "
                        + mUnderPageBitmap.getTag());
                final Bitmap currentContent = mUnderPageBitmap.getBitmap();
                NLog.e(TAG, "\tslidAnimDraw -- PageIndex.PRE_PAGE, mUnderPageBitmap: "
                        + mUnderPageBitmap);
                if (currentContent != null && !currentContent.isRecycled()) {
                    NLog.e(TAG,
                            "\t\t\tslidAnimDraw -- mUnderPageBitmap != null && !mUnderPageBitmap.isRecycled()");
                    RectF rect = new RectF();
                    canvas.save();
                    // Text example, mScrollY 300: bitmap rows 100 to 1540 are kept and shown from
                    // 400 to 1840, so the page's last rows stay hidden until the flip completes.
                    canvas.translate(0, mScrollY);
                    if (isPageOfImage(mUpperPageBitmap) || isPageOfImage(mUnderPageBitmap)) {
                        rect.set(0, 0, mWidth, mHeight - mScrollY);
                    } else {
                        rect.set(0, mTopPadding, mWidth, mHeight - bottomOffset - mScrollY);
                    }
                    canvas.clipRect(rect);
                    canvas.drawBitmap(currentContent, 0, 0, mPaint);
                    canvas.restore();
                }
            }
        }
    }

    @Override
    public boolean isInPageFlipping() {
        // Any index other than current counts as flipping, including a flip whose remainder is
        // parked in mDy.
        return mPageIndex != PageBitmapManager.PageIndex.CUR_PAGE;
    }

    /**
     * 当翻页的拖动事件发生时，跟这处理拖动。
     * 
     * @param dY
     *            距上次高度的变化量。
     * @return 返回是否能继续进行翻页。
     */
    public boolean translatePage(float dY) {
        NLog.e(TAG, "\t\ttranslatePage move -- dY: " + dY + " , mDy: " + mDy + " , mScrollY: "
                + mScrollY + " , mPageIndex: " + mPageIndex);
        // While a remainder waits for page data, every drag is refused, so the offset cannot drift
        // before slidAnimDraw adopts the page.
        if (isWaitingData()) {
            NLog.e(TAG, "\t\ttranslatePage move -- isWaitingData mDy: " + mDy);
            return false;
        }
        // mPageState: 2 禁止向后滚动, 1 禁止向前滚动
        if ((mPageState == 2 && dY < 0)
                || (mPageState == 1 && dY > 0)) {
            return false;
        }
        // Negative delta: content moves up, toward the next page.
        if (dY < 0) {
            NLog.e(TAG, "\t\ttranslatePage move -- dY < 0");
            if (mPageIndex == PageBitmapManager.PageIndex.NEXT_PAGE) {
                int flipHeight = getPageFlipHeight();
                NLog.e(TAG, "\t\t\ttranslatePage move -- mPageIndex == PageIndex.NEXT_PAGE , pageFlipHeight: " + flipHeight);
                // Reaching -flipHeight means the next page has fully replaced the current one.
                // Example: mScrollY -950, dY -80, flipHeight 1000 gives -1030, which crosses the
                // boundary with 30 to spare.
                if (mScrollY + dY <= -flipHeight) {
                    NLog.e(TAG, "\t\t\t\ttranslatePage move -- mScrollY + dY <= -mContentHeight :" + mScrollY + " + " + dY + " <= " + -flipHeight);
                    NLog.e(TAG, "\t\t\t\ttranslatePage move --finishFlipping mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                    finishFlipping(false);
                    NLog.e(TAG, "\t\t\t\ttranslatePage move -- after finishFlipping mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                    // The overshoot (here -30) is carried into mDy, so a fast drag continues into
                    // the page after; an exact landing of 0 ends the flip at rest.
                    mDy = mScrollY + dY + flipHeight;
                    mScrollY = 0;
                    NLog.e(TAG, "\t\t\t\ttranslatePage move -- after finishFlipping mScrollY:" + mScrollY + ", mDy: " + mDy);
                    if (mDy < 0) {
                        NLog.e(TAG, "\t\t\t\t\ttranslatePage move -- mDy < 0 :" + mDy + " <= 0");
                        // If the following page cannot be flipped to, state 2 ends the flip.
                        // Otherwise the current page becomes the upper page and the next page is
                        // marked obsolete, leaving the remainder in mDy for slidAnimDraw to apply
                        // once that page is ready. Either way the drag is refused.
                        if (!canFlipPage(mPageIndex)) {
                            NLog.e(TAG, "\t\t\t\t\t\ttranslatePage move -- !canFlipPage");
                            if (mPageState == 2) {
                                endFlipping(true);
                            }
                            else{
                                NLog.e(TAG, "\t\t\t\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                                setPageBitmaps(getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE),
                                        null);
                                NLog.e(TAG, "\t\t\t\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                            }
                            return false;
                        }
                        // The page is available, so the remainder becomes the new offset against
                        // the fresh pair of current and next.
                        mScrollY = mDy;
                        mDy = 0;
                        NLog.e(TAG, "\t\t\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                        setPageBitmaps(getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE),
                                getPageBitmap(mPageIndex));
                        NLog.e(TAG, "\t\t\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                    } else {
                        endFlipping(false);
                    }
                } else {
                    // Still inside the page: the delta simply accumulates.
                    mScrollY += dY;
                }
            } else if (mPageIndex == PageBitmapManager.PageIndex.PRE_PAGE) {
                NLog.e(TAG, "\t\t\ttranslatePage move -- mPageIndex == PageIndex.PRE_PAGE");
                // Moving back up in a previous flip: reaching 0 puts the current page back in
                // place, so the flip is reported with true, and any excess carries on as a move
                // toward the next page.
                if (mScrollY + dY <= 0) {
                    NLog.e(TAG, "\t\t\t\ttranslatePage move -- mScrollY + dY <= 0 :" + mScrollY + " + " + dY + " <= 0");
                    NLog.e(TAG, "\t\t\t\ttranslatePage move --finishFlipping mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                    finishFlipping(true);
                    NLog.e(TAG, "\t\t\t\ttranslatePage move -- after finishFlipping mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                    // No height is added here, because the boundary is 0; for example 40 - 70
                    // leaves -30.
                    mDy = mScrollY + dY;
                    mScrollY = 0;
                    NLog.e(TAG, "\t\t\t\ttranslatePage move -- after finishFlipping mScrollY:" + mScrollY + ", mDy: " + mDy);
                    if (mDy < 0 && mPageState != 2) {
                        NLog.e(TAG, "\t\t\t\t\ttranslatePage move -- mDy < 0 :" + mDy + " < 0");
                        // The direction switches to next and then goes through the same
                        // availability check as the next-page overshoot.
                        mPageIndex = PageBitmapManager.PageIndex.NEXT_PAGE;
                        if (!canFlipPage(mPageIndex)) {
                            NLog.e(TAG, "\t\t\t\t\t\ttranslatePage move -- !canFlipPage");
                            if(mPageState == 2){
                                endFlipping(true);
                            }else{
                                NLog.e(TAG, "\t\t\t\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                                setPageBitmaps(getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE),
                                        null);
                                NLog.e(TAG, "\t\t\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                            }
                            return false;
                        }
                        mScrollY = mDy;
                        mDy = 0;
                        NLog.e(TAG, "\t\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                        setPageBitmaps(getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE),
                                getPageBitmap(mPageIndex));
                        NLog.e(TAG, "\t\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                    } else {
                        // An exact landing on 0, or a blocked direction, returns to rest on the
                        // current page.
                        endFlipping(false);
                    }
                } else {
                    mScrollY += dY;
                }
            } else {
                NLog.e(TAG, "\t\t\t\t\ttranslatePage move -- mPageIndex == PageIndex.CUR_PAGE");
                // From rest, a negative drag starts a next-page flip. The current page is
                // installed first with the next page marked obsolete, so slidAnimDraw can detect a
                // page that arrives later.
                mPageIndex = PageBitmapManager.PageIndex.NEXT_PAGE;
                NLog.e(TAG, "\t\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                setPageBitmaps(getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE), null);
                NLog.e(TAG, "\t\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                if (!canFlipPage(mPageIndex)) {
                    NLog.e(TAG, "\t\t\t\t\t\ttranslatePage move -- !canFlipPage");
                    if(mPageState == 2){
                        endFlipping(true);
                    }else{
                        // The whole delta is parked, and later drags are refused until the page
                        // arrives or the flip is reset.
                        mDy = dY;
                    }
                    return false;
                }
                // The page is ready: the delta becomes the first offset, and both pages are
                // installed.
                mScrollY = dY;
                NLog.e(TAG, "\t\t\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                setPageBitmaps(getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE),
                        getPageBitmap(mPageIndex));
                NLog.e(TAG, "\t\t\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
            }
        } else if (dY > 0) {
            NLog.e(TAG, "\t\ttranslatePage move -- dY > 0");
            // Positive delta mirrors the negative case: content moves down toward the previous
            // page, and state 1 is the blocking value.
            if (mPageIndex == PageBitmapManager.PageIndex.PRE_PAGE) {
                int flipHeight = getPageFlipHeight();
                NLog.e(TAG, "\t\t\ttranslatePage move -- mPageIndex == PageIndex.PRE_PAGE , pageFlipHeight: " + flipHeight);
                // Reaching +flipHeight means the previous page now fills the view; for example 950
                // + 80 against 1000 leaves 30 in mDy.
                if (mScrollY + dY >= flipHeight) {
                    NLog.e(TAG, "\t\t\t\ttranslatePage move -- mScrollY + dY >= mContentHeight :" + mScrollY + " + " + dY + " >= " + flipHeight);
                    NLog.e(TAG, "\t\t\t\ttranslatePage move --finishFlipping mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                    finishFlipping(false);
                    NLog.e(TAG, "\t\t\t\ttranslatePage move -- after finishFlipping mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                    mDy = mScrollY + dY - flipHeight;
                    mScrollY = 0;
                    NLog.e(TAG, "\t\t\t\ttranslatePage move -- after finishFlipping mScrollY:" + mScrollY + ", mDy: " + mDy);
                    if (mDy > 0) {
                        NLog.e(TAG, "\t\t\t\t\ttranslatePage move -- mDy > 0 :" + mDy + " > 0");
                        if (!canFlipPage(mPageIndex)) {
                            NLog.e(TAG, "\t\t\t\t\t\ttranslatePage move -- !canFlipPage");
                            if(mPageState == 1){
                                endFlipping(true);
                            }else{
                                NLog.e(TAG, "\t\t\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                                // Keeps the current page as the under page, marks the previous
                                // page obsolete, and leaves the remainder waiting for it.
                                setPageBitmaps(null, getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE));
                                NLog.e(TAG, "\t\t\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                            }
                            return false;
                        }
                        mScrollY = mDy;
                        mDy = 0;
                        NLog.e(TAG, "\t\t\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                        setPageBitmaps(getPageBitmap(mPageIndex),
                                getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE));
                        NLog.e(TAG, "\t\t\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                    } else {
                        endFlipping(false);
                    }
                } else {
                    mScrollY += dY;
                }
            } else if (mPageIndex == PageBitmapManager.PageIndex.NEXT_PAGE) {
                NLog.e(TAG, "\t\t\ttranslatePage move -- mPageIndex == PageIndex.NEXT_PAGE");
                // Moving back down in a next flip: reaching 0 restores the current page, and any
                // excess, such as -40 + 70 = 30, continues as a previous-page flip.
                if (mScrollY + dY >= 0) {
                    NLog.e(TAG, "\t\t\t\ttranslatePage move -- mScrollY + dY >= 0 :" + mScrollY + " + " + dY + " >= 0");
                    NLog.e(TAG, "\t\t\t\ttranslatePage move --finishFlipping mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                    finishFlipping(true);
                    NLog.e(TAG, "\t\t\t\ttranslatePage move -- after finishFlipping mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                    mDy = mScrollY + dY;
                    mScrollY = 0;
                    NLog.e(TAG, "\t\t\t\ttranslatePage move -- after finishFlipping mScrollY:" + mScrollY + ", mDy: " + mDy);
                    if (mDy > 0 && mPageState != 1) {
                        NLog.e(TAG, "\t\t\t\t\ttranslatePage move -- mDy > 0 :" + mDy + " > 0");
                        mPageIndex = PageBitmapManager.PageIndex.PRE_PAGE;
                        if (!canFlipPage(mPageIndex)) {
                            NLog.e(TAG, "\t\t\t\t\t\ttranslatePage move -- !canFlipPage");
                            if(mPageState == 1){
                                endFlipping(true);
                            }else{
                                NLog.e(TAG, "\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                                setPageBitmaps(null, getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE));
                                NLog.e(TAG, "\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                            }
                            return false;
                        }
                        mScrollY = mDy;
                        mDy = 0;
                        NLog.e(TAG, "\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                        setPageBitmaps(getPageBitmap(mPageIndex),
                                getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE));
                        NLog.e(TAG, "\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                    } else {
                        endFlipping(false);
                    }
                } else {
                    mScrollY += dY;
                }
            } else {
                NLog.e(TAG, "\t\t\ttranslatePage move -- mPageIndex == PageIndex.CUR_PAGE");
                // From rest, a positive drag starts a previous-page flip. The current page is
                // installed as the under page, and the previous page is marked obsolete before
                // availability is checked.
                mPageIndex = PageBitmapManager.PageIndex.PRE_PAGE;
                NLog.e(TAG, "\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                setPageBitmaps(null, getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE));
                NLog.e(TAG, "\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                if (!canFlipPage(mPageIndex)) {
                    NLog.e(TAG, "\t\t\t\ttranslatePage move -- !canFlipPage");
                    if(mPageState == 1){
                        endFlipping(true);
                    }else{
                        mDy = dY;
                    }
                    return false;
                }
                mScrollY = dY;
                NLog.e(TAG, "\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                setPageBitmaps(getPageBitmap(mPageIndex), getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE));
                NLog.e(TAG, "\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
            }
        } else {
            NLog.e(TAG, "\t\ttranslatePage move -- dY == 0");
            // A zero delta changes nothing and needs no redraw.
            return true;
        }
        NLog.e(TAG, "\ttranslatePage move -- invalidate()");
        // Every accepted move ends with a redraw. Refused moves return false before this point,
        // and only those ending with endFlipping(true) redraw by themselves.
        invalidate();
        return true;
    }
}
