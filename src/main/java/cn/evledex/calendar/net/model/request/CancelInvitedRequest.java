/*
 * Builds the XML body that cancels calendar invitations, sending comeFrom and the seqNos given to
 * the constructor inside one object element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 取消日程邀请
 * 
 */
public class CancelInvitedRequest implements IContentRequest {
	
	public String comeFrom = String.valueOf(16); //来源
	public String seqNos = ""; //日程id
	
	public CancelInvitedRequest(String seqNos){
		this.seqNos = seqNos;
	}

	@Override
	public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException, IOException {
		 XmlSerializer xs = Xml.newSerializer();   
         StringWriter xml = new StringWriter();
         xs.setOutput(xml);
         
		xs.startDocument("UTF-8", true);
		xs.startTag(null, "object");
		
		// comeFrom goes out in a string element here.
		xs.startTag(null, "string").attribute("", "name", "comeFrom").text(comeFrom).endTag(null, "string");
		// seqNos is a String sent unchanged inside an int element; nothing here splits or checks
		// it.
		xs.startTag(null, "int").attribute("", "name", "seqNos").text(seqNos).endTag(null, "int");
		
		xs.endTag(null, "object");
		xs.endDocument();
		
		return xml.toString();
	}

}
