/*
 * Response wrapper for the batch task detail query, adding one optional body element to the
 * inherited base output fields.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;

public class SafeBoxQueryBatchOprTaskDetailOutput extends BaseOseOutput {

   /**
    * Left null when the response omits this element, since it is not required.
    */
   @Element(required = false, name = "safeBoxQueryBatchOprTaskDetailRes")
   public SafeBoxQueryBatchOprTaskDetailRes safeBoxQueryBatchOprTaskDetailRes;

   @Override
   public String toString() {
      return "SafeBoxQueryBatchOprTaskDetailOutput [safeBoxQueryBatchOprTaskDetailRes=" + safeBoxQueryBatchOprTaskDetailRes
            + "]";
   }

}
