/*
 * Request body for creating a batch task from an outer link, written by Simple XML under a
 * createOuterLinkBatchOprTask root. Unlike CreateBatchOprTaskInput, every field, the two ID lists
 * included, sits directly in one createOuterLinkBatchOprTaskReq element with no nested taskInfo
 * level. All fields are optional, and a null one is left out.
 */
package com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "createOuterLinkBatchOprTask", strict = false)
public class CreateOuterLinkBatchOprTaskInput
  {
    
    @Element(name = "msisdn", required = false)
    @Path(value = "createOuterLinkBatchOprTaskReq")
    public String msisdn;
    
    /**
     * Each entry is written as an ID child of contentInfoList, the same shape that catalogInfoList
     * uses.
     */
    @ElementArray(name = "contentInfoList", entry = "ID", required = false)
    @Path(value = "createOuterLinkBatchOprTaskReq")
    public String[] contentInfoList;
    
    @ElementArray(name = "catalogInfoList", entry = "ID", required = false)
    @Path(value = "createOuterLinkBatchOprTaskReq")
    public String[] catalogInfoList;
    
    @Element(name = "newCatalogID", required = false)
    @Path(value = "createOuterLinkBatchOprTaskReq")
    public String newCatalogID;
    
    @Element(name = "linkID", required = false)
    @Path(value = "createOuterLinkBatchOprTaskReq")
    public String linkID;
    
    @Element(name = "taskType", required = false)
    @Path(value = "createOuterLinkBatchOprTaskReq")
    public String taskType;
    
    

	@Override
	public String toString() {
		return "CreateOuterLinkBatchOprTaskInput [msisdn=" + msisdn
				+ ", contentInfoList=" + Arrays.toString(contentInfoList)
				+ ", catalogInfoList=" + Arrays.toString(catalogInfoList)
				+ ", newCatalogID=" + newCatalogID + ", linkID=" + linkID + "]";
	}
    
   
  }
