/*
 * Builds the XML body of a calendar-event update, carrying the fields of the create request plus
 * the update-only seqNo, isNotify, lastModifyTime and isCover. fmtRequestToXmlString writes one
 * object element whose children follow a fixed order: the inherited int fields and seqNo, then the
 * string fields, the update flags, the date fields and allDay, and, when invitees exist, an
 * inviteInfo array with one object per invitee. Fields not declared here, such as title, startTime
 * or inviteInfos, are inherited from AddCalendarRequest. Callers set the public fields, then call
 * the method once to get the whole document as a String.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * An instance can be filled exactly like a create request. Only seqNo and the three flags below
 * are added before fmtRequestToXmlString is called. seqNo is written as given, so an empty seqNo
 * yields an empty seqNo int element.
 */
public class UpdateCalendarRequest extends AddCalendarRequest {
    
    /*---------------------------------------------与创建请求不同的字段---------------------------------------------*/
    
    public String seqNo = "";
    
    /**
     * Written through String.valueOf as the isNotify int element; it defaults to 1, so 1 is sent
     * unless a caller changes it.
     */
    public int isNotify = 1;
    
    /**
     * Sent under the XML name modifyTime, not lastModifyTime. The empty default yields an empty
     * modifyTime element, as in the sample above.
     */
    public String lastModifyTime = "";
    
    /**
     * Written through String.valueOf as the isCover int element; like isNotify, it defaults to 1.
     */
    public int isCover = 1;
    
