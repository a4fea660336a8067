/*
 * Builds the XML body that cancels a subscription to one calendar label, sending comeFrom and the
 * label id from the constructor inside one object element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 取消订阅日程标签
 * 
 */
public class CancelSubscribeLabelRequest implements IContentRequest {
	
	public String comeFrom = String.valueOf(16); //来源
	public String labelId = ""; //日程标签id
	
	public CancelSubscribeLabelRequest(String id){
		this.labelId = id;
	}

	@Override
	public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException, IOException {
		 XmlSerializer xs = Xml.newSerializer();   
         StringWriter xml = new StringWriter();
         xs.setOutput(xml);
         
		xs.startDocument("UTF-8", true);
		xs.startTag(null, "object");
		
		xs.startTag(null, "int").attribute("", "name", "comeFrom").text(comeFrom).endTag(null, "int");
		// The id String is written unchanged inside an int element, so an id of "12" becomes an
		// int element labelId holding 12, with no check that it is numeric.
		xs.startTag(null, "int").attribute("", "name", "labelId").text(labelId).endTag(null, "int");
		
		xs.endTag(null, "object");
		xs.endDocument();
		
		return xml.toString();
	}

}
