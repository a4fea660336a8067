/*
 * Shows one reader page: a PageContentView draws and animates the page, and a PageScrollView above
 * it is made visible only in scroll mode or while auto flip runs. init must run before most other
 * methods. It takes the LayoutView, reads typography and padding from preferences, fills in
 * defaults for values stored as -1, and gives the same top and bottom margins to the layout view
 * and to the page content view's header and footer. The setters later change one setting at a time
 * and apply the page geometry again. Scroll callbacks pause, resume or stop auto flip as the
 * registered observer decides, and clear drops the panel, content view, observer and activity.
 */
package com.obletec.sdk.migureader.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.BitmapUtil;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ScreenUtil;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.page.PageContentManager;
import com.obletec.sdk.migureader.page.PageContentView;
import com.obletec.sdk.migureader.page.PageDrawListener;
import com.obletec.sdk.migureader.page.PageScrollView;
import com.obletec.sdk.migureader.pageflip.AnimationType;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.utils.SafeInsetUtil;
import com.neusoft.html.LayoutView;
import com.neusoft.html.elements.support.font.FontFactory;

/**
 * <p>
 * Description: 自定义ContentDisplayView类
 * </p>
 */
public class ContentDisplayView extends RelativeLayout{

    /**
     * Log标签
     */
    private final String TAG = "ContentDisplayView";

    /**
     * 宿主Activity。
     */
    private Activity mActivity = null;

    /**
     * 行间距。
     */
    private float mLineSpacing;

    /**
     * 段间距。
     */
    private float mParagraphSpace;

    /**
     * 上边距。
     */
    private float mVerticalPadding;

    /**
     * 左右边距。
     */
    private float mHorizontalPadding;

    /**
     * 字体大小。
     */
    private int mFontSize;

    /**
     * 阅读面板。
     */
    private LayoutView mReadPanel;

    /**
     * 皮肤。
     */
    public int mTheme;

    /**
     * 翻页模式。
     * 取值
     * 0 直接
     * 1 仿真
     * 2 滑屏
     * 3 平移
     * 4 滚动
     */
    public int mFlippingMode;

    /**
     * 页面屏幕高 度
     */
    private int mPageLayoutHeight;

    /**
     * 页面屏幕宽 度
     */
    private int mPageLayoutWidth;

    /**
     * 页面内容layout。
     */
    public PageContentView mPageContentView;

    /**
     * 页面滚动布局
     */
    private PageScrollView mPageScrollView;

    /**
     * 页面信息
     */
    private PageInfo mPageInfo;

    /**
     * 观察者。
     */
    private ContentDisplayViewObserver mObserver;

    /**
     * ContentDisplayView观察者接口
     */
    public interface ContentDisplayViewObserver{

        /**
         * 是否是图书的首或者尾
         *
         * @return
         */
        public boolean isBookStartOrEndReached();

        /**
         * 是否显示自动翻页的设置界面
         * @return
         */
        public boolean isAutoFlipSettingViewShown();

        /**
         * 导流接口。
         * @param contentId 内容ID
         * @param contentName 书籍名称
         * @param author 作者
         * @param coverUrl 封面
         * @param shelfcover 二级封面
         * @param abs 简介
         * @param isExists 是否存在标识
         * @param type 类型
         */
        public void addBookToShelf(final String contentId,final String contentName,final String author,
                final String coverUrl,final String shelfcover,final String abs,
                final String isExists,int type);

    }

