/*
 * Reads the delCollectionRes reply, whose failure list comes from a nested element of the same
 * name.
 */
package com.chinamobile.mcloud.mcsapi.ose.icollection;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="delCollectionRes", strict = false)
public class CancelCollectionListRes {
    @Element(name="delCollectionRes", required = false)
    public FailCollectionList failCollectionList;

}
