package com.chinamobile.mcloud.client.logic.backup.calendar.utils;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.backup.calendar.model.GAttendee;
import com.chinamobile.mcloud.client.logic.backup.calendar.model.GInstance;
import com.chinamobile.mcloud.client.logic.backup.calendar.model.GReminder;
import com.chinamobile.mcloud.client.logic.backup.calendar.model.MEvent;
import com.chinamobile.mcloud.client.utils.LogUtil;

import net.fortuna.ical4j.model.Date;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Dur;
import net.fortuna.ical4j.model.Parameter;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.PropertyList;
import net.fortuna.ical4j.model.Recur;
import net.fortuna.ical4j.model.component.VAlarm;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.parameter.Cn;
import net.fortuna.ical4j.model.parameter.Value;
import net.fortuna.ical4j.model.property.Action;
import net.fortuna.ical4j.model.property.Attendee;
import net.fortuna.ical4j.model.property.Description;
import net.fortuna.ical4j.model.property.DtEnd;
import net.fortuna.ical4j.model.property.DtStart;
import net.fortuna.ical4j.model.property.Duration;
import net.fortuna.ical4j.model.property.Location;
import net.fortuna.ical4j.model.property.Organizer;
import net.fortuna.ical4j.model.property.RRule;
import net.fortuna.ical4j.model.property.Summary;
import net.fortuna.ical4j.model.property.Trigger;
import net.fortuna.ical4j.model.property.Uid;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 日程（MEvent）与 iCalendar 事件（VEvent）之间的转换，以及同步时的修补
 */
public class EventUtils {

    private static final String TAG = "EventUtils";

    private static final String MAILTO = "mailto:";

    private EventUtils() {
    }

    /**
     * 重复规则比较：各段（以 ; 分隔）顺序无关、大小写无关；null 与空串相同
     */
    public static boolean compareRRule(String rrule1, String rrule2) {
        boolean empty1 = TextUtils.isEmpty(rrule1);
        boolean empty2 = TextUtils.isEmpty(rrule2);
        if (empty1 || empty2) {
            return empty1 == empty2;
        }
        return sortedParts(rrule1).equals(sortedParts(rrule2));
    }

    private static List<String> sortedParts(String rrule) {
        String[] parts = rrule.toUpperCase().split(";");
        List<String> list = new ArrayList<String>();
        for (String part : parts) {
            if (part.trim().length() > 0) {
                list.add(part.trim());
            }
        }
        String[] sorted = list.toArray(new String[list.size()]);
        Arrays.sort(sorted);
        return Arrays.asList(sorted);
    }

    /**
     * MEvent 转 VEvent；全天日程用日期（VALUE=DATE），其余用 UTC 时间；转换失败返回 null
     */
    public static VEvent fromMEvent(MEvent mEvent) {
        if (mEvent == null) {
            return null;
        }
        try {
            VEvent vEvent = new VEvent();
            PropertyList props = vEvent.getProperties();
            props.add(new Uid(mEvent.getUID()));
            props.add(new Summary(mEvent.getSummary()));
            if (!TextUtils.isEmpty(mEvent.getDescription())) {
                props.add(new Description(mEvent.getDescription()));
            }
            if (!TextUtils.isEmpty(mEvent.getEventLocation())) {
                props.add(new Location(mEvent.getEventLocation()));
            }
            boolean allDay = mEvent.getAllday() == 1;
            props.add(new DtStart(toDate(mEvent.getDtstart(), allDay)));
            if (mEvent.getDtend() > 0) {
                props.add(new DtEnd(toDate(mEvent.getDtend(), allDay)));
            } else if (!TextUtils.isEmpty(mEvent.getDuration())) {
                props.add(new Duration(new Dur(mEvent.getDuration())));
            }
            if (!TextUtils.isEmpty(mEvent.getRrule())) {
                props.add(new RRule(new Recur(mEvent.getRrule())));
            }
            if (!TextUtils.isEmpty(mEvent.getOrganizer())) {
                props.add(new Organizer(toMailUri(mEvent.getOrganizer())));
            }
            List<GAttendee> attendees = mEvent.getAttendeesList();
            if (attendees != null) {
                for (GAttendee one : attendees) {
                    if (TextUtils.isEmpty(one.getAttendeeEmail())) {
                        continue;
                    }
                    Attendee attendee = new Attendee(toMailUri(one.getAttendeeEmail()));
                    if (!TextUtils.isEmpty(one.getAttendeeName())) {
                        attendee.getParameters().add(new Cn(one.getAttendeeName()));
                    }
                    props.add(attendee);
                }
            }
            List<GReminder> reminders = mEvent.getRemindersList();
            if (reminders != null) {
                for (GReminder one : reminders) {
                    int minutes = Math.max(one.getMinutes(), 0);
                    VAlarm alarm = new VAlarm(new Dur(0, 0, -minutes, 0));
                    alarm.getProperties().add(Action.DISPLAY);
                    alarm.getProperties().add(new Description(mEvent.getSummary()));
                    vEvent.getAlarms().add(alarm);
                }
            }
            return vEvent;
        } catch (Exception e) {
            LogUtil.e(TAG, "fromMEvent failed, uid: " + mEvent.getUID(), e);
            return null;
        }
    }

