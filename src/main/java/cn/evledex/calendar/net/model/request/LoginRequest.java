/*
 * Builds the login body. Unlike the object-and-name-attribute layout of the other requests, it
 * writes a request root whose child elements are named after each field and hold its text
 * directly. Credentials come from the constructor; cmd and clientType are final.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 登陆请求
 */
public class LoginRequest implements IContentRequest {

  /**
   * Final, so every login sends the same cmd value.
   */
  public final String cmd = "login";
  /**
   * Final, and written as text into the clientType element.
   */
  public final String clientType = "7";
  public String userName = "";
  public String password = "";
  /**
   * Not set by the constructor, so it stays "1234" unless a caller assigns it before formatting.
   */
  public String channel = "1234";

  /**
   * Stores the credentials as given; they are written verbatim into the userName and password
   * elements.
   */
  public LoginRequest(String userName, String password) {
    this.userName = userName;
    this.password = password;
  }

  @Override
  public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException,
    IOException {
    XmlSerializer serializer = Xml.newSerializer();
    StringWriter stringWriter = new StringWriter();
    serializer.setOutput(stringWriter);
    serializer.startDocument("UTF-8", true);
    // The root here is request rather than object, and the children carry no name attributes.
    serializer.startTag(null, "request");

    // cmd
    serializer.startTag(null, "cmd").text(cmd).endTag(null, "cmd");
    // clientType
    serializer.startTag(null, "clientType").text(clientType).endTag(null, "clientType");
    // userName
    serializer.startTag(null, "userName").text(userName).endTag(null, "userName");
    // password
    serializer.startTag(null, "password").text(password).endTag(null, "password");
    // channel
    serializer.startTag(null, "channel").text(channel).endTag(null, "channel");

    serializer.endTag(null, "request");
    serializer.endDocument();
    return stringWriter.toString();
  }
}
