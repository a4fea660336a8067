/*
 * Builds the XML body that asks for one calendar's details: the constructor stores the gid, and
 * fmtRequestToXmlString writes it, after comeFrom "16", inside a single object element.
 */
package cn.evledex.calendar.net.model.request.defaultCalendar;

import android.util.Xml;

import cn.evledex.calendar.net.model.request.IContentRequest;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class CalendarFetchDetailRequest implements IContentRequest {
	//<object>
	//<int name="comeFrom">16</int>
	//<string name="gid">cf914587-5638-4bb1-bc23-4ca54b058567-IMP</string>
	//</object>
	
	public String comeFrom = String.valueOf(16);
	
    /**
     * Only the constructor sets this field, and there is no setter. Its value is written as given
     * into the gid string element.
     */
    private String gid;
	
	public CalendarFetchDetailRequest(String gid) {
        this.gid = gid;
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
        // field:gid
        serializer.startTag(null, "string").attribute("", "name", "gid").text(this.gid).endTag(null, "string");
        // </object>
        serializer.endTag(null, "object");
        // 文档结束
        serializer.endDocument();
        // The writer holds the finished document only after endDocument has flushed the
        // serializer.
        return writer.toString();
	}

}
