/*
 * A calendar event record whose fields carry column annotations for a table named VEvent. The
 * fields hold start and end times in milliseconds, label and colour, recipient details, reminder
 * settings and a group of int flags. equals and hashCode both run over the same full set of
 * instance fields, so the two stay consistent. The nested comparator orders events by the day of
 * their start time alone, ignoring the time of day.
 */
package cn.evledex.calendar.database.model;

import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.util.CalendarUtil;
import cn.evledex.library.base.BaseEntity;
import cn.evledex.library.database.annotations.DbFields;
import cn.evledex.library.database.annotations.DbTables;

import java.util.Comparator;

/**
 * The table annotation names the table after the class; each mapped instance field below carries
 * its own column name, and the static constants carry none.
 */
@DbTables(tableName = "VEvent")
public class VEvent extends BaseEntity<VEvent> {
    /**
     * Event kind codes run from -1 to 3; none of these is assigned to a field inside this class.
     */
    public static final int TYPE_DEFAULT = -1;
    public static final int TYPE_INVITE = 0;
    public static final int TYPE_SHARE = 1;
    public static final int TYPE_SUBSCRIBE = 2;
    public static final int TYPE_SUBSCRIPTION = 3;
    /**
     * Column-name constants that the annotations on rrule and allDay reuse, so renaming the
     * constant moves the annotation's column name with it.
     */
    public static final String FIELD_RRULE = "rrule";
    public static final String FIELD_ALLDAY = "allDay";
    /**
     * The special types are chained when the class is initialised, in textual order: BIRTHDAY is
     * 1, BABY is 1 + 1 = 2 and COUNTDOWN is 2 + 1 = 3. These match the 1, 2 and 3 codes listed
     * above the specialType field.
     */
    public static int SPECIALTYPE_BIRTHDAY = 1;
    public static int SPECIALTYPE_BABY = SPECIALTYPE_BIRTHDAY + 1;
    public static int SPECIALTYPE_COUNTDOWN = SPECIALTYPE_BABY + 1;
    /**
     * A new instance starts with id 0, and equals compares id, so two unsaved events with the same
     * other fields are equal while a saved copy with a real id is not.
     */
    @DbFields(autoIncrement = "true")  private int id = 0; // id,主键自增
    @DbFields(columnName = "user_id") private String user_id = ""; // 用户名
    @DbFields(columnName = "seq_no") private String seq_no = ""; // 流水号
    @DbFields(columnName = "label_id") private String labelId = ""; // 标签id
    @DbFields(columnName = "label_name") private String labelName = ""; // 标签name
    @DbFields(columnName = "color")  private String color = ""; //颜色
    @DbFields(columnName = "title") private String title = ""; //title
    @DbFields(columnName = "content") private String content = ""; //Content
    @DbFields(columnName = "site") private String site = ""; //site
    /**
     * dtstart is also the only field the nested comparator reads.
     */
    @DbFields(columnName = "dtstart")  private long dtstart; // 开始时间,13位时间戳
    @DbFields(columnName = "dtend") private long dtend; // 结束时间,13位时间戳
    @DbFields(columnName = "datedescript") private String dateDescript = "";
    @DbFields(columnName = "rec_mobile") private String recMobile = "";
    @DbFields(columnName = "rec_email") private String recEmail = "";
    @DbFields(columnName = "calendar_type") private String calendarType = ""; // 日程类型
    @DbFields(columnName = "date_flag")  private String dateFlag = ""; // 日程flag
    @DbFields(columnName = "before_time") private String beforeTime = "";
    /**
     * enable starts at 1, while deleted and the other int flags without an initialiser start at 0.
     */
    @DbFields(columnName = "enable") private int enable = 1;
    @DbFields(columnName = "expend") private String expend = "";
    @DbFields(columnName = "come_from") private String comeFrom = "";
    @DbFields(columnName = "deleted") private int deleted;
    /** 关联的rrule */
    @DbFields(columnName = FIELD_RRULE) private String rrule = "";
    // 本地提醒
    @DbFields(columnName = "hasLocalRemincer") private int hasLocalRemincer = ((Constants.HAS_LOCAL_REMINDER) ? 1
            : 0);
    /**
     * The int fields from here on have no initialiser, so each starts at 0 on a new instance.
     */
    @DbFields(columnName = "is_shared") private int isSharedCalendar;
    @DbFields(columnName = "is_invited") private int isInvitedCalendar;
    // 1:生日 2:宝宝 3:倒数
    @DbFields(columnName = "specialType") private int specialType;
    @DbFields(columnName = "is_subcalendar") private int isSubCalendar;
    @DbFields(columnName = "rec_myemail") private int recMyEmail;
    @DbFields(columnName = "rec_mysms") private int recMySms;
    @DbFields(columnName = "send_interval") private int sendInterval;
    /**
     * Static, so it is not part of equals, hashCode or toString.
     */
    private static final long serialVersionUID = -8850842030457567489L;
    @DbFields(columnName = "before_type") private int beforeType;
    @DbFields(columnName = "dirty") private int dirty;
    /**
     * modifyTime is part of equals, so an event re-read after an edit that changed it no longer
     * equals the earlier copy.
     */
    @DbFields(columnName = "modify_time") private long modifyTime = 0;
    /**
     * isCover is one of the two int flags here that default to 1; enable is the other.
     */
    @DbFields(columnName = "iscover") private int isCover = 1;
    @DbFields(columnName = "gid") private String gid = "";
    @DbFields(columnName = FIELD_ALLDAY)  private int allDay;
    /**
     * Besides calling the base constructor, construction runs the field initialisers: the strings
     * become empty, enable and isCover become 1, and hasLocalRemincer takes 1 or 0 from
     * Constants.HAS_LOCAL_REMINDER.
     */
    public VEvent() {
        super();
    }
    /**
     * Two events are equal only if every instance field matches, including id, dirty, deleted and
     * modifyTime, not just the user-visible content.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class check, rather than instanceof, makes any subclass instance unequal to a
        // plain VEvent, which keeps equals symmetric.
        if (VEvent.class != obj.getClass())
            return false;
        VEvent other = (VEvent) obj;
        if (allDay != other.allDay)
            return false;
        // The fields default to empty strings, but the setters accept null. This null branch
        // treats two nulls as equal, and null as unequal to the empty string.
        if (beforeTime == null) {
            if (other.beforeTime != null)
                return false;
        } else if (!beforeTime.equals(other.beforeTime))
            return false;
        if (beforeType != other.beforeType)
            return false;
        if (calendarType == null) {
            if (other.calendarType != null)
                return false;
        } else if (!calendarType.equals(other.calendarType))
            return false;
        if (color == null) {
            if (other.color != null)
                return false;
        } else if (!color.equals(other.color))
            return false;
        if (comeFrom == null) {
            if (other.comeFrom != null)
                return false;
        } else if (!comeFrom.equals(other.comeFrom))
            return false;
        if (content == null) {
            if (other.content != null)
                return false;
        } else if (!content.equals(other.content))
            return false;
        if (dateDescript == null) {
            if (other.dateDescript != null)
                return false;
        } else if (!dateDescript.equals(other.dateDescript))
            return false;
        if (dateFlag == null) {
            if (other.dateFlag != null)
                return false;
        } else if (!dateFlag.equals(other.dateFlag))
            return false;
        if (deleted != other.deleted)
            return false;
        if (dirty != other.dirty)
            return false;
        // Long times are compared exactly, so two events starting on the same day but a
        // millisecond apart are unequal, even though the comparator treats them as equal.
        if (dtend != other.dtend)
            return false;
        if (dtstart != other.dtstart)
            return false;
        if (enable != other.enable)
            return false;
        if (expend == null) {
            if (other.expend != null)
                return false;
        } else if (!expend.equals(other.expend))
            return false;
        if (gid == null) {
            if (other.gid != null)
                return false;
        } else if (!gid.equals(other.gid))
            return false;
        if (hasLocalRemincer != other.hasLocalRemincer)
            return false;
        if (id != other.id)
            return false;
        if (isCover != other.isCover)
            return false;
        if (isInvitedCalendar != other.isInvitedCalendar)
            return false;
        if (isSharedCalendar != other.isSharedCalendar)
            return false;
        if (isSubCalendar != other.isSubCalendar)
            return false;
        if (labelId == null) {
            if (other.labelId != null)
                return false;
        } else if (!labelId.equals(other.labelId))
            return false;
        if (labelName == null) {
            if (other.labelName != null)
                return false;
        } else if (!labelName.equals(other.labelName))
            return false;
        if (modifyTime != other.modifyTime)
            return false;
        if (recEmail == null) {
            if (other.recEmail != null)
                return false;
        } else if (!recEmail.equals(other.recEmail))
            return false;
        if (recMobile == null) {
            if (other.recMobile != null)
                return false;
        } else if (!recMobile.equals(other.recMobile))
            return false;
        if (recMyEmail != other.recMyEmail)
            return false;
        if (recMySms != other.recMySms)
            return false;
        if (rrule == null) {
            if (other.rrule != null)
                return false;
        } else if (!rrule.equals(other.rrule))
            return false;
        if (sendInterval != other.sendInterval)
            return false;
        if (seq_no == null) {
            if (other.seq_no != null)
                return false;
        } else if (!seq_no.equals(other.seq_no))
            return false;
        if (site == null) {
            if (other.site != null)
                return false;
        } else if (!site.equals(other.site))
            return false;
        if (specialType != other.specialType)
            return false;
        if (title == null) {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;
        if (user_id == null) {
            if (other.user_id != null)
                return false;
        } else if (!user_id.equals(other.user_id))
            return false;
        // Reached only after every field check has passed; the first mismatch returns false.
        return true;
    }
    /**
     * The getters hand out the stored values as they are; the int flags come back as raw numbers
     * such as 0 or 1, not as booleans.
     */
    public int getAllDay() {
        return allDay;
    }
    public String getBeforeTime() {
        return beforeTime;
    }
    public int getBeforeType() {
        return beforeType;
    }
    public String getCalendarType() {
        return calendarType;
    }
    public String getColor() {
        return color;
    }
    public String getComeFrom() {
        return comeFrom;
    }
    public String getContent() {
        return content;
    }
    public String getDateDescript() {
        return dateDescript;
    }
    public String getDateFlag() {
        return dateFlag;
    }
    public int getDeleted() {
        return deleted;
    }
    public int getDirty() {
        return dirty;
    }
    public long getDtend() {
        return dtend;
    }
    public long getDtstart() {
        return dtstart;
    }
    public int getEnable() {
        return enable;
    }
    public String getExpend() {
        return expend;
    }
    public String getGid() {
        return gid;
    }
    public int getHasLocalRemincer() {
        return hasLocalRemincer;
    }
    public int getId() {
        return id;
    }
    public int getIsCover() {
        return isCover;
    }
    public int getIsInvitedCalendar() {
        return isInvitedCalendar;
    }
    public int getIsSharedCalendar() {
        return isSharedCalendar;
    }
    public int getIsSubCalendar() {
        return isSubCalendar;
    }
    public String getLabelId() {
        return labelId;
    }
    public String getLabelName() {
        return labelName;
    }
    public long getModifyTime() {
        return modifyTime;
    }
    public String getRecEmail() {
        return recEmail;
    }
    
