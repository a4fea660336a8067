/*
 * Response read from exitOutLinkShareRes. Besides BaseOseOutput's fields, each outLinkShareRspList
 * element sitting directly under the root, with no wrapping list element, becomes one
 * OutLinkShareRsp entry.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "exitOutLinkShareRes", strict = false)
public class ExitOutLinkShareRes extends BaseOseOutput {

    /**
     * exitOutLinkShareRsp列表
     */
    @ElementList(inline = true, entry = "outLinkShareRspList", required = false)
    public List<OutLinkShareRsp> outLinkShareRsp;

}
