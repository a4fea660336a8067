/*
 * Holds the state of one laid-out reader page: its byte range within the current data block and
 * chapter, chapter identity and size, progress percentages, layout flags and the PageModel that
 * renders it and handles input. Most methods are plain accessors; the behavioural ones (draw,
 * onTouchEvent, onExposure, hasGuestMask, removeGuestMask, getContentHeight, isNoneTextPage)
 * delegate to the page entry, guarding against a null entry except in draw. mPageType defaults to
 * content and is overridden by subclasses such as the cover page; it decides which type tests
 * succeed. clear marks the page dusty and drops the entry, owner and client interaction handle.
 */
package com.obletec.sdk.migureader.compose;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.page.Offset;
import com.obletec.sdk.migureader.ui.ClientInteractiveImpl;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.reader.page.PageModel;
import com.neusoft.reader.page.PageType;

/**
 * <br>
 * Class description: 页面信息管理类接口 <br>
 */
public class PageInfo implements Cloneable
{

    private static final String TAG = "PageInfo";

    /**
     * 普通内容页
     */
    public static final int PAGE_TYPE_CONTENT = 0;

    /**
     * 封面页
     */
    public static final int PAGE_TYPE_COVER = 1;

    /**
     * 广告页
     */
    public static final int PAGE_TYPE_AD = 2;

    /**
     * When this holds an HtmlModel, transformOffset delegates offset conversion to it; clear sets
     * it back to null.
     */
    public Object mOwner;
    private PageModel mPageEntry;

    // 页面在当前这一页的开始字节
    public int mStartInData;
    // 页面在当前章节的开始字节
    public int mStartInChapter;
    // 页面在当前这一页的结束字节
    public int mEndInData;
    // 页面在当前章节的结束字节
    public int mEndInChapter;
    // 当前章节的详细描述
    public String mComplexChapterName;
    // 当前章节名称
    private String mChapterName;
    // 当前章节文件大小
    private int mChapterLength;
    // 当前章节在文件中的偏移
    private int mChapterOffset;
    // 当前章节的ID
    public String mChapterId;
    private String mHref;
    private String mPercentText = "";
    private float mPercentInChapter = 0.0F;
    /**
     * Starts at -1 while the chapter percentage starts at 0, so an unset book percentage differs
     * from a genuine 0%.
     */
    private float mPercentInBook = -1.0F;

    /**
     * 当前页码偏移
     */
    private Offset mOffset;

    // 该页是否已经释放
    private boolean mIsDusty = false;
    // 该页是否是整个章节数据的最后一页
    private boolean mIsDataEnd = false;
    // 该页是否来自完整章节
    private boolean mIsFromWholeChapter;
    // 是否需要画标题
    private boolean mNeedDrawTitle = true;
    // 是否需要显示标题线
    private boolean mNeedDrawTitleLine = true;
    // 该页是否是章节的最后一页
    private boolean mIsChapterEnd = false;
    // 该页是否添加了书签
    private boolean mBookMarkAdded;

    // 该页在当前章节数据中的序号
    private int mPageDataOrder;
    // 该页码的相对偏移
    private int mOffsetInChapter;
    // 是否是网络章节
    private boolean mIsChapterOnline = false;
    // 该页是否有上一章
    private boolean mHasPreChapter;
    // 该页是否有下一章
    private boolean mHasNextChapter;
    private boolean mIsSerial = false;
    /**
     * Package-private so subclasses in this package, such as CoverPageInfo, set it in their
     * constructors; isContentPage, isCoverPage, isADPage, isMediaPage and isNoneTextPage all read
     * it.
     */
    int mPageType = PAGE_TYPE_CONTENT;
    /**
     * Protected so subclasses can reach it; setClientInteractive also forwards it to the page
     * entry.
     */
    protected ClientInteractiveImpl mClientInterImpl;

    private String mPageContent;

    // 当前页内有效部分字节起点
    public int mMebStartInChapter;
    // 当前页内有效部分字节终点
    public int mMebEndInChapter;

