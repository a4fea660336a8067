package com.obletec.sdk.migureader;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dialog.CommonLaunchMainAppDialog;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.BackgroundThread;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.sdk.migureader.bookmark.BookMarksProcessor;
import com.obletec.sdk.migureader.bookmark.UserBookMarksManager;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.DataObserver;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.page.ImageFetcherListener;
import com.obletec.sdk.migureader.page.PageDrawListener;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.BottomAnimationLayout;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.DisplaySettingView;
import com.obletec.sdk.migureader.ui.LightSettingView;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.ScrollLayout;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.ToolBarObserver;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.obletec.sdk.migureader.utils.NavigationBarDetector;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;

/**
 * Reader screen that draws pages through a flip widget and handles chapter loading, bookmarks,
 * login changes and the toolbar menus. Most state is changed by callbacks on the UI thread;
 * bookmark and prefetch work runs on BackgroundThread.
 */
@NBSInstrumented
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity implements MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack
{
    
    boolean bIsStartOrEndOfBook;
    
    private boolean mIsStartedRead = false;
    
    private String mContentID = null;
    
    private Handler mUIHandler = new Handler();
    
    private boolean mIsFinished;
    
    private PageFlipWidget mPageFlipWidget;
    
    public ToolBar mToolBar;
    
    private ScrollLayout mScrollLayout;
    
    private ContentDisplayView mCntDisplayView;
    
    private BottomAnimationLayout mBottomAnimationLayout;
    
    private ChapterListViewBook mChapterListView;
    
    private DisplaySettingView mFontSettingView;
    
    private LightSettingView mLightSettingView;
    
    private ProgressView mProgressView;
    
    private BookMarksProcessor mBookMarksProcessor;
    
    private NavigationBarDetector mNavigationBarDetector;
    
    private int mTheme;
    
    // 当前是否等待加载下一章，用于判断当前返回的chapterid是上一章还是下一章
    private boolean mIsWaitingNextChapter = false;
    /**
     * Counterpart of mIsWaitingNextChapter. When both are set, the query observer serves the next
     * chapter first and leaves this one set.
     */
    private boolean mIsWaitingPreChapter = false;
    
    private DisplayMetrics mMetrics;
    
    private PageInfo mScreenDataPageInfo;
    
    private ButtonType mPageChangedByAct = null;
    
    // 如果获取图片，则需回调并绘制自身
    ImageFetcherListener mImageFetcherListener = new ImageFetcherListener()
    {
        private static final String TAG = "ReaderMainActivity";
        
        @Override
        public void onImageFetched(String key)
        {
            Log.e(TAG, "onImageFetched 0: imageUrl=" + key, new Exception().fillInStackTrace());
            // Any missing piece means the fetched image is dropped; nothing is redrawn later for
            // it.
            if (null == mScreenDataPageInfo || PageBitmapManager.getInstance() == null || mPageFlipWidget == null
                    || mCntDisplayView == null)
            {
                return;
            }
            
            Log.e(TAG, "onImageFetched 1: imageUrl=" + key);
            // Which bitmap holds the current page depends on the flip state, so each branch
            // redraws a different pair of bitmaps.
            if (!mPageFlipWidget.isTurnedFinished())
            {
                Log.e(TAG, "onImageFetched 2: imageUrl=" + key);
                // 还没翻完，翻页bitmap为当前页
                if (mScreenDataPageInfo.isNeedToUpdateImage(key))
                {
                    mCntDisplayView.drawCurPageBitmap(PageBitmapManager.getInstance().getPageBitmap(mPageIndex), true);
                }
                
                // The page's layout info is read from the bitmap's tag. A bitmap without a tag is
                // skipped.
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
                    
                    // Only this branch forces a repaint of the visible page once the flip is
                    // finished.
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
    
    private boolean mIsPaused = false;
    
    private boolean mPageOrderChanged = false; // 页面顺序变化，比如进入下一页、或者进入上一页
    
    /*
     * 用于实现加载其他页面元素友好，同时不影响读取当前页： 即进入界面或顺序变化时，先读取页面元素，再加载其他元素，加载其他元素时读取优先级为：标签信息、其他章节内容或摘要 <br>
     * 顺序变化包括：进入界面、阅读过程中读取下一页、阅读过程中读取上一页
     */
    private boolean mFromParsingSuccess = false;
    
    /**
     * Gate for onDrawPageEnd: only draws caused by a content change do follow-up work. It is
     * cleared on the first such draw, so repeated draw ends do nothing.
     */
    private boolean mDrawByContentChanged = false;
    
    private PageBitmapManager.PageIndex mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
    
    private ChapterInfo2Rsp mDisplayedPageRsp;
    
    /**
     * Checked before posting and again inside the delayed task, because it may change during the
     * 100 ms delay.
     */
    private boolean mHasInitOtherView = false;
    
    private ContentDisplayView.ContentDisplayViewObserver mCntDisplayViewObserver = new ContentDisplayView.ContentDisplayViewObserver()
    {
        @Override
        public boolean isBookStartOrEndReached()
        {
            // Set from the result of gotoNextChapter or gotoPrevChapter in the chapter query
            // observer.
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
    
    private PageDrawListener mPageDrawListener = new PageDrawListener()
    {
        @Override
        public void onDrawPageEnd()
        {
            // A nulled listener field or a finished activity means the screen is being torn down.
            if (mPageDrawListener == null || mIsFinished||!mDrawByContentChanged)
            {
                return;
            }
            
            mDrawByContentChanged = false;
            
            // A parse success takes priority and also clears mPageOrderChanged, so the system
            // bookmark is added once, not twice.
            if (mFromParsingSuccess)
            {
                mFromParsingSuccess = false;
                mPageOrderChanged = false;
                
                // The timer starts on the UI thread; the bookmark and prefetching run off it.
                startReaderTimer();
                BackgroundThread.getInstance().post(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        addSystemBookMark(false);
                        // Prefetch errors are caught so they cannot escape the background task;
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
                mPageOrderChanged = false;
                BackgroundThread.getInstance().post(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        addSystemBookMark(false);
                    }
                });
            }
            
            // 先读当前页，然后处理其他元素
            if (!mHasInitOtherView)
            {
                // The 100 ms delay lets the current page show before the other views and bookmarks
                // are built.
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
                        
                        // The next page is pre-drawn only while the flip index points at the
                        // current page.
                        if (mPageIndex == PageBitmapManager.PageIndex.CUR_PAGE)
                        {
                            preDrawNextPage(false);
                        }
                        
                        // 只进行一次书签处理
                        if (mContentID != null && mBookMarksProcessor == null)
                        {
                            // Created at most once per activity here; the login receiver replaces
                            // it when the user changes.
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
            
            if (mIsWaitingNextChapter)
            {
                mIsWaitingNextChapter = false;
                // The return value becomes the start/end-of-book flag that the display observer
                // reports.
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
            
            // If neither waiting flag was set, this tests the flag left from an earlier result.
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
            
            // On failure, flipping always stops and the index is reset, whatever was being waited
            // for.
            if (mCntDisplayView != null)
            {
                mCntDisplayView.stopFlipping();
            }
            
            mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
            NLog.i("BookChapterCache", "zxc sendQueryNextChapterId() end failed2");
        }
    };
    
    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Bookmarks are reloaded only for an open book whose reading has started.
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
            
            // The timer restarts when the screen is not paused, or while TTS is playing even if
            // paused.
            if (!mIsPaused || isTTSPlaying())
            {
                startReaderTimer();
            }
            
            // Runs on every login broadcast, even when the bookmark and timer steps are skipped.
            removeMask();
        }
    };
    
    private ToolBarObserver mToolBarObserver = new ToolBarObserver()
    {
        
        @Override
        public int getNavigationBarHeight()
        {
            if (mNavigationBarDetector == null)
            {
                // With no detector, no navigation bar height is reserved.
                return 0;
            }
            return mNavigationBarDetector.getShowingHeight();
        }
        
        @Override
        public void onFullScreenChanged(boolean isFullscreen)
        {
        
        }
        
        @Override
        public void onFullScreenChanged(boolean isFullscreen, int type)
        {
            // Only type 1 is handled; other types are ignored.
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
                
                // Leaving fullscreen means the menus are showing. The progress button is
                // preselected and page flipping is disabled until fullscreen returns.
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
                case LEAVEREADERPAGE:
                    // The popup is closed first so it is not left open while leaving the page.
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
                case FONTSIZE:
                {
                    if (mToolBar != null)
                    {
                        mToolBar.switchShowing();
                    }
                    // Created once; mTheme is applied only at creation.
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
                    // Called on every opening so the brightness control reflects the current
                    // value.
                    mLightSettingView.onResume();
                    updateFontButton();
                    
                    UemStatistics.onReadPageUemEvent(MgReadSdkReaderMainActivity.this, "yd_book_readPage_bottomMenu_settingMenu_click");
                    
                    mBottomAnimationLayout.show(mFontSettingView);
                    break;
                }
                case DAYMODEBUTTON:
                {
                    // 进行了模式切换
                    if (mToolBar.isPopupShowing())
                    {
                        mToolBar.hidePopupMenu();
                    }
                    
                    // The theme is read before the toggle, so the reported value is the new state.
                    // Example: isNight false gives night "1".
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
}
