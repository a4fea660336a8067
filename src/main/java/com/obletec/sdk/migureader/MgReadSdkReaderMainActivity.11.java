package com.obletec.sdk.migureader;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.sdk.migureader.bookmark.BookMarksProcessor;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.BookLoadingAnimationLayout;
import com.obletec.sdk.migureader.ui.ClientInteractiveImpl;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ScrollLayout;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.neusoft.html.LayoutView;
import java.util.List;

/**
 * Reader screen. It only takes touches once reading has started and the other views exist. While a
 * chapter is being fetched it sits in EWaitingData.
 */
@NBSInstrumented
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity
		implements MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack {
	public ToolBar mToolBar;
	public void onExitFromReader() {
		finish();
	}

	private MebAndOnlinePageDataProvider mPageDataProvider;

	private boolean mIsFinished;

	boolean bIsStartOrEndOfBook;
	private long mTime = 0;
	/**
	 * True for resource type 2. Also true for a cached chapter whose next chapter is not yet
	 * confirmed, unless the chapter's isFinished flag is "1".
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

	private boolean mIsStartedRead = false;
	private boolean mForceReadChange = false;
	private boolean mHasInitData = false;
	private String mContentID = null;
	private String mAuthorName = null;
	private ChapterInfo2Rsp mPreparedDownloadNextChapterRsp = null;
	private ChapterInfo2Rsp mCachedPrevChapterRsp = null;
	private ChapterInfo2Rsp mDisplayedPageRsp;
	private String mToDisplayChapterID = null;
	ReaderStatus mReaderStatus = ReaderStatus.EInit;
	private int mReadDirection = 1; // 1: next direction
	enum ReaderStatus {
		EInit, EWaitingData, EIdle, EStop,
	}

	private boolean pageFlip;
	private MiguBookChapterProvider mMiguBookChapterProvider = null;
	private PageInfo mScreenDataPageInfo;
	private boolean mHasInitMainView = false;
	private BookLoadingAnimationLayout mGuideView = null;
	private BookMarksProcessor mBookMarksProcessor;
	private ChapterListViewBook mChapterListView;
	private ScrollLayout mScrollLayout;

	private PullAddBookMarkView mPullAddBookMarkView;
	private ProgressAlertDialog mLoadingDialog = null;
	private PageFlipWidget mPageFlipWidget;

	private boolean isGuideViewDismiss = true;
	private ProgressView mProgressView;

	private ContentDisplayView mCntDisplayView;
	private ClientInteractiveImpl mClientInterImpl;
	private int mDefaultSystemUIVisibility = 0;
	private boolean mHasInitOtherView = false;

	private boolean mIsPaused = false;
	private LayoutView mLayoutView;

	@Override
	protected void onCreate(Bundle icicle) {
		NBSTraceEngine.startTracing(MgReadSdkReaderMainActivity.class.getName());
		mTime=System.currentTimeMillis();
		super.onCreate(icicle);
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

		// Keeps the combined full-screen flags so they can be restored later.
		mDefaultSystemUIVisibility = uiFlags;
		window.getDecorView()
				.setOnSystemUiVisibilityChangeListener(
						new View.OnSystemUiVisibilityChangeListener() {
							// Bars showing or hiding change the space left at the bottom, so the
							// toolbar lays out its bottom part again.
							@Override
							public void onSystemUiVisibilityChange(
									int visibility) {
								if (mToolBar != null) {
									mToolBar.reLayoutBottomLayoutSelf();
								}
							}
						});

		initNavigationBarDetector();

		// On API 28 and up the window may draw into the display cutout on the short edges.
		if (android.os.Build.VERSION.SDK_INT >= 28) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			window.setAttributes(lp);
		}
		
		if (!mHasInitData) {
			initData();
		}

		// initData may already have closed the reader through finish(), which sets mIsFinished. In
		// that case the main view is not built.
		if (!mIsFinished && !mHasInitMainView)
			initMainView();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clear();
	}

	/**
	 * Sets the flag after super.finish() so that isFinished() reports true.
	 */
	@Override
	public void finish() {
		super.finish();
		mIsFinished = true;
	}

	/**
	 * Until reading has started and the other views exist, every touch is dropped by returning
	 * false.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		android.util.Log.e("ReaderMainActivity",
				"dispatchTouchEvent 0 : ev=" + ev);
		if (mIsStartedRead && mHasInitOtherView) {
			// With no chapter on screen the touch is consumed but never dispatched, so nothing can
			// react to it.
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
			// Who owns the gesture is decided once, on ACTION_DOWN, and the later moves keep that
			// choice.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				android.util.Log.e("ReaderMainActivity",
						"dispatchTouchEvent 5 : ev=" + ev);
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				// && binds tighter than ||, so an open chapter list always hands the gesture to
				// the scroll layout, whatever the toolbar state.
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
	private boolean mIsKeyDown = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,
				MgReadSdkReaderMainActivity.class.getName());
		switch (event.getKeyCode()) {
		// While a picture is zoomed, break falls through to default handling, which changes the
		// system volume. In the other cases returning true consumes the key.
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
		// With the loading dialog up, back cancels the pending chapter. If nothing was ever shown,
		// the reader stops and closes.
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
			// Order of checks: a zoomed picture is zoomed back in first. Next, a visible toolbar
			// is hidden. Then an open chapter list is scrolled away. Otherwise backReadPage runs.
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
					backReadPage();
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

			// Back is always consumed here, so super never finishes the activity on its own.
			return true;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A notice intent does not replace the current intent. It only restores the backed-up
		// chapter if one was being fetched.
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
		// Read before getIntentData, so the flag from before this intent decides whether the
		// cover, guide and author are reset.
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
	 * Request codes 1 and 3 return to the backed-up chapter, and 3 also closes the reader. Code 2
	 * is ignored.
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
	 * Moves one page forward. If the provider has no more pages, it moves to the next chapter or
	 * data page instead. The result is stored in bIsStartOrEndOfBook.
	 */
	public void nextPage() {
		if (mPageDataProvider == null) {
			return;
		}
		// Ads are dropped from chapter pages while TTS is playing.
		mPageDataProvider.setForceRemoveAD(mPageDataProvider
				.isReadChapterWithAd() && isTTSPlaying());
		PageInfo pageInfo = null;
		if (mScreenDataPageInfo != null) {
			// The cover is shown once. Clearing it also turns the flip footer off.
			if (mScreenDataPageInfo.isCoverPage()) {
				mScreenDataPageInfo.clear();
				if (mPageFlipWidget != null) {
					mPageFlipWidget.setFlipFooterEnable(false);
				}
			}
			// A page with a guest mask always jumps to the next chapter instead of paging.
			if (mScreenDataPageInfo.hasGuestMask()) {
				bIsStartOrEndOfBook = gotoNextChapter();
				return;
			}
		}
		// 1 means reading forward, the same as the field's default.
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
	/**
	 * Null until the bookmark processor exists.
	 */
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
	 * Checked in this order: the displayed chapter, the prepared next chapter, the cached previous
	 * chapter, then the on-disk chapter cache. The cursor must be 0 or more only for the displayed
	 * chapter.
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
		// Only this check guards against a null chapterUID.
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
	 * True only while data is awaited, and only for the chapter that was asked for.
	 */
	@Override
	public boolean isWaitingChapter(String chapterUID) {
		if (mReaderStatus == ReaderStatus.EWaitingData) {
			return mToDisplayChapterID != null
					&& mToDisplayChapterID.equals(chapterUID);
		}
		return false;
	}
}