    /**
     * VEvent 转 MEvent；时间取毫秒，时区取 DTSTART 的 TZID（没有时为 UTC）
     */
    public static MEvent fromVEvent(VEvent vEvent) {
        if (vEvent == null) {
            return null;
        }
        MEvent mEvent = new MEvent();
        if (vEvent.getUid() != null) {
            mEvent.setUID(vEvent.getUid().getValue());
        }
        if (vEvent.getSummary() != null) {
            mEvent.setSummary(vEvent.getSummary().getValue());
        }
        if (vEvent.getDescription() != null) {
            mEvent.setDescription(vEvent.getDescription().getValue());
        }
        if (vEvent.getLocation() != null) {
            mEvent.setEventLocation(vEvent.getLocation().getValue());
        }
        DtStart dtStart = vEvent.getStartDate();
        if (dtStart != null && dtStart.getDate() != null) {
            mEvent.setDtstart(String.valueOf(dtStart.getDate().getTime()));
            mEvent.setAllday(dtStart.getDate() instanceof DateTime ? 0 : 1);
            Parameter tzId = dtStart.getParameter(Parameter.TZID);
            mEvent.setEventTimezone(mEvent.getAllday() == 1 || tzId == null ? "UTC" : tzId.getValue());
        }
        DtEnd dtEnd = vEvent.getEndDate(false);
        if (dtEnd != null && dtEnd.getDate() != null) {
            mEvent.setDtend(String.valueOf(dtEnd.getDate().getTime()));
        } else if (vEvent.getDuration() != null) {
            mEvent.setDuration(vEvent.getDuration().getValue());
            MEvent.repairTime(mEvent);
        }
        Property rrule = vEvent.getProperty(Property.RRULE);
        if (rrule != null) {
            mEvent.setRrule(rrule.getValue());
        }
        Organizer organizer = vEvent.getOrganizer();
        if (organizer != null) {
            mEvent.setOrganizer(fromMailUri(organizer.getValue()));
        }
        List<GAttendee> attendees = new ArrayList<GAttendee>();
        for (Object o : vEvent.getProperties(Property.ATTENDEE)) {
            Attendee attendee = (Attendee) o;
            GAttendee one = new GAttendee();
            one.setAttendeeEmail(fromMailUri(attendee.getValue()));
            Parameter cn = attendee.getParameter(Parameter.CN);
            if (cn != null) {
                one.setAttendeeName(cn.getValue());
            }
            one.setAttendeeRelationship(GAttendee.RELATIONSHIP_ATTENDEE);
            attendees.add(one);
        }
        mEvent.setAttendeesList(attendees);
        mEvent.setHasAttendeeData((short) (attendees.isEmpty() ? 0 : 1));
        List<GReminder> reminders = new ArrayList<GReminder>();
        for (Object o : vEvent.getAlarms()) {
            VAlarm alarm = (VAlarm) o;
            GReminder one = new GReminder();
            Trigger trigger = alarm.getTrigger();
            if (trigger != null && trigger.getDuration() != null) {
                Dur dur = trigger.getDuration();
                one.setMinutes(((dur.getWeeks() * 7 + dur.getDays()) * 24 + dur.getHours()) * 60 + dur.getMinutes());
            }
            if (alarm.getAction() != null) {
                one.setMethod(alarm.getAction().getValue());
            }
            reminders.add(one);
        }
        mEvent.setRemindersList(reminders);
        mEvent.setHasAlarm((short) (reminders.isEmpty() ? 0 : 1));
        return mEvent;
    }

    /**
     * 云端下来的日程没有组织者时，以本机账号为组织者；与本机账号相同的参与人标记为组织者
     */
    public static void repairAttendee(MEvent event, String accountName) {
        if (event == null || TextUtils.isEmpty(accountName)) {
            return;
        }
        if (TextUtils.isEmpty(event.getOrganizer())) {
            event.setOrganizer(accountName);
        }
        List<GAttendee> attendees = event.getAttendeesList();
        if (attendees != null) {
            for (GAttendee one : attendees) {
                if (accountName.equalsIgnoreCase(one.getAttendeeEmail())) {
                    one.setAttendeeRelationship(GAttendee.RELATIONSHIP_ORGANIZER);
                }
            }
        }
    }

    /**
     * 把日程的 ID 写入其提醒、参与人和实例；clear 为 true 时先把日程 ID 置为 -1（未入库）
     */
    public static void repairEventId(MEvent event, boolean clear) {
        if (event == null) {
            return;
        }
        if (clear) {
            event.setEventId(-1);
        }
        int eventId = event.getEventId();
        if (event.getRemindersList() != null) {
            for (GReminder one : event.getRemindersList()) {
                one.setEventId(eventId);
            }
        }
        if (event.getAttendeesList() != null) {
            for (GAttendee one : event.getAttendeesList()) {
                one.setEventId(eventId);
            }
        }
        if (event.getInstanceList() != null) {
            for (GInstance one : event.getInstanceList()) {
                one.setEventId(eventId);
            }
        }
    }

    private static Date toDate(long millis, boolean allDay) {
        if (allDay) {
            return new Date(millis);
        }
        DateTime dateTime = new DateTime(millis);
        dateTime.setUtc(true);
        return dateTime;
    }

    private static URI toMailUri(String email) throws Exception {
        return new URI(email.startsWith(MAILTO) ? email : MAILTO + email);
    }

    private static String fromMailUri(String value) {
        if (value != null && value.toLowerCase().startsWith(MAILTO)) {
            return value.substring(MAILTO.length());
        }
        return value;
    }

    /**
     * 新日程的 uid：随机 UUID
     */
    public static String makeUid() {
        return java.util.UUID.randomUUID().toString();
    }
}
