/*
 * Serializes a query for the list of deleted calendar entries, limited by the seqnos string given
 * to the constructor.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 获取删除日程列表请求
 */
public class GetDelCalendarListRequest implements IContentRequest {
  /** 来源平台 */
  public String comeFrom = String.valueOf(16);
  /** 日程ID */
  public String seqnos = "";

  /**
   * The field is named seqnos, but the attribute written is seqNos. Only the attribute text
   * reaches the output, so renaming the field changes nothing sent.
   */
  public GetDelCalendarListRequest(String seqnos) {
    this.seqnos = seqnos;
  }

  @Override
  public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException,
    IOException {
    XmlSerializer serializer = Xml.newSerializer();
    StringWriter stringWriter = new StringWriter();
    serializer.setOutput(stringWriter);
    serializer.startDocument("UTF-8", true);
    // Both children sit inside this single object element, which is closed before endDocument.
    serializer.startTag(null, "object");

    // comeFrom
    serializer.startTag(null, "int").attribute("", "name", "comeFrom").text(comeFrom)
      .endTag(null, "int");

    // seqnos
    serializer.startTag(null, "string").attribute("", "name", "seqNos").text(seqnos)
      .endTag(null, "string");

    serializer.endTag(null, "object");
    serializer.endDocument();
    return stringWriter.toString();
  }
}
