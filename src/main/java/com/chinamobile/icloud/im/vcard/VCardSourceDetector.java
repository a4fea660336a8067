package com.chinamobile.icloud.im.vcard;

import java.util.List;
import java.util.Map;

/**
 * Guesses what wrote a vCard file: its charset (from CHARSET parameters, else UTF-8) and its type
 * (TYPE_GENERIC, or TYPE_JAPANESE when a Shift_JIS charset is named).
 */
public class VCardSourceDetector implements VCardInterpreter {
    public static final int TYPE_GENERIC = 0;
    public static final int TYPE_JAPANESE = 1;

    private String charset;

    public int getEstimatedType() {
        return charset != null && charset.toUpperCase().contains("SHIFT_JIS") ? TYPE_JAPANESE : TYPE_GENERIC;
    }

    public String getEstimatedCharset() {
        return charset == null ? "UTF-8" : charset;
    }

    @Override
    public void onEntryStarted() {
    }

    @Override
    public void onEntryEnded() {
    }

    @Override
    public void onProperty(String name, Map<String, List<String>> params, String value) {
        List<String> c = params.get("CHARSET");
        if (charset == null && c != null && !c.isEmpty()) {
            charset = c.get(0);
        }
    }
}
