/*
 * Builds the XML body that asks for the details of one calendar entry, keyed by the seqNo and type
 * given to the constructor and wrapped with comeFrom in one object element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 日程详情请求内容
 * 
 */
public class CalendarDetailRequest implements IContentRequest {
	
	public String comeFrom = String.valueOf(16); //来源
	public String seqNo = ""; //日程id
	public String type = ""; //0：邮箱里日程   1:数据库日程
	
	public CalendarDetailRequest(String seqNo, String type){
		this.seqNo = seqNo;
		this.type = type;
	}

	@Override
	public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException, IOException {
		XmlSerializer xs = Xml.newSerializer();
		StringWriter xml = new StringWriter();
		xs.setOutput(xml);

		xs.startDocument("UTF-8", true);
		xs.startTag(null, "object");

		xs.startTag(null, "int").attribute("", "name", "comeFrom").text(comeFrom).endTag(null, "int");
		// seqNo and type are Strings sent exactly as given inside int elements, with no check that
		// they are numeric; type "1", for example, goes out as an int element type holding 1.
		xs.startTag(null, "int").attribute("", "name", "seqNo").text(seqNo).endTag(null, "int");
		xs.startTag(null, "int").attribute("", "name", "type").text(type).endTag(null, "int");

		xs.endTag(null, "object");
		xs.endDocument();

		return xml.toString();
	}

}
