/*
 * Response model for the control-switch query: a resultCode attribute and an optional
 * queryControlSwitchRes element. Each keeps its default when absent.
 */
package com.chinamobile.mcloud.client.ui.share.request;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class QryControlSwitchOutput {

    @Attribute(required = false)
    public int resultCode;

    @Element(name = "queryControlSwitchRes", required = false)
    public QueryControlSwitchRes queryControlSwitchRes;
}
