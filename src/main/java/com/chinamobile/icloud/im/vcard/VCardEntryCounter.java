package com.chinamobile.icloud.im.vcard;

import java.util.List;
import java.util.Map;

/** Counts the cards a parser reads. */
public class VCardEntryCounter implements VCardInterpreter {
    private int count;

    public int getCount() {
        return count;
    }

    @Override
    public void onEntryStarted() {
    }

    @Override
    public void onEntryEnded() {
        count++;
    }

    @Override
    public void onProperty(String name, Map<String, List<String>> params, String value) {
    }
}
