/*
 * Holds a task ID, a content ID and a path as public strings. Only path carries an element
 * annotation, marked optional, and strict = false lets unknown elements pass when parsing.
 */
package com.huawei.mcs.transfer.trans.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class LiteTaskInfo {
    public String taskID;
    public String contentID;
    @Element(name = "path", required = false)
    public String path;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LiteTaskInfo [taskID=")
          .append(taskID).append(", contentID=")
          .append(contentID).append(", path=")
          .append(path)
          .append("]");
        return sb.toString();
    }
}
