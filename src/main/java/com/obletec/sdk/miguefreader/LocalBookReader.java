/*
 * Runs a full-screen reader activity for local book files, opened either from a file or content
 * URI or from an intent naming the book's path and origin. getIntentData resolves the path and the
 * saved place, and a PageDataProvider parses the book and reports progress codes to a notify
 * callback. initMainView builds the view tree, and its first global layout sizes the pages and
 * calls initLibrary. After the first page is drawn, initOtherView adds the chapter list, toolbar
 * and progress bar after a short delay. The page-flip, toolbar, progress and settings observers
 * all drive the same provider and redraw through updatePageContent, and the reading place is saved
 * on pause.
 */
package com.obletec.sdk.miguefreader;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.config.TagDef;
import com.obletec.mgreadsdkbase.dialog.CMModelessDialog;
import com.obletec.mgreadsdkbase.dialog.CommonLaunchMainAppDialog;
import com.obletec.mgreadsdkbase.dialog.PermissionDialogUtils;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionCallback;
import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionUtils;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.BackgroundThread;
import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.sdk.miguefreader.chapterlist.LocalBookChapterList;
import com.obletec.sdk.miguefreader.page.LocalPageInfo;
import com.obletec.sdk.miguefreader.page.PageDataProvider;
import com.obletec.sdk.miguefreader.parser.base.TocEntry;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.migureader.pageflip.AnimationType;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.BookLoadingAnimationLayout;
import com.obletec.sdk.migureader.ui.BottomAnimationLayout;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.DisplaySettingObserver;
import com.obletec.sdk.migureader.ui.DisplaySettingView;
import com.obletec.sdk.migureader.ui.LightSettingView;
import com.obletec.sdk.migureader.ui.ProgressObserver;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ReaderResource;
import com.obletec.sdk.migureader.ui.ScrollChangedObserver;
import com.obletec.sdk.migureader.ui.ScrollLayout;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.ToolBarObserver;
import com.obletec.sdk.migureader.utils.NavigationBarDetector;
import com.obletec.sdk.migureader.utils.NavigationBarUtil;
import com.obletec.sdk.migureader.utils.ScreenLightManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.neusoft.html.LayoutView;
import com.neusoft.html.MebReadPannel;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 本地书的阅读界面，支持epub、Mobi、UMD、TXT等格式书籍。
 */
@NBSInstrumented
public class LocalBookReader extends MiguReadBaseActivity implements LocalBookChapterList.ContentCallBack {
    private static final String TAG = "LocalBookReader";

    /**
     * Intent extra keys and "from_Where" values; the three origin values are compared
     * case-insensitively in getIntentData.
     */
    public static String FILE_NAME = "fileName";
    public static String BOOK_PATH = "filePath";
    public static String CHAPTER_ID = "chapterID";
    public static String BOOK_TYPE = "bookType";
    public static String LOCAL_BOOK_CHAPTER_LIST_BLOCK = "LocalBookChapterListBlock";
    public static String START_CHAPTER_INDEX = "startChapterIndex";
    public static String OFFSET_IN_CHAPTER = "offsetInChapter";
    public static String CHAPTER_NAME = "chapterName";
    public static String LOCAL_FILE_IMPORT = "localFileImport";
    public static String OFFLINE_OPERATION = "OfflineOperation";
    /**
     * 标准竖屏模式下ToolBar触发区域的高度。
     */
    private static final int STANDARD_TOOL_BAR_RECT_HEIGHT = 480;

    /**
     * 标准竖屏模式下ToolBar触发区域的宽度。
     */
    private static final int STANDARD_TOOL_BAR_RECT_WIDTH = 204;

    /**
     * 标准竖屏模式下PrePageTransBtn触发区域的宽度。
     */
    private static final int STANDARD_PRE_PAGE_RECT_WIDTH = 110;

    /**
     * Public and non-final, so it holds 0 unless another class assigns it.
     */
    public static int RESULT_OK;

    /**
     * 切换到夜间模式的刷新类型
     */
    private static final int REFRESH_PAGE_NIGHT = 1;

    /**
     * 切换到日间模式的刷新类型
     */
    private static final int REFRESH_PAGE_DAY = 2;

    /**
     * Trace unit field kept for the tracing instrumentation that the class annotation and the
     * lifecycle calls use.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Layout engine created in initLibrary and shared by the page data provider and
     * ContentDisplayView, so both lay out text with the same object.
     */
    private LayoutView mLayoutView;
    /**
     * 页面数据提供类。
     */
    private PageDataProvider mPageDataProvider;

    /**
     * 主视图ScrollLayout对象。
     */
    public ScrollLayout mScrollLayout;

    /**
     * 嵌在ScrollLayout中的下拉添加书签View类主视图,其引用中持有ContentDisplayView。
     */
    private PullAddBookMarkView mPullAddBookMarkView;

    /**
     * 右侧目录等View。
     */
    private LocalBookChapterList mChapterListView;

    /**
     * 主视图ContentDisplayView对象。
     */
    private ContentDisplayView mCntDisplayView;

    /**
     * 底部弹出设置菜单的容器。
     */
    private BottomAnimationLayout mBottomAnimationLayout;

    /**
     * 用于翻页的PageFlipWidget类对象。
     */
    protected PageFlipWidget mPageFlipWidget;

    /**
     * 保存页内容的实体类对象。
     */
    private LocalPageInfo mPageInfo;

    /**
     * toolbar的底部View 字体菜单
     */
    private DisplaySettingView mFontSettingView;

    /**
     * 亮度设置View
     */
    private LightSettingView mLightSettingView;

    private ToolBar mToolBar;

    private Dialog mProgressDialog;

    private String mBigLogo;

    private String mSmallLogo;

    private String mContentID;

    /**
     * 书名
     */
    private String mContentName;

    private String mChapterName;

    /**
     * 书籍文件路径
     */
    private String mFilePath;

    /**
     * Raw READER_OFFSET from the intent; a negative value is kept here but clamped to 0 before it
     * becomes mOffsetInChapter.
     */
    private int mOffsetFromDB;
    /**
     * 上次读到某章节某一处
     */
    private int mOffsetInChapter;

    /**
     * 当前Activity的上下文。
     */
    private Context mContext;

    /**
     * 第一次进入书时，根据上次阅读的章节id得到对应章节号。
     */
    private TocEntry mTocEntry;

    /**
     * Display metrics taken once in initMainView; the progress view later uses its width and
     * density to size itself.
     */
    private DisplayMetrics mMetrics;

    /**
     * Chapter part of the place saved by addLocalBookMark. For txt and umd it is parsed as a
     * chapter offset, and for epub and mobi it is used as an href.
     */
    private String mChapterID = null;

    /**
     * 记录引起页面变化的操作。
     */
    private ButtonType mTempPageChangedByAct = null;

    /**
     * The act behind the last completed page change; RESETBUTTON only jumps back when this is
     * SEEKBAR.
     */
    private ButtonType mPageChangedByAct = null;

    /**
     * 是否是从书架跳转过来的
     */
    private boolean mIsFromBookshelf;

    /**
     * 书架中条目的位置
     */
    private int[] mLoc;

    /**
     * 当前选中的字体
     */
    String mFontName = "";

    /**
     * 当前选中的字号
     */
    private int mFontSize;

    /**
     * Read by no shown method; the other layout percentages and spaces below are in the same
     * state.
     */
    private int mFormatType;

    /**
     * 字体行距大小
     */
    private int mLinePercent;

    /**
     * 字体段落大小
     */
    private int mParagraphPercent;

    /**
     * 竖屏对齐方式
     */
    private int mVerticalPercent;

    /**
     * 横屏对齐方式
     */
    private int mHorizontalPercent;

    /**
     * 阅读器主题。
     */
    private int mTheme;

    /**
     * Flip animation mode as chosen in flipModeButtonChecked; 4 is the value stored for
     * FLIP_BROWSE, and refreshPage, updatePageContent and the volume keys branch on it.
     */
    private int mPageFlipMode;

    /**
     * 阅读器是否夜间模式。
     */
    private boolean mIsNightTheme;

    /**
     * 页面布局宽度。
     */
    private int mPageLayoutWidth;
    /**
     * Page layout size copied from ScrollLayout on global layout; configTriggerRect and the page
     * bitmaps are sized from this pair.
     */
    private int mPageLayoutHeight;

    /**
     * 底部弹出菜单进度条是否被锁定
     */
    private boolean isScrollIndicatorBarLocked = false;

    /**
     * 行间距
     */
    private float mLineSpace;

    /**
     * 段间距。
     */
    private float mParaSpace;

    /**
     * 竖屏文字边距
     */
    private float mVerticalSpace;

    /**
     * 横屏文字边距
     */
    private float mHorizontalSpace;

    /**
     * Guard so initData runs once, whether it is reached from onCreate, from the permission
     * callback or from onResume after the settings screen.
     */
    private boolean mHasInitData;

    /**
     * Set by the first global layout. It lets a later permission grant call initLibrary directly,
     * because the layout listener skipped it while no provider existed.
     */
    private boolean mGlobalLayoutCompleted;

    /**
     * 是否开始阅读
     */
    private boolean mIsStartedRead = false;

    // 是否从通知过来
    private boolean isFromNotice = false;

    /**
     * 当前页的Index类型。
     */
    private PageBitmapManager.PageIndex mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;

    /**
     * 是否为预置书
     */
    private boolean mIsPresetBook = false;

    /**
     * 用来表示用户通过点击或滑动进行翻页，如不是用户翻页，而是书变化了，比如字体，则要将标志为置为false.
     */
    private boolean mIsFlipFromUser = false;

    /**
     * Handler on the main thread, created with the activity; used to defer view creation until
     * after onCreate returns and to post work from parser callbacks.
     */
    private Handler mUIHandler = new Handler();

    private BookLoadingAnimationLayout mGuideView = null;

    private boolean mFlipAnimation = false;

    private boolean mIsKeyDown = false;

    /**
     * Only assigned false in the shown code; the volume-key page flips in the key handlers require
     * it to be true.
     */
    private boolean pageFlip;

    private boolean mForceUpdateTTS = true;

    private int mSentenceStart = -1;
    private int mSentenceEnd = -1;

    /**
     * True between onPause and onResume; while set, each updatePageContent also saves the place on
     * a background thread.
     */
    private boolean mIsPaused = false;

