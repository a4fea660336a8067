/*
 * Builds the XML that asks for one label's details: comeFrom and labelId, both in int elements,
 * inside an object root.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 *  获取标签详情请求
 */
public class GetLabelByIdRequest implements IContentRequest {
  /** 来源平台 */
  public String comeFrom = String.valueOf(16);
  /** 标签ID */
  public String labelId = "";

  /**
   * labelId is kept as a string and written verbatim as element text, with no numeric check.
   */
  public GetLabelByIdRequest(String labelId) {
    this.labelId = labelId;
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

    serializer.endTag(null, "object");
    serializer.endDocument();
    // Returned after endDocument has flushed the serializer into the writer.
    return stringWriter.toString();
  }
}