    // 章节数据信息
    private ChapterInfo2Rsp mChapterInfo2Rsp;

    public PageInfo()
    {

    }

    /**
     * Object.clone makes a shallow copy: the copy shares mPageEntry, mOffset, mOwner and
     * mChapterInfo2Rsp with the original, so clear on either one clears the shared PageModel for
     * both. The result is null only if super.clone throws.
     */
    @Override
    public PageInfo clone()
    {
        PageInfo pageInfo = null;
        try
        {
            pageInfo = (PageInfo) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return pageInfo;
    }

    /**
     * <方法描述> (标记已释放、清除页面数据)
     */
    public void clear()
    {
        // Only marks the page released; the position and chapter fields keep their values, so
        // their getters still return the old data after clear.
        mIsDusty = true;
        if (mPageEntry != null)
        {
            // After this, the null-guarded delegates return false or 0, while draw must not be
            // called, since it dereferences the entry directly.
            mPageEntry.clear();
            mPageEntry = null;
        }
        mOwner = null;
        mClientInterImpl = null;
    }

    /**
     * 将背景及页面内容绘制到画布上
     * 
     * @param canvas
     *            画布对象
     * @param targetWidth
     *            目标宽
     * @param targetHeight
     *            目标高
     * @param bgColor
     *            背景颜色
     * @param bgBitmap
     *            背景图bitmap,如为null则只画背景色
     * @return boolean
     */
    public boolean draw(Canvas canvas, int targetWidth, int targetHeight, int bgColor, Bitmap bgBitmap)
    {
        // 绘制背景色
        if (targetWidth > 0 && targetHeight > 0)
        {
            // Background is painted only when both target dimensions are positive; the bitmap, if
            // any, is stretched from its full size onto the whole target over the colour, e.g. a
            // 720x1280 image onto a 1080x1920 target is scaled by 1.5.
            canvas.drawColor(bgColor);
            if (bgBitmap != null)
            {
                canvas.drawBitmap(bgBitmap, new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight()), new Rect(0, 0, targetWidth,
                        targetHeight), null);
            }
        }

        // The entry is drawn even when the size check fails, so a page entry must be set before
        // draw; the method returns false whatever it draws.
        mPageEntry.draw(canvas);
        return false;
    }

    public String getChapterHref()
    {
        return mHref;
    }

    public String getChapterId()
    {
        return mChapterId;
    }

    /**
     * <方法描述> (获取章节名称、id和contentId)
     * 
     * @param contentId
     * @return
     */
    public String getChapterInfo(String contentId)
    {
        // Builds a single line, e.g. chapter id 12, name Intro and content id 99 give chapterId
        // is:12,chapterName is:Intro,contentId is:99; null fields print as null.
        StringBuilder builder = new StringBuilder();
        builder.append("chapterId is:").append(mChapterId).append(",");
        builder.append("chapterName is:").append(mChapterName).append(",");
        builder.append("contentId is:").append(contentId);
        return builder.toString();
    }

    public ChapterInfo2Rsp getChapterInfo2Rsp()
    {
        return mChapterInfo2Rsp;
    }

    public int getChapterLength()
    {
        return mChapterLength;
    }

    public String getChapterName()
    {
        return mChapterName;
    }

    public int getChapterOffset()
    {
        return mChapterOffset;
    }

    /**
     * <方法描述> (获取内容高度)
     * 
     * @return
     */
    public int getContentHeight()
    {
        // Stays 0 for non-content pages, pages without text, image pages and pages with no entry;
        // otherwise the entry's float height is truncated, so 312.8 becomes 312.
        int contentHeight = 0;
        if (!isNoneTextPage())
        {
            if (mPageEntry != null && mPageEntry.getPageType() != PageType.IMGPAGE)
            {
                contentHeight = (int) mPageEntry.getContentHeight();
            }
        }
        return contentHeight;
    }

    public int getEndInChapter()
    {
        return mEndInChapter;
    }

