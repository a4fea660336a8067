/*
 * Turns a chapter-info XML document into one ChapterInfo2Rsp using an Android XmlPullParser; the
 * document can come from a file path, an open stream or a byte array. Each public entry point
 * walks the top-level elements itself and hands the ChapterInfo element to handleChapterInfo,
 * which in turn passes PageList, PrevChapter and NextChapter to their own handlers. Every handler
 * consumes events up to its own closing tag and writes into the same ChapterInfo2Rsp. Parse errors
 * are printed rather than thrown, so a caller gets null when the object was never created, or a
 * partly filled object when parsing stopped midway. After parsing, the chapter content is copied
 * into the first page whose order matches pageOrder.
 */
package com.obletec.sdk.migureader.xmlParser;

import android.util.Xml;

import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp_PageInfo;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static helpers; the private constructor prevents instances.
 */
public class ChapterInfo2Rsp_XMLDataParser {
	
	private ChapterInfo2Rsp_XMLDataParser () {
	}
	
	/**
	 * Opens the file and delegates to the stream overload. If the file is missing, the exception
	 * is printed and a null stream is passed on. InputStreamReader rejects null with a
	 * NullPointerException, which that overload catches, so the result is null, as it is for a
	 * null name.
	 */
	public static ChapterInfo2Rsp parseChapterInfo(String fileName) {
		
		if(fileName == null) {
			return null;
		}
		
		InputStream inputStream = null;
		try {
			
			inputStream = new FileInputStream(fileName);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return parseChapterInfo(inputStream);
	}
	
	/********************************************************************
	* 功能： 解析ChapterInfo 内容
	* 参数：inputStream 输入流
	********************************************************************/
	public static ChapterInfo2Rsp parseChapterInfo(InputStream inputStream) {
		// The reader decodes with the platform default charset, unlike parseChapterInfoContent,
		// which fixes UTF-8. Both the caller's stream and this reader are closed in finally, so
		// the stream is unusable after the call whatever the outcome.
		InputStreamReader inputStreamReader = null;
		String elementName = "";
		int event = 0;
					
		// Xml.newPullParser returns a new parser on each call, so separate calls share no parser
		// state.
		XmlPullParser parser = Xml.newPullParser();	
		ChapterInfo2Rsp chapterInfo2Rsp = null;
		
		try {
		
			
			inputStreamReader = new InputStreamReader(inputStream);
			parser.setInput(inputStreamReader);
			
			// 取得XML文档的事件类型，开始解析
			event = parser.getEventType();
			// Created only after setInput succeeds, so a failure there returns null. Any later
			// exception leaves this partly filled object to be returned.
			chapterInfo2Rsp = new ChapterInfo2Rsp();
			
			// Outside ChapterInfo, elements are matched by name alone at any depth. An
			// unrecognised start tag is skipped and the loop steps into its children, so their
			// names are still matched. Each nextText call leaves the parser on that element's
			// END_TAG, which the next() at the end of the loop steps past.
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					// 返回XML元素的元素名，当有名称空间时，包含名称空间
					elementName = parser.getName();
					// handleChapterInfo consumes everything through </ChapterInfo>, so names
					// inside it, such as chapterID or content, never reach this switch.
					if (elementName.equals("ChapterInfo")){	
						
						// 解析头信息ChapterInfo
						handleChapterInfo(parser,  chapterInfo2Rsp);
					} 
					else if (elementName.equals("bookLevel")) {
						chapterInfo2Rsp.setBookLevel(parser.nextText());
						
					}else if (elementName.equals("weakVersion")) {				
						String tmpStr = parser.nextText();
						if(tmpStr == null) {
							tmpStr = "";
						}
						chapterInfo2Rsp.setWeakVersion(tmpStr);
					}
					else if (elementName.equals("bookClassName")) {
						String tmpStr = parser.nextText();
						if(tmpStr == null) {
							tmpStr = "";
						}
						chapterInfo2Rsp.setBookClassName(tmpStr);
					}
					else if (elementName.equals("isShowAD")) {
						chapterInfo2Rsp.setIsShowAD(parser.nextText());
					}
					else if (elementName.equals("nodeFeeUrl")) {
						chapterInfo2Rsp.mNodeFeeUrl = parser.nextText();
					}
					else if (elementName.equals("isAthRec")) {
						// Only the exact text "1" gives true; "0", "true" or an empty element give
						// false.
						chapterInfo2Rsp.setAuthorRecNeeded("1".equals(parser.nextText()));
					}
					else if (elementName.equals("contentChargeMode")) {
						chapterInfo2Rsp.contentChargeMode = parser.nextText();
						
					} 
					else if (elementName.equals("isFinished")) {
						chapterInfo2Rsp.isFinished = parser.nextText();
						
					} 
					else if (elementName.equals("isSerial")) {
						chapterInfo2Rsp.isSerial = parser.nextText();
						
					} 
					else if (elementName.equals("totalRecordCount")) {
						// Unlike the per-field catches in handleChapterInfo, a non-numeric or
						// empty value here throws NumberFormatException to the outer catch, which
						// ends the whole parse. Elements after it stay unset, and the partial
						// object is still returned.
						chapterInfo2Rsp.setBookTotalRecordCount(Integer.parseInt(parser.nextText()));
					}else if (elementName.equals("uuid")) {
						chapterInfo2Rsp.setUuid(parser.nextText());
					} 
					else if (elementName.equals("description")) {
						chapterInfo2Rsp.description = parser.nextText();
						
					} 
					else if (elementName.equals("isMixed")) {
						chapterInfo2Rsp.isMixed = StringUtil.parseInt(parser.nextText());
						
					}else if (elementName.equals("client_define_isFreeWithAD")) {
						chapterInfo2Rsp.setIsFreeWithAD(parser.nextText());
					}
					else if (elementName.equals("isPrePackFinished")) {
						chapterInfo2Rsp.isPrePackFinished = parser.nextText();
					}else if (elementName.equals("client_define_chargeOrAd")) {
						chapterInfo2Rsp.mChargeOrAd = parser.nextText();
					}else if(elementName.equals("downloadAttributeByChapters")){
						chapterInfo2Rsp.downloadAttributeByChapters = parser.nextText();
					}
					break;
				}	
				event = parser.next();
			}		
			
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
				
		finally
		{
			try{
				if(inputStream != null){
					inputStream.close();
				}
				if(inputStreamReader != null){
					inputStreamReader.close();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// 仅第一个匹配pageOrder的页使用content
		if (chapterInfo2Rsp != null && chapterInfo2Rsp.getPageInfoList() != null){
			// Runs after the whole document is read, so the content and pageOrder elements may
			// come before or after PageList. For example, with pageOrder 3 and pages ordered 1, 2,
			// 3, 3, only the third entry receives the content; the fourth keeps its own
			// pageContent.
			for (ChapterInfo2Rsp_PageInfo pageInfo : chapterInfo2Rsp.getPageInfoList()){
				if (chapterInfo2Rsp.pageOrder == pageInfo.getOrder()){
					pageInfo.setPageContent(chapterInfo2Rsp.getContent());
					break;
				}
			}
		}
		
		return chapterInfo2Rsp;
	}
	
	/**
	 * Runs the same walk over an in-memory UTF-8 document, but recognises fewer top-level
	 * elements. bookLevel, nodeFeeUrl, totalRecordCount, uuid, isPrePackFinished, the
	 * client_define elements and a top-level downloadAttributeByChapters are ignored here. Null or
	 * empty input returns null before a parser is created.
	 */
	public static ChapterInfo2Rsp parseChapterInfoContent(byte[] content) {

		if (content == null || content.length <= 0) {
			return null;
		}

		ByteArrayInputStream inputStream = null;
		String elementName = "";
		int event = 0;
		
		XmlPullParser parser = Xml.newPullParser();
		ChapterInfo2Rsp chapterInfo2Rsp = null;
		
		try {
		
			inputStream = new ByteArrayInputStream(content);
			// Passing UTF-8 fixes the decoding instead of leaving the parser to detect it from the
			// document.
			parser.setInput(inputStream, "UTF-8");
			
			// 取得XML文档的事件类型，开始解析
			event = parser.getEventType();
			// As in the stream overload, an exception after this point returns the partly filled
			// object.
			chapterInfo2Rsp = new ChapterInfo2Rsp();
			
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					// 返回XML元素的元素名，当有名称空间时，包含名称空间
					elementName = parser.getName();
					
					if(elementName.equals("ChapterInfo")){
						
						// 解析头信息ChapterInfo
						handleChapterInfo(parser, chapterInfo2Rsp);
					} 
					else if (elementName.equals("weakVersion")) {
						String tmpStr = parser.nextText();
						if(tmpStr == null) {
							tmpStr = "";
						}
						chapterInfo2Rsp.setWeakVersion(tmpStr);
						
					}else if (elementName.equals("isShowAD")) {
						String tmpStr = parser.nextText();
						if(tmpStr == null) {
							tmpStr = "";
						}
						chapterInfo2Rsp.setIsShowAD(tmpStr);
						
					}else if (elementName.equals("bookClassName")) {
						String tmpStr = parser.nextText();
						if(tmpStr == null) {
							tmpStr = "";
						}
						chapterInfo2Rsp.setBookClassName(tmpStr);
						
					}else if (elementName.equals("contentChargeMode")) {
						chapterInfo2Rsp.contentChargeMode = parser.nextText();
						
					} 
					else if (elementName.equals("isFinished")) {
						chapterInfo2Rsp.isFinished = parser.nextText();
						
					} 
					else if (elementName.equals("isMixed")) {
						chapterInfo2Rsp.isMixed = StringUtil.parseInt(parser.nextText());
						
					} 
					else if (elementName.equals("description")) {
						chapterInfo2Rsp.description = parser.nextText();
						
					}
					else if (elementName.equals("isSerial")) {
						chapterInfo2Rsp.isSerial = parser.nextText();
						
					} 
					else if (elementName.equals("isAthRec")) {
						chapterInfo2Rsp.setAuthorRecNeeded(("1".equals(parser.nextText()) ? true : false));
					}
					break;
				}	
				event = parser.next();
			}		
			
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
				
		finally 
		{
			try{
				// Only the byte stream needs closing here, because no reader wraps it.
				if(inputStream != null){
					inputStream.close();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// 仅第一个匹配pageOrder的页使用content
		if (chapterInfo2Rsp != null && chapterInfo2Rsp.getPageInfoList() != null){
			for (ChapterInfo2Rsp_PageInfo pageInfo : chapterInfo2Rsp.getPageInfoList()){
				if (chapterInfo2Rsp.pageOrder == pageInfo.getOrder()){
					pageInfo.setPageContent(chapterInfo2Rsp.getContent());
					break;
				}
			}
		}
		
		return chapterInfo2Rsp;
	}

	/**
	 * Called with the parser on the ChapterInfo start tag. nextTag moves to its first child tag,
	 * or to </ChapterInfo> if the element is empty, and fails if non-whitespace text comes first.
	 * Reads chapter fields until the matching end tag and returns there, leaving the caller's
	 * next() to step past it. Numeric fields catch their own parse errors: nextText has already
	 * moved to the end tag before parseInt runs, so a bad orderNum or totalPage only leaves that
	 * field unset and parsing goes on.
	 */
	@SuppressWarnings("deprecation")
	private static void handleChapterInfo(XmlPullParser parser, ChapterInfo2Rsp chapterInfo2Rsp)
			throws XmlPullParserException, IOException, NumberFormatException {
		int event;
		String elementName;
		parser.nextTag();
		event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				elementName = parser.getName();
				
				// 解析 orderNum部分
				if (elementName.equals("orderNum")) {
					try {
						chapterInfo2Rsp.orderNum = Integer.parseInt(parser.nextText());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				
				// 解析 chapterId部分
				else if (elementName.equals("chapterID")) {
					chapterInfo2Rsp.setChapterID(parser.nextText());
				} 
				
				// 解析 chapterName部分
				else if (elementName.equals("chapterName")) {
					chapterInfo2Rsp.setChapterName(parser.nextText());
				} 
				
				// 解析 fascicleID部分
				else if (elementName.equals("fascicleID")) {
					chapterInfo2Rsp.setFascicleID(parser.nextText());
				} 
				
				// 解析 totalCount部分
				else if (elementName.equals("totalCount")) {
					try {
						chapterInfo2Rsp.setTotalCount(Integer.parseInt(parser.nextText()));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				
				// 解析 totalPage部分
				else if (elementName.equals("totalPage")) {
					try {
						chapterInfo2Rsp.setTotalPage(Integer.parseInt(parser.nextText()));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} 
				
				// 解析 PageList部分
				else if (elementName.equals("PageList")) {
					// Passed to its own handler so that order, offset and count are stored per
					// page rather than on the chapter.
					handlePageList(parser,  chapterInfo2Rsp);
				}

				// 解析 Prev
				else if (elementName.equals("PrevChapter")) {
					// PrevChapter and NextChapter reuse the names chapterID, chapterName and
					// fascicleID. Their handlers consume those children, so the current chapter's
					// own fields are not overwritten.
					handlePrevChapter(parser, chapterInfo2Rsp);
					
				// 解析 Next
				} else if (elementName.equals("NextChapter")) {
					handleNextChapter(parser, chapterInfo2Rsp);
					
				} 
				else if(elementName.equals("content")){
					chapterInfo2Rsp.setContent(parser.nextText());
				}
				else if(elementName.equals("pageOrder")){
					try {
						chapterInfo2Rsp.pageOrder = Integer.parseInt(parser.nextText());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				else if(elementName.equals("summaryUrl")) {
					chapterInfo2Rsp.summaryUrl = parser.nextText();
				}
				else if(elementName.equals("downloadAttribute")){
				     chapterInfo2Rsp.downloadAttribute = parser.nextText();
				}else if(elementName.equals("downloadAttributeByChapters")){
				    // The stream overload also handles this element at the top level. Both write
				    // the same field, so whichever element comes later in the document wins.
				    chapterInfo2Rsp.downloadAttributeByChapters = parser.nextText();
				}
				break;	
			case XmlPullParser.END_TAG:
				// A nested end tag with another name just continues the loop; only </ChapterInfo>
				// ends it.
				if (parser.getName().equals("ChapterInfo")) {
					return;
				}
				break;
			}
			event = parser.next();
		}
	}
	
	/**
	 * Builds a fresh list of pages and stores it only on </PageList>, replacing any earlier list;
	 * if the document ends first, no list is set. For an empty <PageList></PageList>, nextTag
	 * lands on the closing tag at once and an empty list is stored.
	 */
	private static void handlePageList(XmlPullParser parser, ChapterInfo2Rsp chapterInfo2Rsp)
			throws XmlPullParserException, IOException {
		ArrayList<ChapterInfo2Rsp_PageInfo> pageList = new ArrayList<ChapterInfo2Rsp_PageInfo>();
		int event;
		String elementName;
		parser.nextTag();
		event = parser.getEventType();
		ChapterInfo2Rsp_PageInfo pageInfo = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				elementName = parser.getName();
				
				// 解析 PageInfo
				if (elementName.equals("PageInfo")) {
					// A page is built between its start and end tags, and order, offset, count and
					// pageContent are written into whichever page is open.
					pageInfo = new ChapterInfo2Rsp_PageInfo();
				}
				
				// 解析 Order
				else if (elementName.equals("order")) {
					// Integer errors are caught per field, so a bad value leaves only that field
					// unset and the page is still added.
					try {
						pageInfo.setOrder(Integer.parseInt(parser.nextText()));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} 
				
				// 解析 Offset
				else if (elementName.equals("offset")) {
					try {
						pageInfo.setOffset(Integer.parseInt(parser.nextText()));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} 
				
				// 解析 Count
				else if (elementName.equals("count")) {
					try {
						pageInfo.setCount(Integer.parseInt(parser.nextText()));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				
				// 解析 pageContent
				else if (elementName.equals("pageContent")) {
					pageInfo.setPageContent(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				elementName = parser.getName();

				if (elementName.equals("PageInfo")) {
					// A page is added only when it closes. pageInfo is then cleared, so values
					// found outside any PageInfo are not written into the page just added.
					pageList.add(pageInfo);
					pageInfo = null;
				}else if (elementName.equals("PageList")) {
					chapterInfo2Rsp.setPageInfoList(pageList);
					return;
				}
				break;

			}
			event = parser.next();
		}
	}
	
	/**
	 * Follows the pattern of handleChapterInfo for the PrevChapter element. It starts on its start
	 * tag, writes each child into the prev-prefixed fields of the shared object, and returns on
	 * </PrevChapter>. A non-numeric type is caught and leaves prevType unchanged.
	 */
	@SuppressWarnings("deprecation")
	private static void handlePrevChapter(XmlPullParser parser, ChapterInfo2Rsp chapterInfo2Rsp)
			throws XmlPullParserException, IOException {
		int event;
		String elementName;
		parser.nextTag();
		event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				elementName = parser.getName();
				
				// 解析 chapterId部分
				if (elementName.equals("chapterID")) {
					chapterInfo2Rsp.setPrevChapterID(parser.nextText());
				} 
				
				// 解析 chapterName部分
				else if (elementName.equals("chapterName")) {
					chapterInfo2Rsp.setPrevChapterName(parser.nextText());
				} 
				
				// 解析 chargeMode部分
				else if (elementName.equals("chargeMode")) {
					chapterInfo2Rsp.setPrevChargeMode(parser.nextText());
				} 
				
				// 解析 feeDescription部分
				else if (elementName.equals("feeDescription")) {
					chapterInfo2Rsp.prevFeeDescription = parser.nextText();
				}
				
				// 解析 productID部分
				else if (elementName.equals("productId")) {
					chapterInfo2Rsp.setPrevProductID(parser.nextText());
				}
				
				// 解析 fascicleID部分
				else if (elementName.equals("fascicleID")) {
					chapterInfo2Rsp.setPrevFascicleID(parser.nextText());
				}
				
				// 解析 type部分
				else if (elementName.equals("type")) {
					try {
						chapterInfo2Rsp.prevType = Integer.parseInt(parser.nextText());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				
				// 解析 price部分
				else if (elementName.equals("price")) {
					chapterInfo2Rsp.prevPrice = parser.nextText();
				}
				
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("PrevChapter")) {
					return;
				}
				break;
			}
			event = parser.next();
		}
	}
	
	/**
	 * Mirrors handlePrevChapter for NextChapter and fills the next-prefixed fields. The child
	 * element names are the same, so only the caller's dispatch decides which set is written.
	 */
	@SuppressWarnings("deprecation")
	private static void handleNextChapter(XmlPullParser parser, ChapterInfo2Rsp chapterInfo2Rsp)
			throws XmlPullParserException, IOException {
		int event;
		String elementName;
		parser.nextTag();
		event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				elementName = parser.getName();
				
				// 解析 chapterId部分
				if (elementName.equals("chapterID")) {
					chapterInfo2Rsp.setNextChapterID(parser.nextText());
				} 
				
				// 解析 chapterName部分
				else if (elementName.equals("chapterName")) {
					chapterInfo2Rsp.setNextChapterName(parser.nextText());
				} 
				
				// 解析 chargeMode部分
				else if (elementName.equals("chargeMode")) {
					chapterInfo2Rsp.setNextChargeMode(parser.nextText());
				} 
				
				// 解析 feeDescription部分
				else if (elementName.equals("feeDescription")) {
					chapterInfo2Rsp.nextFeeDescription = parser.nextText();
				}
				
				// 解析 productID部分
				else if (elementName.equals("productId")) {
					chapterInfo2Rsp.setNextProductID(parser.nextText());
				}
				
				// 解析 fascicleID部分
				else if (elementName.equals("fascicleID")) {
					chapterInfo2Rsp.setNextFascicleID(parser.nextText());
				}		

				// 解析 type部分
				else if (elementName.equals("type")) {
					try {
						chapterInfo2Rsp.nextType = Integer.parseInt(parser.nextText());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				
				// 解析 price部分
				else if (elementName.equals("price")) {
					chapterInfo2Rsp.nextPrice = parser.nextText();
				}
				

				break;
			case XmlPullParser.END_TAG:
				// Matching is by name only, so the first </NextChapter> ends the handler.
				if (parser.getName().equals("NextChapter")) {
					return;
				}
				break;
			}
			event = parser.next();
		}
	}
}
