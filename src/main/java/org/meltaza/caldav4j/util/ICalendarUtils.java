package org.meltaza.caldav4j.util;

import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.property.Uid;

/**
 * UID access on iCalendar components.
 */
public final class ICalendarUtils {
    private ICalendarUtils() {
    }

    /** The component's UID, or null when it has none. */
    public static String getUIDValue(Component component) {
        Property uid = component.getProperty(Property.UID);
        return uid == null ? null : uid.getValue();
    }

    /** Writes uid into every component of the calendar that is not a VTIMEZONE. */
    public static void setUIDValue(Calendar calendar, String uid) {
        for (Object o : calendar.getComponents()) {
            Component component = (Component) o;
            if (Component.VTIMEZONE.equals(component.getName())) {
                continue;
            }
            Property old = component.getProperty(Property.UID);
            if (old != null) {
                component.getProperties().remove(old);
            }
            component.getProperties().add(new Uid(uid));
        }
    }
}
