/*
 * Builds the XML body that asks for schedules to be deleted, sending all their gids as one
 * comma-joined string next to the fixed comeFrom value "16".
 */
package cn.evledex.calendar.net.model.request.defaultCalendar;

import android.util.Xml;

import cn.evledex.calendar.net.model.request.IContentRequest;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * 删除日程
 */
public class ScheduleDeleteRequest implements IContentRequest {

    public String comeFrom = String.valueOf(16);

    private List<String> gids;
    private String gidArray;

    public ScheduleDeleteRequest(List<String> gids) {
        this.gids = gids;
    }

    @Override
    public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException, IOException {
        // join the gids into a comma separated list
        StringBuilder gidBuilder = new StringBuilder();
        // A null list is treated as empty and yields an empty gid element.
        if (gids != null) {
            for (String gid : gids) {
                // The comma is added only once something has been appended, e.g. ["a","b"] gives
                // "a,b", while ["", "b"] gives "b" because the empty first gid leaves the builder
                // empty.
                if (gidBuilder.length() > 0) {
                    gidBuilder.append(",");
                }
                gidBuilder.append(gid);
            }
        }
        // Overwritten on every call, so it holds the string from the latest serialization.
        gidArray = gidBuilder.toString();

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        serializer.setOutput(stringWriter);
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, "object");
        serializer.startTag(null, "int").attribute("", "name", "comeFrom").text(comeFrom).endTag(null, "int");
        serializer.startTag(null, "string").attribute("", "name", "gid").text(gidArray).endTag(null, "string");
        serializer.endTag(null, "object");
        serializer.endDocument();
        return stringWriter.toString();
    }

}
