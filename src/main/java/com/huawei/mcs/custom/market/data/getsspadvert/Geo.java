/*
 * Latitude and longitude pair nested in Device as its geo element; both are optional floats that
 * default to 0.
 */
package com.huawei.mcs.custom.market.data.getsspadvert;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName: Geo
 * @Description: 地理位置
 */
@Root(name = "geo", strict = false)
public class Geo {
	
	@Element(name = "lat", required = false)
	public float lat;
	
	@Element(name = "lon", required = false)
	public float lon;

}
