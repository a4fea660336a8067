/*
 * Builds the XML that asks for calendar entries between startDate and endDate. All three values,
 * comeFrom included, are written as string elements inside an object root.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 获取最近日程列表请求
 */
public class RecentCalendarListRequest implements IContentRequest {
  /** 来源平台 */
  public String comeFrom = String.valueOf(16);
  /** 需要返回的日程的开始时间 */
  public String startDate = "";
  /** 需要返回的日程的结束时间 */
  public String endDate = "";
  /**
   * Both bounds are stored as given strings. The code neither parses nor orders them, so their
   * format and order are left to the caller.
   */
  public RecentCalendarListRequest(String startDate, String endDate) {
    this.startDate = startDate;
    this.endDate = endDate;
  }

  @Override
  public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException,
    IOException {
    XmlSerializer serializer = Xml.newSerializer();
    StringWriter stringWriter = new StringWriter();
    serializer.setOutput(stringWriter);
    serializer.startDocument("UTF-8", true);
    // comeFrom, startDate and endDate are the only children of this root, in that order.
    serializer.startTag(null, "object");

    // comeFrom
    serializer.startTag(null, "string").attribute("", "name", "comeFrom").text(comeFrom)
      .endTag(null, "string");

    // startDate
    serializer.startTag(null, "string").attribute("", "name", "startDate").text(startDate)
      .endTag(null, "string");

    // endDate
    serializer.startTag(null, "string").attribute("", "name", "endDate").text(endDate)
      .endTag(null, "string");

    // Closing the root and calling endDocument flushes the serializer before the writer's text is
    // returned.
    serializer.endTag(null, "object");
    serializer.endDocument();
    return stringWriter.toString();
  }
}