    /**
     * 构造函数。
     */
    public ContentDisplayView(final Activity activity, DisplayMetrics dm){
        super(activity);
        this.mActivity = activity;

        // The content view is added before the scroll view, so the scroll view is drawn on top of
        // it and gets touches first when visible.
        mPageContentView = new PageContentView(mActivity, dm);
        this.addView(mPageContentView);

        mPageScrollView = new PageScrollView(mActivity);
        mPageScrollView.setPageScrollListener(new PageScrollView.PageScrollListener() {
            @Override
            public void onScrollStarted() {
                // Any user scroll pauses auto flip so the page does not turn under the finger.
                mPageContentView.pauseAutoFlip();
            }

            @Override
            public void onScrollStopped() {
                // With no observer registered, a finished scroll neither resumes nor stops auto
                // flip, so it stays paused.
                if (mObserver != null) {
                    if (mObserver.isBookStartOrEndReached()) {
                        // At the book's start or end the running flip animation is aborted and
                        // auto flip is stopped, which also hides the scroll view; otherwise auto
                        // flip resumes unless the auto flip settings view is open.
                        mPageContentView.abortFlipAnim();
                        stopAutoFlip();
                    } else if(!mObserver.isAutoFlipSettingViewShown()){
                        mPageContentView.resumeAutoFlip();
                    }
                }
            }

            @Override
            public void onScrolledBy(int distance) {
                // The scrolled distance is passed on unchanged, and the content view shifts the
                // page by it.
                mPageContentView.translatePage(distance);
            }
        });

        this.addView(mPageScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Bottom margin is the top margin minus 42, but never below 50; for example a top of 120 gives
     * 78, while a top of 80 gives 38, which is raised to 50. Callers pass the padding without the
     * safe inset, so a notch does not enlarge the bottom margin.
     */
    private float calculateVerticalBottom(float paddingTop) {
        // 底部留白设置一个下限
        final int MIN_BOTTOM_MARGIN = 50;
        final int BOTTOM_DIFF_WITH_TOP_VALUE = 42;
        float paddingBottom = paddingTop - BOTTOM_DIFF_WITH_TOP_VALUE;
        if (paddingBottom < MIN_BOTTOM_MARGIN) {
            paddingBottom = MIN_BOTTOM_MARGIN;
        }
        return paddingBottom;
    }

    /**
     * addBookToShelf。
     */
    public void addBookToShelf(final String contentId,final String contentName,final String author,
            final String coverUrl,final String shelfcover,final String abs,
            final String isExists,int type) {
    	// A null content id is reported to statistics as "1", but the observer still receives the
    	// original null; the call is forwarded only if an observer is registered.
    	UemStatistics.onUserClickAuthorWordsShelf(mActivity, contentName, 
    			contentId == null ? "1" : contentId);
        if (null != mObserver) {
            mObserver.addBookToShelf(contentId, contentName, author, coverUrl, shelfcover, abs, isExists, type);
        }
    }

    /**
     * 获取当前页内容文字个数。
     *
     * @return 文字内容长度
     */
    public int getCurrentPageWordSize() {
        // This and the following panel getters read mReadPanel directly, so they rely on init
        // having run and clear not having run yet.
        return mReadPanel.getCurPageWordCount();
    }

    /**
     * 反回阅读面板对象。
     *
     * @return 阅读面板对象
     */
    public LayoutView getLayoutLibrary() {
        return mReadPanel;
    }

    /**
     * 获取阅读面板的文字画笔。
     *
     * @return 文字画笔
     */
    public Paint getTextPaint() {
        return mReadPanel.getPaint();
    }

    /**
     * 获取阅读面板宽度。
     *
     * @return 阅读面板宽度
     */
    public float getViewScreenWidth() {
        return mReadPanel.getDrawWidth();
    }

    /**
     * 获取书籍内容显示区域的高度。
     *
     * @return 书籍显示区域高度
     */
    public float getViewScreenHeight() {
        return mReadPanel.getDrawHeight();
    }

    /**
     * 释放阅读面板对象。
     */
    public void clear() {
        // Releases the panel first, then the content view, then drops the observer and activity,
        // and finally detaches all child views and the background.
        mPageInfo = null;

        if (null != mReadPanel) {
            mReadPanel.clear();
            mReadPanel = null;
        }

        if (mPageContentView != null) {
            mPageContentView.clear();
            mPageContentView = null;
        }

        mObserver = null;
        mActivity = null;
        removeAllViews();
        this.setBackgroundDrawable(null);
    }

    /**
     * 绘制当前页位图。
     * @param pageBitmap 页面位图
     * @param isSrcRecycled 原始位图是否回收
     */
    public void drawCurPageBitmap(PageBitmapManager.PageBitmap pageBitmap, boolean isSrcRecycled) {
        if (mPageContentView != null) {
            mPageContentView.drawCurPageBitmap(pageBitmap, isSrcRecycled);
        }
    }

    /**
     * <p>Title: drawPageBitmap</p>
     * <p>Description: 绘制页面位图 </p>
     * @param recycle
     * @param mListPageInfo
     * @return void
     */
    public void drawPageBitmap(PageBitmapManager.PageBitmap recycle,
            PageInfo mListPageInfo, boolean isSrcRecycled) {
        // Nothing is drawn when the page info is null or the content view is already released.
        if (mPageContentView != null && mListPageInfo != null) {
            mPageContentView.drawPageBitmap(recycle, mListPageInfo, isSrcRecycled);
        }
    }

    /**
     * 获取阅读面板的字体大小。
     *
     * @return 字体大小
     */
    public int getFontSize() {
        // The panel's text size is cast to int, which truncates any fraction, for example 19.6
        // becomes 19.
        return (int) mReadPanel.getTextSize();
    }

    /**
     * 初始化阅读面板。
     * 设置当前文字大小
     * 设置当前的行间距
     * 设置当前的段间距
     * 设置当前上下边界距离
     * 设置当前左右边界距离
     * 设置当前皮肤
     * 设置当前翻页模式
     *
     * @param readPanel 阅读面板
     * @param pageLayoutWidth 显示区域的宽度
     * @param pageLayoutHeight 显示区域的高度
     */
    public void init(LayoutView readPanel, int pageLayoutWidth, int pageLayoutHeight) {
        this.mReadPanel = readPanel;
        // Panel defaults are set before the stored preferences are applied below, so they only
        // matter where the later setters do not override them.
        this.mReadPanel.setDefaultTextSize(19.0F);
        this.mReadPanel.setDefaultLineHeight(1.25F);
        this.mReadPanel.setDefaultParagraphMargin(0.25F);

        mFontSize = MgReadSdkPreference.getFontSize();
        mLineSpacing = MgReadSdkPreference.getLineSpace();
        mParagraphSpace = MgReadSdkPreference.getParagraphSpace();
        mVerticalPadding = MgReadSdkPreference.getVerticalSpace();
        mHorizontalPadding = MgReadSdkPreference.getHorizontalSpace();

        // -1 表示未设置，使用默认值
        if (mLineSpacing == -1.0F) {
            mLineSpacing = 1.34F;
        } else {
            if (mParagraphSpace == -1.0F) {
                if (mLineSpacing == 1.0F) {
                    mLineSpacing = 1.14F;
                } else if (mLineSpacing == 1.5F) {
                    mLineSpacing = 1.54F;
                } else {
                    mLineSpacing = 1.34F;
                }
            }
        }

        if (mParagraphSpace == -1.0F) {
            if (mLineSpacing == 1.14F) {
                mParagraphSpace = 0.2F;
            } else if (mLineSpacing == 1.54F) {
                mParagraphSpace = 0.6F;
            } else {
                mParagraphSpace = 0.4F;
            }
        }

        if (mVerticalPadding == -1.0F) {
            // getDimension returns pixels, so the default paddings are already scaled for screen
            // density, like the stored padding values they replace.
            mVerticalPadding = mActivity.getResources().
                    getDimension(R.dimen.dp_46);
        }
        if (mHorizontalPadding == -1.0F) {
            mHorizontalPadding = mActivity.getResources().
                    getDimension(R.dimen.dp_25);
        }
        // The header and footer use the top padding plus the safe top inset, with the padding
        // truncated to int before the inset is added. The bottom comes from
        // calculateVerticalBottom on the padding alone.
        mPageContentView.resetFooterAndHeader(mReadPanel, pageLayoutWidth, pageLayoutHeight,
                (int) mVerticalPadding+SafeInsetUtil.getSafeInsetTop(mActivity), (int)calculateVerticalBottom(mVerticalPadding));

        mTheme = MgReadSdkPreference.getBookReaderTheme();
        mFlippingMode = MgReadSdkPreference.getFlippingMode();

        // The font is set on the panel and also globally through FontFactory.
        setDefaultFont("normal");
        mReadPanel.setFontSize(mFontSize);
        setLineSpace(mLineSpacing);
        mReadPanel.setParagraphSpace(mParagraphSpace);
        // Arguments are width, height, left, top, right and bottom; left and right share the
        // horizontal padding, and the top again includes the safe inset.
        mReadPanel.setLayoutScale(pageLayoutWidth, pageLayoutHeight,
                mHorizontalPadding, mVerticalPadding + SafeInsetUtil.getSafeInsetTop(mActivity), mHorizontalPadding,
                calculateVerticalBottom(mVerticalPadding));

        // The stored size is reused by setHorizontalPadding and setVerticalPadding, which apply
        // the layout scale again without taking a size.
        this.mPageLayoutWidth = pageLayoutWidth;
        this.mPageLayoutHeight = pageLayoutHeight;
    }

    public void invalidatePage() {
        if (this.mPageContentView != null) {
            mPageContentView.invalidate();
        }
    }

    public void pause() {
        if (mPageContentView != null) {
            mPageContentView.pause();
        }
    }

    /**
     * 刷新页面大小
     * @param layoutWidth
     * @param layoutHeight
     * @return void
     */
    public void refreshScreenSize(int layoutWidth, int layoutHeight) {
        // The new size is recorded even when the content view is gone, so a later padding change
        // uses it. The panel is rescaled before the header and footer are reset.
        this.mPageLayoutWidth = layoutWidth;
        this.mPageLayoutHeight = layoutHeight;
        if (mPageContentView != null) {
            if (mReadPanel != null) {
                mReadPanel.setLayoutScale(layoutWidth, layoutHeight,
                        mHorizontalPadding, mVerticalPadding + SafeInsetUtil.getSafeInsetTop(mActivity), mHorizontalPadding,
                        calculateVerticalBottom(mVerticalPadding));
            }
            mPageContentView.resetFooterAndHeader(mReadPanel, layoutWidth, layoutHeight,
                    (int) mVerticalPadding+SafeInsetUtil.getSafeInsetTop(mActivity),
                    (int) calculateVerticalBottom(mVerticalPadding));
        }
    }

    /**
     * 注册观察者。
     *
     * @param observer 观察者。
     */
    public void registerContentDisplayViewObserver(
            ContentDisplayViewObserver observer) {
        // Only one observer is kept; registering again replaces the previous one.
        mObserver = observer;
    }

    public void resume() {
        if (mPageContentView != null) {
            mPageContentView.resume();
        }
    }

    /**
     * 设置背景皮肤。
     * @param theme 皮肤编号
     */
    public void setBackGround(int theme) {
        NLog.i(TAG, "setBackGround()");

        mTheme = theme;
        try {
            // The theme index is checked only against the text color table, and the other color
            // tables are read with the same index. Any exception, for example from a shorter
            // table, is caught and only printed, which can leave the theme partly applied.
            if (mTheme < ThemeSettingValues.mTextColors.length) {
                int themeBackColor = ThemeSettingValues.mBackColors[mTheme];
                int themeTextColor = ThemeSettingValues.mTextColors[mTheme];
                int themeOtherTextColor = ThemeSettingValues.mOtherTextCntColor[mTheme];
                mReadPanel.setTextColor(themeTextColor);
                mReadPanel.setExtraTitleColor(ThemeSettingValues.mExtraTitleColors[mTheme]);
                mPageContentView.setBackPageColor(themeBackColor);
                // The old background is freed before a new background bitmap is loaded for the new
                // theme.
                mPageContentView.freeBackground();

                Bitmap themeBack = null;
                int themeBackNoFrameResId = 0;
                // 仅皮肤2、3使用背景图片
                if (mTheme == 2 || mTheme == 3) {
                    themeBackNoFrameResId = ThemeSettingValues.mBackNoFrameResIds[mTheme];
                }
                if (themeBackNoFrameResId != 0) {
                    // Screens narrower than 480 pixels pass 2 instead of 1 as the compression
                    // argument when the image is loaded.
                    if (ScreenUtil.getInstance().getScreenWidth() < 480) {
                        themeBack = BitmapUtil.getImgWithResAfterCompress(getContext(),
                                themeBackNoFrameResId, 2, true, true);
                    } else {
                        themeBack = BitmapUtil.getImgWithResAfterCompress(getContext(),
                                themeBackNoFrameResId, 1, true, true);
                    }
                }

                // Page style is applied only when the theme also has a headline color; otherwise
                // the text colors are updated but setPageStyle is skipped.
                if (this.mTheme < ThemeSettingValues.mHeadLineColors.length) {
                    int headLineColor = ThemeSettingValues.mHeadLineColors[mTheme];
                    mPageContentView.setPageStyle(mTheme, themeBack, themeBackColor, themeOtherTextColor,headLineColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置默认字体
     * @param font
     */
    public void setDefaultFont(String font) {
        if (null != mReadPanel) {
            mReadPanel.setDefaultFont(font);
        }
        // FontFactory is updated even when no panel is attached yet.
        FontFactory.setDefaultFont(font);
    }

    /**
     * 设置字体大小。
     *
     * @param fontSize 字体大小
     */
    public void setFontSize(int fontSize) {
        mFontSize = fontSize;
        mReadPanel.setFontSize(fontSize);
        // 保存字号
        MgReadSdkPreference.setFontSize(mFontSize);
        MgReadSdkPreference.save();
    }

    /**
     * setHorizontalPadding。
     * @param horizontalPadding 水平边距
     */
    public boolean setHorizontalPadding(float horizontalPadding) {
        // Returns false and skips the layout work when the value is unchanged; true means the page
        // geometry was applied again.
        if (mHorizontalPadding == horizontalPadding) {
            return false;
        }
        mHorizontalPadding = horizontalPadding;
        // 设置上下左右边距
        mReadPanel.setLayoutScale(mPageLayoutWidth, mPageLayoutHeight,
                mHorizontalPadding, mVerticalPadding + SafeInsetUtil.getSafeInsetTop(mActivity), mHorizontalPadding,
                calculateVerticalBottom(mVerticalPadding));
        return true;
    }

    /**
     * setLineSpace。
     * @param lineSpace 行间距
     */
    public void setLineSpace(float lineSpace) {
        mLineSpacing = lineSpace;
        // 设置行间距
        mReadPanel.setLineSpace(mLineSpacing);
    }

    /**
     * setPageDrawListener
     * @param l
     */
    public void setPageDrawListener(PageDrawListener l) {
        if (mPageContentView != null) {
            mPageContentView.setPageDrawListener(l);
        }
    }

    /**
     * setPageFlipMode。
     * @param mode 翻页模式 取值 0 直接 ;1 仿真 ;2 滑屏; 3 平移; 4 滚动
     */
    public void setPageFlipMode(int mode) {
        // 4 shows the scroll view for browse mode; every other value hides it. A value outside 0
        // to 4 hides the scroll view but leaves the animation type as it was.
        mFlippingMode = mode;
        if (4 == mFlippingMode) {
            mPageScrollView.setVisibility(View.VISIBLE);
            mPageContentView.setAnimationType(AnimationType.ANIM_BROWSE);
        } else {
            mPageScrollView.setVisibility(View.GONE);
            if (1 == mFlippingMode) {
                mPageContentView.setAnimationType(AnimationType.ANIM_SIMULATE);
            } else if (2 == mFlippingMode) {
                mPageContentView.setAnimationType(AnimationType.ANIM_SLIDE);
            } else if (3 == mFlippingMode) {
                mPageContentView.setAnimationType(AnimationType.ANIM_TRANSLAT);
            } else if (0 == mFlippingMode) {
                mPageContentView.setAnimationType(AnimationType.ANIM_NONE);
            }
        }
    }

    /**
     * setParagraphSpace
     * @param paragraphSpace
     * @return boolean
     */
    public boolean setParagraphSpace(float paragraphSpace) {
        // Returns true whenever the value changes, even if no panel is attached and nothing was
        // applied.
        if (mParagraphSpace == paragraphSpace) {
            return false;
        }
        mParagraphSpace = paragraphSpace;
        // 设置段间距
        if (null != mReadPanel) {
            mReadPanel.setParagraphSpace(mParagraphSpace);
        }
        return true;
    }

    /**
     * 设置书籍内容文字和图片
     *
     * @param pageInfo 页面文字和图片
     * @param turnPageDirection 翻页方向
     */
    public void setReadContent(PageInfo pageInfo, boolean turnPageDirection) {
        // A null page is ignored and the current content stays on screen.
        if (pageInfo == null) {
            return;
        }

        // 设置当前显示的页面信息
        if (mPageContentView != null) {
            mPageContentView.setReadContent(pageInfo, turnPageDirection);

            // The shared footer area is enabled for image pages and for pages that are not content
            // pages, and disabled for ordinary content pages.
            PageContentManager.getInstance().getFooterArea()
                    .setEnable(pageInfo.isImagePage() || !pageInfo.isContentPage());
        }
    }

    /**
     * setVerticalPadding。
     * @param verticalPadding 垂直边距
     */
    public boolean setVerticalPadding(float verticalPadding) {
        if (mVerticalPadding == verticalPadding) {
            return false;
        }
        // Unlike the horizontal setter, this also moves the content view's header and footer,
        // because the top and bottom margins both depend on the vertical padding.
        mVerticalPadding = verticalPadding;

        // 设置上下左右边距
        mReadPanel.setLayoutScale(mPageLayoutWidth, mPageLayoutHeight,
                mHorizontalPadding, mVerticalPadding + SafeInsetUtil.getSafeInsetTop(mActivity), mHorizontalPadding,
                calculateVerticalBottom(mVerticalPadding));
        mPageContentView.setVerticalPadding((int) mVerticalPadding+SafeInsetUtil.getSafeInsetTop(mActivity),
                (int) calculateVerticalBottom(mVerticalPadding));
        return true;
    }

    /**
     * shiftBrowseToSlide
     */
    public void shiftBrowseToSlide() {
        // The scroll view is hidden only if the content view reports that the switch actually
        // happened; shiftSlideToBrowse shows it under the same condition.
        boolean shiftRet = mPageContentView.shiftBrowseToSlide();
        if (shiftRet) {
            mPageScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * shiftSlideToBrowse
     */
    public void shiftSlideToBrowse() {
        boolean shiftRet = mPageContentView.shiftSlideToBrowse();
        if (shiftRet) {
            mPageScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * startAutoFlip
     */
    public void startAutoFlip() {
        // Auto flip uses the scroll view as its touch layer, so it is shown only when starting
        // succeeds.
        boolean startRet = mPageContentView.startAutoFlip();
        if (startRet) {
            mPageScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * stopAutoFlip
     */
    public void stopAutoFlip() {
        // Does nothing when auto flip is not running, so it can be called freely, for example from
        // onScrollStopped and stopFlipping.
        if (mPageContentView.isAutoFlipping()) {
            boolean stopRet = mPageContentView.stopAutoFlip();
            if (stopRet) {
                mPageScrollView.setVisibility(View.GONE);
            }
        }
    }

    private boolean dealPageLongPress(MotionEvent event) {
        // Returns true only when a page entry exists and that entry handles the long press.
        return mPageInfo != null && mPageInfo.getPageEntry() != null && mPageInfo
                .getPageEntry().onLongPress(event);
    }

    /**
     * stopFlipping
     */
    public void stopFlipping() {
        // The flip animation is aborted only while the scroll view is visible and its scroll has
        // stopped; auto flip is then stopped in every case.
        if (mPageScrollView.getVisibility() == View.VISIBLE && mPageScrollView.isScrollStopped()) {
            mPageContentView.abortFlipAnim();
        }
        stopAutoFlip();
    }
}