    public int getMebEndInChapter()
    {
        return mMebEndInChapter;
    }

    public int getMebStartInChapter()
    {
        return mMebStartInChapter;
    }

    public Offset getOffset()
    {
        return mOffset;
    }

    public int getOffsetInChapter()
    {
        return mOffsetInChapter;
    }

    public String getPageContent()
    {
        return mPageContent;
    }

    public int getPageDataOrder()
    {
        return mPageDataOrder;
    }

    public PageModel getPageEntry()
    {
        return mPageEntry;
    }

    public int getPageType()
    {
        return mPageType;
    }

    /**
     * <方法描述> (获取当前页页码占整本书的百分比)
     * 
     * @return
     */
    public float getPercentInBook()
    {
        return mPercentInBook;
    }

    /**
     * <方法描述> (获取当前页码占当前章节的百分比)
     * 
     * @return
     */
    public float getPercentInChapter()
    {
        return mPercentInChapter;
    }

    /**
     * <方法描述> (获取在底部状态栏显示的文字)
     */
    public String getPercentText()
    {
        return mPercentText;
    }

    public int getStartInChapter()
    {
        return mStartInChapter;
    }

    /**
     * <方法描述> (是否有游客蒙层)
     * 
     * @return
     */
    public boolean hasGuestMask()
    {
        return mPageEntry != null && mPageEntry.hasGuestMask();
    }

    public boolean hasNextChapter()
    {
        return mHasNextChapter;
    }

    public boolean hasPreChapter()
    {
        return mHasPreChapter;
    }

    /**
     * <方法描述> (判断是否是广告页)
     * 
     * @return
     */
    public boolean isADPage()
    {
        return mPageType == PAGE_TYPE_AD;
    }

    public boolean isBookMarkAdded()
    {
        return mBookMarkAdded;
    }

    public boolean isChapterEnd()
    {
        return mIsChapterEnd;
    }

    public boolean isChapterOnline()
    {
        return mIsChapterOnline;
    }

    /**
     * <方法描述> (判断是否是内容页)
     * @return
     */
    public boolean isContentPage()
    {
        return mPageType == PAGE_TYPE_CONTENT;
    }

    /**
     * <方法描述> (判断是否是封面页)
     * 
     * @return
     */
    public boolean isCoverPage()
    {
        return mPageType == PAGE_TYPE_COVER;
    }

    public boolean isDataEnd()
    {
        return mIsDataEnd;
    }

    /**
     * <方法描述> (是否需要请求封面)
     * 
     * @return
     */
    public boolean isDownloadCover()
    {
        return false;
    }

    public boolean isDusty()
    {
        return mIsDusty;
    }

    public boolean isEmpty()
    {
        // Empty when there is no entry or the page's start and end offsets in the chapter are
        // equal; comparing their string forms gives the same result as comparing the ints.
        return this.mPageEntry == null ? true : String.valueOf(mStartInChapter).equals(
                String.valueOf(mEndInChapter)) ? true : false;
    }

    /**
     * <方法描述> (本页是否是本章节的第一页)
     * 
     * @return
     */
    public boolean isFirstPageInChapter()
    {
        // Needs the data offset at 0 and either the first page of the data block or a page laid
        // out from the whole chapter; e.g. start 0, order 2, not whole chapter gives false, while
        // the same page from a whole chapter gives true.
        return this.mStartInData == 0 && (this.mPageDataOrder == 0 || this.mIsFromWholeChapter);
    }

    public boolean isFromWholeChapter()
    {
        return mIsFromWholeChapter;
    }

    public boolean isImagePage()
    {
        // Advertisement pages count as image pages even without an entry.
        return (mPageEntry != null && mPageEntry.getPageType() == PageType.IMGPAGE) || isADPage();
    }

    /**
     * <方法描述> (非内容页返回true，内容页由页面实体判断)
     * 
     * @return
     */
    public boolean isMediaPage()
    {
        // Cover and ad pages always count as media pages; a content page with no entry does not.
        if (!isContentPage())
        {
            return true;
        }
        return mPageEntry != null ? mPageEntry.isMediaPage() : false;
    }

