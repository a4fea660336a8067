package com.obletec.sdk.migureader;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.config.MgStorageConfig;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.BitmapUtil;
import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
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
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.List;

/**
 * 阅读器主页面
 */
@NBSInstrumented
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity implements MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack
{
	private boolean getBigLogo;

	/**
	 * mPageFlipMode holds the same 0 to 4 flip mode values that flipModeButtonChecked sets.
	 */
	private int mPageFlipMode, mPageLayoutWidth, mPageLayoutHeight, mFontSize;
	public ToolBar mToolBar;
	private PageFlipWidget mPageFlipWidget;
	private ContentDisplayView mCntDisplayView;
	private ChapterListViewBook mChapterListView;
	private PullAddBookMarkView mPullAddBookMarkView;
	private Rect mShowToolbarRect;
	private BookMarksProcessor mBookMarksProcessor;
	
	private MebAndOnlinePageDataProvider mPageDataProvider;
	private ChapterInfo2Rsp mCurrentPageRsp;
    private ChapterInfo2Rsp mDisplayedPageRsp;
    private ChapterInfo2Rsp mBakDisplayedRsp;
    private List<ChapterListRsp_ChapterInfo> mChapterInfoList;
    
	private Boolean mIsCoverExist = false; // 本地封面是否存在
	private String mBookCoverPath = null; // 本地封面所在的路径
	
	private String mBigLogo = null; // 封面获取链接
	private String mContentID = null; // 书籍的内容ID
	private String mLocalImagePath = null;
	
	private ChapterInfo2Rsp mPreparedDownloadNextChapterRsp = null;

	private ChapterInfo2Rsp mCachedPrevChapterRsp = null; // 缓存的上一章的信息
	private ChapterInfo2Rsp mCachedNextChapterRsp = null; // 缓存的下一章的信息
	private PageInfo mScreenDataPageInfo;
	
	private String mToDisplayChapterID = null;
	private int mToDisplayPageIndex = 0;
	private int mCharacterOffset = 0;
	private MiguBookChapterProvider mMiguBookChapterProvider = null;

	private BookLoadingAnimationLayout mGuideView = null; 
	private boolean isGuideViewDismiss = true;
	
	/**
	 * Counts consecutive error retries of the chapter request.
	 */
	private int mChapterInfo2RetryCount = 0;

	private PageBitmapManager.PageIndex mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
	
	ReaderStatus mReaderStatus = ReaderStatus.EInit;
	
    enum ReaderStatus {
    	EInit,
    	EWaitingData,
    	EIdle,
    	EStop
    }

    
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
			
			// After a mode change the current page is redrawn on the new background and the next
			// page is drawn again, so the next flip does not show stale content.
			mCntDisplayView.drawCurPageBitmap(PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE), true);
			preDrawNextPage(true);
		}
	}
	
	/**
	 * 检查本地封面，不存在时下载封面
	 */
	private void checkBookCover(Intent intent)
	{
		NLog.i("ReaderMainActivity", "checkBookCover -- time1: " + System.currentTimeMillis());
		// A null intent or empty content ID leaves mIsCoverExist and mBookCoverPath unchanged.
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
		if ((mBigLogo != null) && isNetworkUrl(mBigLogo))
		{
			String picUrl = MgStorageConfig.getImagePath(mBigLogo);
			if(StringUtil.isNotBlank(picUrl))
			{
				if(!FileUtils.isFileExists(picUrl))
				{
					// With no cover state known yet, only the flag is set and mLocalImagePath
					// stays unchanged.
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
				// The local path is recorded even while the download is still pending.
				mLocalImagePath = picUrl;
			}
		}
		else
		{
			// A null or non-network value is used as the local path as it is.
			mLocalImagePath = mBigLogo;
		}
	}
	
	/**
	 * 配置手势拖动区域Rect
	 */
	private void configTriggerRect()
	{
		int oneFourthPageWidth = mPageLayoutWidth * 156 / 720;
		int twoThirdsHeight = mPageLayoutHeight * 480 / 640;
		mShowToolbarRect = new Rect(oneFourthPageWidth, 0, mPageLayoutWidth - oneFourthPageWidth, twoThirdsHeight);
		
		// 110/360 of the width, e.g. 1080 gives 330; only the lower-left zone uses it, while the
		// lower-right zone keeps the upper margin width.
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
		// true marks cached pages for a color redraw only; dirtyLayoutedPages passes false to
		// force a new page layout.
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

	private void dismissGuideView()
	{
		// The flag makes this run once per display of the guide view; it is set before the chapter
		// list is started.
		if (mGuideView != null && !isGuideViewDismiss)
		{
			mGuideView.setCompleted(true);
			mGuideView.setVisibility(View.GONE);
			
			isGuideViewDismiss = true;
			
			initBookReaderScrawl();
			
			startChapterListActivity();
		}
	}
	
	private void doPullAddBookMark()
	{
		// A page whose start and end positions in the chapter are equal gets no bookmark.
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
					// On failure the page and pull view are reset to "not added", so the marker
					// matches the stored bookmarks.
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
				// On failure the marker goes back to "added", since the bookmark is still stored.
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
	
	private ChapterListRsp_ChapterInfo findChapterInfo(String chapterID,
			int chapIdxHint)
	{
		// A hint at or past the list size returns null without scanning, even when the ID is in
		// the list.
		if (chapterID == null || mChapterInfoList == null || mChapterInfoList.size() <= chapIdxHint)
		{
			return null;
		}
	
		ChapterListRsp_ChapterInfo chapterInfo = null;
		// A negative hint skips the direct lookup and goes straight to the linear scan.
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
	

	private void finishRead()
	{
		// 发送城市刷新广播
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager
				.getInstance(this);
		mLocalBroadcastManager.sendBroadcast(new Intent("CHANGE_CITY_REFRESH_ACTIONcom.ophone.reader.ui"));
		
		// 显示退出提示栏
		launchExitHintBar();
	}
	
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
		
		// The mode is applied to the view before it is saved as the preference.
		changeFlipMode(nFlipFmode);
		MgReadSdkPreference.setFlippingMode(nFlipFmode);
	}
	
	/**
	 * 字体button进行点击响应
	 */
	private void fontButtonChecked(
			ButtonType type)
	{
		int nSize = 0;
		HashMap<String, String> map = new HashMap<String, String>();
		
		/** 对文字显示的Size进行调整 **/
		switch (type)
		{
			case INCREASEBUTTON:
				// Font size moves in steps of 2 and stays within 12 to 35, e.g. 34 becomes 35 and
				// 13 becomes 12.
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
		
		// The statistics event is sent even when the size is already at a limit and does not
		// change.
		map.put("fontValue", ""+nSize);
		//amber统计代码
		UemStatistics.onReadPageUemEvent(MgReadSdkReaderMainActivity.this, "yd_book_readPage_settingMenu_fontValue_change", map);
		
		/** 如果改变了字体的大小以后，重新设置字体大小并显示当前页面内容 **/
		if (nSize != mFontSize)
		{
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
		
		// Only an error retry adds to the count; any other request resets it to 0.
		if(bErrorRetry)
		{
			mChapterInfo2RetryCount++;
		}
		else
		{
			mChapterInfo2RetryCount = 0;
		}
		
		// The status changes only after a provider is known; with no provider nothing is requested
		// and no dialog is shown.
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
		String strChapId = null;
		if (mDisplayedPageRsp != null)
		{
			strChapId = mDisplayedPageRsp.getChapterID();
			// Returns null with no displayed chapter, and "" when the chapter has no ID.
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
		// Never returns null: "" is used with no displayed chapter or no name.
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
	
}
