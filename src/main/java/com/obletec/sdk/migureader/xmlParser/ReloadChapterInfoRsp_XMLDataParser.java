/*
 * Converts a GetReloadChapterInfoRsp response object into a ChapterInfo2Rsp. getChapterInfo2Rsp
 * copies response-level flags, the chapter's own fields and its previous and next chapter links,
 * then calls pageInfoNodeParser to build the page list. Both methods are instance methods with no
 * shared state, and both catch any exception, print it and return whatever they had built up to
 * that point.
 */
package com.obletec.sdk.migureader.xmlParser;

import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp_PageInfo;
import com.obletec.sdk.migureader.model.GetReloadChapterInfoRsp;
import com.obletec.sdk.migureader.model.NextChapter;
import com.obletec.sdk.migureader.model.PageInfo;
import com.obletec.sdk.migureader.model.PrevChapter;

import java.util.ArrayList;

/**
 * Declares no fields, so an instance carries no state between calls.
 */
public class ReloadChapterInfoRsp_XMLDataParser 
{

    /**
     * 解析章节分页节点。
     * 没有分页信息时，用传入的参数生成单个分页；
     * 否则逐个转换分页，order与传入order相同的分页使用传入的内容。
     * 
     * @param rsp GetReloadChapterInfoRsp 元数据对象
     * @param order 节点
     * @param offset 偏移量
     * @param count 总长度
     * @param pageContent 分页内容
     * @return 分页列表
     */
    private ArrayList<ChapterInfo2Rsp_PageInfo> pageInfoNodeParser(GetReloadChapterInfoRsp rsp, int order, int offset, int count, String pageContent)
    {
        ArrayList<ChapterInfo2Rsp_PageInfo> pageInfoList = null;
        try
        {
            pageInfoList = new ArrayList<ChapterInfo2Rsp_PageInfo>();
            // Server pages are used only when the chapter's page list exists and is non-empty. A
            // null rsp falls to the single-page branch. A non-null rsp whose chapter info is null
            // throws here inside the try, and the empty list created above is returned.
            if (rsp != null && rsp.getChapterInfo().getPageInfoList() != null
                    && rsp.getChapterInfo().getPageInfoList().size() != 0)
            {
                for (PageInfo info : rsp.getChapterInfo().getPageInfoList())
                {
                    ChapterInfo2Rsp_PageInfo pageInfo = new ChapterInfo2Rsp_PageInfo();

                    pageInfo.setOrder(StringUtil.parseInt(info.getOrder()));
                    pageInfo.setOffset(StringUtil.parseInt(info.getOffset()));
                    pageInfo.setCount(StringUtil.parseInt(info.getCount()));
                    // Orders are compared after StringUtil.parseInt. For example, server orders
                    // "1", "2", "3" with order 2 give page 2 the passed content, while pages 1 and
                    // 3 keep their own server content.
                    if (order == pageInfo.getOrder())
                    {
                        pageInfo.setPageContent(pageContent);
                    }
                    else
                    {
                        pageInfo.setPageContent(info.getPageContent());
                    }

                    pageInfoList.add(pageInfo);
                }
            }
            else
            {
                // The fallback page takes its order, offset, count and content directly from the
                // arguments.
                ChapterInfo2Rsp_PageInfo pageInfo = new ChapterInfo2Rsp_PageInfo();

                pageInfo.setOrder(order);
                pageInfo.setOffset(offset);
                pageInfo.setCount(count);
                pageInfo.setPageContent(pageContent);

                pageInfoList.add(pageInfo);
            }
            return pageInfoList;

        }
        catch (Exception e)
        {
            // If an exception is thrown partway through the loop, the pages added before it are
            // returned.
            e.printStackTrace();
        }
        return pageInfoList;
    }
    
