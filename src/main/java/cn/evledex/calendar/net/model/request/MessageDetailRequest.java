/*
 * Builds the XML that asks for one message's details by the messageId given to the constructor.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 信息详情请求
 */
public class MessageDetailRequest implements IContentRequest {
  /** 来源平台 */
  public String comeFrom = String.valueOf(16);
  /** 消息ID */
  public String messageId = "";

  /**
   * The ID is stored as a string and written verbatim into an int element, without parsing.
   */
  public MessageDetailRequest(String messageId) {
    this.messageId = messageId;
  }

  @Override
  public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException,
    IOException {
    XmlSerializer serializer = Xml.newSerializer();
    StringWriter stringWriter = new StringWriter();
    serializer.setOutput(stringWriter);
    serializer.startDocument("UTF-8", true);
    // Only comeFrom and messageId are written inside this object root.
    serializer.startTag(null, "object");

    // comeFrom
    serializer.startTag(null, "int").attribute("", "name", "comeFrom").text(comeFrom)
      .endTag(null, "int");

    // messageId
    serializer.startTag(null, "int").attribute("", "name", "messageId").text(messageId)
      .endTag(null, "int");

    serializer.endTag(null, "object");
    serializer.endDocument();
    return stringWriter.toString();
  }
}
