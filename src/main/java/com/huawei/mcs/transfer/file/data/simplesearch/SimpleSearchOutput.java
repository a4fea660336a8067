/*
 * Top-level parsed reply of the simple search. resultCode comes from an attribute and is 0 when
 * absent, and simpleSearchRes holds the count and result lists, or is null when that element is
 * missing.
 */
package com.huawei.mcs.transfer.file.data.simplesearch;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SimpleSearchOutput 
{
	@Attribute(name = "resultCode", required = false)
	public int resultCode;
	@Element(name = "simpleSearchRes", required = false)
	public SimpleSearchRes simpleSearchRes;
	
	@Override
	public String toString()
	{
		return "SimpleSearchOutput [resultCode=" + resultCode + ", simpleSearchRes="+ simpleSearchRes +"]";
	}
}
