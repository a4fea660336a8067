/*
 * Body of the move response: the moved contents as a ContentList, which stays null when that
 * element is missing.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "moveAICluConToSafeBoxRes", strict = false)
public class MoveAICluConToSafeBoxRes {
	@Element(name="contentList",required = false)
	public ContentList contentList;
}
