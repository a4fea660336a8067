package com.chinamobile.icloud.im.vcard;

import com.chinamobile.icloud.im.vcard.exception.VCardException;
import com.chinamobile.icloud.im.vcard.exception.VCardNestedException;
import com.chinamobile.icloud.im.vcard.exception.VCardVersionException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads vCards of one version (2.1 or 3.0) and hands them to the interpreters. A card of the
 * other version gives VCardVersionException, a card inside a card VCardNestedException.
 */
public abstract class VCardParser {
    private final List<VCardInterpreter> interpreters = new ArrayList<>();

    /** "2.1" or "3.0". */
    protected abstract String getVersion();

    public void addInterpreter(VCardInterpreter interpreter) {
        interpreters.add(interpreter);
    }

    public void parse(InputStream is) throws IOException, VCardException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));
        int depth = 0;
        String next = reader.readLine();
        while (next != null) {
            String line = next;
            next = reader.readLine();
            // Folded lines (3.0) and soft line breaks of quoted-printable (2.1) continue the line.
            while (next != null) {
                if (next.length() > 0 && (next.charAt(0) == ' ' || next.charAt(0) == '\t')) {
                    line = line + next.substring(1);
                } else if (line.endsWith("=") && line.toUpperCase(Locale.US).contains("QUOTED-PRINTABLE")) {
                    line = line.substring(0, line.length() - 1) + next;
                } else {
                    break;
                }
                next = reader.readLine();
            }
            int colon = line.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String[] head = line.substring(0, colon).split(";");
            String name = head[0].toUpperCase(Locale.US);
            int dot = name.indexOf('.');
            if (dot >= 0) {
                name = name.substring(dot + 1);
            }
            String raw = line.substring(colon + 1);
            if ("BEGIN".equals(name) && "VCARD".equalsIgnoreCase(raw.trim())) {
                if (++depth > 1) {
                    throw new VCardNestedException("nested vCard");
                }
                for (VCardInterpreter i : interpreters) {
                    i.onEntryStarted();
                }
                continue;
            }
            if ("END".equals(name) && "VCARD".equalsIgnoreCase(raw.trim())) {
                depth--;
                for (VCardInterpreter i : interpreters) {
                    i.onEntryEnded();
                }
                continue;
            }
            if ("VERSION".equals(name) && !getVersion().equals(raw.trim())) {
                throw new VCardVersionException("vCard version " + raw.trim() + " is not " + getVersion());
            }
            Map<String, List<String>> params = new LinkedHashMap<>();
            for (int k = 1; k < head.length; k++) {
                int eq = head[k].indexOf('=');
                String key = eq < 0 ? "TYPE" : head[k].substring(0, eq).toUpperCase(Locale.US);
                String values = eq < 0 ? head[k] : head[k].substring(eq + 1);
                List<String> list = params.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    params.put(key, list);
                }
                for (String v : values.split(",")) {
                    list.add(v.toUpperCase(Locale.US));
                }
            }
            String value;
            List<String> encoding = params.get("ENCODING");
            List<String> charset = params.get("CHARSET");
            if (encoding != null && encoding.contains("QUOTED-PRINTABLE")) {
                value = decodeQuotedPrintable(raw, charset == null ? "UTF-8" : charset.get(0));
            } else {
                value = decodeText(raw, charset == null ? "UTF-8" : charset.get(0));
            }
            for (VCardInterpreter i : interpreters) {
                i.onProperty(name, params, value);
            }
        }
    }

    static String decodeQuotedPrintable(String text, String charset) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '=' && i + 2 < text.length()) {
                try {
                    out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                } catch (RuntimeException e) {
                    // not an escape: keep the character
                }
            }
            out.write(c);
        }
        try {
            return new String(out.toByteArray(), Charset.forName(charset));
        } catch (RuntimeException e) {
            return new String(out.toByteArray(), Charset.forName("UTF-8"));
        }
    }

    private static String decodeText(String text, String charset) {
        byte[] bytes = text.getBytes(Charset.forName("ISO-8859-1"));
        try {
            return new String(bytes, Charset.forName(charset));
        } catch (RuntimeException e) {
            return new String(bytes, Charset.forName("UTF-8"));
        }
    }
}
