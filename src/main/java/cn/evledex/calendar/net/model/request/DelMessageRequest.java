/*
 * Produces the XML that deletes one message: comeFrom and the seqno passed to the constructor are
 * written as int elements inside an object root.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 删除信息请求
 */
public class DelMessageRequest implements IContentRequest {
  /** 来源平台 */
  public String comeFrom = String.valueOf(16);
  /** 消息ID */
  public String seqno = "";

  /**
   * seqno is kept as text and placed in an int element without parsing, so a non-numeric value is
   * sent as it is.
   */
  public DelMessageRequest(String seqno) {
    this.seqno = seqno;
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

    // seqno
    serializer.startTag(null, "int").attribute("", "name", "seqno").text(seqno)
      .endTag(null, "int");

    serializer.endTag(null, "object");
    serializer.endDocument();
    // Read only after endDocument has flushed the serializer, so the returned string is the
    // complete document.
    return stringWriter.toString();
  }
}
