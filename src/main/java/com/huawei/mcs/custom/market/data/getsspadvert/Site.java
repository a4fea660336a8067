/*
 * Page context nested in GetSspAdvertInput as its site element; ref, page and name are optional
 * strings.
 */
package com.huawei.mcs.custom.market.data.getsspadvert;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName: Site
 * @Description: Site对象
 */
@Root(name = "Site", strict = false)
public class Site {
	
	@Element(name = "ref", required = false)
	public String ref;
	
	@Element(name = "page", required = false)
	public String page;
	
	@Element(name = "name", required = false)
	public String name;
}
