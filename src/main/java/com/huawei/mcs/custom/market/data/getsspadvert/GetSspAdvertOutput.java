/*
 * Response of the SSP advert query, read by Simple XML with unknown elements ignored. data holds
 * the SspAdvert entries and stays null when the list element is absent.
 */
package com.huawei.mcs.custom.market.data.getsspadvert;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetSspAdvertOutput{
	@Element(name = "code", required = false)
	public String code;

	@Element(name = "id", required = false)
	public String id;

	@Element(name = "medId", required = false)
	public String medId;
	
	@ElementList(entry = "SspAdvert", name = "data", required = false)
	public List<SspAdvert> data;
}
