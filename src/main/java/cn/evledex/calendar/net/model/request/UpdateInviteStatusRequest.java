/*
 * Builds the XML body that answers an invitation: the constructor records the sequence numbers and
 * the action, and fmtRequestToXmlString writes comeFrom, actionType, seqNos and refuseResion, in
 * that order, inside one object element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class UpdateInviteStatusRequest implements IContentRequest {
    
    //<string name="comeFrom">16</string>
    //<int name="actionType">1</int>
    //<int name="seqNos">1482577329230</int>
    //<string name="refuseResion"></string>

    
    
    public String comeFrom = String.valueOf(16);
    
    /**
     * Converted with String.valueOf when written; for example, 1 becomes the text 1 in the
     * actionType int element.
     */
    public int actionType = 0;
    
    /**
     * Written as given inside an int element, with no parsing or check of its content.
     */
    public String seqNos = "";
    
    /**
     * The constructor does not set this field. It stays empty, giving an empty refuseResion
     * element, unless a caller assigns it before serializing.
     */
    public String refuseResion = "";

    
    public UpdateInviteStatusRequest(String seqNos, int actionType) {
        this.seqNos = seqNos;
        this.actionType = actionType;
    }

    @Override
    public String fmtRequestToXmlString() throws IllegalArgumentException,
            IllegalStateException, IOException {
        final XmlSerializer serializer = Xml.newSerializer();
        final StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        // <?xml version='1.0', encoding='utf-8' standalone='yes'
        serializer.startDocument("UTF-8", true);
        // <object>
        serializer.startTag(null, "object");
        // field:comeFrom
        serializer.startTag(null, "string").attribute("", "name", "comeFrom").text(this.comeFrom).endTag(null, "string");
        // field:actionType
        serializer.startTag(null, "int").attribute("", "name", "actionType").text(String.valueOf(this.actionType)).endTag(null, "int");
        // field:seqNos
        serializer.startTag(null, "int").attribute("", "name", "seqNos").text(this.seqNos).endTag(null, "int");
        // field:refuseResion
        serializer.startTag(null, "string").attribute("", "name", "refuseResion").text(this.refuseResion).endTag(null, "string");
        // </object>
        serializer.endTag(null, "object");
        // 文档结束
        serializer.endDocument();
        // comeFrom went out in a string element, matching the sample above. The other requests in
        // this package use an int element for it.
        return writer.toString();
    }

}
