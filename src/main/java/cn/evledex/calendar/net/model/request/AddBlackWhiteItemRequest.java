/*
 * Builds the XML body for adding a user to a black or white list: the constructor sets uin and
 * type, and fmtRequestToXmlString writes them after comeFrom inside one object element, using a
 * fresh serializer and writer on each call.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 添加黑名单或者白名单item请求
 *
 */
public class AddBlackWhiteItemRequest implements IContentRequest{
	
	public String comeFrom = String.valueOf(16); //来源
	public String uin = ""; //添加用户帐号
	public int type;
	
	public AddBlackWhiteItemRequest(String uin, int type){
		this.uin = uin;
		this.type = type;
	}
	
	@Override
	public String fmtRequestToXmlString() throws IllegalArgumentException,
			IllegalStateException, IOException {
        XmlSerializer xs = Xml.newSerializer();   
        StringWriter xml = new StringWriter();
        xs.setOutput(xml);
        
		xs.startDocument("UTF-8", true);
		xs.startTag(null, "object");
		
		// Element names give the wire type and the name attribute gives the field, so uin "abc"
		// with type 1 comes out as a string element uin holding abc and an int element type
		// holding 1.
		xs.startTag(null, "int").attribute("", "name", "comeFrom").text(comeFrom).endTag(null, "int");
		xs.startTag(null, "string").attribute("", "name", "uin").text(uin).endTag(null, "string");
		xs.startTag(null, "int").attribute("", "name", "type").text(String.valueOf(type)).endTag(null, "int");
		
		xs.endTag(null, "object");
		xs.endDocument();
		
		return xml.toString();
	}

}
