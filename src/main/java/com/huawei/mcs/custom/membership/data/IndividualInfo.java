/*
 * Parse target holding an info type, two named-parameter lists, reserve fields and nested
 * elements. Parsing is lenient because strict is false, and every element is optional.
 */
package com.huawei.mcs.custom.membership.data;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "IndividualInfo" ,strict = false)
public class IndividualInfo {

	@Element(name="infoType",required=false)
	public int infoType;
	
	@Element(name="extensionFieldsInfo",required=false)
	public NamedParameterList extensionFieldsInfo;
	
	@Element(name="extensionInfo",required=false)
	public NamedParameterList extensionInfo;
	
	@Element(name="reserveFields",required=false)
	public ReserveFields reserveFields;
	
	@Element(name="individualInfoElements",required=false)
	public List<IndividualInfoElement> individualInfoElements;
}
