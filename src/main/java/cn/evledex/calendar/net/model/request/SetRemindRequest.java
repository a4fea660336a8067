/*
 * Builds the XML body of a reminder-setting request: fmtRequestToXmlString writes one object
 * element holding eight int elements in a fixed order, each named by a name attribute. comeFrom,
 * seqNo and type come from this class's own String fields. recMySms, recMyEmail, beforeTime,
 * beforeType and enable are not declared here, so they are inherited from AddCalendarRequest and
 * converted with String.valueOf. Callers fill the public fields, then call the method to get the
 * whole document as a String.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class SetRemindRequest extends AddCalendarRequest {
    
    //<int name="comeFrom">16</int>
    //<int name="seqNo">1</int>
    //<int name="type">3</int>
    //<int name="recMySms">0</int>
    //<int name="recMyEmail">1</int>
    //<int name="beforeTime">5</int>
    //<int name="beforeType">1</int>
    //<int name="enable">1</int>
    
    
    public String comeFrom = String.valueOf(16);
    
    /**
     * Written verbatim as the seqNo int element; it starts empty, so the element carries no text
     * until a caller sets it.
     */
    public String seqNo = "";
    
    public String type = "";
     
    @Override
    public String fmtRequestToXmlString() throws IllegalArgumentException,
            IllegalStateException, IOException {
        // A new serializer and writer on each call mean no output carries over between calls, so
        // calling twice rebuilds the document from the current field values.
        final XmlSerializer serializer = Xml.newSerializer();
        final StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        // <?xml version='1.0', encoding='utf-8' standalone='yes'
        serializer.startDocument("UTF-8", true);
        // <object>
        serializer.startTag(null, "object");
        // field:comeFrom
        serializer.startTag(null, "int").attribute("", "name", "comeFrom").text(this.comeFrom).endTag(null, "int");
        // field:seqNo
        serializer.startTag(null, "int").attribute("", "name", "seqNo").text(this.seqNo).endTag(null, "int");
        // field:type
        serializer.startTag(null, "int").attribute("", "name", "type").text(this.type).endTag(null, "int");
        // field:recMySms
        serializer.startTag(null, "int").attribute("", "name", "recMySms").text(String.valueOf(this.recMySms)).endTag(null, "int");
        // field:recMyEmail
        serializer.startTag(null, "int").attribute("", "name", "recMyEmail").text(String.valueOf(this.recMyEmail)).endTag(null, "int");
        // field:beforeTime
        serializer.startTag(null, "int").attribute("", "name", "beforeTime").text(String.valueOf(this.beforeTime)).endTag(null, "int");
        // field:beforeType
        serializer.startTag(null, "int").attribute("", "name", "beforeType").text(String.valueOf(this.beforeType)).endTag(null, "int");
        // field:enable
        serializer.startTag(null, "int").attribute("", "name", "enable").text(String.valueOf(this.enable)).endTag(null, "int");
        // </object>
        serializer.endTag(null, "object");
        // 文档结束
        serializer.endDocument();
        // endDocument above closes open tags and flushes the serializer into the writer, so the
        // string is complete only from this point.
        return writer.toString();
    }
}
