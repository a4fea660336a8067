/*
 * Stand-in for the app's patched ical4j class net.fortuna.ical4j.model.DelCalendars (not in the
 * published ical4j): the events to delete in a batch, written as a VCALENDAR of VEVENTs that carry
 * only their UID.
 */
package net.fortuna.ical4j.model;

import java.util.List;

import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.property.Uid;
import net.fortuna.ical4j.model.property.Version;

import com.chinamobile.mcloud.client.logic.backup.calendar.model.MEvent;

public class DelCalendars {
    private final List<MEvent> events;

    public DelCalendars(List<MEvent> events) {
        this.events = events;
    }

    @Override
    public String toString() {
        Calendar calendar = new Calendar();
        calendar.getProperties().add(Version.VERSION_2_0);
        if (events != null) {
            for (MEvent event : events) {
                VEvent vEvent = new VEvent();
                vEvent.getProperties().add(new Uid(event.getUID()));
                calendar.getComponents().add(vEvent);
            }
        }
        return calendar.toString();
    }
}
