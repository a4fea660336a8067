package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * AI聚类信息
 * 
 *
 */
@Root(name = "aICluster", strict = false)
public class AICluster   {
	
	//id
	@Element(name="objectID", required = false)
	public long objectID;
	//内容信息
	@Element(name="contentInfo", required = false)
	public ContentInfo contentInfo;
	//AI聚类id
	@Element(name="classID", required = false)
	public String classID;
	 

}
