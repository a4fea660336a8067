package com.chinamobile.icloud.im.vcard;

import java.util.List;
import java.util.Map;

/**
 * Receives what a VCardParser reads: the start and end of each card and each of its properties
 * (name upper-cased, parameters by upper-cased name, value decoded and unescaped).
 */
public interface VCardInterpreter {
    void onEntryStarted();

    void onEntryEnded();

    void onProperty(String name, Map<String, List<String>> params, String value);
}
