/*
 * Turns a chapter's HTML content into display pages and keeps a small cache of laid-out pages
 * around the current one. setChapterPageData selects the data page (or whole chapter), its
 * HtmlModel and a start offset; nextPage and prePage then ask the LayoutView for pages forward or
 * backward, wrap each in a PageInfo through createPageInfo, and store it in mPageInfoList.
 * mNextDocPageInfo holds a first page laid out ahead of time for another model, and nextPage
 * reuses it when that model becomes current. setLayoutView must run before any layout, because
 * every layout and image call goes through mHtmlViewer and the parser it creates.
 */
package com.obletec.sdk.migureader.page;

import android.content.Context;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp_PageInfo;
import com.obletec.sdk.migureader.ui.ClientInteractiveImpl;
import com.neusoft.html.LayoutView;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.reader.page.PageModel;
import com.neusoft.track.base.TrackBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MebAndOnlinePageDataProvider {
    /**
     * Formats percentages with one decimal place, so 0.25 becomes "25.0".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.0");
    private Context mContext;
    private HtmlModel mHtmlModel;//model of the data page being laid out
    private PageInfo mCurPageInfo;//currently shown page
    private LayoutView mHtmlViewer;
    /**
     * Added to an offset inside the model to get an offset in the chapter; 0 when a whole chapter
     * is loaded.
     */
    private int mDataStartPos = 0;//start of the current data page within the chapter
    private int mDataLength = 0;
    /**
     * Used as the layout start when there is no current page; set back to a page's start or end
     * after each fresh layout.
     */
    private int mOffsetInData = 0;//offset within the current data page
    private boolean mIsLastDataPage = false;
    private int mChapterLength = 0;
    private int mLayoutContentLength = 0;//content length of the laid out model
    /**
     * Caps the cache: addLayoutedPage trims the list to this many entries before adding one, so it
     * holds at most three pages.
     */
    private final int PAGE_CACHE_COUNT = 2;
    private List<PageInfo> mPageInfoList = null;//laid out pages kept as cache
    private final int PRELAYOUT_FORWARD = 1;
    private final int PRELAYOUT_BACKWARD = 2;
    private MebAndOnlineContentParser mMebAndOnlineParser;
    /**
     * Keeps the page that was current before setChapterPageData, so it is not freed while the new
     * data is being set; seeks and cache clears release it.
     */
    private PageInfo mTempPageInfo = null;
    
    //first page of the next document, laid out in advance
    private PageInfo mNextDocPageInfo = null;

    private ChapterInfo2Rsp mCurrentRsp;
    private ClientInteractiveImpl mClientInteractive;
    /**
     * -1 means no special page position is set; reset to -1 when the chapter changes.
     */
    private int mSpecialPageDataOrder = -1;
    private int mSpecialPageOffsetInData = -1;
    /**
     * Starts at -2 so no real data page order matches before the first setChapterPageData.
     */
    private int mCurrentPageOrder;//第几页,从0开始
    private boolean mReadChapterWithSpecial = false;
    private boolean mForceRemoveSpecial = false;
    private boolean mFlipCanceled = false;
    private boolean mIsWholeChapter = false;
    private boolean mGoPageBySeek = false;
    
    

    public MebAndOnlinePageDataProvider(Context context) {
        mContext = context;
        mCurrentRsp = null;
        // -2 stays until setChapterPageData assigns a real order.
        mCurrentPageOrder = -2;
    }
    
    /**
     * Covers the page with a guest mask carrying a login prompt; a null page is ignored.
     */
    private void addGuestMask(PageModel page) {
    	if(page == null){
    		return;
    	}
    	page.addGuestMask(new String[]{"登录解锁更多精彩"});
    }


    /**
     * Sets the chapter data page to be laid out.
     * @param index offset to start at, -1 for the end of the data page
     * @param chapterOffset whether index has to be transformed first
     */
    public synchronized void setChapterPageData(ChapterInfo2Rsp chapterInfo, String title, int pageOrder, int index, boolean chapterOffset, boolean isWholeChapter, ImageFetcherListener listener) {
        // A null chapter leaves all state unchanged.
        if(chapterInfo == null)
            return;
         
        // The special page position belongs to a chapter, so it is cleared on the first load and
        // whenever the chapter ID differs; if the old chapter ID is null it is kept.
        if(mCurrentRsp == null || (mCurrentRsp.getChapterID() != null && !mCurrentRsp.getChapterID().equals(chapterInfo.getChapterID()))) {
        	mSpecialPageDataOrder = -1;
        	mSpecialPageOffsetInData = -1;
        }
         
        // The old current page is moved to mTempPageInfo, and any different page held there before
        // is freed first, so only one old page is held at a time.
        if(mCurPageInfo != null) {
            // After an early return below, the held page is still the current one.
            if(mTempPageInfo != mCurPageInfo)
                clearPage(mTempPageInfo);
            mTempPageInfo = mCurPageInfo;
        }
        mCurrentRsp = chapterInfo;
        mChapterLength = mCurrentRsp.getTotalCount();
        mIsWholeChapter = isWholeChapter;

        // A whole chapter is one data page that starts at 0 and is also the last one.
        if (isWholeChapter) {
            mCurrentPageOrder = 0;
            mDataLength = mChapterLength;
            mDataStartPos = 0;
            mIsLastDataPage = true;
            mHtmlModel = mCurrentRsp.getWholeChapterHtmlModel();
        } else{
            // For a paged chapter, length and start come from the response's table for this order,
            // and the last order marks the last data page.
            mCurrentPageOrder = pageOrder;
            mDataLength = mCurrentRsp.getPageLen(mCurrentPageOrder);
            mDataStartPos = mCurrentRsp.getPageOffset(mCurrentPageOrder);
            mIsLastDataPage = (mCurrentPageOrder == mCurrentRsp.getTotalPage()-1);

            ChapterInfo2Rsp_PageInfo pageInfo = mCurrentRsp.parsePage(mHtmlViewer, pageOrder, mContext, true);
            if(pageInfo == null){
                mHtmlModel = null;
            }else{
                this.mHtmlModel = pageInfo.getHtmlModel();
            }
            // The model used from here on is whatever getHtmlModel returns for this order; it
            // replaces the one set from parsePage above.
            mHtmlModel = mCurrentRsp.getHtmlModel(pageOrder);
        }
        // With no model, state is half updated: the response and lengths are new, but the cache
        // and current page are left as they were.
        if(mHtmlModel == null)
            return;

        // A model whose colors are marked dirty gets its font colors reapplied before layout.
        if(mHtmlModel.isColorDirty()) {
            mHtmlViewer.resetFontColor(mHtmlModel);
        }
        this.loadImages(chapterInfo.getChapterID(), title, mHtmlModel, listener);
        
        // The laid-out content length replaces the tabled length, because pages are cut from the
        // model's actual content.
        mLayoutContentLength = mHtmlModel.getContentLength();
        mDataLength = mLayoutContentLength;

        // On the last data page the real chapter length is known: for example, a start of 9000 and
        // content of 1200 give 10200.
        if(mIsLastDataPage)
            mChapterLength = mDataStartPos + mDataLength;

        // -1 means open at the end; nextPage then finds no room forward and lays out the last page
        // backward through prePage.
        if(index == -1) {
            mOffsetInData = mLayoutContentLength;
        }
        else {
	         // When the flag is set, the index is first converted with transformOffset(index,
	         // false), then made relative to the data page by subtracting its start.
	         if(chapterOffset) {
	            index = mHtmlModel.transformOffset(index, false);
	        }
	        mOffsetInData = index - mDataStartPos;
        }
        // The offset is clamped to [0, content length]; for example, start 2000 and index 1500
        // give -500, which becomes 0.
        if(mOffsetInData < 0) {
            mOffsetInData = 0;
        }
        else if(mOffsetInData > mLayoutContentLength) {
            mOffsetInData = mDataLength;
        }

        // The cache is dropped while mCurPageInfo still points at the old page, so that page is
        // taken out of the list without being freed; it lives on as mTempPageInfo.
        clearPageListExceptCurPage();
        mForceRemoveSpecial = false;

        // With no current page, the next nextPage or prePage starts at mOffsetInData.
        mCurPageInfo = null;
    }

    public void setClientInteractive(ClientInteractiveImpl clientInteractive) {
        mClientInteractive = clientInteractive;
    }


    /**
     * Moves to the next page, laying it out if it is not cached yet.
     */
    public synchronized PageInfo nextPage() {

        // Forward layout starts at the current page's end, or at mOffsetInData when nothing is
        // current.
        int startInData = mOffsetInData;
        try {
            mGoPageBySeek = false;
            if(mCurPageInfo != null)
                startInData = mCurPageInfo.mEndInData;

            // Nothing remains forward. With no current page, such as after opening at the end, the
            // page is laid out backward instead; otherwise null marks the end of the data.
            if(startInData >= mLayoutContentLength) {
                if(mCurPageInfo == null) {
                    PageInfo prePageInfo = prePage();
                    return prePageInfo;
                }
                return null;
            }

            if(mPageInfoList == null || mPageInfoList.size() == 0) {

                // A page laid out ahead of time is reused only at offset 0, only if it is not
                // dusty, and only if it was built from the model now loaded; it is consumed once
                // used.
                if(startInData == 0 && mNextDocPageInfo != null 
                		&& !mNextDocPageInfo.isDusty() 
                		&& mNextDocPageInfo.mOwner == mHtmlModel) {
                    mCurPageInfo = mNextDocPageInfo;
                    mNextDocPageInfo = null;
                }
                // A reused ordinary page is simply cached. Otherwise a fresh page is laid out from
                // startInData, and the page after it is laid out ahead so the next flip can come
                // from the cache.
                if(mCurPageInfo != null && !mCurPageInfo.isADPage())
                    addLayoutedPage(mCurPageInfo, PRELAYOUT_FORWARD);
                else {
                    PageModel entity = mHtmlViewer.nextPage(mHtmlModel, startInData, false);
                    mCurPageInfo = createPageInfo(entity);
                    addLayoutedPage(mCurPageInfo, PRELAYOUT_FORWARD);
                    preLayoutNextPage(mCurPageInfo);
                }
                // Keeps the fallback offset in line with the new current page.
                mOffsetInData = mCurPageInfo.mStartInData;
            }else {
                boolean positioned = false;
                // Leaving a special (AD) page: the first cached page that starts at or after the
                // special offset becomes current, so reading resumes where the special page was
                // placed.
                if(mCurPageInfo != null && mCurPageInfo.isADPage()) {
                    int size = mPageInfoList.size();
                    for(int i=0; i<size; i++) {
                        PageInfo pi = mPageInfoList.get(i);
                        if(pi.mStartInData >= mSpecialPageOffsetInData) {
                            mCurPageInfo = pi;
                            positioned = true;
                            break;
                        }
                    }
                }

                if(!positioned) {
                    // If the current page is not in the list, indexOf gives -1 and the first
                    // cached page is used. At the list's tail a new page is laid out from the
                    // current end; a null result leaves the current page unchanged.
                    int curIndex = mPageInfoList.indexOf(mCurPageInfo);
                    int nextIndex = curIndex+1;
                    if(nextIndex == mPageInfoList.size()) {
                        PageModel entity = mHtmlViewer.nextPage(mHtmlModel, mCurPageInfo.mEndInData, false);
                        if(entity != null) {
                            mCurPageInfo = createPageInfo(entity);
                            addLayoutedPage(mCurPageInfo, PRELAYOUT_FORWARD);
                        }
                    }
                    else {
                        mCurPageInfo = mPageInfoList.get(nextIndex);
                    }
                }
            }

        } catch (Exception e) {
            // Errors are only logged, and the method returns whatever page is current at that
            // point, which may be the one it started with.
            CMTrackLog.getInstance().eMsgLog(ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30), "nextPage() Exception bookId=" + mCurrentRsp.getBookId() + " bookName=" + mCurrentRsp.getBookName() + " chapterId=" + mCurrentRsp.getChapterID() + ", startInData=" + startInData + ", stack=" + TrackBase.getExceptionStack(e));
        }

        // A null result means no page could be produced.
        return mCurPageInfo;
    }

    /**
     * Returns the page after the current one without making it current.
     */
    public PageInfo nextPageOnlyCache() {

        // Works on a local copy, so mCurPageInfo is never replaced. It can still add to the cache,
        // consume mNextDocPageInfo and move mOffsetInData. Unlike nextPage, it is not
        // synchronized.
        PageInfo curPageInfo = mCurPageInfo;
        int startInData = mOffsetInData;
        try {
            if(curPageInfo != null) {
                startInData = curPageInfo.mEndInData;
                // The end check only applies when a page is current; with none, layout is tried
                // from mOffsetInData.
                if(startInData >= mLayoutContentLength) {
                    return null;
                }
            }

            if(mPageInfoList == null || mPageInfoList.size() == 0) {
                if(startInData == 0
                	&& mNextDocPageInfo != null && !mNextDocPageInfo.isDusty()
                	&& mNextDocPageInfo.mOwner == mHtmlModel) {
                    curPageInfo = mNextDocPageInfo;
                    mNextDocPageInfo = null;
                }
                if(curPageInfo != null && !curPageInfo.isADPage())
                    addLayoutedPage(curPageInfo, PRELAYOUT_FORWARD);
                else {
                    PageModel entity = mHtmlViewer.nextPage(mHtmlModel, startInData,  false);
                    curPageInfo = createPageInfo(entity);
                    addLayoutedPage(curPageInfo, PRELAYOUT_FORWARD);
                    preLayoutNextPage(curPageInfo);
                }

                mOffsetInData = curPageInfo.mStartInData;
            }
            else {
                // At the tail of the cache a page is laid out and returned at once; if layout
                // gives null, the current page itself is returned.
                int curIndex = mPageInfoList.indexOf(curPageInfo);
                int nextIndex = curIndex+1;
                if(nextIndex == mPageInfoList.size()) {
                    PageModel entity = mHtmlViewer.nextPage(mHtmlModel, startInData,  false);
                    if(entity != null) {
                        curPageInfo = createPageInfo(entity);
                        addLayoutedPage(curPageInfo, PRELAYOUT_FORWARD);
                    }
                    return curPageInfo;
                }
                curPageInfo = mPageInfoList.get(nextIndex);
            }
        } catch(Exception e) {
            if (mCurrentRsp != null) {
                CMTrackLog.getInstance().eMsgLog(ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30), "nextPageOnlyCache() Exception bookId=" + mCurrentRsp.getBookId() + " bookName=" + mCurrentRsp.getBookName() + " chapterId=" + mCurrentRsp.getChapterID() + ", startInData=" + startInData + ", stack=" + TrackBase.getExceptionStack(e));
            }
        }

        // After a logged error, this is the last page reached, possibly the current one.
        return curPageInfo;
    }

    /**
     * Lays out the page following the given one, or returns it from the cache.
     * @return the following page, or null
     */
    public synchronized PageInfo preLayoutNextPage(PageInfo curPageInfo) {
        // Requires mPageInfoList to be non-null; callers run it right after addLayoutedPage.
        if(curPageInfo == null)
            return null;

        // Pages built for another model, such as an ahead-of-time page, have no following page
        // here.
        if(curPageInfo.mOwner != mHtmlModel)
            return null;

        int offset = curPageInfo.mEndInData;
        if(offset >= mLayoutContentLength) {
            return null;
        }
        PageInfo nextPageInfo = null;
        // A page missing from the list gives index -1, so the first cached page is returned,
        // unless the list is empty and a page is laid out instead.
        int curIndex = mPageInfoList.indexOf(curPageInfo);
        int nextIndex = curIndex+1;
        if(nextIndex == mPageInfoList.size()) {
            try {
                // The page is appended to the cache as it is laid out, which can trim the oldest
                // cached page.
                PageModel entity = mHtmlViewer.nextPage(mHtmlModel, offset, false);
                if(entity != null){
                    nextPageInfo = createPageInfo(entity);
                    addLayoutedPage(nextPageInfo, PRELAYOUT_FORWARD);
                }
            } catch (Exception e) {
                CMTrackLog.getInstance().eMsgLog(ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30), "preLayoutNextPage() Exception bookId=" + mCurrentRsp.getBookId() + " bookName=" + mCurrentRsp.getBookName() + " chapterId=" + mCurrentRsp.getChapterID() + ", offset=" + offset + ", stack=" + TrackBase.getExceptionStack(e));
                // A failed layout is logged and yields null.
                return nextPageInfo;
            }
        }
        else {
            nextPageInfo = mPageInfoList.get(nextIndex);
        }
        return nextPageInfo;
    }

    /**
     * Moves to the previous page, laying it out if it is not cached yet.
     */
    public synchronized PageInfo prePage() {

        // Backward layout ends where the current page starts, or at mOffsetInData when nothing is
        // current.
        int startInData = mOffsetInData;
        try {
        	mGoPageBySeek = false;
        	if(mCurPageInfo != null)
	            startInData = mCurPageInfo.mStartInData;
	
	        // Offset 0 or less means the start of the data page, so there is no previous page.
	        if (startInData <= 0)
	            return null;
	
	        // With an empty cache, the page that ends at startInData is laid out, put at the
	        // front, and the page after it is laid out ahead.
	        if(mPageInfoList == null || mPageInfoList.size() == 0) {
	        	mCurPageInfo = createPageInfo(mHtmlViewer.prePage(mHtmlModel, startInData, false));
	            addLayoutedPage(mCurPageInfo, PRELAYOUT_BACKWARD);
	            preLayoutNextPage(mCurPageInfo);
	            // Stores the end, which is the point a later backward layout would use.
	            mOffsetInData = mCurPageInfo.mEndInData;
	        }
	        else {
                boolean positioned = false;
                // Leaving a special (AD) page backward: the last cached page that ends at or
                // before the special offset becomes current.
                if(mCurPageInfo != null && mCurPageInfo.isADPage()) {
                    for(int i=mPageInfoList.size()-1; i>=0; i--) {
                        PageInfo pi = mPageInfoList.get(i);
                        if(pi.mEndInData <= mSpecialPageOffsetInData) {
                            mCurPageInfo = pi;
                            positioned = true;
                            break;
                        }
                    }
                }

                if(!positioned) {
                    // A current page missing from the list gives index -2, which, like the front
                    // of the list, leads to a fresh backward layout from startInData.
                    int curIndex = mPageInfoList.indexOf(mCurPageInfo);
                    int preIndex = curIndex-1;

                    if (preIndex < 0) {
                    	mCurPageInfo = createPageInfo(mHtmlViewer
                                .prePage(mHtmlModel, startInData, false));
                        addLayoutedPage(mCurPageInfo, PRELAYOUT_BACKWARD);
                    } else {
                    	mCurPageInfo = mPageInfoList.get(preIndex);
                    }
                }

	        }
        } catch (Exception e) {
            // A logged error leaves the current page as it was when the error happened.
            if (mCurrentRsp != null) {
                CMTrackLog.getInstance().eMsgLog(ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30), "prePage() Exception bookId=" + mCurrentRsp.getBookId() + " bookName=" + mCurrentRsp.getBookName() + " chapterId=" + mCurrentRsp.getChapterID() + ", startInData=" + startInData + ", stack=" + TrackBase.getExceptionStack(e));
            }
        }

        return mCurPageInfo;
    }

    /**
     * Returns the page before the current one without making it current.
     */
    public PageInfo prePageOnlyCache() {
    	
    	// Like prePage but never replaces mCurPageInfo, and it has no special-page handling; it
    	// can still fill the cache and, on an empty cache, move mOffsetInData.
    	PageInfo curPageInfo = mCurPageInfo;
        int startInData = mOffsetInData;
        try {
            if(curPageInfo != null)
	            startInData = curPageInfo.mStartInData;

	        if (startInData <= 0)
	            return null;
	
	        if(mPageInfoList == null || mPageInfoList.size() == 0) {
	            curPageInfo = createPageInfo(mHtmlViewer.prePage(mHtmlModel, startInData, false));
	            addLayoutedPage(curPageInfo, PRELAYOUT_BACKWARD);
	            preLayoutNextPage(curPageInfo);
	            mOffsetInData = curPageInfo.mEndInData;
	        }
	        else {
                int curIndex = mPageInfoList.indexOf(curPageInfo);
                int preIndex = curIndex-1;

                if (preIndex < 0) {
                    curPageInfo = createPageInfo(mHtmlViewer
                            .prePage(mHtmlModel, startInData, false));
                    addLayoutedPage(curPageInfo, PRELAYOUT_BACKWARD);
                } else {
                    curPageInfo = mPageInfoList.get(preIndex);
                }
	        }
        } catch (Exception e) {
            if (mCurrentRsp != null) {
                CMTrackLog.getInstance().eMsgLog(ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30), "prePageOnlyCache() Exception bookId=" + mCurrentRsp.getBookId() + " bookName=" + mCurrentRsp.getBookName() + " chapterId=" + mCurrentRsp.getChapterID() + ", startInData=" + startInData + ", stack=" + TrackBase.getExceptionStack(e));
            }
        }

        // After a logged error, this is the current page or the last one laid out.
        return curPageInfo;
    }

    /**
     * Lays out the first page of the given data page of a chapter in advance.
     * @return the laid out page, or null
     */
    public PageInfo prelayoutChapterRspPage(ChapterInfo2Rsp rsp, int pageOrder) {
    	// Lays out the page at offset 0 of the given model and stores it in mNextDocPageInfo; it
    	// does not touch the current model, cache or offsets.
    	HtmlModel model = rsp.getHtmlModel(pageOrder);
    	if(model == null) {
    		return null;
    	}
    	
        if(model.isColorDirty()) {
            mHtmlViewer.resetFontColor(model);
        }
        // The same model was laid out already, so the stored page is returned without another
        // layout.
        if(mNextDocPageInfo != null && mNextDocPageInfo.mOwner == model) {
            return mNextDocPageInfo;
        }
        
        PageModel entity = mHtmlViewer.seekToPageByOffset(model, 0, true, false);
        if(entity != null) {
            PageInfo pi = new PageInfo();
            pi.setChapterInfo2Rsp(rsp);
            pi.setIsFromWholeChapter(false);
            pi.mOwner = model;
            pi.setChapterName(rsp.getChapterName());
            pi.mChapterId = rsp.getChapterID();
            pi.setHasNextChapter(rsp.getNextChapterID() != null && rsp.getNextChapterID().length() > 0);
            pi.setHasPreChapter(rsp.getPrevChapterID() != null && rsp.getPrevChapterID().length() > 0);
            int startInData = entity.getStartInData();
            int endInData = entity.getEndInData();
            // Offsets in the chapter add the data page's table offset: for example, offset 3000
            // and a page spanning 0–850 give 3000–3850.
            int pageOffset = rsp.getPageOffset(pageOrder);
            int startInChapter = pageOffset + startInData;
            int endInChapter = pageOffset + endInData;
            pi.setStartInChapter(startInChapter);
            pi.setEndInChapter(endInChapter);
            // Only the last data page can hold the chapter end, and only when the page reaches the
            // model's content length.
            if(pageOrder == rsp.getTotalPage()-1 && endInData >= model.getContentLength()) {
                pi.setIsChapterEnd(true);
            }else
                pi.setIsChapterEnd(false);

			// The title is drawn without a separating line on the first page of order 0. That page
			// starts at 1 when the model has a page image and no extra title, and at 0 otherwise.
			// With an extra title that first page draws neither title nor line.
			if(model.getExtraTitle() == null ) {
				if(model.hasPageImage()) {
					if(pageOrder == 0 && startInData == 1) {
						pi.setNeedDrawTile(true);
						pi.setNeedDrawTitleLine(false);
					}
					else { 
						pi.setNeedDrawTile(true);
						pi.setNeedDrawTitleLine(true);
					}
				}
				else {
					if(pageOrder == 0 && startInData == 0) {
						pi.setNeedDrawTile(true);
						pi.setNeedDrawTitleLine(false);
					}
					else { 
						pi.setNeedDrawTile(true);
						pi.setNeedDrawTitleLine(true);
					}
				}
			}
			else {
				if(model.hasPageImage()) {
					if(pageOrder == 0 && startInData == 0) {
						pi.setNeedDrawTile(false);
						pi.setNeedDrawTitleLine(false);
					}
					else { 
						pi.setNeedDrawTile(true);
						pi.setNeedDrawTitleLine(true);
					}
				}
				else {
					if(pageOrder == 0 && startInData == 0) {
						pi.setNeedDrawTile(false);
						pi.setNeedDrawTitleLine(false);
					}
					else { 
						pi.setNeedDrawTile(true);
						pi.setNeedDrawTitleLine(true);
					}
				}
			}
            
            // The table's total count is used unless this is the last data page or the page
            // reaches past it; then offset plus content length is used, for example 3000 + 1200 =
            // 4200.
            int actualChapterCount = rsp.getTotalCount();
            boolean isLastPage = pageOrder == rsp.getTotalPage()-1;
            int chapterCount = model.getContentLength();
            if (isLastPage) {
                actualChapterCount = chapterCount + pageOffset;
            }
            if (endInChapter >= actualChapterCount) {
                actualChapterCount = chapterCount + pageOffset;
            }
            // The page's start is reported as its position, or its end when the end lies past the
            // computed length.
            int offsetInChapter = startInChapter;
            if(endInChapter > actualChapterCount)
                offsetInChapter = endInChapter;

            pi.setChapterLength(actualChapterCount);
            pi.setOffsetInChapter(offsetInChapter);
            pi.mStartInData = startInData;
            pi.mEndInData = endInData;
            pi.setPageDataOrder(pageOrder);
            pi.setPageEntry(entity);
            pi.setIsDataEnd((endInData == chapterCount));
            
            entity.setChapterId(rsp.getChapterID());
            
            // Unbought chapters get a guest mask while no user is logged in.
            if (!rsp.isBought && !MiguModuleServiceManager.isLogin()) {
            	addGuestMask(entity);
            }
            
            float chapterPercent = 0;
            // A zero length counts as fully read. Otherwise the ratio is taken and raised to 0 if
            // negative; for example, 3000 / 12000 gives "25.0%".
            if( pi.getChapterLength()== 0 ) {
            	chapterPercent = 1;
            }
            else {
            	chapterPercent = (float) (pi.getOffsetInChapter() * 1.0 / pi.getChapterLength());
            	if (chapterPercent < 0) { 
            		chapterPercent = 0f;
            	}
            }

            String overallPercentText = mDecimalFormat.format(chapterPercent * 100) + "%";
            // Ratios above 1 are capped at 1 and shown as "100%" without a decimal.
            if(chapterPercent > 1) {
                chapterPercent = 1;
                overallPercentText = "100%";
            }
            
            // Both ends are also mapped with transformOffset(..., true) and kept next to the plain
            // chapter offsets.
            int mebStartInChapter = model.transformOffset(startInChapter, true);
            int mebEndInChapter = model.transformOffset(endInChapter, true);
            pi.setOffset(new Offset(mebStartInChapter, startInChapter));
            
            pi.setMebStartInChapter(mebStartInChapter);
            pi.setMebEndInChapter(mebEndInChapter);
            pi.setPercentText(overallPercentText);
            pi.setPercentInChapter(chapterPercent*100);
            
            pi.setIsChapterOnline(true);

	 		pi.setIsSerial((rsp.isSerial != null && rsp.isSerial.equals("1")));
			pi.setClientInteractive(mClientInteractive);
            // Replaces any earlier ahead-of-time page without freeing it.
            mNextDocPageInfo = pi;
            return pi;

        } else {
            // A failed layout drops the stored reference without freeing the earlier page.
            mNextDocPageInfo  = null;
        }

        return null;
    }

    /**
     * Lays out the first page of a whole chapter model in advance.
     * @return the laid out page, or null
     */
    public PageInfo prelayoutWholeChapterPage(ChapterInfo2Rsp rsp, HtmlModel model) {
    	// Builds the ahead-of-time page for a whole-chapter model, where offsets inside the model
    	// are already offsets in the chapter and the data order is always 0.
    	if(model == null) {
    		return null;
    	}
        if(model.isColorDirty()) {
            mHtmlViewer.resetFontColor(model);
        }
        if(mNextDocPageInfo != null && mNextDocPageInfo.mOwner == model) {
            return mNextDocPageInfo;
        }
        PageModel entity = mHtmlViewer.seekToPageByOffset(model, 0, true, false);
        if(entity != null) {
            PageInfo pi = new PageInfo();
            pi.setChapterInfo2Rsp(rsp);
            pi.setIsFromWholeChapter(true);
            pi.mOwner = model;
            pi.setChapterName(rsp.getChapterName());
            
            pi.mChapterId = rsp.getChapterID();
            
            pi.setHasNextChapter(rsp.getNextChapterID() != null && rsp.getNextChapterID().length() > 0);
            pi.setHasPreChapter(rsp.getPrevChapterID() != null && rsp.getPrevChapterID().length() > 0);
            int startInData = entity.getStartInData();
            int endInData = entity.getEndInData();
            int startInChapter = 0 + startInData;
            int endInChapter = 0 + endInData;
            pi.setStartInChapter(startInChapter);
            pi.setEndInChapter(endInChapter);
            // Reaching the content length is enough for a chapter end, since the model holds the
            // whole chapter.
            if(endInData >= model.getContentLength()) {
                pi.setIsChapterEnd(true);
            }
            else
                pi.setIsChapterEnd(false);

			// Only a start at 0 counts as the chapter's first page here, whether or not the model
			// has page images.
			if(model.getExtraTitle() == null ) {
				if(startInData == 0) {
					pi.setNeedDrawTile(true);
					pi.setNeedDrawTitleLine(false);
				}
				else { 
					pi.setNeedDrawTile(true);
					pi.setNeedDrawTitleLine(true);
				}
			}
			else {
				if(startInData == 0) {
					pi.setNeedDrawTile(false);
					pi.setNeedDrawTitleLine(false);
				}
				else { 
					pi.setNeedDrawTile(true);
					pi.setNeedDrawTitleLine(true);
				}
			}
            
            int contentLength = model.getContentLength();
            // The chapter length is the model's content length; for example, 8000 gives a page at
            // 0–900 a value of "0.0%".
            int actualChapterLength = contentLength + 0;
            int offsetInChapter = startInChapter;
            if(endInChapter > actualChapterLength) 
                offsetInChapter = endInChapter;
            pi.setChapterLength(actualChapterLength);
            pi.setOffsetInChapter(offsetInChapter);
            pi.mStartInData = startInData;
            pi.mEndInData = endInData;
            pi.setPageDataOrder(0);
            pi.setPageEntry(entity);
            pi.setIsDataEnd((endInData == contentLength));
            
            entity.setChapterId(rsp.getChapterID());
            
            if (!rsp.isBought && !MiguModuleServiceManager.isLogin()) {
            	addGuestMask(entity);
            }
            
            float chapterPercent = 0;
            if( pi.getChapterLength()== 0 ) {
            	chapterPercent = 1;
            }
            else {
            	chapterPercent = (float) (pi.getOffsetInChapter() * 1.0 / pi.getChapterLength());
            	if (chapterPercent < 0) { 
            		chapterPercent = 0f;
            	}
            }

            String overallPercentText = mDecimalFormat.format(chapterPercent * 100) + "%";
            // Percent rules match prelayoutChapterRspPage: zero length gives 1, negative gives 0,
            // and above 1 is capped and shown as "100%".
            if(chapterPercent > 1) {
                chapterPercent = 1;
                overallPercentText = "100%";
            }
            int mebStartInChapter = model.transformOffset(startInChapter, true);
            int mebEndInChapter = model.transformOffset(endInChapter, true);
            pi.setOffset(new Offset(mebStartInChapter, startInChapter));
            
            pi.setMebStartInChapter(mebStartInChapter);
            pi.setMebEndInChapter(mebEndInChapter);
            pi.setPercentText(overallPercentText);
            pi.setPercentInChapter(chapterPercent*100);
            
            pi.setIsChapterOnline(true);

	 		pi.setIsSerial((rsp.isSerial != null && rsp.isSerial.equals("1")));
			pi.setClientInteractive(mClientInteractive);
            mNextDocPageInfo = pi;
            return pi;

        } else {
            mNextDocPageInfo  = null;
        }

        return null;
    }

    /**
     * Drops the cached layout and lays out the current page again.
     */
    public synchronized PageInfo refreshCurPage() {
        // Re-lays out from the current page's start, for example after font or size changes, so
        // the reader stays on the same text.
        int startInData = mOffsetInData;
        if(mCurPageInfo != null) {
            startInData = mCurPageInfo.mStartInData;
        }

        clearPageListExceptCurPage();

        // Both the current model and any model of the ahead-of-time page are marked dirty, and the
        // ahead-of-time page is dropped, so nothing laid out with old settings is reused.
        mHtmlModel.setIsDirty(true);
        if(mNextDocPageInfo != null && mNextDocPageInfo.mOwner != null) {
        	((HtmlModel)mNextDocPageInfo.mOwner).setIsDirty(true);
        	mNextDocPageInfo.mOwner = null;
        	clearNextDocPageInfo();
        	mNextDocPageInfo = null;
        }

        // Unlike normal flips, the third argument is true here.
        PageModel entity = mHtmlViewer.nextPage(mHtmlModel, startInData, true);

        // The old page is freed only after the new one is laid out; a special (AD) page is not
        // freed.
        PageInfo oldPageInfo = mCurPageInfo;
        mCurPageInfo = createPageInfo(entity);
        if(oldPageInfo != null && !oldPageInfo.isADPage())
            clearPage(oldPageInfo);
        addLayoutedPage(mCurPageInfo, PRELAYOUT_FORWARD);
        preLayoutNextPage(mCurPageInfo);
        mOffsetInData = mCurPageInfo.mStartInData;
        // Both special-page fields are set to 0 rather than the -1 used for 'none'.
        mSpecialPageDataOrder = 0;
        mSpecialPageOffsetInData = 0;
        return mCurPageInfo;

    }

    /**
     * Lays out the page at the given offset in the chapter.
     */
    public synchronized PageInfo seekToPageByOffsetInChapter(int offsetInChapter, boolean isEnd, int direction, boolean isChapterOffset) {
    	// Every seek starts from an empty cache, with only the current page kept out of the list.
    	mGoPageBySeek = false;
    	clearPageListExceptCurPage();
    	
    	// A chapter offset is first converted with transformOffset(..., false); with isEnd the
    	// offset is ignored and the end of the data page is used.
    	if(isChapterOffset)
            offsetInChapter = mHtmlModel.transformOffset(offsetInChapter, false);
        if(isEnd)
            mOffsetInData = mLayoutContentLength;
        else
            mOffsetInData = offsetInChapter - mDataStartPos;

        // Out-of-range positions are clamped, and the direction is forced: before the start a
        // forward layout runs from 0, and at or past the end a backward layout runs from the end.
        int searchDirect = direction;
        if(mOffsetInData < 0) {
            mOffsetInData = 0;
            searchDirect = PRELAYOUT_FORWARD;
        }
        else if(mOffsetInData >= mLayoutContentLength) {
            mOffsetInData = mLayoutContentLength;
            searchDirect = PRELAYOUT_BACKWARD;
        }

        // The page held since setChapterPageData is released here, since the seek replaces what
        // was shown.
        clearPage(mTempPageInfo);
        mTempPageInfo = null;
        PageModel pageEntry = null;

        // Only PRELAYOUT_FORWARD lays out forward; any other direction value lays out backward.
        if(searchDirect == PRELAYOUT_FORWARD){
            pageEntry = mHtmlViewer.nextPage(mHtmlModel, mOffsetInData, false);
        }
        else{
            pageEntry = mHtmlViewer.prePage(mHtmlModel, mOffsetInData, false);
        }
        mCurPageInfo = createPageInfo(pageEntry);
        // The cache is empty after the earlier clear, so the direction given here does not change
        // the order.
        addLayoutedPage(mCurPageInfo, PRELAYOUT_FORWARD);
        preLayoutNextPage(mCurPageInfo);

        // The stored offset becomes the page's start after a forward layout and its end after a
        // backward one, matching where that layout began.
        if(searchDirect == PRELAYOUT_FORWARD)
            mOffsetInData = mCurPageInfo.mStartInData;
        else
            mOffsetInData = mCurPageInfo.mEndInData;

        return mCurPageInfo;
    }


    public String getBookLevel() {
        if(mCurrentRsp != null)
            return mCurrentRsp.getBookLevel();
        return null;
    }

    /**
     * Frees the cache, the current page and the ahead-of-time page, but keeps mTempPageInfo, the
     * model and offsets.
     */
    public synchronized void clear() {
        clearPageListExceptCurPage();
        clearPage(mCurPageInfo);
        mCurPageInfo = null;
        clearNextDocPageInfo();
    }

    public synchronized void reset() {
        // The current page and the offset are reset only when a cache list exists; the
        // ahead-of-time page is always freed.
        if(mPageInfoList != null) {
            for(PageInfo pageInfo : mPageInfoList) {
                clearPage(pageInfo);
            }
            mPageInfoList.clear();
            clearPage(mCurPageInfo);
            mCurPageInfo = null;
            mOffsetInData = 0;
        }
        clearNextDocPageInfo();
    }

    /**
     * Frees every cached page plus mTempPageInfo and marks the models dirty so the next flip lays
     * out again. A current special (AD) page is kept. Requires a loaded model.
     */
    public void clearPageCaches() {
    	clearPageListExceptCurPage();
    	if(mCurPageInfo != null && !mCurPageInfo.isADPage()) {
    		clearPage(mCurPageInfo);
            mCurPageInfo = null;
    	}
    	clearPage(mTempPageInfo);
        mTempPageInfo = null;
        mHtmlModel.setIsDirty(true);
        // The owner is cleared before freeing, so the ahead-of-time page cannot pass the owner
        // check again even if still referenced.
        if(mNextDocPageInfo != null && mNextDocPageInfo.mOwner != null) {
        	((HtmlModel)mNextDocPageInfo.mOwner).setIsDirty(true);
        	mNextDocPageInfo.mOwner = null;
        	clearNextDocPageInfo();
        }
    }
    
    /**
     * Frees the ahead-of-time page's layout and forgets it.
     */
    public void clearNextDocPageInfo() {
        clearPage(mNextDocPageInfo);
        mNextDocPageInfo = null;
    }

    /**
     * Drops the cached pages if one of them is the end of the given chapter.
     */
	public boolean clearChapterEndPageCache(ChapterInfo2Rsp rsp) {
        // A cached page from this response holding its chapter end (whole chapter or last data
        // order) triggers a drop of every other cached page, of mTempPageInfo and of the
        // ahead-of-time page. The current page is put back as the only cached entry. Returns
        // whether this happened.
        if(mPageInfoList == null || rsp == null) {
            return false;
        }

        for(PageInfo info : mPageInfoList) {
        	if(!info.isADPage()
        		&& info.getChapterInfo2Rsp() == rsp
        		&& (info.isFromWholeChapter() || info.getPageDataOrder() == rsp.getTotalPage()-1)) {
        		clearPageListExceptCurPage();
        		addLayoutedPage(mCurPageInfo, PRELAYOUT_FORWARD);
        		clearPage(mTempPageInfo);
        		mTempPageInfo = null;
        		if(mNextDocPageInfo != null && mNextDocPageInfo.mOwner != null) {
    	        	((HtmlModel)mNextDocPageInfo.mOwner).setIsDirty(true);
    	        	mNextDocPageInfo.mOwner = null;
    	        	clearNextDocPageInfo();
        		}
        		return true;
        	}
        }
        
        return false;
    }

    public boolean isInTheSamePart(int prePosInChapter, int curPosInChapter) {
        // With no model loaded, any two positions count as the same part.
        if(mHtmlModel == null)
            return true;
        return mHtmlModel.isInTheSamePart(prePosInChapter, curPosInChapter);
    }

    /**
     * The cache is created on first use. Forward adds drop the oldest pages so at most
     * PAGE_CACHE_COUNT remain before appending. Backward adds drop pages from index 2 on before
     * prepending. Example: with four cached pages, two are freed and one added, leaving three.
     */
    private synchronized void addLayoutedPage(PageInfo curPageInfo, int direction) {
        if(mPageInfoList == null)
            mPageInfoList = new ArrayList<PageInfo>();

        int len = mPageInfoList.size();

        if(direction == PRELAYOUT_FORWARD) {
            // keep only the last PAGE_CACHE_COUNT pages before appending
            for(int i=0; i<len - PAGE_CACHE_COUNT; i++) {
                PageInfo pageInfo = mPageInfoList.get(0);
                mPageInfoList.remove(pageInfo);
                clearPage(pageInfo);
            }
            mPageInfoList.add(curPageInfo);
        }
        else if(direction == PRELAYOUT_BACKWARD) {
            // keep only the first PAGE_CACHE_COUNT pages before prepending
            for(int i=PAGE_CACHE_COUNT; i<len; i++) {
                PageInfo pageInfo = mPageInfoList.get(2);
                mPageInfoList.remove(pageInfo);
                clearPage(pageInfo);
            }
            mPageInfoList.add(0, curPageInfo);
        }
    }

    /**
     * Releases the page's layout in the viewer when one is set, then clears the page model and the
     * page info; a null page is ignored.
     */
    private synchronized void clearPage(PageInfo pageInfo) {
        if(pageInfo == null)
            return;
        PageModel entry = pageInfo.getPageEntry();
        if(entry != null) {
        	if (mHtmlViewer != null) {
        		mHtmlViewer.clearPage(entry);
        	}
        	entry.clear();
        }
        pageInfo.clear();
    }

    private synchronized void clearPageListExceptCurPage() {
        if(mPageInfoList == null)
            return;

        // The current page is taken out of the list first so the loop below does not free it.
        if(mCurPageInfo != null)
            mPageInfoList.remove(mCurPageInfo);
        
        for(PageInfo pageInfo : mPageInfoList) {
            clearPage(pageInfo);
        }
         
        mPageInfoList.clear();
        // Leaves the list null; the navigation code treats null and empty the same way.
        mPageInfoList = null;
    }

    /**
     * Delegates to the parser built in setLayoutView, so it needs a layout view set first.
     */
    public void loadImages(String chapterId, String title, HtmlModel model, ImageFetcherListener listener) {
        mMebAndOnlineParser.loadImages(chapterId, title, model, listener);
    }
    
    /**
     * Only pages in the cache list are unmasked; returns true if any of them had a mask removed.
     */
    public boolean removeAllPageMask() {
    	List<PageInfo> list = mPageInfoList;
        boolean masked = false;

        if(list != null){
            for(PageInfo info : list){
                masked |= info.removeGuestMask();
            }
        }
        return masked;
    }

    /**
     * Builds the page info for a page laid out from the current model.
     */
    private PageInfo createPageInfo(PageModel entity) {
        // Builds a page from the current state, so it needs mCurrentRsp and mHtmlModel set and a
        // non-null entity; a null entity throws, which the navigation methods log.
        synchronized (this) {
            PageInfo pi = new PageInfo();
            pi.setChapterInfo2Rsp(mCurrentRsp);
            pi.setIsFromWholeChapter(mIsWholeChapter);
            pi.setChapterName(mCurrentRsp.getChapterName());
            
            pi.mChapterId = mCurrentRsp.getChapterID();
            
            pi.setHasNextChapter(mCurrentRsp.getNextChapterID() != null && mCurrentRsp.getNextChapterID().length() > 0);
            pi.setHasPreChapter(mCurrentRsp.getPrevChapterID() != null && mCurrentRsp.getPrevChapterID().length() > 0);
            int startInData = entity.getStartInData();
            int endInData = entity.getEndInData();
            // Offsets in the chapter add mDataStartPos: for example, a start of 2000 and a page
            // spanning 400–1300 give 2400–3300.
            int startInChapter = 0 + mDataStartPos + startInData;
            int endInChapter = 0 + mDataStartPos + endInData;
            pi.setStartInChapter(startInChapter);
            pi.setEndInChapter(endInChapter);
            int actualChapterLength = mChapterLength;
            // Once the page reaches the tabled chapter length, the length becomes start plus
            // laid-out content, for example 2000 + 1500 = 3500.
            if(endInChapter >= mChapterLength) {
                actualChapterLength = mDataStartPos + mLayoutContentLength;
            }
            int offsetInChapter = startInChapter;
            if(endInChapter > actualChapterLength) 
                offsetInChapter = endInChapter;

            pi.mOwner = mHtmlModel;
            pi.setChapterLength(actualChapterLength);
            pi.setOffsetInChapter(offsetInChapter);
            pi.mStartInData = startInData;
            pi.mEndInData = endInData;
            // In a whole chapter the data order comes from the response's mapping of this page's
            // chapter range; otherwise it is the loaded order.
            if (mIsWholeChapter) {
                pi.setPageDataOrder(mCurrentRsp.getPageOrderInWholeChapter(startInChapter, endInChapter));
            }else{
            	pi.setPageDataOrder(mCurrentPageOrder);
            }
            pi.setPageEntry(entity);
            pi.setIsDataEnd(endInData == mLayoutContentLength);

            entity.setChapterId(mCurrentRsp.getChapterID());
            
            if (!mCurrentRsp.isBought && !MiguModuleServiceManager.isLogin()) {
            	addGuestMask(entity);
            }

            // Only the last data order, or a whole chapter, can be the chapter end, and only when
            // the page reaches the content length.
            pi.setIsChapterEnd((mIsWholeChapter || mCurrentPageOrder == mCurrentRsp.getTotalPage()-1) && endInData >= mLayoutContentLength);
            // The title is drawn without a line on the first page of order 0. That page starts at
            // 1 when the model has page images and at 0 otherwise. With an extra title that page
            // draws neither. Unlike prelayoutChapterRspPage, the image case checks for 1 here.
            if(mHtmlModel.getExtraTitle() == null ) {
                if(mHtmlModel.hasPageImage()) {
                    if(mCurrentPageOrder == 0 && startInData == 1) {
                        pi.setNeedDrawTile(true);
                        pi.setNeedDrawTitleLine(false);
                    }
                    else {
                        pi.setNeedDrawTile(true);
                        pi.setNeedDrawTitleLine(true);
                    }
                }
                else {
                    if(mCurrentPageOrder == 0 && startInData == 0) {
                        pi.setNeedDrawTile(true);
                        pi.setNeedDrawTitleLine(false);
                    }
                    else {
                        pi.setNeedDrawTile(true);
                        pi.setNeedDrawTitleLine(true);
                    }
                }
            }
            else {
                if(mHtmlModel.hasPageImage()) {
                    if(mCurrentPageOrder == 0 && startInData == 1) {
                        pi.setNeedDrawTile(false);
                        pi.setNeedDrawTitleLine(false);
                    }
                    else {
						pi.setNeedDrawTile(true);
						pi.setNeedDrawTitleLine(true);
                    }
                }
                else {
                    if(mCurrentPageOrder == 0 && startInData == 0) {
                        pi.setNeedDrawTile(false);
                        pi.setNeedDrawTitleLine(false);
                    }
                    else {
                        pi.setNeedDrawTile(true);
                        pi.setNeedDrawTitleLine(true);
                    }
                }
            }
            // Percent rules match the ahead-of-time builders: zero length gives 1, negative gives
            // 0, and above 1 shows "100%".
            float chapterPercent = 0;
            if( pi.getChapterLength()== 0 ) {
            	chapterPercent = 1;
            }
            else {
				chapterPercent = (float) (pi.getOffsetInChapter() * 1.0 / pi.getChapterLength());
            	if (chapterPercent < 0) { 
            		chapterPercent = 0f;
            	}
            }

            String overallPercentText = mDecimalFormat.format(chapterPercent * 100) + "%";
            if(chapterPercent > 1) {
                chapterPercent = 1;
                overallPercentText = "100%";
            }
            // The transformOffset(..., true) values are stored next to the plain chapter offsets
            // for callers that need the other form.
            int mebStartInChapter = mHtmlModel.transformOffset(startInChapter, true);
            int mebEndInChapter = mHtmlModel.transformOffset(endInChapter, true);
            pi.setOffset(new Offset(mebStartInChapter, startInChapter));
            pi.setMebStartInChapter(mebStartInChapter);
            pi.setMebEndInChapter(mebEndInChapter);
            pi.setPercentText(overallPercentText);
            pi.setPercentInChapter(chapterPercent*100);
            pi.setIsChapterOnline(true);

	 		pi.setIsSerial((mCurrentRsp.isSerial != null && mCurrentRsp.isSerial.equals("1")));
			pi.setClientInteractive(mClientInteractive);
            return pi;
        }
    }

    public void onResume() {
    	mGoPageBySeek = false;
    }
    
    /**
     * Switches back to the normal font color.
     */
    public void resetFontColor() {
        if(mHtmlViewer!=null)
            mHtmlViewer.setNeedReverseColor(false);
        
        if(mHtmlViewer!=null && mHtmlModel!=null) {
             mHtmlViewer.resetFontColor(mHtmlModel);
        }
    }

    /**
     * Reapplies the font size to the loaded model only; cached pages keep their layout until
     * refreshed.
     */
    public void resetFontSize(){
        if(mHtmlViewer!=null && mHtmlModel!=null) {
             mHtmlViewer.resetFontSize(mHtmlModel);
        }
    }

    public void resetFontFamily(){
        if(mHtmlViewer!=null && mHtmlModel!=null) {
             mHtmlViewer.resetFontFamily(mHtmlModel);
        }
    }

    public void reverseColor() {
        // Sets the flag before reapplying, so the model picks up reversed colors.
        if(mHtmlViewer!=null) {
            mHtmlViewer.setNeedReverseColor(true);
        }
        
        if(mHtmlViewer!=null && mHtmlModel!=null){
           mHtmlViewer.resetFontColor(mHtmlModel);
        }
    }

    public void setLayoutView(LayoutView htmlViewer){
        // Also creates a new content parser bound to this view; image loading needs this to have
        // run.
        this.mHtmlViewer = htmlViewer;
        mMebAndOnlineParser = new MebAndOnlineContentParser(mContext, mHtmlViewer);
    }
    
    
    public void setSpecialPageOffset(int specialPageDataOrder, int specialPageOffsetInData) {
    	// Read by nextPage and prePage to choose which cached page follows a special page.
    	mSpecialPageDataOrder = specialPageDataOrder;
    	mSpecialPageOffsetInData = specialPageOffsetInData;
    }
    
    public boolean isReadChapterWithAd() {
    	return mReadChapterWithSpecial;
    }
     
    public void setReadChapterWithSpecial(boolean flag) {
    	mReadChapterWithSpecial = flag;
    }
    
    public void setForceRemoveAD(boolean flag) {
    	mForceRemoveSpecial = flag;
    }
    
    public void setFlipCancel(boolean flipCancel) {
    	mFlipCanceled = flipCancel;
    }
    
    public void setGoPagteBySeek(boolean goPageBySeek) {
    	mGoPageBySeek = goPageBySeek;
    }

    public void discardAllPageExtraRegions() {
        // Only pages in the cache list are affected; a current page outside it keeps its extra
        // regions.
        if(mPageInfoList != null){
            for(PageInfo pi : mPageInfoList){
            	PageModel page = pi.getPageEntry();
            	if(page != null)
            		page.clearExtraRegions();
            }
        }
    }
    
    public void discardAllPageExtraAnt() {
        // Same scope as discardAllPageExtraRegions, but for extra annotations.
        if(mPageInfoList != null){
            for(PageInfo pi : mPageInfoList){
            	PageModel page = pi.getPageEntry();
            	if(page != null)
            		page.clearExtraAnnotations();
            }
        }
    }
}
