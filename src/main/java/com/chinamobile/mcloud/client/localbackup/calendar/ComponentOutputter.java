package com.chinamobile.mcloud.client.localbackup.calendar;

import net.fortuna.ical4j.data.FoldingWriter;
import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.ValidationException;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes a VCALENDAR one component at a time, so an export never holds the whole calendar in
 * memory: writeHead, then output for each component, then writeEnd. Lines are folded at 75
 * characters as iCalendar requires.
 */
public class ComponentOutputter {

    private static final String CRLF = "\r\n";

    private final FoldingWriter writer;

    public ComponentOutputter(Writer out) {
        writer = new FoldingWriter(out);
    }

    public void writeHead() throws IOException {
        writer.write("BEGIN:VCALENDAR" + CRLF);
        writer.write("VERSION:2.0" + CRLF);
        writer.write("PRODID:-//mcloud//local backup//CN" + CRLF);
    }

    public void output(Component component) throws IOException, ValidationException {
        writer.write(component.toString());
    }

    public void writeEnd() throws IOException {
        writer.write("END:VCALENDAR" + CRLF);
    }

    public void close() throws IOException {
        writer.close();
    }
}