    /**
     * System UI flags set in onCreate; they are passed to the toolbar and to NavigationBarUtil so
     * hiding the bars restores the same full-screen state.
     */
    private int mDefaultSystemUIVisibility = 0;
    //记录是否是从在设置页面跳转回来的
    private boolean isGoSettingPermission = false;
    private boolean enterWithoutPermission;
    /**
     * Records that the provider has reported a usable parse (codes 1, 3 or 4). initLibrary uses it
     * to replay a notification that arrived before the layout engine existed.
     */
    private boolean mDataParseComplete = false;//数据是否解析完毕
    /**
     * 页面解析完成的回调。
     */
    private PageDataProvider.ParserPageDataNotify mParserPageDataNotify = new PageDataProvider.ParserPageDataNotify() {

        @Override
        public void parserPageData(int msg) {
            // After finish or clear, late notifications from the parser are dropped so nothing
            // touches released views.
            if (mIsFinished || mPageDataProvider == null) {
                return;
            }
            NLog.d("LocalBookReader", "recevied msg: " + msg);
            switch (msg) {
                // 初始化失败
                case -1: {
                    // Code -1 removes the loading overlay and closes the reader.
                    if (mGuideView != null) {
                        mGuideView.setVisibility(View.GONE);
                        mGuideView.clearBackgroundBmp();
                    }
                    dismissProgressDialog();
                    LocalBookReader.this.finish();
                    break;
                }
                // Codes 0 and 5 mark the data as not yet usable, so a later initLibrary does not
                // replay anything.
                case 0:
                case 5: {
                    mDataParseComplete = false;
                    break;
                }
                case 1: {
                    mDataParseComplete = true;
                    // If the views are not built yet, initMainView is posted and the message is
                    // not handled further. Its layout pass then calls initLibrary, which replays
                    // this message from mDataParseComplete.
                    if (!mHasInitMainView) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!mHasInitMainView) {
                                    initMainView();
                                }
                            }
                        });
                        return;
                    }
                    // Without the layout engine the page cannot be laid out; initLibrary replays
                    // the code once it is ready.
                    if (!mHasInitLibrary) {
                        return;
                    }
                    // The chapter list is pushed only once the whole book is parsed; a partial
                    // parse still redraws the current page below.
                    if (mPageDataProvider != null && mPageDataProvider.mIsParseComplete) {
                        dismissProgressDialog();
                        if (mChapterListView != null) {
                            mChapterListView.updateChapterList(mPageDataProvider.getChapterList());
                        }
                        setBookChapterList(mPageDataProvider.getChapterList());
                    }
                    refreshPage();
                    if (null != mGuideView && mGuideView.getVisibility() == View.VISIBLE) {
                        mGuideView.setVisibility(View.GONE);
                        mGuideView.clearBackgroundBmp();
                    }
                    break;
                }
                // Code 3 marks data usable and locks the bottom progress bar; the lock is passed
                // into each updateCurProgress call.
                case 3: {
                    mDataParseComplete = true;
                    dismissProgressDialog();
                    // 锁定底部进度条
                    isScrollIndicatorBarLocked = true;
                    break;
                }
                // 全书解析完成
                case 4: {
                    // Code 4 unlocks the progress bar and publishes the full chapter list, then
                    // redraws the toolbar and the page through updateToolBar and refreshPage.
                    mDataParseComplete = true;
                    isScrollIndicatorBarLocked = false;

                    if (!mHasInitMainView) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!mHasInitMainView) {
                                    initMainView();
                                }
                            }
                        });
                        return;
                    }
                    if (!mHasInitLibrary) {
                        return;
                    }
                    if (mChapterListView != null) {
                        mChapterListView.updateChapterList(mPageDataProvider.getChapterList());
                    }
                    setBookChapterList(mPageDataProvider.getChapterList());
                    updateToolBar();
                    refreshPage();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Activity是否已经附加了ContentDisplayView等几个主要View,
     * 判断在onResume时是否已经初始化这些View.
     */
    private boolean mHasInitMainView = false;

    /**
     * ContentDisplayView回调
     */
    private ContentDisplayView.ContentDisplayViewObserver mCntDisplayViewObserver = new ContentDisplayView.ContentDisplayViewObserver() {

        @Override
        public boolean isBookStartOrEndReached() {
            return false;
        }

        @Override
        public boolean isAutoFlipSettingViewShown() {
            return false;
        }

        @Override
        public void addBookToShelf(String contentId, String smallLogo, String bigLogo, String bookType,
                                   String name, String author, String fileType, int adapeLayoutType) {

        }
    };

    /**
     * Set by initLibrary; until then parser notifications only record state and do no drawing.
     */
    private boolean mHasInitLibrary = false;
    /**
     * Set when the delayed initOtherView runs. touch dispatch and most of onResume wait for it,
     * because the toolbar and the chapter list only exist from then on.
     */
    private boolean mHasInitOtherView = false;

    /**
     * 初始化阅读器背景资源等。
     */
    private void initBaseData() {
        // Cached chapters are keyed to the logged-in user; the rest reads saved reader settings
        // into fields used later by initOtherView and setReaderTheme.
        BookChapterCache.resetUserId(LoginPreferences.getUserID());
        ReaderResource.getInstance(getApplicationContext());
        mPageFlipMode = MgReadSdkPreference.getFlippingMode();
        mTheme = MgReadSdkPreference.getBookReaderTheme();
        mFontSize = MgReadSdkPreference.getFontSize();
        mIsNightTheme = MgReadSdkPreference.getNightTheme();
    }

    /**
     * Reads the launch intent and starts parsing. It only needs storage access, not views, so
     * onCreate calls it early when permission is already held.
     */
    private void initData() {
        if (mHasInitData) {
            return;
        }
        mHasInitData = true;

        initBaseData();

        getIntentData(null);

        initPageDataProvider();
    }

    /**
     * Needs both a provider (from initData) and a measured layout (mPageLayoutWidth and height).
     * Each caller checks that the other half is ready, and the flag makes later calls return at
     * once.
     */
    private void initLibrary() {
        if (mHasInitLibrary) {
            return;
        }
        mHasInitLibrary = true;
        mLayoutView = new MebReadPannel(mContext);
        this.mPageDataProvider.setLayoutView(mLayoutView);
        mCntDisplayView.init(mLayoutView, mPageLayoutWidth, mPageLayoutHeight);
        setReaderTheme(mIsNightTheme);
        // Replays the last usable parser result: 4 when the whole book is parsed, otherwise 1.
        // This covers parsing that finished before this method ran.
        if (mDataParseComplete && mPageDataProvider != null) {
            mParserPageDataNotify.parserPageData(mPageDataProvider.mIsParseComplete ? 4 : 1);
        }
    }

    /**
     * 初始化LocalBookReader类的主视图部分，包括ScrollLayout，ContentDisplayView。
     */
    private void initMainView() {
        if (mHasInitMainView) {
            return;
        }
        // Builds the tree ScrollLayout > PullAddBookMarkView > ContentDisplayView, with the
        // loading overlay inside the display view. The flip widget is the display view's own page
        // view, so its observer is attached here.
        NLog.i("", "zxc_opt: " + getClass().getSimpleName() + " initMainView() start");
        mHasInitMainView = true;
        mMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        mCntDisplayView = new ContentDisplayView(this, mMetrics);
        mCntDisplayView.setBackgroundColor(Color.TRANSPARENT);
        mCntDisplayView.registerContentDisplayViewObserver(mCntDisplayViewObserver);
        mPageFlipWidget = mCntDisplayView.mPageContentView;
        mPageFlipWidget.setPageFlipObserver(mPageFlipObserver);

        // Bookmark pulling is turned off. The pull view is kept as the container that
        // initOtherView later adds the toolbar to.
        mScrollLayout = new ScrollLayout(this, mMetrics.widthPixels, false);
        mScrollLayout.setCurrentPageForBookReaderTrack();
        mPullAddBookMarkView = new PullAddBookMarkView(this);
        mPullAddBookMarkView.setPullForbidden(true);
        mPullAddBookMarkView.addBody(mCntDisplayView);
        mScrollLayout.addView(mPullAddBookMarkView);
        mScrollLayout.registScrollLayoutObserver(new ScrollLayout.ScrollLayoutObserver() {

            @Override
            public void turnToFullScreen() {
            }

            @Override
            public void scrollState(int state) {
                // State 1 hides any open popup. State 4 shows the toolbar again without animation
                // and highlights the current chapter in the list.
                switch (state) {
                    case 1:
                        if (mToolBar != null && mToolBar.isPopupShowing()) {
                            mToolBar.hidePopupMenu();
                        }
                        break;
                    case 4:
                        if (mToolBar != null && !mToolBar.isFullScreen()) {
                            mToolBar.switchShowingWithoutAnim();
                        }
                        if (mChapterListView != null && mPageInfo != null && mPageInfo.mTocEntry != null) {
                            mChapterListView.updateCurChapterColor(mPageInfo.mTocEntry);
                        }

                        break;
                    default:
                        break;
                }
            }
        });
        // 加载引导覆盖层
        mGuideView = new BookLoadingAnimationLayout(this, true);
        mCntDisplayView.addView(mGuideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mGuideView.init();
        ViewTreeObserver treeOberver = mScrollLayout.getViewTreeObserver();
        // Fires on every layout pass. refreshPageByScreenChanged decides on its own whether the
        // size change matters; initLibrary runs only on the first pass that has a provider.
        treeOberver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshPageByScreenChanged();
                mGlobalLayoutCompleted = true;
                if (!mHasInitLibrary) {
                    if (null != mGuideView) {
                        mGuideView.start();
                    }
                    if (mPageDataProvider != null) {
                        initLibrary();
                    }
                }
            }
        });
        setContentView(mScrollLayout);
        // Re-applies the saved system UI flags once the content view is set.
        NavigationBarUtil.hideNavigationBar(getWindow(), mDefaultSystemUIVisibility);
    }

    private NavigationBarDetector mNavigationBarDetector;

    /**
     * When the navigation bar shows or hides, the toolbar's bottom part is laid out again;
     * getNavigationBarHeight in the toolbar observer reads the detector's height.
     */
    private void initNavigationBarDetector() {
        mNavigationBarDetector = new NavigationBarDetector(this);
        mNavigationBarDetector.setOnStateChangedListener(new NavigationBarDetector.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean showing, int height) {
                if (mToolBar != null) {
                    mToolBar.reLayoutBottomLayoutSelf();
                }
            }
        });
    }

    /**
     * 首次绘制页面后初始化目录、工具栏等其余视图。
     */
    private void initOtherView() {
        // Runs from updatePageContent 100 ms after the first page is drawn, so the page shows
        // before the toolbar and list are built. The order matters: setNightTheme below
        // dereferences the chapter list and the toolbar made just above.
        NLog.i("", "zxc_opt: " + getClass().getSimpleName() + " initOtherView() ");
        mHasInitOtherView = true;

        initChapterListView();
        mToolBar = new ToolBar(this, mCntDisplayView);
        mToolBar.setDefaultSystemUIVisibility(mDefaultSystemUIVisibility);
        mToolBar.setToolBarObserver(mToolBarObserver);
        mToolBar.setVisibility(View.INVISIBLE);
        mToolBar.setContentViewSize(mPageLayoutWidth, mPageLayoutHeight);
        mPullAddBookMarkView.addView(mToolBar);
        configTriggerRect();
        setPageFlipMode(mPageFlipMode);
        setNightTheme(mIsNightTheme, true);
        mBottomAnimationLayout = new BottomAnimationLayout(this, mPullAddBookMarkView);
        // The progress bar lives inside the toolbar layout. The same lazy binding is repeated in
        // setDefaultBottomChecked and PROGRESSBUTTON, so whichever runs first binds it.
        if (mProgressView == null) {
            mProgressView = (ProgressView) mToolBar.findViewById(R.id.reader_bottombar_progress);
            mProgressView.setScreenSize(mMetrics.widthPixels, mMetrics.density);
            mProgressView.registerScrollableIndicatorBarObserver(mScrollIndicatorBarObserver);
            mToolBar.setView(mProgressView);
            setBookChapterList(mPageDataProvider.getChapterList());
        }
        mToolBar.setTitle(getBookTitle());
    }

    private void initChapterListView() {
        mChapterListView = new LocalBookChapterList(mContext, this);
        mChapterListView.setVisibility(View.INVISIBLE);
        // Index 0 puts the chapter list before the reading page in ScrollLayout;
        // scrollSmoothlyToRightBound and scrollSmoothlyToLeftBound move between them.
        mScrollLayout.addView(mChapterListView, 0);
        if (mPageDataProvider != null && mPageDataProvider.mIsParseComplete) {
            if (mChapterListView != null) {
                mChapterListView.updateChapterList(mPageDataProvider.getChapterList());
            }
        }
    }

    /**
     * 切换书籍后页面解析的回调。
     */
    private PageDataProvider.ParserPageDataNotify mPreParserPageDataNotify = new PageDataProvider.ParserPageDataNotify() {

        @Override
        public void parserPageData(int msg) {
            if (mIsFinished || mPageDataProvider == null) {
                return;
            }
            NLog.d("LocalBookReader", "received msg: " + msg);
            switch (msg) {
                case -1: {
                    if (mGuideView != null) {
                        mGuideView.setVisibility(View.GONE);
                        mGuideView.clearBackgroundBmp();
                    }
                    dismissProgressDialog();
                    LocalBookReader.this.finish();
                    break;
                }
                case 0:
                case 5: {
                    // The dialog is held back while the loading overlay is still flipping.
                    if (null != mGuideView && !mGuideView.isFlipping()) {
                        showProgressDialog();
                    }
                    break;
                }
                case 1: {
                    // The chapter count is kept here as well, because isCanChangeProgress and
                    // calculatePercentInBook divide by it.
                    if (mPageDataProvider != null && mPageDataProvider.mIsParseComplete) {
                        dismissProgressDialog();
                        if (mChapterListView != null) {
                            mChapterListView.updateChapterList(mPageDataProvider.getChapterList());
                        }
                        List<TocEntry> chapterList = mPageDataProvider.getChapterList();
                        if (chapterList != null) {
                            mTotalRecordCount = chapterList.size();
                        }
                        setBookChapterList(mPageDataProvider.getChapterList());
                    }
                    if (null != mGuideView) {
                        mGuideView.setVisibility(View.GONE);
                        mGuideView.clearBackgroundBmp();
                    }
                    refreshPage();
                    break;
                }
                case 3: {
                    dismissProgressDialog();
                    // 锁定底部进度条
                    isScrollIndicatorBarLocked = true;
                    break;
                }
                case 4: {
                    if (mPageDataProvider != null) {
                        if (null != mGuideView) {
                            mGuideView.setVisibility(View.GONE);
                            mGuideView.clearBackgroundBmp();
                        }
                        // 解锁底部进度条
                        isScrollIndicatorBarLocked = false;
                        if (mChapterListView != null) {
                            mChapterListView.updateChapterList(mPageDataProvider.getChapterList());
                        }
                        if (mPageDataProvider.getChapterList() != null) {
                            mTotalRecordCount = mPageDataProvider.getChapterList().size();
                        }
                        setBookChapterList(mPageDataProvider.getChapterList());
                        updateToolBar();
                    }
                    break;
                }
                default:
                    break;
            }

        }
    };

    /**
     * 切换书籍时重新创建页面数据提供者并开始解析。
     */
    private void initPage() {
        // The old provider is cleared before it is replaced, so its parsing stops before the new
        // book's begins.
        if (mPageDataProvider != null) {
            mPageDataProvider.clear();
            mPageDataProvider = null;
        }
        mPageDataProvider = new PageDataProvider(this);
        mPageDataProvider.registerParserPageDataNotify(mPreParserPageDataNotify);
        // No color setup here, unlike initPageDataProvider; the new provider starts with its
        // default font color.
        mPageDataProvider.initBookParameter(mFilePath, mTocEntry, mOffsetInChapter);
    }

    private void initPageDataProvider() {
        if (mPageDataProvider != null) {
            mPageDataProvider.clear();
            mPageDataProvider = null;
        }
        mPageDataProvider = new PageDataProvider(this);
        mPageDataProvider.registerParserPageDataNotify(mParserPageDataNotify);
        // Colors are set before parsing starts so the first laid-out page already matches day or
        // night mode.
        if (MgReadSdkPreference.getNightTheme()) {
            mPageDataProvider.reverseColor();
        } else {
            mPageDataProvider.resetFontColor();
        }
        // Catches Error as well, so a failure inside the parser's setup does not end the activity
        // here; the provider's own -1 code is the close path.
        try {
            mPageDataProvider.initBookParameter(mFilePath, mTocEntry, mOffsetInChapter);
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新当前页。
     */
    private void refreshPage() {
        if (mPageDataProvider != null) {
            if (mPageIndex != PageBitmapManager.PageIndex.CUR_PAGE && mPageFlipMode == 4) {
                // Cached layouts are dropped first, so both pages are laid out with the current
                // font and size.
                mPageDataProvider.clearPageInfos();
                LocalPageInfo refreshPageInfo = null;
                if (mPageIndex == PageBitmapManager.PageIndex.NEXT_PAGE) {
                    refreshPageInfo = mPageDataProvider.prePage();
                    mPageInfo = mPageDataProvider.nextPage();
                } else if (mPageIndex == PageBitmapManager.PageIndex.PRE_PAGE) {
                    refreshPageInfo = mPageDataProvider.nextPage();
                    mPageInfo = mPageDataProvider.prePage();
                }
                if (refreshPageInfo != null) {
                    calculatePercentInBook(refreshPageInfo, refreshPageInfo.mTocEntry.getChapterOrderNum());
                    mCntDisplayView.drawPageBitmap(PageBitmapManager.getInstance().getPageBitmap(
                            PageBitmapManager.PageIndex.CUR_PAGE), refreshPageInfo, true);
                }
                if (mPageInfo != null) {
                    int curChapterOrderNum = mPageInfo.mTocEntry.getChapterOrderNum();
                    calculatePercentInBook(mPageInfo, curChapterOrderNum);
                    mCntDisplayView.drawPageBitmap(PageBitmapManager.getInstance().getPageBitmap(mPageIndex),
                            mPageInfo, true);
                }
            } else {
                mPageInfo = mPageDataProvider.refreshCurPage();
            }
        }
        updatePageContent();
    }

    /**
     * 检查刷新屏幕由于屏幕旋转或窗口可视区域变化导致屏幕大小改变。
     */
    private void refreshPageByScreenChanged() {
        if (mScrollLayout == null) {
            return;
        }

        int showingHeight = NavigationBarUtil.getNavigationBarShowingHeight((Activity) mContext);
        int curHeight = mPageLayoutHeight;
        int layoutHeight = mScrollLayout.getHeight();

        // 仅在首次布局或高度变化恰为导航栏高度时刷新
        boolean isNotNavigationBarShowing = showingHeight <= 0 || curHeight == layoutHeight || Math.abs(curHeight - layoutHeight) != showingHeight;
        boolean needForbidRefresh = mHasInitScreen && isNotNavigationBarShowing;
        if (needForbidRefresh) {
            return;
        }

        // A running flip animation holds bitmaps of the old size, so it is stopped before the
        // sizes change.
        if (mPageFlipWidget != null) {
            mPageFlipWidget.abortFlipAnim();
        }

        // After reading has started, a refresh is marked as pending. If a flip is still running,
        // flipFinished or refreshPageEnd performs it once the flip ends.
        if (mIsStartedRead) {
            mIsScreenChanged = true;
        }

        mPageLayoutWidth = mScrollLayout.getWidth();
        mPageLayoutHeight = mScrollLayout.getHeight();


        if (mCntDisplayView != null) {
            mCntDisplayView.setLayoutParams(new LinearLayout.LayoutParams(mPageLayoutWidth, mPageLayoutHeight));
        }

        // The bitmap slots, the touch zones and the display view are all resized from the same two
        // values, so they stay the same size.
        if (PageBitmapManager.getInstance() != null) {
            PageBitmapManager.getInstance().setSize(mPageLayoutWidth, mPageLayoutHeight);
        }

        configTriggerRect();
        if (mCntDisplayView != null) {
            mCntDisplayView.refreshScreenSize(mPageLayoutWidth, mPageLayoutHeight);
        }

        if (mIsStartedRead) {
            if (mPageFlipWidget != null && mPageFlipWidget.isTurnedFinished()) {
                resetLayoutParamsRefresh();
            }
        }

        mHasInitScreen = true;

    }

    /**
     * 请求存储读写权限，授权后初始化书籍数据。
     */
    private void requestPermissionForStart() {
        NLog.d("LocalBookReader", "requestPermissionForStart");
        PermissionUtils.askForPermission(this, new PermissionCallback() {
            @Override
            public void onDenied() {
                NLog.i("LocalBookReader", "requestPermissionForStart, onDenied");
                showPermissionRemindView();
            }

            @Override
            public void onGranted() {
                NLog.i("LocalBookReader", "requestPermissionForStart, onGranted");
                if (!mHasInitData) {
                    initData();
                }
                // If the first layout already happened, its listener skipped initLibrary for lack
                // of a provider, so it is started here.
                if (mGlobalLayoutCompleted && !mHasInitLibrary) {
                    initLibrary();
                }
            }

            @Override
            public void onNeverAsk() {
                NLog.i("LocalBookReader", "requestPermissionForStart, onNeverAsk");
                showPermissionRemindView();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The positive choice sets a flag; onResume then checks the permissions again and either
     * starts loading or closes. The negative choice closes the reader.
     */
    private void showPermissionRemindView() {
        PermissionDialogUtils.showPermissionRemindView(mContext, R.string.permission_dialog_message_storage_permission,
                new PermissionDialogUtils.PermissionDialogClickListener() {
                    @Override
                    public void positiveOnClickListener() {
                        isGoSettingPermission = true;
                    }

                    @Override
                    public void negativeOnClickListener() {
                        finish();
                    }
                });
    }

    /**
     * Read only by onPause and never assigned in the shown code, so it keeps false.
     */
    private boolean mHasPausedByFinishAnim = false;

    private boolean mHasInitScreen = false;

    /**
     * 屏幕是否发生了变化
     */
    private boolean mIsScreenChanged = false;

    /**
     * 获取Intent中携带的数据。
     * @param intent
     */
    public void getIntentData(Intent intent) {
        Intent intentData = null;

        // The sentence range is cleared each time, because the method also runs again for chapter
        // jumps and new intents.
        mSentenceEnd = -1;

        if (intent == null) {
            intentData = this.getIntent();
        } else {
            intentData = intent;
        }

        // mTocEntry is created once and mutated afterwards, so a new intent changes the entry that
        // the current provider may already hold.
        if (mTocEntry == null) {
            mTocEntry = new TocEntry("", "");
        }

        isFromNotice = intentData.getBooleanExtra("FromNotice", false);

        String from = intentData.getStringExtra("from_Where");

        if (from == null) {
            Uri uri = intentData.getData();
            if (uri == null) {
                NLog.i(TAG, "no such type");
                return;
            }
            if ("file".equals(uri.getScheme())) {
                mFilePath = uri.getPath();
            } else {
                // For a content URI the file path is read from the media DATA column of the first
                // row. Any failure is swallowed and mFilePath keeps its earlier value.
                String[] proj = {MediaStore.Images.Media.DATA};
                try {
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    if (cursor != null) {
                        try {
                            cursor.moveToFirst();
                            mFilePath = cursor.getString(cursor.getColumnIndex(proj[0]));
                        } finally {
                            cursor.close();
                        }
                    }
                } catch (Exception ex) {
                }
            }
            // Where this file was left (addLocalBookMark): its chapter, then the offset in it.
            String[] kept = MgReadSdkPreference.getMPreferences().getString(mFilePath, "|0").split("\\|");
            // Example: a stored "12|340" gives chapter id "12" and offset 340. With nothing stored
            // the default leaves no chapter id and offset 0.
            mChapterID = kept[0].length() == 0 ? null : kept[0];
            mOffsetInChapter = Integer.parseInt(kept[1]);
        } else {
            if (from.equalsIgnoreCase(LOCAL_BOOK_CHAPTER_LIST_BLOCK)) {
                // A jump from the chapter list carries the target chapter only;
                // turnToChapterFromList then resets the offset and turns to it.
                mTocEntry.href = intentData.getStringExtra(TagDef.HREF);
                mTocEntry.title = intentData.getStringExtra("title");
                mTocEntry.chapterOffset = intentData.getIntExtra(TagDef.CHAPTER_OFFSET, 0);
                NLog.i(TAG, "LocalBookReader getIntentData from=" + from);
                NLog.i(TAG, "LocalBookReader getIntentData mTocEntry.href=" + mTocEntry.href);
                NLog.i(TAG, "LocalBookReader getIntentData mTocEntry.chapterOffset=" + mTocEntry.chapterOffset);
                return;

            } else if (from.equalsIgnoreCase(OFFLINE_OPERATION)
                    || from.equalsIgnoreCase(LOCAL_FILE_IMPORT)) {
                mIsPresetBook = intentData.getBooleanExtra("IS_PRESET", false);
                mContentID = intentData.getStringExtra("CONTENT_ID_TAG");
                mContentName = intentData.getStringExtra("BOOKNAME_TAG");
                mSmallLogo = intentData.getStringExtra("SMALL_LOGO_TAG");
                mBigLogo = intentData.getStringExtra("BIG_LOGO_TAG");
                mFilePath = intentData.getStringExtra(BOOK_PATH);

                mOffsetFromDB = intentData.getIntExtra("READER_OFFSET", 0);
                // A negative offset from the shelf is treated as the chapter start.
                mOffsetInChapter = mOffsetFromDB < 0 ? 0 : mOffsetFromDB;
                mIsFromBookshelf = intentData.getBooleanExtra("from_bookshelf", false);
                mLoc = intentData.getIntArrayExtra("bookshelf_item_location");
            } else {
                return;
            }
        }

        // The steps below run for both the URI path and the shelf or import path. An empty or
        // missing file (length 0) shows a message and closes.
        if (mFilePath != null) {
            File file = new File(mFilePath);
            if (file.length() == 0) {
                ToastUtil.showMessage(getString(R.string.open_empty_file), Toast.LENGTH_LONG);
                finish();
                return;
            }
            String type = FileUtils.getFileType(file);
            String fileName = FileUtils.getFileNameNoEnd(file);
            // A book name from the intent takes the place of the file name in the chapter list.
            if (mContentName != null && !mContentName.equals("")) {
                fileName = mContentName;
            }
            if (mChapterListView != null) {
                mChapterListView.setFileName(fileName);
            }

            // txt and umd locate a chapter by a number, so the saved chapter id is parsed as an
            // integer; a value that does not parse leaves chapterOffset as it was. Example: file
            // of 5000 bytes, kept offset 4800 plus 300 in chapter, 5100 ≥ 5000, so both are reset
            // to 0.
            if (type.equalsIgnoreCase("txt")) {
                if (mChapterID != null && !mChapterID.equalsIgnoreCase("")) {
                    try {
                        mTocEntry.chapterOffset = Integer.valueOf(mChapterID);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mTocEntry.chapterOffset = 0;
                }
                // A kept place past the file's end (a shorter file took the book's place) is
                // dropped: the book opens at its start.
                if (mTocEntry.chapterOffset + mOffsetInChapter >= file.length()) {
                    mTocEntry.chapterOffset = 0;
                    mOffsetInChapter = 0;
                }
            } else if (type.equalsIgnoreCase("umd")) {
                if (mChapterID != null && !mChapterID.equalsIgnoreCase("")) {
                    try {
                        mTocEntry.chapterOffset = Integer.valueOf(mChapterID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mTocEntry.chapterOffset = 0;
                }
            } else if (type.equalsIgnoreCase("epub")) {
                // epub and mobi locate a chapter by its href, so the saved id is used as it
                // stands, null included.
                mTocEntry.href = mChapterID;
            } else if (type.equalsIgnoreCase("mobi")) {
                mTocEntry.href = mChapterID;
            } else {
                NLog.i(TAG, "not support such type now: " + type);
                ToastUtil.showMessage(this, getString(R.string.open_file_fail));
                finish();
            }
        }
        NLog.i(TAG, "LocalBookReader getIntentData from=" + from);
        NLog.i(TAG, "LocalBookReader getIntentData filePath = " + mFilePath);
        NLog.i(TAG, "LocalBookReader getIntentData mTocEntry.href=" + mTocEntry.href);
        NLog.i(TAG, "LocalBookReader getIntentData mTocEntry.chapterOffset=" + mTocEntry.chapterOffset);
    }

    /**
     * 设置ToolBar底部tab点击状态。
     * @param type
     */
    private void setDefaultBottomChecked(ButtonType type) {
        if (mProgressView == null) {
            mProgressView = (ProgressView) mToolBar.findViewById(R.id.reader_bottombar_progress);
            mProgressView.setScreenSize(mMetrics.widthPixels, mMetrics.density);
            mProgressView.registerScrollableIndicatorBarObserver(mScrollIndicatorBarObserver);
            mToolBar.setView(mProgressView);
            setBookChapterList(mPageDataProvider.getChapterList());
        }
        // progressView未显示时，重置其按钮状态。
        if (!mToolBar.isPopupShowing() || mToolBar.getCurPopupTag() != type) {
            mPageChangedByAct = null;
            mTempPageChangedByAct = null;
            mProgressView.setRestButtonEnabled(false);
        }
        mProgressView.updateCurProgress(mPageInfo, null, false, isScrollIndicatorBarLocked);
        // The false argument is a second form of switchPopupMenu; PROGRESSBUTTON calls the form
        // without it.
        mToolBar.switchPopupMenu(mProgressView, type, false);

    }

    /**
     * 记录本地书的阅读位置：章节（txt 为章节偏移，epub 为 href）和章内偏移，按文件路径存入阅读器的设置，
     * 再打开这本书时 getIntentData 从这里继续。
     */
    protected void addLocalBookMark() {

        if (StringUtil.isNullOrEmpty(mFilePath)) {
            return;
        }
        String chapterName = "";
        if (mPageInfo != null) {
            chapterName = mPageInfo.getChapterName();
        } else {
            return;
        }

        if (chapterName == null || chapterName.length() == 0) {
            chapterName = "";
        }

        chapterName = chapterName.trim() + "  ";

        if (!FileUtils.getFileType(mFilePath).equalsIgnoreCase("epub")
                && !FileUtils.getFileType(mFilePath).equalsIgnoreCase("mobi")
                && !FileUtils.getFileType(mFilePath).equalsIgnoreCase("umd")
                && !FileUtils.getFileType(mFilePath).equalsIgnoreCase("txt")) {
            NLog.i(TAG, "Error: such type is not supported now!");
        }
        NLog.i(TAG, " after update addLocalBookMark mFilePath=" + mFilePath + ", mChapterOffset=" + String.valueOf(mPageInfo.getChapterOffset()) + ",href= "
                + mPageInfo.getChapterHref() + ", mOffsetInChapter=" + mOffsetInChapter);
        MgReadSdkPreference.getMPreferences().edit()
                .putString(mFilePath, mPageInfo.getChapterId() + "|" + mPageInfo.getStartInChapter()).commit();
    }

    /**
     * 翻页
     */
    private void nextPage() {
        if (mPageDataProvider != null) {
            mPageInfo = mPageDataProvider.nextPage();
        }
        updatePageContent();
    }

    /**
     * @category 上翻页面
     */
    private void prePage() {
        if (mPageDataProvider != null) {
            mPageInfo = mPageDataProvider.prePage();
        }
        updatePageContent();
    }

    /**
     * @category 上一章
     */
    private void preChapter() {
        // The dialog covers the chapter jump, which is laid out synchronously before it is
        // dismissed.
        showProgressDialog();
        if (mPageDataProvider != null) {
            mPageInfo = mPageDataProvider.preChapter();
        }
        updatePageContent();
        dismissProgressDialog();
    }

    /**
     * @category 下一章
     */
    private void nextChapter() {
        showProgressDialog();
        if (mPageDataProvider != null) {
            mPageInfo = mPageDataProvider.nextChapter();
        }
        updatePageContent();
        dismissProgressDialog();
    }

    private void gotoChapter(TocEntry entry) {
        // The true argument is passed on to the provider. A null result keeps the current page and
        // skips the redraw.
        LocalPageInfo info = mPageDataProvider.turnToChapter(entry, true);
        if (info == null) {
            return;
        }
        mPageInfo = info;
        updatePageContent();
    }

    /**
     * The dialog is made lazily and dismissed by nulling it, so each show after a dismiss builds a
     * fresh one. Cancelling it closes the reader.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new CMModelessDialog(this);
            ((CMModelessDialog) mProgressDialog).setCancelAction(new ProgressAlertDialog.CancelAction() {

                @Override
                public void cancel() {
                    dismissProgressDialog();
                    LocalBookReader.this.finish();
                }
            });
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * The progress bar's chapter count is updated only when there is at least one chapter.
     */
    private boolean isCanChangeProgress() {
        return mTotalRecordCount > 0;
    }

    /**
     * Chapter count, set from the parsed list; calculatePercentInBook uses it as the divisor for
     * the book percent.
     */
    private int mTotalRecordCount;

    /**
     * 按章节内百分比跳转页面。
     * @param percent
     */
    private void seekToPageByPercentInChapter(int percent) {
        // The true argument is passed on to the provider; the result replaces mPageInfo even if
        // null.
        mPageInfo = mPageDataProvider.seekToPageByPercentInChapter(percent, true);
        updatePageContent();
    }

    /**
     * 跳到指定页面对应章节的偏移位置
     * @param chapterOffset
     */
    private void seekToPageInChapter(int chapterOffset) {
        // Used by RESETBUTTON to return to the offset cached before the first seek.
        mPageInfo = mPageDataProvider.seekToPageInChapter(chapterOffset);
        updatePageContent();
    }

    /**
     * 根据日/夜间模式刷新阅读器背景资源。
     * @param isNight 是否为夜间模式
     */
    private void setReaderTheme(boolean isNight) {
        // Night uses background 5, while the saved theme stays the day theme in mTheme, so turning
        // night off restores the earlier background.
        if (isNight) {
            mCntDisplayView.setBackGround(5);
            ReaderResource.getInstance(this.getApplicationContext()).setMediaNight(5);
        } else {
            mCntDisplayView.setBackGround(mTheme);
            ReaderResource.getInstance(this.getApplicationContext()).setMediaNight(mTheme);
        }
        MgReadSdkPreference.setBookReaderTheme(mTheme);
        MgReadSdkPreference.save();
    }

    private boolean setNightTheme(boolean isNight) {
        return setNightThemeBase(isNight, false);
    }

    private boolean setNightTheme(boolean isNight, boolean isInit) {
        return setNightThemeBase(isNight, isInit);
    }

    /**
     * Saves the night flag, reapplies brightness, then recolors the list, toolbar and settings
     * panel. It dereferences mChapterListView and mToolBar, so it must run after initOtherView.
     * The day branch leaves the display background to setReaderTheme.
     */
    private boolean setNightThemeBase(boolean isNight, boolean isInit) {

        mIsNightTheme = isNight;
        MgReadSdkPreference.setNightTheme(mIsNightTheme);

        switchBrightMode();
        if (isNight) {
            mCntDisplayView.setBackGround(5);
            mChapterListView.setBackGround(5);
        } else {
            mChapterListView.setBackGround(mTheme);
        }
        mToolBar.setNightTheme(mIsNightTheme);
        // updateUIResource reads the night flag back from preferences, so the value saved above
        // must be set first.
        updateUIResource();
        return true;
    }

    private List<TocEntry> mChapterInfoList = null;

    /**
     * 设置章节列表、reader进度条上各记录名字。
     * @param tocEntrys
     */
    public void setBookChapterList(List<TocEntry> tocEntrys) {
        mChapterInfoList = tocEntrys;

        if (mChapterInfoList != null) {
            int count = mChapterInfoList.size();
            mTotalRecordCount = count;
            if (mProgressView != null) {
                if (isCanChangeProgress()) {
                    mProgressView.updateTotalChapterCount(count);
                }

                mProgressView.setProgressChapterGetter(new ProgressView.ProgressChapterGetter() {
                    @Override
                    public String getChapterName(int index) {
                        if (mChapterInfoList == null)
                            return "";
                        // The index comes from the progress bar and must be within the list; get
                        // throws otherwise.
                        return mChapterInfoList.get(index).title;
                    }
                });
            }

            reUpdatePageContent();
        }
    }


    /**
     * Read only by onPause and never assigned in the shown code, so it keeps false.
     */
    private boolean mIsUpdateBookmark;

    /**
     * A preset book's position is kept as the online reader keeps a book's (system bookmark by
     * content id), where a shelf reads it back as READER_OFFSET.
     */
    private void addSystemBookMarkToDB() {
        SystemBookmark book = MiguModuleServiceManager.querySystemBookMarkUniqueByContentId(mContentID);
        SystemBookmark item = book != null ? book : new SystemBookmark();
        item.setContentId(mContentID);
        item.setContentName(mContentName);
        item.setSmallLogo(mSmallLogo);
        item.setBigLogo(mBigLogo);
        item.setChapterId(mPageInfo.getChapterId());
        item.setChapterName(mChapterName);
        item.setPosition((long) mPageInfo.getStartInChapter());
        item.setUpdateOrder(System.currentTimeMillis());
        if (book == null) {
            MiguModuleServiceManager.insertSysBookMark(item, 0, -2);
        } else {
            MiguModuleServiceManager.updateSysBookMark(item);
        }
    }


    /**
     * Always true, so updateBookmark always saves.
     */
    private boolean isNeedAddBookMark() {

        return true;
    }

    /**
     * Preset books save a record by content id instead of a preference entry; the trimmed chapter
     * name with two trailing spaces goes into mChapterName for that record.
     */
    private void addPresetBookmark() {
        if (StringUtil.isNullOrEmpty(mFilePath)) {
            return;
        }
        if (mPageInfo != null) {
            mChapterName = mPageInfo.getChapterName();
        } else {
            return;
        }

        if (mChapterName == null || mChapterName.length() == 0) {
            mChapterName = "";
        } else {
            mChapterName = mChapterName.trim() + "  ";
        }

        addSystemBookMarkToDB();
    }

    private void delPresetBookmark() {
    }

    /**
     * 工具栏按钮点击的监听
     */
    private ToolBarObserver mToolBarObserver = new ToolBarObserver() {

        @Override
        public void onBottomBarChecked(ButtonType type) {
            NLog.i("LocalBookReader", "onBottomBarChecked() type = " + type);
            if (mScrollLayout != null && !mScrollLayout.isAnimaitionFinished()) {
                return;
            }
            switch (type) {
                case FONTSIZE: {

                    if (mToolBar != null) {
                        mToolBar.switchShowing();
                    }
                    // The settings panel is created on first use, and the brightness bar is found
                    // inside it, so both are bound once and kept.
                    if (mFontSettingView == null) {
                        mFontSettingView = new DisplaySettingView(mContext);

                        mFontSettingView.setDisplaySettingValues(mTheme);
                        mFontSettingView.setReaderDisplaySettingObserver(mDisplaySettingObserver);
                    }

                    if (mLightSettingView == null) {
                        mLightSettingView = (LightSettingView) mFontSettingView
                                .findViewById(R.id.light_setting_layout);
                        mLightSettingView.registerScrollableIndicatorBarObserver(mBrightScrollChangedObserver);
                    }
                    mLightSettingView.onResume();
                    updateFontButton();

                    UemStatistics.onReadPageUemEvent(LocalBookReader.this,
                            "yd_book_readPage_bottomMenu_settingMenu_click");
                    mBottomAnimationLayout.show(mFontSettingView);

                }
                break;
                case CONTENTSBUTTON:
                    UemStatistics.onReadPageUemEvent(LocalBookReader.this,
                            "yd_book_readPage_bottomMenu_chapterlist_click");
                    // 显示右侧目录
                    mChapterListView.setVisibility(View.VISIBLE);
                    if (mToolBar.isPopupShowing()) {
                        mToolBar.hidePopupMenu();
                    }
                    mScrollLayout.scrollSmoothlyToRightBound();
                    break;

                case TTSBUTTON:
                    // 隐藏底部菜单
                    mToolBar.switchShowing();
                    CommonLaunchMainAppDialog.newInstance(0, 1, true).show(LocalBookReader.this);
                    break;

                // The order matters: setReaderTheme gets the toggled value before setNightTheme
                // flips mIsNightTheme. The event then reports the new state, "0" for night.
                case DAYMODEBUTTON:
                    setReaderTheme(!mIsNightTheme);
                    setNightTheme(!mIsNightTheme);
                    refreshByColorChanged();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("night", mIsNightTheme ? "0" : "1");
                    UemStatistics.onReadPageUemEvent(LocalBookReader.this,
                            "yd_book_readPage_bottomMenu_nightMode_click", map);
                    break;
                case PROGRESSBUTTON:
                    // 显示/隐藏 progress
                    if (null == mProgressView) {
                        mProgressView = (ProgressView) mToolBar.findViewById(R.id.reader_bottombar_progress);
                        mProgressView.setScreenSize(mMetrics.widthPixels, mMetrics.density);
                        mProgressView.registerScrollableIndicatorBarObserver(mScrollIndicatorBarObserver);
                        mToolBar.setView(mProgressView);
                        setBookChapterList(mPageDataProvider.getChapterList());
                    }
                    // progressView未显示时，更新进度并重置其按钮状态。
                    if (!mToolBar.isPopupShowing() || mToolBar.getCurPopupTag() != type) {
                        mProgressView.updateCurProgress(mPageInfo, null, false, isScrollIndicatorBarLocked);
                        mPageChangedByAct = null;
                        mTempPageChangedByAct = null;
                        mProgressView.setRestButtonEnabled(false);
                    }
                    mToolBar.switchPopupMenu(mProgressView, type);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onFullScreenChanged(boolean isFull) {
        }

        @Override
        public void onFullScreenChanged(boolean isFull, int animType) {

            // Only animation type 1 is handled. Leaving full screen opens the progress popup, and
            // the posted requestLayout lets ScrollLayout fit the toolbar change.
            if (animType != 1) {
                return;
            }

            //隐藏或显示底部弹出框
            try {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mScrollLayout != null) {
                            mScrollLayout.requestLayout();
                        }
                    }
                });
                if (!isFull) {
                    setDefaultBottomChecked(ButtonType.PROGRESSBUTTON);
                }

            } catch (Exception e) {
            }
        }

        @Override
        public void onTopBarChecked(ButtonType type, boolean isFull) {
            mToolBar.hidePopupMenu();
            switch (type) {
                // Shows and scrolls to the chapter list and hides the toolbar; LEAVEREADERPAGE
                // closes the reader.
                case CHAPTERANDBOOKMARK:
                    mChapterListView.setVisibility(View.VISIBLE);
                    mScrollLayout.scrollSmoothlyToRightBound();
                    mToolBar.switchShowing();

                    break;
                case LEAVEREADERPAGE:
                    finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getNavigationBarHeight() {
            // Before the detector exists the toolbar is told the bar has no height.
            if (mNavigationBarDetector == null) {
                return 0;
            }
            return mNavigationBarDetector.getShowingHeight();
        }
    };

    /**
     * Observer of the bottom progress bar. Each handled action records itself in
     * mTempPageChangedByAct, which updateOtherView uses after the redraw to enable or disable the
     * reset button.
     */
    private ProgressObserver mScrollIndicatorBarObserver = new ProgressObserver() {

        @Override
        public void notifyProgressChanging(int progress) {
            if (mToolBar != null) {
                mToolBar.showChapterPop();
            }
        }

        @Override
        public void notifyButtonPressed(ButtonType type) {

            mTempPageChangedByAct = type;

            switch (type) {
                case DECREASEBUTTON:
                // Font buttons change the size and then fall into the DAYMODEBUTTON branch. That
                // branch starts a refresh animation, typed NIGHT or DAY from the saved night flag,
                // unless one is already running.
                case INCREASEBUTTON: {
                    fontButtonChecked(type);
                }// 继续执行下面的页面刷新
                case DAYMODEBUTTON:
                    if (mPageFlipWidget == null || mPageFlipWidget.isRefreshing()) {
                        break;
                    }
                    if (!MgReadSdkPreference.getNightTheme()) {
                        mPageFlipWidget.refreshPage(REFRESH_PAGE_NIGHT);

                        mChapterListView.mTurnBookButton
                                .setBackgroundResource(R.drawable.mg_read_sdk_efreader_back_to_reader_night);
                    } else {
                        mPageFlipWidget.refreshPage(REFRESH_PAGE_DAY);

                        mChapterListView.mTurnBookButton
                                .setBackgroundResource(R.drawable.mg_read_sdk_efreader_back_to_reader_day);
                    }
                    break;
                case PREBUTTON: {
                    preChapter();
                    if (mToolBar != null) {
                        mToolBar.showChapterPop();
                    }
                }
                break;
                case NEXTBUTTON: {
                    nextChapter();
                    if (mToolBar != null) {
                        mToolBar.showChapterPop();
                    }
                }
                break;
                case RESETBUTTON: {

                    // Returns to the offset saved when the current run of seeks began, but only if
                    // the last change was a seek.
                    if (ButtonType.SEEKBAR == mPageChangedByAct) {
                        seekToPageInChapter(mOffsetCache);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void seekToChapter(String txtUrl, int chapterIndex, int percent) {

            // The place is cached only on the first seek of a run. Later drags keep the first
            // value, so reset goes back to where the reader was before seeking.
            if (ButtonType.SEEKBAR != mPageChangedByAct) {
                if (mPageInfo != null) {
                    mOffsetCache = mPageInfo.getStartInChapter();
                }
            }

            mTempPageChangedByAct = ButtonType.SEEKBAR;

            if (mPageDataProvider.getChapterList() == null || mPageDataProvider.getChapterList().size() == 0) {
                return;
            }
            // chapterIndex indexes the provider's list. The same chapter seeks by percent; another
            // chapter opens that chapter.
            TocEntry t = mPageDataProvider.getChapterList().get(chapterIndex);

            if (mPageInfo != null && mPageInfo.mTocEntry.getChapterOrderNum() == t.getChapterOrderNum()) {
                seekToPageByPercentInChapter(percent);
            } else {
                gotoChapter(t);
            }
            if (mToolBar != null) {
                mToolBar.showChapterPop();
            }

        }

        @Override
        public void notifyScrollChange(int start, int end) {
        }
    };

    private DisplaySettingObserver mDisplaySettingObserver = new DisplaySettingObserver() {

        @Override
        public void onCheckTheme(ButtonType type) {
            themeButtonChecked(type);
        }

        @Override
        public void onCheckFontSize(ButtonType type) {
            fontButtonChecked(type);
        }

        @Override
        public void onCheckFlipMode(ButtonType type) {
            flipModeButtonChecked(type);
        }

    };

    /**
     * Maps the chosen flip button to a mode number: simulate 1, smooth 2, browse 4, none 0.
     * FLIPTRANSLATE also sets the display view's mode to 3 and falls into default, which gives 3.
     * Leaving browse mode first settles any flip in progress, then the new mode is applied and
     * saved and the background is redrawn.
     */
    private void flipModeButtonChecked(ButtonType type) {
        int pageFlipMode = 0;
        HashMap<String, String> map = new HashMap<String, String>();
        switch (type) {
            case FLIPTRANSLATE: {
                mCntDisplayView.mFlippingMode = 3;
                map.put("filpType", "translate");
            }
            default:
                pageFlipMode = 3;
                break;
            case FLIPSIMULATE: {
                pageFlipMode = 1;
                map.put("filpType", "simulate");
            }
            break;
            case FLIPSMOOTH: {
                pageFlipMode = 2;
                map.put("filpType", "smooth");
            }
            break;
            case FLIP_BROWSE: {
                pageFlipMode = 4;
                map.put("filpType", "browse");
            }
            break;
            case FLIP_NONE: {
                pageFlipMode = 0;
                map.put("filpType", "none");
            }
            break;
        }
        UemStatistics.onReadPageUemEvent(this, "yd_book_readPage_settingMenu_flipType_change", map);
        if (mPageFlipMode != pageFlipMode) {
            // 离开浏览模式前先结束当前的翻页
            if (mPageFlipMode == 4) {
                mPageFlipObserver.flipFinished(mPageIndex, false, null);
            }
            setPageFlipMode(pageFlipMode);
            mCntDisplayView.setBackGround(mCntDisplayView.mTheme);
        }
    }

    /**
     * Maps a theme button to 0 through 4. Nothing is redrawn when the chosen theme equals the
     * saved one and night mode is off. Any other choice, including any choice made at night,
     * applies the theme in day mode, because only 5 takes the night path.
     */
    private void themeButtonChecked(ButtonType type) {
        HashMap<String, String> map = new HashMap<String, String>();
        switch (type) {
            case THEMEWHITE:
                mTheme = 0;
                map.put("backValue", "white");
                break;
            case THEMEGREEN:
                mTheme = 1;
                map.put("backValue", "grey");
                break;
            case THEMESHEEPSKIN:
                mTheme = 2;
                map.put("backValue", "brown");
                break;
            case THEMEPINK:
                mTheme = 3;
                map.put("backValue", "pink");
                break;
            case THEMEGRASSY:
                mTheme = 4;
                map.put("backValue", "green");
                break;
            default:
                break;
        }

        UemStatistics.onReadPageUemEvent(this, "yd_book_readPage_settingMenu_back_change", map);
        boolean isNightMode = MgReadSdkPreference.getNightTheme();
        if ((mTheme == MgReadSdkPreference.getBookReaderTheme()
                && isNightMode == false)==false)
        {
            if (mTheme == 5) {
                setReaderTheme(true);
                setNightTheme(true);

            } else {
                setReaderTheme(false);
                setNightTheme(false);

            }

            refreshByColorChanged();

            if (null != mProgressView) {
                mProgressView.updateUIResource();
            }
        }

    }

    /**
     * Offset in chapter cached before a run of seeks; RESETBUTTON jumps back to it.
     */
    private int mOffsetCache;

    // 页面切换的观察者
    private PageFlipWidget.PageFlipObserver mPageFlipObserver = new PageFlipWidget.PageFlipObserver() {
        /**
         * 日/夜间模式切换时刷新相应页面的内容。
         *
         * @param curIndex 当前页的index。
         * @param refreshType 刷新类型。
         */
        @Override
        public void refreshPage(PageBitmapManager.PageIndex curIndex, int refreshType) {
            if (mPageInfo == null) {
                return;
            } else if (mIsFinished) {
                return;
            }
            switch (refreshType) {
                case REFRESH_PAGE_NIGHT:
                case REFRESH_PAGE_DAY: {
                    switch (curIndex) {
                        case CUR_PAGE:
                            mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
                            break;
                        case NEXT_PAGE:
                            mPageIndex = PageBitmapManager.PageIndex.NEXT_PAGE;
                            break;
                        case PRE_PAGE:
                            mPageIndex = PageBitmapManager.PageIndex.PRE_PAGE;
                            break;
                        default:
                            break;
                    }
                    boolean night = MgReadSdkPreference.getNightTheme();
                    setReaderTheme(!night);
                    setNightTheme(!night);

                    if (mPageDataProvider != null) {
                        mPageDataProvider.refreshByColorChanged();
                        if (PageBitmapManager.getInstance() != null) {
                            PageBitmapManager.getInstance().resetAllPage();
                        }
                        reUpdatePageContent();
                        mForceUpdateTTS = true;
                    }
                    getViewBitmap(mCntDisplayView, mPageIndex);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void refreshPageEnd(PageBitmapManager.PageIndex curIndex, int refreshType) {
            if (mIsFinished) {
                return;
            }
            if (mPageIndex != PageBitmapManager.PageIndex.CUR_PAGE) {
                mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;

                if (mPageFlipWidget != null) {
                    mPageFlipWidget.setFlipFooterEnable(true);
                }

                PageBitmapManager.getInstance().shift(curIndex == PageBitmapManager.PageIndex.NEXT_PAGE ? true : false);
                if (mIsScreenChanged) {
                    resetLayoutParamsRefresh();
                }
            }

        }


        /**
         * 翻页时获取相应页面的内容。
         *
         * @param pageIndex 目标页的index。
         * @param animationType 翻页动画类型。
         * @return 无法翻页时返回null。
         */
        @Override
        public Boolean flipPage(PageBitmapManager.PageIndex pageIndex, AnimationType animationType) {
            if (mPageInfo == null || mIsFinished) {
                return false;
            }
            switch (pageIndex) {
                case NEXT_PAGE:
                    if (mPageDataProvider != null && !mPageDataProvider.isLastPage()) {
                        mIsFlipFromUser = true;

                        mPageIndex = PageBitmapManager.PageIndex.NEXT_PAGE;
                        nextPage();
                    } else {
                        // 显示提示全套下载对话框
                        if (mIsPresetBook) {
                            showDownloadFullDialog();
                        } else {
                            ToastUtil.showMessage(getString(R.string.bookreader_reach_end), Toast.LENGTH_SHORT);
                        }
                        // 没有下一页，不翻页，返回null
                        mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
                        return null;
                    }
                    break;
                case PRE_PAGE:
                    if (mPageDataProvider != null && !mPageDataProvider.isFirstPage()) {
                        mIsFlipFromUser = true;

                        mPageIndex = PageBitmapManager.PageIndex.PRE_PAGE;
                        prePage();
                    } else {
                        // 已经到本书章节的起始了
                        ToastUtil.showMessage(getString(R.string.bookreader_reach_head), Toast.LENGTH_SHORT);
                        mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
                        return null;
                    }
                    break;
                case CUR_PAGE:
                    mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
                    break;
                default:
                    break;
            }

            // 绘制当前Page的Bitmap。
            getViewBitmap(mCntDisplayView, mPageIndex);

            return true;
        }

        @Override
        public void stopAutoFlip() {
            mCntDisplayView.stopAutoFlip();
        }

        @Override
        public void flipFinished(PageBitmapManager.PageIndex index, Boolean isSuccess, AnimationType animationType) {
            if (mIsFinished) {
                return;
            }
            if (mPageIndex != PageBitmapManager.PageIndex.CUR_PAGE) {
                mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
            } else {
                return;
            }
            if (isSuccess == null) {
                return;
            } else if (isSuccess) {
                switch (index) {
                    case PRE_PAGE:
                        nextPage();
                        break;
                    case NEXT_PAGE:
                        prePage();
                        break;
                    default:
                        break;
                }
            } else {
                boolean isNext = index == PageBitmapManager.PageIndex.NEXT_PAGE ? true : false;
                PageBitmapManager.getInstance().shift(isNext);
                if (null != mPageDataProvider && null != mPageInfo) {
                    mPageDataProvider.preLayoutNextPage(mPageInfo.mTocEntry, mPageInfo);
                }
            }
            if (mIsScreenChanged) {
                resetLayoutParamsRefresh();
            }
        }
    };

    /**
     * Book percent is (chapter percent + 100 × (chapterIndex − 1)) / chapter count, so chapter
     * order numbers are taken to start at 1. Example: 10 chapters, chapter 3 at 50%: (50 + 200) /
     * 10 = 25. The end of chapter 10 is forced to 100%: (100 + 900) / 10 = 100. Without a chapter
     * list only the name is set.
     */
    public void calculatePercentInBook(PageInfo info, int chapterIndex) {
        int chapterPosition = chapterIndex - 1;
        String chapterName = info.getChapterName();

        if (mChapterInfoList != null) {
            float chapterPercent = info.getPercentInChapter();

            if (info.isChapterEnd() && chapterPosition == mTotalRecordCount - 1) {
                chapterPercent = 100f;
            }

            info.setPercentInBook((chapterPercent + 100f * chapterPosition) / mTotalRecordCount);
        }

        info.mComplexChapterName = chapterName;
    }

    // 亮度调节条的观察者
    private ScrollChangedObserver mBrightScrollChangedObserver = new ScrollChangedObserver() {

        @Override
        public void notifyProgressChanging(int progress) {
        }

        @Override
        public void notifyButtonPressed(ButtonType type) {
        }

        // Forwards the second value it receives as the brightness level.
        @Override
        public void notifyScrollChange(int light, int direction) {
            lightButtonChecked(direction);
        }
    };

    /**
     * 亮度调节回调
     */
    private void lightButtonChecked(int light) {

        if (light <= 30) {
            light = 30;
        }
        if (light > 255) {
            light = 255;
        }

        Window w = getWindow();
        WindowManager.LayoutParams layoutParams = w.getAttributes();
        float lightness = ((float) light) / 255;
        layoutParams.screenBrightness = lightness;
        w.setAttributes(layoutParams);
        MgReadSdkPreference.setBrightnessValue(light);
        MgReadSdkPreference.save();
    }

    private void showDownloadFullDialog() {
    }

    /**
     * Scales the tap zones from a 720-wide, 640-tall design. Example: a 720 × 1280 page gives side
     * width 720 × 156 / 720 = 156 and height 1280 × 480 / 640 = 960, so the toolbar zone is (156,
     * 0, 564, 960). The pre-chapter zone is 720 × 110 / 360 = 220 wide below that height, and the
     * next-page and next-chapter zones mirror the left side.
     */
    private void configTriggerRect() {

        int toolBarTriggerWidth = mPageLayoutWidth * 156 / 720;
        int toolBarTriggerHeight = mPageLayoutHeight * STANDARD_TOOL_BAR_RECT_HEIGHT / 640;
        mShowToolbarRect = new Rect(toolBarTriggerWidth, 0, mPageLayoutWidth - toolBarTriggerWidth, toolBarTriggerHeight);

        int preChapterTriggerWidth = mPageLayoutWidth * STANDARD_PRE_PAGE_RECT_WIDTH / 360;
        Rect preRect = new Rect(0, 0, toolBarTriggerWidth, toolBarTriggerHeight);
        Rect preChapterRect = new Rect(0, toolBarTriggerHeight, preChapterTriggerWidth, mPageLayoutHeight);
        Rect nextRect = new Rect(mPageLayoutWidth - toolBarTriggerWidth, 0, mPageLayoutWidth, toolBarTriggerHeight);
        Rect NextChapterRect = new Rect(mPageLayoutWidth - toolBarTriggerWidth, toolBarTriggerHeight, mPageLayoutWidth,
                mPageLayoutHeight);
        if (mPageFlipWidget != null) {
            mPageFlipWidget.setScreen(mPageLayoutWidth, mPageLayoutHeight);
            mPageFlipWidget.setTriggerRect(preRect, preChapterRect, nextRect, NextChapterRect);
        }

    }

    @Override
    public void turnToChapterFromList(Intent intent) {
        NLog.i(TAG, "LocalBookReader turnToChapterFromList");
        getIntentData(intent);
        if (!mToolBar.isFullScreen()) {
            mToolBar.switchShowing();
        }
        mOffsetInChapter = 0;
        if (mPageDataProvider != null) {
            mPageInfo = mPageDataProvider.turnToChapter(mTocEntry, true);
        }
        updatePageContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());//NBSInstrumented


        super.onCreate(savedInstanceState);
        mContext = this;
        mIsStartedRead = false;

        Window window = getWindow();
        // Full screen with layout flags so the content is laid out under the status and navigation
        // bars. The same flags are kept in mDefaultSystemUIVisibility so the toolbar can restore
        // them.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = window.getDecorView();
        int uiOptions = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        mDefaultSystemUIVisibility = uiOptions;
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (mToolBar != null) {
                    mToolBar.reLayoutBottomLayoutSelf();
                }
            }
        });
        initNavigationBarDetector();

        // From API 28 the window may extend into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = window.getAttributes();
            //全屏折叠屏宽度充满屏幕参数
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }

        if (!PermissionUtils.checkStoragePermission(this)) {
            enterWithoutPermission = true;
        }
        NLog.d("LocalBookReader", "onCreate, enterWithoutPermission = " + enterWithoutPermission);
        // Without storage access, only the views are built and the data waits for the permission
        // callback. With access, parsing starts at once. In both cases initMainView is posted, so
        // it runs after onCreate has returned.
        if (enterWithoutPermission) {
            // 阅读器主视图的初始化工作不依赖于读写sd卡的权限
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mIsFinished && !mHasInitMainView) {
                        initMainView();
                    }
                }
            });
            requestPermissionForStart();
        } else {
            initData();
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mIsFinished && !mHasInitMainView) {
                        initMainView();
                    }
                }
            });
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean handleVolumeKey() {
        return true;
    }

    /**
     * Steps the font by 2 within 12–35. Example: 34 becomes min(36, 35) = 35; 13 becomes max(11,
     * 12) = 12. The page is laid out again only when the size changes, and the +/- buttons are
     * updated either way.
     */
    private void fontButtonChecked(ButtonType type) {

        int newFont = 0;
        HashMap<String, String> map = new HashMap<String, String>();
        switch (type) {
            case INCREASEBUTTON:
                newFont = Math.min(mFontSize + 2, 35);
                map.put("add", "1");
                break;
            case DECREASEBUTTON:
                newFont = Math.max(mFontSize - 2, 12);
                map.put("add", "0");
                break;
            default:
                break;
        }
        map.put("fontValue", "" + newFont);
        UemStatistics.onReadPageUemEvent(this, "yd_book_readPage_settingMenu_fontValue_change", map);

        if (newFont != mFontSize) {
            mCntDisplayView.setFontSize(newFont);
            mFontSize = newFont;
            refreshPage();
        }

        updateFontButton();
    }

    /**
     * Clamps the stored size into 12–35 and disables the button that has reached its limit. It
     * needs mFontSettingView, which exists only once the settings panel has been opened.
     */
    public void updateFontButton() {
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
     * 获取当前显示bitmap。
     * @param view
     * @param pageIndex
     * @return
     */
    private Bitmap getViewBitmap(View view, PageBitmapManager.PageIndex pageIndex) {

        Bitmap bitmap = null;
        try {
            PageBitmapManager.PageBitmap pageBitmap = PageBitmapManager.getInstance().getPageBitmap(pageIndex);
            mCntDisplayView.drawCurPageBitmap(pageBitmap, true);
            bitmap = pageBitmap.getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            NLog.d("LocalBookReader", "BookReader.getViewBitmap(), OutOfMemoryError exception");
            System.gc();
        }
        return bitmap;
    }

    /**
     * 释放内存，清除相关变量，回收内存。
     */
    public void clear() {
        mIsFinished = true;
        if (mPageDataProvider != null) {
            mPageDataProvider.clear();
            mPageDataProvider = null;
        }

        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }

        if (mCntDisplayView != null) {
            mCntDisplayView.clear();

            Drawable d = mCntDisplayView.getBackground();
            if (d != null) {
                d.setCallback(null);
                if (d instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                    bitmap.recycle();
                }
            }
            mCntDisplayView.removeAllViews();
            mCntDisplayView = null;
        }

        if (mToolBar != null) {
            mToolBar.hidePopupMenu();
            mToolBar.clear();
            mToolBar = null;
        }

        if (mPageFlipWidget != null) {
            mPageFlipWidget = null;
        }

        if (mPageInfo != null) {
            mPageInfo = null;
        }

        if (null != mGuideView) {
            mGuideView.clear();
            mGuideView = null;
        }
        mIsFinished = true;
        mLocalImagePath = null;
        mFontSettingView = null;
        mProgressView = null;
        // Nulling the observers drops the references that the widgets hold back to this activity.
        mToolBarObserver = null;
        mPageFlipObserver = null;
        System.gc();
    }

    private boolean mIsFinished;

    private String mLocalImagePath;
    private ProgressView mProgressView;

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (mBottomAnimationLayout != null && mBottomAnimationLayout.isShown()) {
            pageFlip = false;
        }
        switch (e.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (mBottomAnimationLayout != null && mBottomAnimationLayout.isShown() && e.getAction() == KeyEvent.ACTION_DOWN) {
                    mBottomAnimationLayout.dismiss();
                    return true;
                }
                if (getCurrentFocus() != null) {
                    getCurrentFocus().clearFocus();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if (e.getAction() == KeyEvent.ACTION_UP) {
                    if (mScrollLayout != null && !mScrollLayout.isFistChildOnScroll()) {
                        if (mToolBar != null) {
                            mToolBar.switchShowing();
                        }
                    }
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if ((null != mProgressDialog && mProgressDialog.isShowing())) {
                    return true;
                }
                if (mBottomAnimationLayout != null && mBottomAnimationLayout.isShown()) {
                    break;
                }
                if (mPageFlipMode != 4) {
                    if (pageFlip) {
                        if (mToolBar != null && mToolBar.isFullScreen() && !mScrollLayout.isFistChildOnScroll()
                                && !mPageFlipWidget.isAutoFlipping()) {
                            if (e.getAction() == KeyEvent.ACTION_UP) {
                                mPageFlipWidget.startPageFlip(PageBitmapManager.PageIndex.PRE_PAGE);
                            }
                            return true;
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if ((null != mProgressDialog && mProgressDialog.isShowing())) {
                    return true;
                }
                if (mBottomAnimationLayout != null && mBottomAnimationLayout.isShown()) {
                    break;
                }
                if (mPageFlipMode != 4) {
                    if (pageFlip) {
                        if (mToolBar != null && mToolBar.isFullScreen() && !mScrollLayout.isFistChildOnScroll()
                                && !mPageFlipWidget.isAutoFlipping()) {
                            if (e.getAction() == KeyEvent.ACTION_UP) {
                                mPageFlipWidget.startPageFlip(PageBitmapManager.PageIndex.NEXT_PAGE);
                            }
                            return true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(e);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (null != mProgressDialog && mProgressDialog.isShowing()) {
                    return true;
                }
                if (pageFlip) {
                    if (mToolBar != null && mToolBar.isFullScreen()) {
                        if (!mScrollLayout.isFistChildOnScroll()) {
                            return true;
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (null != mProgressDialog && mProgressDialog.isShowing()) {
                    return true;
                }
                if (pageFlip) {
                    if (mToolBar != null && mToolBar.isFullScreen()) {
                        if (!mScrollLayout.isFistChildOnScroll()) {
                            return true;
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // 返回键在onKeyUp中处理
                mIsKeyDown = true;
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (null != mProgressDialog && mProgressDialog.isShowing()) {
                    return true;
                }
                if (pageFlip) {
                    if (mToolBar != null && mToolBar.isFullScreen()) {
                        if (!mScrollLayout.isFistChildOnScroll()) {
                            return true;
                        }
                    }
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (null != mProgressDialog && mProgressDialog.isShowing()) {
                    return true;
                }
                if (pageFlip) {
                    if (mToolBar != null && mToolBar.isFullScreen()) {
                        if (!mScrollLayout.isFistChildOnScroll()) {
                            return true;
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // Acts only on a back release whose press came to this activity. It hides the
                // toolbar if it is showing, slides back from the chapter list, then closes.
                if (mIsKeyDown) {
                    mIsKeyDown = false;
                    if (mToolBar != null && !mToolBar.isFullScreen()) {
                        if (mScrollLayout != null && !mScrollLayout.isFistChildOnScroll()) {
                            mToolBar.switchShowing();
                        }
                    }
                    if (mScrollLayout != null && mScrollLayout.isFistChildOnScroll()) {
                        mScrollLayout.scrollSmoothlyToLeftBound();
                    }
                    finish();
                }
                break;

            // D-pad right flips to the previous page and left to the next one.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mPageFlipWidget != null) {
                    mPageFlipWidget.startPageFlip(PageBitmapManager.PageIndex.PRE_PAGE);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mPageFlipWidget != null) {
                    mPageFlipWidget.startPageFlip(PageBitmapManager.PageIndex.NEXT_PAGE);
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 设置翻页模式
     * @param animMode
     */
    private void setPageFlipMode(int animMode) {
        // Keeps the field, the display view and the saved preference in step.
        mPageFlipMode = animMode;
        mCntDisplayView.setPageFlipMode(animMode);
        MgReadSdkPreference.setFlippingMode(animMode);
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
     * Applies the saved auto-brightness choice and refreshes the brightness bar if it exists.
     */
    private void switchBrightMode() {
        boolean mode = MgReadSdkPreference.isAutoBright();
        ScreenLightManager.setReaderBright((Activity) mContext, mode);

        if (mLightSettingView != null) {
            mLightSettingView.onResume();
        }
    }

    /**
     * 屏幕大小变化后刷新页面的入口。
     */
    private void resetLayoutParamsRefresh() {
        if (mIsFinished) {
            return;
        }
        mIsScreenChanged = false;
        if (mIsStartedRead) {
            refreshPage();
        }
    }

    /**
     * 刷新颜色变化。
     */
    private void refreshByColorChanged() {
        if (mPageDataProvider != null) {
            mPageDataProvider.refreshByColorChanged();
            reUpdatePageContent();
        }

    }

    /**
     * 更新进度条状态与目录的当前章节。
     */
    private void updateOtherView() {

        if (mIsFinished) {
            return;
        }
        if (mProgressView != null && mToolBar != null && mToolBar.isPopupShowing()
                && mToolBar.getCurPopupTag() == ButtonType.PROGRESSBUTTON) {
            mProgressView.updateCurProgress(mPageInfo, null, false, isScrollIndicatorBarLocked);
            if (mTempPageChangedByAct != null) {
                switch (mTempPageChangedByAct) {
                    case PREBUTTON:
                    case NEXTBUTTON:
                    case RESETBUTTON: {
                        mTempPageChangedByAct = null;
                        mProgressView.setRestButtonEnabled(false);
                        break;
                    }
                    case SEEKBAR: {
                        mTempPageChangedByAct = null;
                        mProgressView.setRestButtonEnabled(true);
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        mPageChangedByAct = mTempPageChangedByAct;

        if (mChapterListView != null && mPageInfo != null && mPageInfo.mTocEntry != null) {
            mChapterListView.updateCurChapterColor(mPageInfo.mTocEntry);
        }

    }

    private Rect mShowToolbarRect;

    /**
     * 更新底部第一个ToolBar，进度条所有的东西。
     */
    public void updateToolBar() {
        if (mProgressView != null && mPageInfo != null && mPageInfo.mTocEntry != null) {
            mProgressView.updateCurProgress(mPageInfo, null, false, isScrollIndicatorBarLocked);
        }

        if (mCntDisplayView != null) {
            refreshPage();
        }
    }

    /**
     * 重新请求刷新页面bitmap数据，并通知ContentDisplayView画到layout。非刷新翻页。
     */
    private void reUpdatePageContent() {
        if (mCntDisplayView == null) {
            return;
        }
        if (mPageIndex != PageBitmapManager.PageIndex.CUR_PAGE) {
            PageBitmapManager.PageBitmap curPageBitmap = PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE);
            if (curPageBitmap != null) {
                LocalPageInfo pageInfo = (LocalPageInfo) curPageBitmap.getTag();
                int curChapterOrderNum = pageInfo.mTocEntry.getChapterOrderNum();
                calculatePercentInBook(pageInfo, curChapterOrderNum);
                mCntDisplayView.drawPageBitmap(curPageBitmap, pageInfo, true);
            }
        }

        if (mPageInfo != null) {
            mIsStartedRead = true;

            // 得到当前页bitmap.
            PageBitmapManager.PageBitmap pageBitmap = PageBitmapManager.getInstance().getPageBitmap(mPageIndex);
            // 通知ContentDisplayView绘制当前页。
            mCntDisplayView.drawPageBitmap(pageBitmap, mPageInfo, true);
            int curChapterOrderNum = mPageInfo.mTocEntry.getChapterOrderNum();
            calculatePercentInBook(mPageInfo, curChapterOrderNum);
            mCntDisplayView.setReadContent(mPageInfo, false);
        }

    }

    /**
     * 更新当前页内容。
     */
    private void updatePageContent() {
        if (mIsFlipFromUser) {
            if (mPageInfo != null && mPageInfo.isNoneTextPage()) {
            }

        }
        if (mPageInfo != null) {
            if (mCntDisplayView != null) {
                // In browse mode a page change from a button stops the flip animation before the
                // page is drawn.
                if (4 == mPageFlipMode) {
                    if (null != mTempPageChangedByAct) {
                        mPageFlipWidget.abortFlipAnim();
                    }
                }

                mCntDisplayView.drawPageBitmap(PageBitmapManager.getInstance().getPageBitmap(mPageIndex), mPageInfo, false);
                int curChapterOrderNum = mPageInfo.mTocEntry.getChapterOrderNum();
                calculatePercentInBook(mPageInfo, curChapterOrderNum);
                mCntDisplayView.setReadContent(mPageInfo, false);
                if (!mIsStartedRead) {
                    mIsStartedRead = true;
                }
            }
        }

        if (mIsFlipFromUser) {
            mIsFlipFromUser = false;
        }

        // A screen change postponed by a running flip is applied once a page has been drawn.
        if (mIsScreenChanged) {
            resetLayoutParamsRefresh();
        }

        // 首次绘制后延迟初始化工具栏等其余视图
        if (!mHasInitOtherView) {
            mUIHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mIsFinished)
                        return;
                    if (!mHasInitOtherView) {
                        initOtherView();
                        updateOtherView();
                    }
                }
            }, 100L);

        } else {
            updateOtherView();
        }

        // While paused, any page change (a chapter jump from the list, for instance) is saved off
        // the main thread, because addLocalBookMark commits synchronously.
        if (mIsPaused) {
            BackgroundThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateBookmark();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void updateBookmark() {
        if (isNeedAddBookMark()) {
            if (mIsPresetBook) {
                addPresetBookmark();
            } else {
                addLocalBookMark();
            }
        }
    }

    @Override
    public void scrollSmoothlyToLeftBound() {
        mScrollLayout.scrollSmoothlyToLeftBound();
    }

    /**
     * For a local file the title is the file name without its extension. Example:
     * "/sdcard/books/novel.txt" gives "novel".
     */
    private String getBookTitle() {
        String title = "";
        if (mIsPresetBook) {
            title = getIntent().getStringExtra("BOOKNAME_TAG");
        } else {
            if (!TextUtils.isEmpty(mFilePath)) {
                title = mFilePath.substring(mFilePath.lastIndexOf("/") + 1, mFilePath.lastIndexOf("."));
            }
        }
        return title;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // All touches are swallowed until a page is drawn and the toolbar and list exist.
        if (mIsStartedRead == false || mHasInitOtherView == false) {
            return false;
        }

        // On each press it decides whether ScrollLayout may take the swipe. Not while the progress
        // dialog shows; while the toolbar or a popup is up only if the list is already open;
        // otherwise it may. The list is shown or hidden to match.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                // 进度框弹出时,让ScrollLayout不响应滑动;
                mScrollLayout.setHandleTouchEventFlag(false);
                mChapterListView.setVisibility(View.GONE);
            } else if (mToolBar.isFullScreen() || mToolBar.hitPopupView(x, y)) {
                if (mScrollLayout.isFistChildOnScroll()) {
                    mScrollLayout.setHandleTouchEventFlag(true);
                    mChapterListView.setVisibility(View.VISIBLE);
                } else {
                    mScrollLayout.setHandleTouchEventFlag(false);
                    mChapterListView.setVisibility(View.GONE);
                }
            } else {
                mScrollLayout.setHandleTouchEventFlag(true);
                mChapterListView.setVisibility(View.VISIBLE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap released inside the middle zone from configTriggerRect toggles the toolbar. Every
        // event is reported as consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mShowToolbarRect != null && mShowToolbarRect.contains((int) event.getX(), (int) event.getY())) {
                mToolBar.switchShowing();
                return true;
            }
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so posted runnables and late parser callbacks see the reader as
        // closed.
        mIsFinished = true;
    }

    /**
     * Re-reads the intent. A new provider is made only when the path differs from the old one; the
     * same book keeps its provider, even though mTocEntry and the offsets were updated.
     */
    protected void gotoDifferentBook(Intent intent) {
        String oldFilePath = mFilePath;
        getIntentData(intent);

        if (oldFilePath != null && mFilePath != null && !oldFilePath.equals(mFilePath)) {
            if (mChapterListView != null) {
                mChapterListView.resetData();
            }
            initPage();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents from a notification keep the current book.
        isFromNotice = intent.getBooleanExtra("FromNotice", false);
        // 从通知打开时不切换书籍
        if (isFromNotice) {
            return;
        }
        gotoDifferentBook(intent);
        if (mScrollLayout != null) {
            mScrollLayout.reset();
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());//NBSInstrumented
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());//NBSInstrumented
        super.onStop();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        mIsPaused = false;
        // After returning from the settings screen, the reader closes if storage access is still
        // missing; otherwise it runs the same start steps as the permission grant.
        if (isGoSettingPermission){
            if(!PermissionUtils.checkSelfPermissions(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)){
                finish();
            }else {
                if (!mHasInitData) {
                    initData();
                }
                if (mGlobalLayoutCompleted && !mHasInitLibrary) {
                    initLibrary();
                }
            }
        }
        // Views are resumed only once both view stages exist; before that only the tracing call
        // runs.
        if(!mHasInitMainView||!mHasInitOtherView){
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }
        NLog.i(TAG, "LocalBookReader onResume in!");
        if(mCntDisplayView != null){
            mCntDisplayView.resume();
        }
        mToolBar.onResume();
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
        if (mBottomAnimationLayout != null) {
            mBottomAnimationLayout.onResume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPaused = true;
        if(mHasPausedByFinishAnim){
            return;
        }
        // The flip widget is reset and the place saved before the display pauses, so a
        // half-finished flip is not saved as the place.
        if (mPageFlipWidget != null) {
            mPageFlipWidget.reset();
        }
        if(!mIsUpdateBookmark){
            updateBookmark();
        }
        if(mCntDisplayView != null){
            mCntDisplayView.pause();
        }
        if(mPageFlipWidget != null){
            mPageFlipWidget.pauseAutoFlip();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clear();
        System.gc();
    }

}
