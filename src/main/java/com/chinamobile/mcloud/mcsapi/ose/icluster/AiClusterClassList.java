/*
 * Container for AI cluster classes: a size attribute and an inline list of AIClusterClass entries.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "aiClassIDInfoList", strict = false)
public class AiClusterClassList {

	@Attribute(name="size",required = false)
	public int size;
	
	/**
	 * Inline, so entries appear directly under aiClassIDInfoList; the list stays null when none
	 * are present.
	 */
	@ElementList(name = "aIClusterClassInfo ",inline = true, required = false)
	public List<AIClusterClass> aIClusterClass;
	 

}
