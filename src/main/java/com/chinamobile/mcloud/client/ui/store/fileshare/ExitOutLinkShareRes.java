/*
 * Maps the exitOutLinkShareRes XML reply and ignores unknown elements. resultCode stays 0 when its
 * attribute is absent, and the per-link results come from repeated inline outLinkShareRspList
 * elements.
 */
package com.chinamobile.mcloud.client.ui.store.fileshare;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "exitOutLinkShareRes", strict = false)
public class ExitOutLinkShareRes {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;


    @ElementList(entry = "outLinkShareRspList", inline = true, required = false)
    public List<OutLinkShareRsp> outLinkShareRsp;
}
