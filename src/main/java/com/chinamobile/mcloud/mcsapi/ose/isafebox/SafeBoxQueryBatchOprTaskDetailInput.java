/*
 * Request body for querying one batch operation task's detail; Simple XML writes both fields
 * inside a single safeBoxQueryBatchOprTaskDetailReq element under the
 * safeBoxQueryBatchOprTaskDetailV2 root.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "safeBoxQueryBatchOprTaskDetailV2")
public class SafeBoxQueryBatchOprTaskDetailInput {

   /**
    * Whatever the field name suggests, this value is written as the contentID element.
    */
   @Path("safeBoxQueryBatchOprTaskDetailReq")
   @Element(required = false, name = "contentID")
   public String msisdn;

   @Path("safeBoxQueryBatchOprTaskDetailReq")
   @Element(required = false, name = "taskID")
   public String taskID;

   @Override
   public String toString() {
      return "SafeBoxQueryBatchOprTaskDetailInput [msisdn=" + msisdn + ", taskID=" + taskID + "]";
   }

}
