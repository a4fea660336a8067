/*
 * Response to the SIM certificate application, parsed from a root element, with the common result
 * fields inherited from AasBaseOutput.
 */
package com.chinamobile.mcloud.mcsapi.aas.device;

import com.chinamobile.mcloud.mcsapi.aas.AasBaseOutput;
import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class ApplySIMCertOutput extends AasBaseOutput {

    @Element(name = "taskID", required = false)
    public String taskID;

    @Element(name = "simResultCode", required = false)
    public String simResultCode;

    @Element(name = "simResultDes", required = false)
    public String simResultDes;

    /**
     * Each extInfo entry is read from an item child, unlike the input class's default entry name.
     */
    @ElementList(name = "extInfo", entry = "item", required = false)
    public List<ExtParam> extInfo;

}
