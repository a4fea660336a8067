/*
 * Formats a paged message-list request. The constructor sets the page index, and pageSize comes
 * from Constants.PAGE_SIZE. Both ints are converted with String.valueOf into int elements.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import cn.evledex.calendar.data.Constants;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 消息列表请求
 */
public class MessageListRequest implements IContentRequest {
  /** 来源平台 */
  public String comeFrom = String.valueOf(16);
  /** 页面索引 */
  public int pageIndex = 1;
  /** 页面大小 */
  public int pageSize = Constants.PAGE_SIZE;

  /**
   * pageIndex replaces the default of 1 and is not checked, so zero or negative values are sent
   * unchanged.
   */
  public MessageListRequest(int pageIndex) {
    this.pageIndex = pageIndex;
  }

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
    // pageIndex
    serializer.startTag(null, "int").attribute("", "name", "pageIndex")
      .text(String.valueOf(pageIndex)).endTag(null, "int");
    // pageSize
    serializer.startTag(null, "int").attribute("", "name", "pageSize").text(String.valueOf(pageSize))
      .endTag(null, "int");

    // Closes the root after the three int elements, and endDocument then flushes the writer.
    serializer.endTag(null, "object");
    serializer.endDocument();
    return stringWriter.toString();
  }
}
