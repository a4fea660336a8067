/*
 * Drives the book reading screen: it resolves the chapter and offset to open from the launching
 * intent, requests that chapter, lays it out into pages and draws them into shared page bitmaps
 * that a flip widget animates. Each request marks the reader as waiting. The data callback then
 * leads to sinkOnlineData and parseContent, and parsingStatusNotify promotes the prepared chapter
 * (mCurrentPageRsp) to the displayed one before showScreenPageContent draws it. Views are built in
 * stages: main view first, then the layout library after the first global layout, then toolbar and
 * chapter list after the first drawn page. Asynchronous callbacks return early once mIsFinished is
 * set.
 */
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
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import com.obletec.mgreadsdkbase.dialog.CommonLaunchMainAppDialog;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.sdk.migureader.bookmark.UserBookMarksManager;
import com.obletec.sdk.migureader.data.DataObserver;
import com.obletec.sdk.migureader.page.ImageFetcherListener;
import com.obletec.sdk.migureader.page.PageDrawListener;
import com.obletec.sdk.migureader.ui.ToolBarObserver;
import java.util.HashMap;
import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.sdk.migureader.pageflip.AnimationType;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager.PageIndex;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget.PageFlipObserver;
import com.obletec.sdk.migureader.ui.AddToBookshelfTipDialog;
import com.obletec.sdk.migureader.ui.DisplaySettingObserver;
import com.obletec.sdk.migureader.ui.ProgressObserver;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView.PullAddBookMarkViewObserver;
import com.obletec.sdk.migureader.ui.ScrollChangedObserver;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import com.obletec.mgreadsdkbase.config.MgStorageConfig;
import com.obletec.mgreadsdkbase.utils.BitmapUtil;
import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgsdk.network.base.NetState;
import android.graphics.Bitmap;
import com.obletec.sdk.migureader.utils.SourceType;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.sdk.migureader.compose.CoverPageInfo;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.migureader.page.PageContentManager;
import com.obletec.sdk.migureader.ui.ReaderResource;
import com.neusoft.html.MebReadPannel;
import android.view.Window;
import android.view.WindowManager;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp_PageInfo;
import com.obletec.sdk.web.config.BUrlUtil;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.track.base.TrackBase;
import android.widget.LinearLayout;
import com.obletec.sdk.migureader.utils.NavigationBarUtil;
import com.obletec.sdk.migureader.utils.ScreenLightManager;
import android.view.KeyEvent;
import android.widget.Toast;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgreadsdkbase.model.BookMark;
import android.os.Bundle;
import android.view.MotionEvent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.obletec.mgprotocol.callbacks.IMgShelfCallBack;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;

/**
 * Besides being the screen, the activity serves as reader-support callback for the chapter
 * provider and as content callback for the chapter list. Those components query the displayed
 * chapter, bookmarks and waiting state through the public overrides near the end, and ask it to
 * scroll or jump chapters.
 */
