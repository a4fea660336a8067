/*
 * Serializes a request to create a calendar label, with optional share entries, into XML. The
 * caller sets the public fields. fmtRequestToXmlString then writes the fixed fields, adds
 * description and author only when present, and adds a labelShareInfo array only when the list has
 * entries, all within one object element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import cn.evledex.library.util.StringUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * 添加日程标签请求
 * 
 */
public class AddLabelRequest implements IContentRequest {

	public String comeFrom = String.valueOf(16); // 来源
	public String labelName = "";
	public String color = "";
	public int isShare;
	public int isPublic;
	public String description = "";
	/**
	 * Has no default, so it is left out of the XML until it is set to a non-empty value.
	 */
	public String author;// 作者
	public List<LabelShareInfo> labelShareInfos;// 分享人信息

	@Override
	public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException, IOException {
		XmlSerializer xs = Xml.newSerializer();
		StringWriter xml = new StringWriter();
		xs.setOutput(xml);

		xs.startDocument("UTF-8", true);
		xs.startTag(null, "object");

		xs.startTag(null, "int").attribute("", "name", "comeFrom").text(comeFrom).endTag(null, "int");
		xs.startTag(null, "string").attribute("", "name", "labelName").text(labelName).endTag(null, "string");
		// String.valueOf keeps a non-null color as is; a null color would be sent as the text
		// null.
		xs.startTag(null, "string").attribute("", "name", "color").text(String.valueOf(color)).endTag(null, "string");
		xs.startTag(null, "int").attribute("", "name", "isShare").text(String.valueOf(isShare)).endTag(null, "int");
		xs.startTag(null, "int").attribute("", "name", "isPublic").text(String.valueOf(isPublic)).endTag(null, "int");
		// These elements are written only when StringUtil.isNullOrEmpty returns false, unlike
		// labelName, which is written in every case.
		if (!StringUtil.isNullOrEmpty(description)) {
			xs.startTag(null, "string").attribute("", "name", "description").text(String.valueOf(description)).endTag(null, "string");
		}
		if (!StringUtil.isNullOrEmpty(author)) {
			xs.startTag(null, "string").attribute("", "name", "author").text(String.valueOf(author)).endTag(null, "string");
		}
		// A null or empty list writes no array; otherwise each LabelShareInfo becomes one object
		// element, in list order.
		if (labelShareInfos == null || labelShareInfos.size() == 0) {
		} else {
			xs.startTag(null, "array");
			xs.attribute(null, "name", "labelShareInfo");
			for (LabelShareInfo info : labelShareInfos) {
				xs.startTag(null, "object");
				xs.startTag(null, "int").attribute("", "name", "actionType").text(String.valueOf(info.actionType)).endTag(null, "int");
				xs.startTag(null, "string").attribute("", "name", "shareUin").text(info.shareUin).endTag(null, "string");
				xs.startTag(null, "int").attribute("", "name", "shareType").text(String.valueOf(info.shareType)).endTag(null, "int");
				xs.startTag(null, "int").attribute("", "name", "smsNotify").text(String.valueOf(info.smsNotify)).endTag(null, "int");
				xs.startTag(null, "int").attribute("", "name", "emailNotify").text(String.valueOf(info.emailNotify)).endTag(null, "int");
				xs.endTag(null, "object");
			}
			xs.endTag(null, "array");
		}
		xs.endTag(null, "object");
		xs.endDocument();
		return xml.toString();
	}
	
	
	/**
	 * One share target inside the labelShareInfo array; the defaults are action 0, invite, and
	 * share type 2, invitee, with both notify flags at 0.
	 */
	public static class LabelShareInfo{
		public int actionType = 0;//行为类型 0.邀请 1.拒绝 2.接受 3.(邀请中直接同意) 4.取消订阅 5.邀请中邀请重新发送短信
		public String shareUin = "";// 分享uin
		public int shareType = 2;// 分享类型：0.创建者，1.邀请者，2.被邀请者
		public int smsNotify;// 是否需要短信提醒 
		public int emailNotify;// 是否需要邮件提醒
	}
}
