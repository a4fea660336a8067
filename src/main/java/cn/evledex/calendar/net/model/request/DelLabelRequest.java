/*
 * Formats a label-deletion request as XML: comeFrom, labelId, a delete-all-entries flag and a
 * notify flag all go into int elements under one object root. The two-argument constructor
 * delegates to the three-argument one with isDelAllCals set to 1, so callers that omit it get that
 * value.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 删除标签请求
 */
public class DelLabelRequest implements IContentRequest {
  /** 来源平台 */
  public String comeFrom = String.valueOf(16);
  /** 标签ID */
  public String labelId = "";
  /** 是否删除标签中所有日程 */
  public int isDelAllCals = 1;
  /** 是否需要提醒，0 或 1 */
  public int isNotify = 0;


  public DelLabelRequest(String labelId, int isNotify) {
    this(labelId, isNotify, 1);
  }

  /**
   * Values are stored without a range check, so a flag other than 0 or 1 is serialized unchanged
   * through String.valueOf.
   */
  public DelLabelRequest(String labelId, int isNotify, int isDelAllCals) {
    this.labelId = labelId;
    this.isNotify = isNotify;
    this.isDelAllCals = isDelAllCals;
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

    // labelId
    serializer.startTag(null, "int").attribute("", "name", "labelId").text(labelId)
      .endTag(null, "int");

    // isDelAllCals
    serializer.startTag(null, "int").attribute("", "name", "isDelAllCals")
      .text(String.valueOf(isDelAllCals)).endTag(null, "int");

    // isNotify
    serializer.startTag(null, "int").attribute("", "name", "isNotify")
        .text(String.valueOf(isNotify)).endTag(null, "int");

    // The name must match the object tag opened above, because XmlSerializer requires each endTag
    // to match its startTag.
    serializer.endTag(null, "object");
    serializer.endDocument();
    return stringWriter.toString();
  }
}