    public boolean isNeedToUpdateImage(String currentChapterId)
    {
        // Ignores currentChapterId and returns true for every call.
        return true;
    }

    /**
     * <方法描述> (是否是无文字内容的页面，无文字页返回true)
     * 
     * @return
     */
    public boolean isNoneContentPage()
    {
        return (this.mMebEndInChapter == this.mMebStartInChapter);
    }

    public boolean isNoneTextPage()
    {
        // 如果不是内容页那么返回没有文本
        if (!isContentPage())
        {
            return true;
        }

        // 以下情况是内容页
        // 去掉标点、空白和控制字符后为空，则视为没有文本
        String text = "";
        if (mPageEntry != null)
        {
            // Either the entry's own flag or an empty remainder after trimming and stripping every
            // character in the class below marks the page as having no text.
            text = mPageEntry.getPageCharacterContent().trim();
            return mPageEntry.isNoneTextPage()
                    || "".equals(text.replaceAll("[\u201c\uff08{\u3010\u2018\u300a\u3008\u300c\uff5b(\uff0c\u3002 \u3001\uff1b" +
                    "\uff1a\uff1f\uff01\uff09}\u3011\u2026\uff5e\u2014\u2019\u300b\u201d,.;:?!\uff0e)\u3009\uff5d\uff3d\u300d" +
                    "\\xa0\\u3000\\ue004\\x00-\\x1f\\x80-\\x9f\\x7f]", ""));
        }
        else
        {
            // A content page with no entry is treated as having text, the opposite of the
            // non-content case above.
            return false;
        }
    }

    public boolean isSameChapter(String chapterId)
    {
        // A page without a chapter id never matches, and a null argument never matches either.
        return this.mChapterId != null && this.mChapterId.equals(chapterId);
    }

    public boolean isSerial()
    {
        return mIsSerial;
    }

    public boolean needDrawTitle()
    {
        return mNeedDrawTitle;
    }

    public boolean needDrawTitleLine()
    {
        return mNeedDrawTitleLine;
    }

    /**
     * <方法描述> (本页广告曝光)
     * 
     * @param cntId
     */
    public void onExposure(String cntId)
    {

    }

    /**
     * <方法描述> (本页广告曝光)
     * 
     * @param view
     */
    public void onExposure(View view)
    {
        // Forwarded only when both the entry and the view exist; otherwise the call does nothing.
        if (mPageEntry != null && view != null)
        {
            mPageEntry.onExposure(view);
        }
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        // 优先交给图注视图和图片缩放处理，其次交给页面实体
        if (mClientInterImpl != null && mClientInterImpl.touchPicNoteView(event))
        {
            // Once the picture-note view claims the event, its dispatch result is returned and
            // neither zooming nor the entry sees the event.
            return mClientInterImpl.dispatchPicNoteEvent(event);
        }

        if (mClientInterImpl != null && mClientInterImpl.zoomImage(event))
        {
            return true;
        }

        // Without a client interaction handle, events go straight to the entry; with neither
        // handle nor entry the event is not consumed.
        if (mPageEntry != null)
        {
            return mPageEntry.onTouchEvent(event);
        }
        return false;
    }

    /**
     * <方法描述> (移除游客蒙层)
     * 
     * @return
     */
    public boolean removeGuestMask()
    {
        if (mPageEntry == null)
        {
            return false;
        }
        return mPageEntry.removeGuestMask();
    }

    public void setBookMarkAdded(boolean isBookMarkAdded)
    {
        this.mBookMarkAdded = isBookMarkAdded;
    }

    public void setChapterHref(String href)
    {
        this.mHref = href;
    }

    public void setChapterInfo2Rsp(ChapterInfo2Rsp chapterInfo2Rsp)
    {
        this.mChapterInfo2Rsp = chapterInfo2Rsp;
    }

    public void setChapterLength(int chapterLength)
    {
        this.mChapterLength = chapterLength;
    }

