/*
 * Outer move response: the inherited resultCode plus the moveAICluConToSafeBoxRes element, parsed
 * into MoveAICluConToSafeBoxRes.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MoveAICluConToSafeBoxResult extends BaseOseOutput{
	@Element(name="moveAICluConToSafeBoxRes", required = false)
	public MoveAICluConToSafeBoxRes moveAICluConToSafeBoxRes;
}
