package com.obletec.sdk.migureader.productcharge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * One audio stream of a chapter as the server lists it: format, bit rate, size, length and
 * address, all as the server's text.
 */
@Root(name = "Stream", strict = false)
public class Stream implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(required = false)
    private String format;

    @Element(required = false)
    private String codeRate;

    @Element(required = false)
    private String size;

    @Element(required = false)
    private String duration;

    @Element(required = false)
    private String url;

    public String getFormat() {
        return format;
    }

    public String getCodeRate() {
        return codeRate;
    }

    public String getSize() {
        return size;
    }

    public String getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }
}
