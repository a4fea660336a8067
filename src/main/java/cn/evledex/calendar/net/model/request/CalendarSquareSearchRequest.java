/*
 * Builds a keyword search request for the calendar square, with optional paging. Either
 * constructor sets the private fields. fmtRequestToXmlString writes comeFrom and searchText, and
 * adds the paging values only when both are set.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 搜索日程广场
 * 
 */
public class CalendarSquareSearchRequest implements IContentRequest {
	private String comeFrom = String.valueOf(16);//来源
	private String searchText;//关键字
	private int pageIndex;
	private int pageSize;
	/**
	 * Leaves pageIndex and pageSize at 0, so no paging elements are sent.
	 */
	public CalendarSquareSearchRequest(String searchText) {
		super();
		this.searchText = searchText;
	}

	@Override
	public String fmtRequestToXmlString() throws IllegalArgumentException,
			IllegalStateException, IOException {
		XmlSerializer xs = Xml.newSerializer();
		StringWriter xml = new StringWriter();
		xs.setOutput(xml);
		
		xs.startDocument("UTF-8", true);
		xs.startTag(null, "object");
		
		xs.startTag(null, "string").attribute("", "name", "comeFrom").text(comeFrom).endTag(null, "string");
		xs.startTag(null, "string").attribute("", "name", "searchText").text(searchText).endTag(null, "string");
		// Both values must be non-zero: (2, 20) sends both elements, while (1, 0) sends neither.
		if (pageIndex != 0 && pageSize !=0) {
			xs.startTag(null, "int").attribute("", "name", "pageIndex").text(String.valueOf(pageIndex)).endTag(null, "int");
			xs.startTag(null, "int").attribute("", "name", "pageSize").text(String.valueOf(pageSize)).endTag(null, "int");
		}
		xs.endTag(null, "object");
		xs.endDocument();
		return xml.toString();
	}

	/**
	 * Paging variant; a zero in either paging argument still drops both paging elements.
	 */
	public CalendarSquareSearchRequest(String searchText,int pageIndex,int pageSize) {
		super();
		this.searchText = searchText;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}
	
}
