/*
 * Builds the request for one page of a single user's calendar list: the constructor picks the page
 * number, and fmtRequestToXmlString writes comeFrom, the paging values and actionType in one
 * object element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import cn.evledex.calendar.data.Constants;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 单用户日程列表请求内容
 * 
 */
@SuppressWarnings("unused")
public class CalendarListRequest implements IContentRequest {
	
	public String comeFrom = String.valueOf(16); //来源
	public int pageIndex = 1; //页号
	/**
	 * Taken from Constants.BATCH_BASE_NUMBER, so each page request uses the same batch size unless
	 * the field is changed after construction.
	 */
	public int pageSize = Constants.BATCH_BASE_NUMBER ; //每页记录数
	public String actionType = "all"; //查询的类型   all：全部  basic：基本信息    simple：基本信息+详细信息
	
	public CalendarListRequest(int pageIndex){
		this.pageIndex = pageIndex;
	}

	@Override
	public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException, IOException {
		XmlSerializer xs = Xml.newSerializer();
		StringWriter xml = new StringWriter();
		xs.setOutput(xml);

		xs.startDocument("UTF-8", true);
		xs.startTag(null, "object");

		// Here comeFrom goes out in a string element, while actionType, which defaults to all,
		// goes out in an int element.
		xs.startTag(null, "string").attribute("", "name", "comeFrom").text(comeFrom).endTag(null, "string");
		xs.startTag(null, "int").attribute("", "name", "pageIndex").text(String.valueOf(pageIndex)).endTag(null, "int");
		xs.startTag(null, "int").attribute("", "name", "pageSize").text(String.valueOf(pageSize)).endTag(null, "int");
		xs.startTag(null, "int").attribute("", "name", "actionType").text(actionType).endTag(null, "int");

		xs.endTag(null, "object");
		xs.endDocument();

		return xml.toString();
	}

}
