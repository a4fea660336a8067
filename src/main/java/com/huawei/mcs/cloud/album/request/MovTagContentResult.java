/*
 * Wraps the optional failContIDList element of the move reply; when the element is missing, the
 * field is left null.
 */
package com.huawei.mcs.cloud.album.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "movTagContentResult", strict = false)
public class MovTagContentResult {

    @Element(name = "failContIDList", required = false)
    public FailContIDList failContIDList;

    public MovTagContentResult() {
    }
}
