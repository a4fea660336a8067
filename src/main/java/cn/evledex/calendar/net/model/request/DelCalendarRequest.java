/*
 * Builds the XML body of a calendar-deletion request. The constructor fills the ID list and the
 * modification time. fmtRequestToXmlString writes each public field as a name-attributed child of
 * one object element. Each call makes a new serializer and writer, so the output reflects field
 * values at the moment of the call.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 删除日程请求
 */
public class DelCalendarRequest implements IContentRequest {
  /** 来源平台 */
  public String comeFrom = String.valueOf(16);
  /** 日程ID */
  public String seqNos = "";
  /** 操作类型，0删除 */
  public String actionType = "0";
  /** 版本 */
  public String version = "1";
  /**
   * Written through String.valueOf as the text of the int element named isNotify, so the default 1
   * becomes "1".
   */
  public int isNotify = 1;
  /**
   * Goes out under the attribute name modifyTime, not lastModifyTime.
   */
  public String lastModifyTime = "";



  /**
   * Stores both arguments as given, without checking or parsing them.
   */
  public DelCalendarRequest(String seqNos, String toModifyDate) {

    this.seqNos = seqNos;
    lastModifyTime = toModifyDate;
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
    serializer.startTag(null, "string").attribute("", "name", "comeFrom").text(comeFrom)
      .endTag(null, "string");

    // seqno
    serializer.startTag(null, "string").attribute("", "name", "seqNos").text(seqNos)
      .endTag(null, "string");

    // actionType
    serializer.startTag(null, "int").attribute("", "name", "actionType").text(actionType)
      .endTag(null, "int");

    // version
    serializer.startTag(null, "int").attribute("", "name", "version").text(version)
      .endTag(null, "int");

    // isNotify
    serializer.startTag(null, "int").attribute("", "name", "isNotify")
      .text(String.valueOf(isNotify)).endTag(null, "int");

    // modifyTime
    serializer.startTag(null, "string").attribute("", "name", "modifyTime").text(lastModifyTime)
      .endTag(null, "string");

    serializer.endTag(null, "object");
    // endDocument closes any tags still open and flushes the serializer, so the writer holds the
    // full text before toString reads it.
    serializer.endDocument();
    return stringWriter.toString();
  }
}