    public void setChapterName(String chapterName)
    {
        this.mChapterName = chapterName;
    }

    public void setChapterOffset(int chapterOffset)
    {
        this.mChapterOffset = chapterOffset;
    }

    public void setClientInteractive(ClientInteractiveImpl clientInterImpl)
    {
        // Only an entry that is already set receives the handle; setPageEntry does not forward it,
        // so the entry must be set before this call if it needs the handle.
        mClientInterImpl = clientInterImpl;
        // 同时传递给页面实体
        if (mPageEntry != null)
        {
            mPageEntry.setClientInteractive(mClientInterImpl);
        }
    }

    public void setEndInChapter(int endInChapter)
    {
        this.mEndInChapter = endInChapter;
    }

    public void setHasNextChapter(boolean hasNextChapter)
    {
        this.mHasNextChapter = hasNextChapter;
    }

    public void setHasPreChapter(boolean hasPreChapter)
    {
        this.mHasPreChapter = hasPreChapter;
    }

    public void setIsChapterEnd(boolean isChapterEnd)
    {
        this.mIsChapterEnd = isChapterEnd;
    }

    public void setIsChapterOnline(boolean isChapterOnline)
    {
        this.mIsChapterOnline = isChapterOnline;
    }

    public void setIsDataEnd(boolean isDataEnd)
    {
        this.mIsDataEnd = isDataEnd;
    }

    public void setIsFromWholeChapter(boolean isCompleteChapter)
    {
        this.mIsFromWholeChapter = isCompleteChapter;
    }

    public void setIsSerial(boolean isSerial)
    {
        this.mIsSerial = isSerial;
    }

    public void setMebEndInChapter(int mebEndInChapter)
    {
        this.mMebEndInChapter = mebEndInChapter;
    }

    public void setMebStartInChapter(int mebStartInChapter)
    {
        this.mMebStartInChapter = mebStartInChapter;
    }

    public void setNeedDrawTile(boolean isTilePage)
    {
        this.mNeedDrawTitle = isTilePage;
    }

    public void setNeedDrawTitleLine(boolean isCover)
    {
        this.mNeedDrawTitleLine = isCover;
    }

    public void setOffset(Offset offset)
    {
        this.mOffset = offset;
    }

    public void setOffsetInChapter(int offsetInChapter)
    {
        this.mOffsetInChapter = offsetInChapter;
    }

    public void setPageContent(String pageContent)
    {
        this.mPageContent = pageContent;
    }

    public void setPageDataOrder(int pageDataOrder)
    {
        this.mPageDataOrder = pageDataOrder;
    }

    public void setPageEntry(PageModel pageEntry)
    {
        // Replaces the entry without clearing the previous one or passing it mClientInterImpl.
        this.mPageEntry = pageEntry;
    }

    /**
     * <方法描述> (设置在当前页面占整本书的百分比)
     * 
     * @param percentInBook
     */
    public void setPercentInBook(float percentInBook)
    {
        this.mPercentInBook = percentInBook;
    }

    /**
     * <方法描述> (设置当前页码占当前章节的百分比)
     * 
     * @param percentInChapter
     */
    public void setPercentInChapter(float percentInChapter)
    {
        this.mPercentInChapter = percentInChapter;
    }

    /**
     * <方法描述> (设置座底部页码显示的文字)
     * 
     * @param percentText
     */
    public void setPercentText(String percentText)
    {
        this.mPercentText = percentText;
    }

    public void setStartInChapter(int startInChapter)
    {
        this.mStartInChapter = startInChapter;
    }

    public int transformOffset(int offset, boolean isReal)
    {
        int newOffset = offset;
        // Any owner that is not an HtmlModel leaves the offset unchanged, e.g. 120 comes back as
        // 120.
        if (mOwner != null && (mOwner instanceof HtmlModel))
        {
            newOffset = ((HtmlModel) mOwner).transformOffset(offset, isReal);
        }
        return newOffset;
    }
}
