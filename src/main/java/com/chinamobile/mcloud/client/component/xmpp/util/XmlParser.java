/*
 * Turns an XML string into an object of a given class through Simple XML's Persister. The static
 * Parse builds a fresh parser per call and turns any failure into a logged debug message and a
 * null result, while parseXmlString lets the exception reach the caller.
 */
package com.chinamobile.mcloud.client.component.xmpp.util;

import com.chinamobile.mcloud.client.utils.LogUtil;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class XmlParser {

    private static String TAG = "XmlParser";
    private Serializer mSerializer = null;

    public XmlParser() {
        mSerializer = new Persister();
    }

    /**
     * Catches Throwable, not just Exception, so callers see null for malformed XML, wrong class or
     * errors alike.
     */
    public static <T> T Parse(Class<? extends T> clazz, String xmlString) {
        try {
            XmlParser xmlParser = new XmlParser();
            return xmlParser.parseXmlString(clazz, xmlString);
        } catch (Throwable th) {
            LogUtil.d(TAG, "xmpp xml parse failed: " + th.getMessage());
            return null;
        }
    }

    public <T> T parseXmlString(Class<? extends T> clazz, String xmlString) throws Exception {
        return mSerializer.read(clazz, xmlString);
    }

}
