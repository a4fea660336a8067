/*
 * Builds the request to create a batch task in the safe box. Every field is nested by @Path inside
 * one safeBoxCreateBatchOprTaskReq element under the safeBoxCreateBatchOprTask root. Content IDs
 * and catalog IDs travel as two separate lists of ID entries, alongside the target catalog and the
 * source and destination types. Every element is optional, so unset fields are left out of the
 * written XML.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxCreateBatchOprTask", strict = false)
public class SafeBoxCreateBatchOprTaskInput {
	/**
	 * Annotation names must be compile-time constants, so both list element names are kept here as
	 * static finals.
	 */
	private static final String CONTENT_LIST_NODE = "contentInfoList";
	private static final String CATALOG_LIST_NODE = "catalogInfoList";
	
	@Element(name = "msisdn", required = false)
	@Path("safeBoxCreateBatchOprTaskReq")
	public String msisdn;
	
	@Element(name = "taskType", required = false)
	@Path("safeBoxCreateBatchOprTaskReq")
	public String taskType;
	
	/**
	 * Each string becomes an ID child of the list; for example {"a","b"} is written as
	 * contentInfoList holding ID a and ID b.
	 */
	@ElementArray(entry = "ID", name = CONTENT_LIST_NODE, required = false)
	@Path("safeBoxCreateBatchOprTaskReq")
	public String[] contentInfoList;
	
	/**
	 * Uses the same entry layout as contentInfoList, under catalogInfoList.
	 */
	@ElementArray(entry = "ID", name = CATALOG_LIST_NODE, required = false)
	@Path("safeBoxCreateBatchOprTaskReq")
	public String[] catalogInfoList;
	
	/**
	 * The element is optional; a null value is left out.
	 */
	@Element(name = "newCatalogID", required = false)
	@Path("safeBoxCreateBatchOprTaskReq")
	public String newCatalogID;
	
	/**
	 * The element is optional; a null value is left out.
	 */
	@Element(name = "sourceType", required = false)
	@Path("safeBoxCreateBatchOprTaskReq")
	public String sourceType;
	
	@Element(name = "destType", required = false)
	@Path("safeBoxCreateBatchOprTaskReq")
	public String destType;

	/**
	 * Arrays.toString prints the list contents, and prints "null" for a list that is not set.
	 */
	@Override
	public String toString() {
		// The summary leaves out taskType, sourceType and destType.
		return "SafeBoxCreateBatchOprTaskInput [" +
				"msisdn=" + msisdn + 
				", contentInfoList=" + Arrays.toString(contentInfoList) +
				", catalogInfoList=" + Arrays.toString(catalogInfoList) +
				", newCatalogID=" + newCatalogID + "]";
	}
	
	
	
}
