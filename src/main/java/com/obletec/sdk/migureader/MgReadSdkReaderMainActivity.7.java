package com.obletec.sdk.migureader;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.view.WindowManager;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.BitmapUtil;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp_PageInfo;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.obletec.sdk.migureader.utils.ReaderTimer;
import com.obletec.sdk.web.config.BUrlUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.neusoft.html.LayoutView;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.track.base.TrackBase;

/**
 * 阅读页主Activity
 */
@NBSInstrumented
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity implements
        MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack {

    // 标识当前要读的 chapter id, 用于判断数据是否有
    private String mToDisplayChapterID = null;

    // 要显示的页的索引
    private int mToDisplayPageIndex = 0;

    // page info 解析出来的对象
    private PageInfo mScreenDataPageInfo;

    // 要显示的页内偏移量
    private int mCharacterOffset = 0;

    // 阅读方向：1:向前翻；2：向后翻
    private int mReadDirection = 1;

    private boolean mNeedTransformInitOffset = false;

    private boolean mRefreshByMergeWholeChapter = false;

    // 作业、章节数据列表提供对象
    private MebAndOnlinePageDataProvider mPageDataProvider;

    // 当前解析出来的对象
    private ChapterInfo2Rsp mCurrentPageRsp;

    // 当前显示出来的数据对象
    private ChapterInfo2Rsp mDisplayedPageRsp;

    private LayoutView mLayoutView;

    // cache prev/next chapter
    private ChapterInfo2Rsp mCachedPrevChapterRsp = null;
    private ChapterInfo2Rsp mCachedNextChapterRsp = null;

    // 预备的下一章数据
    private ChapterInfo2Rsp mPreparedDownloadNextChapterRsp = null;

    // 根据章节id的到章节数据的对象
    private MiguBookChapterProvider mMiguBookChapterProvider = null;

    // UI线程handler对象
    private Handler mUIHandler = new Handler();

    // 获取网络取书籍封面时间
    private long mTime = 0;

    // 书籍封面下载的阈值
    private int COVER_DOWNLOAD_MAX_DURATION = 800;

    // MASHUP结果View
    private ContentDisplayView mCntDisplayView;
    // 书籍封面是否存在
    private Boolean mIsCoverExist = false;
    // 书籍封面本地文件路径
    private String mBookCoverPath = null;

    // 是否为开始阅读（首次阅读才会有开始阅读封面）
    private boolean mIsStartedRead = false;

    // contentID
    private String mContentID = null;
    // 书名
    private String mBookName = null;

    enum ReaderStatus {
        EInit, // 初始化
        EWaitingData, // 等待获取书籍数据
        EIdle, // 闲置
        EStop // 停止阅读
    }

    /**
     * parseContent does nothing while the status is EInit or EStop, unless it is refreshing after
     * a whole-chapter merge.
     */
    ReaderStatus mReaderStatus = ReaderStatus.EInit;

    private ReaderTimer mReaderTimer;

    private ProgressView mProgressView;

    private boolean isGuideViewDismiss = true;

    // 当前章节序号
    private int mCurrentChapterNum = 0;


    private void judgeOnline() {
        // The offline check runs only before reading has started. A missing chapter provider is
        // treated as an online book, and without a cached chapter the reader cannot open.
        if (!mIsStartedRead && !NetState.getInstance().isNetWorkConnected()) {
            // 无网络时，在线书籍若没有缓存则无法阅读
            if ((mMiguBookChapterProvider == null || mMiguBookChapterProvider.isOnlineBook())
                    && !BookChapterCache.isChapterExist(mContentID, mToDisplayChapterID)) {
                ToastUtil
                .showMessage(MgReadSdkReaderMainActivity.this,
                        R.string.network_error_hint, 0);
                finish();
                return;
            }
        }

        String coverPath = BitmapUtil.getBookCoverPath(mContentID);
        NLog.i("ReaderMainActivity", "judgeOnline 1 -- coverPath: " + coverPath);
        // The cover flag and path change only when the cover file exists.
        if (BitmapUtil.bookCoverExists(coverPath)) {
            mIsCoverExist = true;
            mBookCoverPath = coverPath;
            NLog.i("ReaderMainActivity", "judgeOnline 2 -- coverPath: " + coverPath);
        }

        startDataFetching();
    }

    // MASHUP结束语跳转
    private void jumpBookMoreWonderFulActivity() {
        if(mDisplayedPageRsp == null) {
            return ;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mDisplayedPageRsp != null)
        {
            String jumpUrl = BUrlUtil.BOOK_READER_END_RECOMMEND_URL_REGULAR + mContentID;
            MiguModuleServiceManager.launchWebPage(this, jumpUrl, null);
        }
    }

    // 退出的选择跳转
    private void launchExitHintBar() {
        if (mDisplayedPageRsp != null) {
            // 发广播通知刷新顺序号
            Intent intent = new Intent("BROADCAST_ORDER_NUM");
            // The displayed chapter's order number is broadcast before leaving so listeners can
            // refresh it.
            intent.putExtra("ORDER_NUM", mDisplayedPageRsp.orderNum);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        onExitFromReader();
    }

    // if need, parse next screen page data
    private PageInfo layoutNextDataPageOrChapter() {

        ChapterInfo2Rsp rsp = null;

        // 排除数据不存在的情况
        if (mPageDataProvider == null || this.mDisplayedPageRsp == null) {
            return null;
        }

        PageInfo pageInfo = null;

        boolean needLayoutNextChapter = false;
        PageInfo curPageInfo = this.mScreenDataPageInfo;
        // After a whole-chapter page, the next screen always comes from the next chapter;
        // otherwise the next page of the current response is tried.
        if (curPageInfo == null || !curPageInfo.isFromWholeChapter()) {
            int nextPageIndex = mDisplayedPageRsp.pageOrder + 1;

            if (mDisplayedPageRsp.isContainPageContent(nextPageIndex)) {
                ChapterInfo2Rsp_PageInfo page = mDisplayedPageRsp.parsePage(
                        mCntDisplayView.getLayoutLibrary(), nextPageIndex, this);
                if (page != null) {
                    HtmlModel htmlModel = page.getHtmlModel();
                    if (htmlModel != null) {
                        mPageDataProvider.loadImages(mDisplayedPageRsp.getChapterID(), page
                                .getChapterPath(), htmlModel, mImageFetcherListener);
                        pageInfo = mPageDataProvider.prelayoutChapterRspPage(
                                mDisplayedPageRsp, nextPageIndex);
                    }
                }
            } else if (nextPageIndex >= mDisplayedPageRsp.getTotalPage()) {
                // last page of chapter
                needLayoutNextChapter = true;
            } else {
                /* 应该是下一页的数据不存在，这里在此结束 */
            }
        } else {
            /* 当前出来的是那种混合分页导致全章合并的数据 */
            needLayoutNextChapter = true;
        }

        if (needLayoutNextChapter
                && (this.mCachedNextChapterRsp != null || mPreparedDownloadNextChapterRsp != null)) {
            // The cached next chapter takes priority over the prepared download.
            rsp = this.mCachedNextChapterRsp;
            if (rsp == null) {
                rsp = mPreparedDownloadNextChapterRsp;
            }

            String nextChapterId = this.mDisplayedPageRsp.getNextChapterID();
            // The candidate must be the chapter that follows the displayed one; on a mismatch no
            // page is laid out.
            if (nextChapterId == null
                    || (!nextChapterId.equalsIgnoreCase(rsp.getChapterID()))) {
                // should not run to here
                return pageInfo;
            }

            if (rsp.isWholeChapter()) { // 整章数据合并后排版
                rsp.mergeWholeChapter(this.mLayoutView);
                HtmlModel htmlModel = rsp.getWholeChapterHtmlModel();
                if (htmlModel != null) {
                    ChapterInfo2Rsp_PageInfo page = rsp.getSpecialPageInfo(0);
                    
                    // Missing page info is reported, and images are still loaded with an empty
                    // chapter path so layout can go on.
                    if (null == page) {
                        // 页信息缺失时上报异常，并以空路径加载图片
                        String errorCode = ModuleNum.BOOK_READER
                        + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 8);
	                    String des = "BookReader.layoutNextDataPageOrChapter() "
                            + "needLayoutNextChapter and pageInfo is null: "
                            + "chapterID=" + nextChapterId
                            + ", chapterName = "
                            + rsp.getChapterName()
                            + ", contentId = "
                            + mContentID
                            + ", bookName = "
                            + mBookName
                            + "mCachedNextChapterRsp == "
                            + mCachedNextChapterRsp;
	                    
	                    CMTrackLog.getInstance().eMsgLog(errorCode, des);
	                    
	                    this.mPageDataProvider.loadImages(rsp.getChapterID(), "", 
	                              htmlModel, mImageFetcherListener);
                    } else {
                        this.mPageDataProvider.loadImages(rsp.getChapterID(),
                                page.getChapterPath(), htmlModel, mImageFetcherListener);

                    }
                    
                    pageInfo = mPageDataProvider.prelayoutWholeChapterPage(rsp, htmlModel);
                }
            } else { // not whole chapter
                // new chapter
                ChapterInfo2Rsp_PageInfo page = rsp.parsePage(mCntDisplayView.getLayoutLibrary(),
                        0, this);
                if (page != null) {
                    HtmlModel htmlModel = page.getHtmlModel();
                    if (htmlModel != null) {
                        mPageDataProvider.loadImages(rsp.getChapterID(), page.getChapterPath(),
                                htmlModel, mImageFetcherListener);
                        pageInfo = mPageDataProvider.prelayoutChapterRspPage(rsp, 0);
                    }
                }
            }

        }

        return pageInfo;
    }

    // 对场景进行调光，30为亮度最低值
    private void lightButtonChecked(int progress) {
        // Brightness is clamped to 30..255 and mapped to 0..1. For example, 30 gives about 0.118
        // and 300 gives 1.0. The float cast avoids integer division, which would give 0.
        progress = progress <= 30 ? (int) 30 : progress;
        progress = progress > 255 ? 255 : progress;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = (float) progress / 255;
        window.setAttributes(lp);
        MgReadSdkPreference.setBrightnessValue(progress);
        MgReadSdkPreference.save();
    }

    /**
     * A null URL throws inside the try and yields false. The prefix match is case-sensitive.
     */
    private static boolean isNetworkUrl(String url) {
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    // 跳转到下一页面，如果当前页面是最后一页面，跳转到下一章的第一页
    // 跳转到下一章的时候，返回true
    private boolean nextDataPage() {
        if (mDisplayedPageRsp == null) {
            NLog.e("ReaderMainActivity", "BookReader.nextPage() error called");
            return false;
        }

        // With 10 pages, pageOrder 9 is the last page and moves on to the next chapter.
        if (mDisplayedPageRsp.pageOrder >= mDisplayedPageRsp.getTotalPage() - 1) {
            // last page of chapter
            return gotoNextChapter();
        }

        mToDisplayChapterID = mDisplayedPageRsp.getChapterID();
        mToDisplayPageIndex = mDisplayedPageRsp.pageOrder + 1;
        mCharacterOffset = mDisplayedPageRsp.getPageOffset(mToDisplayPageIndex);
        mCurrentPageRsp = mDisplayedPageRsp;
        // The offset is already the page start, so no transform is needed.
        mNeedTransformInitOffset = false;

        // Page text already held in memory is shown at once; otherwise the chapter data is fetched
        // first.
        if (mCurrentPageRsp.isContainPageContent(mToDisplayPageIndex)) {
            sinkOnlineData();
        }
        else {
            getChapterData(true, false, true, false);
        }
        return false;
    }

    // 拼装数据段落
    private void parseContent() {
        if (mCurrentPageRsp == null) {
            return;
        }

        // Moving to EWaitingData here lets a pending ad-free read get past the EInit/EStop check
        // below.
        if (mMiguBookChapterProvider != null
                && mMiguBookChapterProvider.isWaitingForRemoveAd()) {
            mMiguBookChapterProvider.setReadWithoutAd();
            mPageDataProvider.setReadChapterWithSpecial(false);
            mReaderStatus = ReaderStatus.EWaitingData;
        }

        // A refresh caused by a whole-chapter merge skips the status and provider checks; the
        // provider is checked again before use.
        if (!mRefreshByMergeWholeChapter) {
            if (mReaderStatus == ReaderStatus.EStop || mReaderStatus == ReaderStatus.EInit) {
                return;
            }

            if (mPageDataProvider == null) {
                return;
            }
        }

        if (mCurrentPageRsp.isOnlineChapter()) {
            // Online chapters use orderNum as it is, other chapters add one; for example, orderNum
            // 4 gives 5.
            mCurrentChapterNum = mCurrentPageRsp.orderNum;
        }
        else {
            mCurrentChapterNum=mCurrentPageRsp.orderNum+1;
        }

        // 如果可能则直接把mDisplayedPageRsp 当作prev, next ChapterRsp
        if (mDisplayedPageRsp != null) {
            // The displayed chapter is reused as the previous or next chapter cache. Only one
            // direction is kept, and the other is cleared.
            if (mDisplayedPageRsp.getChapterID().equalsIgnoreCase(mCurrentPageRsp.getPrevChapterID())) {
                this.mCachedPrevChapterRsp = mDisplayedPageRsp;
                this.mPreparedDownloadNextChapterRsp = null;

            } else if (mDisplayedPageRsp.getChapterID().equalsIgnoreCase(mCurrentPageRsp.getNextChapterID())) {
                this.mPreparedDownloadNextChapterRsp = mDisplayedPageRsp;
                this.mCachedPrevChapterRsp = null;

            }
        }

        // A page index of -3 means the page is located from mCharacterOffset rather than by index.
        // An offset of -1 means the page is shown ending at a page end and read backwards. Any
        // other offset below the page start is moved up to that start and read forwards.
        if (mToDisplayPageIndex == -3) {
            mReadDirection = 1;
        } else if (mCharacterOffset == -1) {
            mReadDirection = 2;
        } else if (mCharacterOffset < mCurrentPageRsp.getPageOffset(mToDisplayPageIndex))
        { // 偏移量小于该页起点时，从该页起点正向显示
            mCharacterOffset = mCurrentPageRsp.getPageOffset(mToDisplayPageIndex);
            mReadDirection = 1;
        }

        boolean needRequestNewPageIndex = false;

        if (mCurrentPageRsp.isWholeChapter()) {

            mCurrentPageRsp.mergeWholeChapter(this.mLayoutView);
            if (mToDisplayPageIndex != -3) {

                if (mCharacterOffset == -1) {
                    mCharacterOffset = mCurrentPageRsp
                            .getPageEndInWholeChapter(mToDisplayPageIndex);
                    mNeedTransformInitOffset = false;
                } else {
                    mCharacterOffset = mCurrentPageRsp.getOffsetInWholeChapter(
                            mToDisplayPageIndex, mCharacterOffset);

                    // A negative whole-chapter offset is clamped to 0, the chapter start.
                    mCharacterOffset = mCharacterOffset < 0 ? 0 : mCharacterOffset;

                    // 超过整章有效区域，从本章末尾反向显示
                    if (mCharacterOffset >= mCurrentPageRsp.getWholeChapterMebLen()) {
                        mReadDirection = 2;
                        mCharacterOffset = -1;
                        mToDisplayPageIndex = mCurrentPageRsp.getTotalPage() - 1;
                    }
                }
                
                // Once the offset has been turned into a whole-chapter offset, the index is set to
                // -3 so the provider places the page by offset; needRequestNewPageIndex is set for
                // the same reason.
                mToDisplayPageIndex = -3;
            }
            needRequestNewPageIndex = true;
        }
        else {
            if (mToDisplayPageIndex == -3) {
                mReadDirection = 1;
                mCharacterOffset = mCharacterOffset < 0 ? 0 : mCharacterOffset;
                mToDisplayPageIndex = mCurrentPageRsp.getPageIndexByOffset(mCharacterOffset);
            }

            // 从本章最后一页反向显示
            if (mToDisplayPageIndex == -1) {
                mReadDirection = 2;
                mCharacterOffset = -1;
                mToDisplayPageIndex = mCurrentPageRsp.getTotalPage() - 1;
            }

            // The current page's text must be stored back in its own slot before pageOrder
            // changes; otherwise that text would be lost and the new page would read the wrong
            // slot.
            if (mToDisplayPageIndex != mCurrentPageRsp.pageOrder) {
                mCurrentPageRsp.setPageContent(mCurrentPageRsp.pageOrder, mCurrentPageRsp.getContent());
                mCurrentPageRsp.pageOrder = mToDisplayPageIndex;
                mCurrentPageRsp.setContent(mCurrentPageRsp.getPageContent(mCurrentPageRsp.pageOrder));
            }
            needRequestNewPageIndex = false;
        }

        if (mPageDataProvider != null) {

            mPageDataProvider.setChapterPageData(mCurrentPageRsp, mCurrentPageRsp.mChapterPath,
                    mToDisplayPageIndex, mCharacterOffset, mNeedTransformInitOffset, needRequestNewPageIndex, mImageFetcherListener);

            // The initial offset transform applies to a single layout pass only.
            if (mNeedTransformInitOffset) {
                mNeedTransformInitOffset = false;
            }

            // An Error thrown while composing, such as running out of memory, ends the reader
            // instead of leaving a blank page.
            try {
                if (mReadDirection == 1) {
                    mScreenDataPageInfo = mPageDataProvider.nextPage();
                } else {
                    mScreenDataPageInfo = mPageDataProvider.prePage();
                }
            } catch (Error e) {
                e.printStackTrace();
                finish();
                return;
            }

            // Without a composed page the reader logs the position and closes. The toast appears
            // only when the guide view is not covering the screen.
            if (mScreenDataPageInfo == null) {
                NLog.e("ReaderMainActivity", "BookReader.parseContent() error when composing; content="
                        + mCurrentPageRsp.getContent());
                CMTrackLog
                        .getInstance()
                        .eMsgLog(
                                ModuleNum.BOOK_READER
                                        + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30),
                                "parseContent() mScreenDataPageInfo == null bookId=" + mContentID
                                        + " bookName=" + mBookName + " chapterId="
                                        + mCurrentPageRsp.getChapterID() + ", mToDisplayPageIndex="
                                        + mToDisplayPageIndex + ", mCharacterOffset="
                                        + mCharacterOffset + ", stack="
                                        + TrackBase.getExceptionStack(
										new Exception("parseContent")
												.fillInStackTrace()));

                if (isGuideViewDismiss) {
	                if (mCurrentPageRsp.isOnlineChapter()) {
	                    ToastUtil.showMessage(this, this.getResources().getString(
	                            R.string.network_error_hint));
	                } else {
	                    ToastUtil.showMessage(this,
	                            this.getResources().getString(R.string.format_error));
	                }
                }

                finish();

                return;
            }

            if (mProgressView != null) {
                mProgressView.setUIStatus(true);
            }

            // Clearing the requested chapter ID marks the request as served.
            this.mToDisplayChapterID = null;

            parsingStatusNotify(0);

            /*
             * 出书籍封面的时机：
             * 首次阅读且位于书首时，封面已存在则显示封面；
             * 封面仍在下载且未超过最大等待时间时，延时后再显示。
             */
            boolean needDisplayBookCover = false;
            NLog.i("ReaderMainActivity", "parseContent -- time1: " + System.currentTimeMillis() + ", mCharacterOffset: " + mCharacterOffset);
            if (!mIsStartedRead) {
                // isStartedRead 表示该书是否开始阅读，true为阅读过
                NLog.i("ReaderMainActivity", "parseContent -- time2: " + System.currentTimeMillis() + ", mCharacterOffset: " + mCharacterOffset);
                NLog.i("ReaderMainActivity", "parseContent -- time3: " + System.currentTimeMillis() + ", mIsCoverExist: " + mIsCoverExist);
                // First page of the book means offset 0 in the chapter and no previous chapter.
                boolean isFirstPage = (mScreenDataPageInfo.getStartInChapter() == 0)
                        && (mDisplayedPageRsp.getPrevChapterID() == null);
                NLog.i("ReaderMainActivity", "parseContent -- time4: " + System.currentTimeMillis() + ", mCharacterOffset: " + mCharacterOffset + ", getPrevChapterID(): " +mDisplayedPageRsp.getPrevChapterID() + ", bookNotRead: " + isFirstPage);

                if (isFirstPage) {
                    // mIsCoverExist has three states: null while the cover is still downloading,
                    // true when it exists, false otherwise. The null test must come first, because
                    // unboxing null in the else branch would throw.
                    if (mIsCoverExist == null) {
                        // 封面下载中：未超过最大等待时间，则延时后再显示
                        NLog.i("ReaderMainActivity", "parseContent -- time5: " + System.currentTimeMillis() + ", Cover Downloading");
                        // The delay is only the time left to wait. For example, 300 ms after mTime
                        // the page is shown 800 - 300 = 500 ms later. The return stops the page
                        // being shown twice.
                        long duration = System.currentTimeMillis() - mTime;
                        if (duration < COVER_DOWNLOAD_MAX_DURATION) {
                            mUIHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    showScreenPageContent(bookCoverExists());

                                    dismissGuideView();
                                }
                            },
                                    COVER_DOWNLOAD_MAX_DURATION - duration);
                            return;
                        }
                    } else if (mIsCoverExist) {
                        // 封面已存在，则显示封面
                        needDisplayBookCover = true;
                    }
                }
            }

            showScreenPageContent(needDisplayBookCover);

            dismissGuideView();
        }
    }

    private void pauseReaderTimer() {
        // The reading timer keeps running while TTS is playing.
        if (!isTTSPlaying() && mReaderTimer != null) {
            mReaderTimer.pause(this);
        }
    }

    // do layout and draw
    private void preDrawNextPage(boolean isOnScrollFinished) {
        // Cover and ad pages are never pre-drawn.
        if (mScreenDataPageInfo == null || mScreenDataPageInfo.isCoverPage()
                || mScreenDataPageInfo.isADPage() || mPageDataProvider == null
                || PageBitmapManager.getInstance() == null || mCntDisplayView == null) {
            return;
        }
        PageInfo pageInfo = null;
        // A page with a guest mask skips in-chapter layout and goes straight to the next data page
        // or chapter.
        if (mScreenDataPageInfo.hasGuestMask()) {
            pageInfo = layoutNextDataPageOrChapter();
        } else {
            pageInfo = mPageDataProvider.preLayoutNextPage(mScreenDataPageInfo);
            // Null here means the current layout has no next page, so the next data page or
            // chapter is tried.
            if (pageInfo == null) {
                pageInfo = layoutNextDataPageOrChapter();
            }
        }

        mCntDisplayView.drawPageBitmap(PageBitmapManager.getInstance().getPageBitmap(
                PageBitmapManager.PageIndex.NEXT_PAGE), pageInfo, isOnScrollFinished);
    }
}
