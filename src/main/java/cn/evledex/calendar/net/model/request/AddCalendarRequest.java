/*
 * Holds the fields of a new calendar entry as public values set by the caller and turns them into
 * an XML body in fmtRequestToXmlString. Every scalar field becomes a child of one object element,
 * with the wire type as the tag and the field name in the name attribute. Invitees, when present,
 * follow as an array of nested object elements. A fresh serializer and writer are made per call,
 * so the instance can be serialized again after its fields are edited.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class AddCalendarRequest implements IContentRequest {
	public String comeFrom = String.valueOf(16);// 来源
	public String labelId = "";// 日程标签id
	public String startTime = "";
	public String endTime = "";
	/**
	 * recMySms and recMyEmail are written as their decimal text with no range check, so any int
	 * value reaches the output unchanged.
	 */
	public int recMySms;
	public int recMyEmail;
	public String calendarType = "10";// -0：普通 10：会议通知 20：投票 30:报名
	/**
	 * Kept as a String but emitted inside an int element; String.valueOf passes a non-null value
	 * through as is, and a null here would be written as the text null.
	 */
	public String beforeTime = "";// 提醒时间以分钟为单位
	public int beforeType; // - RemindType 0：不提醒 1：到点提醒
							// 2：提前一天提醒 3：提前一周提醒 4：自定义分钟
	public int sendInterval; // 推送间隔时间
	public String week = "";
	public String content = "";
	public String title = "";
	public String site = "";
	public String dateFlag = "";
	public String endDateFlag = "";
	public String recMobile = "";
	public String recEmail = "";
	/**
	 * Defaults to 1, so an entry is sent enabled unless the caller changes it.
	 */
	public int enable = 1;
	public int specialType = 0;// 消息语音模版
	public int allDay;
	public String gid = "";
	public String dtStart = "";
	public String dtEnd = "";
	public String untilDate = "";
	/**
	 * May stay null; when set, its entries are written in list order, one object element each.
	 */
	public List<InviteInfo> inviteInfos;

	@Override
	public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException, IOException {
		XmlSerializer xs = Xml.newSerializer();
		StringWriter xml = new StringWriter();
		xs.setOutput(xml);

		xs.startDocument("UTF-8", true);
		xs.startTag(null, "object");

		xs.startTag(null, "int").attribute("", "name", "comeFrom").text(comeFrom).endTag(null, "int");
		// String fields such as labelId, startTime, endTime and calendarType are written inside
		// int elements, because the tag is fixed at each call and does not follow the Java type.
		xs.startTag(null, "int").attribute("", "name", "labelId").text(labelId).endTag(null, "int");
		xs.startTag(null, "int").attribute("", "name", "recMySms").text(String.valueOf(recMySms)).endTag(null, "int");
		xs.startTag(null, "int").attribute("", "name", "recMyEmail").text(String.valueOf(recMyEmail)).endTag(null, "int");
		xs.startTag(null, "int").attribute("", "name", "startTime").text(startTime).endTag(null, "int");
		xs.startTag(null, "int").attribute("", "name", "endTime").text(endTime).endTag(null, "int");
		xs.startTag(null, "int").attribute("", "name", "calendarType").text(calendarType).endTag(null, "int");
		xs.startTag(null, "int").attribute("", "name", "beforeTime").text(String.valueOf(beforeTime)).endTag(null, "int");
		xs.startTag(null, "int").attribute("", "name", "beforeType").text(String.valueOf(beforeType)).endTag(null, "int");
		xs.startTag(null, "int").attribute("", "name", "sendInterval").text(String.valueOf(sendInterval)).endTag(null, "int");
		xs.startTag(null, "int").attribute("", "name", "enable").text(String.valueOf(enable)).endTag(null, "int");
		xs.startTag(null, "string").attribute("", "name", "week").text(week).endTag(null, "string");
		xs.startTag(null, "string").attribute("", "name", "content").text(content).endTag(null, "string");
		xs.startTag(null, "string").attribute("", "name", "title").text(title).endTag(null, "string");
		xs.startTag(null, "string").attribute("", "name", "site").text(site).endTag(null, "string");
		xs.startTag(null, "string").attribute("", "name", "dateFlag").text(dateFlag).endTag(null, "string");
		xs.startTag(null, "string").attribute("", "name", "endDateFlag").text(endDateFlag).endTag(null, "string");
		xs.startTag(null, "string").attribute("", "name", "recMobile").text(recMobile).endTag(null, "string");
		xs.startTag(null, "string").attribute("", "name", "recEmail").text(recEmail).endTag(null, "string");
		xs.startTag(null, "string").attribute("", "name", "gid").text(gid).endTag(null, "string");
		xs.startTag(null, "int").attribute("", "name", "specialType").text(String.valueOf(specialType)).endTag(null, "int");
		xs.startTag(null, "string").attribute("", "name", "dtStart").text(dtStart).endTag(null, "string");
		xs.startTag(null, "string").attribute("", "name", "dtEnd").text(dtEnd).endTag(null, "string");
		xs.startTag(null, "string").attribute("", "name", "untilDate").text(untilDate).endTag(null, "string");
		xs.startTag(null, "int").attribute("", "name", "allDay").text(String.valueOf(allDay)).endTag(null, "int");
		// A null or empty list writes nothing, so the request then has no inviteInfo array element
		// at all rather than an empty one.
		if(inviteInfos == null || inviteInfos.size() == 0){
		}else{
		    xs.startTag(null, "array");
		    // The name attribute is added right after startTag, while the array start tag is still
		    // open, which XmlSerializer requires for attributes.
		    xs.attribute(null, "name", "inviteInfo");
		    for(InviteInfo info : inviteInfos){
		    	xs.startTag(null, "object");
		    	// Fields are read straight from each InviteInfo, so a null element in the list
		    	// throws NullPointerException here.
		    	xs.startTag(null, "string").attribute("", "name", "inviterUin").text(info.inviterUin).endTag(null, "string");
		    	xs.startTag(null, "string").attribute("", "name", "recEmail").text(info.recEmail).endTag(null, "string");
		    	xs.startTag(null, "string").attribute("", "name", "recMobile").text(info.recMobile).endTag(null, "string");
		    	xs.startTag(null, "int").attribute("", "name", "inviteAuth").text(String.valueOf(info.inviteAuth)).endTag(null, "int");
		    	xs.startTag(null, "int").attribute("", "name", "actionType").text(String.valueOf(info.actionType)).endTag(null, "int");
		    	xs.startTag(null, "int").attribute("", "name", "recMySms").text(String.valueOf(info.recMySms)).endTag(null, "int");
		    	xs.startTag(null, "int").attribute("", "name", "recMyEmail").text(String.valueOf(info.recMyEmail)).endTag(null, "int");
		    	// smsNotify and emailNotify carry the same values as recMySms and recMyEmail of
		    	// the same invitee, so one pair of flags fills both pairs of elements.
		    	xs.startTag(null, "int").attribute("", "name", "smsNotify").text(String.valueOf(info.recMySms)).endTag(null, "int");
		    	xs.startTag(null, "int").attribute("", "name", "emailNotify").text(String.valueOf(info.recMyEmail)).endTag(null, "int");
		    	xs.endTag(null, "object");
		    }
		    xs.endTag(null, "array");
		}
		xs.endTag(null, "object");
		xs.endDocument();
		return xml.toString();
	}
	
	/**
	 * One invitee entry serialized inside the inviteInfo array; the defaults mark an invited
	 * person (inviteAuth 2) with action 0, invite.
	 */
	public static class InviteInfo{
		/**
		 * Has no default, unlike recEmail and recMobile, so it stays null until set.
		 */
		public String inviterUin;
		public String recEmail = "";
		public String recMobile = "";
		public int inviteAuth = 2;//  0.创建者 1.邀请者  2.被邀请者 
		public int actionType = 0;//  0.邀请   1.拒绝   2.接受
		public int recMySms;//  是否需要短信提醒
		public int recMyEmail;//  是否需要邮件提醒
		
	}
}
