/*
 * Formats the request for the label list. It has no constructor arguments: comeFrom and actionType
 * keep their defaults unless a caller assigns the public fields before formatting.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 标签列表请求
 */
public class LabelsRequest implements IContentRequest {
  /** 来源平台 */
  public String comeFrom = String.valueOf(16);
  /** 操作类型，0 获取 */
  public String actionType = "0";

  /**
   * Both fields are strings, so each is written straight as element text with no conversion.
   */
  @Override
  public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException,
    IOException {
    XmlSerializer serializer = Xml.newSerializer();
    StringWriter stringWriter = new StringWriter();
    serializer.setOutput(stringWriter);
    serializer.startDocument("UTF-8", true);
    // The two int elements below are the only children of this object root.
    serializer.startTag(null, "object");

    // comeFrom
    serializer.startTag(null, "int").attribute("", "name", "comeFrom").text(comeFrom)
      .endTag(null, "int");

    // actionType
    serializer.startTag(null, "int").attribute("", "name", "actionType").text(actionType)
      .endTag(null, "int");

    serializer.endTag(null, "object");
    serializer.endDocument();
    return stringWriter.toString();
  }
}
