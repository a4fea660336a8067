/*
 * Builds the XML body for an incremental schedule sync based on a last update time, with paging
 * chosen by the caller. Unlike the token-based request, every value, comeFrom included, comes from
 * the constructor, and all six elements are always written in the order shown.
 */
package cn.evledex.calendar.net.model.request.defaultCalendar;

import android.util.Xml;

import cn.evledex.calendar.net.model.request.IContentRequest;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/***
 * 按同步时间增量同步日程信息
 */
public class SyncScheduleListIncremRequest implements IContentRequest {

    private String comeFrom = String.valueOf(16);

    private String labelGid;
    //日程同步时间
    private String lastUpdateTime;
    // 是否分页读取信息,0:不分页,1:分页
    private int isPage;
    //批量获取时起始索引
    private int pageIndex;
    private int pageSize;

    /**
     * The comeFrom argument replaces the "16" initializer; the boolean isPage is stored as 1 for
     * true and 0 for false so it can go out as an int element.
     */
    public SyncScheduleListIncremRequest(String comeFrom, String labelGid, String lastUpdateTime, boolean isPage, int pageIndex, int pageSize) {
        this.comeFrom = comeFrom;
        this.labelGid = labelGid;
        this.lastUpdateTime = lastUpdateTime;

        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.isPage = isPage ? 1 : 0;

    }

    @Override
    public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException, IOException {

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        serializer.setOutput(stringWriter);
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, "object");

        serializer.startTag(null, "int").attribute("", "name", "comeFrom").text(comeFrom).endTag(null, "int");
        // labelGid and lastUpdateTime are passed on unchecked, whereas the token-based request
        // leaves out an empty labelGid.
        serializer.startTag(null, "string").attribute("", "name", "labelGid").text(labelGid).endTag(null, "string");
        serializer.startTag(null, "string").attribute("", "name", "lastUpdateTime").text(lastUpdateTime).endTag(null, "string");
        serializer.startTag(null, "int").attribute("", "name", "isPage").text(isPage + "").endTag(null, "int");
        // pageIndex and pageSize are sent even when isPage is 0.
        serializer.startTag(null, "int").attribute("", "name", "pageIndex").text(pageIndex + "").endTag(null, "int");
        serializer.startTag(null, "int").attribute("", "name", "pageSize").text(pageSize + "").endTag(null, "int");

        serializer.endTag(null, "object");
        serializer.endDocument();
        return stringWriter.toString();
    }

}
