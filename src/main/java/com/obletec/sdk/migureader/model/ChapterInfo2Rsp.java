/*
 * Holds one chapter as returned by the reading service: ids, names, prices and charge modes of
 * this, the previous and the next chapter, plus a list of page entries that each carry HTML
 * content and a parsed HtmlModel. A page whose own content is empty and whose order equals
 * pageOrder takes the chapter-level content instead, and both getPageContent methods copy it into
 * the page when they do. checkWholeChapter and mergeChapterInfoRsp keep the page list and the
 * whole-chapter flag consistent as more data arrives. mergeWholeChapter joins all page HTML into
 * one HtmlModel and keeps per-page offset arrays. The offset conversion methods read those arrays,
 * so until a merge has filled them they return their input unchanged or their fallback value.
 */
package com.obletec.sdk.migureader.model;

import android.content.Context;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.statistics.LogBaseInfo;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.data.ChapterPageUtil;
import com.obletec.sdk.migureader.utils.SourceType;
import com.neusoft.html.LayoutView;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.reader.page.HtmlParseType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChapterInfo2Rsp {
    
    /**
     * 包含body节点的正则表达式
     */
    private final static String HTML_BODY = "(<body\\s*?[\\s\\S]*?>)([\\s\\S]*?)</body>";
    
    /**
     * 匹配body的pattern，忽略大小写
     */
    private static final Pattern HTML_BODY_PATTERN = Pattern
            .compile(HTML_BODY, Pattern.CASE_INSENSITIVE);

    /**
     *  预打包状态
     */
    public static final class PrePackFinishedMode {
        // 预打包完成
        public static final String FINISHED = "1";
        // 预打包未完成
        public static final String UNFINISHED = "0";
    }

    /**
     * 下载模式:整本或按章节
     */
    public static final class DownloadAttributeByChaptersMode {
        /**
         * String codes for the download mode: 0 cannot download, 1 by chapters, 2 whole book.
         */
        public static final String CANNOT_DOWNLOAD = "0";
        public static final String DOWNLOAD_BY_CHAPTERS = "1";
        public static final String DOWNLOAD_WHOLE_BOOK = "2";
    }

    /**
     * 是否为重新获取的章节信息
     */
    private boolean mIsGetReloadChapterInfo;

    /**
     * 是否已订购
     */
    public boolean isBought = true;

    /** 来源类型 */
    public SourceType mSourceType = SourceType.online;

    public int isMixed;
    //章节内容是否完整
    private boolean mIsWholeChapter;
    // 合并整章后的解析结果
    private HtmlModel mWholeChapterHtmlModel = null;

    //是否已经确认下一章
    public boolean mNextChapterConfirmed = false;
    //是否已经确认上一章
    public boolean mPreChapterConfirmed = false;

    /**
     * Exposed both as a public field and through getBookTotalRecordCount and
     * setBookTotalRecordCount; both read and write the same value.
     */
    public int mTotalRecordCount;
    
    private String chapterID;
    
    private String mBookId;

    // 下一章Id
    private String nextChapterID;
    
    private String nextChapterName;
    private String nextProductID;
    private String nextFascicleID;
    public String nextPrice;
    public String nextFeeDescription;
    public int nextType;

    // 上一章Id
    private String prevChapterID;

    private String prevChapterName;
    private String prevProductID;
    private String prevFascicleID;
    public String prevPrice;

    public String prevFeeDescription;

    public int prevType;

    private String fascicleID;
    /**
     * 描述
     */
    public String description;
    private String nextChargeMode;
    public String contentChargeMode;
    public String prevChargeMode;
    private String bookLevel;
    public String isFinished;
    /**
     * 整本下载还是按章节下载
     */
    public String downloadAttributeByChapters;
    /**
     * 预打包状态
     */
    public String isPrePackFinished;
    /**
     * In the original meb offset space, getMebOffsetInWholeChapter uses this as the end of the
     * last page.
     */
    private int totalCount;
    /**
     * Expected number of pages. checkWholeChapter lowers it by one for each empty page it removes.
     * mergeChapterInfoRsp loops over the other entity's orders from 0 to its totalPage minus 1.
     * dirtyHtmlModelOfLastPage acts only when this equals the list size.
     */
    private int totalPage;
    private String uuid;
    
    public String isSerial;  //是否连载书籍
    public String summaryUrl;
    public String downloadAttribute;  //是否支持整本和按章节下载
    public int orderNum;     //章节序号
    /**
     * Order of the one page whose HTML may be held in content rather than in its page entry.
     */
    public int pageOrder;    //content对应的页码
    /**
     * Chapter-level HTML for the pageOrder page. For meb chapters, mergeWholeChapter can also
     * split it into parts when pageContents is empty.
     */
    private String content;
    private String chapterName; //章节名称

    public String mChapterPath;
    public boolean mIsSingleChapterMed = false;

    private String mBookName; //书名
    public String isShowAD;  //是否显示广告
    private String timeInterval; //广告时间间隔
    private String weakVersion; //版本标识

    private String mIsFreeWithAD = null;

    public String mChargeOrAd = null; // 章节付费或免广告类型

    public String mNodeFeeUrl = null;

    /**
     * 这一章是否是刚刚下载完，那么如果在读，check的时候不需要下载了
     */
    public boolean mJustDownloaded = false;

    //是否需要作者推荐
    private boolean mAuthorRecNeeded = false;

    /**
     * Read only by the meb branch of mergeWholeChapter as the ready-made list of HTML parts. When
     * it is empty, content is split instead.
     */
    public List<String> pageContents = new ArrayList<String>();
    public int mChapterNoteNum;
    public boolean hasRequestChapterNoteNum;
    private String mBookClassName;
    /**
     * Null until set and again after clear. The list order is the order in which mergeWholeChapter
     * joins pages, and lookups match on each entry's order value, not on its position.
     */
    private ArrayList<ChapterInfo2Rsp_PageInfo> mPageInfoList;

    /**
     * 章节长度
     */
    // 为合成章全部长度
    private int mWholeChapterLen = 0;

    // 为合成章所有meb的全部长度
    private int mWholeChapterMebLen = 0;

    /**
     * 章节内，页起始点位置、meb文件中页起始点偏移量
     */

    // 某页在合成章中的起始位移偏移量
    private int[] mPageOffsetsInWholeChapter;

    // 某页在合成章对应的meb内容中的起始位移偏移量
    private int[] mPageMebOffsetsInWholeChapter;

    // 某页在meb文件内的原始起始位移偏移量
    private int[] mOrgPageMebOffsets;

    private static final boolean SUPPORT_MERGE_WHOLE_CHAPTER = true;
    private static final boolean TEST_LOCAL_HTML = false;

    public ChapterInfo2Rsp() {
    }
    
    public String getBookLevel()
    {
        return bookLevel;
    }

    public void setBookLevel(String bookLevel)
    {
        this.bookLevel = bookLevel;
    }

    public String getBookId(){
        return mBookId;
    }

    public void setBookId(String bookId){
        mBookId = bookId;
    }

    public String getTimeInterval()
    {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval)
    {
        this.timeInterval = timeInterval;
    }

    public String getWeakVersion()
    {
        return weakVersion;
    }

    public void setWeakVersion(String weakVersion)
    {
        this.weakVersion = weakVersion;
    }

    public String getChapterID()
    {
        return chapterID;
    }

    public void setChapterID(String chapterID)
    {
        this.chapterID = chapterID;
    }

    public String getNextChapterID()
    {
        return nextChapterID;
    }

    public void setNextChapterID(String nextChapterID)
    {
        this.nextChapterID = nextChapterID;
    }

    public String getNextChapterName()
    {
        return nextChapterName;
    }

    public void setNextChapterName(String nextChapterName)
    {
        this.nextChapterName = nextChapterName;
    }

    public String getNextProductID()
    {
        return nextProductID;
    }

    public void setNextProductID(String nextProductID)
    {
        this.nextProductID = nextProductID;
    }

    public String getNextFascicleID()
    {
        return nextFascicleID;
    }

    public void setNextFascicleID(String nextFascicleID)
    {
        this.nextFascicleID = nextFascicleID;
    }

    public String getPrevChapterID()
    {
        return prevChapterID;
    }

    public void setPrevChapterID(String prevChapterID)
    {
        this.prevChapterID = prevChapterID;
    }

    public String getPrevChapterName()
    {
        return prevChapterName;
    }

    public void setPrevChapterName(String prevChapterName)
    {
        this.prevChapterName = prevChapterName;
    }

    public String getPrevProductID()
    {
        return prevProductID;
    }

    public void setPrevProductID(String prevProductID)
    {
        this.prevProductID = prevProductID;
    }

    public String getPrevFascicleID()
    {
        return prevFascicleID;
    }

    public void setPrevFascicleID(String prevFascicleID)
    {
        this.prevFascicleID = prevFascicleID;
    }

    public String getPrevChargeMode()
    {
        return prevChargeMode;
    }

    public void setPrevChargeMode(String prevChargeMode)
    {
        this.prevChargeMode = prevChargeMode;
    }

    public String getNextChargeMode()
    {
        return nextChargeMode;
    }

    public void setNextChargeMode(String nextChargeMode)
    {
        this.nextChargeMode = nextChargeMode;
    }

    public int getTotalCount()
    {
        return totalCount;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    public int getTotalPage()
    {
        return totalPage;
    }

    public void setTotalPage(int totalPage)
    {
        this.totalPage = totalPage;
    }

    public String getFascicleID()
    {
        return fascicleID;
    }

    public void setFascicleID(String fascicleID)
    {
        this.fascicleID = fascicleID;
    }

    public String getUuid()
    {
        return uuid;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public ArrayList<ChapterInfo2Rsp_PageInfo> getPageInfoList()
    {
        return mPageInfoList;
    }

    public String getChapterName()
    {
        return chapterName;
    }

    public void setChapterName(String chapterName)
    {
        this.chapterName = chapterName;
    }

    public void setPageInfoList(ArrayList<ChapterInfo2Rsp_PageInfo> mPageInfoList)
    {
        this.mPageInfoList = mPageInfoList;
    }

    /**
     * 查找正文
     * @param htmlContent 正文本内容
     * @return 查找出的正文，如找不到，则返回的是null
     */
    private synchronized String findContentBody(String htmlContent)
    {
        String body = null;
        Matcher matcher = null;
        // Null or empty input returns null without matching. Otherwise the result is group 2 of
        // the first match: the text between the first body start tag, matched case-insensitively
        // and with any attributes, and the nearest following closing body tag, because both
        // quantifiers are lazy.
        if (htmlContent != null && htmlContent.length() > 0)
        {
            matcher = HTML_BODY_PATTERN.matcher(htmlContent);
            if (matcher.find())
            {
                // group(1)为<body>起始标签，group(2)为body内的正文
                body = matcher.group(2);
            }
        }
        
        return body;
    }

    public String getIsShowAD()
    {
        return isShowAD;
    }

    public void setIsShowAD(String isShowAD)
    {
        this.isShowAD = isShowAD;
    }

    public String getBookName()
    {
        return mBookName;
    }

    public void setBookName(String bookName)
    {
        this.mBookName = bookName;
    }

    public String getBookClassName() {
        return mBookClassName;
    }

    public void setBookClassName(String bookClassName) {
        this.mBookClassName = bookClassName;
    }

    @Override
    public String toString()
    {
        String toStr = "";
        try
        {
            toStr = "ChapterInfo2Rsp [chapterID=" + chapterID + ", chapterName=" + chapterName +", fascicleID=" + fascicleID + ", prevChapterID="
                    + prevChapterID + ", prevProductID=" + prevProductID + ", prevChapterName=" + prevChapterName
                    + ", prevFascicleID=" + prevFascicleID + ", nextChapterID=" + nextChapterID + ", nextProductID="
                    + nextProductID + ", nextChapterName=" + nextChapterName + ", nextFascicleID=" + nextFascicleID
                    + ", nextChargeMode=" + nextChargeMode + ", contentChargeMode=" + contentChargeMode + ", prevChargeMode="
                    + prevChargeMode + ",bookLevel=" + bookLevel + ", totalCount=" + totalCount + ", totalPage=" + totalPage
        			+ ", isFinished=" + isFinished + ", isMixed=" + isMixed
        			+ ", orderNum=" + orderNum + ", prevFeeDescription=" + prevFeeDescription + ", prevType=" + prevType + ", prevPrice="
        			+ prevPrice + ", nextFeeDescription=" + nextFeeDescription + ", nextType=" + nextType + ", nextPrice=" + nextPrice;

            toStr += ", pageOrder=" + pageOrder + ", content=" + content + "]";
            
            toStr += ", mPageInfoList=" + mPageInfoList;
        }
        catch (Exception e)
        {
            // Any failure while building the text yields an empty string rather than propagating.
            e.printStackTrace();
            toStr = "";
        }
        return toStr;
    }

    public String getPageContent(int order)
    {
        String curPageContent = null;
        // Returns null when no page has this order. If the page's own content is empty and this is
        // the pageOrder page, non-null chapter content is stored into the page, so later calls
        // read it directly. Any other empty page returns its empty value as is.
        ChapterInfo2Rsp_PageInfo pageInfo = getSpecialPageInfo(order);
        if(null != pageInfo)
        {
            curPageContent =  pageInfo.getPageContent();
            // 页内容为空时，content对应的页取章节content
            if(TextUtils.isEmpty(curPageContent) && pageOrder == order)
            {
                if(null != content)
                {
                    pageInfo.setPageContent(content);
                    curPageContent = content;
                }
            }
        }

        return curPageContent;
    }

    public void setPageContent(int order, String content)
    {
        // An order that matches no page is ignored without error, so content for pages missing
        // from the list is dropped.
        ChapterInfo2Rsp_PageInfo pageInfo = getSpecialPageInfo(order);
        if(null != pageInfo)
        {
            pageInfo.setPageContent(content);
        }
    }

    public HtmlModel getHtmlModel(int order)
    {
        ChapterInfo2Rsp_PageInfo pageInfo = getSpecialPageInfo(order);
        if(null != pageInfo)
        {
            return pageInfo.getHtmlModel();
        }

        return null;
    }

    public void setHtmlModel(int order, HtmlModel htmlModel)
    {
        ChapterInfo2Rsp_PageInfo pageInfo = getSpecialPageInfo(order);
        if(null != pageInfo)
        {
            pageInfo.setHtmlModel(htmlModel);
        }
    }

    public int getBookTotalRecordCount()
    {
        return mTotalRecordCount;
    }

    public void setBookTotalRecordCount(int totalRecordCount)
    {
        this.mTotalRecordCount = totalRecordCount;
    }

    /**
     * Whether the content of the page with this order is here.
     */
    public boolean isContainPageContent(int order)
    {
        // May copy chapter content into the pageOrder page as a side effect, through
        // getPageContent.
        return !TextUtils.isEmpty(getPageContent(order));
    }

    /**
     * Whether the chapter was read from the local chapter cache.
     */
    public boolean isCacheChapter()
    {
        return mSourceType == SourceType.cache_chapter;
    }

    /**
     * The model of the whole chapter built by mergeWholeChapter, or null before that.
     */
    public HtmlModel getWholeChapterHtmlModel()
    {
        return mWholeChapterHtmlModel;
    }

    public boolean isOnlineChapter()
    {
        // True for every source type except meb, so cache_chapter also counts as online here.
        return mSourceType != SourceType.meb;
    }

    public String getChapterInfo()
    {
        return "chapterId is:" + chapterID + ",chapterName is:" + chapterName + ",bookId is:" + mBookId;
    }

    /**
     * 章节内容是否完整
     */
    public boolean isWholeChapter()
    {
        return mIsWholeChapter;
    }
    
    public void setIsWholeChapter(boolean isWholeChapter)
    {
        this.mIsWholeChapter = isWholeChapter;
    }
    
    /**
     * 检验该章节内容是否完整
     */
    public void checkWholeChapter()
    {
        // The chapter is already marked whole, so empty pages are pruned from the list. The
        // pageOrder page is kept if chapter content can supply it.
        if (mIsWholeChapter)
        {
            ChapterInfo2Rsp_PageInfo pageInfo;
            int i = 0;
            if (null != mPageInfoList && mPageInfoList.size() > 0)
            {
                for (i = 0; i < mPageInfoList.size(); i++)
                {
                    pageInfo = mPageInfoList.get(i);
                    int order = pageInfo.getOrder();
                    if (TextUtils.isEmpty(pageInfo.getPageContent()))
                    {
                        // 内容存于章节content中的页保留
                        if(order == pageOrder && !TextUtils.isEmpty(getContent()))
                        {
                            continue;
                        }
                        // 去掉没有内容的页
                        mPageInfoList.remove(pageInfo);
                        i--;
                        // Keeps totalPage equal to the number of remaining pages.
                        // dirtyHtmlModelOfLastPage depends on that match.
                        totalPage--;
                        continue;
                    }
                }
            }
        }
        else
        {
            // Not yet whole: the chapter becomes whole only if every page has content of its own,
            // or is the pageOrder page with non-empty chapter content.
            ChapterInfo2Rsp_PageInfo pageInfo;
            boolean exist = false;         // 所有页是否都有内容
            if (null != mPageInfoList && mPageInfoList.size() > 0)
            {
                Iterator<ChapterInfo2Rsp_PageInfo> iterator = mPageInfoList.iterator();
                while (iterator.hasNext())
                {
                    pageInfo = iterator.next();
                    int order = pageInfo.getOrder();
                    if (TextUtils.isEmpty(pageInfo.getPageContent()))
                    {
                        // 内容存于章节content中
                        if(order == pageOrder && !TextUtils.isEmpty(getContent()))
                        {
                            exist = true;
                            continue;
                        }
                        // The first page with no content decides the result. Later pages are not
                        // checked.
                        exist = false;
                        break;
                    }
                    else
                    {
                        exist = true;
                    }
                }
            }
            
            // With a null or empty list, exist stays false. This branch only ever sets the flag to
            // true and never clears it.
            if (exist)
            {
                mIsWholeChapter = true;
            }
        }
    }

    /**
     * 清空操作
     */
    public void clear()
    {
        // Resets the chapter ids and releases every page's data. Afterwards mPageInfoList is null,
        // so lookups that check for a null list return their not-found values.
        chapterID = null;
        nextChapterID = null;
        prevChapterID = null;
        
        if (null != mPageInfoList)
        {
            for (ChapterInfo2Rsp_PageInfo info : mPageInfoList)
            {
                info.clear();
            }
            
            mPageInfoList.clear();
            mPageInfoList = null;
        }

        // Dropping the merged model makes the next mergeWholeChapter call rebuild it.
        mWholeChapterHtmlModel = null;
    }

    public boolean isAuthorRecNeeded() {
        return mAuthorRecNeeded;
    }

    public void setAuthorRecNeeded(boolean mAuthorRecNeeded) {
        this.mAuthorRecNeeded = mAuthorRecNeeded;
    }

    public String getIsFreeWithAD()
    {
        return mIsFreeWithAD;
    }

    public void setIsFreeWithAD(String isFreeWithAD)
    {
        this.mIsFreeWithAD = isFreeWithAD;
    }

    /**
     * 获取插入首页的章节标题，weakVersion不小于2时不插入
     */
    public String getInsertTitle(int orderInChapter) {
        String insertTitle = null;
        // Only the first page (order 0) gets a title. For example, with weakVersion "3" the title
        // is null, while with "1", empty, or a non-numeric value such as "x" (the parse failure is
        // caught) the chapter name is returned.
        if (orderInChapter == 0) {
            insertTitle = chapterName;
            try {
                if (!TextUtils.isEmpty(weakVersion) && Integer.parseInt(weakVersion) >= 2) {
                    insertTitle = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return insertTitle;
    }

    public boolean isGetReloadChapterInfo()
    {
        return mIsGetReloadChapterInfo;
    }

    public void setIsGetReloadChapterInfo(boolean isGetReloadChapterInfo)
    {
        this.mIsGetReloadChapterInfo = isGetReloadChapterInfo;
    }

    /**
     * 页内容为空且为content对应的页时，取章节content作为页内容
     */
    private String getPageContent (ChapterInfo2Rsp_PageInfo info)
    {
        String resultStr;
        String curPageContent = null;
        // Same fallback as the public getPageContent, but for an entry already in hand. Empty
        // content on the pageOrder page is replaced by non-null chapter content and stored back
        // into the entry. Every other case returns the page's own value, possibly empty or null.
        int order = info.getOrder();
        curPageContent = info.getPageContent();
        if(TextUtils.isEmpty(curPageContent))
        {
            if(order == pageOrder)
            {
                if(null != content)
                {
                    info.setPageContent(content);
                    curPageContent = content;
                }
                resultStr = curPageContent;
            }
            else
            {
                resultStr = curPageContent;
            }
        }
        else
        {
            resultStr = curPageContent;
        }
        return resultStr;
    }

    public void dirtyHtmlModelOfLastPage()
    {
        ChapterInfo2Rsp_PageInfo lastPage = null;
        // 单单对最后一页做脏处理
        if (null != mPageInfoList && mPageInfoList.size() > 0 && totalPage == mPageInfoList.size())
        {
            lastPage = mPageInfoList.get(totalPage - 1);
            if (null != lastPage)
            {
                lastPage.dirtyHtmlModel();
                lastPage = null;
            }
        }
        // The merged model is marked stale too, so mergeWholeChapter rebuilds it on its next call.
        if (mWholeChapterHtmlModel != null) {
            mWholeChapterHtmlModel.setIsDirty(true);
        }
    }

    public void dirtyHtmlModelPages(boolean isColorChanged)
    {
        if(null != mPageInfoList && mPageInfoList.size() > 0)
        {
            int count = mPageInfoList.size();
            // A colour change marks each page through dirtyHtmlModelColor. Any other change uses
            // the full dirtyHtmlModel. The merged model is marked dirty in both cases.
            if(isColorChanged){
                for(int i=0; i<count; ++i)
                {
                    mPageInfoList.get(i).dirtyHtmlModelColor();
                }
            } else{
                for(int i=0; i<count; ++i)
                {
                    mPageInfoList.get(i).dirtyHtmlModel();
                }
            }
        }
        if (mWholeChapterHtmlModel != null) {
            mWholeChapterHtmlModel.setIsDirty(true);
        }
    }

    /**
     * 将原始meb偏移量转换为合成章中的meb偏移量
     * @param temMebOffset 原始meb偏移量
     * @param equalFlag 偏移量恰为页末时是否归入该页
     * @return 合成章中的meb偏移量
     */
    public int getMebOffsetInWholeChapter(int temMebOffset, boolean equalFlag)
    {
        // Finds the page holding the original offset, then adds that page's shift. For example,
        // with original starts [0, 500, 1200], merged starts [0, 520, 1240] and totalCount 1800,
        // offset 600 falls before page 1's end of 1200, so the shift is 520 minus 500 and the
        // result is 620.
        int mebOffset = temMebOffset;
        if (null != mPageMebOffsetsInWholeChapter && mPageMebOffsetsInWholeChapter.length > 0 && null != mOrgPageMebOffsets && mOrgPageMebOffsets.length > 0)
        {
            int start = 0;
            int index = 0;
            int length = 0;
            for (int i = 0; i < mOrgPageMebOffsets.length; i++)
            {
                if (i < mOrgPageMebOffsets.length - 1)
                {
                    length = mOrgPageMebOffsets[i + 1];
                }
                else
                {
                    length = totalCount;
                }

                // equalFlag decides which page owns an offset that lies exactly on a page
                // boundary. In the example, 500 with equalFlag true stays in page 0 and maps to
                // 500. With false it moves to page 1 and maps to 520.
                if (length > mebOffset || (length == mebOffset && equalFlag))
                {
                    index = i;
                    break;
                }
                else
                {
                    // An offset past every page end leaves index at the last page, so its shift
                    // still applies.
                    index = i;
                }
            }
            if (mPageMebOffsetsInWholeChapter.length > index)
            {
                // If the merged array is shorter than the chosen index needs, the offset is
                // returned unshifted.
                start = mPageMebOffsetsInWholeChapter[index] - mOrgPageMebOffsets[index];
                mebOffset += start;
            }
        }
        
        return mebOffset;
    }

    public int getMebOffsetInPages(int tempMebOffset, boolean equalFlag)
    {
        // Inverse of getMebOffsetInWholeChapter: it searches the merged starts and subtracts the
        // shift. In the same example, 620 lies before merged page 1's end of 1240, so 620 minus 20
        // gives 600.
        int mebOffset = tempMebOffset;
        if (null != mPageMebOffsetsInWholeChapter && mPageMebOffsetsInWholeChapter.length > 0 && null != mOrgPageMebOffsets && mOrgPageMebOffsets.length > 0)
        {
            int start = 0;
            int index = 0;
            int length = 0;
            for (int i = 0; i < mPageMebOffsetsInWholeChapter.length; i++)
            {
                if (i < mPageMebOffsetsInWholeChapter.length - 1)
                {
                    length = mPageMebOffsetsInWholeChapter[i + 1];
                }
                else
                {
                    // Past the last merged start, the end of the last page is the total meb length
                    // of the merged chapter.
                    length = mWholeChapterMebLen;
                }
                
                if (length > mebOffset || (length == mebOffset && equalFlag))
                {
                    index = i;
                    break;
                }
                else
                {
                    index = i;
                }
            }
            if (mOrgPageMebOffsets.length > index)
            {
                start = mPageMebOffsetsInWholeChapter[index] - mOrgPageMebOffsets[index];
                mebOffset -= start;
            }
        }
        
        return mebOffset;
    }

    public int getWholeChapterLen()
    {
        return mWholeChapterLen;
    }

    public int getWholeChapterMebLen()
    {
        return mWholeChapterMebLen;
    }

    public int getOffsetInWholeChapter(int pageOrder, int offset)
    {
        int offsetInWholeChapter = offset;
        // pageOrder here is the parameter, used as an index into the offset arrays. Those arrays
        // hold only pages that had content at merge time, so the index equals the page order only
        // when no page was skipped. Without a valid entry the offset is returned unchanged.
        if (pageOrder >= 0 && null != mOrgPageMebOffsets && mOrgPageMebOffsets.length > pageOrder && null != mPageMebOffsetsInWholeChapter && mPageMebOffsetsInWholeChapter.length > pageOrder)
        {
            offsetInWholeChapter += (mPageMebOffsetsInWholeChapter[pageOrder] - mOrgPageMebOffsets[pageOrder]);
        }
        
        return offsetInWholeChapter;
    }

    public int getPageEndInWholeChapter(int order)
    {
        // Returns where the page at this array index ends in the merged content: the next page's
        // start, or mWholeChapterLen for the last page. Returns 0 when the index or arrays are
        // unusable.
        if (order >= 0 && null != mOrgPageMebOffsets && mOrgPageMebOffsets.length > order && null != mPageOffsetsInWholeChapter && mPageOffsetsInWholeChapter.length > order)
        {
            int pageStartOffset = mOrgPageMebOffsets[order];
            if (null != mPageOffsetsInWholeChapter && mPageOffsetsInWholeChapter.length > order && order >= 0)
            {
                // 该页在合成章中的结束位置
                pageStartOffset = mPageOffsetsInWholeChapter[order];
                if (order < mPageOffsetsInWholeChapter.length - 1)
                {
                    pageStartOffset = mPageOffsetsInWholeChapter[order + 1];
                }
                else
                {
                    // For the last page with no merged model, the value stays at the page's own
                    // start.
                    if (null != mWholeChapterHtmlModel)
                    {
                        pageStartOffset = mWholeChapterLen;
                    }
                }
            }
            return pageStartOffset;
        }

        return 0;
    }

    public int getPageMebEndInWholeChapter(int order)
    {
        // Same as getPageEndInWholeChapter, but measured in merged meb content, with
        // mWholeChapterMebLen as the end of the last page.
        if (order >= 0 && null != mOrgPageMebOffsets && mOrgPageMebOffsets.length > order && null != mPageMebOffsetsInWholeChapter && mPageMebOffsetsInWholeChapter.length > order)
        {
            int pageStartOffset = mOrgPageMebOffsets[order];
            if (null != mPageMebOffsetsInWholeChapter && mPageMebOffsetsInWholeChapter.length > order && order >= 0)
            {
                // 该页在合成章meb内容中的结束位置
                pageStartOffset = mPageMebOffsetsInWholeChapter[order];
                if (order < mPageMebOffsetsInWholeChapter.length - 1)
                {
                    pageStartOffset = mPageMebOffsetsInWholeChapter[order + 1];
                }
                else
                {
                    if (null != mWholeChapterHtmlModel)
                    {
                        pageStartOffset = mWholeChapterMebLen;
                    }
                }
            }
            return pageStartOffset;
        }

        return 0;
    }

    /**
     * 根据偏移量获取页内索引值
     * @param offset 页内偏移量
     * @return 页内索引
     */
    public int getPageIndexByOffset(int offset)
    {
        // Returns the order of the page whose data range holds the offset, or -1 if none does or
        // the list is empty.
        int pageIndex = -1;
        
        if (null != mPageInfoList && mPageInfoList.size() > 0)
        {
            ChapterInfo2Rsp_PageInfo pageInfo;
            int pageOffset;   // 页位移
            int pageCount;    // 页长
            for (int i = 0; i < mPageInfoList.size(); i++)
            {
                pageInfo = mPageInfoList.get(i);
                pageOffset = pageInfo.getOffset();
                pageCount = pageInfo.getCount();
                // Ranges are half-open, so an offset equal to a page's offset plus count belongs
                // to the next page.
                if (offset >= pageOffset && offset < pageOffset + pageCount)
                {
                    pageIndex = pageInfo.getOrder();
                    break;
                }
            }
        }

        return pageIndex;
    }

    /**
     * 根据页内字符偏移量获取页内索引值
     * @param characterOffset 页内字符偏移量
     * @return 页内索引
     */
    public int getPageIndexByCharacterOffset(int characterOffset)
    {
        // Returns -2 when the offset is past the sum of all page counts or the list is empty.
        int pageIndex = -2;

        if (null != mPageInfoList && mPageInfoList.size() > 0)
        {
            int pageCount = 0;
            for (int i = 0; i < mPageInfoList.size(); i++)
            {
                ChapterInfo2Rsp_PageInfo pageInfo = mPageInfoList.get(i);
                pageCount = pageInfo.getCount();
                // Counts are consumed page by page. With counts [300, 400], 350 is not below 300
                // and becomes 50, which is below 400, so the result is the second page's order. A
                // negative offset picks the first page.
                if (characterOffset < pageCount)
                {
                    pageIndex = pageInfo.getOrder();
                    break;
                }
                else
                {
                    characterOffset -= pageCount;
                }
            }
        }

        return pageIndex;
    }

    /**
     * 根据字符偏移量获取在章节data中的偏移量
     * @param offset 字符偏移量
     * @return 章节data中的偏移量，找不到时为-2
     */
    public int getDataOffsetByCharacterOffset(int offset)
    {
        int dataOffset = -2;
        
        if (null != mPageInfoList && mPageInfoList.size() > 0)
        {
            ChapterInfo2Rsp_PageInfo pageInfo;
            int pageCount = 0;
            for (int i = 0; i < mPageInfoList.size(); i++)
            {
                pageInfo = mPageInfoList.get(i);
                pageCount = pageInfo.getCount();
                // Same walk as getPageIndexByCharacterOffset, but returns that page's data offset
                // plus the remainder. With pages (offset 100, count 300) and (offset 450, count
                // 400), 350 leaves 50 in the second page, giving 500.
                if (offset < pageCount)
                {
                    dataOffset = pageInfo.getOffset() + offset;
                    break;
                }
                else
                {
                    offset -= pageCount;
                }
            }
        }
        
        return dataOffset;
    }

    /**
     * 获取页长
     */
    public int getPageLen(int pageIndex)
    {
        int length = 0;

        // mPageInfoList must be set before calling, since it is iterated without a null check. An
        // unknown order returns 0.
        Iterator iterator = mPageInfoList.iterator();
        while (iterator.hasNext())
        {
            ChapterInfo2Rsp_PageInfo info = (ChapterInfo2Rsp_PageInfo) iterator.next();
            if (pageIndex == info.getOrder())
            {
                length = info.getCount();
                break;
            }
        }

        return length;
    }

    /**
     * 获取页起始点在对应章内的位移
     */
    public int getPageOffset(int pageIndex)
    {
        int offset = 0;

        // As with getPageLen, the list must be set. Null entries are skipped here, and an unknown
        // order returns 0.
        Iterator iterator = mPageInfoList.iterator();
        while (iterator.hasNext())
        {
            ChapterInfo2Rsp_PageInfo info = (ChapterInfo2Rsp_PageInfo) iterator.next();
            if (info != null && pageIndex == info.getOrder())
            {
                offset = info.getOffset();
                break;
            }
        }

        return offset;
    }

    /**
     * 根据合成章内位移获取页索引值
     * @param wholeChapterOffset 合成章内位移
     * @return 页索引
     */
    public int getPageOrderInWholeChapter(int offset, int wholeChapterOffset)
    {
        // The first parameter does not affect the result. For example, with merged starts [0, 800,
        // 1500] and length 2000, offset 800 gives 0, 801 gives 1, and 2500 matches nothing and
        // falls back to 0, as do empty arrays.
        int chapterOrder = 0;
        
        if (null != mPageOffsetsInWholeChapter && mPageOffsetsInWholeChapter.length > 0 && null != mOrgPageMebOffsets && mOrgPageMebOffsets.length > 0)
        {
            for (int i = 0; i < mPageOffsetsInWholeChapter.length; i++)
            {
                // 取该页在合成章中的结束位置
                int length;
                if (i < mPageOffsetsInWholeChapter.length - 1)
                {
                    length = mPageOffsetsInWholeChapter[i + 1];
                }
                else
                {
                    length = mWholeChapterLen;
                }
                
                // Uses at-or-after rather than strictly after, so an offset exactly on a boundary
                // belongs to the earlier page.
                if (length >= wholeChapterOffset)
                {
                    chapterOrder = i;
                    break;
                }
            }
        }
        
        return chapterOrder;
    }

    /**
     * 获取某页面对应的PageInfo
     */
    public ChapterInfo2Rsp_PageInfo getSpecialPageInfo(int order)
    {
        ChapterInfo2Rsp_PageInfo pageInfo = null;
        // Linear search returning the first entry with this order. Returns null for an unknown
        // order or a null or empty list.
        if (null != mPageInfoList && mPageInfoList.size() > 0)
        {
            int sum = mPageInfoList.size();
            for (int i = 0; i < sum; i++)
            {
                if (order == mPageInfoList.get(i).getOrder())
                {
                    pageInfo = mPageInfoList.get(i);
                    return pageInfo;
                }
            }
        }
        
        return null;
    }

    /**
     * 合并同一章节的另一份信息
     */
    public void mergeChapterInfoRsp(ChapterInfo2Rsp entity)
    {
        // Merges only when the other entity has the same chapter id, compared case-insensitively.
        // Otherwise this object is left untouched.
        if (null == entity || entity.getChapterID() == null || !entity.getChapterID().equalsIgnoreCase(chapterID))
        {
            return;
        }
        // Copies only non-null page content, for the other entity's orders 0 to totalPage minus 1.
        // Reading the other entity can fill its pageOrder page from its chapter content. Orders
        // missing from this list are ignored by setPageContent.
        for (int i = 0; i < entity.getTotalPage(); i++)
        {
            String pageContent = entity.getPageContent(i);
            if(null != pageContent){
                setPageContent(i, pageContent);
            }
        }
        
        // These fields are taken from the other entity as is, even when its values are null.
        this.isBought = entity.isBought;
        this.prevPrice = entity.prevPrice;
        this.nextPrice = entity.nextPrice;
        this.mIsFreeWithAD = entity.mIsFreeWithAD;
        this.mIsGetReloadChapterInfo = entity.isGetReloadChapterInfo();
        this.mChapterPath = entity.mChapterPath;
        this.mIsSingleChapterMed = entity.mIsSingleChapterMed;

        // 新数据为完整章节时直接标记
        if(!mIsWholeChapter && entity.isWholeChapter()){
            mIsWholeChapter = true;
        } else{
            // 重新校验章节内容是否完整
            checkWholeChapter();
        }
    }

    /**
     * 将章节的所有页内容合并解析为一个整章的HtmlModel
     */
    public void mergeWholeChapter(LayoutView layoutView)
    {
        // A clean merged model is reused. dirtyHtmlModelOfLastPage, dirtyHtmlModelPages or clear
        // make the next call rebuild it.
        if(mWholeChapterHtmlModel != null && !mWholeChapterHtmlModel.isDirty()){
            // 非脏数据
            return;
        }

        // Needs at least one page entry and a layout view. Otherwise the previous model and
        // offsets stay as they were.
        if (mPageInfoList == null || mPageInfoList.size() == 0 || layoutView == null) {
            return;
        }

        List<String> htmls = null;
        // The title for order 0 is inserted at the top of the merged chapter, subject to the
        // weakVersion rule in getInsertTitle.
        String insertTitle = getInsertTitle(0);
        if (mSourceType == SourceType.meb) {
            htmls = pageContents;
            if(htmls == null || htmls.size() == 0){
                // Without pageContents, the HTML parts come from the chapter content, or from the
                // first page's content when the chapter content is null.
                String content = this.content == null ? mPageInfoList.get(0).getPageContent() : this.content;
                htmls = ChapterPageUtil.findHtmls(content);
            }
            if(null == htmls || htmls.size() <= 0){
                return;
            }
            // For meb chapters, the single-slot arrays are not passed to the parser and so keep
            // their zero default.
            mPageOffsetsInWholeChapter = new int[1];
            mPageMebOffsetsInWholeChapter = new int[1];
            mWholeChapterHtmlModel = layoutView.parseHtmlDocument(chapterID, htmls, insertTitle, true, null, null);
            // meb章节的原始偏移量与合成章中的一致
            mOrgPageMebOffsets = mPageMebOffsetsInWholeChapter;
            mWholeChapterLen = mWholeChapterHtmlModel.getContentLength();
            mWholeChapterMebLen = mWholeChapterHtmlModel.getMebContentLen();
            NLog.i("", "mergeWholeChapter() meb " +  getChapterName() + " pages = " + htmls.size());
        } else { //online
            //合并所有页的内容
            String htmlContent = null;
            htmls = new ArrayList<String>();
            
            if (mPageInfoList != null && mPageInfoList.size() > 0)
            {
                // 保存各页的原始起始偏移量
                mOrgPageMebOffsets = new int[mPageInfoList.size()];
                int count = 0;
                for (ChapterInfo2Rsp_PageInfo info : mPageInfoList)
                {
                    htmlContent = getPageContent(info);
                    if(!TextUtils.isEmpty(htmlContent))
                    {
                        htmls.add(htmlContent);
                        mOrgPageMebOffsets[count] = info.getOffset();
                        count++;
                    }
                }

                if(htmls.size() > 0)
                {
                    mPageOffsetsInWholeChapter = new int[htmls.size()];
                    mPageMebOffsetsInWholeChapter = new int[htmls.size()];
                    // Trims the original offsets to the number of pages actually added, so all
                    // three arrays have the same length.
                    mOrgPageMebOffsets = Arrays.copyOf(mOrgPageMebOffsets, count);
                    // The two arrays, sized to the number of HTML parts, are handed to the parser
                    // together with the parts. Afterwards the offset methods read them as per-page
                    // starts in the merged content and merged meb content.
                    mWholeChapterHtmlModel = layoutView.parseHtmlDocument(chapterID, htmls, insertTitle, true, mPageOffsetsInWholeChapter, mPageMebOffsetsInWholeChapter);
                    mWholeChapterLen = mWholeChapterHtmlModel.getContentLength();
                    mWholeChapterMebLen = mWholeChapterHtmlModel.getMebContentLen();
					
                    // Logs all offset arrays and lengths only when UI debugging is enabled.
                    if (NLog.getUI_DEBUG())
                    {
                        StringBuilder debugStr = new StringBuilder();
                        debugStr.append("mPageOffsetsInWholeChapter: [");
                        for (int i = 0; i < mPageOffsetsInWholeChapter.length; i++)
                        {
                            if ( i == (mPageOffsetsInWholeChapter.length - 1))
                            {
                                debugStr.append(mPageOffsetsInWholeChapter[i]).append("]");
                            }
                            else
                            {
                                debugStr.append(mPageOffsetsInWholeChapter[i]).append(", ");
                            }
                        }
                        NLog.i("ChapterInfo2Rsp", debugStr.toString());

                        debugStr = new StringBuilder();
                        debugStr.append("mPageMebOffsetsInWholeChapter: [");
                        for (int i = 0; i < mPageMebOffsetsInWholeChapter.length; i++)
                        {
                            if ( i == (mPageMebOffsetsInWholeChapter.length - 1))
                            {
                                debugStr.append(mPageMebOffsetsInWholeChapter[i]).append("]");
                            }
                            else
                            {
                                debugStr.append(mPageMebOffsetsInWholeChapter[i]).append(", ");
                            }
                        }
                        NLog.i("ChapterInfo2Rsp", debugStr.toString());

                        debugStr = new StringBuilder();
                        debugStr.append("mOrgPageMebOffsets: [");
                        for (int i = 0; i < mOrgPageMebOffsets.length; i++)
                        {
                            if ( i == (mOrgPageMebOffsets.length - 1))
                            {
                                debugStr.append(mOrgPageMebOffsets[i]).append("]");
                            }
                            else
                            {
                                debugStr.append(mOrgPageMebOffsets[i]).append(", ");
                            }
                        }
                        NLog.i("ChapterInfo2Rsp", debugStr.toString());

                        debugStr = new StringBuilder();
                        debugStr.append("orgPageCount: [");
                        for (int i = 0; i < mPageInfoList.size(); i++)
                        {
                            if ( i == (mPageInfoList.size() - 1))
                            {
                                debugStr.append(mPageInfoList.get(i).getCount()).append("]");
                            }
                            else
                            {
                                debugStr.append(mPageInfoList.get(i).getCount()).append(", ");
                            }
                        }
                        NLog.i("ChapterInfo2Rsp", debugStr.toString());

                        debugStr = new StringBuilder();
                        debugStr.append("pageCount: [");
                        for (int i = 0; i < mPageMebOffsetsInWholeChapter.length; i++)
                        {
                            if ( i == (mPageMebOffsetsInWholeChapter.length - 1))
                            {
                                // Each derived page length is the next merged meb start minus this
                                // one, and for the last page the total merged meb length minus its
                                // start. For example, starts [0, 520] with length 900 give [520,
                                // 380].
                                debugStr.append((mWholeChapterMebLen - mPageMebOffsetsInWholeChapter[i])).append("]");
                            }
                            else
                            {
                                debugStr.append((mPageMebOffsetsInWholeChapter[i + 1] - mPageMebOffsetsInWholeChapter[i])).append(", ");
                            }
                        }
                        NLog.i("ChapterInfo2Rsp", debugStr.toString());
                        NLog.i("ChapterInfo2Rsp", "mWholeChapterLen: " + mWholeChapterLen + ", mWholeChapterMebLen: " + mWholeChapterMebLen);
                    }
                }
                NLog.i("", "mergeWholeChapter() online " +  getChapterName() + " pages = " + htmls.size());
            }
            
        }
    }
    
    /**
     * 解析指定页的内容，返回该页信息
     */
    public ChapterInfo2Rsp_PageInfo parsePage(LayoutView layoutView, final int pageIndex, Context context) {
        // Same as the four-argument form with isPreview false, so null content is never replaced
        // by an empty string.
        return parsePage(layoutView, pageIndex, context, false);
    }

    /**
     * 解析指定页的内容，返回该页信息
     */
    public ChapterInfo2Rsp_PageInfo parsePage(LayoutView layoutView, final int pageIndex, Context context, boolean isPreview) {

        // An unknown page index returns null straight away.
        ChapterInfo2Rsp_PageInfo pageInfo = getSpecialPageInfo(pageIndex);
        HtmlModel htmlModel = null;
        if (pageInfo != null) {
            htmlModel = pageInfo.getHtmlModel();
            // A clean existing model is reused. A missing or dirty model falls through to
            // reparsing.
            if (htmlModel != null && !htmlModel.isDirty()) {
                return pageInfo;
            }
        } else {
            return pageInfo;
        }

        // For the pageOrder page this may copy chapter content into the entry before parsing.
        String content = getPageContent(pageInfo);

        // 特殊情况处理
        if (null == content && isPreview) {
            String moduleId = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 4);
            CMTrackLog.getInstance().debugLog(context, new LogBaseInfo("Service", moduleId, null), null,
                    "MebAndOnlinePageDataProvider.setChapterPageData() entered: content=null");
            content = "";

        }

        if (content != null) {
            // Each of the three characters listed in the pattern is replaced by a space before
            // parsing. The page title from getInsertTitle is applied only to order 0.
            htmlModel = layoutView.parseHtmlDocument(content.replaceAll("[\\ue618\\ue011\\ue10b]", " "), HtmlParseType.PARSE_MEB_BOOK, 
                    true, 0, getInsertTitle(pageIndex), true);
            pageInfo.setHtmlModel(htmlModel);
        }

        // pageInfo is non-null on every path that reaches here, so the entry is always returned.
        if (pageInfo != null)
        {
            return pageInfo;
        }

        return null;
    }

}
