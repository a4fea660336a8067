/*
 * Parsed body of the batch task detail response: the task itself plus the content and catalog
 * entries it covers, each list read into an array of IdRspInfo.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.IdRspInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "safeBoxQueryBatchOprTaskDetailRes")
public class SafeBoxQueryBatchOprTaskDetailRes {

   @Element(required = false, name = "batchOprTask")
   public BatchOprTask batchOprTask;

   /**
    * Null rather than an empty array when contentList is absent; because strict is false on the
    * root, unknown child elements are skipped instead of failing the parse.
    */
   @ElementArray(required = false, name = "contentList")
   public IdRspInfo[] contentList;

   @ElementArray(required = false, name = "catalogList")
   public IdRspInfo[] catalogList;

   @Override
   public String toString() {
      return "SafeBoxQueryBatchOprTaskDetailRes [contentList=" + contentList + ""
            + ",catalogList=" + catalogList + "]";
   }

}
