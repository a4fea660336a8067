package com.huawei.mcs.util;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Reads a reply body into its Simple XML annotated output class. Callers use it both as
 * {@code new XmlParser()} and as {@code new XmlParser<Output>()}; the reader is static so that
 * both forms return the requested type.
 */
public class XmlParser<T> {
    private static final Serializer SERIALIZER = new Persister();

    /**
     * Parse errors reach the caller. Elements and attributes the class does not declare (such as
     * the reply's {@code desc}) are skipped, whether or not the class is marked non-strict.
     */
    public static <T> T parseXmlString(Class<? extends T> type, String xml) throws Exception {
        return SERIALIZER.read(type, xml, false);
    }
}
