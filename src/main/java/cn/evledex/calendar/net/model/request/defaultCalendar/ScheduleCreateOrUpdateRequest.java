/*
 * Turns schedule fields gathered through the nested Builder into an XML request body for creating
 * or updating a schedule. A caller constructs Builder with the five values it requires, chains
 * setters for the rest, and calls build(), which copies every field into a new request.
 * fmtRequestToXmlString then writes those fields in a fixed order, each as a typed, named element
 * inside one root object. Reminder and invite lists, when non-empty, become nested arrays of
 * objects built from the Valarms and InviteInfo classes.
 */
package cn.evledex.calendar.net.model.request.defaultCalendar;

import android.util.Xml;

import cn.evledex.calendar.net.model.request.IContentRequest;
import cn.evledex.library.types.DroidType;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class ScheduleCreateOrUpdateRequest implements IContentRequest {

    /**
     * Builder has no setter for this, so every request built here sends the same comeFrom text
     * "16", inside an int element even though it is held as a String.
     */
    private String comeFrom = String.valueOf(16);

    //日程分类GID
    private String labelId = String.valueOf(10);
    //日程GID
    private String gid = "";
    //日程标题
    private String title = "";
    //日程内容
    private String content = "";
    //地点
    private String location = "";
    /**
     * Start and end times and the recurrence strings below are kept as given; nothing here parses
     * or checks their format before they are written.
     */
    private String dtStart = "";
    private String dtEnd = "";
    private String freq = "";
    private String until = "";
    private String byday = "";
    private String byMonthDay = "";
    private String byYearDay = "";
    private String byWeekNo = "";
    private String byMonth = "";
    /**
     * These numeric values default to 0 unless set through Builder, and are written with + "" so 0
     * appears as the text "0".
     */
    private int count;
    private int interval;
    private int sequence;
    private int allday;
    /**
     * Defaults to 10 both here and in Builder, so a request that never calls setCalendarType still
     * sends 10.
     */
    private int calendarType = 10;

    /**
     * Either list may stay null; fmtRequestToXmlString treats null and empty alike and then writes
     * no array element for it.
     */
    private List<Valarms> valarmsLists;
    private List<InviteInfo> inviteInfos;

    /**
     * Private, so a request can only be obtained through Builder.build(). Each field is copied
     * across, but the two lists are assigned by reference, so changes a caller makes to those
     * lists after build() show up when the XML is produced.
     */
    private ScheduleCreateOrUpdateRequest(Builder builder) {
        this.valarmsLists = builder.valarmsLists;
        this.inviteInfos = builder.inviteInfos;
        this.labelId = builder.labelId;
        this.gid = builder.gid;
        this.title = builder.title;
        this.content = builder.content;
        this.allday = builder.allday;
        this.location = builder.location;
        this.dtStart = builder.dtStart;
        this.dtEnd = builder.dtEnd;
        this.freq = builder.freq;
        this.until = builder.until;
        this.count = builder.count;
        this.interval = builder.interval;
        this.byday = builder.byday;
        this.sequence = builder.sequence;
        this.byMonthDay = builder.byMonthDay;
        this.byYearDay = builder.byYearDay;
        this.byWeekNo = builder.byWeekNo;
        this.byMonth = builder.byMonth;
        this.calendarType = builder.calendarType;
    }

    /**
     * Collects the request fields before build(). Each setter returns the same Builder so calls
     * chain, e.g. new Builder(label, gid, title, start, end).setAllday(1).setFreq(f).build().
     */
    public static class Builder {

        /**
         * Same defaults as the outer class; the constructor then replaces labelId, gid, title,
         * dtStart and dtEnd, so only the other defaults carry into build().
         */
        private String labelId = String.valueOf(10);
        //日程GID
        private String gid = "";
        //日程标题
        private String title = "";
        //日程内容
        private String content = "";
        //地点
        private String location = "";
        private String dtStart = "";
        private String dtEnd = "";
        private String freq = "";
        private String until = "";
        private String byday = "";
        private String byMonthDay = "";
        private String byYearDay = "";
        private String byWeekNo = "";
        private String byMonth = "";
        private int count;
        private int interval;
        private int sequence;
        private int allday;
        private int calendarType = 10;

        /**
         * Both stay null until setValarmsLists or setInviteInfos is called.
         */
        private List<Valarms> valarmsLists;
        private List<InviteInfo> inviteInfos;

        /**
         * labelId（日程分类ID）
         * gid（日程GID）
         * title（日程标题）
         * dtStart（开始时间）
         * dtEnd（结束时间）
         */
        public Builder(String labelId, String gid, String title, String dtStart, String dtEnd) {
            // Arguments are stored as given, including null; a null title or labelId reaches the
            // XML as the text "null" because those fields are written with + "".
            this.labelId = labelId;
            this.gid = gid;
            this.title = title;
            this.dtStart = dtStart;
            this.dtEnd = dtEnd;
        }

        /**
         * Each call creates a new request from the Builder's current values, so the Builder can be
         * changed and built again without altering requests already built, apart from the shared
         * lists.
         */
        public ScheduleCreateOrUpdateRequest build() {
            return new ScheduleCreateOrUpdateRequest(this);
        }

        /**
         * The getters return the Builder's pending values, which are exactly what build() will
         * copy.
         */
        public int getAllday() {
            return allday;
        }

        public String getByMonth() {
            return byMonth;
        }

        public String getByMonthDay() {
            return byMonthDay;
        }

        public String getByWeekNo() {
            return byWeekNo;
        }

        public String getByYearDay() {
            return byYearDay;
        }

        public String getByday() {
            return byday;
        }

        public int getCalendarType() {
            return calendarType;
        }

        public String getContent() {
            return content;
        }

        public int getCount() {
            return count;
        }

        public String getDtEnd() {
            return dtEnd;
        }

        public String getDtStart() {
            return dtStart;
        }

        public String getFreq() {
            return freq;
        }

        public String getGid() {
            return gid;
        }

        public int getInterval() {
            return interval;
        }

        public List<InviteInfo> getInviteInfos() {
            return inviteInfos;
        }

        public String getLabelId() {
            return labelId;
        }

        public String getLocation() {
            return location;
        }

        public int getSequence() {
            return sequence;
        }

        public String getTitle() {
            return title;
        }

        public String getUntil() {
            return until;
        }

        public List<Valarms> getValarmsLists() {
            return valarmsLists;
        }

        /**
         * Setters do no validation, and the last value set for a field wins.
         */
        public Builder setAllday(int allday) {
            this.allday = allday;
            return this;
        }


        public Builder setByMonth(String byMonth) {
            this.byMonth = byMonth;
            return this;
        }

        public Builder setByMonthDay(String byMonthDay) {
            this.byMonthDay = byMonthDay;
            return this;
        }

        public Builder setByWeekNo(String byWeekNo) {
            this.byWeekNo = byWeekNo;
            return this;
        }

        public Builder setByYearDay(String byYearDay) {
            this.byYearDay = byYearDay;
            return this;
        }

        public Builder setByday(String byday) {
            this.byday = byday;
            return this;
        }

        public Builder setCalendarType(int calendarType) {
            this.calendarType = calendarType;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setDtEnd(String dtEnd) {
            this.dtEnd = dtEnd;
            return this;
        }

        public Builder setDtStart(String dtStart) {
            this.dtStart = dtStart;
            return this;
        }

        public Builder setFreq(String freq) {
            this.freq = freq;
            return this;
        }

        public Builder setGid(String gid) {
            this.gid = gid;
            return this;
        }

        public Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public Builder setInviteInfos(List<InviteInfo> inviteInfos) {
            this.inviteInfos = inviteInfos;
            return this;
        }

        public Builder setLabelId(String labelId) {
            this.labelId = labelId;
            return this;
        }

        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUntil(String until) {
            this.until = until;
            return this;
        }

        /**
         * Each element becomes one object in the valarms array, in list order.
         */
        public Builder setValarmsLists(List<Valarms> valarmsLists) {
            this.valarmsLists = valarmsLists;
            return this;
        }
    }


    /**
     * Writes a UTF-8 standalone XML document whose root object holds one element per field, e.g.
     * <int name="comeFrom">16</int> followed by <string name="gid">...</string>. The call order
     * below is the element order sent. Output goes into a StringWriter whose content is returned
     * after endDocument.
     */
    @Override
    public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException, IOException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        serializer.setOutput(stringWriter);
        // startDocument has to come before any tag; true marks the declaration as standalone.
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, "object");
        {
            serializer.startTag(null, "int").attribute("", "name", "comeFrom").text(comeFrom).endTag(null, "int");
            serializer.startTag(null, "string").attribute("", "name", "gid").text(gid).endTag(null, "string");
            // The labelId field is sent under the name labelGid.
            serializer.startTag(null, "string").attribute("", "name", "labelGid").text(labelId + "").endTag(null, "string");
            serializer.startTag(null, "string").attribute("", "name", "title").text(title + "").endTag(null, "string");
            serializer.startTag(null, "string").attribute("", "name", "content").text(content).endTag(null, "string");
            serializer.startTag(null, "string").attribute("", "name", "location").text(location).endTag(null, "string");
            // allday is sent under the name allDay as decimal text, so 1 becomes "1".
            serializer.startTag(null, "int").attribute("", "name", "allDay").text(allday + "").endTag(null, "int");
            serializer.startTag(null, "string").attribute("", "name", "dtStart").text(dtStart).endTag(null, "string");
            serializer.startTag(null, "string").attribute("", "name", "dtEnd").text(dtEnd + "").endTag(null, "string");
            serializer.startTag(null, "string").attribute("", "name", "freq").text(freq + "").endTag(null, "string");
            serializer.startTag(null, "string").attribute("", "name", "until").text(until + "").endTag(null, "string");
            serializer.startTag(null, "int").attribute("", "name", "count").text(count + "").endTag(null, "int");
            serializer.startTag(null, "int").attribute("", "name", "interval").text(interval + "").endTag(null, "int");
            serializer.startTag(null, "string").attribute("", "name", "byday").text(byday).endTag(null, "string");
            // sequence sits between the recurrence strings; moving any of these calls changes the
            // element order in the output.
            serializer.startTag(null, "int").attribute("", "name", "sequence").text(sequence + "").endTag(null, "int");
            serializer.startTag(null, "string").attribute("", "name", "byMonthDay").text(byMonthDay).endTag(null, "string");
            serializer.startTag(null, "string").attribute("", "name", "byYearDay").text(byYearDay).endTag(null, "string");
            serializer.startTag(null, "string").attribute("", "name", "byWeekNo").text(byWeekNo).endTag(null, "string");
            serializer.startTag(null, "string").attribute("", "name", "byMonth").text(byMonth).endTag(null, "string");
            serializer.startTag(null, "int").attribute("", "name", "calendarType").text(calendarType + "").endTag(null, "int");

            // The size check keeps an empty list from producing an empty valarms array, so with
            // null or empty input the array is left out.
            if (valarmsLists != null && valarmsLists.size() != 0) {     //提醒
                serializer.startTag(null, "array");
                serializer.attribute(null, "name", "valarms");

                // Each Valarms becomes one object with three int children; the enclosing class can
                // read their private fields because Valarms is nested in it.
                for (Valarms valarms : valarmsLists) {

                    serializer.startTag(null, "object");
                    {
                        serializer.startTag(null, "int").attribute("", "name", "action").text(valarms.action + "").endTag(null, "int");
                        serializer.startTag(null, "int").attribute("", "name", "beforeType").text(valarms.beforeType + "").endTag(null, "int");
                        serializer.startTag(null, "int").attribute("", "name", "beforeTime").text(valarms.beforeTime + "").endTag(null, "int");

                    }
                    serializer.endTag(null, "object");
                }
                serializer.endTag(null, "array");
            }

            // Same rule as for reminders: the inviteInfo array is written only for a non-empty
            // list.
            if (inviteInfos != null && inviteInfos.size() != 0) {       //邀请信息
                serializer.startTag(null, "array");
                serializer.attribute(null, "name", "inviteInfo");

                for (InviteInfo inviteInfo : inviteInfos) {
                    serializer.startTag(null, "object");
                    {
                        serializer.startTag(null, "int").attribute("", "name", "notify").text(inviteInfo.notify + "").endTag(null, "int");
                        // inviterUin is passed to text() as is, without the + "" used for notify.
                        serializer.startTag(null, "string").attribute("", "name", "inviterUin").text(inviteInfo.inviterUin).endTag(null, "string");
                    }
                    serializer.endTag(null, "object");
                }
                serializer.endTag(null, "array");
            }
        }
        // Closes the root object opened before the fields; XmlSerializer requires each endTag to
        // match the innermost open tag, so start and end calls must stay paired.
        serializer.endTag(null, "object");
        serializer.endDocument();
        return stringWriter.toString();
    }

    /**
     * 该对象表示一个邀请信息
     */

    public static class InviteInfo implements DroidType {
        /**
         * One invitee: notify goes out as an int element and inviterUin as a string element, in
         * that order.
         */
        private int notify;
        private String inviterUin = "";

        public InviteInfo(int notify, String inviterUin) {
            this.notify = notify;
            this.inviterUin = inviterUin;
        }
    }

    /**
     * 该对象表示一个提醒信息
     */
    public static class Valarms implements DroidType {
        /**
         * One reminder's three values, all written as int elements named action, beforeType and
         * beforeTime; no range or meaning is enforced here.
         */
        private int action;
        private int beforeType;
        private int beforeTime;

        public Valarms(int action, int beforeType, int beforeTime) {
            this.action = action;
            this.beforeType = beforeType;
            this.beforeTime = beforeTime;
        }
    }
}
