/*
 * Pairs a source ID with a result ID and a reason, the entry type of both
 * SafeBoxMoveContentCatalogRes arrays.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.Element;

public class IdRspInfo
{
    /** 源ID */
    @Element(name = "srcId", required = false)
    public String srcId;
    /** 目的ID */
    @Element(name = "rstId", required = false)
    public String rstId;
    /** 原因 */
    @Element(name = "reason", required = false)
    public String reason;

    @Override
    public String toString()
    {
        // String concatenation turns null into the text null, so srcId a, rstId b and no reason
        // print as IdRspInfo{srcId='a', rstId='b', reason='null'}.
        return "IdRspInfo{" +
                "srcId='" + srcId + '\'' +
                ", rstId='" + rstId + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