    /**
     * 获取ChapterInfo2Rsp 的结构解析
     * 
     * @param object ChapterInfo2Rsp 元数据对象
     * @return 解析后的ChapterInfo2Rsp 对象
     */
    public ChapterInfo2Rsp getChapterInfo2Rsp(Object object) 
    {
        if (null == object)
        {
            return null;
        }
        ChapterInfo2Rsp chapterInfo2Rsp = null;
        try 
        {
            // A non-GetReloadChapterInfoRsp argument throws ClassCastException here, before
            // chapterInfo2Rsp is assigned, so the method returns null. Failures after this point
            // return the partly filled object.
            GetReloadChapterInfoRsp rsp = (GetReloadChapterInfoRsp) object;
            chapterInfo2Rsp = new ChapterInfo2Rsp();
            // isPrePackFinished and isSerial are always set to empty strings rather than read from
            // the response.
            chapterInfo2Rsp.isPrePackFinished = "";
            chapterInfo2Rsp.contentChargeMode = rsp.getContentChargeMode();
            chapterInfo2Rsp.isMixed = rsp.getIsMixed();
            chapterInfo2Rsp.isFinished = rsp.getIsFinished();
            chapterInfo2Rsp.isSerial = "";
            chapterInfo2Rsp.setWeakVersion(rsp.getWeakVersion());
            chapterInfo2Rsp.setBookTotalRecordCount(rsp.getTotalRecordCount());
            // 章节信息
            if (rsp.getChapterInfo() != null)
            {
                // The chapter fields, neighbour links and page list are filled only when chapter
                // info exists. Otherwise only the response-level fields above are set.
                chapterInfo2Rsp.setChapterID(rsp.getChapterInfo().getChapterID());
                chapterInfo2Rsp.setChapterName(rsp.getChapterInfo().getChapterName());
                // content 字段
                chapterInfo2Rsp.setContent(rsp.getChapterInfo().getContent());

                chapterInfo2Rsp.setTotalCount(rsp.getChapterInfo().getTotalCount());
                chapterInfo2Rsp.setTotalPage(rsp.getChapterInfo().getTotalPage());
                chapterInfo2Rsp.orderNum = rsp.getChapterInfo().getOrderNum();
                chapterInfo2Rsp.downloadAttribute = rsp.getChapterInfo().getDownloadAttribute();
                chapterInfo2Rsp.downloadAttributeByChapters = rsp.getChapterInfo().getDownloadAttributeByChapters();
                chapterInfo2Rsp.pageOrder = rsp.getChapterInfo().getPageOrder();
                chapterInfo2Rsp.setFascicleID(rsp.getChapterInfo().getFascicleID());

                // 上一章
                if (rsp.getChapterInfo().getPrevChapter() != null)
                {
                    PrevChapter prevChapter = rsp.getChapterInfo().getPrevChapter();
                    chapterInfo2Rsp.setPrevChapterID(prevChapter.getChapterID());
                    chapterInfo2Rsp.setPrevChapterName(prevChapter.getChapterName());
                    chapterInfo2Rsp.setPrevChargeMode(prevChapter.getChargeMode());
                    chapterInfo2Rsp.prevFeeDescription = prevChapter.getFeeDescription();
                    chapterInfo2Rsp.setPrevProductID(prevChapter.getProductId());
                    chapterInfo2Rsp.setPrevFascicleID(prevChapter.getFascicleID());
                    // The neighbour type is converted to an int with StringUtil.parseInt, while
                    // the price is kept as returned; the next-chapter block below does the same.
                    chapterInfo2Rsp.prevType = StringUtil.parseInt(prevChapter.getType());
                    chapterInfo2Rsp.prevPrice = prevChapter.getPrice();
                }
                // 下一章
                if (rsp.getChapterInfo().getNextChapter() != null)
                {
                    NextChapter nextChapter = rsp.getChapterInfo().getNextChapter();
                    chapterInfo2Rsp.setNextChapterID(nextChapter.getChapterID());
                    chapterInfo2Rsp.setNextChapterName(nextChapter.getChapterName());
                    chapterInfo2Rsp.setNextChargeMode(nextChapter.getChargeMode());
                    chapterInfo2Rsp.setNextProductID(nextChapter.getProductId());
                    chapterInfo2Rsp.setNextFascicleID(nextChapter.getFascicleID());
                    chapterInfo2Rsp.nextType       = StringUtil.parseInt(nextChapter.getType());
                    chapterInfo2Rsp.nextPrice       =nextChapter.getPrice();
                }
                    // Passes the response page order, offset 0, the chapter total count and the
                    // chapter content. The server page with that order therefore shows the returned
                    // content. Without server pages, a single page spans the chapter.
                    chapterInfo2Rsp.setPageInfoList(pageInfoNodeParser(rsp, chapterInfo2Rsp.pageOrder,
                            0, chapterInfo2Rsp.getTotalCount(),
                            chapterInfo2Rsp.getContent()));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return chapterInfo2Rsp;
    }
}
