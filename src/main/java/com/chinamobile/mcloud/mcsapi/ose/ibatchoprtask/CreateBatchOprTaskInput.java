/*
 * Request body for creating a batch task, mapped by Simple XML under a createBatchOprTaskV2 root.
 * Fields whose @Path is createBatchOprTaskReq become direct children of one request element.
 * Fields whose path is createBatchOprTaskReq/taskInfo are grouped into a single nested taskInfo
 * element, so moving a field between the two paths changes where it appears in the message. Every
 * field is optional, and a null field is left out of the output.
 */
package com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "createBatchOprTaskV2", strict = false)
public class CreateBatchOprTaskInput
  {
    
    @Element(name = "msisdn", required = false)
    @Path(value = "createBatchOprTaskReq")
    public String msisdn;
    
    /**
     * Each string is written as its own ID child of contentInfoList, and a null array leaves the
     * whole list out.
     */
    @ElementArray(name = "contentInfoList", entry = "ID", required = false)
    @Path(value = "createBatchOprTaskReq/taskInfo")
    public String[] contentInfoList;
    
    @ElementArray(name = "catalogInfoList", entry = "ID", required = false)
    @Path(value = "createBatchOprTaskReq/taskInfo")
    public String[] catalogInfoList;
    
    @Element(name = "newCatalogID", required = false)
    @Path(value = "createBatchOprTaskReq/taskInfo")
    public String newCatalogID;
    
    @Element(name = "ownerAccount", required = false)
    @Path(value = "createBatchOprTaskReq")
    public String ownerAccount;
    
    @Element(name = "actionType", required = false)
    @Path(value = "createBatchOprTaskReq")
    public String actionType;
    
    @Element(name = "taskType", required = false)
    @Path(value = "createBatchOprTaskReq")
    public String taskType;
    
    @Element(name = "moduleType", required = false)
    @Path(value = "createBatchOprTaskReq")
    public String moduleType;
    
    @Element(name = "clusterType", required = false)
    @Path(value = "createBatchOprTaskReq/taskInfo")
    public String clusterType;
    
    @Element(name = "classID", required = false)
    @Path(value = "createBatchOprTaskReq/taskInfo")
    public String classID;

	/**
	 * Arrays.toString prints a null array as null rather than throwing, so this is safe to call on
	 * a partly filled request.
	 */
	@Override
	public String toString() {
		return "CreateBatchOprTaskInput [msisdn=" + msisdn
				+ ", contentInfoList=" + Arrays.toString(contentInfoList)
				+ ", catalogInfoList=" + Arrays.toString(catalogInfoList)
				+ ", newCatalogID=" + newCatalogID + ", ownerAccount="
				+ ownerAccount + ", actionType=" + actionType + ", clusterType="
				+ clusterType + ", classID=" + classID + "]";
	}
    
   
  }
