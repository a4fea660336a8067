package com.obletec.sdk.migureader;

import android.widget.LinearLayout;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.ScrollLayout;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.obletec.sdk.migureader.utils.NavigationBarUtil;
import com.obletec.sdk.migureader.utils.ReaderTimer;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.neusoft.track.base.TrackBase;

@NBSInstrumented
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity
        implements MiguBookChapterProvider.MiguReaderSupport,
                   ChapterListViewBook.ContentCallBack {

    private boolean mIsStartedRead = false;// 开始阅读标识，默认为 false

    private String mContentID = null;
    private String mBookName = null;

    private int mPageLayoutWidth;
    private int mPageLayoutHeight;

    // BookContent
    private ContentDisplayView mCntDisplayView;
    private MebAndOnlinePageDataProvider mPageDataProvider;
    private PageInfo mScreenDataPageInfo;

    // book pages
    private ChapterInfo2Rsp mPreparedDownloadNextChapterRsp = null;
    private ChapterInfo2Rsp mDisplayedPageRsp;
    /**
     * Set back to null once restored in resumeToBakChapter().
     */
    private ChapterInfo2Rsp mBakDisplayedRsp;                  //备份的已显示章节，用于恢复和保存章节
    private ChapterInfo2Rsp mCachedPrevChapterRsp = null;
    private ChapterInfo2Rsp mCachedNextChapterRsp = null;
    private ChapterInfo2Rsp mCurrentPageRsp;
    private String mToDisplayChapterID = null;
    private int mToDisplayPageIndex = 0;
    private int mCharacterOffset = 0;
    /**
     * Set to 2 by prePage() and to 1 on refresh.
     */
    private int mReadDirection = 1;// 当前阅读方向 1 向后看； 2向前看


    boolean bIsStartOrEndOfBook;    // 是否到书头或书尾了


    private boolean mNeedTransformInitOffset = false;
    private boolean mRefreshByMergeWholeChapter = false;

    // async data providers

    private MiguBookChapterProvider mMiguBookChapterProvider = null;

    private boolean mIsNextChapterAction = false;

    // 引导页是否已关闭
    private boolean isGuideViewDismiss = true;

    // 点击按钮转菊花加载框
    private ProgressAlertDialog mLoadingDialog = null;

    private boolean mIsWaitingNextChapter = false;
    private boolean mIsWaitingPreChapter = false;
    private ButtonType mPageChangedByAct = null;

    private boolean mIsFinished;

    private void prePage() {
        if (mPageDataProvider == null) {
            return;
        }
        // While TTS is playing a chapter that carries ads, ad pages are removed so turning pages
        // skips them.
        mPageDataProvider.setForceRemoveAD(mPageDataProvider.isReadChapterWithAd() && isTTSPlaying());

        if (mScreenDataPageInfo != null) {
            // 封面页，提示已到封面
            if (mScreenDataPageInfo.isCoverPage()) {
                bIsStartOrEndOfBook = true;
                ToastUtil.showMessage(this, getString(R.string.bookreader_reach_cover));
                return;
            } else if (mScreenDataPageInfo.hasGuestMask()) {
                // Leaving a guest-mask page goes to the previous chapter. Page index -1 with
                // offset -1 asks for that chapter's tail, the same as the whole-chapter case
                // below.
                mToDisplayPageIndex = -1;
                mCharacterOffset = -1;
                bIsStartOrEndOfBook = gotoPrevChapter();
                return;
            }
        }

        mReadDirection = 2;
        PageInfo pageInfo = mPageDataProvider.prePage();
        if (pageInfo != null) {
            mScreenDataPageInfo = pageInfo;
            showScreenPageContent();
        } else {
            if (mScreenDataPageInfo != null &&
                    mScreenDataPageInfo.isFromWholeChapter()) {
                //特殊页面为可显示整章的页面，默认翻到前一章节的尾部
                mToDisplayPageIndex = -1;
                mCharacterOffset = -1;
                bIsStartOrEndOfBook = gotoPrevChapter();
            } else {
                bIsStartOrEndOfBook = previousDataPage();
            }
        }
    }

    private boolean previousDataPage() {
        // A negative pageOrder only logs an error. This method returns true only through
        // gotoPrevChapter(), so only a chapter change can mark start of book.
        if (mDisplayedPageRsp != null && mDisplayedPageRsp.pageOrder >= 0) {

            if (mDisplayedPageRsp.pageOrder == 0) {
                // goto previous chapter.
                mToDisplayPageIndex = -1;
                mCharacterOffset = -1;
                return gotoPrevChapter();
            }

            mToDisplayChapterID = mDisplayedPageRsp.getChapterID();
            mToDisplayPageIndex = mDisplayedPageRsp.pageOrder - 1;
            mCharacterOffset = -1;
            mCurrentPageRsp = mDisplayedPageRsp;
            mNeedTransformInitOffset = false;

            // If the target page is already held in the current chapter data, it is rendered at
            // once. Otherwise the chapter data is requested.
            if (mCurrentPageRsp.isContainPageContent(mToDisplayPageIndex)) {
                sinkOnlineData();
            } else {
                getChapterData(false, false, true, false);
            }
        } else {
            NLog.e("ReaderMainActivity", "BookReader.previousPage() error called");
        }
        return false;
    }

    /**
     * 重新显示相应当前页码和前后页码的内容
     */
    private void reShowScreenPageContent() {
        // A failed redraw is caught and printed so it does not end the activity.
        try {
            PageBitmapManager.PageBitmap curPage = PageBitmapManager.getInstance().getPageBitmap(mPageIndex);
            if (curPage != null) {
                PageInfo pageinfo = (PageInfo) curPage.getTag();
                if (pageinfo != null) {
                    calculatePercentInBook(pageinfo, mCurrentChapterNum, true);
                    mCntDisplayView.drawPageBitmap(curPage, pageinfo, true);
                    mCntDisplayView.setReadContent(pageinfo, true);
                }
            }
            PageBitmapManager.PageBitmap offPage;
            // The off-screen page is redrawn too. When CUR_PAGE is showing, that is the previous
            // page, or the next page if there is none; otherwise it is CUR_PAGE.
            if (mPageIndex == PageBitmapManager.PageIndex.CUR_PAGE) {
                offPage = PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.PRE_PAGE);
                if (offPage == null) {
                    offPage = PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.NEXT_PAGE);
                }
            } else {
                offPage = PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE);
            }

            if (offPage != null) {
                PageInfo pageinfo = (PageInfo) offPage.getTag();
                if (pageinfo != null) {
                    calculatePercentInBook(pageinfo, mCurrentChapterNum, true);
                    mCntDisplayView.drawPageBitmap(offPage, pageinfo, true);
                }
            }
            if (mPageFlipWidget != null) {
                mPageFlipWidget.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 颜色变更时，重新绘制页面
     */
    private void refreshByColorChanged() {
        if (mPageDataProvider != null) {
            dirtyColor();
            //按夜间模式切换颜色
            if (MgReadSdkPreference.getNightTheme()) {
                mPageDataProvider.reverseColor();
            } else {
                mPageDataProvider.resetFontColor();
            }
            // Cached extra regions are dropped so the redraw below rebuilds them with the new
            // colors.
            mPageDataProvider.discardAllPageExtraRegions();
            reShowScreenPageContent();
        }
    }

    /**
     * 当前章节已合并为整章时，按整章重新加载当前页
     */
    private void refreshByMergeWholeChapter() {
        // 当前章节为整章，且当前页不是按整章排版
        if (mDisplayedPageRsp != null && mDisplayedPageRsp.isWholeChapter() && mScreenDataPageInfo != null && !mScreenDataPageInfo.isFromWholeChapter()) {

            mReadDirection = 1;
            mToDisplayPageIndex = mDisplayedPageRsp.pageOrder;
            mCharacterOffset = getPageCurrentLayoutOffset();
            mNeedTransformInitOffset = false;
            mCurrentPageRsp = mDisplayedPageRsp;
            mReaderStatus = ReaderStatus.EWaitingData;
            // This flag is true only for the synchronous sinkOnlineData() call below and is
            // cleared straight after it.
            mRefreshByMergeWholeChapter = true;
            sinkOnlineData();
            mRefreshByMergeWholeChapter = false;
        }
    }

    /**
     * 屏幕大小变更时，重排所有页面
     */
    private void refreshCurrentScreen() {

        if (mPageFlipWidget != null) {
            mPageFlipWidget.abortFlipAnim();
        }
        if (mPageDataProvider == null) {
            return;
        }
        dirtyLayoutedPages();//变更layout 强制redraw

        // Cover and ad pages are not reflowed. Their caches are cleared and the held bitmaps
        // redrawn.
        if (mScreenDataPageInfo != null && (mScreenDataPageInfo.isCoverPage() || mScreenDataPageInfo.isADPage())) {
            mPageDataProvider.clearPageCaches();
            // On an ad page with a cached next page, the special page offset is reset to 0, 0.
            if (mScreenDataPageInfo.isADPage() && mPageDataProvider.nextPageOnlyCache() != null) {
                mPageDataProvider.setSpecialPageOffset(0, 0);
            }
            reShowScreenPageContent();
            return;
        }
        //获取当前页面
        mScreenDataPageInfo = mPageDataProvider.refreshCurPage();
        //进行清理缓存
        mPageDataProvider.clearNextDocPageInfo();
        //显示当前页面
        showScreenPageContent();
        //预加载下个页面
        preDrawNextPage(true);
    }

    private void refreshPageByScreenChanged() {
        if (mScrollLayout != null && !mIsPaused) {
            int screenHeightDiff = NavigationBarUtil.getNavigationBarShowingHeight(this);
            int oldScreenHeight = mPageLayoutHeight;
            int newScreenHeight = mScrollLayout.getHeight();
            // Relayout only when the height change equals the navigation bar height, i.e. the bar
            // was shown or hidden, or on the first layout. Example: old height 1920, new 1794, bar
            // 126 gives |1920 - 1794| = 126, so the pages are relaid; any other height change is
            // ignored.
            boolean shouldChange = (screenHeightDiff > 0 && (oldScreenHeight != newScreenHeight)
                    && (Math.abs(oldScreenHeight - newScreenHeight) == screenHeightDiff)) || !mHasInitScreen;
            if (!shouldChange) {
                return;
            }
            if (mPageFlipWidget != null) {
                mPageFlipWidget.abortFlipAnim();
            }
            // Before reading starts, the size is only recorded and no page change is flagged.
            if (mIsStartedRead) {
                mIsScreenChanged = true;
            }
            mPageLayoutWidth = mScrollLayout.getWidth();
            mPageLayoutHeight = mScrollLayout.getHeight();
            if (mCntDisplayView != null) {
                mCntDisplayView.setLayoutParams(new LinearLayout.LayoutParams(mPageLayoutWidth, mPageLayoutHeight));
            }
            if (PageBitmapManager.getInstance() != null) {
                PageBitmapManager.getInstance().setSize(mPageLayoutWidth, mPageLayoutHeight);
            }
            configTriggerRect();
            if (mCntDisplayView != null) {
                mCntDisplayView.refreshScreenSize(mPageLayoutWidth, mPageLayoutHeight);
            }

            // Pages are relaid only after a finished flip. Otherwise mIsScreenChanged stays true
            // until resetLayoutParamsRefresh() clears it.
            if (mIsStartedRead && mPageFlipWidget != null && mPageFlipWidget.isTurnedFinished()) {
                resetLayoutParamsRefresh();
            }
            mHasInitScreen = true;
            if (mProgressView != null && mToolBar != null) {
                // ui更新章节提示气泡位置
                mToolBar.updateChapterPop();
            }
        }
    }

    private void removeMask() {
        if (!mIsStartedRead || mPageFlipWidget == null || mCntDisplayView == null) {
            return;
        }
        if (mPageDataProvider == null) {
            return;
        }
        // Pages are redrawn only if a mask was actually removed.
        boolean needUpdate = mPageDataProvider.removeAllPageMask();
        if (needUpdate) {
            changeFlipMode(MgReadSdkPreference.getFlippingMode());
            // During an unfinished flip, both the page at mPageIndex and CUR_PAGE are redrawn.
            // After a finished flip, the next page is pre-drawn instead.
            if (!mPageFlipWidget.isTurnedFinished()) {
                mCntDisplayView.drawCurPageBitmap(PageBitmapManager.getInstance().getPageBitmap(mPageIndex), true);

                PageInfo pageinfo = (PageInfo) PageBitmapManager.getInstance().getPageBitmap(
                        PageBitmapManager.PageIndex.CUR_PAGE).getTag();
                mCntDisplayView.drawPageBitmap(PageBitmapManager.getInstance().getPageBitmap(
                        PageBitmapManager.PageIndex.CUR_PAGE), pageinfo, true);
            } else {
                mCntDisplayView.drawCurPageBitmap(
                        PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE), true);
                preDrawNextPage(true);
            }
            mCntDisplayView.invalidatePage();
        }
    }

    private void resetLayoutParamsRefresh() {
        // Does nothing once the activity is finishing.
        if (mIsFinished) {
            return;
        }
        mIsScreenChanged = false;
        if (mIsStartedRead) {
            refreshCurrentScreen();
        }

    }

    private void resumeReaderTimer() {
        // The reading timer stays paused while TTS is playing.
        if (!isTTSPlaying()) {
            if (mReaderTimer != null) {
                mReaderTimer.resume();
            }
        }
    }

    private void resumeToBakChapter() {

        // Cancels any pending chapter switch: dialogs, the temporary page and both waiting flags
        // are cleared first.
        dismissDialogs();

        mTmpPageInfo = null;
        mIsWaitingNextChapter = false;
        mIsWaitingPreChapter = false;

        // 如果正在加载异步数据，则清除loading消息，加载之前保存的数据显示
        if (mReaderStatus == ReaderStatus.EWaitingData) {
            mIsNextChapterAction = false;

            // 恢复备份的已显示章节
            if (mDisplayedPageRsp == null) {
                // The backup is consumed: it becomes the displayed chapter and is cleared so it is
                // not restored twice.
                if (mBakDisplayedRsp != null) {
                    mReaderStatus = ReaderStatus.EIdle;
                    mDisplayedPageRsp = mBakDisplayedRsp;
                    mBakDisplayedRsp = null;
                    mToDisplayChapterID = null;
                } else {
                    // With no chapter to return to, the error is logged with code BOOK_READER
                    // followed by EXCEPTION_CODE_BASE_10000 + 1, and the activity is closed.
                    StringBuilder builder = new StringBuilder();
                    builder.append(ModuleNum.BOOK_READER).append(ModuleNum.EXCEPTION_CODE_BASE_10000 + 1);
                    RuntimeException runtimeException = new RuntimeException("mDisplayedPageRsp == null");

                    String strMsg = "mDisplayedPageRsp is null: contentId = " + mContentID + ", chapterId = " + mToDisplayChapterID + ", bookName = " + mBookName + ", stackTrace: " + TrackBase.getExceptionStack(runtimeException);
                    CMTrackLog.getInstance().eMsgLog(builder.toString(), strMsg);

                    mReaderStatus = ReaderStatus.EStop;
                    finish();
                }
            } else {
                mReaderStatus = ReaderStatus.EIdle;
            }

            if (mPageDataProvider != null) {
                mPageDataProvider.onResume();
            }

            if (mMiguBookChapterProvider != null) {
                mMiguBookChapterProvider.removeLoadingChapterId(mToDisplayChapterID);
            }
            if (mProgressView != null && mProgressView.isShown()) {
                mProgressView.updateCurProgress(mScreenDataPageInfo, mDisplayedPageRsp, true, false);

                if (mToolBar != null && mProgressView.isPopShowing()) {
                    mToolBar.showChapterPop();
                }
                // Progress reflects the restored chapter again, so the pending page change and the
                // reset button are cleared.
                mPageChangedByAct = null;
                mProgressView.setRestButtonEnabled(false);
            }
            if (mPageFlipWidget != null) {
                mPageFlipWidget.abortFlipAnim();
            }
        }
    }

    // cache
    private void saveCachedChapter() {
        long startSaveTime = System.currentTimeMillis();

        // The cache is keyed to the current user before any delete or save.
        BookChapterCache.resetUserId(LoginPreferences.getUserID());

        // A backed-up chapter stands in for a missing displayed chapter. This also assigns the
        // field.
        if (mBakDisplayedRsp != null && mDisplayedPageRsp == null) {
            mDisplayedPageRsp = mBakDisplayedRsp;
        }

        ChapterInfo2Rsp displayedPageRsp = mDisplayedPageRsp;
        ChapterInfo2Rsp cachedPrevChapterRsp = mCachedPrevChapterRsp;

        ChapterInfo2Rsp cachedNextChapterRsp = mCachedNextChapterRsp;
        // With no cached next chapter, the chapter prepared for download is saved in its place.
        if (cachedNextChapterRsp == null) {
            cachedNextChapterRsp = mPreparedDownloadNextChapterRsp;
        }

        // When logged out, unbought chapters are deleted from the cache and passed to the save as
        // null.
        if (!MiguModuleServiceManager.isLogin()) {
            // 删除未购买章节缓存数据
            if (displayedPageRsp != null && !displayedPageRsp.isBought) {
                BookChapterCache.deleteChapterCache(mContentID, displayedPageRsp.getChapterID());
                displayedPageRsp = null;
            }
            if (cachedPrevChapterRsp != null && !cachedPrevChapterRsp.isBought) {
                BookChapterCache.deleteChapterCache(mContentID, cachedPrevChapterRsp.getChapterID());
                cachedPrevChapterRsp = null;
            }
            if (cachedNextChapterRsp != null && !cachedNextChapterRsp.isBought) {
                BookChapterCache.deleteChapterCache(mContentID, cachedNextChapterRsp.getChapterID());
                cachedNextChapterRsp = null;
            }
        }

        BookChapterCache.saveChapterCache(mContentID, displayedPageRsp, cachedPrevChapterRsp, cachedNextChapterRsp);

        NLog.i("ReaderMainActivity", "zxc BookChapterCache.saveChapterCache(...) time "
                + (System.currentTimeMillis() - startSaveTime));
    }

    // mToDisplayPageIndex 表示要跳转到的页面序号
    // mCurrentPageRsp表示当前章内容
    private void seekToPage(int pageIndex) {
        if (mPageDataProvider != null) {
            mPageDataProvider.setForceRemoveAD(mPageDataProvider.isReadChapterWithAd() && isTTSPlaying());
        }

        mToDisplayPageIndex = pageIndex;
        // Negative indexes are clamped to the first page.
        if (mToDisplayPageIndex < 0) {
            mToDisplayPageIndex = 0;
        }

        // Nothing happens for an index past the chapter's last page, or for the page already
        // shown.
        if (mDisplayedPageRsp != null && mToDisplayPageIndex < mDisplayedPageRsp.getTotalPage() && mToDisplayPageIndex != mDisplayedPageRsp.pageOrder) {

            mToDisplayChapterID = mDisplayedPageRsp.getChapterID();

            // 显示Progress
            if (mLoadingDialog != null && !mLoadingDialog.isShowing() && isGuideViewDismiss()) {
                mLoadingDialog.show();
            }

            // Only online chapters are handled here.
            if (mDisplayedPageRsp.isOnlineChapter()) {
                // 选择的页是当前页的其中一页
                if (mDisplayedPageRsp.isContainPageContent(mToDisplayPageIndex)) {
                    mCurrentPageRsp = mDisplayedPageRsp;
                    sinkOnlineData();
                } else {
                    // 需要获取新的内容
                    getChapterData(false, false, true, false);
                }
            }
        }
    }

    /**
     * EWaitingData marks an async chapter load in flight. EStop is set just before finish() when
     * no chapter can be restored.
     */
    enum ReaderStatus {
        EInit,
        EWaitingData,
        EIdle,
        EStop
    }

    ReaderStatus mReaderStatus = ReaderStatus.EInit;

    private PageFlipWidget mPageFlipWidget;
    private ProgressView mProgressView;
    public ToolBar mToolBar;
    private PageInfo mTmpPageInfo;

    private PageBitmapManager.PageIndex mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
    private boolean mIsScreenChanged = false;
    private boolean mIsPaused = false;
    private boolean mHasInitScreen = false;
    private ScrollLayout mScrollLayout;
    private int mCurrentChapterNum = 0;
    private ReaderTimer mReaderTimer;
}
