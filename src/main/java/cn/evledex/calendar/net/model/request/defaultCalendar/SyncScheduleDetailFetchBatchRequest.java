/*
 * Builds the XML body for fetching details of several schedules at once; the gid list is joined
 * into one comma-separated value under the name gids, beside comeFrom "16".
 */
package cn.evledex.calendar.net.model.request.defaultCalendar;

import android.util.Xml;

import cn.evledex.calendar.net.model.request.IContentRequest;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/***
 * 批量获取日程详情
 */
public class SyncScheduleDetailFetchBatchRequest implements IContentRequest {

    public String comeFrom = String.valueOf(16);

    private List<String> gidArray;

    public SyncScheduleDetailFetchBatchRequest(List<String> gidArray) {
        this.gidArray = gidArray;
    }

    @Override
    public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException, IOException {
        // The list size only sets the initial capacity; the builder grows as entries are appended.
        StringBuilder mBuilder = new StringBuilder(gidArray.size());

        // A comma follows every entry and the trailing one is cut afterwards, e.g. ["a","b"]
        // becomes "a,b," and then "a,b"; an empty list gives an empty string.
        for (String s : gidArray) {
            mBuilder.append(s);
            mBuilder.append(",");
        }
        String list = mBuilder.toString();
        if (list.endsWith(",")) {
            list = list.substring(0, list.length() - 1);
        }

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        serializer.setOutput(stringWriter);
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, "object");
        serializer.startTag(null, "int").attribute("", "name", "comeFrom").text(comeFrom).endTag(null, "int");
        serializer.startTag(null, "string").attribute("", "name", "gids").text(list).endTag(null, "string");
        serializer.endTag(null, "object");
        serializer.endDocument();

        return stringWriter.toString();
    }

}
