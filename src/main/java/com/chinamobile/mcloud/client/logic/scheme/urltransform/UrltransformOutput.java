/*
 * Reply fields readable by both Gson and Simple XML. code is mapped from resultCode in both, desc
 * and url keep their field names, and any missing element is allowed.
 */
package com.chinamobile.mcloud.client.logic.scheme.urltransform;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class UrltransformOutput {
	@SerializedName("resultCode")
	@Element(name = "resultCode", required = false)
    public String code;
	
	@Element(name = "desc", required = false)
    public String desc;
	
	@Element(name = "url", required = false)
    public String url;
	
}
