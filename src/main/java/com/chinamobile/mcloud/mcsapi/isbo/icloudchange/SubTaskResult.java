/*
 * Simple XML mapping of one subtask outcome: a result string and the subtask name.
 */
package com.chinamobile.mcloud.mcsapi.isbo.icloudchange;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SubTaskResult", strict = false)
public class SubTaskResult {
    /**
     * required = false means a missing element leaves the field null rather than failing parsing.
     */
    @Element(name = "result", required = false)
    public String result;

    @Element(name = "subTaskName", required = false)
    public String subTaskName;
}
