/*
 * Builds a ChapterInfoRsp from a chapter info response, either from a GetChapterInfoRsp object or
 * by walking an XML Doc by element path. Both public getChapterInfoRsp overloads copy into one new
 * ChapterInfoRsp the chapter fields, the previous and next chapter summaries, the audio streams
 * for the current and next chapter, the download flag and the sound mark. On the Doc path,
 * parserWebpInfo fills the image list, and two private stream parsers read the stream lists, which
 * SortCodeRate orders by numeric code rate. The object path keeps only mp3 and flac streams, in
 * their given order. All methods are static and share no mutable state.
 */
package com.obletec.sdk.migureader.productcharge;

import android.text.TextUtils;

import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.presenter.util.XML.Doc;
import com.obletec.mgsdk.network.presenter.util.XML.Doc.Element;
import com.obletec.sdk.migureader.model.NextChapter;
import com.obletec.sdk.migureader.model.PrevChapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChapterInfoRsp_XMLDataParser
{
    /**
     * Factor applied to every parsed stream duration on both paths, so a duration of "90" is
     * stored as 90000.
     */
    private static final int LENGTH = 1000;
    
    /**
     * Only the exact string "1" marks download as supported. Any other value, including null,
     * gives false.
     */
    private static final String LISTENING_SUPPORT_DOWNLOAD = "1";

    /**
     * Orders ChapterInfoRsp_Stream items by code rate read as an integer, in ascending order. Both
     * Doc stream parsers use it, so the lowest rate comes first.
     */
    static class SortCodeRate implements Comparator<Object>
    {

        @Override
        public int compare(Object object, Object object2)
        {
            // The casts assume the sorted list holds only ChapterInfoRsp_Stream. Any other element
            // type throws ClassCastException out of the sort.
            ChapterInfoRsp_Stream a = (ChapterInfoRsp_Stream)object;
            ChapterInfoRsp_Stream b = (ChapterInfoRsp_Stream)object2;
            // Equal rates give 0.
            int result = 0;
            int aValue = -1;
            int bValue = -1;
            // A rate that fails to parse counts as -1.
            try
            {
                // Integer.valueOf throws NumberFormatException on null or non-numeric text, and
                // the catch absorbs it. Example: rates "128", "abc" and "64" sort as "abc" (-1),
                // then 64, then 128.
                aValue = Integer.valueOf(a.getCodeRate()).intValue();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                bValue = Integer.valueOf(b.getCodeRate()).intValue();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // The explicit comparison returns only -1, 0 or 1 and does not rely on subtracting the
            // two rates.
            if (aValue > bValue)
            {
                result = 1;
            }
            else if (aValue < bValue)
            {
                result = -1;
            }
            return result;
        }

    }

    /**
     * Reads the next chapter's streams from NextStreamList.Stream. Returns null when doc is null,
     * when NextStreamList is absent or empty, or when any exception escapes the loop. Otherwise it
     * returns one item per Stream element, sorted by SortCodeRate.
     */
    private static ArrayList<ChapterInfoRsp_Stream> chapterInfoNextStreamNodeParser(Doc doc)
    {
        ArrayList<ChapterInfoRsp_Stream> array = null;
        if (null != doc)
        {
            try
            {
                // The parent list is checked first, so a response without NextStreamList returns
                // null, not an empty list.
                ArrayList<Element> itemList = doc.get("Response.GetChapterInfoRsp.NextStreamList");
                if (null != itemList && itemList.size() > 0)
                {
                    itemList = doc.get("Response.GetChapterInfoRsp.NextStreamList.Stream");
                    ArrayList<ChapterInfoRsp_Stream> streams = new ArrayList<ChapterInfoRsp_Stream>();
                    for (int i = 0; i < itemList.size(); i++)
                    {
                        ChapterInfoRsp_Stream item = new ChapterInfoRsp_Stream();
                        Element mItem = itemList.get(i);

                        // Only the first codeRate child is read. A missing child leaves the field
                        // at the item's default, and the item is still added.
                        ArrayList<Element> codeRateList = mItem.get("codeRate");
                        if (null != codeRateList && codeRateList.size() > 0)
                        {
                            item.setCodeRate(codeRateList.get(0).getValue());
                        }
                        ArrayList<Element> streamPriceList = mItem.get("url");
                        if (null != streamPriceList && streamPriceList.size() > 0)
                        {
                            item.setUrl(streamPriceList.get(0).getValue());
                        }

                        // Size and duration each have their own try block. A bad number in one
                        // field leaves only that field unset, and the stream is still added.
                        try
                        {
                            ArrayList<Element> userDataList = mItem.get("size");
                            if (null != userDataList && userDataList.size() > 0)
                            {
                                item.setSize(Long.parseLong(userDataList.get(0).getValue()));
                            }
                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }

                        try
                        {
                            ArrayList<Element> userDataList = mItem.get("duration");
                            if (null != userDataList && userDataList.size() > 0)
                            {
                                // Example: a duration of "30" is stored as 30 * LENGTH = 30000.
                                // Text outside int range throws NumberFormatException and leaves
                                // duration unset.
                                item.setDuration((Integer.parseInt(userDataList.get(0).getValue()) * LENGTH));
                            }
                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }

                        streams.add(item);
                    }
                    // array is assigned only after the loop finishes, so an exception partway
                    // returns null rather than a partial list.
                    array = streams;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Only a fully built list reaches this point non-null. Sorting puts the lowest code rate
        // first.
        if (array != null)
        {
            Collections.sort(array, new SortCodeRate());
        }
        return array;
    }

    /**
     * Same steps as chapterInfoNextStreamNodeParser, but for the current chapter's
     * StreamList.Stream elements. It returns null in the same cases and otherwise a list sorted by
     * code rate.
     */
    private static ArrayList<ChapterInfoRsp_Stream> chapterInfoStreamNodeParser(Doc doc)
    {
        ArrayList<ChapterInfoRsp_Stream> array = null;
        if (null != doc)
        {
            try
            {
                ArrayList<Element> itemList = doc.get("Response.GetChapterInfoRsp.StreamList");
                if (null != itemList && itemList.size() > 0)
                {
                    itemList = doc.get("Response.GetChapterInfoRsp.StreamList.Stream");
                    ArrayList<ChapterInfoRsp_Stream> streams = new ArrayList<ChapterInfoRsp_Stream>();
                    for (int i = 0; i < itemList.size(); i++)
                    {
                        ChapterInfoRsp_Stream item = new ChapterInfoRsp_Stream();
                        Element mItem = itemList.get(i);

                        ArrayList<Element> codeRateList = mItem.get("codeRate");
                        if (null != codeRateList && codeRateList.size() > 0)
                        {
                            item.setCodeRate(codeRateList.get(0).getValue());
                        }
                        ArrayList<Element> streamPriceList = mItem.get("url");
                        if (null != streamPriceList && streamPriceList.size() > 0)
                        {
                            item.setUrl(streamPriceList.get(0).getValue());
                        }

                        try
                        {
                            ArrayList<Element> userDataList = mItem.get("size");
                            if (null != userDataList && userDataList.size() > 0)
                            {
                                // Size is parsed as a long. Empty or non-numeric text leaves it
                                // unset while the stream is still kept.
                                item.setSize(Long.parseLong(userDataList.get(0).getValue()));
                            }
                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }

                        try
                        {
                            ArrayList<Element> userDataList = mItem.get("duration");
                            if (null != userDataList && userDataList.size() > 0)
                            {
                                item.setDuration((Integer.parseInt(userDataList.get(0).getValue()) * LENGTH));
                            }
                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }

                        streams.add(item);
                    }
                    array = streams;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (array != null)
        {
            Collections.sort(array, new SortCodeRate());
        }
        return array;
    }
    
    /**
     * Get the ChapterInfoRsp object
     * @param mObjChapterInfoRsp The result of the GetChapterInfo API
     * @return the internal representation of the GetChapterInfo API
     */
    public static ChapterInfoRsp getChapterInfoRsp(Object mObjChapterInfoRsp) {
    	// The argument must be a GetChapterInfoRsp; any other non-null type throws
    	// ClassCastException at the cast below. Unlike the Doc overload, only the size and
    	// duration parses are wrapped in try blocks here.
    	if (mObjChapterInfoRsp == null) {
    		return null;
    	}
        GetChapterInfoRsp mChapterInfoRsp = (GetChapterInfoRsp) mObjChapterInfoRsp;
        if (mChapterInfoRsp == null) {
        	return null;
        }
        // A fresh result is built on each call. Fields missing from the source keep the
        // ChapterInfoRsp defaults.
        ChapterInfoRsp mChapterInfo = new ChapterInfoRsp();

        // Without ChapterInfo, only the stream lists, the download flag and the sound mark are
        // copied.
        if (mChapterInfoRsp.getChapterInfo() != null) {
        	mChapterInfo.setChapterID(mChapterInfoRsp.getChapterInfo().getChapterID());
        	mChapterInfo.setCartoonVersion(mChapterInfoRsp.getChapterInfo().getCartoonVersion());
        	mChapterInfo.setWebpInfo(mChapterInfoRsp.getChapterInfo().getWebpInfo());
        	mChapterInfo.orderNum=mChapterInfoRsp.getChapterInfo().getOrderNum();
        	mChapterInfo.setChapterName(mChapterInfoRsp.getChapterInfo().getChapterName());
        	mChapterInfo.setContent(mChapterInfoRsp.getChapterInfo().getContent());
        	mChapterInfo.setMIMEType(mChapterInfoRsp.getChapterInfo().getMimeType());
        	mChapterInfo.setResourceType(mChapterInfoRsp.getChapterInfo().getContentType());
        	mChapterInfo.setAudioBookDescription(mChapterInfoRsp.getChapterInfo().getAudioBookDescription());
        	// type and chapterTotalTime arrive as text and are converted with StringUtil.parseInt,
        	// with 0 passed as the fallback.
        	mChapterInfo.type=StringUtil.parseInt(mChapterInfoRsp.getChapterInfo().getType(),0);
        	mChapterInfo.chapterTotalTime=StringUtil.parseInt(mChapterInfoRsp.getChapterInfo().getChapterTotalTime(),0);
        	mChapterInfo.setLrcUrl(mChapterInfoRsp.getChapterInfo().getLrcUrl());
        	mChapterInfo.setIsShowLrc(mChapterInfoRsp.getChapterInfo().getIsShowLrc());
        	mChapterInfo.setNextLrcUrl(mChapterInfoRsp.getChapterInfo().getNextLrcUrl());
        	mChapterInfo.setIsShowLrcNext(mChapterInfoRsp.getChapterInfo().getIsShowLrcNext());
        	// The match ignores case, like the Doc overload, which uppercases the value before
        	// comparing.
        	if ("TRUE".equalsIgnoreCase(String.valueOf(mChapterInfoRsp.getChapterInfo().isCanBookUpdate()))) {
                mChapterInfo.setCanBookUpdate(true);
            } else {
            	mChapterInfo.setCanBookUpdate(false);
            }
        	// isUpdate is uppercased only when it is present and non-empty. Otherwise the field is
        	// left unset.
        	if (!StringUtil.isNullOrEmpty(mChapterInfoRsp.getChapterInfo().getIsUpdate())) {
        		mChapterInfo.setIsUpdate(mChapterInfoRsp.getChapterInfo().getIsUpdate().toUpperCase());
            }
        	
            // The previous and next chapter summaries are copied only when present, so a missing
            // summary leaves all five of its fields unset.
            if (mChapterInfoRsp.getChapterInfo().getPrevChapter() != null) {
            	PrevChapter prevChapterList = mChapterInfoRsp.getChapterInfo().getPrevChapter();
            	mChapterInfo.setPrevChapterID(prevChapterList.getChapterID());
            	mChapterInfo.setPrevChapterName(prevChapterList.getChapterName());
            	mChapterInfo.setPrevChargeMode(prevChapterList.getChargeMode());
            	mChapterInfo.setPrevChapterType(prevChapterList.getType());
            	mChapterInfo.prevPrice = prevChapterList.getPrice();
            }
            if (mChapterInfoRsp.getChapterInfo().getNextChapter() != null) {
            	NextChapter nextChapterList = mChapterInfoRsp.getChapterInfo().getNextChapter();
            	mChapterInfo.setNextChapterID(nextChapterList.getChapterID());
            	mChapterInfo.setNextChapterName(nextChapterList.getChapterName());
            	mChapterInfo.setNextChargeMode(nextChapterList.getChargeMode());
            	mChapterInfo.setNextChapterType(nextChapterList.getType());
            	mChapterInfo.nextPrice = nextChapterList.getPrice();
            }
        }

        // Current chapter streams: the list is set only when the source list is non-empty. Only
        // mp3 and flac entries, compared ignoring case, are copied, in source order, with no
        // code-rate sort on this path. If every entry has some other format, an empty list is set.
        List<Stream> mStreams = mChapterInfoRsp.getCommonStreamList();
        if (mStreams != null && mStreams.size() != 0) {
        	ArrayList<ChapterInfoRsp_Stream> streamlist = new ArrayList<ChapterInfoRsp_Stream>();
        	for (Stream mStream : mStreams) {
		        	if (MP3.equalsIgnoreCase(mStream.getFormat()) || FLAC.equalsIgnoreCase(mStream.getFormat())) {
		                ChapterInfoRsp_Stream stream = new ChapterInfoRsp_Stream();
		                stream.setCodeRate(mStream.getCodeRate());
		                // Size and duration each have their own try. A size that fails to parse,
		                // including a null size, does not skip the duration. codeRate and url are
		                // still set, and the stream is still added.
		                try{
		                	stream.setSize(Long.parseLong(mStream.getSize()));
		                }catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
		                try{
                            // An empty duration is skipped before parsing. Example: "45" becomes
                            // 45 * LENGTH = 45000.
                            if (!TextUtils.isEmpty(mStream.getDuration()))
                            {
                                stream.setDuration((Integer.parseInt(mStream.getDuration()) * LENGTH));
                            }
		                }catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
		                stream.setUrl(mStream.getUrl());
		                streamlist.add(stream);
		            }
            	}
        	mChapterInfo.setChapterInfoStreamList(streamlist);
        }
        
        // Next chapter streams follow the same format filter and field rules as the current list
        // and are stored in a separate list.
        List<Stream> nextStreams = mChapterInfoRsp.getNextCommonStreamList();
        if (nextStreams != null && nextStreams.size() != 0) {
        	ArrayList<ChapterInfoRsp_Stream> nextStreamlist = new ArrayList<ChapterInfoRsp_Stream>();
        	for (Stream mStream : nextStreams) {
        		if (MP3.equalsIgnoreCase(mStream.getFormat()) || FLAC.equalsIgnoreCase(mStream.getFormat())) {
        			ChapterInfoRsp_Stream stream = new ChapterInfoRsp_Stream();
		                stream.setCodeRate(mStream.getCodeRate());
		                try{
		                	stream.setSize(Long.parseLong(mStream.getSize()));
		                }catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
		                try{
                            if (!TextUtils.isEmpty(mStream.getDuration()))
                            {
                                stream.setDuration((Integer.parseInt(mStream.getDuration()) * LENGTH));
                            }
		                }catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
		                stream.setUrl(mStream.getUrl());
                    	nextStreamlist.add(stream);
                    }
        		}
        	mChapterInfo.setNextChapterInfoStreamList(nextStreamlist);
        	}

        // The flag is always set on this path, so a missing flag gives false. The Doc overload
        // sets it only when the element exists.
        mChapterInfo.setSupportDownload(LISTENING_SUPPORT_DOWNLOAD.equals(mChapterInfoRsp.getSupportDownloadFlag()));
        mChapterInfo.setSoundMark(mChapterInfoRsp.getSoundMark());
        
        // Returns non-null for any non-null GetChapterInfoRsp.
        return mChapterInfo;
    }
    
    /**
     * Format names compared, ignoring case, with each Stream's format on the object path. Streams
     * in any other format are dropped.
     */
    public static final String FLAC = "flac";

    public static final String MP3 = "mp3";

    /**
     * Always replaces the result's WebpInfo with a new one, even when webpInfoList is null or
     * empty. Each webpInfo element overwrites the total count and the image list, so with several
     * elements the last one that carries a field decides it.
     */
    private static void parserWebpInfo(ArrayList<Element> webpInfoList,ChapterInfoRsp mChapterInfoRsp){
        WebpInfo mWebpInfo = new WebpInfo();
        mChapterInfoRsp.setWebpInfo(mWebpInfo);
        if(webpInfoList!=null){
            int webpCount = webpInfoList.size();
            if (webpCount > 0)
            {
                for (int i = 0; i < webpCount; i++) {
                    Element webpInfoItem = webpInfoList.get(i);
                    
                    /**
                     * totalCount
                     */
                    ArrayList<Element> webpTotalCountList = webpInfoItem.get("webpTotalCount");
                    if (null != webpTotalCountList && webpTotalCountList.size() > 0)
                    {
                        // The total count is stored as raw text, not parsed.
                        mWebpInfo.setWebpTotalCount(webpTotalCountList.get(0).getValue());
                    } 
                    /**
                     * get comicImgList
                     */
                    ArrayList<Element> webpUrlList = webpInfoItem.get("webpUrlList");
                    if (null != webpUrlList && webpUrlList.size() > 0)
                    {
                        // Only the first webpUrlList child is read. Its imageInfo children become
                        // ComicImageInfo entries in document order.
                        ArrayList<Element> comicImgList = webpUrlList.get(0).get("imageInfo");
                        if (comicImgList !=null){
                            int imageCount = comicImgList.size();
                            if (imageCount > 0){
                                List<ComicImageInfo> comicImgInfo = new ArrayList<ComicImageInfo>();
                                for (int j = 0; j < imageCount; j++) {
                                    // Each image gets its id, URL, width and height as text. A
                                    // missing child leaves only that field unset, and the image is
                                    // still added.
                                    ComicImageInfo comicImg = new ComicImageInfo();
                                    Element comicImgElement = comicImgList.get(j);
                                    ArrayList<Element> imgIdList = comicImgElement.get("imgId");
                                    if (null != imgIdList && imgIdList.size() > 0)
                                    {
                                        comicImg.setImgId(imgIdList.get(0).getValue());
                                    }
                                    ArrayList<Element> webpUrlLi = comicImgElement.get("webpUrl");
                                    if (null != webpUrlLi && webpUrlLi.size() > 0)
                                    {
                                        comicImg.setWebpUrl(webpUrlLi.get(0).getValue());
                                    }
                                    ArrayList<Element> widthList = comicImgElement.get("width");
                                    if (null != widthList && widthList.size() > 0)
                                    {
                                        comicImg.setWeith(widthList.get(0).getValue());
                                    }
                                    ArrayList<Element> heightList = comicImgElement.get("height");
                                    if (null != heightList && heightList.size() > 0)
                                    {
                                        comicImg.setHeight(heightList.get(0).getValue());
                                    }
                                    comicImgInfo.add(comicImg);
                                }
                                // The list is set only when at least one imageInfo exists, so an
                                // element without images keeps the list an earlier element set.
                                mWebpInfo.setWebpUrlList(comicImgInfo);
                            }
                        }

                    }
                }
            }

        }
    }

    /**
     * Get the ChapterInfoRsp object
     *
     * @param document The xml document which contains the ChapterInfoRsp
     *                 content.
     * @return the internal representation of the GetChapterInfo API
     */
    public static ChapterInfoRsp getChapterInfoRsp(Doc document) {
        // A null document is the only case that returns null. Otherwise a ChapterInfoRsp is
        // returned even if parsing fails partway.
        if (null == document) {
            return null;
        }

        ChapterInfoRsp mChapterInfo = null;

        // One try covers the whole parse, so an exception stops it and the fields filled so far
        // are returned. For example, a failure while reading PrevChapter returns an object with
        // chapter ID and name set but no next-chapter data, streams or sound mark.
        try {
        	mChapterInfo = new ChapterInfoRsp();
            /**
             * Parse the ChapterInfo
             */
            ArrayList<Element> chapterInfoList = document.get("Response.GetChapterInfoRsp.ChapterInfo");
            // Every ChapterInfo element writes into the same object. When several are present, a
            // later element's values overwrite earlier ones.
            if (null != chapterInfoList) {
            	int chapterInfoCount = chapterInfoList.size();
            	if (chapterInfoCount > 0) {
            		for (int j = 0; j < chapterInfoCount; j++) {
            			Element chapterInfoItem = chapterInfoList.get(j);
                                    /**
                                     * cartoonVersion 多图章节
                                     */
                                   ArrayList<Element> carton =chapterInfoItem.get("cartoonVersion");
                                    if(null != carton && carton.size() > 0){
                                        mChapterInfo.setCartoonVersion(carton.get(0).getValue());
                                    }
                                    /**
                                     * webpInfo
                                     */
                                    ArrayList<Element> webpInfoList =chapterInfoItem.get("webpInfo");
                                    // parserWebpInfo runs only when a webpInfo element exists.
                                    // Without one, the result's WebpInfo is not touched here.
                                    if (null != webpInfoList && webpInfoList.size() > 0)
                                    {
                                        parserWebpInfo(webpInfoList,mChapterInfo);
                                    }
                                    /**
                                     * chapterID
                                     */
                                ArrayList<Element> chapterIDList = chapterInfoItem.get("chapterID");
                if (null != chapterIDList && chapterIDList.size() > 0)
                {
                	mChapterInfo.setChapterID(chapterIDList.get(0).getValue());
                }
                                    
                                 ArrayList<Element> orderNumList = chapterInfoItem.get("orderNum");
				 if (null != orderNumList && orderNumList.size() > 0)
				 {
				      String orderNum = orderNumList.get(0).getValue();
				      // Blank or whitespace-only text leaves orderNum at its default. Otherwise
				      // StringUtil.parseInt converts it, with 0 as the fallback.
				      if (null != orderNum && orderNum.trim().length() != 0){
				      	    mChapterInfo.orderNum = StringUtil.parseInt(orderNum,0);
				      }
				 }
                                    
                                    /**
                                     * ChapterName
                                     */
                                    ArrayList<Element> chapterNameList = chapterInfoItem.get("chapterName");
                    if (null != chapterNameList && chapterNameList.size() > 0)
                    {
                    	mChapterInfo.setChapterName(chapterNameList.get(0).getValue());
                    }
                    
                                    /**
                                     * Content
                                     */
                                    ArrayList<Element> contentList = chapterInfoItem.get("content");
                    if (null != contentList && contentList.size() > 0)
                    {
                    	mChapterInfo.setContent(contentList.get(0).getValue());
                    }
                    
                                    /**
                                     * MIMEType
                                     */
                                    ArrayList<Element> MIMETypeList = chapterInfoItem.get("mimeType");
                    if(null != MIMETypeList && MIMETypeList.size() > 0)
                    {
                    	mChapterInfo.setMIMEType(MIMETypeList.get(0).getValue());
                    }

                                    /**
                                     * ResourceType
                                     */
                                    ArrayList<Element> ResourceTypeList = chapterInfoItem.get("contentType");
                    if (null != ResourceTypeList && ResourceTypeList.size() > 0) {
                    	mChapterInfo.setResourceType(ResourceTypeList.get(0).getValue());
                    }
                    
                    // 听书描述
                    ArrayList<Element> tingshuContentList = chapterInfoItem.get("audioBookDescription");
                    if (null != tingshuContentList && tingshuContentList.size() > 0) {
                        mChapterInfo.setAudioBookDescription(tingshuContentList.get(0).getValue());
                    }

                    /**
                     *歌词
                     */
                    ArrayList<Element> lrcUrlList = chapterInfoItem.get("lrcUrl");
                    if (null != lrcUrlList && lrcUrlList.size() > 0) {
                        mChapterInfo.setLrcUrl(lrcUrlList.get(0).getValue());
                    }

                    ArrayList<Element> isShowLrcList = chapterInfoItem.get("isShowLrc");
                    if (null != isShowLrcList && isShowLrcList.size() > 0) {
                        mChapterInfo.setIsShowLrc(isShowLrcList.get(0).getValue());
                    }
                    ArrayList<Element> nextLrcUrlList = chapterInfoItem.get("nextLrcUrl");
                    if (null != nextLrcUrlList && nextLrcUrlList.size() > 0) {
                        mChapterInfo.setNextLrcUrl(nextLrcUrlList.get(0).getValue());
                    }
                    ArrayList<Element> isShowLrcNextList = chapterInfoItem.get("isShowLrcNext");
                    if (null != isShowLrcNextList && isShowLrcNextList.size() > 0) {
                        mChapterInfo.setIsShowLrcNext(isShowLrcNextList.get(0).getValue());
                    }

                                ArrayList<Element> cL = chapterInfoItem.get("type");
                if (null != cL && cL.size() > 0)
                {
                	 String type = cL.get(0).getValue();
                    // Same blank check and conversion as orderNum.
                    if (null != type && type.trim().length() != 0)
                    {
                    	mChapterInfo.type = StringUtil.parseInt(type, 0);
                    }
                }
                
                ArrayList<Element> ctl= chapterInfoItem.get("chapterTotalTime");
                if (null != ctl && ctl.size() > 0)
                {
                	String totaltime = ctl.get(0).getValue();
                    // Same blank check and conversion as orderNum, applied to the total time.
                    if (null != totaltime && totaltime.trim().length() != 0)
                    {
                    	mChapterInfo.chapterTotalTime = StringUtil.parseInt(totaltime, 0);
                    }
                }

                /**
                 * PrevChapter
                 * */
                ArrayList<Element> prevChapterList = chapterInfoItem.get("PrevChapter");
                // Each PrevChapter element overwrites the previous-chapter fields, so the last one
                // present decides them.
                if (null != prevChapterList) {
                    int prevCount = prevChapterList.size();
                    if (prevCount > 0) {
                    	for (int k = 0; k < prevCount; k++) {
                    		Element prevChapterItem = prevChapterList.get(k);
                                    
                                    /**
                                     * prev ChapterID
                                     */
                                    ArrayList<Element> prevChapterIDList = prevChapterItem.get("chapterID");
                        if (null != prevChapterIDList && prevChapterIDList.size() > 0)
                        {
                        	mChapterInfo.setPrevChapterID(prevChapterIDList.get(0).getValue());
                        }
                        
                                    /**
                                     * prev ChapterName
                                     */
                                    ArrayList<Element> prevChapterNameList = prevChapterItem.get("chapterName");
                        if (null != prevChapterNameList && prevChapterNameList.size() > 0)
                        {
                        	mChapterInfo.setPrevChapterName(prevChapterNameList.get(0).getValue());
                        }
                        
                                    /**
                                     * prev ChargeMode
                                     */
                                    ArrayList<Element> prevChargeModeList = prevChapterItem.get("chargeMode");
                        if (null != prevChargeModeList && prevChargeModeList.size() > 0)
                        {
                        	mChapterInfo.setPrevChargeMode(prevChargeModeList.get(0).getValue());
                        }
                        

                        // The previous chapter's type and price are kept as text. The current
                        // chapter's type is parsed to a number.
                        ArrayList<Element> prevChapterTypeList = prevChapterItem.get("type");
                        if(null!=prevChapterTypeList&&prevChapterTypeList.size()>0)
                        {
                        	mChapterInfo.setPrevChapterType(prevChapterTypeList.get(0).getValue());
                        }
                         ArrayList<Element> prePrice = prevChapterItem.get("price");
                          if(null != prePrice && prePrice.size()>0){
                             mChapterInfo.prevPrice = prePrice.get(0).getValue();
                          }
                    	}
                    }
                }
                
                /**
                 * NextChapter
                 * */
                ArrayList<Element> nextChapterList = chapterInfoItem.get("NextChapter");
                // Same overwrite rule as PrevChapter: the last NextChapter element wins.
                if (null != nextChapterList)
                {
                    int nextCount = nextChapterList.size();
                    if (nextCount > 0)
                    {
                    	for (int l = 0; l < nextCount; l++)
                        {
                            Element nextChapterItem = nextChapterList.get(l);
                            
                            /**
                             * next ChapterID
                             */
                            ArrayList<Element> nextChapterIDList = nextChapterItem.get("chapterID");
                            if (null != nextChapterIDList && nextChapterIDList.size() > 0) 
                            {
                            	mChapterInfo.setNextChapterID(nextChapterIDList.get(0).getValue());
                            }
                            
                            /**
                             * next ChapterName
                             */
                            ArrayList<Element> nextChapterNameList = nextChapterItem.get("chapterName");
                            if (null != nextChapterNameList && nextChapterNameList.size() > 0)
                            {
                            	mChapterInfo.setNextChapterName(nextChapterNameList.get(0).getValue());
                            }
                            
                            /**
                             * next ChargeMode
                             */
                            ArrayList<Element> nextChargeModeList = nextChapterItem.get("chargeMode");
                            if (null != nextChargeModeList && nextChargeModeList.size() > 0)
                            {
                            	mChapterInfo.setNextChargeMode(nextChargeModeList.get(0).getValue());
                            }

                            ArrayList<Element> nextChapterTypeList = nextChapterItem.get("type");
                            if(null!=nextChapterTypeList&&nextChapterTypeList.size()>0)
                            {
                            	mChapterInfo.setNextChapterType(nextChapterTypeList.get(0).getValue());
                            }
                            ArrayList<Element> nextPrice = nextChapterItem.get("price");
                            if(null != nextPrice && nextPrice.size()>0){
                                mChapterInfo.nextPrice = nextPrice.get(0).getValue();
                            }
                        }
                    }
                }

                                    /**
                                     * canBookUpdate
                                     */
                                    ArrayList<Element> canBookUpdateList = chapterInfoItem.get("canBookUpdate");
                    if (null != canBookUpdateList && canBookUpdateList.size() > 0)
                    {
                    	// Uppercasing first means "true", "True" and "TRUE" all set true, and any
                    	// other text sets false. A missing element leaves the field untouched.
                    	if ("TRUE".equals(canBookUpdateList.get(0).getValue().toUpperCase()))
                        {
                    		mChapterInfo.setCanBookUpdate(true);
                        }
                        else
                        {
                        	mChapterInfo.setCanBookUpdate(false);
                        }
                    }

                    //是否更新
                    ArrayList<Element> isUpdateList = chapterInfoItem.get("isUpdate");
                    // isUpdate is uppercased before it is stored. A missing element leaves it
                    // unset.
                    if (null != isUpdateList && isUpdateList.size() > 0){
                        mChapterInfo.setIsUpdate(isUpdateList.get(0).getValue().toUpperCase());
                    }
            			
            /**
             * 码率列表
             * */
            mChapterInfo.setChapterInfoStreamList(chapterInfoStreamNodeParser(document));

            /**
             * 下一章节码率 列表
             * */
            mChapterInfo.setNextChapterInfoStreamList(chapterInfoNextStreamNodeParser(document));

		/*是否支持听书下载*/
		ArrayList<Element> supportDownloadFlagList = document.get("Response.GetChapterInfoRsp.supportDownloadFlag");
            	// The stream lists, download flag and sound mark are read inside the ChapterInfo
            	// loop. They are read again for each ChapterInfo element, and not at all when the
            	// response has none. The download flag is set only when its element exists, so a
            	// missing element keeps the default.
            	if (null != supportDownloadFlagList && supportDownloadFlagList.size() > 0) {
            		mChapterInfo.setSupportDownload(LISTENING_SUPPORT_DOWNLOAD.equals(supportDownloadFlagList.get(0).getValue()));
            	}
				
                /**
                 * Get the soundMark
                 */
                ArrayList<Element> soundMarkList = document.get("Response.GetChapterInfoRsp.soundMark");
                if (null != soundMarkList && soundMarkList.size() > 0)
                {
                	// Only the first soundMark element is used, stored as raw text.
                	mChapterInfo.setSoundMark(soundMarkList.get(0).getValue());
                }
				}
				}
			}
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mChapterInfo;
    }
}
