/*
 * Builds a paged request for the entries of one calendar-square label, sending the label id as
 * includeLabels and the fixed text in defaultStartDate as startDate. The constructor sets every
 * varying value, and fmtRequestToXmlString only reads them.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class CalendarSquareShceduleDetailRequest implements IContentRequest {
	/**
	 * Fixed text that does not come from the current time, so every request built here asks from
	 * the same start date.
	 */
	private String defaultStartDate = "2013-11-01";
	private String comeFrom = String.valueOf(16); //来源
	private int labelId;//标签id
	private int pageIndex;
	private int pageSize;
	public CalendarSquareShceduleDetailRequest(int id,int pageIndex,int pageSize) {
		super();
		this.labelId = id;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public String fmtRequestToXmlString() throws IllegalArgumentException,
			IllegalStateException, IOException {
		XmlSerializer xs = Xml.newSerializer();
		StringWriter xml = new StringWriter();
		xs.setOutput(xml);
		
		xs.startDocument("UTF-8", true);
		xs.startTag(null, "object");
		
		xs.startTag(null, "int").attribute("", "name", "comeFrom").text(comeFrom).endTag(null, "int");
		xs.startTag(null, "string").attribute("", "name", "startDate").text(defaultStartDate).endTag(null, "string");	
		// The int label id is sent as its decimal text in a string element, so label 7 becomes
		// includeLabels with the text 7.
		xs.startTag(null, "string").attribute("", "name", "includeLabels").text(String.valueOf(labelId)).endTag(null, "string");
		xs.startTag(null, "int").attribute("", "name", "pageIndex").text(String.valueOf(pageIndex)).endTag(null, "int");
		xs.startTag(null, "int").attribute("", "name", "pageSize").text(String.valueOf(pageSize)).endTag(null, "int");
		xs.endTag(null, "object");
		xs.endDocument();
		return xml.toString();
	}

}