@NBSInstrumented
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity implements
        MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack {

    /**
     * Loading state. getChapterData sets EWaitingData, a successful layout in parsingStatusNotify
     * sets EIdle, and resumeToBakChapter sets EIdle or, when nothing can be restored, EStop.
     * parseContent refuses to lay out in EInit or EStop unless a whole-chapter merge refresh is
     * running. Many failure handlers react only while the status is EWaitingData, and clear() sets
     * the field to null.
     */
    ReaderStatus mReaderStatus = ReaderStatus.EInit;

    public static final int CHAPTER_TYPE_PREV = 101;

    public static final int CHAPTER_TYPE_NEXT = 102;


    public NBSTraceUnit _nbs_trace;


    /**
     * Set by navigation methods when the start or end of the book was hit and handled with a
     * toast, cover or end page. flipPage resets it to false before navigating and returns null to
     * the flip widget when it turns true. The content display observer reports it to the content
     * view.
     */
    boolean bIsStartOrEndOfBook;


    private BookMarksProcessor mBookMarksProcessor;


    private BottomAnimationLayout mBottomAnimationLayout;


    private ClientInteractiveImpl mClientInterImpl = null;


    /**
     * Gate for volume-key page turning in dispatchKeyEvent, onKeyDown and the volume-down branch
     * of onKeyUp. dispatchKeyEvent clears it whenever the bottom settings panel is showing.
     */
    private boolean pageFlip;


    private PageFlipWidget mPageFlipWidget;

    /**
     * Set by finish() and clear(). Posted runnables, data callbacks and flip callbacks check it,
     * so work that arrives after the activity started closing is dropped instead of touching
     * released views.
     */
    private boolean mIsFinished;

    /**
     * Lays chapter data out into PageInfo pages and serves the next and previous screen pages. It
     * is created in initData through initPageDataProvider, and initLibrary attaches the layout
     * view and client interaction to it.
     */
    private MebAndOnlinePageDataProvider mPageDataProvider;

    private LayoutView mLayoutView;


    /**
     * Size of the page area, copied from the scroll layout's measured size in
     * refreshPageByScreenChanged. Trigger rectangles, page bitmaps, the toolbar and the layout
     * library are all sized from this field and the height below, so they stay zero until the
     * first global layout.
     */
    private int mPageLayoutWidth;

    private int mPageLayoutHeight;

    /**
     * Timestamp taken at the start of onCreate; parseContent measures how long it has already
     * waited for the cover from this value.
     */
    private long mTime = 0L;


    /**
     * Upper bound in milliseconds for holding back the first page while the cover is still being
     * fetched. parseContent posts the display after the remainder, e.g. when 300 ms have passed
     * since onCreate it waits another 500 ms.
     */
    private int COVER_DOWNLOAD_MAX_DURATION = 800;


    // current page's chapter info
    private ChapterInfo2Rsp mCurrentPageRsp;


    // currently displayed chapter
    private ChapterInfo2Rsp mDisplayedPageRsp;


    /**
     * Backup of a displayed chapter. resumeToBakChapter restores it as the displayed chapter when
     * a load fails while nothing is displayed, parsingStatusNotify clears it on success, and
     * saveCachedChapter falls back to it.
     */
    private ChapterInfo2Rsp mBakDisplayedRsp;


    // prefetched next chapter
    private ChapterInfo2Rsp mPreparedDownloadNextChapterRsp = null;


    // previous chapter cache
    private ChapterInfo2Rsp mCachedPrevChapterRsp = null;

    // next chapter cache
    private ChapterInfo2Rsp mCachedNextChapterRsp = null;


    /**
     * Book identifier from the intent. When it changes, getIntentData treats the intent as a new
     * book: chapter slots are reset, the chapter list is rebuilt and bookmarks are reloaded.
     */
    private String mContentID = null;
 // bookID
    private String mChapterID = null;

    /**
     * Fascicle identifier from the intent. A changed value also counts as a new book in
     * getIntentData. In startDataFetching, an online book with neither this value nor a target
     * chapter cannot be opened on first read.
     */
    private String mFascicleID = null;

    private String mBookName = null;

    private String mAuthorName = null;

    /**
     * Chapter that the pending or next request targets. parseContent sets it to null after a
     * successful layout, so a non-null value together with EWaitingData identifies the chapter the
     * reader is waiting for; isWaitingChapter and the failure handlers compare against it.
     */
    private String mToDisplayChapterID = null;

    /**
     * Page to show within the target chapter, or a sentinel: -3 lays out the whole merged chapter,
     * -2 finds the page from mCharacterOffset, and -1 shows the last page reading backward.
     * sinkOnlineData and parseContent turn the sentinels into real indexes, and
     * parsingStatusNotify resets the field to -2.
     */
    private int mToDisplayPageIndex = 0;

    /**
     * Character offset in the target chapter. -1 means lay out backward from the end of the page.
     * parsingStatusNotify sets it to -2 after a successful layout, and the loading paths clamp
     * negative values to 0 before they use the offset to locate a page.
     */
    private int mCharacterOffset = 0;

    /**
     * Read direction for the next layout: 1 takes mPageDataProvider.nextPage(), filling forward
     * from the offset; 2 takes prePage(), filling backward so the offset marks the page end.
     */
    private int mReadDirection = 1;


    /**
     * Page shown the last time showScreenPageContent ran. Its page data order is compared with the
     * new page, and a difference raises mPageOrderChanged.
     */
    private PageInfo mCachePageInfo;

    /**
     * Page on screen when a flip began. updateOtherView checks both this page and the new one for
     * a bookmark while a browse-mode or automatic flip is still running, and resumeToBakChapter
     * drops it.
     */
    private PageInfo mTmpPageInfo;

    private int mFontSize;

    private int mTheme;

    private boolean mIsNightTheme;

    private LightSettingView mLightSettingView;

    private DisplayMetrics mMetrics;


    public static final int CHAPTER_TYPE_CURRENT = 100;


    /**
     * Page currently on screen. Navigation replaces it, and the drawing, bookmark, progress and
     * flip code all read it, so a null value makes most handlers return early.
     */
    private PageInfo mScreenDataPageInfo;

    private static final String TAG = "ReaderMainActivity";

    /**
     * Reading duration timer: created in initData, started after a fresh layout and on login,
     * paused in onPause and resumed in onResume.
     */
    private ReaderTimer mReaderTimer;



    private boolean getBigLogo;


    /**
     * Current flip mode from 0 to 4 (see flipModeButtonChecked). Mode 4 disables volume-key
     * flipping, the pull-to-bookmark gesture and the flip gesture guide, and leaving it completes
     * any pending flip in changeFlipMode.
     */
    private int mPageFlipMode;


    /**
     * Chapter catalogue used for the book-wide percentage and the progress bar. setBookChapterList
     * only accepts a list at least as long as the one held, and getIntentData drops it when the
     * book changes.
     */
    private List<ChapterListRsp_ChapterInfo> mChapterInfoList;


    private boolean mIsFromBookshelf;


    /**
     * Bitmap slot the content view draws into. flipPage sets it to the slot being turned to;
     * flipFinished, refreshPageEnd and the end-of-book paths set it back to CUR_PAGE. Several
     * pre-draw steps run only when it is CUR_PAGE, which keeps them from overwriting a bitmap that
     * is being animated.
     */
    private PageBitmapManager.PageIndex mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;


    private int[] mLoc;

    private PullAddBookMarkView mPullAddBookMarkView;

    /**
     * Set when BACK goes down without being consumed elsewhere. onKeyUp only runs the back
     * navigation when this flag is set, so a key-up without a matching key-down is swallowed.
     */
    private boolean mIsKeyDown = false;

    /**
     * Passed to setChapterPageData so the provider converts the initial offset taken from the
     * intent. parseContent clears it after the first use, and page-by-page navigation and merge
     * refreshes set it to false because their offsets are already in layout terms.
     */
    private boolean mNeedTransformInitOffset = false;

    /**
     * Names for the page index sentinels; the code writes the same numbers as literals (-2 locate
     * by offset, -1 last page, -3 whole chapter).
     */
    private static final int OFFSET_PAGE_INDEX = -2;

    private static final int LAST_PAGE = -1;

    private static final int LAST_PAGE_INDEX = -1;

    private static final int WHOLE_PAGE_INDEX = -3;


    /**
     * Raised by showScreenPageContent and consumed by onDrawPageEnd, so the draw-end work runs
     * once per content change rather than on every redraw of the same page.
     */
    private boolean mDrawByContentChanged = false;


    /**
     * Raised when the new screen page has a different page data order from the previous one;
     * onDrawPageEnd then posts a system bookmark update and clears it.
     */
    private boolean mPageOrderChanged = false;


    // whether the book is finished, as reported with the chapter info
    private boolean mIsBookFinished = false;


    /**
     * True when the intent says the reader was opened from the chapter list or the bookmark list.
     */
    private boolean mIsFromBookInner = false;


    /**
     * Exit deferred until a login finishes: backReadPage sets it when the user agrees to add the
     * book without being logged in, and addToBookShelf finishes reading after writing the shelf
     * record.
     */
    private boolean isFinishRead = false;


    /**
     * True only while refreshByMergeWholeChapter runs sinkOnlineData synchronously. It lets
     * parseContent skip its status checks and keeps parsingStatusNotify from flagging the layout
     * as a fresh one.
     */
    private boolean mRefreshByMergeWholeChapter = false;


    /**
     * Tap area in the centre of the upper page that toggles the toolbar in onTouchEvent; built by
     * configTriggerRect.
     */
    private Rect mShowToolbarRect;

    private boolean mNeedAddBookMark = false;


    private static final int STANDARD_TOOL_BAR_RECT_HEIGHT = 480;


    private static final int STANDARD_TOOL_BAR_RECT_WIDTH = 204;


    private static final int STANDARD_PRE_PAGE_RECT_WIDTH = 110;


    /**
     * Chapter source. Results come back through the data callback above; getIntentData clears and
     * replaces it for every new book, and clear() releases it. Several methods call it without a
     * null check, so they rely on getIntentData having run.
     */
    private MiguBookChapterProvider mMiguBookChapterProvider = null;


    private ContentDisplayView mCntDisplayView;


    private ProgressView mProgressView;


    public ToolBar mToolBar;


    private ChapterListViewBook mChapterListView;


    /**
     * Direction of the last chapter change: true once gotoNextChapter commits to a next chapter,
     * false after gotoPrevChapter commits or resumeToBakChapter rolls back.
     */
    private boolean mIsNextChapterAction = false;


    /**
     * Staged initialisation: the main view is built once, either in onCreate or from the first
     * chapter callback. mGlobalLayouted flips on the first global layout, and the layout library
     * is created only after that layout and once the page data provider exists.
     */
    private boolean mHasInitMainView = false;

    private boolean mGlobalLayouted = false;

    /**
     * Handler on the thread that creates the activity, the main thread. It is used to defer work
     * until the current draw, flip or data callback has returned.
     */
    private Handler mUIHandler = new Handler();


    private boolean mHasInitLibrary = false;


    /**
     * Loading animation shown over the content until the first chapter is ready.
     * isGuideViewDismiss is false only while it is running, and the loading dialog, touches and
     * toasts are held back meanwhile.
     */
    private BookLoadingAnimationLayout mGuideView = null;

    private boolean isGuideViewDismiss = true;


    /**
     * Shared progress dialog for chapter loads. Its timeout and cancel callbacks both roll back
     * with resumeToBakChapter.
     */
    private ProgressAlertDialog mLoadingDialog = null;


    /**
     * System UI flags set in onCreate; handed to the toolbar and reused in onResume to hide the
     * navigation bar again.
     */
    private int mDefaultSystemUIVisibility = View.SYSTEM_UI_FLAG_VISIBLE;


    private int mLoadingDialogDefaultSystemUIVisibility = View.SYSTEM_UI_FLAG_VISIBLE;


    /**
     * Raised while a neighbouring-chapter ID query is outstanding. The query observer uses them to
     * know which direction to retry, and showScreenPageContent and resumeToBakChapter clear them.
     */
    private boolean mIsWaitingNextChapter = false;

    private boolean mIsWaitingPreChapter = false;


    /**
     * Progress-panel action behind the latest page change. updateOtherView uses it to enable or
     * disable the reset button, gotoNextChapter uses NEXTBUTTON to choose the end-of-book message,
     * and in browse mode it makes showScreenPageContent abort the flip animation.
     */
    private ButtonType mPageChangedByAct = null;


    private NavigationBarDetector mNavigationBarDetector;



    /**
     * Count of consecutive requests for a page that the fetched chapter still lacked.
     * sinkOnlineData stops retrying and rolls back once it reaches 2, and any request that is not
     * a retry resets it to 0.
     */
    private int mChapterInfo2RetryCount = 0;


    /**
     * Chapter number passed to calculatePercentInBook, set in parseContent from orderNum (plus one
     * for chapters that are not online). calculatePercentInBook uses it minus one as the catalogue
     * index hint.
     */
    private int mCurrentChapterNum = 0;


    /**
     * Number of catalogue entries. It is the divisor in calculatePercentInBook, and while it is
     * zero canProgressBeChanged returns false.
     */
    private int mTotalRecordCount;


    private static final int REFRESH_PAGE_NIGHT = 1 << 0;

    private static final int REFRESH_PAGE_DAY = 1 << 1;


    /**
     * Set by parsingStatusNotify after a normal layout. onDrawPageEnd consumes it to run the
     * timer, bookmark and preloading step once for that layout.
     */
    private boolean mFromParsingSuccess = false;


    private DisplaySettingView mFontSettingView;


    /**
     * Set by turnToChapterFromList before it calls onNewIntent. getIntentData then reloads even
     * the same chapter, and onNewIntent skips the cover check and the loading animation for the
     * jump.
     */
    private boolean mForceReadChange = false;


    private boolean mHasInitData = false;


    /**
     * Cover image URLs from the intent; checkImage derives mLocalImagePath from the large one, and
     * both are copied into system bookmarks.
     */
    private String mBigLogo = null;

    private String mSmallLogo = null;

    private String mLocalImagePath = null;


    /**
     * Records that the page size changed after reading started. When a flip ends or a page is
     * shown, resetLayoutParamsRefresh re-lays the current page and clears the flag.
     */
    private boolean mIsScreenChanged = false;

    /**
     * Cover availability: true when the local cover file exists and false when it does not. A null
     * value is treated by checkImage and parseContent as a cover that is still being fetched.
     */
    private Boolean mIsCoverExist = false;

    private String mBookCoverPath = null;


    private ScrollLayout mScrollLayout;


    private ScrawlDialog mScrawlDialog;


    private boolean mHasInitOtherView = false;


    /**
     * True between onPause and onResume. refreshPageByScreenChanged ignores layout passes while
     * paused, and the login receiver only restarts the timer when not paused.
     */
    private boolean mIsPaused = false;


    /**
     * False until showScreenPageContent shows the first page. It gates touch dispatch, re-layout
     * after a size change, mask removal, the login handling and the first-open cover check in
     * parseContent.
     */
    private boolean mIsStartedRead = false;


    /**
     * Whether the page size has been taken once. The first global layout always applies the size;
     * later layouts only do so for navigation-bar changes.
     */
    private boolean mHasInitScreen = false;


    private boolean mIsPresetBook = false;


    /**
     * Refreshes the chapter list's bookmark view and the pull-bookmark indicator once the bookmark
     * processor has loaded; reaching the limit is not acted on here.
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
     * Receives chapter results from the chapter provider. Each result is sorted into the awaited
     * chapter, a prefetched next chapter, or more data for the displayed chapter; failures are
     * handled by error code.
     */
    private MiguBookChapterProvider.MiguDataCallBack mMiguDataCallBack = new MiguBookChapterProvider.MiguDataCallBack() {
        // Routes one fetched chapter. During start-up the chapter is only held in mCurrentPageRsp;
        // afterwards it is laid out via sinkOnlineData when awaited, kept as the next chapter, or
        // merged into the displayed and prepared chapters.
        @Override
        public void onGetChapterSuccess(String chapterID, ChapterInfo2Rsp chapter, boolean result, int pageType) {
            // if the current activity has finished, do not process the request
            if (mIsFinished || mMiguBookChapterProvider == null) {
                NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 1");
                return;
            }
            // Every non-null chapter is checked for whole-chapter data and stamped with the book
            // ID and name before any branch keeps it.
            if (null != chapter) {
                chapter.checkWholeChapter();
                chapter.setBookId(mContentID);
                chapter.setBookName(mBookName);
            }

            // Before the main view exists, the chapter is held and the view is built on a later
            // main-thread pass. The inner check stops a second build if onCreate has built it
            // meanwhile.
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
                // With the view built but no layout library yet, the chapter is only held;
                // initLibrary later feeds mCurrentPageRsp back into this method.
                NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 3");
                mCurrentPageRsp = chapter;
                dismissGuideView();
                return;
            }

            // The finished flag reads as finished unless the chapter reports exactly "0" (case
            // ignored); a missing value counts as finished.
            if (chapter != null && result) {
                mIsBookFinished = (chapter.isFinished == null || !chapter.isFinished.equalsIgnoreCase("0"));
            }

            if (chapter == null) {
                // A null chapter with a true result is treated as a content error. If nothing is
                // displayed and the failed chapter is the requested one, the reader closes;
                // otherwise the previous state is restored.
                if (result) {
                    dismissDialogs();
                    if (mReaderStatus == ReaderStatus.EWaitingData) {
                        ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, getString(R.string.bookreader_format_error));
                    }

                    // nothing displayed yet and the requested chapter failed: close the reader
                    if (null == mDisplayedPageRsp) {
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
                    // A chapter that is not awaited but follows the displayed one is kept as the
                    // next chapter, so gotoNextChapter can show it without a request.
                    NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 7");
                    mPreparedDownloadNextChapterRsp = chapter;
                } else {
                    NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 8");
                    // More data for the chapter on screen: it is merged when the chapter is not
                    // yet whole, and the screen is re-laid from the merged chapter only if no
                    // other chapter is targeted. The next chapter is then preloaded.
                    if (mDisplayedPageRsp != null && mDisplayedPageRsp.getChapterID() != null && mDisplayedPageRsp.getChapterID().equals(chapterID)) {
                        if (!mDisplayedPageRsp.isWholeChapter()) {
                            mDisplayedPageRsp.mergeChapterInfoRsp(chapter);
                            if (mToDisplayChapterID == null || mDisplayedPageRsp.getChapterID().equals(mToDisplayChapterID)) {
                                refreshByMergeWholeChapter();
                            }
                        }

                        getNextPreparedChapterInfo();
                    }
                    // The chapter in preparation absorbs the data as well, whatever its ID.
                    if (null != mCurrentPageRsp) {
                        mCurrentPageRsp.mergeChapterInfoRsp(chapter);
                    }
                }
            } else {
                // The awaited chapter, or any chapter while nothing is displayed yet, becomes the
                // chapter to lay out.
                NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 6");
                mCurrentPageRsp = chapter;

                // A re-fetch of the chapter already on screen. With a true result, the pages
                // already held for the displayed chapter are merged into the new data; otherwise
                // display restarts at page 0.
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

        // Handles a failed chapter request by error code. Failures with a false result, or
        // arriving after the reader closed, are ignored. Most codes act only when the failed
        // chapter is the awaited one or when nothing is displayed yet.
        @Override
        public void onGetChapterFail(String chapterID, boolean result, int pageType, String errorCode) {
            // current activity finished - no handling needed
            if (mIsFinished || mMiguBookChapterProvider == null || !result) {
                return;
            }

            switch (StringUtil.parseInt(errorCode)) {
                // These codes roll back at once, without checking which chapter failed.
                case -4:
                case 222:
                case 8001:
                    dismissDialogs();
                    resumeToBakChapter();
                    break;
                case -3:
                    break;
                // A failed awaited chapter shows the network hint unless the provider needs a
                // confirmation to read locally. With nothing displayed the reader finishes, and
                // the rollback still runs afterwards.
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
                // This code does not dismiss the loading dialog itself; resumeToBakChapter does.
                // With nothing displayed, a format error is shown and the reader closes.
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
                // Here the loading dialog is dismissed before the awaited-chapter check; the
                // warning dialog then shows the prompt text registered for this code.
                case 2049:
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
                // The reader closes only when there is neither a displayed nor a backup chapter;
                // otherwise it rolls back.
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
                // Only the loading dialog is dismissed; the reader status is left unchanged.
                case 7187:
                    dismissDialogs();
                    break;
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
                // Only shows a toast when this chapter is the one being waited for; there is no
                // rollback.
                case 9229:
                    if (isWaitingChapter(chapterID)) {
                        ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, getString(R.string.boutique_reserve_failed));
                    }
                    break;
                // Unlisted codes show the prompt registered for the code, except "-222" and
                // "-111", then close the reader when nothing is displayed or roll back otherwise.
                default:
                    dismissDialogs();
                    if (mDisplayedPageRsp != null) {
                        if (mReaderStatus != ReaderStatus.EWaitingData
                                || mToDisplayChapterID == null || !mToDisplayChapterID.equalsIgnoreCase(chapterID)) {
                            return;
                        }
                    }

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
     * Loading state of the reader; see mReaderStatus for the transitions between the values.
     */
    enum ReaderStatus {
        EInit,
        EWaitingData,
        EIdle,
        EStop,
    }

    
    // 如果获取图片，则需回调并绘制自身
    ImageFetcherListener mImageFetcherListener = new ImageFetcherListener()
    {
        private static final String TAG = "ReaderMainActivity";
        
        // Redraws bitmaps that show a page whose image has just arrived. While a flip runs, the
        // slot being turned to holds the screen page; after it, CUR_PAGE holds the screen page and
        // NEXT_PAGE the pre-drawn page. Each state therefore checks a different pair of slots.
        @Override
        public void onImageFetched(String key)
        {
            Log.e(TAG, "onImageFetched 0: imageUrl=" + key, new Exception().fillInStackTrace());
            if (null == mScreenDataPageInfo || PageBitmapManager.getInstance() == null || mPageFlipWidget == null
                    || mCntDisplayView == null)
            {
                return;
            }
            
            Log.e(TAG, "onImageFetched 1: imageUrl=" + key);
            if (!mPageFlipWidget.isTurnedFinished())
            {
                Log.e(TAG, "onImageFetched 2: imageUrl=" + key);
                // 还没翻完，翻页bitmap为当前页
                if (mScreenDataPageInfo.isNeedToUpdateImage(key))
                {
                    mCntDisplayView.drawCurPageBitmap(PageBitmapManager.getInstance().getPageBitmap(mPageIndex), true);
                }
                
                PageInfo info = (PageInfo) PageBitmapManager.getInstance()
                        .getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE).getTag();
                if (info != null && info.isNeedToUpdateImage(key))
                {
                    mCntDisplayView.drawPageBitmap(PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE), info, true);
                }
            }
            else
            {
                Log.e(TAG, "onImageFetched 3: imageUrl=" + key);
                // 翻完，翻页bitmap为下一页
                if (mScreenDataPageInfo.isNeedToUpdateImage(key))
                {
                    mCntDisplayView.drawCurPageBitmap(PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE), true);
                    
                    mCntDisplayView.invalidatePage();
                    Log.e(TAG, "onImageFetched 4: imageUrl=" + key);
                }
                
                PageInfo info = (PageInfo) PageBitmapManager.getInstance()
                        .getPageBitmap(PageBitmapManager.PageIndex.NEXT_PAGE).getTag();
                if (info != null && info.isNeedToUpdateImage(key))
                {
                    mCntDisplayView.drawPageBitmap(PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.NEXT_PAGE), info, true);
                }
            }
        }
    };

    
    /**
     * Answers the content view's questions: whether navigation hit the start or end of the book.
     * The auto-flip panel is reported as never shown, and shelf requests from the view are not
     * acted on here.
     */
    private ContentDisplayView.ContentDisplayViewObserver mCntDisplayViewObserver = new ContentDisplayView.ContentDisplayViewObserver()
    {
        @Override
        public boolean isBookStartOrEndReached()
        {
            return bIsStartOrEndOfBook;
        }
        
        @Override
        public boolean isAutoFlipSettingViewShown()
        {
            return false;
        }

        @SuppressLint("NewApi")
        @Override
        public void addBookToShelf(String price, String bookid, String bookName, String subType, String author,
                            String contentSize, String desc, int chaptersMode)
        {

            
        }
    };

    
    /**
     * Runs after the content view finishes drawing. Only a draw started by showScreenPageContent
     * counts; the work then depends on whether the page came from a fresh layout or only changed
     * order, and the first such draw also schedules the remaining views.
     */
    private PageDrawListener mPageDrawListener = new PageDrawListener()
    {
        @Override
        public void onDrawPageEnd()
        {
            // clear() nulls the listener field, so this self-check doubles as a closed-activity
            // check.
            if (mPageDrawListener == null || mIsFinished||!mDrawByContentChanged)
            {
                return;
            }
            
            mDrawByContentChanged = false;
            
            if (mFromParsingSuccess)
            {
                mFromParsingSuccess = false;
                mPageOrderChanged = false;
                
                // The timer starts at once; the bookmark and prefetching are posted to run afterwards.
                startReaderTimer();
                mUIHandler.post(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        if (mIsFinished)
                        {
                            return;
                        }
                        addSystemBookMark(false);
                        // Prefetch errors are caught so they cannot escape the posted task;
                        // the bookmark call above is outside this guard.
                        try
                        {
                            getNextPreparedPageInfo();
                            getNextPreparedChapterInfo();
                            
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
                
                
            }
            else if (mPageOrderChanged)
            {
                // A page change within data already laid out only refreshes the system bookmark,
                // posted so it runs after drawing.
                mPageOrderChanged = false;
                mUIHandler.post(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        if (mIsFinished)
                        {
                            return;
                        }
                        addSystemBookMark(false);
                    }
                });
            }
            
            // 先读当前页，然后处理其他元素
            if (!mHasInitOtherView)
            {
                // The 100 ms delay lets the first page appear before the toolbar, chapter list and
                // bookmarks are built. The flag is checked again inside because another path may
                // have built them before the post runs.
                mUIHandler.postDelayed(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        // 界面退出则不执行
                        if (mIsFinished)
                        {
                            return;
                        }
                        
                        if (!mHasInitOtherView)
                        {
                            initOtherView();
                            updateOtherView();
                        }
                        
                        if (mPageIndex == PageBitmapManager.PageIndex.CUR_PAGE)
                        {
                            preDrawNextPage(false);
                        }
                        
                        // 只进行一次书签处理
                        if (mContentID != null && mBookMarksProcessor == null)
                        {
                            mBookMarksProcessor = UserBookMarksManager.getInstance()
                                    .getBookMarksProcessor(mContentID);
                            mBookMarksProcessor.setDataLoaderObserver(mBookMarkDataLoaderObserver);
                            mBookMarksProcessor.start(true);
                        }
                    }
                }, 100);
            }
        }
    };

    
    /**
     * Result of asking the provider for a neighbouring chapter ID. On success it retries the
     * chapter change that was waiting for the answer; either outcome dismisses the loading dialog
     * for the waiting direction.
     */
    private DataObserver mQueryNextChapterDataObserver = new DataObserver()
    {
        @Override
        public void onSuccess(Object object, String hint)
        {
            // 如果已经退出了，则不需要返回的进度回馈
            if (mQueryNextChapterDataObserver == null || mIsFinished)
            {
                return;
            }
            
            // The retry now sees the confirmed neighbour. If it still reports the start or end of
            // the book, any running flip is stopped and the current slot restored.
            if (mIsWaitingNextChapter)
            {
                mIsWaitingNextChapter = false;
                bIsStartOrEndOfBook = gotoNextChapter();
                dismissDialogs();
                
                NLog.i("BookChapterCache", "zxc sendQueryNextChapterId()  gotoNextChapter()");
            }
            else if (mIsWaitingPreChapter)
            {
                mIsWaitingPreChapter = false;
                bIsStartOrEndOfBook = gotoPrevChapter();
                dismissDialogs();
            }
            
            if (bIsStartOrEndOfBook)
            {
                if (mCntDisplayView != null)
                {
                    mCntDisplayView.stopFlipping();
                }
                
                mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
            }
            
            NLog.i("BookChapterCache", "zxc sendQueryNextChapterId() end");
        }
        
        // A failed lookup shows the network hint for the waiting direction. It stops flipping and
        // restores the current slot whether or not a direction was waiting.
        @Override
        public void onFailed(String hint, String errorCode)
        {
            // 如果已经退出了，则不需要返回的进度回馈
            if (mQueryNextChapterDataObserver == null || mIsFinished)
            {
                return;
            }
            
            if (mIsWaitingNextChapter)
            {
                mIsWaitingNextChapter = false;
                dismissDialogs();
                ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, getString(R.string.network_error_hint));
                
            }
            else if (mIsWaitingPreChapter)
            {
                mIsWaitingPreChapter = false;
                dismissDialogs();
                ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, getString(R.string.network_error_hint));
            }
            
            if (mCntDisplayView != null)
            {
                mCntDisplayView.stopFlipping();
            }
            
            mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
            NLog.i("BookChapterCache", "zxc sendQueryNextChapterId() end failed2");
        }
    };

    
    /**
     * Reacts to the authentication broadcast registered in initMainView. Once reading has started,
     * bookmarks are reloaded for a different user. The timer restarts unless paused, and page
     * masks are removed.
     */
    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (mContentID != null && !mIsFinished && mIsStartedRead)
            {
                UserBookMarksManager.getInstance().onUserChanged();
                // 换用户后，重新装载系统书签
                if (mBookMarksProcessor != null && !mBookMarksProcessor.isUser(LoginPreferences.getUserID()))
                {
                    NLog.i("ReaderMainActivity", "zxc Login receive() bookmark = " + LoginPreferences.getUserID());
                    mBookMarksProcessor = UserBookMarksManager.getInstance()
                            .getBookMarksProcessor(mContentID);
                    mBookMarksProcessor.setDataLoaderObserver(mBookMarkDataLoaderObserver);
                    mBookMarksProcessor.start(true);
                }
            }
            
            if (!mIsPaused || isTTSPlaying())
            {
                startReaderTimer();
            }
            
            // Masked pages may now be readable, so removeMask re-lays them when the provider
            // reports a change.
            removeMask();
        }
    };

    
    /**
     * Toolbar callbacks: navigation-bar height, full-screen changes, and the top and bottom bar
     * buttons.
     */
    private ToolBarObserver mToolBarObserver = new ToolBarObserver()
    {
        
        @Override
        public int getNavigationBarHeight()
        {
            if (mNavigationBarDetector == null)
            {
                return 0;
            }
            return mNavigationBarDetector.getShowingHeight();
        }
        
        @Override
        public void onFullScreenChanged(boolean isFullscreen)
        {
        
        }
        
        // Only type 1 is handled. The scroll layout is re-laid on the next pass, the progress
        // panel reopens when leaving full screen, and page flipping is disabled while the toolbar
        // is shown.
        @Override
        public void onFullScreenChanged(boolean isFullscreen, int type)
        {
            if (type == 1)
            {
                // 全屏状态切换后重新布局
                mUIHandler.post(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        if (mScrollLayout != null)
                        {
                            mScrollLayout.requestLayout();
                        }
                    }
                });
                
                if (!isFullscreen)
                {
                    setDefaultBottomChecked(ButtonType.PROGRESSBUTTON);
                }
                
                if (mPageFlipWidget != null)
                {
                    mPageFlipWidget.disableFlip(!isFullscreen);
                }
            }
        }
        
        @Override
        public void onTopBarChecked(ButtonType selectType, boolean isChecked)
        {
            switch (selectType)
            {
                // Leaving the reader closes any popup first, then goes through the same shelf
                // prompt as the BACK key.
                case LEAVEREADERPAGE:
                    if (mToolBar.isPopupShowing())
                    {
                        mToolBar.hidePopupMenu();
                    }
                    backReadPage();
                    break;
                case DOWNLOADBUTTON:
                {
                    UemStatistics.onReadPageUemEvent(MgReadSdkReaderMainActivity.this, "yd_book_readPage_topMenu_download_click");
                    
                    
                    CommonLaunchMainAppDialog.newInstance(0, 1, true).show(MgReadSdkReaderMainActivity.this);
                    break;
                }
                default:
                    break;
            }
        }
        
        @Override
        public void onBottomBarChecked(ButtonType selectItem)
        {
            // 动画过程中不再接收事件
            if (mScrollLayout != null && !mScrollLayout.isAnimaitionFinished())
            {
                return;
            }
            
            switch (selectItem)
            {
                // The chapter list is made visible before the smooth scroll that brings it on
                // screen; any open toolbar popup is closed first.
                case CONTENTSBUTTON:
                {
                    UemStatistics.onReadPageUemEvent(MgReadSdkReaderMainActivity.this, "yd_book_readPage_bottomMenu_chapterlist_click");
                    mChapterListView.setVisibility(View.VISIBLE);
                    if (mToolBar.isPopupShowing())
                    {
                        mToolBar.hidePopupMenu();
                    }
                    
                    mScrollLayout.scrollSmoothlyToRightBound();
                    break;
                }
                case TTSBUTTON:
                {
                    mToolBar.switchShowing();
                    CommonLaunchMainAppDialog.newInstance(0, 1, true).show(MgReadSdkReaderMainActivity.this);
                    break;
                }
                // The progress view is looked up lazily in case initOtherView did not find it. Its
                // position is reset to the current page only when the popup is not already showing
                // progress, so reopening the same popup keeps a dragged position.
                case PROGRESSBUTTON:
                {
                    // 进度显示或切换至新进度条
                    if (mProgressView == null)
                    {
                        mProgressView = (ProgressView) mToolBar.findViewById(R.id.reader_bottombar_progress);
                        mProgressView.setScreenSize(mMetrics.widthPixels, mMetrics.density);
                        mProgressView.registerScrollableIndicatorBarObserver(mScrollIndicatorBarObserver);
                        mToolBar.setView(mProgressView);
                    }
                    
                    // 若菜单没有显示，或者切换后的菜单Tag与当前显示的Tag不同（包括非tts），设置进度为当前页的进度
                    if (!mToolBar.isPopupShowing() || mToolBar.getCurPopupTag() != selectItem)
                    {
                        mProgressView.updateCurProgress(mScreenDataPageInfo, mDisplayedPageRsp, true, false);
                        mPageChangedByAct = null;
                        mProgressView.setRestButtonEnabled(false);
                    }
                    mToolBar.switchPopupMenu(mProgressView, selectItem);
                    break;
                }
                // The settings panel and its brightness view are created and wired once. The
                // brightness view is refreshed and the font buttons updated every time the panel
                // opens.
                case FONTSIZE:
                {
                    if (mToolBar != null)
                    {
                        mToolBar.switchShowing();
                    }
                    if (mFontSettingView == null)
                    {
                        mFontSettingView = new DisplaySettingView(MgReadSdkReaderMainActivity.this);
                        mFontSettingView.setDisplaySettingValues(mTheme);
                        mFontSettingView.setReaderDisplaySettingObserver(mDisplaySettingObserver);
                    }
                    // 为了避免每次返回时去修改
                    if (mLightSettingView == null)
                    {
                        mLightSettingView = (LightSettingView) mFontSettingView.findViewById(R.id.light_setting_layout);
                        mLightSettingView.registerScrollableIndicatorBarObserver(mBrightScrollChangedObserver);
                    }
                    mLightSettingView.onResume();
                    updateFontButton();
                    
                    UemStatistics.onReadPageUemEvent(MgReadSdkReaderMainActivity.this, "yd_book_readPage_bottomMenu_settingMenu_click");
                    
                    mBottomAnimationLayout.show(mFontSettingView);
                    break;
                }
                // Flips the stored night flag, repaints, and logs the new mode as "1" for night
                // and "0" for day.
                case DAYMODEBUTTON:
                {
                    // 进行了模式切换
                    if (mToolBar.isPopupShowing())
                    {
                        mToolBar.hidePopupMenu();
                    }
                    
                    boolean isNight = MgReadSdkPreference.getNightTheme();
                    setTheme(!isNight);
                    refreshByColorChanged();
                    
                    HashMap<String, String> attrs = new HashMap<>();
                    attrs.put("night", isNight ? "0" : "1");
                    UemStatistics.onReadPageUemEvent(MgReadSdkReaderMainActivity.this
                            ,"yd_book_readPage_bottomMenu_nightMode_click", attrs);
                    
                    break;
                }
                default:
                    break;
            }
        }
    };


	/**
	 * Control the display content setting.
	 */
	private DisplaySettingObserver mDisplaySettingObserver = new DisplaySettingObserver() {

		// Forwards the display settings panel's choices to the flip mode, background and font size
		// handlers.
		@Override
		public void onCheckFlipMode(ButtonType type) {
			flipModeButtonChecked(type);
		}

		@Override
		public void onCheckTheme(ButtonType type) {
			themeButtonChecked(type);
		}

		@Override
		public void onCheckFontSize(ButtonType type) {
			fontButtonChecked(type);
		}
	};


	/**
	 * Control the brightness of the screen.
	 */
	private ScrollChangedObserver mBrightScrollChangedObserver = new ScrollChangedObserver() {
		// Brightness slider. Progress goes straight to lightButtonChecked, which clamps and stores
		// it; the other notifications are not used.
		@Override
		public void notifyScrollChange(int threshold, int progress) {
			lightButtonChecked(progress);
		}

		@Override
		public void notifyProgressChanging(int progress) {
		}

		@Override
		public void notifyButtonPressed(ButtonType type) {
		}
	};


	/**
	 * Control the progress of chapter.
	 */
	private ProgressObserver mScrollIndicatorBarObserver = new ProgressObserver() {
		// Progress panel callbacks. Button presses and seek-bar taps move within or between
		// chapters and record the action in mPageChangedByAct for updateOtherView.
		@Override
		public void notifyProgressChanging(int progress) {
			// 拖动SeekBar时，显示提示浮层
			if (mToolBar != null)
				mToolBar.showChapterPop();
		}

		@Override
		public void notifyButtonPressed(ButtonType type) {
			mPageChangedByAct = type;
			switch (type) {
			case SEEKBAR:
				break;

			// The previous chapter opens at its first page, reading forward from offset 0.
			case PREBUTTON:
				// Jump to previous chapter.
				mToDisplayPageIndex = 0;
				mCharacterOffset = 0;
				mReadDirection = 1;
				gotoPrevChapter();
				if (mToolBar != null && !mToolBar.isFullScreen())
					mToolBar.showChapterPop();
				break;

			// From the cover page NEXT only turns one page, into the first chapter, instead of
			// skipping a whole chapter.
			case NEXTBUTTON:
				// Jump to next chapter.
				if (null != mScreenDataPageInfo && mScreenDataPageInfo.isCoverPage()) {
					nextPage();
				}else{
					gotoNextChapter();
				}

				if (mToolBar != null && !mToolBar.isFullScreen())
					mToolBar.showChapterPop();
				break;

			// Skipped while a refresh is already running; the flip widget performs the refresh and
			// calls refreshPage back with the type passed here.
			case DAYMODEBUTTON:
				// 点击“白天/夜晚”按钮，更换显示皮肤
				if (null == mPageFlipWidget || mPageFlipWidget.isRefreshing()) {
					return;
				}

				boolean isNightTheme = MgReadSdkPreference
						.getNightTheme();

				new HashMap<String, String>();
				// 白天模式切换为夜晚模式(1)，夜晚模式切换为白天模式(2)
				mPageFlipWidget.refreshPage(isNightTheme ? 2 : 1);
				break;

			case INCREASEBUTTON:
			case DECREASEBUTTON:
				fontButtonChecked(type);
				break;
			default:
				break;
			}
		}

		// A tap inside the displayed chapter seeks by percent within it; any other chapter is
		// loaded from its start through gotoChapter.
		@Override
		public void seekToChapter(String chapterId, int chapterAreaWidth,
				int progress) {
			// 点击seekbar刻度
			mPageChangedByAct = ButtonType.SEEKBAR;
			if (mDisplayedPageRsp != null && chapterId != null
					&& chapterId.equals(mDisplayedPageRsp.getChapterID())) {
				seekToPageByPercentInChapter(progress);
			} else {
				gotoChapter(chapterId);
			}
		}

		@Override
		public void notifyScrollChange(int threshold, int progress) {
		}

	};


	/**
	 * 翻页观察者
	 */
	private PageFlipObserver mPageFlipObserver = new PageFlipObserver() {
		// Called when a flip starts. It moves the data to the target page, then returns true to
		// let the flip use the drawn bitmap, false to hold the flip while a chapter loads, or null
		// when the start or end of the book was reached.
		@Override
		public Boolean flipPage(PageIndex pageIndex, AnimationType option) {
            NLog.e("BookReader", "flipPage  -- pageIndex: "+pageIndex);
			NLog.i("", "zxc:flipPage() 1");
			if (mScreenDataPageInfo == null || mIsFinished) {
				NLog.i("", "zxc:flipPage() 2");
				return false;
			}

			bIsStartOrEndOfBook = false;
			// Keeps the page being left, so bookmark state can be checked for both pages while the
			// flip runs.
			mTmpPageInfo = mScreenDataPageInfo;
			try {
				switch (pageIndex) {
				case CUR_PAGE:
					NLog.e("BookReader", "flipPage  -- curPage");
					mPageIndex = PageIndex.CUR_PAGE;
					break;
				case PRE_PAGE:	// 向前翻页
					NLog.e("BookReader", "flipPage  -- prePage");
					mPageIndex = PageIndex.PRE_PAGE;
					prePage();
					break;
				case NEXT_PAGE:	// 向后翻页
					NLog.e("BookReader", "flipPage  -- nextPage");
					mPageIndex = PageIndex.NEXT_PAGE;
					nextPage();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Null tells the widget there is nothing to turn to; the slot goes back to CUR_PAGE
			// and the kept page is dropped.
			if (bIsStartOrEndOfBook && mPageIndex != PageIndex.CUR_PAGE) {
                NLog.e("BookReader", "flipPage  -- bIsStartOrEndOfBook");
				mPageIndex = PageIndex.CUR_PAGE;
				mTmpPageInfo = null;
				return null;
			}

			//是否显示loading
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				// A chapter is loading, so the flip waits. Outside browse mode and automatic
				// flipping, the slot falls back to CUR_PAGE.
				NLog.e("BookReader", "flipPage  -- mLoadingDialog.isShowing()");
				// 4: 浏览翻页模式
				if (4 != mPageFlipMode && !mPageFlipWidget.isAutoFlipping()) {
					NLog.e("BookReader",
							"flipPage  -- DisplaySettingValue.FLIP_MODE_BROWSE!=mPageFlipMode && !mPageFlipWidget.isAutoFlipping()");
					mPageIndex = PageIndex.CUR_PAGE;
				}
				return false;
			}
            NLog.e("BookReader", "flipPage  -- getViewBitmap");
			// Makes sure the target slot's bitmap shows the new screen page before the animation
			// uses it.
			getViewBitmap(mCntDisplayView, mPageIndex);

			return true;
		}

		// Theme refresh driven by the flip widget. It selects the target slot, applies the theme,
		// marks every held chapter's colours dirty, switches the font colour, redraws the pages,
		// and finally refreshes the target slot's bitmap.
		@Override
		public void refreshPage(PageIndex pageIndex, int refreshType) {
			if (mScreenDataPageInfo == null || mIsFinished) {
				return;
			}

			// 1: 切换为夜间主题; 2: 切换为白天主题
			if (refreshType == 2
					|| refreshType == 1) {
				switch (pageIndex) {
				case CUR_PAGE:
					mPageIndex = PageIndex.CUR_PAGE;
					break;
				case PRE_PAGE:
					mPageIndex = PageIndex.PRE_PAGE;
					break;
				case NEXT_PAGE:
					mPageIndex = PageIndex.NEXT_PAGE;
					break;
				}
					// Type 1 selects night, anything else handled here selects day.
					setTheme(1 == refreshType);
                    if (null != mPageDataProvider) {
                        dirtyColor();
                        boolean nightTheme = MgReadSdkPreference.getNightTheme();
                        if (nightTheme) {
                            mPageDataProvider.reverseColor();
                        } else {
                            mPageDataProvider.resetFontColor();
                        }
                        reShowScreenPageContent();
                    }

				getViewBitmap(mCntDisplayView, mPageIndex);
			}
		}

		@Override
		public void stopAutoFlip() {
		}

		// Called when a flip animation ends. A cancelled flip moves the data back the other way,
		// and a completed flip rotates the bitmaps and pre-draws the next page. A null isCancel
		// only restores the slot and footer.
		@Override
		public void flipFinished(PageIndex pageIndex, Boolean isCancel, AnimationType option) {
			if (mIsFinished) {
				return;
			}
			if (mPageIndex != PageIndex.CUR_PAGE) {
				mPageIndex = PageIndex.CUR_PAGE;

				if (null != mPageFlipWidget) {
					mPageFlipWidget.setFlipFooterEnable(true);
				}
				if (null == isCancel) {
					return;
				} else if (isCancel) {
					// The provider is told that a cancel is being undone before prePage or
					// nextPage restores the previous page; showScreenPageContent clears the flag
					// again.
					if (null != mPageDataProvider) {
						mPageDataProvider.setFlipCancel(true);
					}
					switch (pageIndex) {
					case NEXT_PAGE:
						prePage();
						break;
					case PRE_PAGE:
						nextPage();
						break;
					}
				} else {
					// shift(true) rotates the slots for a forward flip. The pre-draw is posted,
					// replacing any pending one, so it runs after this callback returns.
					PageBitmapManager.getInstance().shift(pageIndex == PageIndex.NEXT_PAGE);
					mUIHandler.removeCallbacks(mPreDrawRunnable);
					mUIHandler.post(mPreDrawRunnable);
				}
				// The pull-bookmark icon that getViewBitmap hid during the flip is shown again for
				// logged-in users.
				if (MiguModuleServiceManager.isLogin()) {
					mPullAddBookMarkView.setBookMarkVisible(true);
				}
				// 非全屏状态时的处理
				if (mIsScreenChanged) {
					resetLayoutParamsRefresh();
				}
			}
		}

		// Counterpart of flipFinished for theme refreshes. There is no cancel case: the bitmaps
		// always rotate and the next page is pre-drawn immediately.
		@Override
		public void
				refreshPageEnd(PageIndex pageIndex, int refreshType) {
			if (mIsFinished) {
				return;
			}
			if (mPageIndex != PageIndex.CUR_PAGE) {
				mPageIndex = PageIndex.CUR_PAGE;

				if (null != mPageFlipWidget) {
					mPageFlipWidget.setFlipFooterEnable(true);
				}

				PageBitmapManager.getInstance().shift(pageIndex == PageIndex.NEXT_PAGE);
				preDrawNextPage(true);
				if (MiguModuleServiceManager.isLogin()) {
					mPullAddBookMarkView.setBookMarkVisible(true);
				}
				// 非全屏状态时的处理
				if (mIsScreenChanged) {
					resetLayoutParamsRefresh();
				}
			}
		}
	};


    /**
     * Posted by flipFinished; it pre-draws only if no new flip has moved the slot away from
     * CUR_PAGE since.
     */
    private Runnable mPreDrawRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPageIndex == PageBitmapManager.PageIndex.CUR_PAGE) {
                preDrawNextPage(false);
            }
        }
    };


	/**
	 * 下拉加书签的观察者
	 */
	private PullAddBookMarkViewObserver mPullAddBookMarkViewObserver = new PullAddBookMarkViewObserver() {
		// Returns true whenever the page can carry a bookmark, even if one already existed or
		// adding threw, so the view treats the gesture as handled. Cover pages, ad pages and
		// missing data return false.
		@Override
		public boolean addBookMark() {
			if (null != mScreenDataPageInfo && null != mDisplayedPageRsp) {
				if (!mScreenDataPageInfo.isADPage()
						&& !mScreenDataPageInfo.isCoverPage()) {
					try {
						if (!mScreenDataPageInfo.isBookMarkAdded()) {
							UemStatistics.onReadPageUemEvent(MgReadSdkReaderMainActivity.this, "yd_book_readPage_bookMark_add");
							doPullAddBookMark();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean deleteBookMark() {
			if (null != mScreenDataPageInfo && null != mDisplayedPageRsp) {
				if (!mScreenDataPageInfo.isADPage()
						&& !mScreenDataPageInfo.isCoverPage()) {
					try {
						if (mScreenDataPageInfo.isBookMarkAdded()) {
							UemStatistics.onReadPageUemEvent(MgReadSdkReaderMainActivity.this, "yd_book_readPage_bookMark_remove");
							doPullDeleteBookMark();

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
			}
			return false;
		}
	};


	/**
	 * After a login requested by addToBookShelf, the shelf write is retried.
	 */
	LoginAgent mAddToBookshelfAgent = new LoginAgent() {
		@Override
		public void onLoginSuccess() {
			MgReadSdkReaderMainActivity.this.addToBookShelf(true, true);
		}

		@Override
		public void onNeedLogin() {
			super.onNeedLogin();
		}
	};


	/**
	 * Called on BACK and on the leave button. A book not yet on the shelf gets an add prompt when
	 * the preference asks for it. If the user adds it without being logged in, exit waits until
	 * addToBookShelf completes after login.
	 */
	private void backReadPage() {
		if (!mIsFinished) {

			if (MiguModuleServiceManager.queryUniqueByContentId(mContentID) == null
					&& (mGuideView == null || !mGuideView.isFlipping())) {
				// 判断是否满足了加入书架的条件，如果是则弹出提示框给用户选择
				if (MgReadSdkPreference.getBackReadSetting()) {
					AddToBookshelfTipDialog.showTipDialog(this,getResources().getString(
							R.string.like_book_add_booksheft),
							new AddToBookshelfTipDialog.UserChoice() {
								@Override
								public void addToBookShelfOrNot(boolean isAdd) {
									if (isAdd) {
										addToBookShelf();
										if (MiguModuleServiceManager.isLogin()) {
											finishRead();
										} else {
											isFinishRead = true;
										}
									} else {
										finishRead();
									}
								}
							});
				} else {
					// 其他情况：退出阅读
					finishRead();
				}
			} else{
			    Log.e("ReaderMainActivity", "backReadPage 1");
				finishRead();
			}
		}
	}


	/**
	 * Add system book mark with current display information.
	 */
	private void addSystemBookMark(boolean isStopRead) {
		// Writes the reading position to the system bookmark store, creating the record on first
		// use. The position comes from getPageCurrentOffset, and the chapter and book names pass
		// through StringUtil.InsertEscChar with a single quote before storing.
		if (mDisplayedPageRsp == null) {
			return;
		}

		SystemBookmark book = MiguModuleServiceManager
				.querySystemBookMarkUniqueByContentId(mContentID);
		SystemBookmark item = book;
		if (book == null) {
			item = new SystemBookmark();
		}

		String chapterId = mDisplayedPageRsp.getChapterID();
		String chapterName = mDisplayedPageRsp.getChapterName();
		String percent = mDisplayedPageRsp.getChapterName();
		String bookRating = mDisplayedPageRsp.getBookLevel();

		// Without a login the record is stored under this fixed user value.
		String user = "00001";
		if (MiguModuleServiceManager.isLogin())

			user = LoginPreferences.getUserID();

		if (mAuthorName != null)
			item.setAuthorName(mAuthorName);
		if (mBigLogo != null)
			item.setBigLogo(mBigLogo);
		if (chapterId != null)
			item.setChapterId(chapterId);
		if (chapterName != null)
			item.setChapterName(StringUtil.InsertEscChar(chapterName, '\''));
		item.setContentId(mContentID);
		if (mBookName != null)
			item.setContentName(StringUtil.InsertEscChar(mBookName, '\''));
		item.setContentType("1");
		item.setIsUpdate("0");
		item.setPosition((long) getPageCurrentOffset());
		if (percent != null)
			item.setReadProgress(percent);
		if (mSmallLogo != null)
			item.setSmallLogo(mSmallLogo);

		// set book rating
		if (bookRating != null)
			item.setBookLevel(bookRating);

		item.setUpdateOrder(System.currentTimeMillis());
		item.setUser(user);

		if (book == null) {
			MiguModuleServiceManager.insertSysBookMark(item, 0, -2);
		} else {
			MiguModuleServiceManager.updateSysBookMark(item);
		}
	}


	/**
	 * Judge whether the progress can be changed.
	 *
	 * @return True if progress can be changed, or false.
	 */
	private boolean canProgressBeChanged() {
		// Progress across the book needs a catalogue; a missing or empty list leaves the count at
		// zero.
		return mTotalRecordCount > 0;
	}




    
	/**
	 * Switches flip mode only on a real change. Leaving browse mode first completes the pending
	 * flip as not cancelled and refreshes the bookmark. Backgrounds are then reapplied and the
	 * current and next bitmaps redrawn for the new mode.
	 */
	private void changeFlipMode(int nFlipFmode)
	{
		if (mPageFlipMode != nFlipFmode)
		{
			// 4 为浏览模式
			if(mPageFlipMode == 4)
			{
				mPageFlipObserver.flipFinished(mPageIndex, false, null);
				
				setBookMarkView();
			}
			setPageFlipMode(nFlipFmode);
			
			mCntDisplayView.setBackGround(mCntDisplayView.mTheme);
			
			mChapterListView.setBackGround(mCntDisplayView.mTheme);
			
			mCntDisplayView.drawCurPageBitmap(PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE), true);
			preDrawNextPage(true);
		}
	}

	
	/**
	 * 检查本地封面，不存在时下载封面
	 */
	private void checkBookCover(Intent intent)
	{
		// Looks for the cover file of the intent's book and records its path when present.
		// Otherwise a download from the intent's cover URL is started, if a URL is given and no
		// file exists at the path.
		NLog.i("ReaderMainActivity", "checkBookCover -- time1: " + System.currentTimeMillis());
		if (intent == null)
		{
			return;
		}

		String contentID = intent.getStringExtra("CONTENT_ID_TAG");
		NLog.i("ReaderMainActivity", "checkBookCover -- time2: " + System.currentTimeMillis() + ", bookId: " + contentID);
		if (TextUtils.isEmpty(contentID))
		{
			return;
		}

		String bookPathName = BitmapUtil.getBookCoverPath(contentID);

		mIsCoverExist = BitmapUtil.bookCoverExists(bookPathName);
		NLog.i("ReaderMainActivity", "checkBookCover -- time3: " + System.currentTimeMillis() + ", mIsCoverExist: " + mIsCoverExist);
		if (mIsCoverExist)
		{
			mBookCoverPath = bookPathName;
			return;
		}

		// 本地封面不存在时，从Intent中取封面下载链接
		String book_cover_tag = intent.getStringExtra("BOOK_COVER_TAG");
		NLog.i("ReaderMainActivity", "checkBookCover -- time4: " + System.currentTimeMillis() + ", coverUrl: " + book_cover_tag);
		
		if (TextUtils.isEmpty(book_cover_tag))
		{
			return;
		}

		// 封面文件不存在时下载封面
		if (!FileUtils.isFileExists(bookPathName))
		{
			downloadFile(book_cover_tag, bookPathName); // 下载封面文件
			NLog.i("ReaderMainActivity", "checkBookCover -- time6: " + System.currentTimeMillis());
		}
	}

	
	/**
	 * 确定封面大图的本地路径，本地不存在时请求下载
	 */
	private void checkImage()
	{
		// Chooses the local path for the large cover. A network URL maps to a storage path; if
		// that file is missing, a fetch is flagged and requested when online, but the path is
		// recorded either way. A value that is not a URL is used as the local path itself.
		if ((mBigLogo != null) && isNetworkUrl(mBigLogo))
		{
			String picUrl = MgStorageConfig.getImagePath(mBigLogo);
			if(StringUtil.isNotBlank(picUrl))
			{
				if(!FileUtils.isFileExists(picUrl))
				{
					if(mIsCoverExist == null)
					{
						getBigLogo = true;
						return;
					}
					if(NetState.getInstance().isNetWorkConnected())
					{
						getBigLogo = true;
						// 联网时请求大图
						sendRequest(1, mBigLogo);
					}
				}
				mLocalImagePath = picUrl;
			}
		}
		else
		{
			mLocalImagePath = mBigLogo;
		}
	}

	
	/**
	 * 配置手势拖动区域Rect
	 */
	private void configTriggerRect()
	{
		// Splits the page into tap zones scaled from reference sizes. For a 1080x1920 page the
		// side columns are 1080*156/720 = 234 px wide, the upper band is 1920*480/640 = 1440 px
		// high, and the lower-left zone is 1080*110/360 = 330 px wide. The centre of the upper
		// band toggles the toolbar; the side and lower zones go to the flip widget.
		int oneFourthPageWidth = mPageLayoutWidth * 156 / 720;
		int twoThirdsHeight = mPageLayoutHeight * 480 / 640;
		mShowToolbarRect = new Rect(oneFourthPageWidth, 0, mPageLayoutWidth - oneFourthPageWidth, twoThirdsHeight);
		
		int oneThirdsToShowNextWidth = mPageLayoutWidth * 110 / 360;
		Rect rectLeftFirst = new Rect(0, 0, oneFourthPageWidth, twoThirdsHeight);
		Rect rectLeftSecond = new Rect(0, twoThirdsHeight, oneThirdsToShowNextWidth, mPageLayoutHeight);
		Rect rectRightFirst = new Rect(mPageLayoutWidth - oneFourthPageWidth, 0, mPageLayoutWidth, twoThirdsHeight);
		Rect rectRightSecond = new Rect(mPageLayoutWidth - oneFourthPageWidth, twoThirdsHeight, mPageLayoutWidth, mPageLayoutHeight);
		
		if (mPageFlipWidget != null)
		{
			mPageFlipWidget.setScreen(mPageLayoutWidth, mPageLayoutHeight);
			mPageFlipWidget.setTriggerRect(rectLeftFirst, rectLeftSecond, rectRightFirst, rectRightSecond);
		}
		
		if (mToolBar != null)
		{
			mToolBar.setContentViewSize(mPageLayoutWidth, mPageLayoutHeight);
		}
	}


	/**
	 * 标记已分页章节的颜色需要重新绘制
	 */
	private void dirtyColor()
	{
		// Covers all six chapter slots, so any page laid out later, including cached neighbours,
		// picks up the new colours.
		if(mCurrentPageRsp != null)
		{
			mCurrentPageRsp.dirtyHtmlModelPages(true);
		}
		if(mDisplayedPageRsp != null)
		{
			mDisplayedPageRsp.dirtyHtmlModelPages(true);
		}
		if(mBakDisplayedRsp != null)
		{
			mBakDisplayedRsp.dirtyHtmlModelPages(true);
		}
		if(mPreparedDownloadNextChapterRsp != null)
		{
			mPreparedDownloadNextChapterRsp.dirtyHtmlModelPages(true);
		}
		if (mCachedPrevChapterRsp != null)
		{
			mCachedPrevChapterRsp.dirtyHtmlModelPages(true);
		}
		if (mCachedNextChapterRsp != null)
		{
			mCachedNextChapterRsp.dirtyHtmlModelPages(true);
		}
	}


	/**
	 * 使已分页的章节重新分页
	 */
	private void dirtyLayoutedPages()
	{
		// Same walk as dirtyColor but with false. Used before a full re-layout after a font or
		// size change, so every held chapter is paged again.
		if (mCurrentPageRsp != null)
		{
			mCurrentPageRsp.dirtyHtmlModelPages(false);
		}
		if (mDisplayedPageRsp != null)
		{
			mDisplayedPageRsp.dirtyHtmlModelPages(false);
		}
		if (mBakDisplayedRsp != null)
		{
			mBakDisplayedRsp.dirtyHtmlModelPages(false);
		}
		if (mPreparedDownloadNextChapterRsp != null)
		{
			mPreparedDownloadNextChapterRsp.dirtyHtmlModelPages(false);
		}
		if (mCachedPrevChapterRsp != null)
		{
			mCachedPrevChapterRsp.dirtyHtmlModelPages(false);
		}
		if (mCachedNextChapterRsp != null)
		{
			mCachedNextChapterRsp.dirtyHtmlModelPages(false);
		}
	}


	/**
	 * Runs once per display of the loading animation. It hides the animation, shows the one-time
	 * flip guide and fills the chapter list.
	 */
	private void dismissGuideView()
	{
		if (mGuideView != null && !isGuideViewDismiss)
		{
			mGuideView.setCompleted(true);
			mGuideView.setVisibility(View.GONE);
			
			isGuideViewDismiss = true;
			
			initBookReaderScrawl();
			
			startChapterListActivity();
		}
	}

	
	/**
	 * Adds a bookmark at the page's start offset together with the page's original text; a page
	 * whose start equals its end is skipped. The page flag and the pull view follow the
	 * processor's result, and a failure shows a toast.
	 */
	private void doPullAddBookMark()
	{
		if (!(mScreenDataPageInfo.getMebStartInChapter() == mScreenDataPageInfo.getMebEndInChapter()))
		{
			final int pageOffset = getPageCurrentOffset();
			final String chapterID = getChapterId();
			final String chapterTitle = getChapterName();
			if (mBookMarksProcessor != null && mContentID != null && chapterID != null)
			{
				if (mBookMarksProcessor.addBookMark(mContentID, chapterID, chapterTitle, pageOffset, mScreenDataPageInfo.getPageEntry().getOrgText()))
				{
					mScreenDataPageInfo.setBookMarkAdded(true);
					if (mPullAddBookMarkView != null)
					{
						mPullAddBookMarkView.setBookMarkAdded(true);
					}
				}
				else
				{
					mScreenDataPageInfo.setBookMarkAdded(false);
					if (mPullAddBookMarkView != null)
					{
						mPullAddBookMarkView.setBookMarkAdded(false);
					}
					ToastUtil.showMessage(getString(R.string.mg_read_sdk_reader_add_bookmark_fail),
							android.widget.Toast.LENGTH_SHORT);
				}
			}
		}
	}

	
	/**
	 * Deletes bookmarks between the page start and its end offset in the displayed chapter. On
	 * failure the page stays marked and a toast is shown.
	 */
	private void doPullDeleteBookMark()
	{
		if (mScreenDataPageInfo != null  && mBookMarksProcessor != null && mDisplayedPageRsp != null)
		{
			final int pageOffset = getPageCurrentOffset();
			final int endOffset = mDisplayedPageRsp.getMebOffsetInPages(mScreenDataPageInfo.getMebEndInChapter(), true);
			final String chapterID = mDisplayedPageRsp.getChapterID();
			if (mBookMarksProcessor.deleteBookMark(mContentID, chapterID, pageOffset, endOffset))
			{
				mScreenDataPageInfo.setBookMarkAdded(false);
				if (mPullAddBookMarkView != null)
				{
					mPullAddBookMarkView.setBookMarkAdded(false);
				}
			}
			else
			{
				mScreenDataPageInfo.setBookMarkAdded(true);
				if (mPullAddBookMarkView != null)
				{
					mPullAddBookMarkView.setBookMarkAdded(true);
				}				
				ToastUtil.showMessage(getString(R.string.mg_read_sdk_reader_delete_bookmark_fail),
						android.widget.Toast.LENGTH_SHORT);
			}
		}
	}

	
	/**
	 * Looks up a catalogue entry by ID, trying the hinted index first and scanning the whole list
	 * on a miss. A hint at or beyond the list size returns null without scanning; a negative hint
	 * goes straight to the scan.
	 */
	private ChapterListRsp_ChapterInfo findChapterInfo(String chapterID,
			int chapIdxHint)
	{
		if (chapterID == null || mChapterInfoList == null || mChapterInfoList.size() <= chapIdxHint)
		{
			return null;
		}
	
		ChapterListRsp_ChapterInfo chapterInfo = null;
		if(chapIdxHint >= 0)
		{
			chapterInfo = mChapterInfoList.get(chapIdxHint);
		}
		if (chapterInfo != null && chapterID.equals(chapterInfo.getChapterID()))
		{
			return chapterInfo;
		}
		else
		{
			for (ChapterListRsp_ChapterInfo ci : mChapterInfoList)
			{
				if (chapterID.equals(ci.getChapterID()))
				{
					return ci;
				}
			}
		}
	
		return null;
	}

	

	/**
	 * Sends a local broadcast, then closes through launchExitHintBar.
	 */
	private void finishRead()
	{
		// 发送城市刷新广播
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager
				.getInstance(this);
		mLocalBroadcastManager.sendBroadcast(new Intent("CHANGE_CITY_REFRESH_ACTIONcom.ophone.reader.ui"));
		
		// 显示退出提示栏
		launchExitHintBar();
	}

	
	/**
	 * Maps the chosen button to a flip mode, logs a usage event, applies the mode and stores it as
	 * the preference. Unknown buttons fall back to mode 3.
	 */
	private void flipModeButtonChecked(
			ButtonType type)
	{
		/** 对翻页显示区域的View和翻页事件的响应设置 **/
		// 翻页模式：0 无，1 仿真，2 平滑，3 平移，4 浏览
		int nFlipFmode = 3;
		HashMap<String, String> map = new HashMap<String, String>();
		switch (type)
		{
			case FLIPTRANSLATE:
				nFlipFmode = 3;
				map.put("filpType", "translate");
				break;
			case FLIPSIMULATE:
				nFlipFmode = 1;
				map.put("filpType", "simulate");
				break;
			case FLIPSMOOTH:
				nFlipFmode = 2;
				map.put("filpType", "smooth");
				break;
			case FLIP_BROWSE:
				nFlipFmode = 4;
				map.put("filpType", "browse");
				break;
			case FLIP_NONE:
				nFlipFmode = 0;
				map.put("filpType", "none");
				break;
			default:
				break;
		}
		// amber事件统计
		UemStatistics.onReadPageUemEvent(MgReadSdkReaderMainActivity.this, "yd_book_readPage_settingMenu_flipType_change", map);
		
		changeFlipMode(nFlipFmode);
		MgReadSdkPreference.setFlippingMode(nFlipFmode);
	}

	
	/**
	 * 字体button进行点击响应
	 */
	private void fontButtonChecked(
			ButtonType type)
	{
		// INCREASE adds 2 up to 35 and DECREASE subtracts 2 down to 12, e.g. 34 becomes 35 and 13
		// becomes 12.
		int nSize = 0;
		HashMap<String, String> map = new HashMap<String, String>();
		
		/** 对文字显示的Size进行调整 **/
		switch (type)
		{
			case INCREASEBUTTON:
				nSize = Math.min(mFontSize + 2, 35);
				map.put("add","1");
				break;
			case DECREASEBUTTON:
				nSize = Math.max(mFontSize - 2, 12);
				map.put("add","0");
				break;
			default:
				break;
		}
		
		map.put("fontValue", ""+nSize);
		//amber统计代码
		UemStatistics.onReadPageUemEvent(MgReadSdkReaderMainActivity.this, "yd_book_readPage_settingMenu_fontValue_change", map);
		
		/** 如果改变了字体的大小以后，重新设置字体大小并显示当前页面内容 **/
		if (nSize != mFontSize)
		{
			// On a real change the view and provider take the new size, and the screen is re-laid
			// out from the current page.
			mCntDisplayView.setFontSize(nSize);
			if (mPageDataProvider != null)
			{
				mPageDataProvider.resetFontSize();
			}
			
			mFontSize = nSize;
			refreshCurrentScreen();
		}
		
		updateFontButton();
	}

	
	/**
	 * 请求需要显示的章节数据
	 */
	private void getChapterData(
			boolean showWantedChapter, 
			boolean showNextChapterFirstPage,
			boolean bPromptWhenNoData,
			boolean bErrorRetry)
	{
		// Requests mToDisplayChapterID at mToDisplayPageIndex and mCharacterOffset; the answer
		// arrives through the data callback. showWantedChapter and showNextChapterFirstPage are
		// passed to the provider unchanged.
		Log.e("ReaderMainActivity", "getChapterData 0: mMiguBookChapterProvider=" + mMiguBookChapterProvider);
		if (mMiguBookChapterProvider == null)
		{
			Log.e("ReaderMainActivity", "getChapterData 1");
			return;
		}
		if(bPromptWhenNoData)
		{
			showLoadingDialog();
			
		}
		
		// Retries count up so that sinkOnlineData can stop after two; every fresh request starts
		// from zero.
		if(bErrorRetry)
		{
			mChapterInfo2RetryCount++;
		}
		else
		{
			mChapterInfo2RetryCount = 0;
		}
		
		// Set before the call because the callback and the failure handlers use EWaitingData to
		// recognise the answer to this request.
		mReaderStatus = ReaderStatus.EWaitingData;
		
		mMiguBookChapterProvider.getCurChapter(mToDisplayChapterID, mToDisplayPageIndex, mCharacterOffset, showWantedChapter, showNextChapterFirstPage);
				
	}

	
	/**
	 * 获取章节的ID
	 * 
	 * @return 返回章节的ID
	 */
	private String getChapterId()
	{
		// Null when nothing is displayed, an empty string when the displayed chapter has no ID.
		String strChapId = null;
		if (mDisplayedPageRsp != null)
		{
			strChapId = mDisplayedPageRsp.getChapterID();
			strChapId = strChapId == null ? "" : strChapId.trim();
		}
		
		return strChapId;
	}

	
	/**
	 * 获取章节的名称
	 * 
	 * @return 返回章节的名称
	 */
	private String getChapterName()
	{
		// Empty string, never null, when nothing is displayed or the chapter has no name.
		String strChapName = "";

		if (mDisplayedPageRsp != null)
		{
			strChapName = mDisplayedPageRsp.getChapterName();
			if(strChapName != null)
			{
				strChapName = strChapName.trim();
			}
			else
			{
				strChapName = "";
			}
		}

		return strChapName;
	}


    /**
     * Reads the target book and chapter from the current intent. Returns false when it would
     * reload the chapter already shown, unless the reload is forced. A new book or fascicle resets
     * the chapter slots, rebuilds the chapter list and bookmarks, and replaces the chapter
     * provider.
     */
    private boolean getIntentData() {

        if (mToolBar != null && mToolBar.isShown()) {
            mToolBar.switchShowingWithoutAnim();
        }

        // The old values decide whether this is a new book or only a chapter change. The old
        // chapter is the displayed one, or the pending target while nothing is displayed.
        String oldContentID = mContentID;
        String oldFascicleID = mFascicleID;
        String oldChapterID = null;
        if (mDisplayedPageRsp == null) {
            oldChapterID = mToDisplayChapterID;
        } else {
            oldChapterID = mDisplayedPageRsp.getChapterID();
        }

        Intent intent = getIntent();

        mContentID = intent.getStringExtra("CONTENT_ID_TAG");
        mFascicleID = intent.getStringExtra("FASCICLE_ID_TAG");
        mChapterID = intent.getStringExtra("CHAPTER_ID_TAG");
        mCharacterOffset = intent.getIntExtra("CHAPTER_NUM_TAG", 0);

        mToDisplayChapterID = mChapterID;

        mAuthorName = intent.getStringExtra("AUTHOR_NAME_TAG");

        boolean temIsFromChapterList = intent.getBooleanExtra("isFromChaterList", false);
        mIsFromBookInner = temIsFromChapterList ||
                intent.getBooleanExtra("isFromBookMarkList", false);

        mRefreshByMergeWholeChapter = false;

        // A negative offset from the intent is treated as 0.
        if (mCharacterOffset < 0) {
            mCharacterOffset = 0;
        }

        boolean onceBooked = false;
        // A new content ID, or a changed non-null fascicle, counts as a new book.
        if (oldContentID == null || (!oldContentID.equals(mContentID))
                || (oldFascicleID != null && !oldFascicleID.equals(mFascicleID))) {

            mBookName = intent.getStringExtra("BOOKNAME_TAG");
            mBigLogo = intent.getStringExtra("BIG_LOGO_TAG");
            mSmallLogo = intent.getStringExtra("SMALL_LOGO_TAG");
            mIsPresetBook = intent.getBooleanExtra("IS_PRESET", false);
            mIsFromBookshelf = intent.getBooleanExtra("from_bookshelf" , false);
            mLoc = intent.getIntArrayExtra("bookshelf_item_location");

            mReaderStatus = ReaderStatus.EInit;

            mCurrentPageRsp = null;
            mDisplayedPageRsp = null;
            mBakDisplayedRsp = null;

            mCachedPrevChapterRsp = null;
            mPreparedDownloadNextChapterRsp = null;

            checkImage();

            // Only a content ID change rebuilds the chapter list and bookmarks; a fascicle change
            // within the same book keeps them.
            if (oldContentID != null && (!oldContentID.equals(mContentID))) {
                if (mChapterListView != null) {
                    mScrollLayout.removeView(mChapterListView);
                    this.mChapterListView.destroy();

                    this.mChapterListView = new ChapterListViewBook(
                            this,
                            this);

                    mToolBar.setChapterListView(mChapterListView);
                    mScrollLayout.addView(mChapterListView, 0);
                    int type = MgReadSdkPreference.getBookReaderTheme();

                    if(!MgReadSdkPreference.getNightTheme()){
                        mChapterListView.setBackGround(type);
                    }else {
                        mChapterListView.setBackGround(5);
                    }
                    mChapterListView.setMainScreenBackgroundColor(MgReadSdkPreference.getNightTheme());
                }

                if (mChapterInfoList != null) {
                    mChapterInfoList = null;
                    mTotalRecordCount = 0;
                }

                if (mProgressView != null) {
                    mProgressView.updateOnlineChapterInfo(null);
                }
                if (mContentID != null) {
                    mBookMarksProcessor = UserBookMarksManager.getInstance().getBookMarksProcessor(
                            mContentID);
                    mBookMarksProcessor.setDataLoaderObserver(mBookMarkDataLoaderObserver);
                    mBookMarksProcessor.start(true);
                }
            }

            onceBooked = true;
            mForceReadChange = false;
            mIsStartedRead = false;
        } else {
            // A forced change from the chapter list always reloads, aborting a running browse-mode
            // flip first. A same-chapter or no-chapter intent returns false.
            if (mForceReadChange) {
                // flip mode 4 may still be running a flip animation
                if (4 == mPageFlipMode) {
                    mPageFlipWidget.abortFlipAnim();
                }
                mForceReadChange = false;
            } else if (mToDisplayChapterID != null
                    && mToDisplayChapterID.equals(oldChapterID)) {
                return false;
            } else if (mToDisplayChapterID == null && oldChapterID == null) {
                return false;
            }
        }

        mNeedAddBookMark = false;
        // The intent offset needs conversion unless the reader is being recovered or was opened
        // from the chapter list; the chapter list always opens its chapter at offset 0.
        mNeedTransformInitOffset = true;
        if (intent.getBooleanExtra("recover_reader",false)){
            mNeedTransformInitOffset = false;
        }else if(temIsFromChapterList){
            mNeedTransformInitOffset = false;
            mCharacterOffset = 0;
        } 

        if (mCharacterOffset < 0) {
            mCharacterOffset = 0;
        }

        // -2 means the page is located from mCharacterOffset once the chapter arrives.
        mToDisplayPageIndex = -2;
        mReadDirection = 1;

        // For a new book the old provider is cleared and replaced before any request is made.
        if (onceBooked) {
            if (mMiguBookChapterProvider != null) {
                mMiguBookChapterProvider.clear();
            }
            mMiguBookChapterProvider = new MiguBookChapterProvider(mMiguDataCallBack);
            mMiguBookChapterProvider.setMiguReaderSupport(this);

            mMiguBookChapterProvider.setBook(mBookName, mContentID,
                    mToDisplayChapterID, mFascicleID, mCharacterOffset, mBigLogo);
        }

        NLog.i("ReaderMainActivity",
                "BookReader.getIntentData() entered: mContentID="
                        + mContentID + ", mToDisplayChapterID="
                        + mToDisplayChapterID + ", mCharacterOffset="
                        + mCharacterOffset);

        return true;
    }


    /**
     * get the next chapter info after current chapter's info has get completed.
     */
    private void getNextPreparedChapterInfo() {

        ChapterInfo2Rsp localChapterInfo2Rsp = mDisplayedPageRsp;

        // Preloads the next chapter only for a bought chapter whose next ID is known, is not
        // already the request target and is not already prefetched. mDisplayedPageRsp must be
        // non-null here.
        if (localChapterInfo2Rsp.isBought
                && localChapterInfo2Rsp.getNextChapterID() != null
                && !localChapterInfo2Rsp.getNextChapterID().equals(
                mToDisplayChapterID)
                && !(mPreparedDownloadNextChapterRsp != null && localChapterInfo2Rsp
                .getNextChapterID().equals(
                        mPreparedDownloadNextChapterRsp
                                .getChapterID()))) {
            mMiguBookChapterProvider.preloadNextChapter(mDisplayedPageRsp);
        }
    }


    /**
     * Asks the provider to preload the remaining pages of the displayed chapter.
     */
    private void getNextPreparedPageInfo() {
        if (mMiguBookChapterProvider != null) {
            mMiguBookChapterProvider.preloadCurChapterRemainPage(mDisplayedPageRsp);
        }

    }



    /**
     * Returns the bitmap of the given slot after making sure it shows the current screen page.
     * Returns null when the manager is missing or the bitmap is missing or recycled. It also hides
     * the pull-bookmark icon for logged-in users during the flip.
     */
    private Bitmap getViewBitmap(View v, PageBitmapManager.PageIndex pageIndex) {
        if (PageBitmapManager.getInstance() == null) {
            return null;
        }

        PageBitmapManager.PageBitmap pageBitmap = PageBitmapManager
                .getInstance().getPageBitmap(pageIndex);
        Bitmap bitmap = pageBitmap.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        Object cViewData = pageBitmap.getTag();
        if (cViewData != mScreenDataPageInfo) {
            if (mCntDisplayView != null)
                mCntDisplayView.drawPageBitmap(pageBitmap, mScreenDataPageInfo,
                        true);
        }


        if (MiguModuleServiceManager.isLogin()) {
            mPullAddBookMarkView.setBookMarkVisible(false);
        }

        return bitmap;
    }


    /**
     * Offset of the page start in chapter terms. Pages laid out from a merged whole chapter
     * convert their offset through the displayed chapter; others use the stored offset directly.
     * The result is 0 when no page or offset is present.
     */
    private int getPageCurrentOffset() {
        int meboffset = 0;
        if (mScreenDataPageInfo != null && mScreenDataPageInfo.getOffset() != null) {
            if (mScreenDataPageInfo.isFromWholeChapter()
                    && mDisplayedPageRsp != null) {
                meboffset = mDisplayedPageRsp.getMebOffsetInPages(mScreenDataPageInfo.getOffset()
                                .getMebOffset(),
                        false);
            } else {
                meboffset = mScreenDataPageInfo.getOffset().getMebOffset();
            }
        }
        return meboffset;
    }


    /**
     * Layout offset of the screen page, used to re-lay the same position after a whole-chapter
     * merge.
     */
    private int getPageCurrentLayoutOffset() {
        int layoutoffset = 0;
        if (mScreenDataPageInfo != null && mScreenDataPageInfo.getOffset() != null) {
            layoutoffset = mScreenDataPageInfo.getOffset().getLayoutOffset();
        }
        return layoutoffset;
    }


    /**
     * The displayed chapter is ignored; any other chapter opens at its start through a full
     * request with a loading dialog. mDisplayedPageRsp must be non-null.
     */
    private void gotoChapter(String chapterID) {
        if (mDisplayedPageRsp.getChapterID().equals(chapterID)) {
            return;
        }

        mToDisplayPageIndex = -2;

        mCharacterOffset = 0;
        mToDisplayChapterID = chapterID;
        getChapterData(true, true, true, false);
    }


    /**
     * Moves to the next chapter. Returns true when the end was reached and handled with an end
     * page or a toast, and false when a move or lookup is under way. A known next chapter is shown
     * from the prefetched copy if that copy already holds page 0; otherwise it is requested.
     */
    private boolean gotoNextChapter() {

        ChapterInfo2Rsp localRsp = mDisplayedPageRsp;

        if (localRsp == null) {
            return false;
        }

        // No known next chapter. The branches below decide whether to confirm the next chapter
        // with a lookup, open the end page or report the end.
        if (localRsp.getNextChapterID() == null) {

            if (localRsp.isOnlineChapter()) {
                // A cached online chapter whose next chapter was never confirmed, in a book not
                // marked "1", asks the provider first; the query observer retries afterwards.
                if (SourceType.cache_chapter.equals(localRsp.mSourceType)
                        && !mDisplayedPageRsp.mNextChapterConfirmed && !("1".equals(mDisplayedPageRsp.isFinished))) {
                    showLoadingDialog();
                    mIsWaitingNextChapter = true;
                    sendQueryNextChapterId(mDisplayedPageRsp);
                    return false;
                }

                jumpBookMoreWonderFulActivity();
                mPageChangedByAct = null;
                return true;
            } else if (this.isWholeBook()) {

                dismissDialogs();

                if (NetState.getInstance().isNetWorkConnected()) {
                    jumpBookMoreWonderFulActivity();
                } else {
                    if (mPageChangedByAct == ButtonType.NEXTBUTTON) {
                        ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, getString(R.string.mg_read_sdk_reader_reach_last_chapter));
                    } else {
                        ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, getString(R.string.bookreader_reach_end));
                    }

                }
                mPageChangedByAct = null;
                return true;
            } else if (mDisplayedPageRsp != null && mDisplayedPageRsp.mNextChapterConfirmed) {
                if (NetState.getInstance().isNetWorkConnected()) {
                    jumpBookMoreWonderFulActivity();
                } else {
                    if (mPageChangedByAct == ButtonType.NEXTBUTTON) {
                        ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, getString(R.string.mg_read_sdk_reader_reach_last_chapter));
                    } else {
                        ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, getString(R.string.bookreader_reach_end));
                    }
                }
                mPageChangedByAct = null;
                return true;
            } else {
                // Offline: serial books show the network hint, others the end-of-fascicle hint.
                if (!NetState.getInstance().isNetWorkConnected()) {
                    dismissDialogs();
                    if (mMiguBookChapterProvider.isSerialBook()) {
                        ToastUtil.showMessage(MgReadSdkReaderMainActivity.this,
                                getString(R.string.network_error_hint));
                    } else {
                        ToastUtil
                                .showMessage(MgReadSdkReaderMainActivity.this,
                                        getString(R.string.bookreader_fascile_reach_end));
                    }
                    mPageChangedByAct = null;
                    return true;
                } else {
                    // Online with an unconfirmed next chapter: look it up and let the query
                    // observer retry.
                    showLoadingDialog();

                    mIsWaitingNextChapter = true;
                    sendQueryNextChapterId(mDisplayedPageRsp);
                }
            }

            return false;
        }

        // From here the next chapter is known: it opens at page 0, reading forward from offset 0.
        if (mDisplayedPageRsp != null)
            mToDisplayChapterID = mDisplayedPageRsp.getNextChapterID();

        mReadDirection = 1;
        mToDisplayPageIndex = 0;
        mCharacterOffset = 0;

        mIsNextChapterAction = true;

        // drop the preloaded chapter if it is not the one to display
        if (mPreparedDownloadNextChapterRsp != null
                && mToDisplayChapterID != null
                && (!mToDisplayChapterID
                .equalsIgnoreCase(mPreparedDownloadNextChapterRsp
                        .getChapterID()))) {
            mPreparedDownloadNextChapterRsp = null;
        }

        // The prefetched chapter is used directly only when it already holds page 0. Otherwise the
        // chapter is requested, with the first flag false when a prefetched copy exists.
        if (mPreparedDownloadNextChapterRsp != null
                && mPreparedDownloadNextChapterRsp.getPageContent(mToDisplayPageIndex) != null) {
            mCurrentPageRsp = mPreparedDownloadNextChapterRsp;
            mPreparedDownloadNextChapterRsp = null;
            sinkOnlineData();
        } else {
            getChapterData(mPreparedDownloadNextChapterRsp == null, true,
                    true, false);
        }

        return false;
    }


    /**
     * Moves to the previous chapter, honouring mToDisplayPageIndex as set by the caller (-1 for
     * the last page, 0 for the first). Returns true only when the book start is reported. Leaving
     * the first chapter shows the cover page when one exists.
     */
    private boolean gotoPrevChapter() {
        // A single-chapter book whose previous chapter is unknown and unconfirmed looks it up
        // first; the query observer retries.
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
                // Opening at the end of the cached chapter needs it to be bought or a login;
                // otherwise it opens at the start, reading forward.
                if (mToDisplayPageIndex == -1) {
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

                // The cached previous chapter is used without a request when it already holds the
                // target page.
                if (mCachedPrevChapterRsp.isContainPageContent(mToDisplayPageIndex)) {
                    mCurrentPageRsp = mCachedPrevChapterRsp;
                    mCachedPrevChapterRsp = null;
                    sinkOnlineData();
                } else {
                    getChapterData(loadFlag, false, true, false);
                }
            } else {
                // Without a cache the end is targeted when logged in or when the previous
                // chapter's charge mode is "0"; otherwise the chapter opens at its start.
                if (mToDisplayPageIndex == -1) {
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
        // No previous chapter: a cover page is built unless the screen already shows one. A failed
        // build marks the cover as missing so it is not tried again.
        if (mScreenDataPageInfo != null && bookCoverExists() && !mScreenDataPageInfo.isCoverPage() && PageContentManager.getInstance() != null) {
            coverPageInfo = PageContentManager.getInstance().createCoverPageInfo(mBookCoverPath, mDisplayedPageRsp.getNextChapterID());
            if (coverPageInfo == null) {
                mIsCoverExist = false;
            }
        }
        // The cover replaces the screen page; the provider and all page bitmaps are reset before
        // it is drawn.
        if (coverPageInfo != null) {
            dismissDialogs();
            mScreenDataPageInfo = coverPageInfo;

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

        if (mMiguBookChapterProvider != null && mMiguBookChapterProvider.isFascicleBook()
                && mDisplayedPageRsp != null && (!mDisplayedPageRsp.isOnlineChapter())) {
            ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, getString(R.string.bookreader_fascicle_reach_head));
        } else {
            ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, getString(R.string.bookreader_reach_head));
        }
        mPageChangedByAct = null;
        return true;
    }


    /**
     * 初始化BaseData
     */
    private void initBaseData() {
        // Loads the user and display preferences before any view or data is built.
        BookChapterCache.resetUserId(LoginPreferences.getUserID());

        ReaderResource.getInstance(getApplicationContext());//初始化资源

        mPageFlipMode = MgReadSdkPreference.getFlippingMode();
        mTheme = MgReadSdkPreference.getBookReaderTheme();
        mFontSize = MgReadSdkPreference.getFontSize();
        mIsNightTheme = MgReadSdkPreference.getNightTheme();
    }


    /**
     * Completes whichever of data setup and library setup has not run yet; the library
     * additionally needs the first global layout.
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


    /**
     * Shows the flip gesture guide once, outside browse mode; the preference flag is cleared after
     * it is shown.
     */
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


    /**
     * Added at index 0 so the chapter list is drawn beneath the reading view in the scroll layout.
     */
    private void initChapterListView() {
        mChapterListView = new ChapterListViewBook(this, this);
        mChapterListView.setVisibility(View.INVISIBLE);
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
        // Order matters: preferences first, then intent data (which creates the chapter provider),
        // then the page data provider, and finally judgeOnline, which may finish the activity or
        // start the first request.
        mHasInitData = true;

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
        // Builds the layout panel once and wires it to the page provider and the content view. A
        // chapter that arrived earlier is replayed through the data callback with page type 100.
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

        if (mCurrentPageRsp != null && mMiguDataCallBack != null) {
            mMiguDataCallBack.onGetChapterSuccess(mCurrentPageRsp.getChapterID(), mCurrentPageRsp, mCurrentPageRsp.isOnlineChapter(), 100);
        }
    }


    /***初始化主体内容, initMainView(), 加载数据handler*/
    private void initMainView() {
        // Builds the view tree once: content view and flip widget, the pull-bookmark wrapper
        // inside the scroll layout, the loading dialog and the loading animation. The page size is
        // only known once layout happens, so library creation is triggered from the global layout
        // listener.
        if (mHasInitMainView) {
            return;
        }

        NLog.i("", "zxc_opt: " + MgReadSdkReaderMainActivity.class.getSimpleName() + " initMainView() start");
        mHasInitMainView = true;

        // Login broadcasts arrive through LocalBroadcastManager; onDestroy unregisters the
        // receiver.
        if (mLoginReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("AUTHENTICATE_SUCCESS" + "com.ophone.reader.ui");
             // 使用v4包的广播
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLoginReceiver, filter);
        }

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
        // Scroll state 4 (the chapter list fully shown) hides the toolbar and refreshes the list;
        // state 1 closes any toolbar popup.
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

        // The loading dialog is optional: errors while creating it are caught, and later code
        // checks it for null.
        try {
            mLoadingDialog = new ProgressAlertDialog(this, false, false, false);
            mLoadingDialogDefaultSystemUIVisibility = mLoadingDialog.getWindow().getDecorView().getSystemUiVisibility();
            mLoadingDialog.setMessage(getString(R.string.loading_inprocess));
            mLoadingDialog.setCancelable(true);
            if (mLoadingDialog.getDialog() != null) {
                mLoadingDialog.getDialog().setCanceledOnTouchOutside(false);
            }

            //设置数据获取超时回调
            mLoadingDialog.setProgressAlertDialogObserver(new ProgressAlertDialog.ProgressAlertDialogObserver() {

                // Logs a timeout only when nothing is shown or a request is pending, then rolls
                // back in either case.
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
                    resumeToBakChapter();
                }
            });
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
        mGuideView = new BookLoadingAnimationLayout(this, true);
        mCntDisplayView.addView(mGuideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mGuideView.init();

        // Runs on every layout pass; refreshPageByScreenChanged filters out passes that did not
        // change the size. Until the library exists, each pass also starts the loading animation
        // and tries to build the library.
        mScrollLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshPageByScreenChanged();
                mGlobalLayouted = true;
                if (!mHasInitLibrary) {
                    if (mGuideView != null) {
                        mGuideView.start();
                    }
                    isGuideViewDismiss = false;
                    if (mPageDataProvider != null) {
                        initLibrary();
                    }
                }
            }
        });

        setContentView(mScrollLayout);
    }


    /**
     * Re-lays the toolbar's bottom area whenever the navigation bar shows or hides.
     */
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


    /**
     * Builds the parts not needed for the first page: chapter list, toolbar, trigger rectangles,
     * bottom panel and progress view. Returns early if the content view is gone or the activity is
     * closing.
     */
    private void initOtherView() {
        NLog.i("", "zxc_opt: " + MgReadSdkReaderMainActivity.class.getSimpleName() + " initOtherView() ");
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


    /**
     * Replaces any earlier provider and sets its font colours from the night preference.
     */
    private void initPageDataProvider() {
        if (null != mPageDataProvider) {
            mPageDataProvider.clear();
            mPageDataProvider = null;
        }

        mPageDataProvider = new MebAndOnlinePageDataProvider(this);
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
     * Looks up a bookmark covering the page's range in the displayed chapter and stores the result
     * on the page. Cover pages, ad pages and missing data report false.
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

        int start = mDisplayedPageRsp.getMebOffsetInPages(info.getMebStartInChapter(), false);
        int end = mDisplayedPageRsp.getMebOffsetInPages(info.getMebEndInChapter(), true);
        String chapterID = mDisplayedPageRsp.getChapterID();

        boolean isAdded = (null != mBookMarksProcessor.getBookMark(chapterID, start, end));

        info.setBookMarkAdded(isAdded);
        return isAdded;
    }


    /**
     * Checks visibility, unlike the isGuideViewDismiss field, which tracks the animation's logical
     * state.
     */
    private boolean isGuideViewDismiss() {
        if (mGuideView == null) {
            return true;
        } else if (mGuideView.getVisibility() != View.VISIBLE) {
            return true;
        }
        return false;
    }



    /**
     * Before reading starts and without a network, an online book with no cached target chapter
     * cannot be shown, so the reader closes. Otherwise the cover path is refreshed and the first
     * load starts.
     */
    private void judgeOnline() {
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
        if (BitmapUtil.bookCoverExists(coverPath)) {
            mIsCoverExist = true;
            mBookCoverPath = coverPath;
            NLog.i("ReaderMainActivity", "judgeOnline 2 -- coverPath: " + coverPath);
        }

        startDataFetching();
    }


    // MASHUP结束语跳转
    private void jumpBookMoreWonderFulActivity() {
        // Opens the end-of-book recommendation page for this book after clearing the full-screen
        // flag.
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
        // Broadcasts the displayed chapter's order number, then closes.
        if (mDisplayedPageRsp != null) {
            // 发广播通知刷新顺序号
            Intent intent = new Intent("BROADCAST_ORDER_NUM");
            intent.putExtra("ORDER_NUM", mDisplayedPageRsp.orderNum);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        onExitFromReader();
    }


    // if need, parse next screen page data
    private PageInfo layoutNextDataPageOrChapter() {

        // Finds the page after the screen page when the provider has none cached. That is the next
        // page of the displayed chapter if its data is present, or the first page of the cached or
        // prefetched next chapter once the chapter ends. Returns null when nothing is available.
        ChapterInfo2Rsp rsp = null;

        // 排除数据不存在的情况
        if (mPageDataProvider == null || this.mDisplayedPageRsp == null) {
            return null;
        }

        PageInfo pageInfo = null;

        boolean needLayoutNextChapter = false;
        PageInfo curPageInfo = this.mScreenDataPageInfo;
        // pageOrder + 1 is the next data page of the displayed chapter; past the last one the next
        // chapter is needed. A page from a merged whole chapter always needs the next chapter.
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
            rsp = this.mCachedNextChapterRsp;
            if (rsp == null) {
                rsp = mPreparedDownloadNextChapterRsp;
            }

            String nextChapterId = this.mDisplayedPageRsp.getNextChapterID();
            // The held chapter must be the displayed chapter's next chapter; otherwise the page
            // found so far, which is null here, is returned.
            if (nextChapterId == null
                    || (!nextChapterId.equalsIgnoreCase(rsp.getChapterID()))) {
                // should not run to here
                return pageInfo;
            }

            // Whole-chapter data is merged and laid out as one model. A missing page record is
            // reported and its images are loaded with an empty path.
            if (rsp.isWholeChapter()) { // 整章数据合并后排版
                rsp.mergeWholeChapter(this.mLayoutView);
                HtmlModel htmlModel = rsp.getWholeChapterHtmlModel();
                if (htmlModel != null) {
                    ChapterInfo2Rsp_PageInfo page = rsp.getSpecialPageInfo(0);
                    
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
        // Clamps to 30..255 and maps the value to the window's 0..1 brightness, e.g. 10 becomes 30
        // (about 0.12) and 300 becomes 255 (1.0). The clamped value is saved.
        progress = progress <= 30 ? 30 : progress;
        progress = progress > 255 ? 255 : progress;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = (float) progress / 255;
        window.setAttributes(lp);
        MgReadSdkPreference.setBrightnessValue(progress);
        MgReadSdkPreference.save();
    }


    /**
     * Checks the scheme prefix only; a null URL throws inside the try and counts as not a network
     * URL.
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
        // Advances one data page in the displayed chapter, or moves to the next chapter from its
        // last page. The chapter's own copy of the page is used when present; otherwise the page
        // is requested. Only gotoNextChapter's end result makes it return true.
        if (mDisplayedPageRsp == null) {
            NLog.e("ReaderMainActivity", "BookReader.nextPage() error called");
            return false;
        }

        if (mDisplayedPageRsp.pageOrder >= mDisplayedPageRsp.getTotalPage() - 1) {
            // last page of chapter
            return gotoNextChapter();
        }

        mToDisplayChapterID = mDisplayedPageRsp.getChapterID();
        mToDisplayPageIndex = mDisplayedPageRsp.pageOrder + 1;
        // The new page starts at its own start offset and is read forward.
        mCharacterOffset = mDisplayedPageRsp.getPageOffset(mToDisplayPageIndex);
        mCurrentPageRsp = mDisplayedPageRsp;
        mNeedTransformInitOffset = false;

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
        // Lays out mCurrentPageRsp at mToDisplayPageIndex and mCharacterOffset and takes the first
        // screen page from the provider. It then promotes the chapter via parsingStatusNotify and
        // shows the page, or the cover on first open. A failed layout closes the reader.
        if (mCurrentPageRsp == null) {
            return;
        }

        // While the provider waits to drop ads, the next layout skips special pages and counts as
        // a pending request.
        if (mMiguBookChapterProvider != null
                && mMiguBookChapterProvider.isWaitingForRemoveAd()) {
            mMiguBookChapterProvider.setReadWithoutAd();
            mPageDataProvider.setReadChapterWithSpecial(false);
            mReaderStatus = ReaderStatus.EWaitingData;
        }

        // A merge refresh is let through whatever the status; a normal call needs a request in
        // flight and a page provider.
        if (!mRefreshByMergeWholeChapter) {
            if (mReaderStatus == ReaderStatus.EStop || mReaderStatus == ReaderStatus.EInit) {
                return;
            }

            if (mPageDataProvider == null) {
                return;
            }
        }

        if (mCurrentPageRsp.isOnlineChapter()) {
            mCurrentChapterNum = mCurrentPageRsp.orderNum;
        }
        else {
            mCurrentChapterNum=mCurrentPageRsp.orderNum+1;
        }

        // 如果可能则直接把mDisplayedPageRsp 当作prev, next ChapterRsp
        if (mDisplayedPageRsp != null) {
            // The outgoing chapter is kept as a neighbour cache: as previous when moving forward,
            // as next when moving back, clearing the other slot.
            if (mDisplayedPageRsp.getChapterID().equalsIgnoreCase(mCurrentPageRsp.getPrevChapterID())) {
                this.mCachedPrevChapterRsp = mDisplayedPageRsp;
                this.mPreparedDownloadNextChapterRsp = null;

            } else if (mDisplayedPageRsp.getChapterID().equalsIgnoreCase(mCurrentPageRsp.getNextChapterID())) {
                this.mPreparedDownloadNextChapterRsp = mDisplayedPageRsp;
                this.mCachedPrevChapterRsp = null;

            }
        }

        // Normalises the direction. Whole-chapter mode reads forward and an offset of -1 reads
        // backward. An offset before the target page's start is raised to it, e.g. offset 0 on a
        // page starting at 800 becomes 800, read forward.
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

        // Whole chapters are merged and addressed by offset in the merged text. The page index
        // becomes -3, and the provider is told to find the page itself.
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

                    // A negative converted offset becomes 0, and one past the merged length falls
                    // back to the last page, read backward.
                    mCharacterOffset = mCharacterOffset < 0 ? 0 : mCharacterOffset;

                    // 超过整章有效区域，从本章末尾反向显示
                    if (mCharacterOffset >= mCurrentPageRsp.getWholeChapterMebLen()) {
                        mReadDirection = 2;
                        mCharacterOffset = -1;
                        mToDisplayPageIndex = mCurrentPageRsp.getTotalPage() - 1;
                    }
                }
                
                mToDisplayPageIndex = -3;
            }
            needRequestNewPageIndex = true;
        }
        else {
            // Paged chapters turn -3 into a real index from the offset, and -1 into the last page
            // read backward.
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

            // Makes the target page the chapter's current content; the content of the old current
            // page is first stored back under its own index.
            if (mToDisplayPageIndex != mCurrentPageRsp.pageOrder) {
                mCurrentPageRsp.setPageContent(mCurrentPageRsp.pageOrder, mCurrentPageRsp.getContent());
                mCurrentPageRsp.pageOrder = mToDisplayPageIndex;
                mCurrentPageRsp.setContent(mCurrentPageRsp.getPageContent(mCurrentPageRsp.pageOrder));
            }
            needRequestNewPageIndex = false;
        }

        if (mPageDataProvider != null) {

            // Hands the chapter to the provider; the offset conversion flag is used by this one
            // call and then cleared.
            mPageDataProvider.setChapterPageData(mCurrentPageRsp, mCurrentPageRsp.mChapterPath,
                    mToDisplayPageIndex, mCharacterOffset, mNeedTransformInitOffset, needRequestNewPageIndex, mImageFetcherListener);

            if (mNeedTransformInitOffset) {
                mNeedTransformInitOffset = false;
            }

            // An Error thrown by layout closes the reader.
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

            // No page came out: the failure is logged, a hint is shown if the loading animation is
            // gone, and the reader closes.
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

            // Clearing the target marks the request as satisfied, so later callbacks for it are no
            // longer treated as awaited.
            this.mToDisplayChapterID = null;

            // Must run before the display below: it promotes mCurrentPageRsp to mDisplayedPageRsp,
            // which the first-page check reads.
            parsingStatusNotify(0);

            /*
             * 出书籍封面的时机：
             * 首次阅读且位于书首时，封面已存在则显示封面；
             * 封面仍在下载且未超过最大等待时间时，延时后再显示。
             */
            boolean needDisplayBookCover = false;
            NLog.i("ReaderMainActivity", "parseContent -- time1: " + System.currentTimeMillis() + ", mCharacterOffset: " + mCharacterOffset);
            // On the first open at the very start of the book, showScreenPageContent(true) turns
            // back one page, and gotoPrevChapter then shows the cover page.
            if (!mIsStartedRead) {
                // isStartedRead 表示该书是否开始阅读，true为阅读过
                NLog.i("ReaderMainActivity", "parseContent -- time2: " + System.currentTimeMillis() + ", mCharacterOffset: " + mCharacterOffset);
                NLog.i("ReaderMainActivity", "parseContent -- time3: " + System.currentTimeMillis() + ", mIsCoverExist: " + mIsCoverExist);
                boolean isFirstPage = (mScreenDataPageInfo.getStartInChapter() == 0)
                        && (mDisplayedPageRsp.getPrevChapterID() == null);
                NLog.i("ReaderMainActivity", "parseContent -- time4: " + System.currentTimeMillis() + ", mCharacterOffset: " + mCharacterOffset + ", getPrevChapterID(): " +mDisplayedPageRsp.getPrevChapterID() + ", bookNotRead: " + isFirstPage);

                if (isFirstPage) {
                    if (mIsCoverExist == null) {
                        // 封面下载中：未超过最大等待时间，则延时后再显示
                        NLog.i("ReaderMainActivity", "parseContent -- time5: " + System.currentTimeMillis() + ", Cover Downloading");
                        // The cover is still being fetched: wait until 800 ms after onCreate, then
                        // show the page with whatever bookCoverExists reports.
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


    /**
     * The timer is not paused while text-to-speech is reported as playing.
     */
    private void pauseReaderTimer() {
        if (!isTTSPlaying() && mReaderTimer != null) {
            mReaderTimer.pause(this);
        }
    }


    // do layout and draw
    private void preDrawNextPage(boolean isOnScrollFinished) {
        // Lays out the page after the screen page and draws it into NEXT_PAGE. Masked pages go
        // straight to the data lookup; others ask the provider's cache first. Cover pages and ad
        // pages are not pre-drawn.
        if (mScreenDataPageInfo == null || mScreenDataPageInfo.isCoverPage()
                || mScreenDataPageInfo.isADPage() || mPageDataProvider == null
                || PageBitmapManager.getInstance() == null || mCntDisplayView == null) {
            return;
        }
        PageInfo pageInfo = null;
        if (mScreenDataPageInfo.hasGuestMask()) {
            pageInfo = layoutNextDataPageOrChapter();
        } else {
            pageInfo = mPageDataProvider.preLayoutNextPage(mScreenDataPageInfo);
            if (pageInfo == null) {
                pageInfo = layoutNextDataPageOrChapter();
            }
        }

        mCntDisplayView.drawPageBitmap(PageBitmapManager.getInstance().getPageBitmap(
                PageBitmapManager.PageIndex.NEXT_PAGE), pageInfo, isOnScrollFinished);
    }


    /**
     * Turns back one page. The cover page goes no further, while a masked page or the start of a
     * merged chapter jumps to the previous chapter's last page. Otherwise the provider or the data
     * layer supplies the page.
     */
    private void prePage() {
        if (mPageDataProvider == null) {
            return;
        }
        mPageDataProvider.setForceRemoveAD(mPageDataProvider.isReadChapterWithAd() && isTTSPlaying());

        if (mScreenDataPageInfo != null) {
            // 封面页，提示已到封面
            if (mScreenDataPageInfo.isCoverPage()) {
                bIsStartOrEndOfBook = true;
                ToastUtil.showMessage(this, getString(R.string.bookreader_reach_cover));
                return;
            } else if (mScreenDataPageInfo.hasGuestMask()) {
                mToDisplayPageIndex = -1;
                mCharacterOffset = -1;
                bIsStartOrEndOfBook = gotoPrevChapter();
                return;
            }
        }

        // The provider fills the previous page backward from the current page start.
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


    /**
     * Steps back one data page; from page 0 it targets the previous chapter's last page. The new
     * page is laid out backward from its end (offset -1), from the chapter's copy when present,
     * otherwise after a request.
     */
    private boolean previousDataPage() {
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
        // Redraws the current slot and one neighbour from their existing PageInfo objects,
        // recomputing the book percentage without fetching the catalogue. Exceptions are swallowed
        // so a missing bitmap does not interrupt a theme or catalogue update.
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
            // During a flip the current slot is the neighbour; otherwise it is the previous slot,
            // or the next one when there is no previous.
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
        // Colour change path: mark colours dirty, switch the provider's colours, drop its cached
        // extra regions, then redraw.
        if (mPageDataProvider != null) {
            dirtyColor();
            //按夜间模式切换颜色
            if (MgReadSdkPreference.getNightTheme()) {
                mPageDataProvider.reverseColor();
            } else {
                mPageDataProvider.resetFontColor();
            }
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

            // Re-lays the same position from the merged chapter. The screen page's layout offset
            // becomes the target, and the status is set to waiting so parseContent accepts the
            // call. The flag is only up during the synchronous call.
            mReadDirection = 1;
            mToDisplayPageIndex = mDisplayedPageRsp.pageOrder;
            mCharacterOffset = getPageCurrentLayoutOffset();
            mNeedTransformInitOffset = false;
            mCurrentPageRsp = mDisplayedPageRsp;
            mReaderStatus = ReaderStatus.EWaitingData;
            mRefreshByMergeWholeChapter = true;
            sinkOnlineData();
            mRefreshByMergeWholeChapter = false;
        }
    }


    /**
     * 屏幕大小变更时，重排所有页面
     */
    private void refreshCurrentScreen() {

        // Full re-layout after a font or size change. Cover and ad pages only clear caches and
        // redraw; content pages are re-laid from the current page, and the next page is pre-drawn.
        if (mPageFlipWidget != null) {
            mPageFlipWidget.abortFlipAnim();
        }
        if (mPageDataProvider == null) {
            return;
        }
        dirtyLayoutedPages();//变更layout 强制redraw

        if (mScreenDataPageInfo != null && (mScreenDataPageInfo.isCoverPage() || mScreenDataPageInfo.isADPage())) {
            mPageDataProvider.clearPageCaches();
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


    /**
     * Applies a new page size only on the first layout, or when the height changed by exactly the
     * navigation bar height, e.g. 1920 to 1776 with a 144 px bar. Other height changes, or no bar,
     * are ignored.
     */
    private void refreshPageByScreenChanged() {
        if (mScrollLayout != null && !mIsPaused) {
            int screenHeightDiff = NavigationBarUtil.getNavigationBarShowingHeight(this);
            int oldScreenHeight = mPageLayoutHeight;
            int newScreenHeight = mScrollLayout.getHeight();
            boolean shouldChange = (screenHeightDiff > 0 && (oldScreenHeight != newScreenHeight)
                    && (Math.abs(oldScreenHeight - newScreenHeight) == screenHeightDiff)) || !mHasInitScreen;
            if (!shouldChange) {
                return;
            }
            if (mPageFlipWidget != null) {
                mPageFlipWidget.abortFlipAnim();
            }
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


    /**
     * Asks the provider to remove page masks. On a change the flip mode is re-applied and the
     * visible and next bitmaps are redrawn, depending on whether a flip is running.
     */
    private void removeMask() {
        if (!mIsStartedRead || mPageFlipWidget == null || mCntDisplayView == null) {
            return;
        }
        if (mPageDataProvider == null) {
            return;
        }
        boolean needUpdate = mPageDataProvider.removeAllPageMask();
        if (needUpdate) {
            changeFlipMode(MgReadSdkPreference.getFlippingMode());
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


    /**
     * Re-lays the current screen after a size change, once reading has started.
     */
    private void resetLayoutParamsRefresh() {
        if (mIsFinished) {
            return;
        }
        mIsScreenChanged = false;
        if (mIsStartedRead) {
            refreshCurrentScreen();
        }

    }


    private void resumeReaderTimer() {
        if (!isTTSPlaying()) {
            if (mReaderTimer != null) {
                mReaderTimer.resume();
            }
        }
    }


    /**
     * Rolls back a pending load: dismisses dialogs and clears the waiting flags. If a request was
     * pending, the backup chapter is restored or, with nothing to restore, the reader logs and
     * closes. The provider is resumed, the target dropped from the loading list and the progress
     * panel refreshed.
     */
    private void resumeToBakChapter() {

        dismissDialogs();

        mTmpPageInfo = null;
        mIsWaitingNextChapter = false;
        mIsWaitingPreChapter = false;

        // 如果正在加载异步数据，则清除loading消息，加载之前保存的数据显示
        if (mReaderStatus == ReaderStatus.EWaitingData) {
            mIsNextChapterAction = false;

            // 恢复备份的已显示章节
            if (mDisplayedPageRsp == null) {
                // The backup becomes the displayed chapter again, and the target is cleared.
                if (mBakDisplayedRsp != null) {
                    mReaderStatus = ReaderStatus.EIdle;
                    mDisplayedPageRsp = mBakDisplayedRsp;
                    mBakDisplayedRsp = null;
                    mToDisplayChapterID = null;
                } else {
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

            // mToDisplayChapterID may have been cleared just above, in which case null is passed.
            if (mMiguBookChapterProvider != null) {
                mMiguBookChapterProvider.removeLoadingChapterId(mToDisplayChapterID);
            }
            if (mProgressView != null && mProgressView.isShown()) {
                mProgressView.updateCurProgress(mScreenDataPageInfo, mDisplayedPageRsp, true, false);

                if (mToolBar != null && mProgressView.isPopShowing()) {
                    mToolBar.showChapterPop();
                }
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
        // Stores the displayed chapter and its neighbours in the chapter cache when pausing.
        // Without a login, chapters that are not bought are deleted from the cache instead of
        // saved.
        long startSaveTime = System.currentTimeMillis();

        BookChapterCache.resetUserId(LoginPreferences.getUserID());

        // The backup is restored as displayed when nothing else is, so the last chapter shown is
        // still saved.
        if (mBakDisplayedRsp != null && mDisplayedPageRsp == null) {
            mDisplayedPageRsp = mBakDisplayedRsp;
        }

        ChapterInfo2Rsp displayedPageRsp = mDisplayedPageRsp;
        ChapterInfo2Rsp cachedPrevChapterRsp = mCachedPrevChapterRsp;

        ChapterInfo2Rsp cachedNextChapterRsp = mCachedNextChapterRsp;
        if (cachedNextChapterRsp == null) {
            cachedNextChapterRsp = mPreparedDownloadNextChapterRsp;
        }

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
        // Jumps to a page of the displayed chapter. A negative index becomes 0, and nothing
        // happens for the page already shown or an index past the last page. The loading dialog is
        // shown, but only online chapters are loaded here.
        if (mPageDataProvider != null) {
            mPageDataProvider.setForceRemoveAD(mPageDataProvider.isReadChapterWithAd() && isTTSPlaying());
        }

        mToDisplayPageIndex = pageIndex;
        if (mToDisplayPageIndex < 0) {
            mToDisplayPageIndex = 0;
        }

        if (mDisplayedPageRsp != null && mToDisplayPageIndex < mDisplayedPageRsp.getTotalPage() && mToDisplayPageIndex != mDisplayedPageRsp.pageOrder) {

            mToDisplayChapterID = mDisplayedPageRsp.getChapterID();

            // 显示Progress
            if (mLoadingDialog != null && !mLoadingDialog.isShowing() && isGuideViewDismiss()) {
                mLoadingDialog.show();
            }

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
 // Action that last changed the page through the progress bar

    // Move to the progress percentage
    private void seekToPageByPercentInChapter(int percent) {
        if (mDisplayedPageRsp == null) {
            return;
        }
        if (mPageDataProvider != null) {
            mPageDataProvider.setGoPagteBySeek(true);
        }
        // Percent of the chapter's character count, e.g. 40 percent of 5000 characters is offset
        // 2000.
        int nCharPos = (int) (percent * mDisplayedPageRsp.getTotalCount() / 100.0f);

        boolean preDrawNextPage = false;
        // At 100 percent the last page is shown, so the next page is also pre-drawn
        if (percent == 100) {
            preDrawNextPage = true;
        }

        seekToPageByOffset(nCharPos, preDrawNextPage);
    }


    /**
     * Moves to the page containing the given character offset in the displayed chapter
     */
    private void seekToPageByOffset(int offset, boolean needPreDraw) {
        // Converts a character offset into a page and direction, then shows it. Offsets at 0 or
        // below open page 0 and offsets at or past the total open the last page. An unknown page
        // (-2) falls back to the last page, read backward from its end.
        if (mDisplayedPageRsp == null) {
            return;
        }
        boolean isSetReadDirection = false;

        mReadDirection = 1; // Read Direction Settings

        if (offset <= 0) {
            mCharacterOffset = 0;
            mToDisplayPageIndex = 0;
            // Offset at or past the end of the chapter
        } else if (offset >= mDisplayedPageRsp.getTotalCount()) {
            mCharacterOffset = mDisplayedPageRsp.getTotalCount();
            mToDisplayPageIndex = mDisplayedPageRsp.getTotalPage() - 1;
        } else {
            // In the middle of this chapter
            mToDisplayPageIndex = mDisplayedPageRsp.getPageIndexByCharacterOffset(offset);
            // Can't get the page for this character offset
            if (mToDisplayPageIndex == -2) {
                NLog.e("ReaderMainActivity", "BookReader.seekToPageByPercentInChapter() get page index error");
                isSetReadDirection = true;
            }

            mCharacterOffset = mDisplayedPageRsp.getDataOffsetByCharacterOffset(offset);
        }
        // If you can't get the page number on the current chapter, locate the last page
        if (isSetReadDirection) {
            mToDisplayPageIndex = mDisplayedPageRsp.getTotalPage() - 1;
            mReadDirection = 2;
            mCharacterOffset = mDisplayedPageRsp.getPageOffset(mToDisplayPageIndex)
                    + mDisplayedPageRsp.getPageLen(mToDisplayPageIndex);
            needPreDraw = true;
        } else {
            // Clamps the offset to the page. At or before its start reads forward from the start,
            // at or after its end reads backward from the end; e.g. for a page spanning 800..1600,
            // 500 gives 800 forward and 1700 gives 1600 backward.
            int nPageOffset = mDisplayedPageRsp.getPageOffset(mToDisplayPageIndex);
            int nPageEndOffset = nPageOffset + mDisplayedPageRsp.getPageLen(mToDisplayPageIndex);
            if (mCharacterOffset <= nPageOffset) {
                // Offset at or before the page start: read forward from the page start
                mReadDirection = 1;
                mCharacterOffset = nPageOffset;
            } else if (mCharacterOffset >= nPageEndOffset) {
                // Offset at or after the page end: read backward from the page end
                mReadDirection = 2;
                mCharacterOffset = nPageEndOffset;
            } else {
                // Offset within this page, keep it
                mReadDirection = 1;
            }
        }

        if (mToDisplayPageIndex == mDisplayedPageRsp.pageOrder) {
            // Same page: let the page data provider move within the chapter
            mScreenDataPageInfo = mPageDataProvider.seekToPageByOffsetInChapter(
                    mCharacterOffset, needPreDraw, mReadDirection, true);
            showScreenPageContent();
        } else {
            // Another page goes through seekToPage, which may request data.
            seekToPage(mToDisplayPageIndex);
        }

        if (needPreDraw) {
            preDrawNextPage(true);
        }

    }


    private void startDataFetching() {
        // Starts the first load, reusing a chapter already in memory when it holds the target
        // page: first the displayed chapter, then the prefetched next, then the cached previous.
        // Otherwise it requests data.
        Log.e("ReaderMainActivity", "startDataFetching 0");
        if (mCharacterOffset >= 0
                && mDisplayedPageRsp != null
                && mDisplayedPageRsp.getChapterID().equals(mToDisplayChapterID)) {
            int pageIndexInRsp = mDisplayedPageRsp.getPageIndexByCharacterOffset(mCharacterOffset);

            if (pageIndexInRsp >= 0 && mDisplayedPageRsp.isContainPageContent(pageIndexInRsp)) {
                mCurrentPageRsp = mDisplayedPageRsp;
                sinkOnlineData();
                Log.e("ReaderMainActivity", "startDataFetching 1");
                return;
            }
        }

        if (mPreparedDownloadNextChapterRsp != null
                && mPreparedDownloadNextChapterRsp.getChapterID()
                .equals(mToDisplayChapterID)) {
            int pageIndexInRsp = mPreparedDownloadNextChapterRsp
                    .getPageIndexByCharacterOffset(mCharacterOffset);

            if (pageIndexInRsp >= 0
                    && mPreparedDownloadNextChapterRsp.isContainPageContent(pageIndexInRsp)) {
                mCurrentPageRsp = mPreparedDownloadNextChapterRsp;
                mPreparedDownloadNextChapterRsp = null;

                sinkOnlineData();
                Log.e("ReaderMainActivity", "startDataFetching 2");
                return;
            }
        }

        // Cached previous chapter
        if (mCachedPrevChapterRsp != null && mToDisplayChapterID != null
                && mToDisplayChapterID.equals(mCachedPrevChapterRsp.getChapterID())) {
            int pageIndexInRsp = mCachedPrevChapterRsp
                    .getPageIndexByCharacterOffset(mCharacterOffset);

            if (pageIndexInRsp >= 0
                    && mCachedPrevChapterRsp.isContainPageContent(pageIndexInRsp)) {
                mCurrentPageRsp = mCachedPrevChapterRsp;
                mPreparedDownloadNextChapterRsp = null;

                sinkOnlineData();
                Log.e("ReaderMainActivity", "startDataFetching 3");
                return;
            }
        }

        // No cached data for the target page: fetch the chapter data

        if (mMiguBookChapterProvider.isOnlineBook()
                && mToDisplayChapterID == null
                && mFascicleID == null
                && mIsStartedRead == false) {
            ToastUtil.showMessage(this, getResources()
                    .getString(R.string.mg_read_sdk_reader_book_can_not_be_opened));
            finish();
        } else {
            // The loading dialog is requested only if a page is already on screen; on first open
            // the loading animation covers the wait.
            mToDisplayPageIndex = -2;
            mCharacterOffset = mCharacterOffset < 0 ? 0 : mCharacterOffset;
            Log.e("ReaderMainActivity", "startDataFetching 4");
            getChapterData(true, true, (mLoadingDialog != null && mScreenDataPageInfo != null), false);
        }
    }


    private void sendQueryNextChapterId(ChapterInfo2Rsp mAnchor) {
        if (mDisplayedPageRsp == null
                || mQueryNextChapterDataObserver == null) {
            return;
        }

        mMiguBookChapterProvider.queryNextChapterId(mAnchor, mQueryNextChapterDataObserver);
    }


    /**
     * Resolves sentinel page indexes against mCurrentPageRsp and lays out when the page is
     * present. Otherwise it re-requests the chapter up to two times before rolling back. Without a
     * displayed chapter it logs and leaves the reader.
     */
    private void sinkOnlineData() {
        if (mCurrentPageRsp == null) {
            return;
        }

        // -3 and -2: locate the page by the character offset
        if (mToDisplayPageIndex == -3) {
            if (mCurrentPageRsp.isWholeChapter()) {
                mReadDirection = 1;
                parseContent();
                return;
            } else {
                mReadDirection = 1;
                mCharacterOffset = mCharacterOffset < 0 ? 0 : mCharacterOffset;
                mToDisplayPageIndex = mCurrentPageRsp
                        .getPageIndexByOffset(mCharacterOffset);
            }
        } else if (mToDisplayPageIndex == -2) {
            mReadDirection = 1;
            mCharacterOffset = mCharacterOffset < 0 ? 0 : mCharacterOffset;
            mToDisplayPageIndex = mCurrentPageRsp
                    .getPageIndexByOffset(mCharacterOffset);
        }

        // -1: show the last page of the chapter
        if (mToDisplayPageIndex == -1) {
            mReadDirection = 2;
            mCharacterOffset = -1;
            mToDisplayPageIndex = mCurrentPageRsp.getTotalPage() - 1;
        }

        // Page data present: lay out and show it.
        if (mCurrentPageRsp.isContainPageContent(mToDisplayPageIndex)) {
            NLog.i("ReaderMainActivity",
                    "BookReader.sinkOnlineData(), next charge mode=" + mCurrentPageRsp.getNextChargeMode() + ", prev charge mode=" + mCurrentPageRsp.getPrevChargeMode());

            parseContent();
        } else {
            if (mDisplayedPageRsp != null) {
                if (mChapterInfo2RetryCount < 2) {
                    // The current rsp does not contain the page to display, request it
                    NLog.i("ReaderMainActivity",
                            "BookReader.sinkOnlineData() data is not in current rsp,  fetching it");
                    getChapterData(true, false, true, true);
                } else {
                    ToastUtil.showMessage(this, getResources()
                            .getString(R.string.network_error_hint));
                    // Too many retries: go back to the previous chapter
                    resumeToBakChapter();
                }
            } else {
                String subMoudle = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 1);
                String message = "mDisplayedPageRsp is null: contentId = " + mContentID
                        + ", chapterId = " +mToDisplayChapterID
                        + ", bookName = " + mBookName
                        + ", stackTrace: "
                        + TrackBase.getExceptionStack(new RuntimeException("mDisplayedPageRsp == null"));

                CMTrackLog.getInstance().eMsgLog(subMoudle, message);

                ToastUtil.showMessage(this, getResources().getString(R.string.network_error_hint));
                // Leave the reader
                onExitFromReader();
            }
        }
    }


    private void setBookMarkView() {
        if (!mIsFinished) {
            setBookMarkView(isBookmarkAddedToPage(mScreenDataPageInfo));
        }
    }


    /**
     * Fills the chapter list once per book with the book details and reading position. The
     * temporary chapter fields are added only when a network is connected.
     */
    private void startChapterListActivity() {
        if (!mIsFinished && mChapterListView != null
                && !mChapterListView.isBookInited()) {
            Intent intent = new Intent();
            intent.putExtra("CONTENT_ID_TAG", mContentID);
            intent.putExtra("BOOK_NAME_TAG", mBookName);
            intent.putExtra("CONTENT_TYPE_TAG", "1");
            intent.putExtra("BIG_LOGO_TAG", mBigLogo);
            intent.putExtra("CHAPTER_ID_TAG", mDisplayedPageRsp == null ? mChapterID
                    : mDisplayedPageRsp.getChapterID());
            intent.putExtra("AUTHOR_NAME_TAG", mAuthorName);
            intent.putExtra("isonline", mMiguBookChapterProvider.isOnlineBook());
            intent.putExtra("isFinished", mIsBookFinished);
            intent.putExtra("FASCICLE_ID_TAG", mFascicleID);
            if (mDisplayedPageRsp != null) {
                intent.putExtra("ORDER_NUM", mDisplayedPageRsp.orderNum);
                int nCurPageOffset = getPageCurrentOffset();
                String cpid = mDisplayedPageRsp.getChapterID();
                String cpname = mDisplayedPageRsp.getChapterName();
                if (NetState.getInstance().isNetWorkConnected()) {
                    intent.putExtra("tempChapterID", cpid);
                    intent.putExtra("tempChapterName", cpname);
                    intent.putExtra("tempOffset", nCurPageOffset);
                }
                intent.putExtra("CHAPTER_ID_TAG", cpid);
            }
            mChapterListView.updateList(intent);
        }
    }


    /**
     * Opens the progress popup without animation, creating and filling the progress view first if
     * needed.
     */
    private void setDefaultBottomChecked(ButtonType defaulType) {
        if (mIsFinished || mUIHandler == null) {
            return;
        }
        if (mProgressView == null) {
            mProgressView = (ProgressView) mToolBar.findViewById(R.id.reader_bottombar_progress);
            mProgressView.setScreenSize(mMetrics.widthPixels, mMetrics.density);
            mProgressView.registerScrollableIndicatorBarObserver(mScrollIndicatorBarObserver);
            mToolBar.setView(mProgressView);
            if (canProgressBeChanged()) {
                mProgressView.updateTotalChapterCount(mTotalRecordCount);
            }
            if (mChapterInfoList != null && mChapterInfoList.size() > 0) {
                mProgressView.updateOnlineChapterInfo(mChapterInfoList);
            }
        }
        if (!mToolBar.isPopupShowing() || mToolBar.getCurPopupTag() != defaulType) {
            mPageChangedByAct = null;
            mProgressView.setRestButtonEnabled(false);
        }
        mProgressView.updateCurProgress(mScreenDataPageInfo, mDisplayedPageRsp, true, false);
        mToolBar.switchPopupMenu(mProgressView, defaulType, false);
    }


    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // Color theme and day/night implementation code
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    private void themeButtonChecked(ButtonType backType) {
        // Maps the background button to theme numbers 0 to 4. It repaints when the theme changed
        // or night mode is on; mTheme == 5 is false for these choices, so setTheme switches to
        // day.
        HashMap<String, String> map = new HashMap<String, String>();
        switch (backType) {
            case THEMEWHITE:
                map.put("backValue", "white");
                mTheme = 0;
                break;
            case THEMEGREEN:
                map.put("backValue", "grey");
                mTheme = 1;
                break;
            case THEMESHEEPSKIN:
                map.put("backValue", "brown");
                mTheme = 2;
                break;
            case THEMEPINK:
                map.put("backValue", "pink");
                mTheme = 3;
                break;
            case THEMEGRASSY:
                map.put("backValue", "green");
                mTheme =4;
            default:
                break;
        }
        //UEM statistics for the background change
        UemStatistics.onReadPageUemEvent(this, "yd_book_readPage_settingMenu_back_change", map);

        boolean isNightTheme = MgReadSdkPreference.getNightTheme();
        int theme = MgReadSdkPreference.getBookReaderTheme();

        if (mTheme != theme || isNightTheme) {
            setTheme(mTheme == 5);
            refreshByColorChanged();

            if (mProgressView != null) {
                mProgressView.updateUIResource();
            }
        }
    }


    /**
     * Applies the theme to content, skins and brightness. setBrightness stores the night flag,
     * then mTheme is stored and the preferences saved.
     */
    private void setTheme(boolean nightTheme) {
        mIsNightTheme = nightTheme;
        setContentTheme(nightTheme);
        setSkinTheme(nightTheme);
        setBrightness(nightTheme); // Day and night brightness
        MgReadSdkPreference.setBookReaderTheme(mTheme); // Update background
        MgReadSdkPreference.save();
    }


    private void setSkinTheme(boolean nightTheme) {
        if (mPullAddBookMarkView != null) {
            mPullAddBookMarkView.setNightTheme(nightTheme);
        }
        if (mChapterListView != null) {
            int theme = nightTheme ? 5 : mTheme;
            mChapterListView.setBackGround(theme);
            mChapterListView.setMainScreenBackgroundColor(nightTheme);
        }
    }


    /**
     * The night flag is stored before brightness and UI resources are refreshed, because both read
     * it from the preferences.
     */
    private void setBrightness(boolean nightTheme) {
        MgReadSdkPreference.setNightTheme(nightTheme);
        switchBrightMode();
        updateUIResource();

    }


    private void switchBrightMode() {
        boolean isAutoBrightness = MgReadSdkPreference.isAutoBright();
        ScreenLightManager.setReaderBright(this, isAutoBrightness);

        if (null != mLightSettingView) {
            mLightSettingView.onResume();
        }
    }


    /**
     * Night uses background 5 whatever mTheme holds.
     */
    private void setContentTheme(boolean nightTheme) {
        int theme = mTheme;
        if (nightTheme) {
            mCntDisplayView.setBackGround(5);//5 is the night theme
            ReaderResource.getInstance(getApplicationContext()).setMediaNight(5);
        } else {
            mCntDisplayView.setBackGround(theme);
            ReaderResource.getInstance(getApplicationContext()).setMediaNight(theme);
        }
    }


    /**
     * Besides the view mode, forbids the pull-to-bookmark gesture in browse mode, during automatic
     * flipping, and on cover, ad, media or missing pages.
     */
    private void setPageFlipMode(int mode) {
        // Set up the display container mode
        mPageFlipMode = mode;
        mCntDisplayView.setPageFlipMode(mode);
        if (null != mPullAddBookMarkView) {
            mPullAddBookMarkView.setPullForbidden(this.mPageFlipMode == 4
                    || mPageFlipWidget.isAutoFlipping()
                    || mScreenDataPageInfo == null
                    || mScreenDataPageInfo.isCoverPage()
                    || mScreenDataPageInfo.isADPage()
                    || mScreenDataPageInfo.isMediaPage());

        }

    }


    private void showScreenPageContent() {
        showScreenPageContent(false);
    }


    /**
     * Needs a displayed chapter; the timer gets its ID, character count and class name together
     * with the book details.
     */
    private void startReaderTimer() {
        // Chapter data is not loaded yet
        if (mDisplayedPageRsp == null) {
            return;
        }

        if (mReaderTimer != null) {
            mReaderTimer.start(mContentID, mBookName, mAuthorName, mDisplayedPageRsp.getChapterID(),
                    "" + mDisplayedPageRsp.getTotalCount(), mDisplayedPageRsp.getBookClassName(), this);
        }
    }


    /**
     * Refreshes an existing shelf record with the current chapter and offset; books not on the
     * shelf are left alone.
     */
    private void updateBookInShelf() {
        ShelfBookmark bookmark = MiguModuleServiceManager.queryUniqueByContentId(mContentID);
        if (bookmark == null) {
            return;
        }
        if (mDisplayedPageRsp != null && mDisplayedPageRsp.isOnlineChapter() && mScreenDataPageInfo != null) {
            String chapterID = mDisplayedPageRsp.getChapterID();
            if (chapterID != null) {
                String chapterName = mDisplayedPageRsp.getChapterName();
                String bookLevel = mDisplayedPageRsp.getBookLevel();
                int pageCurrentOffset = getPageCurrentOffset();
                // A record held under this user value is reassigned to the logged-in user.
                if ("77777".equals(bookmark.getUser()) && MiguModuleServiceManager.isLogin()) {
                    bookmark.setUser(LoginPreferences.getUserID());
                }
                bookmark.setChapterId(chapterID);
                if (!TextUtils.isEmpty(chapterName)) {
                    bookmark.setChapterName(chapterName);
                    bookmark.setReadProgress(chapterName);
                }
                bookmark.setPosition((long) pageCurrentOffset);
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
        // Also clamps mFontSize into 12..35 before setting the buttons; mFontSettingView must
        // exist.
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


    /**
     * Updates the secondary views after a page change: chapter list, bookmark processor, bookmark
     * icon, progress popup and the reading-chapter marker.
     */
    private void updateOtherView() {
        if (mChapterListView != null && !mChapterListView.isBookInited()) {
            startChapterListActivity();
        }
        if (mContentID != null && mBookMarksProcessor == null) {
            mBookMarksProcessor = UserBookMarksManager.getInstance().getBookMarksProcessor(mContentID);
            mBookMarksProcessor.setDataLoaderObserver(mBookMarkDataLoaderObserver);
            mBookMarksProcessor.start(true);
        }
        // Normally the screen page alone decides the bookmark icon. While browse mode or automatic
        // flipping is mid-flip, a bookmark on either the old or the new page shows it.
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


    /**
     * Public entry for adding to the shelf. It needs a network, and a login first, retried through
     * mAddToBookshelfAgent. The toolbar is toggled afterwards in every case.
     */
    public void addToBookShelf() {
        if (NetState.getInstance().isNetWorkConnected()) {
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


    /**
     * False both when the cover is missing and while its state is still null.
     */
    boolean bookCoverExists() {
        return mIsCoverExist != null && mIsCoverExist;
    }


    /**
     * Sets the book percentage and the composite chapter name on the page. Percent = (percent in
     * chapter + chapter index * 100) / chapter count, e.g. 50 percent into index 4 of 10 chapters
     * gives 45. The last chapter's end counts as 100. A chapter missing from the catalogue
     * triggers a catalogue fetch unless skipFetch is set.
     */
    public void calculatePercentInBook(PageInfo info, int chapterOrder, boolean skipFetch) {
        String chapterName = info.getChapterName();
        if (mChapterInfoList != null) {
            ChapterListRsp_ChapterInfo chapterInfo = findChapterInfo(info.getChapterId(), chapterOrder - 1);
            if (chapterInfo != null) {
                int chapterIndex = mChapterInfoList.indexOf(chapterInfo);
                float percentInChapter = info.getPercentInChapter();
                // 最后一章的末页按100%计算
                if (info.isChapterEnd() && chapterIndex == mChapterInfoList.size() - 1) {
                    percentInChapter = 100.0F;
                }
                float percentInBook = (percentInChapter + chapterIndex * 100.0F) / mTotalRecordCount;
                String catalogIndex = chapterInfo.getCatalogIndex();
                String catalogName = chapterInfo.getCatalogName();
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
        info.mComplexChapterName = chapterName;
    }


    /**
     * Releases everything on destroy. Listeners and observers are nulled so that late callbacks
     * find null or mIsFinished and stop.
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
            mBookMarksProcessor.setDataLoaderObserver(null);
            mBookMarksProcessor = null;
        }
        UserBookMarksManager.destroyInstance();
    }


    /**
     * Called from the chapter list; refreshes the icon on success and shows a toast on failure.
     */
    @Override
    public void deleteBookMark(final BookMark bookmark) {
        if (mBookMarksProcessor == null || bookmark == null) {
            return;
        }

        if (mBookMarksProcessor.deleteBookMark(mContentID, bookmark)) {
            setBookMarkView();
        } else {
            ToastUtil.showMessage(getString(R.string.mg_read_sdk_reader_delete_bookmark_fail),
                    Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void dismissDialogs() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    /**
     * Volume keys flip pages only in full screen, outside browse mode and with pageFlip set. The
     * flip starts on key up, and both events are consumed so the keys do not reach the system.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mBottomAnimationLayout != null && mBottomAnimationLayout.isShown()) {
            pageFlip = false;
        }
        int keyCode = event.getKeyCode();
        switch (keyCode) {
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
            // With the bottom panel open, BACK closes it on key down; otherwise focus is cleared
            // and the key continues to onKeyDown and onKeyUp.
            case KeyEvent.KEYCODE_BACK:
                if (mBottomAnimationLayout != null && mBottomAnimationLayout.isShown()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 菜单/工具栏展开的时候点击返回键，关闭菜单/工具栏
                    mBottomAnimationLayout.dismiss();
                    return true;
                }
                if (getCurrentFocus() != null) {
                    getCurrentFocus().clearFocus();
                }
                break;
            // MENU is consumed in every case; on key up it toggles the toolbar unless the chapter
            // list is scrolled in.
            case KeyEvent.KEYCODE_MENU:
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
        return super.dispatchKeyEvent(event);
    }

	public void onExitFromReader() {
		finish();
	}

	/**
	 * True for resource type 2, or for a cached chapter with no confirmed next chapter unless the
	 * book is marked finished ("1").
	 */
	@Override
	public boolean isWholeBook() {
		if (mMiguBookChapterProvider.getBookResourceType() == 2) {
			return true;
		} else if (mDisplayedPageRsp != null
				&& mDisplayedPageRsp.isCacheChapter()
				&& !mDisplayedPageRsp.mNextChapterConfirmed) {
			return !(mDisplayedPageRsp.isFinished != null 
					&& mDisplayedPageRsp.isFinished.equalsIgnoreCase("1"));
		} else {
			return false;
		}
	}


	@Override
	public boolean isStartedRead() {
		return mIsStartedRead;
	}


	@Override
	public boolean isFinished() {
		return mIsFinished;
	}


	@Override
	public boolean isReaderPage() {
		return mScrollLayout != null && !mScrollLayout.isFistChildOnScroll();
	}


	/**
	 * Sets full screen and cutout mode, then initialises data and the main view; later steps wait
	 * for the first layout.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		NBSTraceEngine.startTracing(MgReadSdkReaderMainActivity.class.getName());
		mTime=System.currentTimeMillis();
		super.onCreate(icicle);
		// The cover check runs before data init, so the first layout already knows whether a cover
		// can be shown.
		checkBookCover(getIntent());

		mIsStartedRead = false;
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		int uiFlags = (window.getDecorView()).getSystemUiVisibility()
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE // layout stable
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
		(window.getDecorView()).setSystemUiVisibility(uiFlags);

		mDefaultSystemUIVisibility = uiFlags;
		window.getDecorView()
				.setOnSystemUiVisibilityChangeListener(
						new View.OnSystemUiVisibilityChangeListener() {
							@Override
							public void onSystemUiVisibilityChange(
									int visibility) {
								if (mToolBar != null) {
									mToolBar.reLayoutBottomLayoutSelf();
								}
							}
						});

		initNavigationBarDetector();

		// From API level 28 the page may extend into the display cutout on short edges.
		if (android.os.Build.VERSION.SDK_INT >= 28) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			window.setAttributes(lp);
		}
		
		if (!mHasInitData) {
			initData();
		}

		if (!mIsFinished && !mHasInitMainView)
			initMainView();
		NBSAppInstrumentation.activityCreateEndIns();
	}


	/**
	 * Unregisters the login receiver, then releases all state through clear().
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mLoginReceiver != null) {
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLoginReceiver);
		}
		clear();
	}


	/**
	 * Sets mIsFinished as soon as finish() is requested, before onDestroy, so pending callbacks
	 * stop early.
	 */
	@Override
	public void finish() {
		super.finish();
		mIsFinished = true;
	}


	/**
	 * Touches are ignored until reading has started and the other views exist; while nothing is
	 * displayed they are swallowed. On ACTION_DOWN the scroll layout takes the touch and shows the
	 * chapter list when the toolbar is up and the touch misses its popup, or when the list is
	 * already scrolled in.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		android.util.Log.e("ReaderMainActivity",
				"dispatchTouchEvent 0 : ev=" + ev);
		if (mIsStartedRead && mHasInitOtherView) {
			if (mDisplayedPageRsp == null) {
				android.util.Log.e("ReaderMainActivity",
						"dispatchTouchEvent 2 : ev=" + ev);
				return true;
			}
			if (!isGuideViewDismiss) {
				android.util.Log.e("ReaderMainActivity",
						"dispatchTouchEvent 3 : ev=" + ev);
				return false;
			}

			android.util.Log.e("ReaderMainActivity",
					"dispatchTouchEvent 4 : ev=" + ev);
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				android.util.Log.e("ReaderMainActivity",
						"dispatchTouchEvent 5 : ev=" + ev);
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				if (!mToolBar.isFullScreen() && !mToolBar.hitPopupView(x, y)
						|| mScrollLayout.isFistChildOnScroll()) {
					android.util.Log.e("ReaderMainActivity",
							"dispatchTouchEvent 51 : ev=" + ev);
					mScrollLayout.setHandleTouchEventFlag(true);
					mChapterListView.setVisibility(View.VISIBLE);
				} else {
					android.util.Log.e("ReaderMainActivity",
							"dispatchTouchEvent 52 : ev=" + ev);
					mScrollLayout.setHandleTouchEventFlag(false);
					mChapterListView.setVisibility(View.GONE);
				}
			}
			android.util.Log.e("ReaderMainActivity",
					"dispatchTouchEvent 6 : ev=" + ev);
			return super.dispatchTouchEvent(ev);
		} else {
			android.util.Log.e("ReaderMainActivity",
					"dispatchTouchEvent 2 : ev=" + ev);
			return false;
		}
	}

	/**
	 * Key down only filters. Volume keys are swallowed while loading, while the animation runs or
	 * when they will flip. BACK hides popups, cancels a pending load (closing when nothing is
	 * shown), or arms mIsKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,
				MgReadSdkReaderMainActivity.class.getName());
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (mClientInterImpl != null && mClientInterImpl.isPicZoomOut()) {
				break;
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				return true;
			}
			if (mGuideView != null) {
				if (mGuideView.isFlipping()) {
					return true;
				}
			}
			if (pageFlip && mToolBar != null && mToolBar.isFullScreen()
					&& mScrollLayout != null
					&& !mScrollLayout.isFistChildOnScroll()) {
				return true;
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (mClientInterImpl != null && mClientInterImpl.isPicZoomOut()) {
				break;
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				return true;
			}
			if (mGuideView != null) {
				if (mGuideView.isFlipping()) {
					return true;
				}
			}
			if (pageFlip && mToolBar != null && mToolBar.isFullScreen()
					&& mScrollLayout != null
					&& !mScrollLayout.isFistChildOnScroll()) {
				return true;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			if (mToolBar != null && mToolBar.isPopupShowing()) {
				mToolBar.hidePopupMenu();
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				dismissDialogs();
				mToDisplayChapterID = null;
				if (mDisplayedPageRsp == null) {
					mReaderStatus = ReaderStatus.EStop;
					finish();
				}
				return true;
			}
			// the back action itself is handled in onKeyUp
			mIsKeyDown = true;
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * BACK on key up tries, in order: undo an image zoom, hide the toolbar, slide the chapter list
	 * away, or leave the book.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (mClientInterImpl != null && mClientInterImpl.isPicZoomOut()) {
				break;
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				return true;
			}
			if (mGuideView != null) {
				if (mGuideView.isFlipping())
					return true;
			}
			if (mToolBar != null && mToolBar.isFullScreen()
					&& !this.mScrollLayout.isFistChildOnScroll()) {
				return true;
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (mClientInterImpl != null && mClientInterImpl.isPicZoomOut()) {
				break;
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				return true;
			}
			if (mGuideView != null) {
				if (mGuideView.isFlipping())
					return true;
			}
			if (pageFlip && mToolBar != null && mToolBar.isFullScreen()
					&& !this.mScrollLayout.isFistChildOnScroll()) {
				return true;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			android.util.Log.e("ReaderMainActivity",
					"onKeyUp KEYCODE_BACK 0: mIsKeyDown=" + mIsKeyDown);
			if (mIsKeyDown) {
				mIsKeyDown = false;
				if (mClientInterImpl != null
						&& mClientInterImpl.zoomIn(event)) {
					return true;
				}
				if (mToolBar != null && !mToolBar.isFullScreen()
						&& mScrollLayout != null
						&& !mScrollLayout.isFistChildOnScroll()) {
					mToolBar.switchShowing();
					if (mProgressView != null) {
						mProgressView.setSeekBarDrawInit(false);
					}
					android.util.Log.e("ReaderMainActivity",
							"onKeyUp KEYCODE_BACK 1: mIsKeyDown=" + mIsKeyDown);
					return true;
				}
				if (mScrollLayout != null
						&& mScrollLayout.isFistChildOnScroll()) {
					mScrollLayout.scrollSmoothlyToLeftBound();
					android.util.Log.e("ReaderMainActivity",
							"onKeyUp KEYCODE_BACK 2: mIsKeyDown=" + mIsKeyDown);
				} else {
					backReadPage();
					android.util.Log.e("ReaderMainActivity",
							"onKeyUp KEYCODE_BACK 3: mIsKeyDown=" + mIsKeyDown);
				}
				return true;
			}else{
				android.util.Log.e("ReaderMainActivity",
						"onKeyUp KEYCODE_BACK 1: mIsKeyDown=" + mIsKeyDown);
			}

			return true;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}


	/**
	 * New book or chapter request. Notification intents only cancel a pending load. Otherwise the
	 * intent is adopted, and if getIntentData sees a real change the loading animation restarts
	 * (except for chapter-list jumps) and loading begins.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("FromNotice", false)) {
			if (mReaderStatus == ReaderStatus.EWaitingData) {
				resumeToBakChapter();
			}
			return;
		}
		setIntent(intent);
		if (mClientInterImpl != null) {
			mClientInterImpl.closPic();
		}
		// getIntentData clears mForceReadChange, so its value is kept here to decide the later
		// steps.
		boolean forceReadChangeCached = mForceReadChange;
		if (getIntentData()) {
			if (!forceReadChangeCached) {
				checkBookCover(intent);
				if (mGuideView != null) {
					mGuideView.setCompleted(false);
					mGuideView.setVisibility(View.VISIBLE);
					isGuideViewDismiss = false;
				}
				if (!TextUtils.isEmpty(mAuthorName) && mLayoutView != null)
					mLayoutView.setAuthor(mAuthorName);
			}
			judgeOnline();
			if (mScrollLayout != null) {
				mScrollLayout.reset();
			}
			if (mPullAddBookMarkView != null) {
				mPullAddBookMarkView.requestLayout();
			}
		}
	}

	
	/**
	 * Persists the reading position (system bookmark, shelf record, chapter cache) and pauses the
	 * timer and automatic flipping.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mIsPaused = true;
		addSystemBookMark(true);
		if (mPageFlipWidget != null) {
			mPageFlipWidget.reset();
		}
		updateBookInShelf();
		if (mCntDisplayView != null) {
			mCntDisplayView.pause();
		}
		if (mPageFlipWidget != null) {
			mPageFlipWidget.pauseAutoFlip();
		}
		pauseReaderTimer();
		saveCachedChapter();
	}


	/**
	 * Request code 1 rolls back, 3 rolls back and closes, and 2 is ignored.
	 */
	@Override
	public void onProductActivityResult(int requestCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (mReaderStatus == ReaderStatus.EWaitingData) {
				dismissDialogs();
			}
			resumeToBakChapter();
			break;
		case 2:
			break;
		case 3:
			if (mReaderStatus == ReaderStatus.EWaitingData) {
				dismissDialogs();
			}
			resumeToBakChapter();
			finish();
			break;
		}
	}


	/**
	 * Turns forward one page. A cover page is cleared and footers disabled, and a masked page
	 * jumps to the next chapter. Otherwise the provider's next page is taken, or the next chapter
	 * after a merged chapter, or the next data page.
	 */
	public void nextPage() {
		if (mPageDataProvider == null) {
			return;
		}
		mPageDataProvider.setForceRemoveAD(mPageDataProvider
				.isReadChapterWithAd() && isTTSPlaying());
		PageInfo pageInfo = null;
		if (mScreenDataPageInfo != null) {
			if (mScreenDataPageInfo.isCoverPage()) {
				mScreenDataPageInfo.clear();
				if (mPageFlipWidget != null) {
					mPageFlipWidget.setFlipFooterEnable(false);
				}
			}
			if (mScreenDataPageInfo.hasGuestMask()) {
				bIsStartOrEndOfBook = gotoNextChapter();
				return;
			}
		}
		mReadDirection = 1;
		pageInfo = mPageDataProvider.nextPage();
		if (pageInfo != null) {
			mScreenDataPageInfo = pageInfo;
			showScreenPageContent();
		} else if (mScreenDataPageInfo != null
				&& mScreenDataPageInfo.isFromWholeChapter()) {
			bIsStartOrEndOfBook = gotoNextChapter();
		} else {
			bIsStartOrEndOfBook = nextDataPage();
		}
	}

	@Override
	public List<BookMark> getBookMarks() {
		return mBookMarksProcessor != null ? mBookMarksProcessor.getBookMarks()
				: null;
	}


	@Override
	public ChapterInfo2Rsp getDisplayChapterInfo() {
		return mDisplayedPageRsp;
	}

	/**
	 * True when the chapter and offset can be shown without a network request: from the displayed,
	 * prefetched or cached previous chapter, or from the on-disk chapter cache.
	 */
	@Override
    public boolean isContainChapter(String chapterUID, int cursor) {
		if(cursor >= 0 && mDisplayedPageRsp != null && mDisplayedPageRsp.getChapterID().equals(chapterUID)){
			int pageIndex = mDisplayedPageRsp.getPageIndexByCharacterOffset(cursor);
			if(pageIndex >=0 && mDisplayedPageRsp.isContainPageContent(pageIndex)){
				return true;
			}
		}
		if(mPreparedDownloadNextChapterRsp != null && mPreparedDownloadNextChapterRsp.getChapterID().equals(chapterUID)){
			int pageIndex = mPreparedDownloadNextChapterRsp.getPageIndexByCharacterOffset(cursor);
			if(pageIndex >=0 && mPreparedDownloadNextChapterRsp.isContainPageContent(pageIndex)){
				return true;
			}
		}
		if (mCachedPrevChapterRsp != null && null != chapterUID
				&& chapterUID.equals(mCachedPrevChapterRsp.getChapterID())) {
			int pageIndex = mCachedPrevChapterRsp.getPageIndexByCharacterOffset(cursor);
			if(pageIndex >=0 && mCachedPrevChapterRsp.isContainPageContent(pageIndex)){
				return true;
			}
		}
		if(BookChapterCache.isChapterExist(mContentID, chapterUID) ){
			return true;
		}
		return false;
	}


	/**
	 * Only a chapter matching the target while a request is pending counts as awaited.
	 */
	@Override
	public boolean isWaitingChapter(String chapterUID) {
		if (mReaderStatus == ReaderStatus.EWaitingData) {
			return mToDisplayChapterID != null
					&& mToDisplayChapterID.equals(chapterUID);
		}
		return false;
	}


    /**
     * Reapplies full screen and resumes the content view. The remaining views are resumed only
     * once both the main view and the other views exist.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MgReadSdkReaderMainActivity.class.getName());
        super.onResume();
        if (mIsPaused) {
            mIsPaused = false;
        }
        NLog.i("ReaderMainActivity", "BookReader.onResume() entered!");

        // 再次进入时隐藏系统底栏
        if (mToolBar != null) {
            mToolBar.onResume();
        } else {
            NavigationBarUtil.hideNavigationBar(getWindow(), mDefaultSystemUIVisibility);
        }

        if (mCntDisplayView != null) {
            mCntDisplayView.resume();
        }

        // 主view和其它view均已初始化
        if (mHasInitMainView && mHasInitOtherView) {

            mToolBar.resume();

            if (mFontSettingView != null) {
                updateFontButton();
            }

            if (mScrollLayout != null) {
                mScrollLayout.resume();
            }

            if (mLightSettingView != null) {
                mLightSettingView.onResume();
            }

            if (mPullAddBookMarkView != null) {
                mPullAddBookMarkView.requestLayout();
            }

            if (mClientInterImpl != null) {
                mClientInterImpl.onResume();
            }

            if (mBottomAnimationLayout != null) {
                mBottomAnimationLayout.onResume();
            }

            if (mProgressView != null && mScreenDataPageInfo != null && mReaderStatus != ReaderStatus.EWaitingData) {
                mProgressView.updateCurProgress(mScreenDataPageInfo, mDisplayedPageRsp, true, false);
            }
            resumeReaderTimer();

        }

        NBSAppInstrumentation.activityResumeEndIns();

    }


    /**
     * Receives touches the views did not consume; only a release inside the toolbar rectangle
     * toggles the toolbar. The event is always consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Log.e("ReaderMainActivity", "onTouchEvent 0 : e=" + e);
        if (e.getAction() == MotionEvent.ACTION_UP) {
            Log.e("ReaderMainActivity", "onTouchEvent 1 : e=" + e);
            if (mShowToolbarRect != null
                    && mShowToolbarRect.contains((int) e.getX(), (int) e.getY())) {
                Log.e("ReaderMainActivity", "onTouchEvent 2 : e=" + e);
                Log.e("ReaderMainActivity", "onTouchEvent 8 : e=" + e);
                mToolBar.switchShowing();
            }
        }
        return true;
    }


    /**
     * 排版结果通知
     *
     * @param message 0 表示排版成功，-1 表示排版出错
     */
    public void parsingStatusNotify(final int message) {
        // Code 0 promotes mCurrentPageRsp to the displayed chapter and resets the target page and
        // offset to -2; -1 is only logged.
        dismissDialogs();

        // 解析过，应该可以添加书签
        mNeedAddBookMark = true;
        if (message == 0) {
            // 排版成功
            mReaderStatus = ReaderStatus.EIdle;

            if (mCurrentPageRsp == null) {
                return;
            }

            mDisplayedPageRsp = mCurrentPageRsp;
            mCurrentPageRsp = null;
            mBakDisplayedRsp = null;

            // 重置待显示页号和字符偏移
            mToDisplayPageIndex = -2;
            mCharacterOffset = -2;

            // A merge refresh does not count as a new layout, so onDrawPageEnd skips the timer and
            // preloading for it.
            mFromParsingSuccess = !mRefreshByMergeWholeChapter;
        } else if (message == -1) {
            // 排版出错
            NLog.e("ReaderMainActivity", "BookReader.ParsingStatusObserver(), ReadPannel layout content error!!");

        }

        mRefreshByMergeWholeChapter = false;

    }


    @Override
    public void scrollSmoothlyToLeftBound() {
        mScrollLayout.scrollSmoothlyToLeftBound();
    }


    @Override
    public void scrollSmoothlyToRightBound() {
        mScrollLayout.scrollSmoothlyToLeftBound();
    }


    /**
     * Keeps the longer catalogue: a list shorter than the one held is ignored. Exceptions while
     * applying it are swallowed.
     */
    @Override
    public void setBookChapterList(List<ChapterListRsp_ChapterInfo> chapterInfoList) {
        // 如果章节列表已经存在并且之前的数值大于现在的数值，则不需要给进度条赋值
        if (mChapterInfoList != null && mChapterInfoList.size() > chapterInfoList.size()) {
            return;
        }
        try {
            mChapterInfoList = chapterInfoList;
            mTotalRecordCount = mChapterInfoList.size();
            // 更新进度条章节信息
            if (mProgressView != null) {
                if (canProgressBeChanged())
                    mProgressView.updateTotalChapterCount(mTotalRecordCount);
                if (mChapterInfoList != null && mChapterInfoList.size() > 0) {
                    mProgressView.updateOnlineChapterInfo(mChapterInfoList);
                }
            }

            reShowScreenPageContent();
        } catch (Exception e) {
        }
    }


    /**
     * 显示加载对话框
     */
    public void showLoadingDialog() {
        // Shows the dialog only after the loading animation is gone, hides its navigation bar, and
        // sets FLAG_NOT_FOCUSABLE around show() before clearing it again.
        if ((mLoadingDialog != null) && !mLoadingDialog.isShowing() && isGuideViewDismiss()) {
            mLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mLoadingDialog.show();
            NavigationBarUtil.hideNavigationBar(mLoadingDialog.getWindow(),
                    mLoadingDialogDefaultSystemUIVisibility);
            mLoadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }



    /**
     * 从章节目录跳转到指定章节
     */
    @Override
    public void turnToChapterFromList(Intent intent) {
        // Jump requested from the chapter list; the force flag makes getIntentData reload even the
        // same chapter.
        mForceReadChange = true;
        onNewIntent(intent);
    }


    public void updateUIResource() {
        if (mToolBar != null) {
            mToolBar.updateUIResource();
        }

        if (mFontSettingView != null) {
            mFontSettingView.updateUIResource();
        }
        mIsNightTheme = MgReadSdkPreference.getNightTheme();
    }


    /**
     * @param bNeedChangePage 显示内容后是否添加系统书签并翻至上一页
     */
    private void showScreenPageContent(boolean bNeedChangePage) {
        // Shows mScreenDataPageInfo. It draws the page into the current slot, updates the pull
        // rules and percentage, and keeps the flip mode in step, using mode 1 for masked pages in
        // browse mode. Then it updates the secondary views and pre-draws the next page. With
        // bNeedChangePage it saves the bookmark and turns back one page instead.
        try {
            // 判断页面顺序是否变化
            if (mCachePageInfo == null
                    || (mScreenDataPageInfo != null && mCachePageInfo.getPageDataOrder() != mScreenDataPageInfo
                    .getPageDataOrder())) {
                mPageOrderChanged = true;
            }
            NLog.i("", "zxc:showScreenPageContent");
            mDrawByContentChanged = true;

            if (mScreenDataPageInfo != null && mScreenDataPageInfo.isContentPage() && mScreenDataPageInfo.isEmpty()) {
                String strExtendCode = ModuleNum.BOOK_READER
                        + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30);
                String strLogContent = "showScreenPageContent()"
                        + " is Empty page" + " contentId = " + mContentID
                        + " bookName = " + mBookName + " chapterId= "
                        + mScreenDataPageInfo.getChapterId() + " chapterName= "
                        + mScreenDataPageInfo.getChapterName() + ", pageType = "
                        + mScreenDataPageInfo.getPageType();
                CMTrackLog.getInstance().eMsgLog(strExtendCode, strLogContent);
            }

            if ((mScreenDataPageInfo != null) && (mCntDisplayView != null)) {
                if (mClientInterImpl != null) {
                    mClientInterImpl.setPageInfo(mScreenDataPageInfo);
                    mClientInterImpl.setBookParams(mBookName, mBigLogo, mAuthorName);
                }

                if (mPullAddBookMarkView != null) {
                    mPullAddBookMarkView
                            .setPullForbidden(mPageFlipMode == 4
                                            || mPageFlipWidget.isAutoFlipping()
                                            || mScreenDataPageInfo.isCoverPage()
                                            || mScreenDataPageInfo.isADPage()  //广告页
                                            || mScreenDataPageInfo.isMediaPage()   //音频页
                    );
                }

                if (!mIsStartedRead) {
                    mIsStartedRead = true;
                }

                // 书籍阅读进度百分比计算
                calculatePercentInBook(mScreenDataPageInfo, mCurrentChapterNum, false);

                // 设置当前显示的页面数据
                mCntDisplayView.setReadContent(mScreenDataPageInfo, false);
                // 获取页面图片并绘制
                PageBitmapManager.PageBitmap curPageBmp = PageBitmapManager.getInstance()
                        .getPageBitmap(mPageIndex);

                mCntDisplayView.drawPageBitmap(curPageBmp, mScreenDataPageInfo, false);
                NLog.e("BookReader", "showScreenPageContent -- draw " + mScreenDataPageInfo
                        + " on " + curPageBmp + " of " + mPageIndex);
            }


            // The early return skips the flip-mode sync and waiting-flag reset; prePage shows the
            // page it reaches through its own call.
            if (bNeedChangePage) {
                addSystemBookMark(false);

                prePage();

                return;
            }

            if (mPageFlipWidget != null) {

                if (4 == mPageFlipMode
                        && mPageChangedByAct != null) {
                    mPageFlipWidget.abortFlipAnim();

                }

                // Masked pages cannot use browse mode, so they switch to mode 1; other pages
                // return to the mode stored in the preferences.
                if (mScreenDataPageInfo != null && mScreenDataPageInfo.hasGuestMask()) {
                    if (mPageFlipMode == 4) {
                        changeFlipMode(1);
                    }

                } else {
                    // 与设置中的翻页模式保持一致
                    int flipMode = MgReadSdkPreference.getFlippingMode();
                    if (flipMode != mPageFlipMode) {
                        changeFlipMode(flipMode);
                    }
                }

                mPageFlipWidget.invalidate();
            }

            // 屏幕发生变更时重置布局参数
            if (mIsScreenChanged) {
                resetLayoutParamsRefresh();
            }

            // 章节切换完成，所有等待条件都置为false
            mIsWaitingNextChapter = false;
            mIsWaitingPreChapter = false;

            // 曝光的时候上报埋点
            if (mScreenDataPageInfo != null) {
                NLog.i("ReaderMainActivity", "showScreenPageContent onExposure");
                mScreenDataPageInfo.onExposure(mPageFlipWidget);
            }

            if (mPageDataProvider != null) {
                mPageDataProvider.setFlipCancel(false);
            }


        } catch (Exception e) {
        }
        // 增加其它view更新
        if (mHasInitOtherView) {
            updateOtherView();

            if (mPageIndex == PageBitmapManager.PageIndex.CUR_PAGE) {
                preDrawNextPage(false);
            }
        }

        // Recorded after drawing, so the next call can compare page order against it.
        mCachePageInfo = mScreenDataPageInfo;
    }


    /**
     * 设置书签是否已添加的显示状态
     */
    private void setBookMarkView(boolean bEnable) {
        if (mPullAddBookMarkView != null) {
            mPullAddBookMarkView.setBookMarkAdded(bEnable);
        }
    }


    /**
     * 将当前阅读进度同步到书架，书不在书架上时新建记录
     */
    private void addToBookShelf(boolean addOriginBook, boolean isManual) {

        // 不是在线小说则返回
        if (mDisplayedPageRsp == null || !mDisplayedPageRsp.isOnlineChapter()) {
            return;
        }

        if (mScreenDataPageInfo == null) {
            return;
        }

        String chapterID = mDisplayedPageRsp.getChapterID();

        if (chapterID == null) {
            return;
        }

        // The position saved is the page start offset from getPageCurrentOffset.
        int readProgress = getPageCurrentOffset();

        String bookName = mBookName;
        String chapterName = mDisplayedPageRsp.getChapterName();
        String bigLogoUrl = mBigLogo;
        String bookVersion = mDisplayedPageRsp.getBookLevel();
        String authorName = mAuthorName;


        //检查有没有添加至书架
        ShelfBookmark curbook = MiguModuleServiceManager
                .queryUniqueByContentId(mContentID);

        // New shelf record: the user is the logged-in ID or a fixed default, and optional fields
        // are set only when non-empty.
        if (null == curbook) {
            // 书籍不在书架上
            ShelfBookmark book = new ShelfBookmark();
            String loginUserID = "00001";

            if (MiguModuleServiceManager.isLogin()) {
                loginUserID = LoginPreferences.getUserID();
            }
            book.setUser(loginUserID);

            if (!TextUtils.isEmpty(mContentID)) {
                book.setContentId(mContentID);
            }

            if (!TextUtils.isEmpty(bookName)) {
                book.setContentName(bookName);
            }

            book.setContentType("1");
            book.setChapterId(chapterID);

            if (!TextUtils.isEmpty(chapterName)) {
                book.setChapterName(chapterName);
                book.setReadProgress(chapterName);
            }

            if (!TextUtils.isEmpty(bigLogoUrl)) {
                book.setBigLogo(bigLogoUrl);
            }

            if (!TextUtils.isEmpty(bookVersion)) {
                book.setBookLevel(bookVersion);
            }

            if (!TextUtils.isEmpty(authorName)) {
                book.setAuthorName(authorName);
            }
            book.setPosition((long) readProgress);
            book.setUpdateOrder(System.currentTimeMillis());

            MiguModuleServiceManager.addBookToShelf(book, new IMgShelfCallBack() {
                @Override
                public void isAddBookToShelfSuccess(boolean result) {
                }
            });
        } else {
            // 书籍已在书架上
            String userID = curbook.getUser();

            // An existing record held under this user value is moved to the logged-in user.
            if ("77777".equals(userID) && MiguModuleServiceManager.isLogin()) {
                userID = LoginPreferences.getUserID();
                curbook.setUser(userID);
            }

            curbook.setChapterId(chapterID);

            if (!TextUtils.isEmpty(chapterName)) {
                curbook.setChapterName(chapterName);
                curbook.setReadProgress(chapterName);
            }

            curbook.setPosition((long) readProgress);
            curbook.setUpdateOrder(System.currentTimeMillis());

            if (bookVersion != null && !bookVersion.equals("")) {
                curbook.setBookLevel(bookVersion);
            }
            MiguModuleServiceManager.updateBookToShelf(curbook);

        }

        // 需要退出阅读时，同步完进度再退出
        if (isFinishRead) {
            isFinishRead = false;
            finishRead();
        }
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MgReadSdkReaderMainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }


    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MgReadSdkReaderMainActivity.class.getName());
        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();

    }


    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MgReadSdkReaderMainActivity.class.getName());
        super.onStop();
    }


    private void downloadFile(String url, String filePath) {

    }


    private void sendRequest(final int request, Object... params) {

    }


    @Override
    public Context getContext() {
        return this;
    }


    /**
     * Returns false in this class, so the timer and ad checks that test it take their non-speaking
     * branch.
     */
    @Override
    public boolean isTTSPlaying() {
        return false;
    }



    public void updateChapterInfoFromCatalog() {
    }
}
