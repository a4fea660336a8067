/*
 * Reads the addCollectionRes reply, whose failure list comes from a nested element also named
 * addCollectionRes.
 */
package com.chinamobile.mcloud.mcsapi.ose.icollection;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="addCollectionRes", strict=false)
public class AddCollectionListRes {
    @Element(name="addCollectionRes", required=false)
    public FailCollectionList failCollectionList; //失败列表

}