    public String getRecMobile() {
        return recMobile;
    }
    public int getRecMyEmail() {
        return recMyEmail;
    }
    public int getRecMySms() {
        return recMySms;
    }
    public String getRrule() {
        return rrule;
    }
    public int getSendInterval() {
        return sendInterval;
    }
    public String getSeq_no() {
        return seq_no;
    }
    public String getSite() {
        return site;
    }
    public int getSpecialType() {
        return specialType;
    }
    public String getTitle() {
        return title;
    }
    public String getUser_id() {
        return user_id;
    }
    /**
     * Hashes exactly the fields equals compares, which keeps equal events hashing alike. When a
     * field is added to one method, it must be added to the other. Every setter changes the hash,
     * so an event should not be modified while it sits in a hash-based set or map key.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        // Each step multiplies the running result by 31 and adds the next field's hash, with null
        // strings contributing 0. Field order therefore matters: swapping two lines changes the
        // values produced.
        int result = 1;
        result = prime * result + allDay;
        result = prime * result + ((beforeTime == null) ? 0 : beforeTime.hashCode());
        result = prime * result + beforeType;
        result = prime * result + ((calendarType == null) ? 0 : calendarType.hashCode());
        result = prime * result + ((color == null) ? 0 : color.hashCode());
        result = prime * result + ((comeFrom == null) ? 0 : comeFrom.hashCode());
        result = prime * result + ((content == null) ? 0 : content.hashCode());
        result = prime * result + ((dateDescript == null) ? 0 : dateDescript.hashCode());
        result = prime * result + ((dateFlag == null) ? 0 : dateFlag.hashCode());
        result = prime * result + deleted;
        result = prime * result + dirty;
        // A long is folded into an int by XOR-ing its high and low 32 bits. For example, dtend =
        // 4294967297 (2^32 + 1) has high half 1 and low half 1, so it contributes 1 ^ 1 = 0.
        result = prime * result + (int) (dtend ^ (dtend >>> 32));
        result = prime * result + (int) (dtstart ^ (dtstart >>> 32));
        result = prime * result + enable;
        result = prime * result + ((expend == null) ? 0 : expend.hashCode());
        result = prime * result + ((gid == null) ? 0 : gid.hashCode());
        result = prime * result + hasLocalRemincer;
        result = prime * result + id;
        result = prime * result + isCover;
        result = prime * result + isInvitedCalendar;
        result = prime * result + isSharedCalendar;
        result = prime * result + isSubCalendar;
        result = prime * result + ((labelId == null) ? 0 : labelId.hashCode());
        result = prime * result + ((labelName == null) ? 0 : labelName.hashCode());
        // modifyTime is folded the same way as dtend and dtstart.
        result = prime * result + (int) (modifyTime ^ (modifyTime >>> 32));
        result = prime * result + ((recEmail == null) ? 0 : recEmail.hashCode());
        result = prime * result + ((recMobile == null) ? 0 : recMobile.hashCode());
        result = prime * result + recMyEmail;
        result = prime * result + recMySms;
        result = prime * result + ((rrule == null) ? 0 : rrule.hashCode());
        result = prime * result + sendInterval;
        result = prime * result + ((seq_no == null) ? 0 : seq_no.hashCode());
        result = prime * result + ((site == null) ? 0 : site.hashCode());
        result = prime * result + specialType;
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((user_id == null) ? 0 : user_id.hashCode());
        return result;
    }
    /**
     * The setters store the argument as given, with no validation. Null strings are allowed, and
     * equals and hashCode handle them.
     */
    public void setAllDay(int allDay) {
        this.allDay = allDay;
    }
    public void setBeforeTime(String beforeTime) {
        this.beforeTime = beforeTime;
    }
    public void setBeforeType(int beforeType) {
        this.beforeType = beforeType;
    }
    public void setCalendarType(String calendarType) {
        this.calendarType = calendarType;
    }
    public void setColor(String color) {
        this.color = color;
    }
    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setDateDescript(String dateDescript) {
        this.dateDescript = dateDescript;
    }
    public void setDateFlag(String dateFlag) {
        this.dateFlag = dateFlag;
    }
    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }
    public void setDirty(int dirty) {
        this.dirty = dirty;
    }
    /**
     * Nothing checks that dtend is not before dtstart.
     */
    public void setDtend(long dtend) {
        this.dtend = dtend;
    }
    public void setDtstart(long dtstart) {
        this.dtstart = dtstart;
    }
    public void setEnable(int enable) {
        this.enable = enable;
    }
    public void setExpend(String expend) {
        this.expend = expend;
    }
    public void setGid(String gid) {
        this.gid = gid;
    }
    public void setHasLocalRemincer(int hasLocalRemincer) {
        this.hasLocalRemincer = hasLocalRemincer;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setIsCover(int isCover) {
        this.isCover = isCover;
    }
    public void setIsInvitedCalendar(int isInvitedCalendar) {
        this.isInvitedCalendar = isInvitedCalendar;
    }
    public void setIsSharedCalendar(int isSharedCalendar) {
        this.isSharedCalendar = isSharedCalendar;
    }
    public void setIsSubCalendar(int isSubCalendar) {
        this.isSubCalendar = isSubCalendar;
    }
    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }
    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
    public void setRecEmail(String recEmail) {
        this.recEmail = recEmail;
    }
    public void setRecMobile(String recMobile) {
        this.recMobile = recMobile;
    }
    public void setRecMyEmail(int recMyEmail) {
        this.recMyEmail = recMyEmail;
    }
    public void setRecMySms(int recMySms) {
        this.recMySms = recMySms;
    }
    /**
     * rrule defaults to an empty string, and any string, null included, is stored unchanged.
     */
    public void setRrule(String rrule) {
        this.rrule = rrule;
    }
    public void setSendInterval(int sendInterval) {
        this.sendInterval = sendInterval;
    }
    public void setSeq_no(String seq_no) {
        this.seq_no = seq_no;
    }
    public void setSite(String site) {
        this.site = site;
    }
    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    /**
     * Concatenates every instance field, so a null string prints as the text "null". The output
     * includes content, recipient mobile and recipient email.
     */
    @Override
    public String toString() {
        return "VEvent [id=" + id + ", user_id=" + user_id + ", seq_no=" + seq_no + ", isInvitedCalendar="
                + isInvitedCalendar + ", isSharedCalendar=" + isSharedCalendar + ", labelId=" + labelId + ", labelName="
                + labelName + ", color=" + color + ", title=" + title + ", content=" + content + ", site=" + site
                + ", dtstart=" + dtstart + ", dtend=" + dtend + ", dateDescript=" + dateDescript + ", recMySms="
                + recMySms + ", recMyEmail=" + recMyEmail + ", recMobile=" + recMobile + ", recEmail=" + recEmail
                + ", sendInterval=" + sendInterval + ", calendarType=" + calendarType + ", dateFlag=" + dateFlag
                + ", beforeType=" + beforeType + ", beforeTime=" + beforeTime + ", enable=" + enable + ", expend="
                + expend + ", comeFrom=" + comeFrom + ", dirty=" + dirty + ", deleted=" + deleted + ", modifyTime="
                + modifyTime + ", isCover=" + isCover + ", gid=" + gid + ", specialType=" + specialType
                + ", isSubCalendar=" + isSubCalendar + ", rrule=" + rrule + ", allDay=" + allDay + ", hasLocalRemincer="
                + hasLocalRemincer + "]";
    }
    /**
     * Orders events only by the day their dtstart falls on, so any two events on one day compare
     * as 0 whatever their times or other fields. A stable sort such as Collections.sort keeps
     * same-day events in their input order. A TreeSet or TreeMap keyed with this comparator would
     * keep only one event per day.
     */
    public static class VEventComparator implements Comparator<VEvent> {
        @Override
        public int compare(VEvent lhs, VEvent rhs) {
            // Both start times are passed through CalendarUtil.getTimeMillisOfDayStart, and only
            // the values it returns are compared.
            long dayStart1 = CalendarUtil.getTimeMillisOfDayStart(lhs.dtstart);
            long dayStart2 = CalendarUtil.getTimeMillisOfDayStart(rhs.dtstart);
            // Explicit comparisons are used instead of returning the difference cast to int.
            // Thirty days of milliseconds is 30 × 86,400,000 = 2,592,000,000, which exceeds the
            // int maximum of 2,147,483,647 and would flip the sign.
            if (dayStart1 == dayStart2) {
                return 0;
            } else if (dayStart1 > dayStart2) {
                return 1;
            } else {
                return -1;
            }

        }
    }
}
