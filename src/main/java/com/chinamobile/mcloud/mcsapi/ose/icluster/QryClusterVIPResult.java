/*
 * Wraps the VIP query payload together with the common result fields inherited from BaseOseOutput.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryClusterVIPResult extends BaseOseOutput {
    /**
     * Stays null when the response has no qryClusterVIPV2Res element, so check it before use.
     */
    @Element(name = "qryClusterVIPV2Res",required = false)
    public QryClusterVIPRes qryClusterVIPRes;
}
