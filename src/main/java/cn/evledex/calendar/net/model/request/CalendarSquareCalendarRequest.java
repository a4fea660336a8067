/*
 * Builds a paged request for calendar-square entries tied to one seqNo. The constructor fixes
 * every value in private fields, and fmtRequestToXmlString writes them inside one object element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class CalendarSquareCalendarRequest implements IContentRequest {
	private String comeFrom = String.valueOf(16); //来源
	private long seqNo ;//日程id
	private int pageSize;//每页数量
	private int pageIndex;//页数
	
	
	
	/**
	 * Takes pageSize before pageIndex, the reverse of the search and label requests, so swapping
	 * the arguments at a call site asks for a different page without any error.
	 */
	public CalendarSquareCalendarRequest(long seqNo, int pageSize,int pageIndex) {
		super();
		this.seqNo = seqNo;
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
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
		// The long seqNo is written as its decimal text inside an int element.
		xs.startTag(null, "int").attribute("", "name", "seqNo").text(String.valueOf(seqNo)).endTag(null, "int");
		xs.startTag(null, "int").attribute("", "name", "pageSize").text(String.valueOf(pageSize)).endTag(null, "int");
		xs.startTag(null, "int").attribute("", "name", "pageIndex").text(String.valueOf(pageIndex)).endTag(null, "int");	
		xs.endTag(null, "object");
		xs.endDocument();
		return xml.toString();
	}

}
