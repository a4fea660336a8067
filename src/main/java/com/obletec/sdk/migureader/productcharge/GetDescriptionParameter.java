package com.obletec.sdk.migureader.productcharge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * One public parameter the server returns: its key and value.
 */
@Root(name = "Parameter", strict = false)
public class GetDescriptionParameter implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(required = false)
    private String key;

    @Element(required = false)
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
