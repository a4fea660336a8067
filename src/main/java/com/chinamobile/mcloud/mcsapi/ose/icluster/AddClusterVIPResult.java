/*
 * Response wrapper: the inherited result code plus the addClusterVIPRes element parsed into
 * AddClusterVIPRsp, which stays null when that element is absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AddClusterVIPResult extends BaseOseOutput{
	@Element(name = "addClusterVIPRes",required = false)
	public AddClusterVIPRsp addClusterVIPRsp;
}
