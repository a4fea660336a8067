/*
 * List of AI clusters under an aiAlbumList element, with a size attribute that is read separately
 * from the list.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "aiAlbumList", strict = false)
public class AiAlbumList {

	@Attribute(name="size",required = false)
	public int size;
	
	/**
	 * Inline, so aICluster entries sit directly under the root with no wrapper element.
	 */
	@ElementList(name = "aICluster",inline = true, required = false)
	public List<AICluster> aICluster;   //聚类集合
}
