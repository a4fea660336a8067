package cloudstub;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the cloud's CalDAV calendar server (not the real service), part of {@link CloudServer}:
 * {@code /richlifeApp/cal/dav/user/<86 + phone>/calendar/...}, signed in with
 * "Basic mobile:phone:token". It keeps each user's events in memory, one resource per UID
 * ({@code calendar/10/<uid>.ics}), and answers from them: REPORT sync-collection (the changes since
 * a sync token, which is a change number; deleted events as 404 once a token is given) and
 * calendar-multiget (the events by href, with their iCalendar text); PUT of one event
 * ({@code If-None-Match: *} or {@code If-Match} checked) or of many in one VCALENDAR to
 * {@code calendar/BATCH-PUT-CALENDAR.ics}; DELETE of one event or, by the UIDs in the body, of
 * many at {@code calendar/BATCH-DELETE-CALENDAR.ics}.
 */
public final class CalDav {
    private static final Pattern PATH = Pattern.compile("/richlifeApp/cal/dav/user/([^/]+)/calendar(?:/10(?=/|$))?/?([^/]*)");
    private static final Pattern BLOCK = Pattern.compile("BEGIN:(VEVENT|VTIMEZONE)\r\n.*?END:\\1\r\n", Pattern.DOTALL);
    private static final Pattern UID = Pattern.compile("(?m)^UID(?:;[^:\r\n]*)?:(.*?)\r?$");

    private final CloudServer server;
    private final AtomicLong changes = new AtomicLong(1);    // sync tokens are change numbers

    /** One event: its calendar text (null once deleted), etag and the change that last touched it. */
    static final class Event {
        String ics;
        String etag;
        long changed;
    }

    CalDav(CloudServer server) {
        this.server = server;
    }

    /** The events kept for an account, by UID (deleted ones stay as marks for sync). */
    @SuppressWarnings("unchecked")
    Map<String, Event> calendar(String account) {
        return (Map<String, Event>) server.user(account).extra.computeIfAbsent("calendar", k -> new ConcurrentHashMap<String, Event>());
    }

    /** The calendar text of each live event the account holds, for tests. */
    public List<String> events(String account) {
        List<String> out = new ArrayList<>();
        for (Event e : calendar(account).values()) {
            if (e.ics != null) {
                out.add(e.ics);
            }
        }
        return out;
    }

    /** Stores one event (a VEVENT, with the VTIMEZONEs it needs) under its UID, as a client's PUT does. */
    public void putEvent(String account, String vevent) {
        String text = unfold(vevent.getBytes(StandardCharsets.UTF_8));
        store(calendar(account), uid(text), wrap(text));
    }

    void handle(HttpExchange ex, String path, byte[] body) throws IOException {
        String account;
        try {
            account = server.authorized(ex);
        } catch (CloudServer.Fail f) {
            CloudServer.reply(ex, 401, "text/plain", "unauthorized");
            return;
        }
        Matcher m = PATH.matcher(path);
        if (!m.matches() || !(m.group(1).equals(account) || m.group(1).equals("86" + account))) {
            CloudServer.reply(ex, 403, "text/plain", "forbidden");
            return;
        }
        String collection = "/richlifeApp/cal/dav/user/" + m.group(1) + "/calendar/10/";
        String name = m.group(2);
        String text = unfold(body);
        Map<String, Event> cal = calendar(account);
        synchronized (cal) {
            switch (ex.getRequestMethod()) {
                case "REPORT":
                    CloudServer.reply(ex, 207, "text/xml;charset=UTF-8", report(cal, collection, body));
                    return;
                case "PUT":
                    if (name.equals("BATCH-PUT-CALENDAR.ics")) {
                        String zones = blocks(text, "VTIMEZONE");
                        for (String vevent : blocks(text, "VEVENT").split("(?<=END:VEVENT\r\n)")) {
                            if (!vevent.isEmpty()) {
                                store(cal, uid(vevent), wrap(zones + vevent));
                            }
                        }
                        CloudServer.reply(ex, 201, "text/plain", "");
                        return;
                    }
                    String uid = name.replaceFirst("\\.ics$", "");
                    Event old = cal.get(uid);
                    boolean exists = old != null && old.ics != null;
                    String ifMatch = ex.getRequestHeaders().getFirst("If-Match");
                    if ((exists && "*".equals(ex.getRequestHeaders().getFirst("If-None-Match")))
                            || (ifMatch != null && !ifMatch.isEmpty() && !(exists && ifMatch.equals(old.etag)))) {
                        CloudServer.reply(ex, 412, "text/plain", "precondition failed");
                        return;
                    }
                    store(cal, uid, wrap(blocks(text, "VTIMEZONE") + blocks(text, "VEVENT")));
                    CloudServer.reply(ex, exists ? 204 : 201, "text/plain", "");
                    return;
                case "DELETE":
                    if (name.equals("BATCH-DELETE-CALENDAR.ics")) {
                        Matcher u = UID.matcher(text);
                        while (u.find()) {
                            delete(cal, u.group(1).trim());
                        }
                        CloudServer.reply(ex, 204, "text/plain", "");
                    } else {
                        CloudServer.reply(ex, delete(cal, name.replaceFirst("\\.ics$", "")) ? 204 : 404, "text/plain", "");
                    }
                    return;
                default:
                    CloudServer.reply(ex, 405, "text/plain", "method not allowed");
            }
        }
    }

