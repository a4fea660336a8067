package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Default strict mapping: unknown elements, or a missing id or result, fail parsing.
 */
@Root(name = "idResult")
public class IdResult {
    @Element(name = "id", required = true)
    public String id;

    @Element(name = "result", required = true)
    public String result;
}
