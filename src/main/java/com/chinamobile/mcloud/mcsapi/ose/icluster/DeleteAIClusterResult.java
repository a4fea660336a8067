/*
 * Response wrapper: the inherited resultCode plus the optional deleteAIClusterRsp element, which
 * holds the per-item results.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DeleteAIClusterResult extends BaseOseOutput {
	@Element(name="deleteAIClusterRsp", required = false)
	public DeleteAIClusterRsp deleteAIClusterRsp;
}
