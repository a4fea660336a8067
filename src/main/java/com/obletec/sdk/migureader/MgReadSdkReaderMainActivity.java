package com.obletec.sdk.migureader;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.sdk.migureader.bookmark.BookMarksProcessor;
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
import com.obletec.sdk.migureader.ui.ConsumeWarningDialog;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.DisplaySettingView;
import com.obletec.sdk.migureader.ui.LightSettingView;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ScrawlDialog;
import com.obletec.sdk.migureader.ui.ScrollLayout;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.obletec.sdk.migureader.utils.NavigationBarDetector;
import com.obletec.sdk.migureader.utils.ReaderTimer;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.neusoft.html.LayoutView;
import java.util.List;

/**
 * Reader screen. It keeps several chapter responses side by side: current, displayed, backup,
 * prefetched next, and cached previous and next. Chapter callbacks decide which of them an
 * incoming chapter fills.
 */
@NBSInstrumented
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity implements
        MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack {
    /**
     * While the status is EWaitingData, callbacks for mToDisplayChapterID are acted on. Outside
     * it, a displayed chapter is kept and the results for that chapter are treated as background
     * data.
     */
    ReaderStatus mReaderStatus = ReaderStatus.EInit;
    public static final int CHAPTER_TYPE_PREV = 101;
    public static final int CHAPTER_TYPE_NEXT = 102;

    public NBSTraceUnit _nbs_trace;

    boolean bIsStartOrEndOfBook;

    private BookMarksProcessor mBookMarksProcessor;

    private BottomAnimationLayout mBottomAnimationLayout;

    private ClientInteractiveImpl mClientInterImpl;

    private boolean pageFlip;

    private PageFlipWidget mPageFlipWidget;
    private boolean mIsFinished;
    private MebAndOnlinePageDataProvider mPageDataProvider;
    private LayoutView mLayoutView;

    private int mPageLayoutWidth;
    private int mPageLayoutHeight;
    private long mTime = 0L;

    private int COVER_DOWNLOAD_MAX_DURATION = 800;

    // current page's chapter info
    private ChapterInfo2Rsp mCurrentPageRsp;

    // currently displayed chapter
    private ChapterInfo2Rsp mDisplayedPageRsp;

    private ChapterInfo2Rsp mBakDisplayedRsp;

    // prefetched next chapter
    private ChapterInfo2Rsp mPreparedDownloadNextChapterRsp = null;

    // previous chapter cache
    private ChapterInfo2Rsp mCachedPrevChapterRsp = null;
    // next chapter cache
    private ChapterInfo2Rsp mCachedNextChapterRsp = null;

    private String mContentID = null; // bookID
    private String mChapterID = null;
    private String mFascicleID = null;
    private String mBookName = null;
    private String mAuthorName = null;
    private String mToDisplayChapterID = null;
    private int mToDisplayPageIndex = 0;
    private int mCharacterOffset = 0;
    private int mReadDirection = 1;

    private PageInfo mCachePageInfo;
    private PageInfo mTmpPageInfo;
    private int mFontSize;
    private int mTheme;
    private boolean mIsNightTheme;
    private LightSettingView mLightSettingView;
    private DisplayMetrics mMetrics;

    public static final int CHAPTER_TYPE_CURRENT = 100;

    private PageInfo mScreenDataPageInfo;
    private static final String TAG = "ReaderMainActivity";
    private ReaderTimer mReaderTimer;


    private boolean getBigLogo;

    private int mPageFlipMode;

    private List<ChapterListRsp_ChapterInfo> mChapterInfoList;

    private boolean mIsFromBookshelf;

    private PageBitmapManager.PageIndex mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;

    private int[] mLoc;
    private PullAddBookMarkView mPullAddBookMarkView;
    private boolean mIsKeyDown = false;
    private boolean mNeedTransformInitOffset = false;
    private static final int OFFSET_PAGE_INDEX = -2;
    private static final int LAST_PAGE = -1;
    private static final int LAST_PAGE_INDEX = -1;
    private static final int WHOLE_PAGE_INDEX = -3;

    private boolean mDrawByContentChanged = false;

    private boolean mPageOrderChanged = false;

    // whether the book is finished, as reported with the chapter info
    private boolean mIsBookFinished = false;

    private boolean mIsFromBookInner = false;

    private boolean isFinishRead = false;

    private boolean mRefreshByMergeWholeChapter = false;

    private Rect mShowToolbarRect;
    private boolean mNeedAddBookMark = false;

    private static final int STANDARD_TOOL_BAR_RECT_HEIGHT = 480;

    private static final int STANDARD_TOOL_BAR_RECT_WIDTH = 204;

    private static final int STANDARD_PRE_PAGE_RECT_WIDTH = 110;

    private MiguBookChapterProvider mMiguBookChapterProvider = null;

    private ContentDisplayView mCntDisplayView;

    private ProgressView mProgressView;

    public ToolBar mToolBar;

    private ChapterListViewBook mChapterListView;

    private boolean mIsNextChapterAction = false;

    private boolean mHasInitMainView = false;
    private boolean mGlobalLayouted = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * posted runnables such as initMainView run on the UI thread.
     */
    private Handler mUIHandler = new Handler();

    private boolean mHasInitLibrary = false;

    private BookLoadingAnimationLayout mGuideView = null;
    private boolean isGuideViewDismiss = true;

    private ProgressAlertDialog mLoadingDialog = null;

    private int mDefaultSystemUIVisibility = 0;
    private int mLoadingDialogDefaultSystemUIVisibility = 0;

    private boolean mIsWaitingNextChapter = false;
    private boolean mIsWaitingPreChapter = false;

    private ButtonType mPageChangedByAct = null;

    private NavigationBarDetector mNavigationBarDetector;


    private int mChapterInfo2RetryCount = 0;

    private int mCurrentChapterNum = 0;

    private int mTotalRecordCount;

    /**
     * These are single bits, so both can be set in one int.
     */
    private static final int REFRESH_PAGE_NIGHT = 1 << 0;
    private static final int REFRESH_PAGE_DAY = 1 << 1;

    private boolean mFromParsingSuccess = false;

    private DisplaySettingView mFontSettingView;

    private boolean mForceReadChange = false;

    private boolean mHasInitData = false;

    private String mBigLogo = null;
    private String mSmallLogo = null;
    private String mLocalImagePath = null;

    private boolean mIsScreenChanged = false;
    private Boolean mIsCoverExist = false;
    private String mBookCoverPath = null;

    private ScrollLayout mScrollLayout;

    private ScrawlDialog mScrawlDialog;

    private boolean mHasInitOtherView = false;

    private boolean mIsPaused = false;

    private boolean mIsStartedRead = false;

    private boolean mHasInitScreen = false;

    private boolean mIsPresetBook = false;

    /**
     * On load success, the chapter list's bookmark view is refreshed if the list exists yet. The
     * page's bookmark view is refreshed in every case. Reaching the limit is ignored.
     */
    private BookMarksProcessor.DataLoaderObserver mBookMarkDataLoaderObserver = new BookMarksProcessor.DataLoaderObserver() {

        @Override
        public void onSuccess() {
            if (mChapterListView != null) {
                mChapterListView.refreshBookMarkView();
            }
            setBookMarkView();
        }

        @Override
        public void onReachLimit(String errorCode) {
        }
    };

    /**
     * Every entry point first drops results that arrive after the activity has finished or after
     * the chapter provider is gone.
     */
    private MiguBookChapterProvider.MiguDataCallBack mMiguDataCallBack = new MiguBookChapterProvider.MiguDataCallBack() {
        @Override
        public void onGetChapterSuccess(String chapterID, ChapterInfo2Rsp chapter, boolean result, int pageType) {
            // if the current activity has finished, do not process the request
            if (mIsFinished || mMiguBookChapterProvider == null) {
                NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 1");
                return;
            }
            // Book id and name are stamped before any branch, so a chapter stored even before the
            // main view exists carries them.
            if (null != chapter) {
                chapter.checkWholeChapter();
                chapter.setBookId(mContentID);
                chapter.setBookName(mBookName);
            }

            // Before the main view exists, the chapter is only kept as current, and view setup is
            // posted. The flag is checked again inside the runnable because several callbacks may
            // post before the first one runs.
            if (!mHasInitMainView) {
                NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 2");
                mCurrentPageRsp = chapter;
                dismissGuideView();
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mHasInitMainView) {
                            initMainView();
                        }
                    }
                });

                return;
            } else if (!mHasInitLibrary) {
                NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 3");
                mCurrentPageRsp = chapter;
                dismissGuideView();
                return;
            }

            if (chapter != null && result) {
                // Only "0" means not finished. A missing flag counts as finished. This is updated
                // only from a successful non-null chapter.
                mIsBookFinished = (chapter.isFinished == null || !chapter.isFinished.equalsIgnoreCase("0"));
            }

            // A null chapter with result false changes nothing.
            if (chapter == null) {
                if (result) {
                    dismissDialogs();
                    if (mReaderStatus == ReaderStatus.EWaitingData) {
                        ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, getString(R.string.bookreader_format_error));
                    }

                    // nothing displayed yet and the requested chapter failed: close the reader
                    if (null == mDisplayedPageRsp) {
                        // This closes only when nothing is on screen and the failure is for the
                        // chapter being opened. With no target id set, it falls through to
                        // restoring the backup.
                        if (null != mToDisplayChapterID && mToDisplayChapterID.equalsIgnoreCase(chapterID)) {
                            finish();
                            NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 4");
                            return;
                        }
                    }

                    resumeToBakChapter();
                    NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 5");
                }

            } else if (null != mDisplayedPageRsp && (chapter.getChapterID() == null
                    || !chapter.getChapterID().equalsIgnoreCase(mToDisplayChapterID)
                    || mReaderStatus != ReaderStatus.EWaitingData)) {
                // the chapter is not the one being waited for
                if (chapter.getChapterID() != null && chapter.getChapterID().equalsIgnoreCase(mDisplayedPageRsp.getNextChapterID())) {
                    NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 7");
                    mPreparedDownloadNextChapterRsp = chapter;
                } else {
                    NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 8");
                    // The id from the callback argument is matched here, not the chapter's own id.
                    // Partial displayed content is merged with the whole chapter. The page is
                    // redrawn only when this chapter is also the target or there is no target.
                    if (mDisplayedPageRsp != null && mDisplayedPageRsp.getChapterID() != null && mDisplayedPageRsp.getChapterID().equals(chapterID)) {
                        if (!mDisplayedPageRsp.isWholeChapter()) {
                            mDisplayedPageRsp.mergeChapterInfoRsp(chapter);
                            if (mToDisplayChapterID == null || mDisplayedPageRsp.getChapterID().equals(mToDisplayChapterID)) {
                                refreshByMergeWholeChapter();
                            }
                        }

                        getNextPreparedChapterInfo();
                    }
                    if (null != mCurrentPageRsp) {
                        mCurrentPageRsp.mergeChapterInfoRsp(chapter);
                    }
                }
            } else {
                // This is the awaited chapter, or nothing has been displayed yet. It becomes
                // current and is pushed to the page data.
                NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 6");
                mCurrentPageRsp = chapter;

                // When reloading the chapter already on screen, a successful result keeps the
                // displayed data merged in. Otherwise the reader starts again from page 0.
                if (mDisplayedPageRsp != null && mDisplayedPageRsp.getChapterID().equals(mToDisplayChapterID)) {
                    if (result) {
                        mCurrentPageRsp.mergeChapterInfoRsp(mDisplayedPageRsp);
                    } else {
                        mToDisplayPageIndex = 0;
                    }
                }

                sinkOnlineData();
            }

            NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 9");
        }

        @Override
        public void onGetChapterSuccessRemoveAd(ChapterInfo2Rsp chapter) {

        }

        @Override
        public void onGetChapterFail(String chapterID, boolean result, int pageType, String errorCode) {
            // current activity finished - no handling needed
            if (mIsFinished || mMiguBookChapterProvider == null || !result) {
                return;
            }

            switch (StringUtil.parseInt(errorCode)) {
                // These codes restore the backup chapter whatever chapter failed, with no message.
                case -4:
                case 222:
                case 8001:
                    dismissDialogs();
                    resumeToBakChapter();
                    break;
                case -3:
                    break;
                // A network failure while a chapter is on screen is acted on only if it is for the
                // awaited chapter. The toast is skipped when the provider needs a local-read
                // confirmation. With nothing on screen, finish and the restore both run.
                case -2:
                case -1:
                    // only react when this is the chapter the reader is waiting for
                    if (mDisplayedPageRsp != null) {
                        if (mReaderStatus != ReaderStatus.EWaitingData
                                || chapterID == null || !chapterID.equalsIgnoreCase(mToDisplayChapterID)) {
                            return;
                        }
                    }
                    dismissDialogs();
                    if (mMiguBookChapterProvider != null && !mMiguBookChapterProvider.needConfirmReadLocal()) {
                        ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, getString(R.string.network_error_hint));
                    }
                    if (mDisplayedPageRsp == null) {
                        finish();
                    }
                    resumeToBakChapter();
                    break;
                // This case does not dismiss dialogs. The backup is restored first, and only if
                // nothing is displayed after the check is the format error shown and the reader
                // closed.
                case 2016: {
                    if (mDisplayedPageRsp != null && (mToDisplayChapterID == null || !mToDisplayChapterID.equalsIgnoreCase(chapterID)
                            || mReaderStatus != ReaderStatus.EWaitingData)) {
                        return;
                    }

                    resumeToBakChapter();
                    if (mDisplayedPageRsp == null) {
                        ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, getString(R.string.bookreader_format_error));
                        finish();
                    }

                    break;
                }
                case 2049:
                    // Dialogs are dismissed before the chapter check, so an unrelated failure with
                    // this code still closes them.
                    dismissDialogs();
                    if (mDisplayedPageRsp != null) {
                        if (mReaderStatus != ReaderStatus.EWaitingData
                                || chapterID == null || !chapterID.equalsIgnoreCase(mToDisplayChapterID)) {
                            return;
                        }
                    }
                    ConsumeWarningDialog.showDialog(MgReadSdkReaderMainActivity.this,
                            getResources().getString(R.string.consume_warning_title),
                            PromptManager.getInstance().findPromptByCode(2049));
                    break;
                // This closes only when there is neither a displayed chapter nor a backup.
                // Otherwise the backup comes back.
                case 7071:
                    if (mDisplayedPageRsp != null) {
                        if (mReaderStatus != ReaderStatus.EWaitingData
                                || mToDisplayChapterID == null || !mToDisplayChapterID.equalsIgnoreCase(chapterID)) {
                            return;
                        }
                    }
                    dismissDialogs();
                    ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, getString(R.string.network_error_hint));
                    if (mDisplayedPageRsp == null && mBakDisplayedRsp == null) {
                        finish();
                    } else {
                        resumeToBakChapter();
                    }
                    break;
                // This code only dismisses dialogs. The reading state is left as it is.
                case 7187:
                    dismissDialogs();
                    break;
                // Unlike 7071, this case shows no message and does not dismiss dialogs. The
                // restore also runs after finish.
                case 9009:
                    if (mDisplayedPageRsp != null) {
                        if (mReaderStatus != ReaderStatus.EWaitingData
                                || mToDisplayChapterID == null || !mToDisplayChapterID.equalsIgnoreCase(chapterID)) {
                            return;
                        }
                    }

                    if (mDisplayedPageRsp == null && mBakDisplayedRsp == null) {
                        finish();
                    }
                    resumeToBakChapter();
                    break;
                // This code only reports the failure, and only for the chapter being waited on.
                case 9229:
                    if (isWaitingChapter(chapterID)) {
                        ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, getString(R.string.boutique_reserve_failed));
                    }
                    break;
                default:
                    // As with 2049, dialogs are dismissed even when the failure then turns out to
                    // be for a chapter nobody is waiting on.
                    dismissDialogs();
                    if (mDisplayedPageRsp != null) {
                        if (mReaderStatus != ReaderStatus.EWaitingData
                                || mToDisplayChapterID == null || !mToDisplayChapterID.equalsIgnoreCase(chapterID)) {
                            return;
                        }
                    }

                    // "-222" and "-111" land here and close or restore silently. Every other code
                    // shows its prompt text.
                    if (!("-222".equals(errorCode) || "-111".equals(errorCode))) {
                        ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, PromptManager.getInstance().findPromptByCode(errorCode));
                    }


                    if (mDisplayedPageRsp == null) {
                        finish();
                    } else {
                        resumeToBakChapter();
                    }
                    break;
            }
        }

        @Override
        public void onLoadingStateRemoveAd(boolean isLoading) {

        }

        @Override
        public void onGetChapterFaildRemoveAd(String errorCode) {
            dismissDialogs();
        }
    };

    /**
     * Lifecycle of chapter loading. EWaitingData marks an outstanding request for
     * mToDisplayChapterID.
     */
    enum ReaderStatus {
        EInit,
        EWaitingData,
        EIdle,
        EStop
    }

}
