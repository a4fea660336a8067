/*
 * XML-mapped pair of subtask name and result text; both elements are optional, and unknown
 * elements are tolerated.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SubTaskResult", strict = false)
public class SubTaskResult {

    @Element(name = "subTaskName", required = false)
    public String subTaskName;

    @Element(name = "result", required = false)
    public String result;

}
