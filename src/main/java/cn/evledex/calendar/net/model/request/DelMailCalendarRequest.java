/*
 * Serializes a request that removes the calendar entry tied to a mail, identified by mid. mid and
 * actionType are private and have no setters, so mid can be set only through the constructor and
 * actionType always goes out as "0".
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 删除邮件日程请求
 */
public class DelMailCalendarRequest implements IContentRequest {
  /** 来源平台 */
  public String comeFrom = String.valueOf(16);
  /** 邮件ID */
  private String mid = "";
  /** 操作类型，0 删除 */
  private int actionType = 0;

  public DelMailCalendarRequest(String mid) {
    this.mid = mid;
  }

  @Override
  public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException,
    IOException {
    // A new serializer per call keeps each output independent of earlier calls. setOutput must
    // come before startDocument, which writes the UTF-8 declaration with standalone set.
    XmlSerializer serializer = Xml.newSerializer();
    StringWriter stringWriter = new StringWriter();
    serializer.setOutput(stringWriter);
    serializer.startDocument("UTF-8", true);
    serializer.startTag(null, "object");

    // comeFrom
    serializer.startTag(null, "int").attribute("", "name", "comeFrom").text(comeFrom)
      .endTag(null, "int");

    // mid
    serializer.startTag(null, "string").attribute("", "name", "mid").text(mid)
      .endTag(null, "string");

    // actionType
    serializer.startTag(null, "int").attribute("", "name", "actionType")
            .text(String.valueOf(actionType)).endTag(null, "int");

    serializer.endTag(null, "object");
    serializer.endDocument();
    return stringWriter.toString();
  }
}
