/*
 * Response wrapper that adds the optional queryControlSwitchRes child to the fields inherited from
 * BaseOseOutput.
 */
package com.chinamobile.mcloud.mcsapi.ose.icontrol;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;

public class QryControlSwitchOutput extends BaseOseOutput {
    @Element(name = "queryControlSwitchRes", required = false)
    public QueryControlSwitchRes queryControlSwitchRes;
}
