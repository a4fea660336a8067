/*
 * Formats a contacts-list query in which only the user name varies; Start and End are fixed for
 * every request. All three values use string elements, and the attribute names are capitalized.
 */
package cn.evledex.calendar.net.model.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 获取通讯录列表
 */
public class GetContactsListRequest implements IContentRequest {
    /**
     * Sent under the attribute name UserNumber, not UserName.
     */
    private String userName;
    /**
     * start and end are final, so each request sends "-1" for both bounds.
     */
    private final String start = "-1";
    private final String end = "-1";

    public GetContactsListRequest(String userName) {
        this.userName = userName;
    }

    @Override
    public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException,
            IOException {
        XmlSerializer serializer = Xml.newSerializer();

        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        // The attributes below pass a null namespace. To XmlSerializer that means no namespace,
        // the same as the empty string used elsewhere, so the plain attribute name is written.
        serializer.startTag(null, "object");

        // UserName
        serializer.startTag(null, "string").attribute(null, "name", "UserNumber").text(userName)
                .endTag(null, "string");

        // start
        serializer.startTag(null, "string").attribute(null, "name", "Start").text(start)
                .endTag(null, "string");

        // end
        serializer.startTag(null, "string").attribute(null, "name", "End").text(end)
                .endTag(null, "string");

        serializer.endTag(null, "object");
        serializer.endDocument();

        // Taken after endDocument, so the writer already holds the flushed document.
        return writer.toString();
    }
}
