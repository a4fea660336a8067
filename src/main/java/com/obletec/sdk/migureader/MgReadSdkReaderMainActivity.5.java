package com.obletec.sdk.migureader;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.migureader.bookmark.BookMarksProcessor;
import com.obletec.sdk.migureader.bookmark.UserBookMarksManager;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ScrollLayout;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.obletec.sdk.migureader.utils.SourceType;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.List;

@NBSInstrumented
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity
        implements MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack {

    // goto mark
    private int mCharacterOffset = 0;

    // is from book detail info activity
    private boolean mIsFromBookInner = false;

    // refresh by whole txt chapter flag, used when we need to merge to a whole
    // chapter when turn page
    private boolean mRefreshByMergeWholeChapter = false;

    private boolean mIsPresetBook = false;

    private boolean mNeedAddBookMark = false;

    private boolean mIsFromBookshelf;

    private int[] mLoc;

    public ToolBar mToolBar;

    private BookMarksProcessor mBookMarksProcessor;

    enum ReaderStatus {
        EInit,
        EWaitingData,
        EIdle,
        EStop
    }

    ReaderStatus mReaderStatus = ReaderStatus.EInit;

    private int mPageFlipMode;

    private int mTotalRecordCount;

    private ChapterInfo2Rsp mBakDisplayedRsp;

    private List<ChapterListRsp_ChapterInfo> mChapterInfoList;

    private ChapterListViewBook mChapterListView;

    private ProgressView mProgressView;

    private PullAddBookMarkView mPullAddBookMarkView;

    private ScrollLayout mScrollLayout;

    private boolean mIsStartedRead = false;

    private ContentDisplayView mCntDisplayView;

    private boolean mForceReadChange = false;

    private PageFlipWidget mPageFlipWidget;

    private String mBigLogo = null;
    private String mSmallLogo = null;
    private String mContentID = null;
    private String mChapterID = null;
    private String mFascicleID = null;
    private String mBookName = null;
    private String mAuthorName = null;

    private ChapterInfo2Rsp mCurrentPageRsp;

    private ChapterInfo2Rsp mDisplayedPageRsp;

    private PageInfo mScreenDataPageInfo;

    private ChapterInfo2Rsp mPreparedDownloadNextChapterRsp = null;

    private ChapterInfo2Rsp mCachedPrevChapterRsp = null;

    private String mToDisplayChapterID = null;

    // page index to show in the chapter to display; reset to -2 when a chapter is opened
    private int mToDisplayPageIndex = 0;

    // 1 means reading forward
    private int mReadDirection = 1;

    private boolean mNeedTransformInitOffset = false;

    private MiguBookChapterProvider mMiguBookChapterProvider = null;

    private boolean mIsNextChapterAction = false;

    private boolean mIsWaitingNextChapter = false;

    private ButtonType mPageChangedByAct = null;

    /**
     * Reads the launch intent into the reader state. Returns false when the intent asks for the
     * chapter already shown, or when there is no chapter either way, so the caller can skip
     * reloading. A new book or fascicle resets all cached chapter data and builds a new chapter
     * provider.
     */
    private boolean getIntentData() {

        if (mToolBar != null && mToolBar.isShown()) {
            mToolBar.switchShowingWithoutAnim();
        }

        // The previous identifiers must be saved before the intent overwrites them. They decide
        // below whether this is a new book or only a chapter change.
        String oldContentID = mContentID;
        String oldFascicleID = mFascicleID;
        String oldChapterID = null;
        // Before any page is displayed, the requested chapter stands in as the old chapter.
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

        // A negative offset from the intent is treated as the chapter start.
        if (mCharacterOffset < 0) {
            mCharacterOffset = 0;
        }

        boolean onceBooked = false;
        // This counts as a new book when nothing was open before or the content ID changed. A
        // fascicle change counts only when an old fascicle existed. A null new content ID with a
        // non-null old one also lands here.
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

            checkImage();

            // The chapter list is rebuilt only when one open book is replaced by another, not on
            // the first open. The old view is removed and destroyed before the new one is inserted
            // at index 0.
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

                    // The night theme overrides the stored reader theme type for the list
                    // background.
                    if(!MgReadSdkPreference.getNightTheme()){
                        mChapterListView.setBackGround(type);
                    }else {
                        mChapterListView.setBackGround(5);
                    }
                    mChapterListView.setMainScreenBackgroundColor(MgReadSdkPreference.getNightTheme());
                }

                // Clearing the list also zeroes the record count so the two stay consistent.
                if (mChapterInfoList != null) {
                    mChapterInfoList = null;
                    mTotalRecordCount = 0;
                }

                if (mProgressView != null) {
                    mProgressView.updateOnlineChapterInfo(null);
                }
                // Bookmarks are reloaded for the new content ID. The observer is attached before
                // start so the first load is delivered.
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
            // For the same book, a forced change always reloads, even for the chapter already
            // shown.
            if (mForceReadChange) {
                // flip mode 4 may still be running a flip animation
                if (4 == mPageFlipMode) {
                    mPageFlipWidget.abortFlipAnim();
                }
                mForceReadChange = false;
            } else if (mToDisplayChapterID != null
                    && mToDisplayChapterID.equals(oldChapterID)) {
                // The same chapter was requested without force, so nothing changes.
                return false;
            } else if (mToDisplayChapterID == null && oldChapterID == null) {
                return false;
            }
        }

        mNeedAddBookMark = false;
        mNeedTransformInitOffset = true;
        // A recovered reader keeps its saved offset as-is without transforming it. Opening from
        // the chapter list always starts at offset 0.
        if (intent.getBooleanExtra("recover_reader",false)){
            mNeedTransformInitOffset = false;
        }else if(temIsFromChapterList){
            mNeedTransformInitOffset = false;
            mCharacterOffset = 0;
        } 

        if (mCharacterOffset < 0) {
            mCharacterOffset = 0;
        }

        mToDisplayPageIndex = -2;
        mReadDirection = 1;

        // The old provider is cleared before it is replaced, and only when the book changed. A
        // chapter change within the same book reuses the existing provider.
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

    private void getNextPreparedPageInfo() {
        if (mMiguBookChapterProvider != null) {
            mMiguBookChapterProvider.preloadCurChapterRemainPage(mDisplayedPageRsp);
        }

    }


    /**
     * Returns null when the bitmap manager is absent or the cached bitmap is missing or recycled.
     * If the bitmap's tag is not the current screen page (identity comparison), the page is
     * redrawn into it first.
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
     * Returns 0 when no page is on screen. Pages cut from a merged whole chapter hold a
     * whole-chapter offset, so that offset is mapped back through the displayed chapter.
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

    private int getPageCurrentLayoutOffset() {
        int layoutoffset = 0;
        if (mScreenDataPageInfo != null && mScreenDataPageInfo.getOffset() != null) {
            layoutoffset = mScreenDataPageInfo.getOffset().getLayoutOffset();
        }
        return layoutoffset;
    }

    /**
     * Needs a displayed chapter. Jumping to the chapter already shown does nothing. Otherwise the
     * new chapter opens at its start.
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
     * Returns true when the end of the book was handled here by leaving for the more-books page or
     * showing a toast. Returns false when a chapter load started or the next chapter ID is still
     * being queried. In that case mIsWaitingNextChapter is set and the loading dialog stays up.
     */
    private boolean gotoNextChapter() {

        ChapterInfo2Rsp localRsp = mDisplayedPageRsp;

        if (localRsp == null) {
            return false;
        }

        if (localRsp.getNextChapterID() == null) {

            if (localRsp.isOnlineChapter()) {
                // A cached chapter may not know its successor yet. Unless the book is finished or
                // the successor was already confirmed, the server is asked before treating this as
                // the end.
                if (SourceType.cache_chapter.equals(localRsp.mSourceType)
                        && !mDisplayedPageRsp.mNextChapterConfirmed && !("1".equals(mDisplayedPageRsp.isFinished))) {
                    showLoadingDialog();
                    mIsWaitingNextChapter = true;
                    sendQueryNextChapterId(mDisplayedPageRsp);
                    return false;
                }

                jumpBookMoreWonderFulActivity();
                // The triggering action is cleared once the end is handled, so a later end message
                // is not based on a stale button.
                mPageChangedByAct = null;
                return true;
            } else if (this.isWholeBook()) {

                dismissDialogs();

                if (NetState.getInstance().isNetWorkConnected()) {
                    jumpBookMoreWonderFulActivity();
                } else {
                    // The next button and a page turn get different end-of-book messages.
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
                // Offline at a fascicle end, a serial book shows a network hint, because more
                // chapters may exist online.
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
                    showLoadingDialog();

                    mIsWaitingNextChapter = true;
                    sendQueryNextChapterId(mDisplayedPageRsp);
                }
            }

            return false;
        }

        if (mDisplayedPageRsp != null)
            mToDisplayChapterID = mDisplayedPageRsp.getNextChapterID();

        // The next chapter is always entered reading forward from page 0 and offset 0.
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

        // A preloaded chapter is used directly only if its first page content is ready. Otherwise
        // the data is fetched, and the first argument is true only when nothing was preloaded.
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

}
