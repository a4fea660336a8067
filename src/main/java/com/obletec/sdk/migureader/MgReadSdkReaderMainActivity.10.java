package com.obletec.sdk.migureader;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.Toast;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.migureader.bookmark.BookMarksProcessor;
import com.obletec.sdk.migureader.bookmark.UserBookMarksManager;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.BookLoadingAnimationLayout;
import com.obletec.sdk.migureader.ui.BottomAnimationLayout;
import com.obletec.sdk.migureader.ui.ClientInteractiveImpl;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.DisplaySettingView;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ScrawlDialog;
import com.obletec.sdk.migureader.ui.ScrollLayout;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.List;

@NBSInstrumented
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity implements
        MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack {

    private ChapterInfo2Rsp mBakDisplayedRsp;

    private BookMarksProcessor mBookMarksProcessor;

    private BottomAnimationLayout mBottomAnimationLayout;

    private PageInfo mCachePageInfo; // 当前缓存PageBitmap的实际对应的PageInfo

    private List<ChapterListRsp_ChapterInfo> mChapterInfoList;

    private ChapterListViewBook mChapterListView;

    private ClientInteractiveImpl mClientInterImpl;

    private ContentDisplayView mCntDisplayView;

    private ChapterInfo2Rsp mCurrentPageRsp;

    private ChapterInfo2Rsp mDisplayedPageRsp;

    private DisplaySettingView mFontSettingView;

    private int mFontSize;

    private boolean mIsFinished;

    private DisplayMetrics mMetrics;

    private MebAndOnlinePageDataProvider mPageDataProvider;

    private int mPageFlipMode; // 翻页方式

    private PageFlipWidget mPageFlipWidget;

    private ProgressView mProgressView;

    private PullAddBookMarkView mPullAddBookMarkView;

    private ScrawlDialog mScrawlDialog;

    private PageInfo mScreenDataPageInfo;

    private ScrollLayout mScrollLayout;

    private Rect mShowToolbarRect;

    private PageInfo mTmpPageInfo;

    public ToolBar mToolBar; // 书签栏，目录栏，工具栏

    private int mTotalRecordCount;

    private boolean pageFlip;

    private Boolean mIsCoverExist = false; // 标识封面列表中图片文件是否已经存在

    private String mBigLogo = null;

    private String mSmallLogo = null;

    private String mContentID = null;

    private String mChapterID = null;

    private String mFascicleID = null;

    private String mBookName = null;

    private String mAuthorName = null;

    private String mLocalImagePath = null;

    private ChapterInfo2Rsp mPreparedDownloadNextChapterRsp = null;

    private ChapterInfo2Rsp mCachedPrevChapterRsp = null;

    private String mToDisplayChapterID = null;

    private MiguBookChapterProvider mMiguBookChapterProvider = null;

    private BookLoadingAnimationLayout mGuideView = null;

    private ProgressAlertDialog mLoadingDialog = null;

    private ButtonType mPageChangedByAct = null; // 标识是利用点击按钮还是拖拽拖动块翻页

    private PageBitmapManager.PageIndex mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;

    ReaderStatus mReaderStatus = ReaderStatus.EInit;

    private Runnable mPreDrawRunnable = new Runnable() {
        @Override
        public void run() {
            // Pre-drawing runs only while the current page is shown, so it does not draw over a
            // page that is mid-flip.
            if (mPageIndex == PageBitmapManager.PageIndex.CUR_PAGE) {
                preDrawNextPage(false);
            }
        }
    };

    LoginAgent mAddToBookshelfAgent = new LoginAgent() {
        @Override
        public void onLoginSuccess() {
            // After login succeeds, the pending add-to-shelf request is retried.
            addToBookShelf(true, true);
        }

        @Override
        public void onNeedLogin() {
            super.onNeedLogin();
        }
    };

    private void updateBookInShelf() {
        ShelfBookmark bookmark = MiguModuleServiceManager.queryUniqueByContentId(mContentID);
        if (bookmark == null) {
            return;
        }
        // Only online chapters with known screen page data update the shelf entry. If the book is
        // not on the shelf, nothing is written.
        if (mDisplayedPageRsp != null && mDisplayedPageRsp.isOnlineChapter() && mScreenDataPageInfo != null) {
            String chapterID = mDisplayedPageRsp.getChapterID();
            if (chapterID != null) {
                String chapterName = mDisplayedPageRsp.getChapterName();
                String bookLevel = mDisplayedPageRsp.getBookLevel();
                int pageCurrentOffset = getPageCurrentOffset();
                // A bookmark stored under user "77777" is moved to the logged-in user's ID before
                // it is saved.
                if ("77777".equals(bookmark.getUser()) && MiguModuleServiceManager.isLogin()) {
                    bookmark.setUser(LoginPreferences.getUserID());
                }
                bookmark.setChapterId(chapterID);
                // An empty chapter name keeps the previous name and read progress instead of
                // blanking them.
                if (!TextUtils.isEmpty(chapterName)) {
                    bookmark.setChapterName(chapterName);
                    bookmark.setReadProgress(chapterName);
                }
                bookmark.setPosition((long) pageCurrentOffset);
                // The current time is stored as the update order.
                bookmark.setUpdateOrder(System.currentTimeMillis());
                if (bookLevel != null && !bookLevel.equals("")) {
                    bookmark.setBookLevel(bookLevel);
                }
                MiguModuleServiceManager.updateBookToShelf(bookmark);
            }
        }
    }

    // 字号范围为12到35
    private void updateFontButton() {
        // The font size is clamped to 12..35. At either bound the matching button is disabled, and
        // an out-of-range value is written back to the bound.
        if (mFontSize >= 35) {
            mFontSize = 35;
            mFontSettingView.setButtonEnabled(ButtonType.INCREASEBUTTON, false);
        } else {
            mFontSettingView.setButtonEnabled(ButtonType.INCREASEBUTTON, true);
        }
        if (mFontSize <= 12) {
            mFontSize = 12;
            mFontSettingView.setButtonEnabled(ButtonType.DECREASEBUTTON, false);
        } else {
            mFontSettingView.setButtonEnabled(ButtonType.DECREASEBUTTON, true);
        }
    }

    private void updateOtherView() {
        if (mChapterListView != null && !mChapterListView.isBookInited()) {
            startChapterListActivity();
        }
        // The bookmark processor is created once per content ID and started on first use.
        if (mContentID != null && mBookMarksProcessor == null) {
            mBookMarksProcessor = UserBookMarksManager.getInstance().getBookMarksProcessor(mContentID);
            mBookMarksProcessor.setDataLoaderObserver(mBookMarkDataLoaderObserver);
            mBookMarksProcessor.start(true);
        }
        // && binds tighter than ||, so this reads (mode != 4 && not auto-flipping) || current
        // page. The else branch runs only for flip mode 4 or auto-flip while a non-current page is
        // shown. There, a bookmark on either the temporary page or the screen page marks the view,
        // and mTmpPageInfo is kept.
        if (4 != mPageFlipMode && !mPageFlipWidget.isAutoFlipping()
                || mPageIndex == PageBitmapManager.PageIndex.CUR_PAGE) {
            setBookMarkView();
            mTmpPageInfo = null;
        } else {
            setBookMarkView(isBookmarkAddedToPage(mTmpPageInfo) || isBookmarkAddedToPage(mScreenDataPageInfo));
        }
        if (mChapterListView != null && mChapterListView.needFectChapters()) {
            mChapterListView.fetchChaptersBackground();
        }
        if (mProgressView != null) {
            if (mToolBar != null && mToolBar.isPopupShowing()
                    && mToolBar.getCurPopupTag() == ButtonType.PROGRESSBUTTON) {
                mProgressView.updateCurProgress(mScreenDataPageInfo, mDisplayedPageRsp, true, false);
                if (mToolBar != null && mProgressView.isPopShowing()) {
                    mToolBar.showChapterPop();
                }
                // The page-change source is consumed once. Seek bar moves enable the reset button,
                // while the previous, next and reset buttons disable it.
                if (mPageChangedByAct != null) {
                    switch (mPageChangedByAct) {
                        case SEEKBAR:
                            mPageChangedByAct = null;
                            mProgressView.setRestButtonEnabled(true);
                            break;
                        case PREBUTTON:
                        case NEXTBUTTON:
                        case RESETBUTTON:
                            mPageChangedByAct = null;
                            mProgressView.setRestButtonEnabled(false);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        if (mChapterListView != null && mDisplayedPageRsp != null) {
            mChapterListView.setReadingChapter(mDisplayedPageRsp.getChapterID(), mDisplayedPageRsp.orderNum);
        }
    }

    public void addToBookShelf() {
        if (NetState.getInstance().isNetWorkConnected()) {
            // Without a network connection, only a toast is shown. The toolbar below is hidden or
            // toggled in every case.
            if (MiguModuleServiceManager.isLogin()) {
                addToBookShelf(true, true);
            } else {
                MiguModuleServiceManager.startLoginActivityWithAgent(this, mAddToBookshelfAgent);
            }
        } else {
            ToastUtil.showMessage(this, getString(R.string.network_error_hint), Toast.LENGTH_LONG);
        }

        if (mToolBar != null) {
            if (mToolBar.isPopupShowing()) {
                mToolBar.hidePopupMenu();
            }
            mToolBar.switchShowing();
        }
    }

    boolean bookCoverExists() {
        // The flag is a Boolean object, so null is treated as no cover.
        return mIsCoverExist != null && mIsCoverExist;
    }

    public void calculatePercentInBook(PageInfo info, int chapterOrder, boolean skipFetch) {
        String chapterName = info.getChapterName();
        if (mChapterInfoList != null) {
            // The chapter order is passed minus one, so chapterOrder is expected to count from 1
            // while the lookup counts from 0.
            ChapterListRsp_ChapterInfo chapterInfo = findChapterInfo(info.getChapterId(), chapterOrder - 1);
            if (chapterInfo != null) {
                int chapterIndex = mChapterInfoList.indexOf(chapterInfo);
                float percentInChapter = info.getPercentInChapter();
                // 最后一章的末页按100%计算
                if (info.isChapterEnd() && chapterIndex == mChapterInfoList.size() - 1) {
                    percentInChapter = 100.0F;
                }
                // Percentages are on a 0–100 scale per chapter. Each earlier chapter adds 100, and
                // the sum is divided by mTotalRecordCount. For example, chapter index 2 at 50%
                // with 4 records gives (50 + 200) / 4 = 62.5.
                float percentInBook = (percentInChapter + chapterIndex * 100.0F) / mTotalRecordCount;
                String catalogIndex = chapterInfo.getCatalogIndex();
                String catalogName = chapterInfo.getCatalogName();
                // The catalog label and index are prefixed only when the chapter name does not
                // already contain the catalog name, so the label is not doubled.
                if (catalogIndex != null && chapterName != null
                        && (catalogName == null || !chapterName.contains(catalogName))) {
                    chapterName = getResources().getString(R.string.bookreader_catalog_name) + catalogIndex + " "
                            + chapterName;
                }
                info.setPercentInBook(percentInBook);
            } else if (!skipFetch) {
                if (mChapterListView != null) {
                    if (mChapterListView.isChapterOnline()) {
                        mChapterListView.getRemainChapterList();
                    } else {
                        mChapterListView.reloadDataOnline(false);
                    }
                }
            }
        }
        // This is set on every call. It falls back to the plain chapter name when the list is null
        // or the chapter was not found.
        info.mComplexChapterName = chapterName;
    }

    /**
     * mIsFinished is set first, and callbacks and observers are dropped before the views and data
     * they use are released.
     */
    public void clear() {
        mPageDrawListener = null;
        mIsFinished = true;
        mPreDrawRunnable = null;
        mQueryNextChapterDataObserver = null;
        mMiguDataCallBack = null;
        mBrightScrollChangedObserver = null;
        if (null != mMiguBookChapterProvider) {
            mMiguBookChapterProvider.clear();
            mMiguBookChapterProvider = null;
        }
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
            mLoadingDialog.clear();
            mLoadingDialog = null;
        }
        if (mGuideView != null) {
            mGuideView.clear();
            mGuideView = null;
        }
        mLocalImagePath = null;
        mBigLogo = null;
        mSmallLogo = null;
        mContentID = null;
        mChapterID = null;
        mFascicleID = null;
        mBookName = null;
        mAuthorName = null;
        if (null != mCurrentPageRsp) {
            mCurrentPageRsp.clear();
            mCurrentPageRsp = null;
        }
        if (null != mBakDisplayedRsp) {
            mBakDisplayedRsp.clear();
            mBakDisplayedRsp = null;
        }
        if (mPreparedDownloadNextChapterRsp != null) {
            mPreparedDownloadNextChapterRsp.clear();
            mPreparedDownloadNextChapterRsp = null;
        }
        if (null != mCachedPrevChapterRsp) {
            mCachedPrevChapterRsp.clear();
            mCachedPrevChapterRsp = null;
        }
        if (null != mMetrics) {
            mMetrics = null;
        }
        if (null != mPageFlipWidget) {
            mPageFlipWidget = null;
        }
        if (null != mShowToolbarRect) {
            mShowToolbarRect = null;
        }

        mToDisplayChapterID = null;
        if (mScreenDataPageInfo != null) {
            mScreenDataPageInfo.clear();
            mScreenDataPageInfo = null;
        }
        if (mTmpPageInfo != null) {
            mTmpPageInfo.clear();
            mTmpPageInfo = null;
        }
        if (mCachePageInfo != null) {
            mCachePageInfo.clear();
            mCachePageInfo = null;
        }
        if (null != mPageDataProvider) {
            mPageDataProvider.clear();
            mPageDataProvider = null;
        }
        if (mToolBar != null) {
            mToolBar.clear();
            mToolBar = null;
        }

        // The reader status becomes null here, not a ReaderStatus value.
        mReaderStatus = null;

        if (null != mFontSettingView) {
            mFontSettingView.clear();
            mFontSettingView = null;
        }
        if (null != mProgressView) {
            mProgressView.clear();
            mProgressView = null;
        }
        if (null != mScrollLayout) {
            mScrollLayout.clear();
            mScrollLayout = null;
        }
        if (mChapterListView != null) {
            mChapterListView.destroy();
            mChapterListView = null;
        }

        mPageChangedByAct = null;
        if (null != mPullAddBookMarkView) {
            mPullAddBookMarkView.clear();
            mPullAddBookMarkView = null;
        }

        mPageIndex = null;
        if (null != mClientInterImpl) {
            mClientInterImpl.clear();
            mClientInterImpl = null;
        }
        if (null != mCntDisplayView) {
            mCntDisplayView.clear();
            mCntDisplayView = null;
        }
        if (null != mScrawlDialog) {
            mScrawlDialog.clear();
            mScrawlDialog = null;
        }
        mPageFlipObserver = null;
        mDisplaySettingObserver = null;
        mScrollIndicatorBarObserver = null;
        mToolBarObserver = null;
        mPullAddBookMarkViewObserver = null;
        mBottomAnimationLayout = null;
        if (null != mBookMarksProcessor) {
            // The observer is detached before the reference is dropped, so the processor no longer
            // calls back into this activity.
            mBookMarksProcessor.setDataLoaderObserver(null);
            mBookMarksProcessor = null;
        }
        // The shared bookmark manager is destroyed last, after this activity has let go of its
        // processor.
        UserBookMarksManager.destroyInstance();
    }

    @Override
    public void deleteBookMark(final BookMark bookmark) {
        // A missing processor or a null bookmark is ignored silently.
        if (mBookMarksProcessor == null || bookmark == null) {
            return;
        }

        if (mBookMarksProcessor.deleteBookMark(mContentID, bookmark)) {
            // The bookmark icon is refreshed only after a successful delete; otherwise a failure
            // toast is shown.
            setBookMarkView();
        } else {
            ToastUtil.showMessage(getString(R.string.mg_read_sdk_reader_delete_bookmark_fail),
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void dismissDialogs() {
        // The dialog is dismissed only when it is showing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // An open bottom menu turns key paging off.
        if (mBottomAnimationLayout != null && mBottomAnimationLayout.isShown()) {
            pageFlip = false;
        }
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            // Both DOWN and UP are consumed while paging, but the flip starts only on UP, so one
            // press turns one page.
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (mClientInterImpl == null || !mClientInterImpl.isPicZoomOut()) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        // 如果已经进入加载界面则点击无效
                        return true;
                    }
                    if (mGuideView != null && mGuideView.isFlipping()) {
                        // 在首页引导时点击无反应
                        return true;
                    }

                    // 菜单/按钮展开的时候不处理
                    if (null != mBottomAnimationLayout && mBottomAnimationLayout.isShown()) {
                        return super.dispatchKeyEvent(event);
                    }
                    // 翻页方式为4时音量键不翻页
                    if (mPageFlipMode != 4 && pageFlip) {
                        if (null != mToolBar && mToolBar.isFullScreen()) {
                            // While the scroll layout, pull-to-bookmark view or auto-flip is busy,
                            // the key goes to default handling and no page is turned.
                            if (mScrollLayout.isFistChildOnScroll() || mPullAddBookMarkView.isOccupyTouch() || mPageFlipWidget.isAutoFlipping()) {
                                return super.dispatchKeyEvent(event);
                            }

                            if (event.getAction() == KeyEvent.ACTION_UP && null != mPageFlipWidget) {
                                mPageFlipWidget.startPageFlip(PageBitmapManager.PageIndex.PRE_PAGE);
                            }
                            return true;
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (mClientInterImpl == null || !mClientInterImpl.isPicZoomOut()) {
                    if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                        // 如果已经进入加载界面则点击无效
                        return true;
                    }
                    if (mGuideView != null && mGuideView.isFlipping()) {
                        // 在首页引导时点击无反应
                        return true;
                    }

                    // 菜单/按钮展开的时候不处理
                    if (null != mBottomAnimationLayout && mBottomAnimationLayout.isShown()) {
                        return super.dispatchKeyEvent(event);
                    }
                    if (mPageFlipMode != 4 && pageFlip) {
                        if (mToolBar != null && mToolBar.isFullScreen()) {
                            if (mScrollLayout.isFistChildOnScroll() || mPullAddBookMarkView.isOccupyTouch() || mPageFlipWidget.isAutoFlipping()) {
                                return super.dispatchKeyEvent(event);
                            }

                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                mPageFlipWidget.startPageFlip(PageBitmapManager.PageIndex.NEXT_PAGE);
                            }
                            return true;
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // With the menu open, back closes it on DOWN and is consumed, so the activity
                // stays open.
                if (mBottomAnimationLayout != null && mBottomAnimationLayout.isShown()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 菜单/工具栏展开的时候点击返回键，关闭菜单/工具栏
                    mBottomAnimationLayout.dismiss();
                    return true;
                }
                // Focus is cleared before default back handling.
                if (getCurrentFocus() != null) {
                    getCurrentFocus().clearFocus();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // On an ad page the menu key is consumed and does nothing.
                if (mScreenDataPageInfo != null && mScreenDataPageInfo.isADPage()) {
                    return true;
                }
                // 在首页引导时点击无反应
                if (mGuideView != null && mGuideView.isFlipping()) {
                    return true;
                }

                if (mClientInterImpl != null && mClientInterImpl.isPicZoomOut()) {
                    return true;
                } else {
                    // 展开手势滚动时不显示/收起工具栏
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (mScrollLayout != null && !mScrollLayout.isFistChildOnScroll() && null != mToolBar) {
                            mToolBar.switchShowing();
                        }
                    }
                    return true;
                }
            default:
                return super.dispatchKeyEvent(event);
        }
        // Volume and back keys that were not consumed above reach default handling here.
        return super.dispatchKeyEvent(event);
    }

}
