/*
 * Sends a mail-derived calendar entry to the server. It reads text fields and flags from the
 * MailEvent given to the constructor. It splits the event's start and end millisecond times into
 * separate date and time strings with DateUtil. It then writes them, together with the reminder
 * flags, as typed elements under one object root.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import cn.evledex.calendar.net.model.type.MailEvent;
import cn.evledex.library.util.DateUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 邮件设置日程请求
 */
public class PutMailCalendarRequest implements IContentRequest {

  /** 来源平台 */
  public String comeFrom = String.valueOf(16);
  /**
   * Set only by the constructor. fmtRequestToXmlString calls its getters without a null check, so
   * formatting with a null event throws NullPointerException.
   */
  private MailEvent mMailEvent = null;

  /**
   * Keeps the reference as given, so later changes to the event are seen when the request is
   * formatted.
   */
  public PutMailCalendarRequest(MailEvent mailEvent) {
    mMailEvent = mailEvent;
  }

  /**
   * Builds a new serializer and writer on each call. All values are read from mMailEvent at call
   * time, so the XML reflects the event's current state.
   */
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

    // mid
    serializer.startTag(null, "string").attribute("", "name", "mid")
      .text(mMailEvent.getMid()).endTag(null, "string");

    // title
    serializer.startTag(null, "string").attribute("", "name", "title")
      .text(mMailEvent.getTitle()).endTag(null, "string");

    // content
    serializer.startTag(null, "string").attribute("", "name", "content")
      .text(mMailEvent.getContent()).endTag(null, "string");

    // dateTime, DateFormat must like yyyy-MM-dd, HHmm
    String startDate = DateUtil.fmtTimeMillsToString(mMailEvent.getDtStart(),
      DateUtil.getSimpleDateFormat("yyyy-MM-dd"));
    // The end date uses the same yyyy-MM-dd pattern as the start. For example, an end time of
    // 14:05 on a given day gives a four-digit year, a month and a day joined by hyphens.
    String endDate = DateUtil.fmtTimeMillsToString(mMailEvent.getDtEnd(),
      DateUtil.getSimpleDateFormat("yyyy-MM-dd"));
    // With pattern HHmm, a start at 14:05 becomes "1405": a 24-hour, zero-padded hour followed by
    // minutes, with no separator.
    String startTime = DateUtil.fmtTimeMillsToString(mMailEvent.getDtStart(),
      DateUtil.getSimpleDateFormat("HHmm"));
    // Derived from getDtEnd, so endTime and endDateFlag always describe the same instant, as
    // startTime and dateFlag do for getDtStart.
    String endTime = DateUtil.fmtTimeMillsToString(mMailEvent.getDtEnd(),
      DateUtil.getSimpleDateFormat("HHmm"));

    // dateFlag
    serializer.startTag(null, "string").attribute("", "name", "dateFlag").text(startDate)
      .endTag(null, "string");

    // endDateFlag
    serializer.startTag(null, "string").attribute("", "name", "endDateFlag").text(endDate)
      .endTag(null, "string");

    // startTime
    serializer.startTag(null, "string").attribute("", "name", "startTime").text(startTime)
      .endTag(null, "string");

    // endTime
    serializer.startTag(null, "string").attribute("", "name", "endTime").text(endTime)
      .endTag(null, "string");

    // enable
    serializer.startTag(null, "int").attribute("", "name", "enable")
      .text(String.valueOf(mMailEvent.getEnable())).endTag(null, "int");

    // recMySms
    serializer.startTag(null, "int").attribute("", "name", "recMySms")
      .text(String.valueOf(mMailEvent.getRecMySms())).endTag(null, "int");

    // recMyEmail
    serializer.startTag(null, "int").attribute("", "name", "recMyEmail")
      .text(String.valueOf(mMailEvent.getRecMyEmail())).endTag(null, "int");

    // recMobile
    serializer.startTag(null, "string").attribute("", "name", "recMobile")
        .text(mMailEvent.getRecMobile()).endTag(null, "string");

    // Closes the root after recMobile, and endDocument then flushes everything into stringWriter.
    serializer.endTag(null, "object");
    serializer.endDocument();
    return stringWriter.toString();
  }
}
