/*
 * Builds the SDK's ChapterListRsp model of a book's table of contents from one of two sources: a
 * cached XML file read with an Android pull parser, or a GetChapterListRsp already parsed from a
 * network response. The file path walks the document in getChapterListRspCache and hands each
 * Bookmark, LastestChapter and VolumnInfoList subtree to a private handler. VolumnInfoList nests
 * handleVolumnInfo, handleChapterInfoList and handleChapterInfo in turn. Each handler consumes its
 * own subtree and returns with the parser on that subtree's closing tag, which keeps its child
 * tags out of the caller's matching. The network path copies fields object by object and turns
 * flag values into booleans.
 */
package com.obletec.sdk.migureader.presenter;

import android.util.Xml;

import com.obletec.sdk.migureader.model.ChapterInfoSubChapterInfoList;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_Bookmark;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp_LastestChapter;
import com.obletec.sdk.migureader.model.ChapterListRsp_VolumnInfo;
import com.obletec.sdk.migureader.model.GetChapterListRsp;
import com.obletec.sdk.migureader.model.VolumnInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 目录列表响应XML数据解析类
 */
public class ChapterListRsp_XMLDataParser
{
    /**
     * Flag value in the network model meaning downloads are allowed; the cache file instead stores
     * the words true or false for the same field.
     */
    private static final String LISTENING_SUPPORT_DOWNLOAD = "1";

    /**
     * Network flag value meaning a chapter has an audition resource; the cache path reads true or
     * false text for the same field.
     */
    private static final String HAS_AUDITION = "1";

