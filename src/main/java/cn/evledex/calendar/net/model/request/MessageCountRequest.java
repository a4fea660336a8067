/*
 * Serializes a request for an unread message count, filtered by an int type that defaults to 0. It
 * has no constructor, so callers set type on the public field before formatting.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 消息未读数请求
 */
public class MessageCountRequest implements IContentRequest {
  /** 来源平台 */
  public String comeFrom = String.valueOf(16);
  /** 信息类型 */
  public int type = 0;

  @Override
  public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException,
    IOException {
    XmlSerializer serializer = Xml.newSerializer();
    StringWriter stringWriter = new StringWriter();
    serializer.setOutput(stringWriter);
    serializer.startDocument("UTF-8", true);
    serializer.startTag(null, "object");

    // comeFrom
    serializer.startTag(null, "int").attribute("", "name", "comeFrom").text(comeFrom)
      .endTag(null, "int");

    // type is converted with String.valueOf, so the default 0 is written as "0".
    serializer.startTag(null, "int").attribute("", "name", "type").text(String.valueOf(type))
      .endTag(null, "int");

    serializer.endTag(null, "object");
    serializer.endDocument();
    // Returned after endDocument has flushed the serializer into the writer.
    return stringWriter.toString();
  }
}
