/*
 * Maps an idResult element that pairs an id with a result string; the root is strict, so
 * unexpected children fail reading.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱响应的basebean
 *
 */
@Root(name = "idResult")
public class IdResult {
    /**
     * Both elements are required.
     */
    @Element(name = "id",required = true)
    public String id;

    @Element(name = "result",required = true)
    public String result;
}