    /**
     * 从本地缓存的XML文件解析章节列表信息，返回对象
     * @param path 目录列表信息的本地xml文件路径
     * @return ChapterListRsp 数据实体 
     */
    public static ChapterListRsp getChapterListRspCache(String path)
    {
        // Stream and reader are declared outside the try so the finally block can close whichever
        // of them was opened.
        FileInputStream fis = null;
        InputStreamReader isr = null;
        XmlPullParser xRD = Xml.newPullParser();
        ChapterListRsp clp = null;
        // Set only once a downloadRecordCount value has been converted, so the finally block knows
        // whether to fill that count from totalRecordCount.
        boolean downloadCountExist = false;

        try
        {
            fis = new FileInputStream(path);
            isr = new InputStreamReader(fis);
            xRD.setInput(isr);
            // Relaxed mode makes the Android parser lenient toward markup that is not strictly
            // well-formed.
            xRD.setFeature(Xml.FEATURE_RELAXED, true);
            int eventType = xRD.getEventType();
            // Created only after the input is set up, so a failure opening the file leaves clp
            // null and the method returns null.
            clp = new ChapterListRsp();
            String nodeName;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    // Names are matched at any depth outside the subtrees that handlers consume;
                    // when a tag repeats, the later value overwrites the earlier one.
                    case XmlPullParser.START_TAG:
                        nodeName = xRD.getName();

                        if (nodeName.equals("Bookmark"))
                        {
                            handleBookmarkInfo(xRD, clp);
                        }
                        else if (nodeName.equals("LastestChapter"))
                        {
                            handleLastestChapterInfo(xRD, clp);
                        }
                        else if (nodeName.equals("totalRecordCount"))
                        {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag. An empty or non-numeric value makes Integer.valueOf throw
                            // NumberFormatException. The outer catch takes it and stops the whole
                            // parse, unlike the per-field catches used for type, orderNum and
                            // position.
                            final String totalRecordStr = xRD.nextText();
                            if (totalRecordStr != null)
                            {
                                clp.setTotalRecordCount(Integer.valueOf(totalRecordStr));
                            }
                        }
                        else if (nodeName.equals("downloadRecordCount"))
                        {
                            final String downloadRecordStr = xRD.nextText();
                            if (downloadRecordStr != null)
                            {
                                clp.setDownloadRecordCount(Integer.valueOf(downloadRecordStr));
                                // Reached only after the number converted, so a bad value leaves
                                // the count to be filled from totalRecordCount.
                                downloadCountExist = true;
                            }
                        }
                        else if (nodeName.equals("VolumnInfoList"))
                        {
                            handleVolumnInfoList(xRD, clp);
                        }
                        else if (nodeName.equals("authorID"))
                        {
                            clp.setAuthorID(xRD.nextText());
                        }
                        else if (nodeName.equals("speakerID"))
                        {
                            clp.setSpeakerID(xRD.nextText());
                        }
                        else if (nodeName.equals("authorName"))
                        {
                            clp.setAuthorName(xRD.nextText());
                        }
                        else if (nodeName.equals("smallLogo"))
                        {
                            clp.setSmallLogo(xRD.nextText());
                        }
                        else if (nodeName.equals("bigLogo"))
                        {
                            clp.setBigLogo(xRD.nextText());
                        }
                        else if (nodeName.equals("description"))
                        {
                            clp.setDescription(xRD.nextText());
                        }
                        else if (nodeName.equals("isSupportDownload"))
                        {
                            // true支持，false不支持
                            clp.setSupportDownload("true".equalsIgnoreCase(xRD.nextText()));
                        }
                        else if (nodeName.equals("chapterVersion"))
                        {
                            clp.setChapterVersion(xRD.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                // Every branch ends here. Handlers return positioned on their own closing tag, so
                // this call steps past that tag instead of reading it again.
                eventType = xRD.next();
            }
        }
        catch (Exception e)
        {
            // Any failure is only printed; the method still returns the partly filled object with
            // the fields read before the error.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (fis != null)
                {
                    fis.close();
                }
                if (isr != null)
                {
                    isr.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Runs even after a parse error, so a file whose downloadRecordCount is missing or
            // invalid reports the total instead. For example, totalRecordCount 120 gives
            // downloadRecordCount 120.
            if (!downloadCountExist && clp != null)
            {
                // 若没有downloadRecordCount字段，则将downloadRecordCount设置为totalRecordCount
                clp.setDownloadRecordCount(clp.getTotalRecordCount());
            }
        }
        return clp;
    }

    /**
     * Reads one ChapterInfo element into a new ChapterListRsp_ChapterInfo. It is appended to AL
     * only when the closing ChapterInfo tag is reached; if that tag never comes, nothing is added.
     */
    private static void handleChapterInfo(XmlPullParser xRD, ArrayList<ChapterListRsp_ChapterInfo> AL)
            throws XmlPullParserException, IOException, NumberFormatException
    {
        ChapterListRsp_ChapterInfo curChapterInfo = new ChapterListRsp_ChapterInfo();
        String nodeName = null;
        int eventType;
        // nextTag moves from the opening tag to the first child tag, or straight to the closing
        // tag of an empty element. It throws if non-whitespace text comes first. Every handler
        // below starts with this same step.
        xRD.nextTag();
        eventType = xRD.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    nodeName = xRD.getName();
                    if (nodeName.equals("chapterID"))
                    {
                        curChapterInfo.setChapterID(xRD.nextText());
                    }
                    else if (nodeName.equals("chapterName"))
                    {
                        curChapterInfo.setChapterName(xRD.nextText());
                    }
                    else if (nodeName.equals("type"))
                    {
                        final String typeStr = xRD.nextText();
                        if (typeStr != null)
                        {
                            try
                            {
                                // A bad type value is printed and skipped, leaving the type unset
                                // while the rest of the chapter is still read.
                                curChapterInfo.setType(Integer.valueOf(typeStr));
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    else if (nodeName.equals("chapterSize"))
                    {
                        curChapterInfo.setChapterSize(xRD.nextText());
                    }
                    else if (nodeName.equals("hasAuditionResource"))
                    {
                        // Case-insensitive match on the text true; any other text, including
                        // empty, gives false.
                        curChapterInfo.setHasAuditionResource("true".equalsIgnoreCase(xRD.nextText()));
                    }
                    else if (nodeName.equals("orderNum"))
                    {
                        try
                        {
                            // Conversion errors are printed and skipped, so a chapter with a bad
                            // orderNum is still added.
                            curChapterInfo.setOrderNum(Integer.valueOf(xRD.nextText()));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    break;
                case XmlPullParser.END_TAG:
                    nodeName = xRD.getName();
                    // The first closing ChapterInfo tag ends the element; closing tags of the
                    // child fields fall through to the next event.
                    if (nodeName.equals("ChapterInfo"))
                    {
                        AL.add(curChapterInfo);
                        return;
                    }
                    break;
            }
            eventType = xRD.next();
        }
    }

    /**
     * Collects every ChapterInfo child into a fresh list. The list is set on the volume only at
     * the closing ChapterInfoList tag, so an empty ChapterInfoList element still gives the volume
     * an empty, non-null list.
     */
    private static void handleChapterInfoList(XmlPullParser xRD, ChapterListRsp_VolumnInfo volumnInfo)
            throws XmlPullParserException, IOException, NumberFormatException
    {
        ArrayList<ChapterListRsp_ChapterInfo> ChapterInfoList = new ArrayList<ChapterListRsp_ChapterInfo>();
        String nodeName = null;
        int eventType;
        xRD.nextTag();
        eventType = xRD.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    nodeName = xRD.getName();
                    if (nodeName.equals("ChapterInfo"))
                    {
                        handleChapterInfo(xRD, ChapterInfoList);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    nodeName = xRD.getName();
                    if (nodeName.equals("ChapterInfoList"))
                    {
                        volumnInfo.setChapterInfoList(ChapterInfoList);
                        return;
                    }
                    break;
            }
            eventType = xRD.next();
        }
    }

    /**
     * Fills the public fields of a ChapterListRsp_LastestChapter and stores it on clp when
     * LastestChapter closes.
     */
    private static void handleLastestChapterInfo(XmlPullParser xRD, ChapterListRsp clp) throws XmlPullParserException,
            IOException, NumberFormatException
    {
        ChapterListRsp_LastestChapter latestChapter = new ChapterListRsp_LastestChapter();
        String nodeName = null;
        int eventType;
        xRD.nextTag();
        eventType = xRD.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    nodeName = xRD.getName();
                    // This element uses chapterId with a lowercase d, while ChapterInfo and
                    // Bookmark use chapterID. The match is case-sensitive, so a chapterID tag here
                    // is ignored.
                    if (nodeName.equals("chapterId"))
                    {
                        latestChapter.chapterId = xRD.nextText();
                    }
                    else if (nodeName.equals("volumnName"))
                    {
                        latestChapter.volumnName = xRD.nextText();
                    }
                    else if (nodeName.equals("chapterName"))
                    {
                        latestChapter.chapterName = xRD.nextText();
                    }
                    else if (nodeName.equals("updateTime"))
                    {
                        latestChapter.updateTime = xRD.nextText();
                    }
                    else if (nodeName.equals("chapterSize"))
                    {
                        latestChapter.chapterSize = xRD.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    nodeName = xRD.getName();
                    if (nodeName.equals("LastestChapter"))
                    {
                        clp.setLastestChapter(latestChapter);
                        return;
                    }
                    break;
            }
            eventType = xRD.next();
        }
    }

    /**
     * Reads one VolumnInfo: its name plus its chapters, read through handleChapterInfoList. The
     * volume is appended to AL at the closing VolumnInfo tag.
     */
    private static void handleVolumnInfo(XmlPullParser xRD, ArrayList<ChapterListRsp_VolumnInfo> AL)
            throws XmlPullParserException, IOException, NumberFormatException
    {
        ChapterListRsp_VolumnInfo volumnInfo = new ChapterListRsp_VolumnInfo();
        String nodeName = null;
        int eventType;
        xRD.nextTag();
        eventType = xRD.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    nodeName = xRD.getName();
                    if (nodeName.equals("volumnName"))
                    {
                        volumnInfo.setVolumnName(xRD.nextText());
                    }
                    else if (nodeName.equals("ChapterInfoList"))
                    {
                        // The nested handler leaves the parser on the closing ChapterInfoList tag,
                        // and the next() below steps past it, so this loop never sees that end
                        // tag.
                        handleChapterInfoList(xRD, volumnInfo);
                    }

                    break;
                case XmlPullParser.END_TAG:
                    nodeName = xRD.getName();
                    if (nodeName.equals("VolumnInfo"))
                    {
                        AL.add(volumnInfo);
                        return;
                    }
                    break;
            }
            eventType = xRD.next();
        }
    }

    /**
     * Builds the volume list for clp in document order. The list is set only when the closing
     * VolumnInfoList tag arrives; if that tag is never reached, clp gets no volume list.
     */
    private static void handleVolumnInfoList(XmlPullParser xRD, ChapterListRsp clp) throws XmlPullParserException,
            IOException, NumberFormatException
    {
        ArrayList<ChapterListRsp_VolumnInfo> AL = new ArrayList<ChapterListRsp_VolumnInfo>();
        String nodeName = null;
        int eventType;
        xRD.nextTag();
        eventType = xRD.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    nodeName = xRD.getName();

                    if (nodeName.equals("VolumnInfo"))
                    {
                        handleVolumnInfo(xRD, AL);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    nodeName = xRD.getName();

                    if (nodeName.equals("VolumnInfoList"))
                    {
                        clp.setVolumnInfoList(AL);
                        return;
                    }
                    break;
            }
            eventType = xRD.next();
        }
    }

