/*
 * Maps an offLine XML element that describes one offline download record. It carries identifiers
 * and a name, two URLs with a hash, a numeric state, sizes and priority, and three timestamps kept
 * as strings. Every element is optional, and unknown ones are ignored.
 */
package com.huawei.mcs.transfer.trans.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "offLine", strict = false)
public class Offline {
    @Element(name = "contentID", required = false)
    public String contentID;
    @Element(name = "ctnName", required = false)
    public String ctnName;
    @Element(name = "dlUrl", required = false)
    public String dlUrl;
    @Element(name = "decodeUrl", required = false)
    public String decodeUrl;
    @Element(name = "urlHash", required = false)
    public String urlHash;
    /**
     * state and priority are primitive int, so a missing element leaves 0, which cannot be told
     * apart from an explicit 0.
     */
    @Element(name = "state", required = false)
    public int state;
    /**
     * The sizes are long, so a value past the int range, such as 3000000000, parses without
     * overflow. A missing size reads 0.
     */
    @Element(name = "totalSize", required = false)
    public long totalSize;
    @Element(name = "revSize", required = false)
    public long revSize;
    @Element(name = "priority", required = false)
    public int priority;
    /**
     * The timestamps stay as the element text, and no date parsing happens here.
     */
    @Element(name = "createTime", required = false)
    public String createTime;
    @Element(name = "startTime", required = false)
    public String startTime;
    @Element(name = "endTime", required = false)
    public String endTime;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Offline [contentID=")
          .append(contentID).append(", ctnName=")
          .append(ctnName).append(", dlUrl=")
          .append(dlUrl).append(", decodeUrl=")
          .append(decodeUrl).append(", urlHash=")
          .append(urlHash).append(", state=")
          .append(state).append(", totalSize=")
          .append(totalSize).append(", revSize=")
          .append(revSize).append(", priority=")
          .append(priority).append(", createTime=")
          .append(createTime).append(", startTime=")
          .append(startTime).append(", endTime=")
          .append(endTime).append("]");
        return sb.toString();
    }

}
