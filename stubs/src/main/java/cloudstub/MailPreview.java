package cloudstub;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the cloud server stand-in ({@link CloudServer}): the mail preview service
 * ({@code /opes/openpreview.do}) of the app's and the kit's .eml preview. The request names the mail
 * by the download URL the drive handed out (filedownurl) and carries the caller's SSO token
 * (querySpecToken's ticket); the answer is an HTML page made from the mail's own subject, sender,
 * receiver, date and text, which the preview screens load. A file that is no mail, an unknown file
 * or a wrong token gets the service's JSON refusal ({"code": ...}), which the screens report.
 */
final class MailPreview {
    private MailPreview() {
    }

    static String answer(CloudServer s, HttpExchange ex, byte[] body) throws Exception {
        Map<String, String> req = new LinkedHashMap<>();
        NodeList fields = CloudServer.parse(body).getElementsByTagName("string");
        for (int i = 0; i < fields.getLength(); i++) {
            req.put(((Element) fields.item(i)).getAttribute("name"), fields.item(i).getTextContent().trim());
        }
        String account;
        try {
            account = s.authorized(ex);
        } catch (CloudServer.Fail f) {
            return refusal("9000", "token invalid");
        }
        if (!account.equals(s.accountOfTicket(req.get("token")))) {
            return refusal("9000", "sso token invalid");
        }
        String url = URLDecoder.decode(CloudServer.first(req.get("filedownurl"), ""), "UTF-8");
        CloudServer.Item it = s.downloads.get(url.substring(url.lastIndexOf('/') + 1));
        if (it == null || it.data == null) {
            return refusal("9008", "no such file");
        }
        String mail = new String(it.data, StandardCharsets.ISO_8859_1);   // headers are ASCII; parts name their charset
        Map<String, String> head = headers(mail);
        if (!head.containsKey("from") && !head.containsKey("subject")) {
            return refusal("FA_NOT_MAIL", "not a mail");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>" + CloudServer.esc(words(head.get("subject")))
                + "</title></head><body><h3>" + CloudServer.esc(words(head.get("subject"))) + "</h3>"
                + "<p>发件人：" + CloudServer.esc(words(head.get("from"))) + "</p>"
                + "<p>收件人：" + CloudServer.esc(words(head.get("to"))) + "</p>"
                + "<p>时间：" + CloudServer.esc(head.get("date")) + "</p><hr/>"
                + "<pre style=\"white-space:pre-wrap\">" + CloudServer.esc(text(head, body(mail))) + "</pre></body></html>";
    }

    private static String refusal(String code, String summary) {
        return "{\"code\":\"" + code + "\",\"summary\":\"" + summary + "\"}";
    }

    /** The header block up to the first empty line, by lower-case name (folded lines joined); empty if a line there is no header. */
    static Map<String, String> headers(String part) {
        Map<String, String> head = new LinkedHashMap<>();
        String last = null;
        for (String line : part.split("\r?\n", -1)) {
            if (line.isEmpty()) {
                break;
            }
            if ((line.startsWith(" ") || line.startsWith("\t")) && last != null) {
                head.put(last, head.get(last) + " " + line.trim());
            } else if (line.matches("[!-9;-~]+:.*")) {
                last = line.substring(0, line.indexOf(':')).toLowerCase();
                head.putIfAbsent(last, line.substring(line.indexOf(':') + 1).trim());
            } else {
                return new LinkedHashMap<>();
            }
        }
        return head;
    }

    static String body(String part) {
        Matcher m = Pattern.compile("\r?\n\r?\n").matcher(part);
        return m.find() ? part.substring(m.end()) : "";
    }

    /** The text of a part: its own body decoded, or a multipart's first text/plain part (else its first text part). */
    static String text(Map<String, String> head, String body) {
        String type = CloudServer.first(head.get("content-type"), "text/plain").toLowerCase();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE).matcher(head.getOrDefault("content-type", ""));
        if (type.startsWith("multipart/") && b.find()) {
            String fallback = null;
            for (String part : body.split("\r?\n--" + Pattern.quote(b.group(1)))) {
                part = part.replaceFirst("^--" + Pattern.quote(b.group(1)), "").replaceFirst("^\r?\n", "");
                Map<String, String> h = headers(part);
                String t = h.isEmpty() ? null : text(h, body(part));
                if (t != null && CloudServer.first(h.get("content-type"), "text/plain").toLowerCase().startsWith("text/plain")) {
                    return t;
                }
                fallback = fallback == null ? t : fallback;
            }
            return fallback == null ? "" : fallback;
        }
        if (!type.startsWith("text/")) {
            return null;
        }
        Matcher c = Pattern.compile("charset=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE).matcher(type);
        String text = decode(body, head.getOrDefault("content-transfer-encoding", ""), c.find() ? c.group(1) : "UTF-8");
        return type.startsWith("text/html") ? text.replaceAll("(?s)<(script|style).*?</\\1>", "").replaceAll("<[^>]*>", "") : text;
    }

    /** Bytes of the body (read as ISO-8859-1) undone from base64 or quoted-printable, as text in the charset. */
    static String decode(String body, String encoding, String charset) {
        byte[] raw;
        if (encoding.equalsIgnoreCase("base64")) {
            raw = Base64.getMimeDecoder().decode(body.trim());
        } else if (encoding.equalsIgnoreCase("quoted-printable")) {
            raw = quoted(body.replaceAll("=\r?\n", ""), false);
        } else {
            raw = body.getBytes(StandardCharsets.ISO_8859_1);
        }
        try {
            return new String(raw, Charset.forName(charset));
        } catch (Exception e) {
            return new String(raw, StandardCharsets.UTF_8);
        }
    }

    private static byte[] quoted(String s, boolean underscoreIsSpace) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '=' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}")) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.write(ch == '_' && underscoreIsSpace ? ' ' : ch);
            }
        }
        return out.toByteArray();
    }

    /** A header's encoded words (=?charset?B|Q?...?=) as text; raw 8-bit header bytes read as UTF-8. */
    static String words(String value) {
        if (value == null) {
            return "";
        }
        Matcher m = Pattern.compile("=\\?([^?]+)\\?([BbQq])\\?([^?]*)\\?=(\\s+(?==\\?))?").matcher(value);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            byte[] raw = m.group(2).equalsIgnoreCase("B") ? Base64.getDecoder().decode(m.group(3)) : quoted(m.group(3), true);
            String word;
            try {
                word = new String(raw, Charset.forName(m.group(1)));
            } catch (Exception e) {
                word = new String(raw, StandardCharsets.UTF_8);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(new String(word.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1)));
        }
        m.appendTail(sb);
        return new String(sb.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
