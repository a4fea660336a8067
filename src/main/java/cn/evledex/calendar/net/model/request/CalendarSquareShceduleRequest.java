/*
 * Builds a paged request for the entries of one calendar-square label, starting from the moment
 * the object was created. The constructor captures the current time as text. fmtRequestToXmlString
 * sends it as startDate, together with the label id as includeLabels and the paging values.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

/**
 * 日程广场日程列表请求
 * 
 *  
 */
public class CalendarSquareShceduleRequest implements IContentRequest {
	private String defaultStartDate ;
	private String comeFrom = String.valueOf(16); //来源
	private int labelId;//标签id
	private int pageIndex;
	private int pageSize;
	public CalendarSquareShceduleRequest(int id,int pageIndex,int pageSize) {
		super();
		this.labelId = id;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		// The pattern keeps minutes but drops seconds, and SimpleDateFormat uses the device's
		// default time zone, so a local time of 9:05:40 is sent as the day followed by 09:05.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Captured once here, so serializing the same object later still sends the construction
		// time.
		defaultStartDate = format.format(new Date());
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
		xs.startTag(null, "string").attribute("", "name", "includeLabels").text(String.valueOf(labelId)).endTag(null, "string");
		xs.startTag(null, "int").attribute("", "name", "pageIndex").text(String.valueOf(pageIndex)).endTag(null, "int");
		xs.startTag(null, "int").attribute("", "name", "pageSize").text(String.valueOf(pageSize)).endTag(null, "int");
		xs.endTag(null, "object");
		xs.endDocument();
		return xml.toString();
	}

}
