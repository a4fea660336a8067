/*
 * One per-ID result of a move: the source ID, the resulting ID and a reason text. Each is optional
 * and stays null when absent.
 */
package com.huawei.mcs.transfer.file.data.moveContentCatalog;

import org.simpleframework.xml.Element;

public class IdRspInfo {
    @Element(name = "srcId", required = false)
    public String srcId;
    @Element(name = "rstId", required = false)
    public String rstId;
    @Element(name = "reason", required = false)
    public String reason;

    @Override
    public String toString() {
        return "IdRspInfo{" +
                "srcId='" + srcId + '\'' +
                ", rstId='" + rstId + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
