/*
 * Serializes a request for the calendar entry attached to a mail, sending comeFrom and the mail ID
 * mid.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 获取邮件日程请求
 */
public class GetMailCalendarRequest implements IContentRequest {
  /** 来源平台 */
  public String comeFrom = String.valueOf(16);
  /** 邮件ID */
  private String mid = "";

  /**
   * mid is private and has no setter, so the value given here is the one always written.
   */
  public GetMailCalendarRequest(String mid) {
    this.mid = mid;
  }

  @Override
  public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException,
    IOException {
    XmlSerializer serializer = Xml.newSerializer();
    StringWriter stringWriter = new StringWriter();
    serializer.setOutput(stringWriter);
    serializer.startDocument("UTF-8", true);
    // mid is written in a string element, while comeFrom goes in an int element.
    serializer.startTag(null, "object");

    // comeFrom
    serializer.startTag(null, "int").attribute("", "name", "comeFrom").text(comeFrom)
      .endTag(null, "int");

    // mid
    serializer.startTag(null, "string").attribute("", "name", "mid").text(mid)
      .endTag(null, "string");

    serializer.endTag(null, "object");
    serializer.endDocument();
    return stringWriter.toString();
  }
}
