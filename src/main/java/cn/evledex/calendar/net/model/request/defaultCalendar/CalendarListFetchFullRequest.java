/*
 * Builds the XML body that fetches the full calendar list for one label type. The constructor
 * turns a LabelType into its string value, and fmtRequestToXmlString writes comeFrom "16" and,
 * when that value is present, a type int element.
 */
package cn.evledex.calendar.net.model.request.defaultCalendar;

import android.util.Xml;

import cn.evledex.calendar.app.defaultCalendar.LabelType;
import cn.evledex.calendar.net.model.request.IContentRequest;
import cn.evledex.library.util.StringUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class CalendarListFetchFullRequest implements IContentRequest {
	//<object>
	//<int name="comeFrom">16</int>
	//<int name="type">0</int>
	//</object>
	
	public String comeFrom = String.valueOf(16);
	
	private String type;
	

	/**
	 * type.getValue() runs here, so a null LabelType throws NullPointerException at construction
	 * rather than at serialization.
	 */
	public CalendarListFetchFullRequest(LabelType type) {
	    this.type = type.getValue();
		
	}


	@Override
	public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException, IOException {
		
		final XmlSerializer serializer = Xml.newSerializer();
        final StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        // <?xml version='1.0', encoding='utf-8' standalone='yes'
        serializer.startDocument("UTF-8", true);
        // <object>
        serializer.startTag(null, "object");
        // field:comeFrom
        serializer.startTag(null, "int").attribute("", "name", "comeFrom").text(this.comeFrom).endTag(null, "int");
        // field:type
        if (!StringUtil.isNullOrEmpty(this.type)) {
            // Reached only when StringUtil.isNullOrEmpty(type) is false. Otherwise the object
            // element contains only the comeFrom element.
            serializer.startTag(null, "int").attribute("","name", "type").text(this.type).endTag(null, "int");
        }
        // </object>
        serializer.endTag(null, "object");
        // 文档结束
        serializer.endDocument();
		// Returned after endDocument, which closes open tags and flushes output into the writer.
		return writer.toString();
	}

}
