/*
 * Builds the XML body that subscribes to a label: the constructor takes the label id and color,
 * and fmtRequestToXmlString writes them, after the fixed comeFrom value "16", inside one object
 * element.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class SubscribeLabelRequest implements IContentRequest {
    
    //<int name="comeFrom">16</int>
    //<int name="labelId">23332556313</int>
    //<string name="color">0</string>
    
    
    public String comeFrom = String.valueOf(16);
    
    public String labelId = "";
    
    public String labelColor = "";

    /**
     * Both arguments are stored as given, with no check. labelId is written inside an int element,
     * and labelColor inside a string element named color, so the Java name and the XML name
     * differ.
     */
    public SubscribeLabelRequest(String labelId, String labelColor) {
        this.labelId = labelId;
        this.labelColor = labelColor;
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
        serializer.startTag(null, "int").attribute("", "name", "comeFrom").text(this.comeFrom).endTag(null, "int");
        // field:labelId
        serializer.startTag(null, "int").attribute("", "name", "labelId").text(this.labelId).endTag(null, "int");
        // field:color
        serializer.startTag(null, "string").attribute("", "name", "color").text(this.labelColor).endTag(null, "string");
        // </object>
        serializer.endTag(null, "object");
        // 文档结束
        serializer.endDocument();
        // Read only after endDocument, which flushes the serializer output into the writer.
        return writer.toString();
        
    }

}
