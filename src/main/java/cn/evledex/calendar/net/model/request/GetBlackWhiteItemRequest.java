/*
 * Writes the XML that asks for the blacklist or whitelist of the account uin, with comeFrom in an
 * int element and uin in a string element under an object root.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 获取黑名单或白名单请求
 */
public class GetBlackWhiteItemRequest implements IContentRequest {
  /** 来源平台 */
  public String comeFrom = String.valueOf(16);
  /** 自己的账号 */
  public String uin = "";

  /**
   * The account passed here becomes the text of the string element named uin.
   */
  public GetBlackWhiteItemRequest(String uin) {
    this.uin = uin;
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

    // uin
    serializer.startTag(null, "string").attribute("", "name", "uin").text(uin)
      .endTag(null, "string");

    // Closing object before endDocument leaves the output as one root element holding both fields.
    serializer.endTag(null, "object");
    serializer.endDocument();
    return stringWriter.toString();
  }
}
