/*
 * Body of the simple search reply: a total record count plus three optional arrays of hits for
 * catalogs, contents and messages. Simple XML reads each array from a named list element whose
 * children use the given entry tag. An absent list stays null and count stays 0; Arrays.toString
 * prints null arrays as null.
 */
package com.huawei.mcs.transfer.file.data.simplesearch;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "simpleSearchRes", strict = false)
public class SimpleSearchRes 
{
	/**
	 *  Total number of records
	 */
	@Element(name = "count", required = false)
	public int count;

	@ElementArray(entry = "srchCtlgInfo", name = "srchCtlgList", required = false)
	public SrchCtlgInfo[] srchCtlgList;
	
	@ElementArray(entry = "srchCntInfo", name = "srchCntList", required = false)
	public SrchCntInfo[] srchCntList;
	
	@ElementArray(entry = "searchMsgInfo", name = "srchMsgInfoList", required = false)
	public SearchMsgInfo[] srchMsgInfoList;

	@Override
	public String toString()
	{
		return "SimpleSearchRes [count=" + count + ", srchCtlgList=" + Arrays.toString(srchCtlgList) 
		+ ", srchCntList=" + Arrays.toString(srchCntList) + ", srchMsgInfoList=" + Arrays.toString(srchMsgInfoList) + "]";
	}

	
}
