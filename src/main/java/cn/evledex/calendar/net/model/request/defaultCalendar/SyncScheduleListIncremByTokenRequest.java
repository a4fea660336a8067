/*
 * Builds the XML body for an incremental schedule sync keyed by a sync token, always asking for
 * paged results with Constants.BATCH_BASE_NUMBER as the page size. The constructor fills in
 * defaults so that serialization always has a syncToken to send and can leave out an absent
 * labelGid.
 */
package cn.evledex.calendar.net.model.request.defaultCalendar;

import android.util.Xml;

import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.net.model.request.IContentRequest;
import cn.evledex.library.util.StringUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/***
 * 按syncToken增量同步日程信息
 */

public class SyncScheduleListIncremByTokenRequest implements IContentRequest {
    public String comeFrom = String.valueOf(16);
    private String labelGid = "";//日程分类GID
    private String syncToken="";

    public SyncScheduleListIncremByTokenRequest(String labelGid, String syncToken) {
        // A labelGid that StringUtil.isNullOrEmpty rejects leaves the "" default, which later
        // makes the labelGid element drop out.
        if (!StringUtil.isNullOrEmpty(labelGid))
            this.labelGid = labelGid;
        // A token that StringUtil.isNullOrEmpty rejects is replaced by "0", so the syncToken
        // element always carries a value.
        if(!StringUtil.isNullOrEmpty(syncToken))
            this.syncToken=syncToken;
        else
            this.syncToken="0";
    }

    @Override
    public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException, IOException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        serializer.setOutput(stringWriter);
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, "object");
        serializer.startTag(null, "int").attribute("", "name", "comeFrom").text(comeFrom).endTag(null, "int");
        if (!StringUtil.isNullOrEmpty(labelGid))
            serializer.startTag(null, "string").attribute("", "name", "labelGid").text(labelGid).endTag(null, "string");
        // Paging is fixed on: isPage is always the text "1", sent in a string element here rather
        // than an int.
        serializer.startTag(null, "string").attribute("", "name", "isPage").text(1 + "").endTag(null, "string");
        serializer.startTag(null, "string").attribute("", "name", "pageSize").text(Constants.BATCH_BASE_NUMBER + "").endTag(null, "string");
        serializer.startTag(null, "string").attribute("", "name", "syncToken").text(syncToken + "").endTag(null, "string");
        serializer.endTag(null, "object");
        serializer.endDocument();

        return stringWriter.toString();
    }
}
