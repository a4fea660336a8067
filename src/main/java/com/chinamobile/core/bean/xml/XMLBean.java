/*
 * Base class for beans exchanged as XML: it carries the shared result fields and serializes the
 * runtime subclass, including that subclass's own annotated fields, through Simple XML.
 */
package com.chinamobile.core.bean.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;

import okhttp3.MediaType;

public class XMLBean {

    @Element(required = false)
    public String resultCode;

    @Element(required = false)
    public String resultDesc;

    public MediaType getMediaType() {
        // Parsed again on each call; the UTF-8 charset tells an HTTP body built from the toXML
        // string how to encode it.
        return MediaType.parse("application/xml; charset=utf-8");
    }

    /**
     * Serializes this bean to XML; returns an empty string on failure.
     */
    public String toXML() {
        String cmcc = "";
        Serializer serializer = new Persister();
        StringWriter writer = new StringWriter();
        try {
            serializer.write(this, writer);
            cmcc = writer.toString();
        } catch (Exception xml) {
            xml.printStackTrace();
        }
        return cmcc;
    }

}
