package com.obletec.sdk.migureader;
import android.os.Handler;
import android.util.Log;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.pageflip.AnimationType;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager.PageIndex;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget.PageFlipObserver;
import com.obletec.sdk.migureader.ui.AddToBookshelfTipDialog;
import com.obletec.sdk.migureader.ui.BookLoadingAnimationLayout;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.DisplaySettingObserver;
import com.obletec.sdk.migureader.ui.ProgressObserver;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView.PullAddBookMarkViewObserver;
import com.obletec.sdk.migureader.ui.ScrollChangedObserver;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;

@NBSInstrumented
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity
		implements MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack {

	private String mBigLogo = null;
	private String mSmallLogo = null;
	private String mContentID = null;
	private String mBookName = null;
	private String mAuthorName = null;
	private int mToDisplayPageIndex = 0;
	private int mCharacterOffset = 0;
	private int mReadDirection = 1;

	public ToolBar mToolBar;
	private ChapterInfo2Rsp mDisplayedPageRsp;

	private boolean isFinishRead = false;

	private Handler mUIHandler = new Handler();

	private BookLoadingAnimationLayout mGuideView = null;

	private ProgressAlertDialog mLoadingDialog = null;

	private ButtonType mPageChangedByAct = null;
	private PageBitmapManager.PageIndex mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
	private boolean mIsScreenChanged = false;

	private MebAndOnlinePageDataProvider mPageDataProvider;// 全屏页面数据提供者
	private PageInfo mScreenDataPageInfo;
	private PageInfo mTmpPageInfo;

	private PageFlipWidget mPageFlipWidget;
	private int mPageFlipMode;
	boolean bIsStartOrEndOfBook;
	private int mTotalRecordCount;

	private ContentDisplayView mCntDisplayView;
	private boolean mIsFinished;

	// 下拉加书签浮层
	private PullAddBookMarkView mPullAddBookMarkView;

	/**
	 * Control the display content setting.
	 */
	private DisplaySettingObserver mDisplaySettingObserver = new DisplaySettingObserver() {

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

			case PREBUTTON:
				// Jump to previous chapter.
				mToDisplayPageIndex = 0;
				mCharacterOffset = 0;
				mReadDirection = 1;
				gotoPrevChapter();
				if (mToolBar != null && !mToolBar.isFullScreen())
					mToolBar.showChapterPop();
				break;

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

		@Override
		public void seekToChapter(String chapterId, int chapterAreaWidth,
				int progress) {
			// 点击seekbar刻度
			mPageChangedByAct = ButtonType.SEEKBAR;
			// A seek inside the chapter on screen moves by percent; any other chapter, or a null
			// id, loads that chapter.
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
		@Override
		public Boolean flipPage(PageIndex pageIndex, AnimationType option) {
            NLog.e("BookReader", "flipPage  -- pageIndex: "+pageIndex);
			NLog.i("", "zxc:flipPage() 1");
			// Returns false when there is nothing to flip or the reader is closing, so the widget
			// does not animate.
			if (mScreenDataPageInfo == null || mIsFinished) {
				NLog.i("", "zxc:flipPage() 2");
				return false;
			}

			bIsStartOrEndOfBook = false;
			// Keep the page shown before the flip; it is cleared again if the flip stops at the
			// start or end of the book.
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

			// A null result, rather than false, tells the widget the book has no page in that
			// direction. mPageIndex goes back to CUR_PAGE so no flip is left pending.
			if (bIsStartOrEndOfBook && mPageIndex != PageIndex.CUR_PAGE) {
                NLog.e("BookReader", "flipPage  -- bIsStartOrEndOfBook");
				mPageIndex = PageIndex.CUR_PAGE;
				mTmpPageInfo = null;
				return null;
			}

			//是否显示loading
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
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
			// The target page bitmap is captured only after prePage or nextPage has moved the page
			// data.
			getViewBitmap(mCntDisplayView, mPageIndex);

			return true;
		}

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
					// refreshType 1 means switching to night, so the night theme is set only for
					// 1. Colours are marked dirty and recoloured before the content is redrawn and
					// captured.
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

		@Override
		public void flipFinished(PageIndex pageIndex, Boolean isCancel, AnimationType option) {
			if (mIsFinished) {
				return;
			}
			// Only a flip that is still pending is finished. Resetting mPageIndex first makes a
			// repeated callback a no-op.
			if (mPageIndex != PageIndex.CUR_PAGE) {
				mPageIndex = PageIndex.CUR_PAGE;

				if (null != mPageFlipWidget) {
					mPageFlipWidget.setFlipFooterEnable(true);
				}
				// A null cancel flag ends here, so the bookmark view and the layout are left as
				// they are.
				if (null == isCancel) {
					return;
				} else if (isCancel) {
					if (null != mPageDataProvider) {
						mPageDataProvider.setFlipCancel(true);
					}
					// A cancelled flip moves the page data back the opposite way, so it matches
					// the page still on screen.
					switch (pageIndex) {
					case NEXT_PAGE:
						prePage();
						break;
					case PRE_PAGE:
						nextPage();
						break;
					}
				} else {
					PageBitmapManager.getInstance().shift(pageIndex == PageIndex.NEXT_PAGE);
					// Any queued pre-draw is removed before posting, so only one runs per finished
					// flip.
					mUIHandler.removeCallbacks(mPreDrawRunnable);
					mUIHandler.post(mPreDrawRunnable);
				}
				if (MiguModuleServiceManager.isLogin()) {
					mPullAddBookMarkView.setBookMarkVisible(true);
				}
				// 非全屏状态时的处理
				if (mIsScreenChanged) {
					resetLayoutParamsRefresh();
				}
			}
		}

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

				// Unlike flipFinished, a refresh always shifts the bitmaps and pre-draws the next
				// page right away.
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
	 * 预先加载下一页
	 */
	private Runnable mPreDrawRunnable = new Runnable() {
		@Override
		public void run() {
			// Pre-draws only when no flip is pending, so a flip started before this runs keeps its
			// bitmaps.
			if (mPageIndex == PageIndex.CUR_PAGE) {
				preDrawNextPage(false);
			}
		}
	};

	/**
	 * 下拉加书签的观察者
	 */
	private PullAddBookMarkViewObserver mPullAddBookMarkViewObserver = new PullAddBookMarkViewObserver() {
		@Override
		public boolean addBookMark() {
			if (null != mScreenDataPageInfo && null != mDisplayedPageRsp) {
				if (!mScreenDataPageInfo.isADPage()
						&& !mScreenDataPageInfo.isCoverPage()) {
					try {
						// The bookmark is added only once per page. The call still returns true
						// for any normal page, even when already marked or when adding throws.
						if (!mScreenDataPageInfo.isBookMarkAdded()) {
							UemStatistics.onReadPageUemEvent(MgReadSdkReaderMainActivity.this, "yd_book_readPage_bookMark_add");
							doPullAddBookMark();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Ad and cover pages return false, so they never take bookmarks.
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

	private void backReadPage() {
		if (!mIsFinished) {

			// The add-to-bookshelf prompt is offered only when the book is not yet stored and the
			// guide animation is not flipping.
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
											// When logged out, adding does not close the reader
											// here; only isFinishRead is recorded.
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
		// Without a displayed chapter there is no position to save.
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

		// Logged-out bookmarks are stored under this fixed user id.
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

		// The current time is set as the update order each time the bookmark is saved.
		item.setUpdateOrder(System.currentTimeMillis());
		item.setUser(user);

		// An existing system bookmark for this content ID is updated, not duplicated.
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
		// A record count of zero or less means progress cannot be changed.
		return mTotalRecordCount > 0;
	}

}
