package com.obletec.sdk.migureader;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.sdk.migureader.bookmark.BookMarksProcessor;
import com.obletec.sdk.migureader.compose.CoverPageInfo;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.page.PageContentManager;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.BookLoadingAnimationLayout;
import com.obletec.sdk.migureader.ui.BottomAnimationLayout;
import com.obletec.sdk.migureader.ui.ClientInteractiveImpl;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ReaderResource;
import com.obletec.sdk.migureader.ui.ScrawlDialog;
import com.obletec.sdk.migureader.ui.ScrollLayout;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.obletec.sdk.migureader.utils.NavigationBarDetector;
import com.obletec.sdk.migureader.utils.ReaderTimer;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.neusoft.html.LayoutView;
import com.neusoft.html.MebReadPannel;

@NBSInstrumented
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity implements MiguBookChapterProvider.MiguReaderSupport
        , ChapterListViewBook.ContentCallBack {

    private ProgressView mProgressView;

    private BottomAnimationLayout mBottomAnimationLayout;


    public ToolBar mToolBar;

    private ContentDisplayView mCntDisplayView;

    private ScrawlDialog mScrawlDialog;

    private DisplayMetrics mMetrics;

    private boolean mIsFinished;

    private Boolean mIsCoverExist = false;

    private String mBookCoverPath = null;

    /**
     * 是否已经执行过initData()，该值为true的时候表示已经读取了各种登录数据和各种配置
     */
    private boolean mHasInitData = false;

    private String mContentID = null;

    private String mBookName = null;

    private String mAuthorName = null;

    /**
     * Previous chapter data fetched ahead of time. It is consumed once by gotoPrevChapter.
     */
    private ChapterInfo2Rsp mCachedPrevChapterRsp = null;

    private String mToDisplayChapterID = null;

    /**
     * -1 requests the previous chapter's last page. 0 is its first page.
     */
    private int mToDisplayPageIndex = 0;

    /**
     * Set to -1 together with a page index of -1 to address the end of a chapter.
     */
    private int mCharacterOffset = 0;

    /**
     * 1向下<br>
     * 2向上
     */
    private int mReadDirection = 1;

    private MiguBookChapterProvider mMiguBookChapterProvider = null;

    private boolean mIsNextChapterAction = false;

    private boolean mHasInitMainView = false;

    private boolean mGlobalLayouted = false;

    private boolean mHasInitLibrary = false;

    private BookLoadingAnimationLayout mGuideView = null;

    private boolean isGuideViewDismiss = true;

    private ProgressAlertDialog mLoadingDialog = null;

    private int mDefaultSystemUIVisibility = View.SYSTEM_UI_FLAG_VISIBLE;

    private int mLoadingDialogDefaultSystemUIVisibility = View.SYSTEM_UI_FLAG_VISIBLE;

    /**
     * 是否正在等待前一章的数据
     */
    private boolean mIsWaitingPreChapter = false;

    //转向命令来自于滑动引起的，用ButtonType.ESlideFoot ButtonType.ESlideHeader区别转向前，后
    private ButtonType mPageChangedByAct = null;

    private boolean mHasInitOtherView = false;

    private int mPageFlipMode;
    private int mTheme;
    private int mFontSize;
    private boolean mIsNightTheme;

    private LayoutView mLayoutView;
    private MebAndOnlinePageDataProvider mPageDataProvider;
    private ClientInteractiveImpl mClientInterImpl;
    private PageFlipWidget mPageFlipWidget;

    private ReaderTimer mReaderTimer;

    private int mPageLayoutWidth;
    private int mPageLayoutHeight;

    /**
     * 当前左右滑可请求到的新页面的数据
     */
    private ChapterInfo2Rsp mCurrentPageRsp;

    /**
     * 界面显示的页面数据
     */
    private ChapterInfo2Rsp mDisplayedPageRsp;

    private PageInfo mScreenDataPageInfo;

    /**
     * 主页面
     */
    private ScrollLayout mScrollLayout;

    /**
     * 章节目录
     */
    private ChapterListViewBook mChapterListView;

    private PullAddBookMarkView mPullAddBookMarkView;


    private BookMarksProcessor mBookMarksProcessor;

    /**
     * 导航栏状态检测
     */
    private NavigationBarDetector mNavigationBarDetector;


    enum ReaderStatus {
        EInit,
        EWaitingData,
        EIdle,
        EStop,
    }

    ReaderStatus mReaderStatus = ReaderStatus.EInit;

    /**
     * Returns true only when no previous chapter and no cover page can be shown, that is when the
     * head of the book is reached. Every path that starts a load or shows the cover returns false.
     */
    private boolean gotoPrevChapter() {
        // A single-chapter book whose previous chapter is not yet confirmed has no previous ID
        // yet. The ID is queried first, and mIsWaitingPreChapter marks that the result should
        // continue this backward turn.
        if (mDisplayedPageRsp != null && mDisplayedPageRsp.getPrevChapterID() == null
                && mDisplayedPageRsp.mIsSingleChapterMed && !mDisplayedPageRsp.mPreChapterConfirmed) {
            showLoadingDialog();
            mIsWaitingPreChapter = true;
            sendQueryNextChapterId(mDisplayedPageRsp);
            return false;
        }

        if (mDisplayedPageRsp != null && mDisplayedPageRsp.getPrevChapterID() != null) {
            boolean loadFlag;
            mIsNextChapterAction = false;
            mToDisplayChapterID = mDisplayedPageRsp.getPrevChapterID();
            if (mCachedPrevChapterRsp != null && mToDisplayChapterID != null && mToDisplayChapterID.equals(mCachedPrevChapterRsp.getChapterID())) {
                // An index of -1 asks for the last page of the previous chapter. A chapter with 12
                // pages gives index 11. An offset of -1 together with direction 2 reads it from
                // the end.
                if (mToDisplayPageIndex == -1) {
                    // The last page is only targeted when the chapter is bought or the user is
                    // logged in. Otherwise reading restarts at page 0 going down, and the chapter
                    // is loaded with loadFlag true.
                    if (mCachedPrevChapterRsp.isBought || MiguModuleServiceManager.isLogin()) {
                        mToDisplayPageIndex = mCachedPrevChapterRsp.getTotalPage() - 1;
                        mCharacterOffset = -1;
                        mReadDirection = 2;
                        loadFlag = false;
                    } else {
                        mToDisplayPageIndex = 0;
                        mCharacterOffset = 0;
                        mReadDirection = 1;
                        loadFlag = true;
                    }
                } else {
                    if (mToDisplayPageIndex == 0) {
                        mReadDirection = 1;
                    }
                    loadFlag = true;
                }

                // The cached chapter is used only if it already holds the target page. It is
                // cleared so it is consumed once and never reused for a later turn.
                if (mCachedPrevChapterRsp.isContainPageContent(mToDisplayPageIndex)) {
                    mCurrentPageRsp = mCachedPrevChapterRsp;
                    mCachedPrevChapterRsp = null;
                    sinkOnlineData();
                } else {
                    getChapterData(loadFlag, false, true, false);
                }
            } else {
                if (mToDisplayPageIndex == -1) {
                    // Without a cache, the last page is kept as the target when logged in or when
                    // the previous chapter's charge mode is "0". Otherwise reading falls back to
                    // page 0.
                    if (MiguModuleServiceManager.isLogin() || "0".equals(mDisplayedPageRsp.getPrevChargeMode())) {
                        mCharacterOffset = -1;
                        mReadDirection = 2;
                    } else {
                        mToDisplayPageIndex = 0;
                        mCharacterOffset = 0;
                        mReadDirection = 1;
                    }
                    loadFlag = false;
                } else {
                    if (mToDisplayPageIndex == 0) {
                        mCharacterOffset = 0;
                        mReadDirection = 1;
                    }
                    loadFlag = true;
                }

                getChapterData(loadFlag, false, true, false);
            }

            return false;
        }

        /**尝试加载封面的机会：上一页找不到，并且封面能加载的时候*/
        CoverPageInfo coverPageInfo = null;
        // The cover is offered only when it exists and the page on screen is not already the
        // cover. Without the cover check, turning back on the cover would rebuild it endlessly.
        if (mScreenDataPageInfo != null && bookCoverExists() && !mScreenDataPageInfo.isCoverPage() && PageContentManager.getInstance() != null) {
            coverPageInfo = PageContentManager.getInstance().createCoverPageInfo(mBookCoverPath, mDisplayedPageRsp.getNextChapterID());
            if (coverPageInfo == null) {
                // A failed cover build is remembered so later backward turns skip straight to the
                // head-of-book message.
                mIsCoverExist = false;
            }
        }
        if (coverPageInfo != null) {
            dismissDialogs();
            mScreenDataPageInfo = coverPageInfo;

            // While the cover is shown there is no chapter to display. The provider, page bitmaps
            // and footer flip are reset so the next forward turn starts the first chapter fresh.
            mToDisplayChapterID = null;
            if (null != mPageDataProvider) {
                mPageDataProvider.reset();
            }
            if (mPageFlipWidget != null) {
                mPageFlipWidget.setFlipFooterEnable(false);
            }
            if (PageBitmapManager.getInstance() != null) {
                PageBitmapManager.getInstance().resetAllPage();
            }
            if (mChapterListView != null) {
                mChapterListView.setReadingChapter(mDisplayedPageRsp.getChapterID(), mDisplayedPageRsp.orderNum);
            }
            showScreenPageContent();
            return false;
        }

        dismissDialogs();

        // A fascicle book read from a local chapter gets its own head-of-book message.
        if (mMiguBookChapterProvider != null && mMiguBookChapterProvider.isFascicleBook()
                && mDisplayedPageRsp != null && (!mDisplayedPageRsp.isOnlineChapter())) {
            ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, getString(R.string.bookreader_fascicle_reach_head));
        } else {
            ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, getString(R.string.bookreader_reach_head));
        }
        // Clears the slide origin so a later page change is not taken as this slide's follow-up.
        mPageChangedByAct = null;
        return true;
    }

    /**
     * 初始化BaseData
     */
    private void initBaseData() {
        // The chapter cache is keyed to the current user, so this runs before any chapter data is
        // read.
        BookChapterCache.resetUserId(LoginPreferences.getUserID());

        ReaderResource.getInstance(getApplicationContext());//初始化资源

        mPageFlipMode = MgReadSdkPreference.getFlippingMode();
        mTheme = MgReadSdkPreference.getBookReaderTheme();
        mFontSize = MgReadSdkPreference.getFontSize();
        mIsNightTheme = MgReadSdkPreference.getNightTheme();
    }

    /**
     * Finishing the activity stops any further setup. The library is only built after the first
     * global layout, because it needs the page size.
     */
    private void initBookReaderDelay() {
        if (mIsFinished) {
            return;
        }
        if( !mHasInitData){
            initData();
        }
        if (mGlobalLayouted && !mHasInitLibrary) {
            initLibrary();
        }

        NLog.i("ReaderMainActivity", "initBookReaderDelay");
    }

    private void initBookReaderScrawl() {
        // 翻页手势引导只显示一次
        if (MgReadSdkPreference.getReaderScrawlPageFlipFlag()
                && 4 != this.mPageFlipMode) {
            if (mScrawlDialog == null) {
                mScrawlDialog = new ScrawlDialog(this);
            }
            mScrawlDialog.setScrawlDialogTheme(0);
            mScrawlDialog.show();
            MgReadSdkPreference.setReaderScrawlPageFlipFlag(false);
        }
    }

    private void initChapterListView() {
        mChapterListView = new ChapterListViewBook(this, this);
        mChapterListView.setVisibility(View.INVISIBLE);
        // Index 0 puts the chapter list ahead of the reading content in the scroll layout.
        mScrollLayout.addView(mChapterListView, 0);
    }

    /**
     * 初始化一些基本数据
     */
    private void initData() {
        // 避免多次重复初始化数据
        if (mHasInitData) {
            return;
        }
        mHasInitData = true;

        // Order matters: base data resets the user's cache first. Intent data supplies the content
        // ID before the page provider is built. judgeOnline needs that provider.
        initReaderDurationOperator();

        initBaseData();

        getIntentData();

        // 初始化数据访问对象
        initPageDataProvider();

        judgeOnline();
    }

    /**
     * 初始化排版库
     */
    private void initLibrary() {
        // Must run after initMainView and initPageDataProvider, because it uses mCntDisplayView,
        // mPageDataProvider and the layout size.
        if (mHasInitLibrary) {
            return;
        }
        mHasInitLibrary = true;

        mLayoutView = new MebReadPannel(this);

        if (!TextUtils.isEmpty(mAuthorName)) {
            mLayoutView.setAuthor(mAuthorName);
        }
        mLayoutView.setNeedReverseColor(mIsNightTheme);

        mPageDataProvider.setLayoutView(mLayoutView);
        mClientInterImpl = new ClientInteractiveImpl(this, mCntDisplayView, mCntDisplayView, mCntDisplayView, mMetrics);
        mPageDataProvider.setClientInteractive(mClientInterImpl);
        mCntDisplayView.init(mLayoutView, mPageLayoutWidth, mPageLayoutHeight);
        setContentTheme(mIsNightTheme);

        // Chapter data that arrived before the library existed is replayed here at progress 100,
        // so it gets laid out now.
        if (mCurrentPageRsp != null && mMiguDataCallBack != null) {
            mMiguDataCallBack.onGetChapterSuccess(mCurrentPageRsp.getChapterID(), mCurrentPageRsp, mCurrentPageRsp.isOnlineChapter(), 100);
        }
    }

    /***初始化主体内容, initMainView(), 加载数据handler*/
    private void initMainView() {
        if (mHasInitMainView) {
            return;
        }

        NLog.i("", "zxc_opt: " + MgReadSdkReaderMainActivity.class.getSimpleName() + " initMainView() start");
        mHasInitMainView = true;

        // The action is a fixed prefix joined to a package string. It must match what the login
        // side sends exactly.
        if (mLoginReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("AUTHENTICATE_SUCCESS" + "com.ophone.reader.ui");
             // 使用v4包的广播
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLoginReceiver, filter);
        }

        // The metrics are filled before any view is created, because the views and the scroll
        // layout take their sizes from them.
        mMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

        mCntDisplayView = new ContentDisplayView(this, mMetrics);
        mCntDisplayView.setBackgroundColor(0);
        mCntDisplayView.registerContentDisplayViewObserver(mCntDisplayViewObserver);
        mPageFlipWidget = mCntDisplayView.mPageContentView;

        /** 更新界面的接口 */
        mCntDisplayView.setPageDrawListener(mPageDrawListener);
        mPageFlipWidget.setPageFlipObserver(mPageFlipObserver);
        //设置翻页方式
        setPageFlipMode(MgReadSdkPreference.getFlippingMode());

        mScrollLayout = new ScrollLayout(this, mMetrics.widthPixels, false);
        mScrollLayout.setCurrentPageForBookReaderTrack();
        mPullAddBookMarkView = new PullAddBookMarkView(this);
        mPullAddBookMarkView.registerPullAddBookMarkViewObserver(mPullAddBookMarkViewObserver);

        mPullAddBookMarkView.addBody(mCntDisplayView);
        mScrollLayout.addView(mPullAddBookMarkView);
        mScrollLayout.registScrollLayoutObserver(new ScrollLayout.ScrollLayoutObserver() {
            @Override
            public void scrollState(int viewFlag) {
                if (viewFlag != 1) {
                    if (viewFlag == 4) {

                        if (mToolBar != null && !mToolBar.isFullScreen()) {
                            mToolBar.switchShowingWithoutAnim();
                        }

                        if (mChapterListView != null) {
                            mChapterListView.refreshView();
                        }
                    }
                } else {
                    if (mToolBar != null && mToolBar.isPopupShowing()) {
                        mToolBar.hidePopupMenu();
                    }
                }

            }

            @Override
            public void turnToFullScreen() {
            }
        });

        // Errors are caught as well as exceptions. A failed dialog only leaves mLoadingDialog
        // possibly null and does not abort the view setup.
        try {
            mLoadingDialog = new ProgressAlertDialog(this, false, false, false);
            // The dialog's initial UI visibility is kept so it can be restored later.
            mLoadingDialogDefaultSystemUIVisibility = mLoadingDialog.getWindow().getDecorView().getSystemUiVisibility();
            mLoadingDialog.setMessage(getString(R.string.loading_inprocess));
            mLoadingDialog.setCancelable(true);
            if (mLoadingDialog.getDialog() != null) {
                mLoadingDialog.getDialog().setCanceledOnTouchOutside(false);
            }

            //设置数据获取超时回调
            mLoadingDialog.setProgressAlertDialogObserver(new ProgressAlertDialog.ProgressAlertDialogObserver() {

                @Override
                public void timeOut() {
                    NLog.i("", "zxc loading timeOut()");
                    //统计超时，并返回原章节
                    if (mDisplayedPageRsp == null || mReaderStatus == ReaderStatus.EWaitingData) {
                        CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_WAIT_CHAPTER_TIMEOUT,
                                "contentId = " + mContentID
                                        + ", bookName = " + mBookName
                                        + ", chapterId = " + mToDisplayChapterID);
                    }

                    resumeToBakChapter();
                }
            });

            //设置按钮取消回调
            mLoadingDialog.setCancelAction(new ProgressAlertDialog.CancelAction() {
                @Override
                public void cancel() {
                    // A user cancel also returns to the backup chapter, so a half-started jump is
                    // never left on screen.
                    resumeToBakChapter();
                }
            });
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
        mGuideView = new BookLoadingAnimationLayout(this, true);
        mCntDisplayView.addView(mGuideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mGuideView.init();

        // This fires on every layout pass, so the page is refreshed on each screen change. The
        // library is built only once, and only if the provider already exists. Otherwise
        // initBookReaderDelay builds it.
        mScrollLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshPageByScreenChanged();
                mGlobalLayouted = true;
                if (!mHasInitLibrary) {
                    if (mGuideView != null) {
                        mGuideView.start();
                    }
                    // Marks the loading guide as showing until the library setup completes.
                    isGuideViewDismiss = false;
                    if (mPageDataProvider != null) {
                        initLibrary();
                    }
                }
            }
        });

        setContentView(mScrollLayout);
    }

    private void initNavigationBarDetector() {
        mNavigationBarDetector = new NavigationBarDetector(this);
        mNavigationBarDetector.setOnStateChangedListener(new NavigationBarDetector.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean shouldShowNavigationBar, int navigationBarHeight) {
                if (mToolBar != null) {
                    mToolBar.reLayoutBottomLayoutSelf();
                }
            }
        });
    }

    private void initOtherView() {
        NLog.i("", "zxc_opt: " + MgReadSdkReaderMainActivity.class.getSimpleName() + " initOtherView() ");
        // Needs the content view from initMainView. Nothing is built once finishing.
        if (mCntDisplayView == null || mIsFinished) {
            return;
        }
        mHasInitOtherView = true;

        initChapterListView();

        mToolBar = new ToolBar(this, mCntDisplayView);
        mToolBar.setDefaultSystemUIVisibility(mDefaultSystemUIVisibility);
        mToolBar.setToolBarObserver(mToolBarObserver);
        mToolBar.setVisibility(View.INVISIBLE);
        mToolBar.setContentViewSize(mPageLayoutWidth, mPageLayoutHeight);

        mPullAddBookMarkView.addView(mToolBar);

        configTriggerRect();
        // 设置菜单支持的图片型和文本型的皮肤
        setPageFlipMode(mPageFlipMode);
        setSkinTheme(mIsNightTheme);

        //底部按钮的选择窗口
        mBottomAnimationLayout = new BottomAnimationLayout(this, mPullAddBookMarkView);

        if (mProgressView == null) {
            try {

                // The progress bar lookup is guarded. On failure mProgressView stays null and the
                // next call tries again.
                mProgressView = (ProgressView) mToolBar.findViewById(R.id.reader_bottombar_progress);
                mProgressView.setScreenSize(mMetrics.widthPixels, mMetrics.density);
                mProgressView.registerScrollableIndicatorBarObserver(mScrollIndicatorBarObserver);

                mToolBar.setView(mProgressView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        this.setSupportActionBar(mToolBar.mTopBar);
    }

    private void initPageDataProvider() {
        // A previous provider is cleared before it is replaced, so two providers never coexist.
        if (null != mPageDataProvider) {
            mPageDataProvider.clear();
            mPageDataProvider = null;
        }

        mPageDataProvider = new MebAndOnlinePageDataProvider(this);
        // The font color follows the night-theme preference at creation time.
        if (MgReadSdkPreference.getNightTheme()) {
            mPageDataProvider.reverseColor();
        } else {
            mPageDataProvider.resetFontColor();
        }
    }

    private void initReaderDurationOperator() {
        mReaderTimer = new ReaderTimer();
    }

    /**
     * Also stores the result on the page info as a side effect. Cover pages and ad pages never
     * count as bookmarked.
     */
    private boolean isBookmarkAddedToPage(PageInfo info) {
        if (null == info) {
            return false;
        }

        if (mBookMarksProcessor == null) {
            return false;
        }

        if (mDisplayedPageRsp == null) {
            return false;
        }

        if (info.isCoverPage()) {
            return false;
        }

        if (info.isADPage()) {
            return false;
        }

        // The page's content range is mapped to offsets within the chapter. The start and end use
        // different rounding flags, and a bookmark anywhere in that range counts as added.
        int start = mDisplayedPageRsp.getMebOffsetInPages(info.getMebStartInChapter(), false);
        int end = mDisplayedPageRsp.getMebOffsetInPages(info.getMebEndInChapter(), true);
        String chapterID = mDisplayedPageRsp.getChapterID();

        boolean isAdded = (null != mBookMarksProcessor.getBookMark(chapterID, start, end));

        info.setBookMarkAdded(isAdded);
        return isAdded;
    }

    /**
     * A guide view that is missing or not visible counts as dismissed.
     */
    private boolean isGuideViewDismiss() {
        if (mGuideView == null) {
            return true;
        } else if (mGuideView.getVisibility() != View.VISIBLE) {
            return true;
        }
        return false;
    }

}
