package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * The trial-listening stream of a product, as the server sends it; nothing of it is read yet.
 */
@Root(name = "stream", strict = false)
public class StreamAudition implements Serializable {
    private static final long serialVersionUID = 1L;
}
