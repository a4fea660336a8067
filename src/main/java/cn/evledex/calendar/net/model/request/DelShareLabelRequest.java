/*
 * Builds the XML that cancels a label's sharing, carrying only comeFrom and the label ID given to
 * the constructor.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 取消分享请求
 */
public class DelShareLabelRequest implements IContentRequest {
  /** 来源平台 */
  public String comeFrom = String.valueOf(16);
  /** 标签ID */
  public String labelId = "";

  public DelShareLabelRequest(String labelId) {
    this.labelId = labelId;
  }

  @Override
  public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException,
    IOException {
    XmlSerializer serializer = Xml.newSerializer();
    StringWriter stringWriter = new StringWriter();
    serializer.setOutput(stringWriter);
    serializer.startDocument("UTF-8", true);
    // comeFrom is written inside a string element and labelId inside an int element. In this
    // format the element name carries the value's type, so changing a tag changes what is sent.
    serializer.startTag(null, "object");

    // comeFrom
    serializer.startTag(null, "string").attribute("", "name", "comeFrom").text(comeFrom)
      .endTag(null, "string");

    // labelId
    serializer.startTag(null, "int").attribute("", "name", "labelId").text(labelId)
      .endTag(null, "int");

    serializer.endTag(null, "object");
    serializer.endDocument();
    return stringWriter.toString();
  }
}