    /*---------------------------------------------与创建请求不同的字段---------------------------------------------*/

    
    @Override
    public String fmtRequestToXmlString() throws IllegalArgumentException,
            IllegalStateException, IOException {
//<?xml version="1.0" encoding="UTF-8" standalone="yes" ?><object><int name="comeFrom">16</int>
//<int name="labelId">17680435762</int>
//<int name="recMySms">1</int>
//<int name="recMyEmail">1</int>
//<int name="startTime">201708171000</int>
//<int name="endTime">201708171300</int>
//<int name="calendarType">1</int>
//<int name="beforeTime">5</int>
//<int name="beforeType">1</int>
//<int name="sendInterval">0</int>
//<int name="enable">1</int>
//<int name="seqNo">11720888011</int>  
//<string name="week"><![CDATA[]]></string>
//<string name="content"><![CDATA[]]></string>
//<string name="title"><![CDATA[一个说加班人的的会议]]></string>
//<string name="site"><![CDATA[]]></string>
//<string name="dateFlag"><![CDATA[]]></string>
//<string name="endDateFlag"><![CDATA[]]></string>
//<string name="recMobile"><![CDATA[]]></string>
//<string name="recEmail"><![CDATA[]]></string>
//<int name="isNotify">1</int>
//<string name="modifyTime"><![CDATA[]]></string>
//<int name="isCover">1</int>
//<int name="specialType">0</int>
//<string name="dtStart"><![CDATA[20170817T000000Z]]></string>
//<string name="dtEnd"><![CDATA[20170817T000000Z]]></string>
//<string name="untilDate"><![CDATA[]]></string>
//<int name="allDay">-1</int>
//<array name="inviteInfo">
//<object><string name="inviterUin"><![CDATA[]]></string>
//<string name="recEmail"><![CDATA[]]></string>
//<string name="recMobile"><![CDATA[]]></string>
//<int name="inviteAuth">-1</int>
//<int name="actionType">0</int>
//<int name="recMySms">1</int>
//<int name="recMyEmail">0</int>
//<int name="smsNotify">1</int>
//<int name="emailNotify">0</int>
//</object></array></object>
        
        final XmlSerializer serializer = Xml.newSerializer();
        // Each call gets its own writer, so repeated calls rebuild the document from the fields'
        // current values instead of appending to earlier output.
        final StringWriter writer = new StringWriter();
        // The output target has to be set before startDocument and the tags, which all write into
        // this writer.
        serializer.setOutput(writer);
        // <?xml version='1.0', encoding='utf-8' standalone='yes'
        serializer.startDocument("UTF-8", true);
        // <object>
        serializer.startTag(null, "object");
        
        // field:comeFrom
        serializer.startTag(null, "int").attribute("", "name", "comeFrom").text(this.comeFrom).endTag(null, "int");

        // field:labelId
        serializer.startTag(null, "int").attribute("", "name", "labelId").text(this.labelId).endTag(null, "int");

        // field:recMySms
        serializer.startTag(null, "int").attribute("", "name", "recMySms").text(String.valueOf(this.recMySms)).endTag(null, "int");

        // field:recMyEmail
        serializer.startTag(null, "int").attribute("", "name", "recMyEmail").text(String.valueOf(this.recMyEmail)).endTag(null, "int");

        // field:startTime
        serializer.startTag(null, "int").attribute("", "name", "startTime").text(this.startTime).endTag(null, "int");

        // field:endTime
        serializer.startTag(null, "int").attribute("", "name", "endTime").text(this.endTime).endTag(null, "int");

        // field:calendarType
        serializer.startTag(null, "int").attribute("", "name", "calendarType").text(this.calendarType).endTag(null, "int");

        // field:beforeTime
        serializer.startTag(null, "int").attribute("", "name", "beforeTime").text(String.valueOf(this.beforeTime)).endTag(null, "int");

        // field:beforeType
        serializer.startTag(null, "int").attribute("", "name", "beforeType").text(String.valueOf(this.beforeType)).endTag(null, "int");

        // field:sendInterval
        serializer.startTag(null, "int").attribute("", "name", "sendInterval").text(String.valueOf(this.sendInterval)).endTag(null, "int");

        // field:enable
        serializer.startTag(null, "int").attribute("", "name", "enable").text(String.valueOf(this.enable)).endTag(null, "int");
        
        // field:seqNo
        serializer.startTag(null, "int").attribute("", "name", "seqNo").text(this.seqNo).endTag(null, "int");
        
        // field:week
        serializer.startTag(null, "string").attribute("", "name", "week").text(this.week).endTag(null, "string");

        // field:content
        serializer.startTag(null, "string").attribute("", "name", "content").text(this.content).endTag(null, "string");

        // field:title
        serializer.startTag(null, "string").attribute("", "name", "title").text(this.title).endTag(null, "string");

        // field:site
        serializer.startTag(null, "string").attribute("", "name", "site").text(this.site).endTag(null, "string");
        
        // field:dateFlag
        serializer.startTag(null, "string").attribute("", "name", "dateFlag").text(this.dateFlag).endTag(null, "string");
        
        // field:endDateFlag
        serializer.startTag(null, "string").attribute("", "name", "endDateFlag").text(this.endDateFlag).endTag(null, "string");
        
        // field:recMobile
        serializer.startTag(null, "string").attribute("", "name", "recMobile").text(this.recMobile).endTag(null, "string");
        
        // field:recEmail
        serializer.startTag(null, "string").attribute("", "name", "recEmail").text(this.recEmail).endTag(null, "string");
        
        
        // field:isNotify
        serializer.startTag(null, "int").attribute("", "name", "isNotify").text(String.valueOf(this.isNotify)).endTag(null, "int");
        
        // field:modifyTime
        serializer.startTag(null, "string").attribute("", "name", "modifyTime").text(this.lastModifyTime).endTag(null, "string");
        
        // field:isCover
        serializer.startTag(null, "int").attribute("", "name", "isCover").text(String.valueOf(this.isCover)).endTag(null, "int");
        
        
        // field:specialType
        serializer.startTag(null, "int").attribute("", "name", "specialType").text(String.valueOf(this.specialType)).endTag(null, "int");
        
        
        // field:dtStart
        serializer.startTag(null, "string").attribute("", "name", "dtStart").text(this.dtStart).endTag(null, "string");
        
        // field:dtEnd
        serializer.startTag(null, "string").attribute("", "name", "dtEnd").text(this.dtEnd).endTag(null, "string");
        
        // field:untilDate
        serializer.startTag(null, "string").attribute("", "name", "untilDate").text(this.untilDate).endTag(null, "string");
        
        // field:allDay
        serializer.startTag(null, "int").attribute("", "name", "allDay").text(String.valueOf(this.allDay)).endTag(null, "int");
        
        
        // The inviteInfo array is optional. A null or empty inviteInfos list leaves it out
        // entirely, so the object closes right after allDay. A list of two invitees yields one
        // array holding two object elements.
        if (this.inviteInfos != null && this.inviteInfos.size() != 0 ) {
            serializer.startTag(null, "array");
            // XmlSerializer accepts attributes only directly after startTag, before any child
            // element or text, so the array's name attribute has to be set here, ahead of the
            // loop.
            serializer.attribute(null, "name", "inviteInfo");
            // Invitees are written in the list's iteration order, each as a nested object with
            // nine child elements in the same order as the sample above.
            for (InviteInfo inviteInfo : this.inviteInfos) {
                serializer.startTag(null, "object");
                
                // text() escapes markup characters such as < and & in the invitee strings, so
                // callers pass plain values.
                serializer.startTag(null, "string").attribute("", "name", "inviterUin").text(inviteInfo.inviterUin).endTag(null, "string");
                serializer.startTag(null, "string").attribute("", "name", "recEmail").text(inviteInfo.recEmail).endTag(null, "string");
                serializer.startTag(null, "string").attribute("", "name", "recMobile").text(inviteInfo.recMobile).endTag(null, "string");
                // The invitee int fields go through String.valueOf; for example, an inviteAuth of
                // -1 becomes the text -1, as in the sample.
                serializer.startTag(null, "int").attribute("", "name", "inviteAuth").text(String.valueOf(inviteInfo.inviteAuth)).endTag(null, "int");
                serializer.startTag(null, "int").attribute("", "name", "actionType").text(String.valueOf(inviteInfo.actionType)).endTag(null, "int");
                serializer.startTag(null, "int").attribute("", "name", "recMySms").text(String.valueOf(inviteInfo.recMySms)).endTag(null, "int");
                serializer.startTag(null, "int").attribute("", "name", "recMyEmail").text(String.valueOf(inviteInfo.recMyEmail)).endTag(null, "int");
                serializer.startTag(null, "int").attribute("", "name", "smsNotify").text(String.valueOf(inviteInfo.recMySms)).endTag(null, "int");
                serializer.startTag(null, "int").attribute("", "name", "emailNotify").text(String.valueOf(inviteInfo.recMyEmail)).endTag(null, "int");

                serializer.endTag(null, "object");
            }
            // The array is closed inside the same if that opened it, so its start and end tags
            // stay paired whether or not invitees are present.
            serializer.endTag(null, "array");
        }        
        
        // </object>
        serializer.endTag(null, "object");
        // 文档结束
        serializer.endDocument();
        // endDocument above closes any open tags and flushes, so the writer holds the full
        // document only from here.
        return writer.toString();
    }

}
