package com.obletec.sdk.migureader;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.LightSettingView;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ReaderResource;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.obletec.sdk.migureader.utils.ReaderTimer;
import com.obletec.sdk.migureader.utils.ScreenLightManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.neusoft.track.base.TrackBase;

import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity
        implements MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack {

    // Reader toolbar
    public ToolBar mToolBar;
    /**
     * While this is false, an online book without a chapter or fascicle ID is closed instead of
     * fetched.
     */
    private boolean mIsStartedRead = false;
    private boolean mIsFinished; // Whether the main activity is finished
    private DisplayMetrics mMetrics;// Screen metrics

    private String mBigLogo = null;
    private String mContentID = null;
    private String mChapterID = null;
    private String mFascicleID = null;
    private String mBookName = null;
    private String mAuthorName = null; // Author Name

    private ChapterInfo2Rsp mDisplayedPageRsp; // The rsp currently displayed
    private ChapterInfo2Rsp mCurrentPageRsp; // The rsp currently loading or loaded
    // Prepared rsp of the next chapter
    private ChapterInfo2Rsp mPreparedDownloadNextChapterRsp = null;
    // Cached rsp of the previous chapter
    private ChapterInfo2Rsp mCachedPrevChapterRsp = null;
    private int mCharacterOffset = 0; // Character offset to display
    private String mToDisplayChapterID = null; // Chapter ID to display
    private int mToDisplayPageIndex = 0; // Page index to display
    /**
     * Only 1 and 2 are assigned. The value 2 goes with offsets taken from a page end.
     */
    private int mReadDirection = 1; // Read direction: 1 forward, 2 backward
    private PageInfo mScreenDataPageInfo; // Page currently on screen

    private MiguBookChapterProvider mMiguBookChapterProvider = null;
    private MebAndOnlinePageDataProvider mPageDataProvider;

    // UI thread handler
    private Handler mUIHandler = new Handler();

    // Chapter list view
    private ChapterListViewBook mChapterListView;
    private List<ChapterListRsp_ChapterInfo> mChapterInfoList;
    private int mTotalRecordCount;

    // Loading dialog shown while waiting for data
    private ProgressAlertDialog mLoadingDialog = null;

    // Reader display view (text and animation)
    private ContentDisplayView mCntDisplayView;
    private PageFlipWidget mPageFlipWidget;

    // Pull-down view for adding bookmarks
    private PullAddBookMarkView mPullAddBookMarkView;

    private int mPageFlipMode;

    private boolean mIsBookFinished = false;

    // Reading timer
    private ReaderTimer mReaderTimer;
    private ProgressView mProgressView;
    private boolean mIsNightTheme;
    private int mTheme;

    /**
     * Compared against 2 in sinkOnlineData to limit repeated chapter requests.
     */
    private int mChapterInfo2RetryCount = 0;
    private LightSettingView mLightSettingView;
    /**
     * Cleared whenever the progress popup opens fresh or switches to another tab.
     */
    private ButtonType mPageChangedByAct = null; // Action that last changed the page through the progress bar

    // Move to the progress percentage
    private void seekToPageByPercentInChapter(int percent) {
        if (mDisplayedPageRsp == null) {
            return;
        }
        if (mPageDataProvider != null) {
            mPageDataProvider.setGoPagteBySeek(true);
        }
        // Truncates toward zero. For example, 50 percent of a 3000-character chapter gives offset
        // 1500, and 1 percent of 150 characters gives 1.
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
            int nPageOffset = mDisplayedPageRsp.getPageOffset(mToDisplayPageIndex);
            int nPageEndOffset = nPageOffset + mDisplayedPageRsp.getPageLen(mToDisplayPageIndex);
            // Snaps the offset to a page edge. Forward reading starts at the page start, and
            // backward reading starts at the page end, which is offset plus length.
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

        // If the target is the page already held by the rsp, the provider moves within the loaded
        // chapter. Any other page goes through seekToPage.
        if (mToDisplayPageIndex == mDisplayedPageRsp.pageOrder) {
            // Same page: let the page data provider move within the chapter
            mScreenDataPageInfo = mPageDataProvider.seekToPageByOffsetInChapter(
                    mCharacterOffset, needPreDraw, mReadDirection, true);
            showScreenPageContent();
        } else {
            seekToPage(mToDisplayPageIndex);
        }

        // Runs after both branches, so the pre-draw follows the new screen page.
        if (needPreDraw) {
            preDrawNextPage(true);
        }

    }

    private void startDataFetching() {
        Log.e("ReaderMainActivity", "startDataFetching 0");
        // Sources are tried in a fixed order: the displayed rsp, the prepared next chapter, the
        // cached previous chapter, and then a network fetch. Each source is used only if it holds
        // the chapter ID and already has content for the page at the offset.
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
                // The prepared next chapter is handed over to mCurrentPageRsp once, and then
                // cleared.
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
            // -2 makes sinkOnlineData locate the page from the character offset once the data
            // arrives. A negative offset is raised to 0.
            mToDisplayPageIndex = -2;
            mCharacterOffset = mCharacterOffset < 0 ? 0 : mCharacterOffset;
            Log.e("ReaderMainActivity", "startDataFetching 4");
            // The third flag is true only when a loading dialog exists and a page is already on
            // screen.
            getChapterData(true, true, (mLoadingDialog != null && mScreenDataPageInfo != null), false);
        }
    }

    private void sendQueryNextChapterId(ChapterInfo2Rsp mAnchor) {
        // Does nothing until a chapter is displayed and the observer exists.
        if (mDisplayedPageRsp == null
                || mQueryNextChapterDataObserver == null) {
            return;
        }

        mMiguBookChapterProvider.queryNextChapterId(mAnchor, mQueryNextChapterDataObserver);
    }

    /**
     * Page index sentinels: -3 means a whole chapter is parsed directly, or else the page is
     * located by offset. -2 means the page is located by offset. -1 means the last page, read
     * backward.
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
            // An offset of -1 paired with direction 2 marks reading from the end of the chapter.
            mCharacterOffset = -1;
            mToDisplayPageIndex = mCurrentPageRsp.getTotalPage() - 1;
        }

        if (mCurrentPageRsp.isContainPageContent(mToDisplayPageIndex)) {
            NLog.i("ReaderMainActivity",
                    "BookReader.sinkOnlineData(), next charge mode=" + mCurrentPageRsp.getNextChargeMode() + ", prev charge mode=" + mCurrentPageRsp.getPrevChargeMode());

            parseContent();
        } else {
            if (mDisplayedPageRsp != null) {
                // Chapter data is requested again only while the retry count is below 2. After
                // that, the reader falls back to the previous chapter.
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
                // Logged with a stack trace before leaving, so the state where nothing was ever
                // displayed can be traced.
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

    private void startChapterListActivity() {
        // The list is filled only once, and only while the activity is still alive.
        if (!mIsFinished && mChapterListView != null
                && !mChapterListView.isBookInited()) {
            Intent intent = new Intent();
            intent.putExtra("CONTENT_ID_TAG", mContentID);
            intent.putExtra("BOOK_NAME_TAG", mBookName);
            intent.putExtra("CONTENT_TYPE_TAG", "1");
            intent.putExtra("BIG_LOGO_TAG", mBigLogo);
            // Falls back to the start-up chapter ID when nothing is displayed yet. This is
            // overwritten below with the displayed chapter when there is one.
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
                // The temporary position extras are added only when the network is connected.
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

    private void setDefaultBottomChecked(ButtonType defaulType) {
        if (mIsFinished || mUIHandler == null) {
            return;
        }
        // The progress view is created and registered on the first call only. Later calls reuse
        // it.
        if (mProgressView == null) {
            mProgressView = (ProgressView) mToolBar.findViewById(R.id.reader_bottombar_progress);
            mProgressView.setScreenSize(mMetrics.widthPixels, mMetrics.density);
            mProgressView.registerScrollableIndicatorBarObserver(mScrollIndicatorBarObserver);
            mToolBar.setView(mProgressView);
            // The total chapter count is set only when the progress may be changed.
            if (canProgressBeChanged()) {
                mProgressView.updateTotalChapterCount(mTotalRecordCount);
            }
            if (mChapterInfoList != null && mChapterInfoList.size() > 0) {
                mProgressView.updateOnlineChapterInfo(mChapterInfoList);
            }
        }
        // A new popup, or a different popup tab, clears the page-change action and disables the
        // reset button. Reopening the same tab keeps them.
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
        // Each background maps to the theme index 0 to 4. Any other button type leaves mTheme
        // unchanged.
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

        // Redraws only when the background differs from the stored one or night mode is on. Since
        // 5 is the night index and this method sets only 0 to 4, picking a background turns night
        // mode off.
        if (mTheme != theme || isNightTheme) {
            setTheme(mTheme == 5);
            refreshByColorChanged();

            if (mProgressView != null) {
                mProgressView.updateUIResource();
            }
        }
    }

    /**
     * Content, skin and brightness are switched before the theme index is saved. setBrightness
     * also stores the night flag.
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
            // The chapter list uses index 5 at night, and the day background otherwise.
            int theme = nightTheme ? 5 : mTheme;
            mChapterListView.setBackGround(theme);
            mChapterListView.setMainScreenBackgroundColor(nightTheme);
        }
    }

    private void setBrightness(boolean nightTheme) {
        // The night flag is stored before brightness and UI resources are reapplied.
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

    private void setContentTheme(boolean nightTheme) {
        int theme = mTheme;
        if (nightTheme) {
            // The night background and media resources both use index 5, whatever the day theme
            // is.
            mCntDisplayView.setBackGround(5);//5 is the night theme
            ReaderResource.getInstance(getApplicationContext()).setMediaNight(5);
        } else {
            mCntDisplayView.setBackGround(theme);
            ReaderResource.getInstance(getApplicationContext()).setMediaNight(theme);
        }
    }

    private void setPageFlipMode(int mode) {
        // Set up the display container mode
        mPageFlipMode = mode;
        mCntDisplayView.setPageFlipMode(mode);
        if (null != mPullAddBookMarkView) {
            // Pulling to add a bookmark is blocked in flip mode 4, while auto-flipping, when no
            // page is on screen, and on cover, ad or media pages.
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

    private void startReaderTimer() {
        // Chapter data is not loaded yet
        if (mDisplayedPageRsp == null) {
            return;
        }

        if (mReaderTimer != null) {
            // The total character count is passed as a string.
            mReaderTimer.start(mContentID, mBookName, mAuthorName, mDisplayedPageRsp.getChapterID(),
                    "" + mDisplayedPageRsp.getTotalCount(), mDisplayedPageRsp.getBookClassName(), this);
        }
    }
}