    private String report(Map<String, Event> cal, String collection, byte[] body) throws IOException {
        Element root;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            root = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("bad REPORT body", e);
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<D:multistatus xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\">");
        if ("sync-collection".equals(root.getLocalName())) {
            NodeList token = root.getElementsByTagNameNS("DAV:", "sync-token");
            String since = token.getLength() == 0 ? "" : token.item(0).getTextContent().trim();
            long from = since.matches("\\d+") ? Long.parseLong(since) : 0;
            for (Map.Entry<String, Event> e : cal.entrySet()) {
                Event ev = e.getValue();
                if (ev.changed > from && (ev.ics != null || from > 0)) {
                    response(out, collection + e.getKey() + ".ics", ev.ics == null ? null : ev, false);
                }
            }
            out.append("<D:sync-token>").append(changes.get()).append("</D:sync-token>");
        } else {   // calendar-multiget
            NodeList hrefs = root.getElementsByTagNameNS("DAV:", "href");
            for (int i = 0; i < hrefs.getLength(); i++) {
                String href = hrefs.item(i).getTextContent().trim();
                Event ev = cal.get(href.substring(href.lastIndexOf('/') + 1).replaceFirst("\\.ics$", ""));
                response(out, href, ev == null || ev.ics == null ? null : ev, true);
            }
        }
        return out.append("</D:multistatus>").toString();
    }

    private static void response(StringBuilder out, String href, Event ev, boolean data) {
        out.append("<D:response><D:href>").append(CloudServer.esc(href)).append("</D:href>");
        if (ev == null) {
            out.append("<D:status>HTTP/1.1 404 Not Found</D:status>");
        } else {
            out.append("<D:propstat><D:prop><D:getetag>").append(CloudServer.esc(ev.etag)).append("</D:getetag>");
            if (data) {
                out.append("<C:calendar-data>").append(CloudServer.esc(ev.ics)).append("</C:calendar-data>");
            }
            out.append("</D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat>");
        }
        out.append("</D:response>");
    }

    private void store(Map<String, Event> cal, String uid, String ics) {
        if (uid == null || uid.isEmpty()) {
            return;
        }
        Event ev = cal.computeIfAbsent(uid, k -> new Event());
        ev.ics = ics;
        ev.changed = changes.incrementAndGet();
        ev.etag = "\"" + ev.changed + "\"";
    }

    private boolean delete(Map<String, Event> cal, String uid) {
        Event ev = cal.get(uid);
        if (ev == null || ev.ics == null) {
            return false;
        }
        ev.ics = null;
        ev.changed = changes.incrementAndGet();
        return true;
    }

    /** The components of one kind in the text, one after another. */
    private static String blocks(String text, String kind) {
        StringBuilder out = new StringBuilder();
        Matcher m = BLOCK.matcher(text);
        while (m.find()) {
            if (m.group(1).equals(kind)) {
                out.append(m.group());
            }
        }
        return out.toString();
    }

    /** The text with CRLF line ends and folded lines joined. */
    private static String unfold(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).replaceAll("\r?\n", "\r\n").replaceAll("\r\n[ \t]", "");
        return text.endsWith("\r\n") ? text : text + "\r\n";
    }

    private static String uid(String vevent) {
        Matcher m = UID.matcher(vevent);
        return m.find() ? m.group(1).trim() : null;
    }

    private static String wrap(String components) {
        return "BEGIN:VCALENDAR\r\nPRODID:-//cloudstub//CalDAV//EN\r\nVERSION:2.0\r\nCALSCALE:GREGORIAN\r\n"
                + components + "END:VCALENDAR\r\n";
    }
}
