package com.obletec.sdk.migureader;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.callbacks.IMgShelfCallBack;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.BottomAnimationLayout;
import com.obletec.sdk.migureader.ui.ClientInteractiveImpl;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.DisplaySettingView;
import com.obletec.sdk.migureader.ui.LightSettingView;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ScrollLayout;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.obletec.sdk.migureader.utils.NavigationBarUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.List;

/**
 * Reader screen: shows the laid-out pages of a book, keeps the toolbar, settings views and
 * progress bar in step with the page on screen, and syncs reading progress to the bookshelf.
 */
@NBSInstrumented
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity
        implements MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack {

    private boolean mIsStartedRead = false; // 是否已进入阅读状态
    private boolean mForceReadChange = false; // 阅读内容是否强制变更
    private String mBigLogo = null;
    private String mContentID = null;
    private String mBookName = null;
    private String mAuthorName = null;
    private int mToDisplayPageIndex = 0;
    private int mCharacterOffset = 0;
    private boolean isFinishRead = false;

    private boolean mRefreshByMergeWholeChapter = false;

    private boolean mNeedAddBookMark = false; // 是否需要添加书签
    private boolean mHasInitMainView = false; // 主view初始化标记
    private Rect mShowToolbarRect;

    private ContentDisplayView mCntDisplayView;
    private PageFlipWidget mPageFlipWidget;

    private BottomAnimationLayout mBottomAnimationLayout;

    private ClientInteractiveImpl mClientInterImpl = null;
    private int mPageFlipMode;

    private boolean isGuideViewDismiss = true; // 引导页是否消失
    private ScrollLayout mScrollLayout;

    private ProgressAlertDialog mLoadingDialog = null; // 加载对话框
    private ProgressView mProgressView;
    public ToolBar mToolBar;
    private LightSettingView mLightSettingView;

    private PageInfo mCachePageInfo;

    // 隐藏导航栏时使用的默认SystemUIVisibility
    private int mDefaultSystemUIVisibility = 0;
    // loading对话框的systemUIVisibility
    private int mLoadingDialogDefaultSystemUIVisibility = 0;

    // 是否在等待下一章，在showScreenPageContent()中重置
    private boolean mIsWaitingNextChapter = false;
    // 是否在等待上一章，在showScreenPageContent()中重置
    private boolean mIsWaitingPreChapter = false;

    // 标记由上一章/下一章操作引起的页面切换
    private ButtonType mPageChangedByAct = null;

    /**
     * EWaitingData blocks everything except waiting for data.
     */
    enum ReaderStatus {
        EInit,
        EWaitingData, // 此状态下，只能等待数据
        EIdle,
        EStop,
    }

    ReaderStatus mReaderStatus = ReaderStatus.EInit;

    // 当前章节号
    private int mCurrentChapterNum = 0;
    // 章节列表
    private List<ChapterListRsp_ChapterInfo> mChapterInfoList;
    // 章节总数
    private int mTotalRecordCount;

    // 排版成功的页面数据
    private ChapterInfo2Rsp mDisplayedPageRsp;

    // 当前屏幕最新的页面数据
    private ChapterInfo2Rsp mCurrentPageRsp;

    // 备份的排版成功页面数据
    private ChapterInfo2Rsp mBakDisplayedRsp;

    // 排版成功标记
    private boolean mFromParsingSuccess = false;
    // 页面顺序是否变化
    private boolean mPageOrderChanged = false;
    // 是否因内容变化而绘制
    private boolean mDrawByContentChanged = false;
    // 页面数据提供者
    private MebAndOnlinePageDataProvider mPageDataProvider;
    // 当前需要显示的屏幕页面数据
    private PageInfo mScreenDataPageInfo;

    private PageBitmapManager.PageIndex mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;

    // 屏幕是否发生变更
    private boolean mIsScreenChanged = false;

    private DisplaySettingView mFontSettingView;

    // 其它view是否已初始化
    private boolean mHasInitOtherView = false;

    private boolean mIsNightTheme;// 夜间模式

    private PullAddBookMarkView mPullAddBookMarkView;

    // 是否处于后台暂停状态
    private boolean mIsPaused = false;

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

            // The progress bar is left untouched while waiting for data, so it does not reflect a
            // page that is still being replaced.
            if (mProgressView != null && mScreenDataPageInfo != null && mReaderStatus != ReaderStatus.EWaitingData) {
                mProgressView.updateCurProgress(mScreenDataPageInfo, mDisplayedPageRsp, true, false);
            }
            resumeReaderTimer();

        }

        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Log.e("ReaderMainActivity", "onTouchEvent 0 : e=" + e);
        if (e.getAction() == MotionEvent.ACTION_UP) {
            Log.e("ReaderMainActivity", "onTouchEvent 1 : e=" + e);
            // Only an ACTION_UP inside mShowToolbarRect toggles the toolbar. All touch events are
            // consumed either way.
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
        // Dialogs are dismissed and bookmarking is enabled whatever the layout result is.
        dismissDialogs();

        // 解析过，应该可以添加书签
        mNeedAddBookMark = true;
        if (message == 0) {
            // 排版成功
            mReaderStatus = ReaderStatus.EIdle;

            if (mCurrentPageRsp == null) {
                // Returning here keeps the status EIdle but leaves the displayed data unchanged,
                // and it skips the reset of mRefreshByMergeWholeChapter below, so that flag
                // carries into the next notification.
                return;
            }

            // The data just laid out becomes the displayed data. The pending slot and the backup
            // are both cleared, so neither can be promoted a second time.
            mDisplayedPageRsp = mCurrentPageRsp;
            mCurrentPageRsp = null;
            mBakDisplayedRsp = null;

            // 重置待显示页号和字符偏移
            mToDisplayPageIndex = -2;
            mCharacterOffset = -2;

            // A layout triggered by merging a whole chapter does not count as a fresh parse
            // success.
            mFromParsingSuccess = !mRefreshByMergeWholeChapter;
        } else if (message == -1) {
            // 排版出错
            NLog.e("ReaderMainActivity", "BookReader.ParsingStatusObserver(), ReadPannel layout content error!!");

        }

        // This runs after both success and error, but not after the early return above.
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
                // The total count is updated only when canProgressBeChanged() allows it, but the
                // chapter info is always pushed when the list is non-empty.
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
        // FLAG_NOT_FOCUSABLE is set while the dialog is shown so that its window does not take
        // focus and bring the system bars back. The flag is cleared again once the navigation bar
        // has been hidden on the dialog window.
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
        // The flag must be set before onNewIntent so that the new intent is handled as a forced
        // content change.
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
        try {
            // 判断页面顺序是否变化
            if (mCachePageInfo == null
                    || (mScreenDataPageInfo != null && mCachePageInfo.getPageDataOrder() != mScreenDataPageInfo
                    .getPageDataOrder())) {
                // The flag is only ever set here and never cleared, so once set it stays true
                // across later calls.
                mPageOrderChanged = true;
            }
            NLog.i("", "zxc:showScreenPageContent");
            mDrawByContentChanged = true;

            // An empty content page is only reported to the track log. It is still drawn below.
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
                    // Pulling to add a bookmark is blocked in flip mode 4, during auto flipping,
                    // and on cover, ad and media pages.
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


            // This return exits the whole method. Flip-mode syncing, the reset of the waiting
            // flags, the exposure report, the other-view update and the mCachePageInfo update are
            // all skipped, so the next call compares against the older cached page.
            if (bNeedChangePage) {
                addSystemBookMark(false);

                prePage();

                return;
            }

            if (mPageFlipWidget != null) {

                // In mode 4, a page change caused by a previous-chapter or next-chapter action
                // cuts the running flip animation short.
                if (4 == mPageFlipMode
                        && mPageChangedByAct != null) {
                    mPageFlipWidget.abortFlipAnim();

                }

                // A page with a guest mask moves mode 4 to mode 1. Every other page follows the
                // flipping mode stored in preferences.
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

            // The next page is pre-drawn only when the current page was drawn.
            if (mPageIndex == PageBitmapManager.PageIndex.CUR_PAGE) {
                preDrawNextPage(false);
            }
        }

        // This is stored last so that the next call detects an order change against this page.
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

        // The page offset is stored as the shelf position.
        int readProgress = getPageCurrentOffset();

        String bookName = mBookName;
        String chapterName = mDisplayedPageRsp.getChapterName();
        String bigLogoUrl = mBigLogo;
        String bookVersion = mDisplayedPageRsp.getBookLevel();
        String authorName = mAuthorName;


        //检查有没有添加至书架
        ShelfBookmark curbook = MiguModuleServiceManager
                .queryUniqueByContentId(mContentID);

        if (null == curbook) {
            // 书籍不在书架上
            ShelfBookmark book = new ShelfBookmark();
            // This default user ID is kept when no user is logged in.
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
                // The chapter name doubles as the read-progress text.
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

            // A record stored under "77777" is moved to the logged-in user's ID, and only while
            // someone is logged in.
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

    @Override
    public boolean isTTSPlaying() {
        return false;
    }


    public void updateChapterInfoFromCatalog() {
    }

}