    /**
     * Maps the cached bookmark's chapterID and chapterName onto the catalog ID and catalog name of
     * a ChapterListRsp_Bookmark. The bookmark is stored on clp when Bookmark closes.
     */
    private static void handleBookmarkInfo(XmlPullParser xRD, ChapterListRsp clp) throws XmlPullParserException,
            IOException, NumberFormatException
    {
        String nodeName = null;
        ChapterListRsp_Bookmark Bookmark = new ChapterListRsp_Bookmark();
        int eventType;
        xRD.nextTag();
        eventType = xRD.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    nodeName = xRD.getName();
                    if (nodeName.equals("chapterID"))
                    {
                        Bookmark.setCatalogID(xRD.nextText());
                    }
                    else if (nodeName.equals("chapterName"))
                    {
                        Bookmark.setCatalogName(xRD.nextText());
                    }
                    else if (nodeName.equals("position"))
                    {
                        final String positionStr = xRD.nextText();
                        if (positionStr != null)
                        {
                            try
                            {
                                // A non-numeric position is printed and skipped, so the bookmark
                                // is still stored without it.
                                Bookmark.setPosition(Integer.valueOf(positionStr));
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    else if (nodeName.equals("chapterSize"))
                    {
                        Bookmark.setChapterSize(xRD.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    nodeName = xRD.getName();
                    if (nodeName.equals("Bookmark"))
                    {
                        clp.setBookmark(Bookmark);
                        return;
                    }
                    break;
            }
            eventType = xRD.next();
        }
    }

    /**
     * 处理章节列表信息响应数据，返回对象
     * @param body 目录列表信息响应数据实体
     * @return ChapterListRsp 数据实体 
     */
    public static ChapterListRsp getChapterListRsp(Object body)
    {
        // A null body yields null. Any other body must be a GetChapterListRsp, or the cast below
        // throws ClassCastException.
        if (body == null)
        {
            return null;
        }

        GetChapterListRsp chapterListRsp = (GetChapterListRsp) body;
        ChapterListRsp chapterListRspForSDK = new ChapterListRsp();

        // 下载标识为LISTENING_SUPPORT_DOWNLOAD则支持下载，否则不支持
        chapterListRspForSDK.setSupportDownload(LISTENING_SUPPORT_DOWNLOAD.equals(chapterListRsp.getSupportDownloadFlag()));

        // Bookmark, latest chapter and volumes are copied only when present; otherwise those
        // fields of the result stay unset.
        if (chapterListRsp.getBookmark() != null)
        {
            ChapterListRsp_Bookmark curChapterListRsp_Bookmark = new ChapterListRsp_Bookmark();
            curChapterListRsp_Bookmark.setCatalogID(chapterListRsp.getBookmark().getChapterID());
            curChapterListRsp_Bookmark.setCatalogName(chapterListRsp.getBookmark().getChapterName());
            curChapterListRsp_Bookmark.setPosition(chapterListRsp.getBookmark().getIntPosition());
            curChapterListRsp_Bookmark.setChapterSize(chapterListRsp.getBookmark().getChapterSize());
            chapterListRspForSDK.setBookmark(curChapterListRsp_Bookmark);
        }

        if (chapterListRsp.getLastestChapter() != null)
        {
            ChapterListRsp_LastestChapter curChapterListRsp_LastestChapter = new ChapterListRsp_LastestChapter();
            curChapterListRsp_LastestChapter.chapterId = chapterListRsp.getLastestChapter().getChapterID();
            curChapterListRsp_LastestChapter.volumnName = chapterListRsp.getLastestChapter().getVolumnName();
            curChapterListRsp_LastestChapter.chapterName = chapterListRsp.getLastestChapter().getChapterName();
            curChapterListRsp_LastestChapter.updateTime = chapterListRsp.getLastestChapter().getUpdateTime();
            curChapterListRsp_LastestChapter.chapterSize = chapterListRsp.getLastestChapter().getChapterSize();
            chapterListRspForSDK.setLastestChapter(curChapterListRsp_LastestChapter);
        }

        if (chapterListRsp.getVolumnInfoList() != null)
        {
            ArrayList<ChapterListRsp_VolumnInfo> curArrChapterListRsp_VolumnInfo = new ArrayList<ChapterListRsp_VolumnInfo>();
            for (VolumnInfo volumnInfo : chapterListRsp.getVolumnInfoList())
            {
                ChapterListRsp_VolumnInfo curChapterListRsp_VolumnInfo = new ChapterListRsp_VolumnInfo();
                curChapterListRsp_VolumnInfo.setVolumnName(volumnInfo.getVolumnName());

                // A volume whose chapter list is null or empty gets no list set at all. The cache
                // path differs: it gives an empty ChapterInfoList element an empty list.
                if (volumnInfo.getChapterInfoList() != null && volumnInfo.getChapterInfoList().size() != 0)
                {
                    ArrayList<ChapterListRsp_ChapterInfo> curArrChapterListRsp_ChapterInfo = new ArrayList<ChapterListRsp_ChapterInfo>();
                    for (ChapterInfoSubChapterInfoList chapterInfo : volumnInfo.getChapterInfoList())
                    {
                        ChapterListRsp_ChapterInfo curChapterListRsp_ChapterInfo = new ChapterListRsp_ChapterInfo();
                        curChapterListRsp_ChapterInfo.setChapterID(chapterInfo.getChapterID());
                        curChapterListRsp_ChapterInfo.setChapterName(chapterInfo.getChapterName());
                        curChapterListRsp_ChapterInfo.setType(chapterInfo.getIntType());
                        curChapterListRsp_ChapterInfo.setChapterSize(chapterInfo.getChapterSize());
                        curChapterListRsp_ChapterInfo.setOrderNum(chapterInfo.getIntOrderNum());
                        // 标识为HAS_AUDITION则有试听资源，否则没有
                        curChapterListRsp_ChapterInfo.setHasAuditionResource(HAS_AUDITION.equals(chapterInfo.getHasAuditionResource()));
                        curArrChapterListRsp_ChapterInfo.add(curChapterListRsp_ChapterInfo);
                    }
                    curChapterListRsp_VolumnInfo.setChapterInfoList(curArrChapterListRsp_ChapterInfo);
                }
                // Each volume is added in source order, whether or not it has chapters.
                curArrChapterListRsp_VolumnInfo.add(curChapterListRsp_VolumnInfo);
            }
            chapterListRspForSDK.setVolumnInfoList(curArrChapterListRsp_VolumnInfo);
        }

        chapterListRspForSDK.setTotalRecordCount(chapterListRsp.getIntTotalRecordCount());
        chapterListRspForSDK.setAuthorID(chapterListRsp.getAuthorID());
        chapterListRspForSDK.setAuthorName(chapterListRsp.getAuthorName());
        chapterListRspForSDK.setSmallLogo(chapterListRsp.getSmallLogo());
        chapterListRspForSDK.setBigLogo(chapterListRsp.getBigLogo());
        chapterListRspForSDK.setDescription(chapterListRsp.getDescription());
        chapterListRspForSDK.setChapterVersion(chapterListRsp.getChapterVersion());
        return chapterListRspForSDK;
    }
}
