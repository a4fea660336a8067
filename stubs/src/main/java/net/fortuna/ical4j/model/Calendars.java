/*
 * Stand-in for the app's patched ical4j class net.fortuna.ical4j.model.Calendars (not in the
 * published ical4j): a batch of events, written as one VCALENDAR body for a batch PUT.
 */
package net.fortuna.ical4j.model;

import java.util.ArrayList;
import java.util.List;

import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.component.VTimeZone;
import net.fortuna.ical4j.model.property.CalScale;
import net.fortuna.ical4j.model.property.ProdId;
import net.fortuna.ical4j.model.property.Version;

import com.chinamobile.mcloud.client.logic.backup.calendar.model.MEvent;
import com.chinamobile.mcloud.client.logic.backup.calendar.utils.EventUtils;

public class Calendars {
    private List<MEvent> events = new ArrayList<MEvent>();

    private VTimeZone timeZone;

    private ProdId prodId;

    public void setEvents(List<MEvent> events) {
        this.events = events;
    }

    public void setTimeZone(VTimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void setProdId(ProdId prodId) {
        this.prodId = prodId;
    }

    /**
     * One VCALENDAR holding the time zone (if set) and a VEVENT per event; events that do not
     * convert are left out.
     */
    @Override
    public String toString() {
        Calendar calendar = new Calendar();
        if (prodId != null) {
            calendar.getProperties().add(prodId);
        }
        calendar.getProperties().add(Version.VERSION_2_0);
        calendar.getProperties().add(CalScale.GREGORIAN);
        if (timeZone != null) {
            calendar.getComponents().add(timeZone);
        }
        if (events != null) {
            for (MEvent event : events) {
                VEvent vEvent = EventUtils.fromMEvent(event);
                if (vEvent != null) {
                    calendar.getComponents().add(vEvent);
                }
            }
        }
        return calendar.toString();
    }
}
